package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 本类是在节点发出消息前延迟提供计时器
 */
public class DelayTimer implements
	Node {
    public WidgetContainer scene;
    private NodeListener listener;
    private long startTime = 0;
    private long delayMs;
    private boolean running = true;

    /**
     * 构造函数初始化WidgetContainer场景,延迟时间.
     * 
      * @param scene
     *            WidgetContainer
     * @param delayMs
     *            long
     */
    public DelayTimer(WidgetContainer scene, long delayMs) {
        this.scene = scene;
        this.scene.addChild(this);
        this.delayMs = delayMs;
    }

  
    /**
     * The delay is checked only when paint is called, so it fires on the first paint after it has
     * elapsed.
     */
    public void paint(Graphics graphics) {
        // 未运行时不断重置开始时间
        if (!running) {
            startTime = System.currentTimeMillis();
            return;
        } 

        // 第一次绘制时记录开始时间
        if (startTime == 0) {
            // 0 means not started. The clock starts at the first paint, not at construction.
            startTime = System.currentTimeMillis();
        } else {
        	
            // 检查经过时间是否已经过了.
            if ((System.currentTimeMillis() - startTime) >= delayMs) {
                // 时间到, 移除自身并通知监听器
                notifyScene();
                // Removed from the scene before the listener runs, so it fires once when scene is
                // set.
                notifyListener();
            } 
        } 
    }

  
    /**
     * Always active and never has a parent. Only removal from the scene stops it.
     */
    public boolean isActive() {
        return true;
    }

 
    public boolean hasParent() {
        return false;
    }


    public boolean handleKeyPressed(int keyCode) {
        return false;
    }


    public boolean handleKeyReleased(int keyCode) {
        return false;
    }


    /**
     * Returns the listener just set, unlike Widget.setListener, which returns the previous one.
     */
    public NodeListener setListener(NodeListener listener) {
        this.listener = listener;
        return listener;
    }

 
 /**
  * 通知场景移除这个节点.     */
    public void notifyScene() {
        if (scene != null) {
            scene.removeChild(this);
        } 
    }


    /**
     * 计时器不处理指针事件
     * @param x
     *            int
     * @param y
     *            int
     * @return boolean
     */
    public boolean handlePointerReleased(int x, int y) {
        return false;
    }

  
    public boolean handlePointerPressed(int x, int y) {
        return false;
    }

    // ---- Private methods ----------------------------------------------
    /**
     * 延迟时间到达后通知监听器. The listener runs once the current paint has returned, so what it
     * paints and waits on, such as the splash pictures, reaches the screen.
     */
    private void notifyListener() {
        if (listener != null) {
            GameScreen.context.display.callSerially(new Runnable() {
                public void run() {
                    listener.onAction(DelayTimer.this);
                }
            });
        } 
    }

}
