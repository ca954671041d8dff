/*
 * Draws single frames from a grid-shaped image, numbered row by row from the top left, at a set
 * position.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SpriteSheet {
  private int columns;
  private int rows;
  private int frameCount;
  private Image sheetImage;
  private int currentFrame = 0;
  private int frameWidth;
  private int frameHeight;
  private int drawX = 0;
  private int drawY = 0;

  public SpriteSheet(Image img, int frameWidth, int frameHeight) {
    this.sheetImage = img;
    this.frameHeight = frameHeight;
    this.frameWidth = frameWidth;
    // Only whole frames count; leftover pixels at the right or bottom edge are ignored.
    this.rows = img.getHeight() / frameHeight;
    this.columns = img.getWidth() / frameWidth;
    this.frameCount = this.rows * this.columns;
  }

  public int getFrameCount() {
    return this.frameCount;
  }

  /**
   * Clips to the frame's rectangle, shifts the image so the chosen cell lands there, then restores
   * the caller's clip. With 5 columns and 20 by 30 frames, frame 7 is column 2, row 1, so the
   * image is drawn 40 left and 30 up.
   */
  public void paint(Graphics dst) {
    int dcx = dst.getClipX();
    int dcy = dst.getClipY();
    int w = dst.getClipWidth();
    int h = dst.getClipHeight();
    dst.setClip(this.drawX,this.drawY,this.frameWidth,this.frameHeight);
    int xdraw = this.drawX - this.currentFrame % this.columns * this.frameWidth;
    int ydraw = this.drawY - this.currentFrame / this.columns * this.frameHeight;
    dst.drawImage(this.sheetImage,xdraw,ydraw,Graphics.TOP | Graphics.LEFT);
    dst.setClip(dcx,dcy,w,h);
  }

  public void setPosition(int x, int y) {
    this.drawX = x;
    this.drawY = y;
  }

  public void setFrame(int idx) {
    this.currentFrame = idx;
  }

  public int getFrameHeight() {
    return this.frameHeight;
  }

  public int getFrameWidth() {
    return this.frameWidth;
  }
}
