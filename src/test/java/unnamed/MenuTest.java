/*
 * Works through the main menu from a fresh start: the splash and menu, moving the pick with arrow
 * keys, help, the sound list, and how a menu item paints under a narrow clip. a runs first, while
 * seenBackground still holds the last picture that startMidlet saw.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The jobs of the main menu; each test begins and ends on it. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest extends Phone {

	@Test
	public void a_startShowsTheSplashesThenTheMenuOfFiveItems() {
		assertEquals("the last splash, open.png", 0xCC6633, colour(seenBackground));
		assertSame(midlet.canvas, display().getCurrent());
		assertEquals(5, menuGrid().getItemCount());
	}

	@Test
	public void b_arrowKeysMoveThePickAndATapPicksLikeTheConfirmKey() {
		// From pick 0, DOWN twice gives 2; UP three times then goes to 1, 0 and round to 4.
		gameKey(Canvas.DOWN);
		gameKey(Canvas.DOWN);
		assertEquals(2, menuGrid().getSelectedIndex());
		gameKey(Canvas.UP);
		gameKey(Canvas.UP);
		gameKey(Canvas.UP);
		assertEquals("the pick wraps round", 4, menuGrid().getSelectedIndex());
		// DOWN three times from 4 wraps through 0 and 1 to 2, the help item that the confirm key
		// then opens.
		gameKey(Canvas.DOWN);
		gameKey(Canvas.DOWN);
		gameKey(Canvas.DOWN);
		key(midlet.canvas.getConfirmKey());
		waitFor("help from the confirm key", () -> display().getCurrent() instanceof Form);
		backToMenu();

		tap(menuGrid().items[2]);
		waitFor("help from a tap", () -> display().getCurrent() instanceof Form);
		backToMenu();
	}

	@Test
	public void c_helpShowsAndItsBackCommandReturnsToTheMenu() {
		tap(menuGrid().items[2]);
		waitFor("the help form", () -> display().getCurrent() instanceof Form);
		assertEquals("游戏帮助", display().getCurrent().getTitle());
		command("返回");
		waitFor("the menu", () -> display().getCurrent() == midlet.canvas);
		assertTrue(screen() instanceof MenuScreen);
	}

	@Test
	public void d_soundListMutesWithItsSecondItemAndUnmutesWithItsFirst() {
		tap(menuGrid().items[3]);
		waitFor("the sound list", () -> display().getCurrent() instanceof SoundMenu);
		// DOWN moves to the list's second item and FIRE picks it; on the second visit FIRE alone
		// picks the first item, where the pick begins.
		gameKey(Canvas.DOWN);
		gameKey(Canvas.FIRE);
		waitFor("the canvas", () -> display().getCurrent() == midlet.canvas);
		assertTrue(GameScreen.soundMuted);

		tap(menuGrid().items[3]);
		waitFor("the sound list", () -> display().getCurrent() instanceof List);
		gameKey(Canvas.FIRE);
		waitFor("the canvas", () -> display().getCurrent() == midlet.canvas);
		assertFalse(GameScreen.soundMuted);
	}

	@Test
	public void e_aMenuItemPaintsWhereATallNarrowClipCrossesIt() {
		Button item = menuGrid().items[0];
		Point at = item.getScreenPosition();
		int x = at.x + item.width / 2, y = at.y + item.height / 2;
		// A new mutable image starts white, so a pixel still white at the item's centre means the
		// item drew nothing there.
		Image image = Image.createImage(176, 176);
		Graphics g = image.getGraphics();
		// The clip is 2 px wide through the item's centre and runs 5 px past its top and bottom,
		// so clip and item cross like a plus sign.
		g.setClip(x, at.y - 5, 2, item.height + 10);
		item.paint(g);
		int[] pixel = new int[1];
		image.getRGB(pixel, 0, 1, x, y, 1, 1);
		assertNotEquals("no corner of either lies in the other", 0xFFFFFF, pixel[0] & 0xFFFFFF);
	}
}
