/*
 * Full-screen list for turning sound on or off. Building it shows it at once. Any command sets
 * GameScreen.soundMuted from the selected row, where row 0 unmutes and any other row mutes, and
 * then returns the display to the canvas.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class SoundMenu extends List implements CommandListener {
	private Command okCommand = new Command("确定", Command.ITEM, 1);

	private GameCanvas owner = null;

	public SoundMenu(GameCanvas canvas) {
		super("音效设置", List.IMPLICIT);
		// owner is set before buildMenu, which reaches the display through it.
		owner = canvas;
		buildMenu();
	}

	public void commandAction(Command command, Displayable disp) {
		int pos = getSelectedIndex();
		if (pos == 0) {
			GameScreen.soundMuted = false;
		} else {
			GameScreen.soundMuted = true;
		}
		owner.getDisplay().setCurrent(owner);
	}

	private void buildMenu() {
		append("打开音效", null);
		append("关闭音效", null);

		addCommand(okCommand);
		this.setCommandListener(this);

		owner.getDisplay().setCurrent(this);
	}
}
