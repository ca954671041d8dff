/*
 * Checks the card rules in CardCombos without the emulator. rankHand turns a Vector of Card into a
 * combination number, with 0 for no combination and 99 for an empty hand. beats says whether a
 * play may follow what lies on the table. The helpers cards and type build hands from plain ranks,
 * so each assertion reads as a hand.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class CardCombosTest {

	/** Cards by rank: 1 ace, 2, 3..13 king, 14 and 15 the jokers; repeats take the next suit. */
	static Vector cards(int... ranks) {
		Vector cards = new Vector();
		int[] suit = new int[16];
		for (int rank : ranks) {
			// The nth copy of a rank gets (n-1)*13+rank, so cards(5, 5) holds ids 5 and 18, and
			// the jokers 14 and 15 become 53 and 54. No rank may appear more than four times,
			// since a fifth copy would get an id from 53 up.
			cards.addElement(new Card(rank >= 14 ? rank + 39 : suit[rank]++ * 13 + rank));
		}
		return cards;
	}

	static int type(int... ranks) {
		return CardCombos.rankHand(cards(ranks));
	}

	@Test
	public void rankHandNamesEachCombinationType() {
		// The numbers these assertions fix are: 1 single, 2 pair, 3 triple, 4 triple with a
		// single, 5 triple with a pair, 6 straight, 7 run of pairs and 8 run of triples. 9 and 10
		// are such a run with two pairs or two singles, 11 and 12 are four of a kind with two
		// singles or two pairs, 13 is four alone and 14 is the two jokers.
		assertEquals(1, type(5));
		assertEquals(2, type(5, 5));
		assertEquals(3, type(5, 5, 5));
		assertEquals(4, type(5, 5, 5, 9));
		assertEquals(5, type(5, 5, 5, 9, 9));
		assertEquals(6, type(3, 4, 5, 6, 7));
		assertEquals(6, type(10, 11, 12, 13, 1));
		assertEquals(7, type(3, 3, 4, 4, 5, 5));
		assertEquals(8, type(3, 3, 3, 4, 4, 4));
		assertEquals(9, type(3, 3, 3, 4, 4, 4, 7, 7, 9, 9));
		assertEquals(10, type(3, 3, 3, 4, 4, 4, 7, 9));
		assertEquals(11, type(5, 5, 5, 5, 7, 9));
		assertEquals(12, type(5, 5, 5, 5, 7, 7, 9, 9));
		assertEquals(13, type(5, 5, 5, 5));
		assertEquals(14, type(14, 15));
		assertEquals(99, type());
	}

	@Test
	public void rankHandRejectsWhatIsNoCombination() {
		assertEquals(0, type(5, 7));
		assertEquals(0, type(3, 4, 5, 6));
		assertEquals("no 2 in a straight", 0, type(11, 12, 13, 1, 2));
		assertEquals("two pairs are no run", 0, type(3, 3, 4, 4));
		assertEquals(0, type(3, 3, 4, 4, 6, 6));
		assertEquals("no 2 in a pair run", 0, type(1, 1, 2, 2, 13, 13));
		assertEquals(0, type(5, 5, 7));
		assertEquals(0, type(3, 3, 3, 5, 5, 5));
	}

	static boolean beats(Vector table, Vector play) {
		return CardCombos.beats(table, play);
	}

	@Test
	public void anyValidPlayBeatsAnEmptyTable() {
		assertTrue(beats(cards(), cards(3)));
		assertTrue(beats(cards(), cards(3, 4, 5, 6, 7)));
		assertFalse(beats(cards(), cards(3, 5)));
	}

	@Test
	public void withinATypeAndSizeTheHigherTopRankBeats() {
		assertTrue(beats(cards(5, 5), cards(6, 6)));
		assertFalse(beats(cards(6, 6), cards(5, 5)));
		assertFalse(beats(cards(6, 6), cards(6, 6)));
		// Ranks order 3 to king, then ace, then 2, then the jokers, so a 2 tops an ace here.
		assertTrue("ace over king", beats(cards(13), cards(1)));
		assertTrue("2 over ace", beats(cards(1), cards(2)));
		assertTrue("jokers over 2", beats(cards(2), cards(14)));
		assertTrue(beats(cards(14), cards(15)));
		assertTrue(beats(cards(3, 4, 5, 6, 7), cards(4, 5, 6, 7, 8)));
		assertFalse("a straight of another length", beats(cards(3, 4, 5, 6, 7), cards(4, 5, 6, 7, 8, 9)));
		assertTrue("the triple counts, not the single", beats(cards(5, 5, 5, 1), cards(6, 6, 6, 3)));
		assertFalse("another type", beats(cards(5, 5), cards(9, 9, 9)));
	}

	@Test
	public void bombsBeatOtherTypesAndNothingBeatsTheJokerPair() {
		// A type-13 four of a kind beats any other type, a higher four beats a lower one, and only
		// the joker pair beats a four.
		assertTrue(beats(cards(1, 1), cards(3, 3, 3, 3)));
		assertTrue(beats(cards(3, 4, 5, 6, 7), cards(3, 3, 3, 3)));
		assertTrue(beats(cards(3, 3, 3, 3), cards(4, 4, 4, 4)));
		assertFalse(beats(cards(4, 4, 4, 4), cards(2, 2)));
		assertTrue(beats(cards(2, 2, 2, 2), cards(14, 15)));
		assertTrue(beats(cards(2), cards(14, 15)));
		assertFalse(beats(cards(14, 15), cards(2, 2, 2, 2)));
	}
}
