package unnamed;

public class MenuController extends SelectionGroup {

    private GameCanvas resources;
    public static HelpScreen network;

    public MenuController(ButtonGrid buttons, GameCanvas resources) {
        super(buttons);
        this.resources = resources;
    }

    public void onAction(Node event) {
        int choice = itemList.getSelectedIndex();
        Object classToLoad = null;
        // Choice 0 starts a fresh model at round 0 and choice 1 restores the saved round. The
        // static network must be assigned before this runs, or cases 0 to 2 throw.
        switch (choice) {
            case 0:
                network.createTask(new GameModel());
                ResultEffects.setRound(0);
                break;
            case 1:
                GameModel continuation = new GameModel();
                network.createTask(continuation);
                // If loading fails, the model is still started but setRound is skipped.
                try {
                    ResultEffects.setRound(SaveStore.loadScore());
                } catch (Exception hide) {
                }
                break;
            case 2:
                network.show();
                break;
            case 3:
                new SoundMenu(resources);
                break;
            case 4:
                GameOverScreen.getInstance(resources).showGameOver();
                break;
            default:
                if (classToLoad != null) {
                    classToLoad = null;
                }
        }
    }
}
