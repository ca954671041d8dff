/*
 * Runs one three-seat table of the card game, turning key presses and button callbacks into calls
 * on the shared GameModel and keeping the sprites on the layer in step with it. The constructor
 * deals through initGame and registers a DelayTimer with this screen as its listener. When there
 * is still no hand and the sender is neither button, onAction builds the first layout. updateState
 * then moves between calling (through CallMenu, which calls back into updateState), the lord's
 * opening turn and normal play. In play, onPlayPressed and onPassPressed change the model,
 * advanceTrick lets seats 1 and 2 answer, and a pending result goes through endRound to onRoundWon
 * or onRoundLost, which rebuild the table. handCards, selectedIndex and the model's selected list
 * all use the same card index, and moveCardUp, moveCardDown and updateCursor keep the view
 * matching the model.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Game table screen for three players, with player 0 at the bottom holding the hand. It is both a
 * screen and the listener for its own buttons and hand cards.
 */
public class TableScreen extends GameScreen implements NodeListener {

    /**
     * Index into handCards of the card under the cursor. It is held as a byte, so every assignment
     * casts.
     */
    private byte selectedIndex;

    /**
     * Cards per hand row.
     */
    public final int columns = 13;
// Resources
    private Image faceBackground;
    /**
     * Buttons for player 0's cards, in the same order as the model's hand. Index i here is the
     * index given to selectCard and stored in getSelected. The field is null while there is no
     * hand.
     */
    public ImageButton[] handCards;

    // Interface
    private ImageButton waitIcon;
    /**
     * Non-null only while the dialog opened by the confirm key is on screen. handleKeyPressed
     * sends every key to it until back closes it.
     */
    private ImageButton exitDialog;
    /**
     * Non-null only while the dialog opened by the back key is on screen, and it takes keys in the
     * same way as exitDialog.
     */
    private ImageButton quitDialog;

    // Engine
    private CallMenu callMenu;
    /**
     * Created during field initialisation, before the constructor body, so setMuted below has an
     * object to act on.
     */
    public SoundPlayer sounds = GameScreen.context.newSoundPlayer();

    /**
     * Face buttons indexed by seat 0 to 2. drawFace and markLord paint straight onto their images.
     */
    public ImageButton[] playerFaces;
    private ImageButton playButton;
    private ImageButton passButton;
    /**
     * The two cursor bars are rebuilt by updateCursor on every move and detached when there is no
     * hand or the round is won.
     */
    private ImageButton cursorV;
    private ImageButton cursorH;
    /**
     * Played-card strips, one slot per seat. createTableCards creates the array on first use.
     */
    public ImageButton[] tableCards;
    /**
     * False only while refreshAndWait is sleeping. During that time handleKeyPressed ignores game
     * actions.
     */
    private boolean inputEnabled = true;

    /**
     * The same model object is handed to CallMenu, which writes the called level into it.
     */
    private GameModel gameState;

    public TableScreen(GameCanvas canvas, GameModel model) {
        super(canvas);
        // A null model gets a fresh GameModel, so gameState is never null after construction.
        if (model != null) {
            gameState = model;
        } else {
            gameState = new GameModel();
        }
        // initGame reads gameState, so the model has to be chosen first.
        initGame();
        sounds.setMuted(GameScreen.soundMuted);
        // Sounds are registered only when not muted. Muting before construction skips
        // registration.
        if (!GameScreen.soundMuted) {
            this.registerSounds();
        }
        sounds.playAlert("present", 1);
        // Only the listener is set here. The layout is built later, when onAction runs with no
        // hand present.
        new DelayTimer(this.layer, 25L)
                .setListener(this);
    }

    /**
     * Always returns true. WidgetContainer stops at the first child that returns true, so no child
     * below this screen ever receives keys.
     */
    public boolean handleKeyPressed(int key_code) {
        // While a dialog is open, every key goes to that dialog and the game actions below are
        // skipped.
        if (this.exitDialog != null) {
            this.handleExitDialogKey(key_code);
            return true;
        }
        if (this.quitDialog != null) {
            this.handleQuitDialogKey(key_code);
            return true;
        }
        // Confirm opens the exit dialog and back opens the quit dialog. Both disable the call menu
        // until the dialog's back key re-enables it.
        if (this.canvas.getConfirmKey() == key_code) {
            this.setCallMenuEnabled(false);
            this.createExitDialog();
        } else if (this.canvas.getBackKey() == key_code) {
            this.setCallMenuEnabled(false);
            this.createQuitDialog();
        }
        // getGameAction is the standard MIDP mapping from a raw key code to UP, DOWN, LEFT, RIGHT
        // or FIRE.
        if (this.inputEnabled && gameState.isResultReady()) {
            switch (this.canvas.getGameAction(key_code)) {
                case Canvas.UP:
                    // Raises a card only if it is not already in the model's selected list.
                    // handleCardSelected repeats this logic for touch.
                    if (!this.isSelected(this.selectedIndex) && this.handCards != null) {
                        gameState.selectCard(this.selectedIndex);
                        this.moveCardUp(this.selectedIndex);
                        this.updateButtons();
                        this.updateCursor();
                    }
                    break;
                case Canvas.LEFT:
                    this.moveSelection(-1);
                    break;
                case Canvas.RIGHT:
                    this.moveSelection(1);
                    break;
                case Canvas.DOWN:
                    // Lowers the card only when the model has it selected, so the raised offset
                    // and the model's list stay matched.
                    if (this.isSelected(this.selectedIndex)) {
                        gameState.deselectCard(this.selectedIndex);
                        this.moveCardDown(this.selectedIndex);
                        this.updateButtons();
                        this.updateCursor();
                    }
                    break;
                // Play takes priority over pass when both are active. With neither active, FIRE
                // does nothing.
                case Canvas.FIRE:
                    if (this.playButton.isActive()) {
                        this.onPlayPressed();
                    } else if (this.passButton.isActive()) {
                        this.onPassPressed();
                    }
                    break;
            }
        }

        return true;
    }

    /**
     * Assumes handCards is not null.
     */
    public void setHandEnabled(boolean enabled) {
        for (int i = 0; i < this.handCards.length; ++i) {
            this.handCards[i].setEnabled(enabled);
        }
    }

    public void updateState() {
        // Level 0 restarts from a fresh deal with the call menu.
        if (gameState.getLevel() == 0) {
            this.reloadGame();
            this.createCallMenu();
        } else if (gameState.getLord() == -1) {
            this.createCallMenu();
            callMenu.clearSelection();
            for (int i = gameState.getLevel(); i < 3; ++i) {
                callMenu.select(i + 1);
            }
            callMenu.select(0);
            this.passButton.hide();
        } else {
            // Calling is over, so the menu reference is dropped and setCallMenuEnabled becomes a
            // no-op.
            this.callMenu = null;
            this.markLord(gameState.getLord());
            // The check mark goes on the lord's face before startRound, and drawFace then shows 20
            // as the lord's card count.
            gameState.startRound();
            drawFace(gameState.getLord(), 20);
            if (gameState.getLord() != 0) {
                // If the opponents' plays end the round, endRound takes over and the hand
                // is not re-enabled here.
                if (this.advanceTrick()) {
                    this.endRound();
                    return;
                }
                // The cursor restarts on the last card of the hand.
                this.selectedIndex = (byte) (gameState.getCount(0) - 1);
                if (!gameState.isRankMode()) {
                    this.passButton.reattach();
                }
            } else {
                // Lord 0 opens in rank mode, which keeps the pass button hidden in updateButtons
                // and onPlayPressed.
                this.passButton.hide();
                gameState.setReady(true);
                gameState.setRankMode(true);
                this.createHand(this.toCardIds(gameState.getHand()), false);
                this.selectedIndex = (byte) (gameState.getCount(0) - 1);
            }
            // Both lord branches end here with the hand enabled, the wait icon shown and the
            // cursor drawn on the last card.
            this.setHandEnabled(true);
            this.waitIcon.show();
            this.updateCursor();
            this.setHand(this.handCards);
        }
    }

    // Called when a button on the UI is pressed
    public void onAction(Node who) {
        // 1 is play, 2 is pass, 3 is a hand card. 0 matches nothing in the switch below.
        int informing = 0;
        if (who == this.playButton) {
            informing = 1;
        } else if (who == this.passButton) {
            informing = 2;
        } else if (this.handCards != null) {
            // When a card matches, selectedIndex takes its index before handleCardSelected acts on
            // it.
            for (int i = 0; i < this.handCards.length; ++i) {
                if (who == this.handCards[i]) {
                    informing = 3;
                    this.selectedIndex = (byte) i;
                }
            }
        } else {
            // Reached only when there is no hand yet and the sender is neither play nor pass. It
            // builds a new layout and leaves the hand disabled.
            this.resetRound();
            this.setHandEnabled(false);
        }

        switch (informing) {
            case 1:
                this.onPlayPressed();
                break;
            case 2:
                this.onPassPressed();
                break;
            case 3:
                this.handleCardSelected();
                break;
        }
    }

    /**
     * Always false, so this screen never consumes pointer events.
     */
    public boolean handlePointerReleased(int absX, int absY) {
        return false;
    }

    public boolean handlePointerPressed(int absX, int absY) {
        return false;
    }

    /**
     * Drops all sprites from the layer but re-adds this screen, so key handling keeps working.
     * cursorV and cursorH are not cleared here.
     */
    public void clearSprites() {
        this.playerFaces = null;
        this.passButton = null;
        this.playButton = null;
        this.handCards = null;
        this.tableCards = null;
        this.faceBackground = null;
        this.waitIcon = null;
        this.layer.clearChildren();
        layer.addChild(this);
    }

    /**
     * The face image is a strip of 4 frames and only the first 3 are used. Player 0 is at bottom
     * centre, player 1 at the right edge halfway up, player 2 at top centre.
     */
    public void createFaces() {
        // An existing array is reused, but the three buttons inside are replaced on every call.
        // This also wipes any count or lord mark painted earlier.
        if (this.playerFaces == null) {
            this.playerFaces = new ImageButton[3];
        }

        Image faces = ImageUtil.loadImage("/images/face");
        // Each frame is a quarter of the strip. For example, a 160 px strip gives 40 px faces.
        int faceWidth = faces.getWidth() / 4;
        int faceHeight = faces.getHeight();
        int[] xPos = new int[]{(this.canvas.getWidth() - faceWidth) / 2,
                this.canvas.getWidth() - faceWidth,
                (this.canvas.getWidth() - faceWidth) / 2};
        // For example, with cardHeight 40 and faceHeight 30, bottomY = 130 - 30 = 100 and player 1
        // sits at y 50.
        int bottomY = Card.cardHeight * 13 / 4 - faceHeight;
        int[] yPos = new int[]{bottomY, bottomY / 2, 0};

        for (int i = 0; i < 3; ++i) {
            // Image.createImage(w, h) makes a mutable image. Drawing the strip shifted left by i
            // frames copies frame i into it, and drawFace and markLord can later paint on that
            // copy.
            Image face = Image.createImage(faceWidth, faceHeight);
            face.getGraphics().drawImage(faces, -i * faceWidth, 0, Graphics.TOP | Graphics.LEFT);
            this.playerFaces[i] = new ImageButton(xPos[i], yPos[i], faceWidth, faceHeight, this.layer, null, face);
        }
    }

    /**
     * Lays the hand out in rows of 13, each card overlapping the previous one by half a card. The
     * old buttons are detached first, so the layer never holds two hands.
     */
    public void createHand(int[] cards, boolean touch) {
        int stepX = Card.cardWidth / 2;
        // Row two starts rowHeight below row one, so with cardHeight 40 it starts 25 px lower and
        // covers the bottom 15 px of row one.
        int rowHeight = Card.cardHeight * 5 / 8;
        if (this.handCards != null) {
            int hand_count = this.handCards.length;
            for (int i = 0; i < hand_count; ++i) {
                this.handCards[i].detach();
            }
            this.handCards = null;
        }
        // A null or empty list leaves handCards null, which the other methods check for.
        if (cards == null || cards.length == 0) {
            return;
        }
        this.handCards = new ImageButton[cards.length];
        int startX = Card.cardWidth / 10;
        // Leaves room for a second row plus 2 px at the bottom. With cardHeight 40, rowHeight is
        // 25 and startY = height - 67.
        int startY = this.canvas.getHeight() - (rowHeight + Card.cardHeight) - 2;

        for (int i = 0; i < cards.length; ++i) {
            Image crd = Card.getImage(cards[i]);
            // For example, with cardWidth 20, card 13 starts row two at x 2, y startY+25.
            int x = startX + i % columns * stepX;
            int y = startY + i / columns * rowHeight;
            int w = crd.getWidth();
            int h = crd.getHeight();
            this.handCards[i] = new ImageButton(x, y, w, h, this.layer, null, crd);
            // Each card reports to onAction, which finds it by identity in handCards.
            this.handCards[i].setListener(this);
            if (touch) {
                // touch pauses 150 ms per card, so the cards appear one by one.
                this.refreshAndWait(150);
            }
        }
    }

    /**
     * player must be 0 to 2. Passing null cards only clears that player's slot.
     */
    public void createTableCards(int[] cards, int player) {
        if (this.tableCards == null) {
            this.tableCards = new ImageButton[3];
        }

        // The previous strip for this seat is detached first, so each seat shows at most one
        // strip.
        if (this.tableCards[player] != null) {
            this.tableCards[player].detach();
            this.tableCards[player] = null;
        }

        if (cards == null) {
            return;
        }
        // Each extra card adds half a card width. For example, 3 cards of width 20 give 20+10+10 =
        // 40.
        int w0 = Card.cardWidth + (cards.length - 1) * (Card.cardWidth / 2);
        // The strip is a mutable image sized for all the cards, with each card drawn half a card
        // width right of the one before.
        Image dst = Image.createImage(w0, Card.cardHeight);

        for (int i = 0; i < cards.length; ++i) {
            Image temp_img = Card.getImage(cards[i]);
            dst.getGraphics().drawImage(temp_img, Card.cardWidth / 2 * i, 0, Graphics.TOP | Graphics.LEFT);
        }

        int x = 0;
        int y = 0;
        switch (player) {
            // Seat 0 is centred at 9/4 card heights, seat 1 is against the right edge at 9/8, and
            // seat 2 is centred at the top. With cardHeight 40, that gives y values of 90, 45 and
            // 0.
            case 0:
                x = (this.canvas.getWidth() - w0) / 2;
                y = Card.cardHeight * 9 / 4;
                break;
            case 1:
                // One or two cards are kept a further card width from the right edge.
                if (cards.length <= 2) {
                    x = this.canvas.getWidth() - w0 - Card.cardWidth;
                } else {
                    x = this.canvas.getWidth() - w0;
                }
                y = Card.cardHeight * 9 / 8;
                break;
            case 2:
                x = (this.canvas.getWidth() - w0) / 2;
                y = 0;
        }

        int w = dst.getWidth();
        int h = dst.getHeight();
        this.tableCards[player] = new ImageButton(x, y, w, h, this.layer, null, dst);
        this.tableCards[player].setImage(dst);
        this.tableCards[player].show();
    }

    /**
     * Repaints, then blocks the calling thread for msec milliseconds with input disabled.
     */
    public void refreshAndWait(int msec) {
        this.inputEnabled = false;
        // The refresh comes before the sleep, so the latest sprites stay visible during the pause.
        this.canvas.refresh();
        ImageUtil.sleep(msec);
        this.inputEnabled = true;
    }

    /**
     * These names match the playAlert calls made in this class.
     */
    private void registerSounds() {
        sounds.registerSound("present");
        sounds.registerSound("key");
        sounds.registerSound("victory");
        sounds.registerSound("defeat");
    }

    /**
     * selectedIndex is reset before the cards are rebuilt, so updateCursor cannot index past a
     * shorter hand.
     */
    private void resetRound() {
        this.selectedIndex = 0;
        // The layout has to exist before the hand is dealt onto it and the faces are drawn.
        this.initLayout();
        this.loadPlayerCards();
        this.refreshFaces();
        // createCallMenu hides passButton, so it must run after initLayout has created the
        // buttons.
        this.createCallMenu();
    }

    private void initLayout() {
        // Card.loadImages runs before createFaces, which already reads Card.cardHeight, and before
        // any card image is requested.
        Card.loadImages();
        this.createFaces();
        this.createButtons();
        this.createWaitIcon();
    }

    private void initGame() {
        // Every call installs a new TurnManager before reset and dealCards, so each deal starts
        // from a new one.
        gameState.setTurnManager(new TurnManager());
        gameState.reset();
        gameState.dealCards();
    }

    private void refreshFaces() {
        // Shows each seat's current card count from the model.
        for (int i = 0; i < 3; ++i) {
            this.drawFace(i, gameState.getCount(i));
        }
    }

    private void createButtons() {
        Image playImage = ImageUtil.loadImage("/images/play");
        // Both buttons share this spot at the right edge, so updateButtons keeps only one of them
        // shown at a time.
        int w = playImage.getWidth();
        int h = playImage.getHeight();

        // play
        this.playButton =
                new ImageButton(this.canvas.getWidth() - w,
                        Card.cardHeight * 3 - h, w, h,
                        this.layer,
                        null, playImage);
        this.playButton.setListener(this);
        // Both buttons start hidden, and updateButtons, updateState and onPlayPressed reattach
        // them as needed.
        this.playButton.hide();

        // pass (placed and sized with the play button's height)
        Image passImage = ImageUtil.loadImage("/images/pass");
        w = passImage.getWidth();
        this.passButton =
                new ImageButton(this.canvas.getWidth() - w,
                        Card.cardHeight * 3 - h,
                        w,
                        h,
                        this.layer,
                        null, passImage);
        this.passButton.hide();
        this.passButton.setListener(this);
    }

    private void createCallMenu() {
        // The call image is 4 columns by 2 rows, giving 8 frames. ButtonGrid turns them into 4
        // buttons, and a height of h*4 gives them zero spacing.
        Image callImage = ImageUtil.loadImage("/images/callscore");
        int w = callImage.getWidth() / 4;
        int h = callImage.getHeight() / 2;
        SpriteSheet callSheet = new SpriteSheet(callImage, w, h);
        ButtonGrid gridCalls = new ButtonGrid(0, 0, w, h * 4, this.layer, null, callSheet, null);
        // The CallMenu holds the model and this screen, so a choice changes the model and then
        // calls back into updateState.
        this.callMenu = new CallMenu(gridCalls, gameState, this);
        // The grid enables only item 0 by itself. When GameScreen.ready is set, all items are
        // enabled instead.
        if (GameScreen.ready) {
            for (int j = 0; j < gridCalls.itemCount; ++j) {
                gridCalls.items[j].setEnabled(true);
            }
        }
        this.passButton.hide();
    }

    /**
     * Redraws the card count onto a face. A player without a face button is skipped.
     */
    private void drawFace(int player, int ncards) {
        // Only this seat's slot is checked, so playerFaces itself must already exist.
        if (this.playerFaces[player] == null) {
            return;
        }
        // The count image is built from ncards and the /images/no resource. Its x starts at the
        // middle of the face.
        Image cards_img = ImageUtil.buildStrip(ncards, "/images/no");
        int w = this.playerFaces[player].width;
        int x = w / 2;

        // The background patch is cut once from the face strip, offset by half a frame, and then
        // reused for every face.
        if (this.faceBackground == null) {
            Image faces = ImageUtil.loadImage("/images/face");
            this.faceBackground = Image.createImage(w, faces.getHeight());
            faceBackground.getGraphics().drawImage(faces, -x, 0, Graphics.TOP | Graphics.LEFT);
        }

        Image back = this.playerFaces[player].getImage();
        // Counts up to 9 get the patch and a strip starting at 5/8 of the width. For example, with
        // w=40 the strip starts at x 25 instead of 20.
        if (ncards <= 9) {
            // The patch is painted over the right half first, so the previous count does not show
            // under the new one.
            back.getGraphics().drawImage(faceBackground, x, 0, Graphics.TOP | Graphics.LEFT);
            x = w * 5 / 8;
        }
        back.getGraphics().drawImage(cards_img, x, 0, Graphics.TOP | Graphics.LEFT);
        this.playerFaces[player].setImage(back);
        this.playerFaces[player].show();
    }

    private void moveCardUp(byte index) {
        if (this.handCards != null) {
            // Raises the card by a quarter of its height, for example 10 px for cardHeight 40.
            // moveCardDown undoes exactly this amount.
            this.handCards[index].localY -= Card.cardHeight / 4;
            this.handCards[index].show();
        }
    }

    private void moveCardDown(byte index) {
        if (this.handCards != null) {
            // This is the exact inverse of moveCardUp. Callers reach it only after isSelected is
            // true, which follows an earlier raise.
            this.handCards[index].localY += Card.cardHeight / 4;
            this.handCards[index].show();
        }
    }

    private void moveSelection(int direction) {
        // Wraps at both ends of the hand, using the model's count for player 0 rather than
        // handCards.length.
        this.selectedIndex += direction;
        if (this.selectedIndex < 0) {
            this.selectedIndex = (byte) (gameState.getCount(0) - 1);
        } else if (this.selectedIndex > gameState.getCount(0) - 1) {
            this.selectedIndex = 0;
        }
        this.updateCursor();
    }

    private void createQuitDialog() {
        Image quit_img = ImageUtil.loadImage("/images/z_outapp");
        int x = (this.canvas.getWidth() - quit_img.getWidth()) / 2;
        // Centred horizontally, two image heights above the bottom, the same placement as the exit
        // dialog.
        int y = this.canvas.getHeight() - 2 * quit_img.getHeight();
        int w = quit_img.getWidth();
        int h = quit_img.getHeight();
        this.quitDialog = new ImageButton(x, y, w, h, this.layer, null, quit_img);
    }

    private void handleQuitDialogKey(int key_code) {
        // Back only closes the dialog, confirm ends the game through exitGame, and every other key
        // is swallowed while the dialog is open.
        if (key_code == this.canvas.getBackKey()) {
            this.quitDialog.detach();
            this.quitDialog = null;
            // Closing the dialog re-enables the call menu that was disabled when it opened.
            this.setCallMenuEnabled(true);
        } else if (key_code == this.canvas.getConfirmKey()) {
            this.exitGame();
        }
    }

    private void setCallMenuEnabled(boolean enable) {
        if (this.callMenu != null) {
            this.callMenu.itemList.setEnabled(enable);
        }
    }

    private void refreshTable() {
        // The rebuilt hand puts every card back in its row position, so no card stays raised after
        // a play.
        this.createHand(this.toCardIds(gameState.getHand()), false);
        this.createTableCards(this.toCardIds(gameState.getPlayedCards()), 0);
        this.drawFace(0, gameState.getCount(0));
    }

    private void refreshOpponentFaces() {
        // Only seats 1 and 2, whose counts change in advanceTrick.
        for (int i = 1; i < 3; ++i) {
            this.drawFace(i, gameState.getCount(i));
        }
    }

    private void handleExitDialogKey(int key_code) {
        // Back closes the dialog and re-enables the call menu, just as the quit dialog does.
        if (key_code == this.canvas.getBackKey()) {
            this.exitDialog.detach();
            this.exitDialog = null;
            this.setCallMenuEnabled(true);
        } else if (key_code == this.canvas.getConfirmKey()) {
            // Confirm saves the round and opens the main menu.
            SaveStore.saveRound(ResultEffects.getRound());
            new MenuScreen(this.canvas);
        }
    }

    private void createExitDialog() {
        Image exit_img = ImageUtil.loadImage("/images/z_out");
        int x = (this.canvas.getWidth() - exit_img.getWidth()) / 2;
        int y = this.canvas.getHeight() - 2 * exit_img.getHeight();
        int w = exit_img.getWidth();
        int h = exit_img.getHeight();
        this.exitDialog = new ImageButton(x, y, w, h, this.layer, null, exit_img);
    }

    private void onRoundWon() {
        // The cursors are detached before the 1000 ms pause, so they do not show during the
        // ending.
        this.cursorV.detach();
        this.cursorH.detach();
        this.refreshAndWait(1000);
        this.sounds.playAlert("victory", 1);
        // The score is applied before the sprites are cleared and the ending effect is played.
        gameState.applyScore();
        this.clearSprites();
        ResultEffects.getInstance().playEnding(this.layer, true);
        // nextRound either ends the puzzle or lays out a new deal.
        this.nextRound();
    }

    private void nextRound() {
        int round = ResultEffects.getRound();
        // After round 16 the puzzle is done: round 0 is saved, so Continue starts a new puzzle,
        // and the game leaves for the game-over screen.
        if (round == 16) {
            ResultEffects.setRound(0);
            this.exitGame();
            return;
        }
        // Rebuilds the table in the same order as resetRound: layout, a new deal, then the call
        // menu. After that the played cards are cleared and the pending result is reset.
        this.initLayout();
        this.reloadGame();
        this.createCallMenu();
        gameState.clearPlayedCards();
        // -1 marks "no result pending", so advanceTrick returns false until the model sets it
        // again.
        gameState.setPending(-1);
    }

    private void exitGame() {
        // The current round is saved before the game-over screen is shown.
        SaveStore.saveRound(ResultEffects.getRound());
        GameOverScreen.getInstance(this.canvas).showGameOver();
    }

    private int[] toCardIds(Vector cards) {
        // Converts a model Vector of cards into the int ids that createHand and createTableCards
        // pass to Card.getImage.
        return gameState.getCardIds(cards);
    }

    private boolean isSelected(byte card) {
        // A linear search of the model's list of selected hand indexes. A null list means nothing
        // is selected, and an index that is not listed returns false.
        byte[] selected = gameState.getSelected();
        if (selected == null) {
            return false;
        }
        for (int i = 0; i < selected.length; ++i) {
            if (card != selected[i]) {
                continue;
            }
            return true;
        }

        return false;
    }

    /**
     * Lets the opponents play, shows their cards and counts, and reports whether a result is now
     * pending.
     */
    private boolean advanceTrick() {
        // The model computes the opponents' plays first, and the table and face counts are redrawn
        // from its result.
        gameState.computePlays();
        this.showMachinePlays();
        this.refreshOpponentFaces();
        if (gameState.getPending() != -1) {
            return true;
        }
        return false;
    }

    private void showMachinePlays() {
        // One second passes before the opponents' cards appear, so player 0's move stays on screen
        // first.
        this.refreshAndWait(1000);

        // lastPlays[0] goes to the right player (slot 1) and lastPlays[1] to the top player (slot
        // 2), with a 300 ms gap between them.
        for (int i = 0; i < 2; ++i) {
            this.createTableCards(this.toCardIds(gameState.lastPlays[i]), i + 1);

            if (i == 0) {
                this.refreshAndWait(300);
            }
        }
    }

    private void onRoundLost() {
        this.refreshAndWait(300);
        this.clearSprites();
        sounds.playAlert("defeat", 1);
        ResultEffects.getInstance().playEnding(this.layer, false);
        this.initLayout();
        // reloadGame deals again before the pending value picks the next state.
        this.reloadGame();
        // Pending 0 returns to calling. Any other value advances the model and re-enters
        // updateState.
        if (gameState.getPending() == 0) {
            this.createCallMenu();
        } else {
            gameState.nextState();
            this.updateState();
        }
        // These resets run after updateState returns.
        gameState.clearPlayedCards();
        gameState.setPending(-1);
    }

    private void updateCursor() {
        // With no hand, the bars are detached and nothing is drawn.
        if (this.handCards == null && this.cursorV != null) {
            this.cursorV.detach();
            this.cursorH.detach();
            return;
        }
        // Needs a hand and a valid selectedIndex.
        int x = this.handCards[this.selectedIndex].localX;
        int y = this.handCards[this.selectedIndex].localY;
        int length1 = this.handCards[this.selectedIndex].height;
        int length2 = this.handCards[this.selectedIndex].width;
        // second row of cards: shorten the cursor so it does not overlap the row below
        if (this.selectedIndex <= (this.handCards.length) % columns
                && (this.handCards.length - 1) / columns >= 1) {
            if (this.isSelected(this.selectedIndex)) {
                length1 = Card.cardHeight * 7 / 8;
            } else {
                length1 = Card.cardHeight * 5 / 8;
            }

            // cand is the card just below in row two. That card, or the one below-left, covers the
            // lower part when raised, so the bar is shortened by a quarter card. For example, with
            // 17 cards, index 4 checks 17 and 16.
            byte cand = (byte) (this.selectedIndex + columns);
            if (this.isSelected(cand) || this.isSelected((byte) (cand - 1))) {
                length1 -= Card.cardHeight / 4;
            }

        }

        // The old bars come off the layer before new ImageButtons are added for the new position.
        if (this.cursorV != null) {
            this.cursorV.detach();
            this.cursorH.detach();
        }

        // The vertical bar is 2 px wide down the card's left edge. The horizontal bar spans half
        // the card width along its top.
        Image vertical = Image.createImage(2, length1);
        Graphics g = vertical.getGraphics();
        g.setColor(12, 12, 169);
        // The fill uses the whole clip, which on a new mutable image covers the entire bar.
        g.fillRect(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
        this.cursorV = new ImageButton(x, y, 2, length1, this.layer, null, vertical);
        Image horizontal = Image.createImage(length2 / 2, 2);
        Graphics gc = horizontal.getGraphics();
        gc.setColor(12, 12, 169);
        gc.fillRect(gc.getClipX(), gc.getClipY(), gc.getClipWidth(), gc.getClipHeight());
        this.cursorH = new ImageButton(x, y, length2 / 2, 2, this.layer, null, horizontal);
    }

    private void updateButtons() {
        // Nothing changes until the model has a result ready. A valid selection shows play,
        // otherwise pass is shown unless rank mode is on.
        if (gameState.isResultReady()) {
            // The wait icon is reattached whenever a result is ready, whichever button is then
            // shown.
            this.waitIcon.reattach();
            if (gameState.isValidPlay()) {
                this.passButton.hide();
                this.playButton.reattach();
            } else {
                this.playButton.hide();
                if (!gameState.isRankMode()) {
                    this.passButton.reattach();
                }
            }
        }
    }

    private void setHand(ImageButton[] hand) {
        this.handCards = hand;
    }

    private void endRound() {
        // Pending 0 goes to onRoundWon, and any other value goes to onRoundLost.
        if (gameState.getPending() != 0) {
            this.onRoundLost();
        } else {
            this.onRoundWon();
        }
    }

    private void reloadGame() {
        // Deals a new game: initGame resets the model, new faces drop any old counts and lord
        // mark, and the hand is dealt and left disabled until updateState enables it.
        this.initGame();
        this.createFaces();
        this.loadPlayerCards();
        this.refreshFaces();
        this.setHandEnabled(false);
    }

    /**
     * The first pass deals card by card with pauses. After sortHand, the hand is rebuilt without
     * pauses, replacing the first set.
     */
    private void loadPlayerCards() {
        this.createHand(this.toCardIds(gameState.getHand()), true);
        gameState.sortHand();
        this.createHand(this.toCardIds(gameState.getHand()), false);
    }

    /**
     * Stamps the check mark at the face's top-left onto the existing face image.
     */
    private void markLord(int player) {
        // The mark is drawn onto the face's own image, so it stays until createFaces replaces the
        // faces.
        Image checkmark = ImageUtil.loadImage("/images/zj");
        Image face = this.playerFaces[player].getImage();
        face.getGraphics().drawImage(checkmark, 0, 0, Graphics.TOP | Graphics.LEFT);
        this.playerFaces[player].setImage(face);
        this.playerFaces[player].show();
    }

    private void createWaitIcon() {
        Image waitImage = ImageUtil.loadImage("/images/wait");
        int w = waitImage.getWidth();
        int h = waitImage.getHeight();
        int x = (this.canvas.getWidth() - w) / 2;
        // Sits just above player 0's face, so createFaces must run first.
        int y = this.playerFaces[0].localY - h;

        this.waitIcon = new ImageButton(x, y, w, h, this.layer, null, waitImage);
        this.waitIcon.hide();
    }

    private void handleCardSelected() {
        // The touch counterpart of UP and DOWN, where a tap raises an unselected card and lowers a
        // selected one.
        if (!this.isSelected(this.selectedIndex) && this.handCards != null) {
            gameState.selectCard(this.selectedIndex);
            this.moveCardUp(this.selectedIndex);
            this.updateButtons();
            this.updateCursor();
            return;
        }
        if (this.isSelected(this.selectedIndex)) {
            gameState.deselectCard(this.selectedIndex);
            this.moveCardDown(this.selectedIndex);
            this.updateButtons();
            this.updateCursor();
            return;
        }
    }

    /**
     * The player passes before the opponents play.
     */
    private void onPassPressed() {
        this.sounds.playAlert("key", 1);
        // The pass is recorded in the model before advanceTrick lets the opponents respond.
        gameState.pass();
        this.passButton.hide();
        this.waitIcon.hide();
        if (this.advanceTrick()) {
            this.endRound();
        } else {
            this.updateButtons();
        }
    }

    private void onPlayPressed() {
        this.sounds.playAlert("key", 1);
        this.playButton.hide();
        this.waitIcon.hide();
        // After discardSelected, refreshTable redraws the hand and seat 0's played cards from the
        // model.
        gameState.discardSelected();
        this.refreshTable();
        // Emptying the hand ends the round at once, without letting the opponents play.
        if (gameState.getCount(0) == 0) {
            this.onRoundWon();
            return;
        }
        // The cursor moves to the last card of the smaller hand before updateCursor indexes
        // handCards.
        this.selectedIndex = (byte) (gameState.getCount(0) - 1);
        this.updateCursor();
        if (this.advanceTrick()) {
            this.endRound();
            return;
        }

        if (!gameState.isRankMode()) {
            this.passButton.reattach();
        }
        this.waitIcon.reattach();
        // Player 0's played cards stay visible through advanceTrick's pauses and are cleared only
        // here.
        this.createTableCards(null, 0);
    }

}
