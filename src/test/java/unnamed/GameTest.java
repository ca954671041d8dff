/*
 * Drives one deal at a time through the shared MIDlet: newGame or becomeLord opens the table, and
 * the tests bid and play with taps and keys. The @After step leaves with 返回, so the next test
 * again starts on the menu. Where the machines' bids decide what follows, the tests branch on the
 * lord that the model reports.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Test;

/** A game from the table to the player's plays; each test begins on the menu and goes back to it. */
public class GameTest extends Phone {

	@After
	public void leaveTheGame() {
		backToMenu();
	}

	@Test
	public void newGameDealsSeventeenCardsToThreeFacesAndShowsTheCallGrid() {
		newGame();
		assertEquals(17, game().handCards.length);
		assertEquals(17, model().getCount(0));
		for (int i = 0; i < 3; i++) {
			assertTrue(game().playerFaces[i].isActive());
		}
		// The call items are numbered 0 to 3: call(3) makes the player lord and call(0) passes, as
		// the other tests show.
		assertEquals(4, callGrid().getItemCount());
		assertTrue(callGrid().isEnabled());
	}

	@Test
	public void aCallOfThreeMakesThePlayerLordWithTwentyCardsAndNoCallGrid() {
		newGame();
		ButtonGrid grid = callGrid();
		call(3);
		assertEquals(0, model().getLord());
		assertEquals(20, model().getCount(0));
		assertEquals(20, game().handCards.length);
		assertEquals("check mark on the bottom face", 0xD02020,
				colour(game().playerFaces[0].getImage()));
		assertNull(callGrid());
		assertFalse(midlet.canvas.getScene().children.contains(grid));
	}

	@Test
	public void aLowerCallLetsTheMachinesBid() {
		newGame();
		ButtonGrid first = callGrid();
		call(1);
		assertTrue(model().getLevel() >= 2);
		assertFalse(midlet.canvas.getScene().children.contains(first));
		if (model().getLord() == -1) {
			// a machine called 2: the player may call 3 or pass
			for (int i = 0; i < 4; i++) {
				// After a machine's call of 2, only item 0 (pass) and item 3 stay active.
				assertEquals("call " + i, i == 0 || i == 3, callGrid().items[i].isActive());
			}
			assertFalse(shown("passButton"));
		} else {
			// a machine called 3, became lord and led
			int lord = model().getLord();
			assertTrue(lord == 1 || lord == 2);
			assertEquals(0xD02020, colour(game().playerFaces[lord].getImage()));
			assertEquals(17, model().getCount(0));
			assertTrue(shown("waitIcon"));
		}
	}

	@Test
	public void anInvalidSelectionShowsNoPlayButtonAndAValidOneIsPlayedAndAnswered() {
		becomeLord();
		// The hand is sorted high to low, so index 19 of the lord's twenty cards is the lowest.
		Card lowest = (Card) model().getHand().elementAt(19);
		gameKey(Canvas.UP); // the cursor starts on the last card
		gameKey(Canvas.RIGHT); // and wraps to the first, a higher rank
		gameKey(Canvas.UP);
		assertFalse("two ranks make no combination", shown("playButton"));
		// Touching card 0 with the stylus takes it back out of the selection and leaves the lowest
		// card alone; the press by itself changes nothing, and only the release does.
		Point at = game().handCards[0].getScreenPosition();
		int x = at.x + 2, y = at.y + 2;
		display().pointerPressed(x, y);
		settle();
		assertFalse("the card waits for the stylus to lift", shown("playButton"));
		display().pointerReleased(x, y);
		settle();
		assertTrue("a single is valid", shown("playButton"));

		tap((Widget) get(game(), "playButton"));
		assertEquals(19, model().getCount(0));
		assertFalse(model().getHand().contains(lowest));
		// By the time the tap settles, the machines have already answered and the turn is the
		// player's again.
		assertTrue("the machines answered", model().isResultReady());
		assertTrue(shown("waitIcon"));
		assertEquals(19, game().handCards.length);
	}

	@Test
	public void passLetsTheMachinesPlayOnWithTheHandKept() {
		newGame();
		call(0);
		// The lord is still -1 here when a machine bid 2 and the grid came back to the player.
		if (model().getLord() == -1) {
			call(0); // after a machine's 2, a second pass makes a machine call 3
		}
		assertTrue("a machine is lord and has led", model().getLord() > 0);
		assertTrue(shown("passButton"));
		int machines = model().getCount(1) + model().getCount(2);

		tap((Widget) get(game(), "passButton"));
		assertEquals(17, model().getCount(0));
		assertNull(model().getPlayedCards());
		assertTrue(model().isResultReady());
		assertTrue("the machines played on", model().getCount(1) + model().getCount(2) < machines
				|| model().isRankMode());
	}
}
