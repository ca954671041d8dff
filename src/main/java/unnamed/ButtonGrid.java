/*
 * Lays out a vertical column of sprite-sheet buttons and lets the user step through them with the
 * direction keys, or pick one with fire, the configured key or a button's own action. Showing or
 * hiding a button later slides every button after it by one slot. Selection moves wrap at both
 * ends and skip inactive buttons. Every pick ends in notifyListener, which first hides the grid
 * when closeOnPick is set.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ButtonGrid extends Widget implements NodeListener {
  public Button[] items;
  private int selectedIndex = 0;
  public boolean closeOnPick = false;
  private SpriteSheet sheet;
  public int itemCount = 0;
  private int itemWidth =0;
  private int itemHeight = 0;
  private int itemSpacing = 0;

  public ButtonGrid(int cx, int cy, int barWidth, int barHeight,
            WidgetContainer scene, Widget parent, SpriteSheet sheet, Image background) {
    super(cx, cy, barWidth, barHeight, scene, parent);
    this.sheet = sheet;
    keyCode = Canvas.FIRE;
    this.image = background;

    layoutItems();
  }

  /**
   * Later buttons shift only when checked differs from the button's active state before the call,
   * so repeating the same call does not move them twice; indexes outside the grid are ignored.
   */
  public void setItemChecked(int idx, boolean checked) {
    if (idx<0 || idx>=itemCount) return;

    boolean old = items[idx].isActive();
    if (checked) {
      items[idx].show();
    } else {
      items[idx].hide();
    }
    if (old != checked) {
      shiftItems(idx, checked);
    }
  }

  public boolean handleKeyPressed(int i) {
    if (!enabled || !visible) return false;
    // Up and left step back, down and right step forward. Fire falls through to the pick below,
    // and any other key picks only if it equals keyCode.
    switch (this.scene.getGameAction(i)) {
      case Canvas.UP:
      case Canvas.LEFT:
        this.moveSelection(-1);
        return true;
      case Canvas.DOWN:
      case Canvas.RIGHT:
        this.moveSelection(1);
        return true;
      case Canvas.FIRE:
        break;
      default:
        if (i != keyCode) return false;
    }
    notifyListener();
    return true;
  }

  public void notifyListener() {
    if (this.closeOnPick) {
      this.hide();
    }
    super.notifyListener();
  }

  public int getSelectedIndex() {
    return selectedIndex;
  }

  public void setSelectedIndex(int idx) {
    this.selectedIndex = idx;
    this.repaint();
  }

  public void paint(Graphics dst) {
    Point pos = this.getScreenPosition();
    if (this.image != null) {
      dst.drawImage(this.image, pos.x, pos.y, Graphics.TOP | Graphics.LEFT);
    }
    for (int i = 0; i < this.items.length; ++i) {
      if (this.items[i].isActive()) {
        this.items[i].paint(dst);
      }
    }
  }

  public int getItemCount() {
    return this.itemCount;
  }

  /**
   * Selects whichever of the grid's buttons reported the action, then picks it as if confirmed by
   * key.
   */
  public void onAction(Node who) {
    for (int i = 0; i < this.items.length; ++i) {
      if (who == this.items[i]) {
        this.setSelectedIndex(i);
      }
    }
    this.notifyListener();
  }

  public boolean handlePointerPressed(int absX, int absY) {
    return false;
  }

  /**
   * Frame i is button i's up image and frame i plus itemCount is its down image. With a 120-pixel
   * grid and five 20-pixel buttons, spacing is (120-100)/5 = 4, and button 2 sits at 4*3+2*20 =
   * 52.
   */
  private void layoutItems() {
    this.itemCount = sheet.getFrameCount() / 2;
    this.items = new Button[this.itemCount];
    this.itemHeight = sheet.getFrameHeight();
    this.itemWidth = sheet.getFrameWidth();
    int x = (this.width  - this.itemWidth ) / 2;
    int spacing = (this.height - itemCount*this.itemHeight) / itemCount;
    this.itemSpacing = spacing;

    for (int i = 0; i < this.itemCount; ++i) {
      this.items[i] = new Button(x, spacing * (1+i) + i*this.itemHeight,
                    this.scene,this,this.sheet);
      this.items[i].setListener(this);
      this.items[i].setUpFrame(i);
      this.items[i].setDownFrame(i+this.itemCount);
      this.items[i].setEnabled(false);
    }
    this.items[0].setEnabled(true);

    this.setSelectedIndex(this.selectedIndex);
  }

  private void shiftItems(int start, boolean down) {
    // One slot is a gap plus a button height, for example 4+20 = 24 pixels.
    int delta = this.itemSpacing + this.itemHeight;
    if (!down) {
      delta = -1 * delta;
    }

    for (int i = start+1; i < this.itemCount; ++i) {
      this.items[i].localY=this.items[i].localY+delta;
    }
  }

  /**
   * Disables the button being left and steps with wraparound, so going back from 0 lands on the
   * last index. It recurses past inactive buttons in the same direction, then enables the button
   * it lands on.
   */
  private void moveSelection(int direction) {
    this.items[this.selectedIndex].setEnabled(false);
    this.selectedIndex+=direction;
    if (this.selectedIndex < 0) {
      this.selectedIndex = this.items.length-1;
    }
    if (this.selectedIndex >= this.items.length) {
      this.selectedIndex = 0;
    }
    if (this.items[this.selectedIndex].isActive()){
      this.setSelectedIndex(this.selectedIndex);
    }else{
      this.moveSelection(direction);
    }
      this.items[this.selectedIndex].setEnabled(true);
  }

}
