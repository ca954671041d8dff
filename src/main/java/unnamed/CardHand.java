package unnamed;

import java.util.Vector;

public class CardHand {

    private int balance = 1600;
    private int lastDelta;

    private Vector cards = null;
    private Vector played = null;
    
    /**
     * 获取属性cards
     * @return the cards
     */
   public Vector getCards() {
	return cards;
    }

    /**
     * 设置属性cards
     * @param cards the cards to set
     */
    public void setCards(Vector cards) {
	this.cards = cards;
    }

    /**
     * 按索引表从cards中取出对应的牌
     */
    public Vector toCards(byte map[]) {
	// Null or empty map yields null, not an empty Vector, and play then stores null.
	if (map == null || map.length == 0) {
	    return null;
	}

	Vector vcards = new Vector(map.length);
	// Each entry is an index into the current cards.
	for (byte i = 0; i < map.length; ++i) {
	    vcards.addElement(cards.elementAt(map[i]));
	}
	return vcards;
    }

    public Vector getPlayed() {
	return played;
    }

    public void clearPlayed() {
	played = null;
    }

    /**
     * lastDelta keeps only the most recent adjustment.
     */
    public void adjustBalance(int delta) {
	lastDelta = delta;
	balance += delta;
    }

    public void sortCards() {
	cards = CardCombos.sortCards(cards);
    }

    /**
     * The played cards are resolved before removal because the indices refer to positions in
     * cards before they are taken out.
     */
    public void play(byte map[]) {
	played = toCards(map);
	CardCombos.removeAll(getCards(), played);
    }

}
