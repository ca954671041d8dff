/*
 * Plays the confirmation alert sound on display unless this instance is muted; playAlert ignores
 * its type and repeat arguments.
 */
package unnamed;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

public class SoundPlayer {
	public Display display;

	private boolean muted = false;

	public void registerSound(String name) {
	}

	public void playAlert(String type, int repeat) {
		if (!muted) {
			AlertType alert = AlertType.CONFIRMATION;
			alert.playSound(display);
		}
	}

	public void setMuted(boolean value) {
		muted = value;
	}
}
