/*
 * Singleton that shows the game-over picture on the canvas's current scene and then ends the
 * program. showGameOver empties the scene, sets the picture as background, repaints at once, waits
 * 1.3 seconds, closes the save store and destroys the midlet.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * 本段代码是游戏结束界面类
 * 
 *  */
public class GameOverScreen {
    private static GameOverScreen instance = null;

    private GameCanvas canvas = null;
    private WidgetContainer scene = null;

    private GameOverScreen(GameCanvas canvas) {
        this.canvas = canvas;
        scene = canvas.getScene();
    }

    /**
     * 显示游戏结束界面, 然后退出程序
     * */
    public void showGameOver() {
        Image gameover = ImageUtil.loadImage("/images/gameover");
        scene.clearChildren();
        scene.backgroundImage = gameover;
        canvas.refresh();

        ImageUtil.sleep(1300);

        SaveStore.closeStore();
        GameScreen.midlet.notifyDestroyed();
    }

    /**
     * 获取Instance实例.
     * 
     *@param canvas GameCanvas
     * @return GameOverScreen
     */
    public static GameOverScreen getInstance(GameCanvas canvas) {
        // Only the first call's canvas and its scene are kept; the argument of later calls is
        // ignored.
        if (GameOverScreen.instance == null) {
            GameOverScreen.instance = new GameOverScreen(canvas);
        }
        return GameOverScreen.instance;
    }
}
