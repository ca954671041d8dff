/*
 * Plays rounds to their end in one MIDlet, in name order. a wins as lord and leaves a new deal, b
 * bids on that deal and loses, and c saves round 15 and then empties the hand in round 16, which
 * ends the MIDlet. Each test sets the result on the model, then plays a card with press so that
 * the waits can see the pictures the round's end brings.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The end of a round: win, loss, and the game over after round 16. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RoundEndTest extends Phone {

	/**
	 * Counts the pixels of one colour; the 1600 expected in a is 40 × 40, one piece of the
	 * picture.
	 */
	static int uncovered(Image picture) {
		int[] pixels = new int[picture.getWidth() * picture.getHeight()];
		picture.getRGB(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
		int count = 0;
		for (int pixel : pixels) {
			if ((pixel & 0xFFFFFF) == 0xF080B0) {
				count++;
			}
		}
		return count;
	}

	/** Plays the card under the cursor; a wait that follows sees the pictures it brings. */
	static void playCard() {
		gameKey(Canvas.UP);
		// Cleared after the UP key has settled, so the wait sees only pictures that the play
		// brings.
		seenBackground = null;
		press(midlet.canvas.getKeyCode(Canvas.FIRE));
	}

	static void assertNewBidding() {
		waitFor("a new deal", () -> game().handCards != null && game().handCards.length == 17);
		// After a new deal, either the bidding grid is back or a machine has already called 3 and
		// become lord.
		if (model().getLord() == -1) {
			assertTrue(callGrid().isActive());
			assertFalse(shown("passButton"));
			assertFalse(shown("waitIcon"));
		} else {
			assertTrue(model().getLord() > 0);
		}
	}

	@Test
	public void a_aWinUncoversOneMorePieceAndDealsAgain() {
		becomeLord();
		model().setPending(0); // the round's result: a win for the player
		playCard();
		assertNewBidding();
		assertEquals(1, ResultEffects.getRound());
		assertEquals("one 40x40 piece of beauty.png shows", 1600, uncovered(seenBackground));
		assertEquals(-1, model().getLord());
	}

	@Test
	public void b_aLossShowsTheLossPictureAndBidsAgain() {
		call(3);
		model().settleRound(1); // the machine at seat 1 wins against the lord
		playCard();
		assertNewBidding();
		assertEquals("the loss picture", 0xBD53D0, colour(seenBackground));
		assertEquals(1, ResultEffects.getRound());
	}

	@Test
	public void c_emptyingTheHandInRoundSixteenEndsTheGame() {
		saveAndLeave(15);
		openGame(1);
		call(3);
		for (byte i = 1; i < 20; i++) {
			model().selectCard(i);
		}
		model().discardSelected(); // one card left in hand
		model().setReady(true);
		gameKey(Canvas.RIGHT); // the cursor wraps to the last card left
		playCard();
		waitForGameOver();
		SaveStore.openStore();
		assertEquals("the puzzle is done: round 0 is saved", 0, SaveStore.loadRound());
	}
}
