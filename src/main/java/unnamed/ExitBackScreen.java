/*
 * Table screen that adds Back and Exit commands to the shared canvas and handles them itself.
 * Either command saves the round, detaches this listener and both commands, and clears the
 * sprites. Back then opens the main menu, and Exit shows the game-over screen.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class ExitBackScreen extends TableScreen implements CommandListener {
	private Command exitCommand = new Command("退出", Command.SCREEN, 1);

	private Command backCommand = new Command("返回", Command.SCREEN, 1);

	public ExitBackScreen(GameCanvas canvas, GameModel model) {
		super(canvas, model);
		canvas.addCommand(backCommand);
		canvas.addCommand(exitCommand);
		canvas.setCommandListener(this);
	}

	public void commandAction(Command command, Displayable displayable) {
		// The round is saved before the branch, so it is saved for any command.
		SaveStore.saveRound(ResultEffects.getRound());
		if (command == backCommand) {
			clearSprites();
			canvas.setCommandListener(null);
			canvas.removeCommand(backCommand);
			canvas.removeCommand(exitCommand);
			// The commands are removed before the fields are cleared, because removeCommand needs
			// the same Command objects that were added.
			backCommand = null;
			exitCommand = null;
			new MenuScreen(canvas);
		} else if (command == exitCommand) {
			canvas.setCommandListener(null);
			canvas.removeCommand(backCommand);
			canvas.removeCommand(exitCommand);
			backCommand = null;
			exitCommand = null;
			clearSprites();
			GameOverScreen.getInstance(canvas).showGameOver();
		}
	}
}
