/*
 * Holds a scene's top-level nodes, paints a background and then each active node, and routes
 * pointer and key events to the nodes. Events go to the most recently added node first and stop at
 * the first one that reports it handled them. Input works without a canvas link, but painting a
 * background image uses the canvas size.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class WidgetContainer {

  public Image backgroundImage;

  public Vector children;
  public int backgroundColor = 0xffffff;
  public boolean fillBackground = true;
  private Canvas canvas;

  public WidgetContainer() {
    children = new Vector();
  }

  public void setCanvas(Canvas canvas) {
    this.canvas = canvas;
  }

  public Canvas getCanvas() {
    return this.canvas;
  }

  public void paint(Graphics dst) {
    dst.setColor(this.backgroundColor);
    if (this.backgroundImage == null) {
      if (this.fillBackground) {
        dst.fillRect(dst.getClipX(),dst.getClipY(),dst.getClipWidth(),dst.getClipHeight());
      }
    } else {
      // Centres the background image on the canvas, so a canvas must be set first.
      int posx = this.canvas.getWidth()/2-this.backgroundImage.getWidth()/2;
      int posy = this.canvas.getHeight()/2-this.backgroundImage.getHeight()/2;
      dst.drawImage(this.backgroundImage, posx, posy, Graphics.TOP | Graphics.LEFT);
    }

    try {
      int count = this.children.size();

      for (int i = 0; i < count; ++i) {
        Node sprite = (Node) this.children.elementAt(i);
        // Nodes with a parent are skipped here; only nodes without one are painted directly.
        if (!sprite.isActive() || sprite.hasParent())
          continue;
        sprite.paint(dst);
      }
    } catch (Exception exc) {
      return;
    }
  }

  public void addChild(Node sprite) {
    this.children.addElement(sprite);
  }

  public void removeChild(Node sprite) {
    this.children.removeElement(sprite);
  }

  public void pointerReleased(int absX, int absY) {
    // Walks backward so that later-added nodes, which are painted on top, get the event first.
    for (int i = this.children.size() - 1; i >= 0; --i) {
      if (((Node) this.children.elementAt(i)).handlePointerReleased(absX, absY)) {
        return;
      }
    }
  }

  public void pointerPressed(int absX, int absY) {
    for (int i = this.children.size() - 1; i >= 0; --i) {
      Node sprite = (Node) this.children.elementAt(i);
      if (sprite.handlePointerPressed(absX, absY)) return;
    }
  }

  public void keyPressed(int key_code) {
    for (int i = this.children.size() - 1; i >= 0; --i) {
      Node sprite = (Node) this.children.elementAt(i);
      if (sprite.handleKeyPressed(key_code)) return;
    }
  }

  public void keyReleased(int key_code) {
    for (int i = this.children.size() - 1; i >= 0; --i) {
      Node sprite = (Node) this.children.elementAt(i);
      if (sprite.handleKeyReleased(key_code)) return;
    }
  }

  public boolean isShown() {
    if (this.canvas == null) {
      return false;
    }

    return this.canvas.isShown();
  }

  /**
   * Without a canvas, the raw key code is returned as the game action.
   */
  public int getGameAction(int key_code) {
    if (this.canvas == null) {
      return key_code;
    }

    return this.canvas.getGameAction(key_code);
  }

  public void clearChildren() {
    this.children.removeAllElements();
  }

  public void repaint() {
    if (this.canvas != null) {
      // serviceRepaints makes the pending paint finish before this returns.
      this.canvas.repaint();
      this.canvas.serviceRepaints();
    }
  }

}
