/*
 * Tests the game logic directly, without the emulator: the machines' turns from
 * TurnManager.planTurn, the plays MoveFinder finds, and GameModel's deal, lord and round result.
 * Hands come from CardCombos.deal or CardCombosTest.cards, and each play is checked with rankHand
 * and beats and against the pool it came from.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Method;
import java.util.Vector;

import org.junit.Test;

/** The turns, the deal and the machines' moves that a round rests on. */
public class RulesTest {

	/**
	 * Keeps the first n cards of a 54-card deal; 34 or 37 cards serve as the two machines' hands
	 * together.
	 */
	static Vector deal(int n) {
		Vector cards = new Vector();
		for (Card card : CardCombos.deal(54)) {
			if (cards.size() < n) {
				cards.addElement(card);
			}
		}
		return cards;
	}

	static void assertValidFrom(Vector pool, Vector play) {
		int type = CardCombos.rankHand(play);
		// 0 means no combination and 99 an empty hand, so a valid play lies between them.
		assertTrue("type " + type, type > 0 && type < 99);
		for (int i = 0; i < play.size(); i++) {
			assertTrue(pool.contains(play.elementAt(i)));
		}
	}

	static TurnManager machines(int lord) {
		TurnManager turns = new TurnManager();
		turns.setLord(lord);
		turns.setup();
		return turns;
	}

	@Test
	public void theMachineLordLeadsAnEmptyTable() {
		Vector pool = deal(37);
		// The pool is cloned because planTurn takes the cards it plays out of the hand it is
		// given; the last two arguments are the counts of seats 1 and 2, with 20 for the lord.
		Vector[] plays = machines(1).planTurn((Vector) pool.clone(), null, null, null, 20, 17);
		assertValidFrom(pool, plays[0]);
		if (plays[1] != null) {
			assertTrue("the second machine covers", CardCombos.beats(plays[0], plays[1]));
		}

		plays = machines(2).planTurn((Vector) pool.clone(), null, null, null, 17, 20);
		assertNull("the first machine lets the lord lead", plays[0]);
		assertValidFrom(pool, plays[1]);
	}

	@Test
	public void withNoLordAmongTheMachinesAnEmptyTableCannotBePlanned() {
		try {
			machines(0).planTurn(deal(34), null, null, null, 17, 17);
			fail();
		} catch (Error expected) {
			assertTrue(expected.getMessage().contains("lord"));
		}
		try {
			machines(-1);
			fail();
		} catch (Error expected) {
			assertTrue(expected.getMessage().contains("Lord has not been set"));
		}
	}

	@Test
	public void theMachinesCoverThePlayerWithCardsTheyHoldOnce() {
		Vector pool = deal(34);
		Vector hand = (Vector) pool.clone();
		Vector played = CardCombosTest.cards(3);
		Vector[] plays = machines(0).planTurn(hand, null, null, played, 17, 17);
		Vector last = played;
		// Each answer must beat the play before it: seat 1 answers the player's 3, and seat 2
		// answers whichever play is then on top.
		for (int i = 0; i < 2; i++) {
			if (plays[i] != null) {
				assertTrue(CardCombos.beats(last, plays[i]));
				assertValidFrom(pool, plays[i]);
				last = plays[i];
			}
		}
		int used = (plays[0] == null ? 0 : plays[0].size()) + (plays[1] == null ? 0 : plays[1].size());
		// With two singles played, for example, 34 - 2 = 32 cards remain.
		assertEquals("each card leaves the pool once", 34 - used, hand.size());
	}

	@Test
	public void aFoundPlayBeatsTheTableAndFitsTheCardsLeft() {
		Vector hand = deal(37);
		Vector[] tables = { CardCombosTest.cards(3), CardCombosTest.cards(3, 3),
				CardCombosTest.cards(3, 3, 3, 4), CardCombosTest.cards(3, 4, 5, 6, 7) };
		for (int level = 0; level < 4; level++) {
			MoveFinder finder = new MoveFinder(level);
			for (Vector table : tables) {
				Vector play = finder.findPlay(hand, 17, table, false);
				if (play != null) {
					assertTrue(CardCombos.beats(table, play));
					assertValidFrom(hand, play);
				}
			}
			// The count passed in limits the play: with 4 cards, no five-card straight can be
			// answered, and pickPlay with 2 leads two cards at most.
			assertNull(finder.findPlay(hand, 4, tables[3], false));
			Vector lead = finder.pickPlay(hand, 2);
			assertValidFrom(hand, lead);
			assertTrue(lead.size() <= 2);
		}
	}

	@Test
	public void aMachineLeadsRunsOfFiveToEightSinglesAndThreeToFivePairs() throws Exception {
		Method drawGroup = MoveFinder.class.getDeclaredMethod("drawGroup", Vector.class, int.class);
		drawGroup.setAccessible(true);
		// The singles run 5 to queen (eight cards) and the pairs run 8 to queen (five pairs), so 8
		// and 10 cards are the longest runs this hand allows.
		Vector hand = CardCombosTest.cards(12, 12, 11, 11, 10, 10, 9, 9, 8, 8, 7, 6, 5);
		for (int i = 0; i < 20; i++) {
			Vector run = (Vector) drawGroup.invoke(new MoveFinder(1), hand, 6);
			assertEquals(6, CardCombos.rankHand(run));
			assertTrue(run.size() >= 5 && run.size() <= 8);
			run = (Vector) drawGroup.invoke(new MoveFinder(1), hand, 7);
			assertEquals(7, CardCombos.rankHand(run));
			assertTrue(run.size() >= 6 && run.size() <= 10);
		}
	}

	@Test
	public void theDealGivesSeventeenEachAndTheLordTheThreeBottomCards() {
		GameModel model = new GameModel();
		model.setTurnManager(new TurnManager());
		model.dealCards();
		assertEquals(17, model.getHand().size());
		assertEquals(17, model.getCount(1));
		assertEquals(17, model.getCount(2));

		model.setLevel(3);
		model.startRound();
		assertEquals(0, model.getLord());
		Vector hand = model.getHand();
		assertEquals(20, hand.size());
		// beats is false for equal ranks, so pairs lying side by side pass this check.
		for (int i = 1; i < hand.size(); i++) {
			int above = ((Card) hand.elementAt(i - 1)).getRank();
			int below = ((Card) hand.elementAt(i)).getRank();
			assertFalse("sorted high to low", CardCombos.beats(CardCombosTest.cards(above),
					CardCombosTest.cards(below)));
		}

		GameModel machineLord = new GameModel();
		machineLord.setTurnManager(new TurnManager());
		machineLord.dealCards();
		machineLord.setLevel(2);
		machineLord.nextState(); // a machine calls 3
		machineLord.startRound();
		int lord = machineLord.getLord();
		assertEquals(20, machineLord.getCount(lord));
		// Seats 1 and 2 add up to 3, so 3 - lord is the other machine.
		assertEquals(17, machineLord.getCount(3 - lord));
		assertEquals(17, machineLord.getCount(0));
	}

	@Test
	public void settleRoundTellsAWinFromALoss() {
		GameModel model = new GameModel();
		// Level 3 is a call of 3, which makes the player lord, as startRound showed above.
		model.setLevel(3); // the player is lord
		model.settleRound(2);
		assertEquals("a machine beat the lord", 2, model.getPending());

		model.setLevel(2);
		model.setTurnManager(new TurnManager());
		model.nextState();
		int lord = model.getLord();
		model.settleRound(3 - lord);
		assertEquals("the player's partner went out first", 0, model.getPending());
		model.settleRound(lord);
		assertEquals("the machine lord went out first", lord, model.getPending());
	}
}
