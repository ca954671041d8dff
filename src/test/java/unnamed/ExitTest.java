/*
 * Menu item 4 ends the MIDlet after the game-over picture.
 */
package unnamed;

import org.junit.Test;

public class ExitTest extends Phone {

	@Test
	public void exitShowsTheGameOverPictureThenEndsTheMidlet() {
		seenBackground = null;
		tap(menuGrid().items[4]);
		waitForGameOver();
	}
}
