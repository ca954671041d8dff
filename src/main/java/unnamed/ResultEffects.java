/*
 * Plays the end-of-round screen. A win shows a picture under a 4x4 grid of covering tiles, with
 * one more tile uncovered on each win; a loss shows a drawn message panel. Images and tile order
 * are loaded once into static fields by the singleton constructor, and the round counter is static
 * as well, so setRound can restore progress. Both effects put their image in the scene background,
 * repaint, block the calling thread with a sleep, then replace the background with a solid colour.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 结果显示特效类(单例)
 * 
 */
public class ResultEffects {
    private static int round = 0;
    private static int[] pieceOrder = null;
    private static Image beautyImage = null;
    private static Image hideImage = null;

    private static ResultEffects instance = null;

    private ResultEffects() {
	loadImages();
	loadOrder();
    }

    /**
     * 选择播放用户胜负的特效...
     * @param scene
     *            WidgetContainer
     * @param success
     *            boolean
     * */
    public void playEnding(WidgetContainer scene, boolean success) {
	if (success) {
	    playWin(scene);
	} else {
	    playLose(scene);
	}
    }

    /**
     * 加载图片
     * */
    private void loadImages() {
	if (beautyImage == null) {
	    beautyImage = ImageUtil.loadImage("/images/beauty");
	} // if
	if (hideImage == null) {
	    hideImage = ImageUtil.loadImage("/images/prettyhide");
	} // if
    }

    private void loadOrder() {
	if (pieceOrder == null) {
	    pieceOrder = ImageUtil.shuffleIndices(16, 0);
	} // if
    }

    /**
     * 玩家胜利时的特效
     * @param scene WidgetContainer
     * */
    private void playWin(WidgetContainer scene) {
	// 创建给定的影像.
	int[] order = nextOrder();

	Image temp = Image.createImage(beautyImage.getWidth(), beautyImage
		.getHeight());
	temp.getGraphics().drawImage(beautyImage, 0, 0,
		Graphics.TOP | Graphics.LEFT);

	// Tile n covers column n % 4 and row n / 4, so tile 6 is drawn at x = 2 * hideWidth, y = 1 *
	// hideHeight.
	for (int i = 0; i < order.length; i++) {
	    temp.getGraphics().drawImage(hideImage,
		    (order[i] % 4) * hideImage.getWidth(),
		    (order[i] / 4) * hideImage.getHeight(),
		    Graphics.TOP | Graphics.LEFT);
	} // for

	// show the newly created image.
	scene.backgroundImage = temp;
	scene.repaint();
	ImageUtil.sleep(2300);
	scene.backgroundImage = null;
	scene.backgroundColor = 0x1DD913;

    }

    /**
     * 显示玩家失败画面
     * @param scene WidgetContainer
     * */
    private void playLose(WidgetContainer scene) {
	scene.repaint();
	Image still = ImageUtil.loadImage("/images/icon");

	// The panel is the canvas's full size; it is filled through the clip rectangle, which for a
	// new mutable image spans the whole image.
	Image temp = Image.createImage(scene.getCanvas().getWidth(),
		scene.getCanvas().getHeight());
	Graphics g = temp.getGraphics();
	g.setColor(0xBD53D0);
	g.fillRect(g.getClipX(), g.getClipY(), g.getClipWidth(), g
		.getClipHeight());
	g.drawImage(still, 20, 20, Graphics.TOP | Graphics.LEFT);
	g.setColor(0x412E38);
	g.drawString("哈哈! 输了!", 20, 60, Graphics.TOP | Graphics.LEFT);
	g.drawString("要加油哦!", 20, 90, Graphics.TOP | Graphics.LEFT);

	scene.backgroundImage = temp;
	scene.repaint();
	ImageUtil.sleep(1000 * 3);
	scene.backgroundImage = null;
	scene.backgroundColor = 0x1DD913;
    }

    /**
     * 返回本轮仍需遮挡的拼图块序号
     * @return int[]
     * */
    private int[] nextOrder() {
	// round is incremented before copying, so the first win skips pieceOrder[0] and leaves 15
	// tiles covered; after the third win, 13 remain.
	ResultEffects.round++;
	int[] order = new int[16 - round];
	// 每轮少遮挡一块拼图
	System.arraycopy(pieceOrder, round, order, 0, order.length);
	return order;
    }

    /**
     * 获的实例
     * @return ResultEffects
     * */
    public static ResultEffects getInstance() {
		if (ResultEffects.instance == null) {
		    ResultEffects.instance = new ResultEffects();
		} // if
		return ResultEffects.instance;
	    }

    /**
     * 获取特效的传递量(次数)
     * @return int
     * */
    public static int getRound() {
        return round;
    }

    /**
     * 动态设置次数
     * @param round 
     * int
     * */
    public static void setRound(int round) {
	ResultEffects.round = round;
    }

}
