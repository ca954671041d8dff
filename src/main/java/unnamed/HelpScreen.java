/*
 * Shows a help form with the game's rules and controls, and goes back to the game canvas on its
 * back command. Each call to show builds a fresh form and command, installs this object as
 * listener and makes the form current. commandAction then matches the stored command, switches the
 * display back to the canvas and constructs a new menu screen there.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class HelpScreen implements CommandListener {
	public HelpScreen(GameCanvas view) {
		canvas = view;
	}

	/**
	 * Returns a new ExitBackScreen over the same canvas for the model; nothing is put on the
	 * display here.
	 */
	public TableScreen createGame(GameModel model) {
		return new ExitBackScreen(canvas, model);
	}

	public void show() {
		Display disp = canvas.getDisplay();
		buildForm();
		backCommand = new Command("返回", Command.EXIT, 1);
		helpForm.addCommand(backCommand);
		helpForm.setCommandListener(this);
		disp.setCurrent(helpForm);
	}

	public void commandAction(Command command, Displayable displayable) {
		// Compared by identity, so only the command created by the latest show matches.
		if (backCommand == command) {
			canvas.getDisplay().setCurrent(canvas);
			new MenuScreen(canvas);
		}
	}

	public void buildForm() {
		helpForm = new Form("游戏帮助");
		StringBuffer buffer = new StringBuffer();
		buffer.append("一、简介：美女拼图斗地主游戏是一款单机版的扑克牌游戏。该游戏由三人玩一副牌，地主为一方，其余两家为另一方，双方对战，先出完手中牌的一方胜。\n");
		buffer.append("二、操作方法/按键控制\n");
		buffer.append("1.叫牌：触笔点选欲叫分数按钮即可。\n");
		buffer.append("2.出牌：点击牌，选出/收回。“出牌”按钮亮后可点选出牌。\n");
		buffer.append("3.PASS：点选该按钮，放弃本轮出牌。\n");
		buffer.append("4.咖啡杯：游戏的等待指示标志，表明轮到该玩家打牌。\n");
		buffer.append("5.有声/无声：点选，按钮显示即为当前音效状况。\n");
		buffer.append("6.退出：点选，退出游戏。\n");
		buffer.append("三、计分规则和详细游戏规则查询www.gamesite.example\n");
		buffer.append("四、资费：4元\n");
		buffer.append("五、客服电话：0000-00000000\n");
		buffer.append("六、客服EMAIL：support@gamesite.example\n");
		buffer.append("  星辰工作室版权所有");
		helpForm.append(buffer.toString());
	}

	public GameCanvas canvas;
	public Form helpForm = null;
	public Command backCommand = null;
}
