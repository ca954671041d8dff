package unnamed;

public class MenuController extends SelectionGroup {

    private GameCanvas canvas;
    public static HelpScreen helpScreen;

    public MenuController(ButtonGrid buttons, GameCanvas canvas) {
        super(buttons);
        this.canvas = canvas;
    }

    public void onAction(Node event) {
        int choice = itemList.getSelectedIndex();
        // Choice 0 starts a fresh model at round 0 and choice 1 restores the saved round. The
        // static helpScreen must be assigned before this runs, or cases 0 to 2 throw.
        switch (choice) {
            case 0:
                helpScreen.createGame(new GameModel());
                ResultEffects.setRound(0);
                break;
            case 1:
                helpScreen.createGame(new GameModel());
                // If loading fails, the model is still started but setRound is skipped.
                try {
                    ResultEffects.setRound(SaveStore.loadRound());
                } catch (Exception hide) {
                }
                break;
            case 2:
                helpScreen.show();
                break;
            case 3:
                new SoundMenu(canvas);
                break;
            case 4:
                GameOverScreen.getInstance(canvas).showGameOver();
                break;
        }
    }
}
