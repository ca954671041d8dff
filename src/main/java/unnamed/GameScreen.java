/*
 * Base for full-screen widgets: the constructor sizes the widget to the canvas, attaches a fresh
 * root container, fills it with getBackground() or a fixed colour, and makes that container the
 * canvas scene. The static fields carry state that Main sets for all screens.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * 供Widget使用的基础显示界面，提供了一些基本功能，以及对Midlet和画布的简单访问。
 */
public abstract class GameScreen extends Widget {
	/**
	 * 界面显示所用的数据。
	 */
	public static DisplayHolder context;

	/**
	 * 图像等资源是否已加载完毕。
	 */
	public static boolean ready = false;

	public static MIDlet midlet;

	/**
	 * 是否静音。
	 */
	public static boolean soundMuted = false;

	/**
	 * 界面的根容器。
	 */
	public WidgetContainer layer;

	/**
	 * 画布，当前的显示界面。
	 */
	public GameCanvas canvas;

	public GameScreen(GameCanvas canvas) {
		super(0, 0, canvas.getWidth(), canvas.getHeight());
		this.canvas = canvas;

		layer = new WidgetContainer();
		this.attach(layer);
		// getBackground runs inside this constructor, before a subclass's field initializers, so
		// overrides must not rely on instance fields.
		if (getBackground() != null) {
			layer.backgroundImage = getBackground();
		} else {
			layer.backgroundColor = 0x1DD913;
		}

		this.canvas.setScene(layer);
	}

	public boolean handleKeyReleased(int keyCode) {
		return false;
	}

	public boolean handleKeyPressed(int keyCode) {
		return false;
	}

	public boolean handlePointerPressed(int x, int y) {
		return false;
	}

	public Image getBackground() {
		return null;
	}
}
