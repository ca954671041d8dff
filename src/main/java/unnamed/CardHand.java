package unnamed;

import java.util.Vector;

public class CardHand {

    private int balance = 1600;
    private int lastDelta;

    private java.util.Vector deck = null;
    private java.util.Vector hand = null;
    
    /**
     * 获取属性deck
     * @return the deck
     */
   public java.util.Vector getDeck() {
	return deck;
    }

    /**
     * 设置德属性deck
     * @param deck the deck to set
     */
    public void setDeck(java.util.Vector deck) {
	this.deck = deck;
    }

    /**
     * 按索引表从deck中取出对应的牌
     */
    public java.util.Vector toCards(byte map[]) {
	// Null or empty map yields null, not an empty Vector, and setHand then stores null.
	if (map == null || map.length == 0) {
	    return null;
	}

	Vector vcards = new Vector(map.length);
	// Each entry is an index into the current deck.
	for (byte i = 0; i < map.length; ++i) {
	    vcards.addElement(deck.elementAt(map[i]));
	}
	return vcards;
    }

    public java.util.Vector getHand() {
	return hand;
    }

    public void clearHand() {
	hand = null;
    }

    /**
     * lastDelta keeps only the most recent adjustment.
     */
    public void adjustBalance(int delta) {
	lastDelta = delta;
	balance += delta;
    }

    public void shuffleDeck() {
	deck = CardCombos.sortCards(deck);
    }

    /**
     * The hand is resolved before removal because the indices refer to deck positions before the
     * cards are taken out.
     */
    public void setHand(byte map[]) {
	hand = toCards(map);
	CardCombos.removeAll(getDeck(), hand);
    }

}
