/*
 * Button widget sized to one sprite frame that draws the sprite at its screen position and fires
 * its listener when a pointer release lands inside it. A press inside only reports that it was
 * handled. Notification waits for the release, so moving off the button before lifting gives no
 * action. Painting picks upFrame when enabled and downFrame when disabled, then moves the sprite
 * to the button before drawing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/*
 * 按钮组件: 用精灵图的帧绘制自身, 被点中时通知监听器.
 * */
public class Button extends Widget {
	public SpriteSheet sprite;
	public int upFrame = 0;
	public int downFrame = 0;
	
	public Button(int x,int y,WidgetContainer scene,Widget parent,SpriteSheet sprite){
        super(x, y, sprite.getFrameWidth(), sprite.getFrameHeight(),scene,parent);
        this.sprite=sprite;
	}

	@Override
	public boolean handlePointerPressed(int x, int y) {
		if(!enabled||!visible){
			return false;
		}
		
		// Incoming coordinates are in the parent's space, and toLocal removes only this button's
		// own offset.
		Point ptLocal=toLocal(x, y);
		return contains(ptLocal.x, ptLocal.y);
	}

	@Override
	public boolean handlePointerReleased(int x, int y) {
		if(!enabled||!visible){
			return false;
		}
		
		Point ptLocal=toLocal(x, y);
		if(contains(ptLocal.x, ptLocal.y)){
			notifyListener();
			return true;
		}
		
		return false;
	}
	
	public void setUpFrame(int frame) {
	        upFrame = frame;
	}
	
	public void setDownFrame(int frame) {
        downFrame = frame;
	}

	public boolean handleKeyReleased(int key) {
		return false;
	}

	@Override
	public void paint(Graphics graphics) {
		if (!this.isInClip(graphics)) {
			return;
		}
		
		this.updateFrame();
		this.paintContent(graphics);
	}

	/**
	 * 详细的窗口组件内容绘制取自于: 窗口组件的绝对位置
	 * @param graphics 绘制用的Graphics
	 */
	public void paintContent(Graphics graphics) {
		Point ptAbs=this.getScreenPosition();
		sprite.setPosition(ptAbs.x, ptAbs.y);
		sprite.paint(graphics);
	}

	/**
	 * 决定着当前图片的按钮的显示框.
	 */
	public void updateFrame() {
		if(this.enabled){
			sprite.setFrame(upFrame);
		}else{
			sprite.setFrame(downFrame);
		}
		
	}

}
