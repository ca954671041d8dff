package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * 游戏画布: 把绘制和输入事件转交给当前场景, 并用后台线程定时重绘.
 */
public class GameCanvas extends Canvas implements Runnable {

	private WidgetContainer scene;
	private Thread thread;
	private SelectionListener inputHandler;
	private Display display;

	/**
	 * 设置使用的Display对象.
	 */
	public void setDisplay(Display display) {
		this.display = display;
	}

	/**
	 * 指针抬起时, 转交给场景和输入处理器.
	 */
	public void pointerReleased(int x, int y) {
		scene.pointerReleased(x, y);
		// 当有感兴趣的监听器出现在游戏的模型中时会通知他们.
		if (inputHandler != null) {
			inputHandler.onSelectionConfirmed(x, y);
		} // if
	}

	/**
	 * MIDP Canvas的按键按下处理程序.
	 * @param keyCode
	 */
	public void keyPressed(int keyCode) {
		scene.keyPressed(keyCode);
	}

	/**
	 * MIDP Canvas实施的键盘处理程序.
	 * @param keyCode
	 */
	public void keyReleased(int keyCode) {
		scene.keyReleased(keyCode);
	}

	/**
	 * MIDP Canvas的键盘处理程序.
	 * @param keyCode
	 */
	public void keyRepeated(int keyCode) {
	}

	/**
	 * 动画播放
	 */
	public void run() {

		// Ends once hideNotify clears thread or showNotify replaces it, after the current sleep.
		// Repaints every 200 ms, about 5 per second.
		while (thread == Thread.currentThread()) {
			repaint();
			ImageUtil.sleep(200);
		}

	}

	/**
	 * 绘制当前场景
	 *
	 * @param g
	 *            Graphics
	 */
	public void paint(Graphics g) {
		// With no scene, nothing is drawn.
		if (scene != null) {
			scene.paint(g);
		}
	}

	public WidgetContainer getScene() {
		return scene;
	}

	public Display getDisplay() {
		return display;
	}

	/**
	 * 设置当前渲染(需要)的模块
	 * @param scene
	 *            WidgetContainer
	 *         *
	 */
	public void setScene(WidgetContainer scene) {
		// The old scene is unlinked before the new one is linked, so only one scene points at this
		// canvas.
		if (this.scene != null) {
			this.scene.setCanvas(null);
		}
		this.scene = scene;
		if (this.scene != null) {
			this.scene.setCanvas(this);
		}
	}

	/**
	 * 返回视图宽度字段的值
	 * @return int
	 */
	public int getViewWidth() {
		return width;
	}

	/**
	 * 返回视图高度字段的值
	 * 
	 * @return int
	 */
	public int getViewHeight() {
		return height;
	}

	/**
	 * 返回确认键(*)的键值. 它不是方向键或FIRE, 软键被命令占用时也能送到keyPressed.
	 * @return int
	 */
	public int getConfirmKey() {
		return KEY_STAR;
	}

	/**
	 * 返回返回键(#)的键值.
	 * @return int
	 */
	public int getBackKey() {
		return KEY_POUND;
	}

	/**
	 * 立即重绘画布.
	 */
	public void refresh() {
		repaint();
		// serviceRepaints blocks until the pending paint has finished.
		serviceRepaints();
	}

	/**
	 * 处理pointerPressed事件..
	 */
	public void pointerPressed(int x, int y) {
		scene.pointerPressed(x, y);
		//* 当有感兴趣的监听器出现在游戏的模型中时会通知他们.
		if (inputHandler != null) {
			inputHandler.onSelectionChanged(x, y);
		}
	}

	/**
	 * 画布隐藏后,停止播放动画.
	 */
	public void hideNotify() {
		thread = null;
	}

	/**
	 * 画布显示时重新开始动画播放.
	 */
	public void showNotify() {
		width = getWidth();
		height = getHeight();
		// Keeps a single animation thread; showNotify while running does nothing.
		if (thread != null) {
			return;
		}
		thread = new Thread(this);
		thread.start();
	}

	private int width = -1982;
	private int height = -1982;
}
