package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest extends Phone {

	@Test
	public void exitShowsTheGameOverPictureThenEndsTheMidlet() {
		seenBackground = null;
		tap(menuGrid().items[4]);
		waitFor("the end of the MIDlet", () -> MIDletBridge.getCurrentMIDlet() != midlet);
		assertEquals("gameover.png", 0x602020, colour(seenBackground));
	}
}
