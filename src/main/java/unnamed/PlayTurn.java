package unnamed;

/**
 * 对确定出牌阶段使用的按钮组。
 */
public class PlayTurn extends SelectionGroup {

	/**
	 * 所属的游戏界面。
	 */
	private TableScreen board;

	private GameModel machine;

	public PlayTurn(ButtonGrid menu, GameModel state, TableScreen board) {
		super(menu);
		machine = state;
		this.board = board;
	}

	public void onAction(Node obj) {
		// Choices 0 to 3 set the level, and only 0 to 2 also advance the state. Any other value
		// changes nothing in the model, but the turn still finishes.
		int sel = itemList.getSelectedIndex();

		switch (sel) {
		case 0:
		case 1:
		case 2:
		case 3:
			machine.setLevel(sel);
			if (sel != 3) {
				machine.nextState();
			}
			break;
		}

		itemList.detach();
		board.updateState();
	}
}
