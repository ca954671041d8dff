/*
 * Contract for on-screen elements that report whether they are active and attached, paint
 * themselves with a Graphics, and handle key and pointer events.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Key and pointer handlers each return a boolean result.
 */
public interface Node {

    boolean isActive();

    boolean hasParent();

    boolean handleKeyPressed(int keycode);

    boolean handleKeyReleased(int keycode);

    void paint(Graphics graphics);

    boolean handlePointerReleased(int x, int y);

    boolean handlePointerPressed(int x, int y);
}
