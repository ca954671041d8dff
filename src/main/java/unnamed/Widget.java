/*
 * Base for screen elements that form a tree. Each widget stores its offset from its parent, or
 * from the scene when it has none, plus a size, flags and a list of child nodes. Pointer events
 * pass down the tree, with coordinates made local one level at a time, and key events match a
 * per-widget key code. Painting draws the widget's image and then every active child. Coordinate
 * conversions return one shared Point per widget, so callers must read it before the next
 * conversion.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 带有一个负责绘制,处理输入和容纳子组件的表示层对象被称为一个"widget"或窗口组件. 窗口组件,即可以是一个行为如同按钮的简单单体,也可以是作为另一个组件的容器.
 * 
 */
public abstract class Widget implements Node {
    /**
     * 窗口组件的渲染图片, 绘制在组件的左上角.
     */
    public Image image;
    /**
     * 这个窗口相对父窗口组件或者是整个UI视图(展示/显示器)的x坐标(取值:0~SCREENWIDTH)
     */
    public int localX;
    /**
     * 这个窗口相对父窗口组件或者是整个UI视图(展示/显示器)的y坐标(取值:0~SCREENHEIGHT).左上角是原点.(坐标:0,0)
     */
    public int localY;
    /**
     * 窗口组件的宽度
     */
    public int width;
    /**
     * 窗口组件的高度
     */
    public int height;
    /**
     * 原始X坐标位置--这个数字用于指定根据它父组件的一个窗口组件的原始X位置.
     */
    public int originX;
    /**
     * 原始Y坐标位置--这个数字用于指定根据它父组件的一个窗口组件的原始Y位置.
     */
    public int originY;
    /**
     * 原始宽度
     */
    public int originWidth;
    /**
     * 原始高度
     */
    public int originHeight;

    /**
     * 这个组件容纳的子组件列表
     */
    public Vector children;
    /**
     * 无效标志-表明这个组件应该被重绘.
     */
    public boolean invalidated;
    /**
     * 可用标志-表明组件是否接受输入事件
     */
    public boolean enabled;
    /**
     * 可视化标志
     */
    public boolean visible;
    /**
     * 组件所在的WidgetContainer场景.
     */
    public WidgetContainer scene;
    /**
     * 当keyCode被关联到窗口组件上,表明组件应当响应某些特定的键盘事件.
     */
    public int keyCode;
    private boolean dragging;
    private Point tmpPoint;

    private Widget parent;
    private NodeListener listener;
    private boolean repaintOnChange;

    public Widget(int x, int y, int w, int h, WidgetContainer scene,
	    Widget parent) {
	children = new Vector();
	invalidated = false;
	// Default key code; a key event notifies the listener only when its code equals keyCode.
	keyCode = 0xFFFF;
	dragging = false;
	tmpPoint = new Point(0, 0);
	this.parent = null;
	listener = null;
	repaintOnChange = true;

	enabled = true; // 默认可用
	visible = true; // 默认可见,如果需要的话可以通过修改这个标识来隐藏这个组件
	localX = x;
	localY = y;
	width = w;
	height = h;
	this.scene = scene;
	this.parent = parent;
	// Registration happens here, so a widget built with a null parent needs a non-null scene.
	if (this.parent == null) {
	    // add to scene
	    this.scene.addChild(this);
	} else {
	    parent.addChild(this);
	}
	// Nothing shown here changes the origin fields after construction; they keep the first
	// geometry.
	originX = x;
	originY = y;
	originWidth = w;
	originHeight = h;
    }

    /**
     * Builds a widget with no tree and no scene; attach must come before repaint, setEnabled, show
     * or hide, which read scene.
     */
    public Widget(int x, int y, int w, int h) {
	children = new Vector();
	invalidated = false;
	keyCode = 0xFFFF;
	dragging = false;
	tmpPoint = new Point(0, 0);
	parent = null;
	listener = null;
	repaintOnChange = true;
	enabled = true;
	visible = true;
	localX = x;
	localY = y;
	width = w;
	height = h;
    }

    /**
     * 当一个窗口组件要被添加到一个WidgetContainer场景中时调用这个方法.
     */
    public void attach(WidgetContainer screen) {
	scene = screen;
	scene.addChild(this);
    }

    /**
     * 返回给定的本地坐标是否位于这个组件区域内
     */
    public boolean contains(int x, int y) {
	return Widget.pointInRect(x, y, 0, 0, width, height);
    }

    /**
     * 测试检查指针(如笔)是否在这个组件上抬起
     */
    public boolean handlePointerReleased(int x, int y) {
	if (!enabled || !visible) {
	    // 不可用或不可见的组件不处理输入
	    return false;
	}

	// Example: with localX 10, a release at x 25 in parent space becomes 15 here and is tested
	// against 0 to width - 1.
	Point pt = this.toLocal(x, y);
	if (contains(pt.x, pt.y)) {
	    int cc = children.size();
	    // 先让子组件处理
	    for (int i = 0; i < cc; ++i) {
		if (((Node) children.elementAt(i)).handlePointerReleased(
			pt.x, pt.y)) {
		    return true;
		} // if
	    } // for

	    // 子组件都未处理, 由这个组件处理
	    invalidate();
	    return true;
	}
	// this widget didn't handle the strike
	return false;
    }

    public abstract boolean handlePointerPressed(int x, int y);

    /**
     * Sets the flag once; while it stays set, later calls request nothing.
     */
    public void invalidate() {
	if (!enabled || !visible) {
	    return;
	}
	if (!invalidated) {
	    invalidated = true;
	    /* 确保下个paint会发生. */
	    if (repaintOnChange) {
		repaint();
	    }
	}
    }

    /**
     * 测试检测key event是否由这个组件或其子组件处理
     */
    public boolean handleKeyPressed(int eventKey) {
	if (!enabled || !visible) {
	    // 不可用或不可见的组件不处理输入
	    return false;
	}

	// The widget's own key is checked before its children's, so a parent with the same key code
	// shadows them.
	if (keyCode == eventKey) {
	    // 按键与本组件关联, 通知监听器
	    notifyListener();
	    return true;
	}
	// examine sub components to see if they handled the strike
	int cc = children.size();
	for (int i = 0; i < cc; ++i) {
	    if (((Node) children.elementAt(i)).handleKeyPressed(eventKey)) {
		return true;
	    }
	}
	// this widget doesn't handle the strike
	return false;
    }

    public boolean handleKeyReleased(int key) {
	return false;
    }

    public void notifyListener() {
	if (listener != null) {
	    listener.onAction(this);
	}
    }

    /**
     * 在负责给定图片处理器中绘制出组件.其可见子节点的paint()方法将被调用.
     * 
     * @param graphics
     *            绘制用的Graphics
     */
    public void paint(Graphics graphics) {
	if (!visible) {
	    return;
	}
	if (image != null) {
	    graphics.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	int cc = children.size();
	for (int i = 0; i < cc; ++i) {
	    Node child = (Node) children.elementAt(i);
	    // Children paint with the same Graphics and place themselves, as Button does with its
	    // screen position.
	    if (child.isActive()) {
		child.paint(graphics);
	    }
	}
    }

    /**
     * Returns the listener being replaced, or null, so a caller can put it back.
     */
    public NodeListener setListener(NodeListener listener) {
	NodeListener tmp = this.listener;
	this.listener = listener;
	return tmp;
    }

    public void repaint() {
	// Skipped while the scene is off screen; scene must be set.
	if (!scene.isShown()) {
	    return;
	}

	repaintRegion(0, 0, width, height);
    }

    public void repaintRegion(int x, int y, int w, int h) {
	// 只换算屏幕坐标, 不发出重绘请求
	toScreen(x, y);
    }

    /**
     * 当绘制一个窗口组件的时候,检查它是否有被交叉至一个给定的Graphics对像clip bounds.
     */
    public boolean isInClip(Graphics g) {
	Point pt = this.getScreenPosition();
	// Compares the clip with the widget's screen rectangle, not its local one.
	return Widget.rectsOverlap(g.getClipX(), g.getClipY(), g.getClipWidth(),
		g.getClipHeight(), pt.x, pt.y, width, height);
    }

    /**
     * Returns early when unchanged, so no repaint is requested.
     */
    public void setEnabled(boolean enabled) {
	if (this.enabled == enabled) {
	    return;
	}

	this.enabled = enabled;
	repaint();
    }

    public boolean isEnabled() {
	return enabled;
    }

    public Point getScreenPosition() {
	return toScreen(0, 0);
    }

    /**
     * 转化给定的: 相应组件(节点)位置,传递坐标至屏幕坐标*/
    public Point toScreen(int x, int y) {
	// Offsets add up along the parent chain. A child at (5, 5) in a root parent at (10, 20) maps
	// (0, 0) to (15, 25). The parent's point is read at once because its next conversion reuses
	// it.
	if (parent != null) {
	    Point ptAbsParent = parent.toScreen(localX, localY);
	    tmpPoint.x = x + ptAbsParent.x;
	    tmpPoint.y = y + ptAbsParent.y;
	} else {
	    tmpPoint.x = x + localX;
	    tmpPoint.y = y + localY;
	}
	return tmpPoint;
    }

    /**
     * 转换给定的: 指定屏幕坐标,为相应组件(节点)位置坐标*/
    public Point toLocal(int x, int y) {
	// Subtracts only this widget's own offset. This turns parent coordinates into local ones,
	// which is how handlePointerReleased hands points down to children.
	tmpPoint.x = x - localX;
	tmpPoint.y = y - localY;
	return tmpPoint;
    }

    public void setRepaintOnChange(boolean enabled) {
	repaintOnChange = enabled;
    }

    public void show() {
	if (visible) {
	    return;
	}

	visible = true;
	repaint();
    }

    public void hide() {
	if (!visible) {
	    return;
	}

	visible = false;
	repaint();
    }

    /**
     * Visibility alone decides whether a parent paints this node.
     */
    public boolean isActive() {
	return visible;
    }

    public boolean hasParent() {
	if (parent == null) {
	    return false;
	} else {
	    return true;
	}
    }

    public void addChild(Node screen) {
	children.addElement(screen);
    }

    public void removeChild(Node screen) {
	children.removeElement(screen);
    }

    /**
     * parent and scene stay referenced, so reattach can return the widget to the same owner.
     */
    public void detach() {
	if (parent != null) {
	    parent.removeChild(this);
	} else {
	    scene.removeChild(this);
	}

	visible = false;
	repaint();
    }

    /**
     * detach runs first so the widget is not listed twice. It ends up last among its siblings,
     * painted after the others and offered pointer events after them.
     */
    public void reattach() {
	this.detach();

	if (parent != null) {
	    parent.addChild(this);
	} else {
	    scene.addChild(this);
	}

	visible = true;
	repaint();
    }

    public void setKeyCode(int keyCode) {
	this.keyCode = keyCode;
    }

    public static boolean pointInRect(int ptx, int pty, int x, int y, int w,
	    int h) {
	// Half-open: a 10-wide rectangle at x 0 holds 0 to 9, so x 10 is outside.
	return ptx >= x && pty >= y && ptx < x + w && pty < y + h;
    }

    public static boolean rectsOverlap(int x1, int y1, int w1, int h1,
	    int x2, int y2, int w2, int h2) {
	// True when the rectangles share a pixel: their spans overlap on both axes, as in a cross
	// where no corner of one lies inside the other. Right and bottom edges are excluded.
	return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
    }

}
