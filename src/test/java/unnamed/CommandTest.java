/*
 * Runs the two soft-key commands from a game and checks the round each one saves. The tests run in
 * name order because b ends the MIDlet that every test in this JVM shares.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Displayable;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The soft-key commands 返回 and 退出 that a game adds to the canvas. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CommandTest extends Phone {

	@Test
	public void a_backCommandSavesTheRoundAndShowsTheMenu() {
		newGame();
		saveAndLeave(6);
		assertEquals(6, SaveStore.loadRound());
		assertTrue(((Vector) invoke(midlet.canvas, Displayable.class, "getCommands")).isEmpty());
	}

	@Test
	public void b_exitCommandSavesTheRoundAndEnds() throws Exception {
		newGame();
		ResultEffects.setRound(9);
		// Cleared so that only a picture shown after 退出 can pass waitForGameOver.
		seenBackground = null;
		command("退出");
		waitForGameOver();
		SaveStore.openStore();
		assertEquals(9, SaveStore.loadRound());
	}
}
