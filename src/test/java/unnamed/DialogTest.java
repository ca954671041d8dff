/*
 * Opens each dialog from the table, closes it with the back key, then opens it again and confirms
 * it. a reaches the menu with round 4 saved, while b quits the MIDlet and so has to run last.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The in-game confirm key (return to the menu) and back key (quit) dialogs. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DialogTest extends Phone {

	@Test
	public void a_confirmKeyOpensTheReturnDialogThatBackClosesAndConfirmCarriesOut() {
		newGame();
		ResultEffects.setRound(4);
		key(midlet.canvas.getConfirmKey());
		assertTrue(shown("exitDialog"));
		assertFalse("the call grid waits behind the dialog", callGrid().isEnabled());
		key(midlet.canvas.getBackKey());
		assertNull(get(game(), "exitDialog"));
		assertTrue(callGrid().isEnabled());

		// The first confirm key opens the dialog again, and the second carries out the return.
		key(midlet.canvas.getConfirmKey());
		key(midlet.canvas.getConfirmKey());
		waitFor("the menu", () -> screen() instanceof MenuScreen);
		assertEquals("the round is saved", 4, SaveStore.loadRound());
	}

	@Test
	public void b_backKeyOpensTheQuitDialogThatBackClosesAndConfirmCarriesOut() {
		becomeLord();
		key(midlet.canvas.getBackKey());
		assertTrue(shown("quitDialog"));
		key(midlet.canvas.getBackKey());
		assertNull(get(game(), "quitDialog"));
		assertEquals("play goes on", 20, game().handCards.length);

		// Cleared so that waitForGameOver can only pass on a picture drawn after the quit.
		seenBackground = null;
		key(midlet.canvas.getBackKey());
		key(midlet.canvas.getConfirmKey());
		waitForGameOver();
	}
}
