/*
 * Applies a choice from the calling button grid: it writes the chosen level into the shared
 * GameModel, removes the grid from the screen, and then asks the TableScreen to redraw for the
 * model's new state.
 */
package unnamed;

/**
 * 叫分阶段使用的按钮组。
 */
public class CallMenu extends SelectionGroup {

	/**
	 * 所属的游戏界面。
	 */
	private TableScreen board;

	private GameModel model;

	public CallMenu(ButtonGrid menu, GameModel model, TableScreen board) {
		super(menu);
		this.model = model;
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
			model.setLevel(sel);
			if (sel != 3) {
				model.nextState();
			}
			break;
		}

		itemList.detach();
		board.updateState();
	}
}
