package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageButton extends Widget {

	private Image image=null;
	private Image pressedImage=null;
	
	// Construct button appearance from an image
	public ImageButton(int x, int y, int w, int h,WidgetContainer root, Widget parent,Image image) {
		super(x,y,w,h,root,parent);
		this.image=image;
		setRepaintOnChange(false);
	}

	public void setImage(Image image) {
		this.image=image;
	}
	
	public Image getImage() {
		return image;
	}
	
	/**
	 * A disabled button shows pressedImage when one is set; with no image, nothing is drawn. The
	 * image is anchored at its top-left corner at the screen position.
	 */
	public void paint(Graphics g) {
		Point p=getScreenPosition();
		// Paint image
		if (!isEnabled() && pressedImage!=null) {
			g.drawImage(pressedImage,p.x,p.y,Graphics.LEFT | Graphics.TOP);
		} else if (image!=null) {
			g.drawImage(image,p.x,p.y,Graphics.LEFT | Graphics.TOP);
		} else {
			g.setColor(0);
		}
	}
	
	/**
	 * Converts to local coordinates before the bounds test, and notifies here, where the scene
	 * hands on the stylus lift.
	 */
	public boolean handlePointerReleased(int x, int y) {
		if (enabled && visible) {
			Point p = toLocal(x,y);
			x=p.x; y=p.y;
			if (contains(x,y)) {
				notifyListener();
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Consumes presses inside the bounds without notifying.
	 */
	public boolean handlePointerPressed(int x, int y) {
		if (enabled && visible) {
			Point p = toLocal(x,y);
			x=p.x; y=p.y;
			if (contains(x,y)) {
				return true;
			} else {
				return false;	
			}
		} else {
			return false;
		}
	}

	public boolean handleKeyReleased(int e) {
		return false;
	}
	
}
