/*
 * Base for listeners that register themselves on a ButtonGrid when constructed and check or
 * uncheck its items. Subclasses decide in onAction what a fired button selects. select adds a
 * check without clearing the others.
 */
package unnamed;

public abstract class SelectionGroup
    implements
    NodeListener {
    public SelectionGroup(ButtonGrid itemList) {
	this.itemList = itemList;
	this.itemList.setListener(this);
    }

    public abstract void onAction(Node button);

    /**
     * 取消选中item list以内所有的项
     */
    public void clearSelection() {
	for (int index = 0; index < itemList.getItemCount(); index++) {
	    itemList.setItemChecked(index, false);
	} // for
    }

    /**
     * 选中item list栏目以内的某一项
     * 
     * @param index
     *            int
     */
    public void select(int index) {
	itemList.setItemChecked(index, true);
    }

    public ButtonGrid itemList;

}
