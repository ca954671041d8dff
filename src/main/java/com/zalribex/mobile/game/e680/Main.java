/*
 * Boots the game: the constructor gets the Display, builds the canvas with its root container, the
 * help screen and the card images, then marks resources ready. startApp publishes the display and
 * this MIDlet through GameScreen's static fields, opens the save store and registers this object
 * on a DelayTimer. Its onAction callback shows the splash images and then opens the main menu.
 */
package com.zalribex.mobile.game.e680;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.Card;
import unnamed.DelayTimer;
import unnamed.DisplayHolder;
import unnamed.GameCanvas;
import unnamed.GameScreen;
import unnamed.HelpScreen;
import unnamed.ImageUtil;
import unnamed.MenuController;
import unnamed.MenuScreen;
import unnamed.Node;
import unnamed.NodeListener;
import unnamed.SaveStore;
import unnamed.WidgetContainer;

public class Main extends MIDlet implements NodeListener {
	/*---- 定义基本控件 ----*/
	public GameCanvas canvas = null; // 画布

	public WidgetContainer layer = null; // 界面控件容器

	private Display display = null; // 程序界面的显示对象

	public Main() {

		init(); // 初始化游戏

	}

	public void onAction(Node obj) {
		showLogos(); // 显示游戏片头
		new MenuScreen(canvas); // 转入游戏主菜单
	}

	public void initScreens() {
		// 初始化主画布
		canvas = new GameCanvas();
		canvas.setDisplay(display);

		// 建立界面控件容器，并添加到画布
		layer = new WidgetContainer();
		canvas.setScene(layer);

		// 显示画布
		display.setCurrent(canvas);

		// 创建帮助界面
		MenuController.helpScreen = new HelpScreen(canvas);

		// 加载图像，并启动游戏
		Card.loadImages();
		GameScreen.ready = true;
	}

	public void startApp() throws MIDletStateChangeException {
		initContext(); // 初始化游戏界面数据
		SaveStore.openStore();
		// onAction is the NodeListener callback registered here, so the splash sequence and the
		// menu start through it rather than directly from startApp.
		new DelayTimer(layer, 25L).setListener(this);
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
	}

	private void init() {
		display = Display.getDisplay(this); // 获得显示对象，并初始化显示参数
		initScreens();
	}

	private void initContext() {
		DisplayHolder holder = new DisplayHolder();
		holder.display = display;
		GameScreen.context = holder;
		GameScreen.midlet = this;
	}

	private void showLogos() {
		showSplash("logo1", 1000);
		showSplash("logo2", 500);
		showSplash("open", 500);
	}

	/**
	 * Redraws and then blocks the calling thread for sleepTime ms; the three calls in showLogos
	 * add up to 2000 ms.
	 */
	private void showSplash(String name, int sleepTime) {
		layer.backgroundImage = ImageUtil.loadImage("/images/" + name);
		canvas.refresh();
		ImageUtil.sleep(sleepTime);
	}

}
