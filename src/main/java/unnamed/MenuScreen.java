/*
 * Builds the main menu as a centred button grid handed to a MenuController, with the back key
 * leading to the game over screen.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class MenuScreen extends GameScreen {

  public MenuScreen(GameCanvas parent) {
    super(parent);
    this.layer.backgroundColor = 0xd0f986;
    this.buildMenu();
  }

  public boolean handleKeyPressed(int key_code) {
    if (this.canvas.getBackKey() == key_code) {
      GameOverScreen.getInstance(this.canvas).showGameOver();
      return true;
    }
    return false;
  }

  public void buildMenu() {
    // The image is cut into 5 columns and 2 rows, so the grid gets 10 frames and 5 buttons. It is
    // 6 frame heights tall and starts 3 heights above mid-screen, which centres it.
    Image img = ImageUtil.loadImage("/images/navigation");
    int w = img.getWidth() / 5;
    int h = img.getHeight() / 2;
    SpriteSheet sheet = new SpriteSheet(img, w, h);
    int top_x = (this.canvas.getWidth() - w) / 2;
    int top_y = this.canvas.getHeight() / 2 - 3 * h;
    ButtonGrid buttons = new ButtonGrid(top_x, top_y, w, h * 6, this.layer, null, sheet, null);
    if (GameScreen.ready) {
      for (int j = 0; j < buttons.itemCount; ++j) {
        buttons.items[j].setEnabled(true);
      }
    }
    buttons.setKeyCode(this.canvas.getConfirmKey());
    new MenuController(buttons, this.canvas);
  }
}
