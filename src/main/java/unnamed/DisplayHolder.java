/*
 * Keeps a Display and gives each new SoundPlayer a reference to it.
 */
package unnamed;

import javax.microedition.lcdui.Display;

public class DisplayHolder {
  public Display display;

  public SoundPlayer newSoundPlayer() {
    SoundPlayer soundPlayer = new SoundPlayer();
    soundPlayer.display = this.display;
    return soundPlayer;
  }

}
