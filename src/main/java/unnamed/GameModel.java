/*
 * Holds one round's state for a human player and two machine sides: the player's hand, the
 * machines' pooled cards, each side's count and last play, and the score. The constructor runs
 * reset; after that, dealCards splits a 54-card deck, and nextState and startRound fix the lord
 * and hand out the bottom cards. Each computePlays then asks TurnManager for both machines'
 * replies and decides whether the player leads freely or must beat a pile. setTurnManager must be
 * called before nextState, computePlays or startRound, since turnManager starts null.
 */
package unnamed;

import java.util.Vector;

public class GameModel {

    /**
     * Slot 0 holds machine side 0's latest play and slot 1 side 1's, passed to planTurn as
     * seat1Last and seat2Last; a null or empty entry is a pass.
     */
    public Vector[] lastPlays;
    public int mode = 1;
    private CardHand hand = new CardHand();
    private TurnManager turnManager;
    private boolean ready;
    private boolean rankMode;
    /**
     * Hand indices picked by the player, grown and shrunk by selectCard and deselectCard; null
     * means nothing is selected.
     */
    private byte[] selected;
    private int level;
    /**
     * 0 when the player is lord, 1 or 2 for a machine side, and -1 until one is chosen.
     */
    private int lord;
    /**
     * One Vector holding both machine sides' cards; TurnManager removes each machine play from it,
     * while counts tracks how many belong to each side.
     */
    private Vector reserve;
    private int[] counts;
    private Card[] bottomCards;
    /**
     * -1 after reset; settleRound sets it to the winner or 0, and applyScore sets it to 0.
     */
    private int pending;
    /**
     * The play the selection must beat when rankMode is false; null when the player leads.
     */
    private Vector currentPile;

    public GameModel() {
        reset();
    }

    public void reset() {
        reserve = new Vector();
        lastPlays = new Vector[2];
        currentPile = null;
        counts = new int[2];
        bottomCards = new Card[3];
        level = 0;
        lord = -1;
        pending = -1;
        selected = null;
    }

    public void sortHand() {
        hand.sortCards();
    }

    public void setTurnManager(TurnManager manager) {
        turnManager = manager;
    }

    public void setLevel(int difficulty) {
        // Zero or negative input leaves level unchanged, and only difficulty 3 also makes the
        // player lord.
        if (difficulty <= 0) {
            return;
        }
        level = (byte) difficulty;
        if (difficulty == 3) {
            lord = 0;
        }
    }

    public void pass() {
        // A null selection is handed to CardHand as a pass.
        hand.play(null);
        ready = false;
    }

    public void discardSelected() {
        hand.play(selected);
        // Cleared so the next turn starts with no cards picked.
        selected = null;
        ready = false;
    }

    public int getCount(int player) {
        if (player == 0) {
            if (hand.getCards() == null) {
                return 0;
            }
            return hand.getCards().size();
        }
        // player 1 or 2 reads counts, and any other non-zero value throws
        // ArrayIndexOutOfBoundsException.
        return counts[player - 1];
    }

    public Vector getHand() {
        return hand.getCards();
    }

    public boolean isValidPlay() {
        Vector toCompare = hand.toCards(selected);
        if (toCompare == null) {
            return false;
        }
        // When leading, any selection whose rankHand type is neither 99 nor 0 is accepted;
        // otherwise it must beat currentPile.
        if (rankMode) {
            int type = CardCombos.rankHand(toCompare);
            return type != 99 && type != 0;
        } else {
            return CardCombos.beats(currentPile, toCompare);
        }
    }

    public boolean isResultReady() {
        return ready;
    }

    public byte[] getSelected() {
        return selected;
    }

    public void selectCard(byte index) {
        selected = CardCombos.appendByte(selected, index);
    }

    public void deselectCard(byte value) {
        selected = CardCombos.removeByte(selected, value);
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void nextState() {
        // The result is {level, lord}: for example, level 2 always gives {3, 1} or {3, 2}, and
        // level 0 can give {2, -1}.
        int[] states = turnManager.chooseMachines(level);
        level = states[0];
        lord = states[1];
    }

    public int getLord() {
        return lord;
    }

    public int getLevel() {
        return level;
    }

    public void dealBottomCards() {
        switch (lord) {
            case 0:
                // Lord 0 adds the three bottom cards to the hand returned by getCards. Lords 1
                // and 2 put them in the shared reserve and set that side's count to 17 + 3 = 20.
                addCards(hand.getCards(), bottomCards);
                sortHand();
                return;
            case 1:
                counts[0] = 20;
                addCards(reserve, bottomCards);
                return;
            case 2:
                counts[1] = 20;
                addCards(reserve, bottomCards);
                return;
            default:
                return;
        }
    }

    public void computePlays() {
        // The player's last play is passed after the two machines' last plays.
        lastPlays = turnManager.planTurn(reserve, lastPlays[0], lastPlays[1], getPlayedCards(), counts[0], counts[1]);
        // Start as a free lead; each side that actually played switches to beat mode and takes
        // over currentPile. Side 1 runs after side 0, so the later play wins. Example: side 0
        // plays a pair and side 1 passes, so the player must beat that pair.
        rankMode = true;
        currentPile = null;
        if (lastPlays[0] != null && lastPlays[0].size() != 0) {
            onSidePlayed(0);
        }
        if (lastPlays[1] != null && lastPlays[1].size() != 0) {
            onSidePlayed(1);
        }
        ready = true;
    }

    public Vector getPlayedCards() {
        return hand.getPlayed();
    }

    public void dealCards() {
        Card[] cards = CardCombos.deal(54);
        // Cards 51 to 53 become the bottom cards, 0 to 16 the player's 17, and 17 to 50 the
        // machines' 34. Only reset replaces reserve, so dealing twice without reset appends to it.
        System.arraycopy(cards, 51, bottomCards, 0, 3);
        Vector handCards = new Vector();
        for (byte i = 0; i < 51; i++) {
            if (i < 17) {
                handCards.addElement(cards[i]);
            } else {
                reserve.addElement(cards[i]);
            }
        }
        hand.setCards(handCards);
        for (byte i = 0; i < 2; i++) {
            counts[i] = 17;
        }
    }

    public int[] getCardIds(Vector input) {
        // Returns null rather than an empty array when there is nothing to convert.
        if (input == null || input.size() == 0) {
            return null;
        }
        int[] ids = new int[input.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ((Card) input.elementAt(i)).getValue();
        }
        return ids;
    }

    public boolean isRankMode() {
        return rankMode;
    }

    public void setRankMode(boolean rankMode) {
        this.rankMode = rankMode;
    }

    public void applyScore() {
        // For example, level 3 adds 300.
        hand.adjustBalance(level * 100);
        pending = 0;
    }

    public void settleRound(int winner) {
        // At level 2 this deducts 200. It applies only when the winner matches lord or lord is
        // 0.
        if (winner == lord || lord == 0) {
            hand.adjustBalance(-level * 100);
            pending = winner;
        } else {
            pending = 0;
        }
    }

    public int getPending() {
        return pending;
    }

    public void setPending(int value) {
        pending = value;
    }

    public void startTurns() {
        turnManager.setup();
    }

    public void startRound() {
        // lord must be 0, 1 or 2 here because assignMachines throws on the -1 set by reset.
        // setLord must precede startTurns, and dealing comes last.
        turnManager.setLord(lord);
        startTurns();
        dealBottomCards();
    }

    public void clearPlayedCards() {
        hand.clearPlayed();
    }

    private void addCards(Vector target, Card[] cards) {
        for (Card card : cards) {
            target.addElement(card);
        }
    }

    private void onSidePlayed(int side) {
        // Counts drop by the play's size, and 0 means that side has emptied. Side 0 then clears
        // side 1's play, so computePlays skips it, and settleRound gets 1 for side 0 or 2 for side
        // 1. Example: counts[0] of 4 minus a 4-card play gives 0 and settleRound(1).
        currentPile = lastPlays[side];
        rankMode = false;
        counts[side] -= lastPlays[side].size();
        if (counts[side] == 0) {
            if (side == 0) {
                lastPlays[1] = null;
            }
            settleRound(1 + side);
        }
    }
}
