/*
 * Drives the MIDlet as a phone user would. startMidlet runs MicroEmulator headless once; key, tap
 * and command feed input through DisplayAccess; settle and waitFor keep the test thread in step
 * with the emulator's event thread. The state is static and lasts as long as the JVM, so the tests
 * of a class share one MIDlet and its record store. Every wait notes the scene's background
 * picture. get and invoke reach private fields and methods of the game classes by reflection.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.zalribex.mobile.game.e680.Main;

/**
 * Test helper: starts the MIDlet in MicroEmulator's headless mode, once per JVM (surefire forks
 * one JVM per test class), and drives it through the emulator's input path as a player would.
 */
public abstract class Phone {
	static Main midlet;

	/** The last background image that a poll saw on the canvas scene. */
	static volatile Image seenBackground;

	@BeforeClass
	public static void startMidlet() {
		// @BeforeClass runs for each subclass, and the static midlet lets later runs in this JVM
		// reuse the MIDlet already started.
		if (midlet != null) {
			return;
		}
		// The emulator runs on its own thread so that this method can go on to wait, and as a
		// daemon that thread does not keep the JVM alive. The records stay in memory, and the
		// system class loader gives the MIDlet the tests' own classes, so the cast to Main and
		// static fields such as the round refer to it.
		Thread host = new Thread(() -> Headless.main(new String[] { "--rms", "memory",
				"--appclassloader", "system", Main.class.getName() }));
		host.setDaemon(true);
		host.start();
		waitFor("the MIDlet", () -> MIDletBridge.getCurrentMIDlet() instanceof Main);
		midlet = (Main) MIDletBridge.getCurrentMIDlet();
		// Cleared so that seenBackground ends up holding the last splash shown before the menu.
		seenBackground = null;
		waitFor("the main menu", () -> screen() instanceof MenuScreen);
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}

	/** The screen whose root container the canvas shows: its first child. */
	static Object screen() {
		Vector children = midlet.canvas.getScene().children;
		return children.isEmpty() ? null : children.elementAt(0);
	}

	static TableScreen game() {
		return (TableScreen) screen();
	}

	static GameModel model() {
		return (GameModel) get(game(), "gameState");
	}

	static ButtonGrid menuGrid() {
		return (ButtonGrid) midlet.canvas.getScene().children.elementAt(1);
	}

	/** Waits until the emulator's event thread has handled everything queued before. */
	static void settle() {
		// Once the MIDlet has ended, a serial call may never run, so there is nothing to wait for.
		if (MIDletBridge.getCurrentMIDlet() != midlet) {
			return;
		}
		CountDownLatch done = new CountDownLatch(1);
		// callSerially runs after the events queued before it, so the latch opens once those are
		// handled; the loop gives up after 60 s, or as soon as the MIDlet ends.
		display().getDisplay().callSerially(done::countDown);
		try {
			long end = System.currentTimeMillis() + 60000;
			while (!done.await(100, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end
					&& MIDletBridge.getCurrentMIDlet() == midlet) {
				// the MIDlet may end before it gets there
			}
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Polls until the condition holds once the event thread is idle, noting the scene's background
	 * image on the way.
	 */
	static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < end) {
			try {
				// Only a non-null background is kept, so seenBackground still holds the last
				// picture after a screen without one takes over.
				if (midlet != null && midlet.canvas.getScene().backgroundImage != null) {
					seenBackground = midlet.canvas.getScene().backgroundImage;
				}
				if (condition.getAsBoolean()) {
					if (MIDletBridge.getCurrentMIDlet() != midlet) {
						return;
					}
					// A condition met between two queued events may still change, so it counts
					// only if it still holds after settle.
					settle();
					if (condition.getAsBoolean()) {
						return;
					}
				}
				Thread.sleep(20);
			} catch (RuntimeException | InterruptedException e) {
				// the screen is between two states: look again
			}
		}
		fail("timed out waiting for " + what);
	}

	/** The colour of an image's top-left pixel: each placeholder image has its own. */
	static int colour(Image image) {
		int[] pixel = new int[1];
		image.getRGB(pixel, 0, 1, 0, 0, 1, 1);
		// The mask drops the alpha byte and leaves 0xRRGGBB.
		return pixel[0] & 0xFFFFFF;
	}

	/** Presses a key and goes on at once, so that a wait can watch what it shows. */
	static void press(int code) {
		display().keyPressed(code);
		display().keyReleased(code);
	}

	static void key(int code) {
		press(code);
		settle();
	}

	static void gameKey(int action) {
		key(midlet.canvas.getKeyCode(action));
	}

	static void tap(int x, int y) {
		display().pointerPressed(x, y);
		display().pointerReleased(x, y);
		settle();
	}

	/** Taps a widget 2 px inside its top-left corner, where overlapping cards still show. */
	static void tap(Widget widget) {
		Point at = widget.getScreenPosition();
		tap(at.x + 2, at.y + 2);
	}

	/** Runs the command with this label on the shown screen, as its soft key does. */
	static void command(String label) {
		Displayable current = display().getCurrent();
		// getCommands is looked up on Displayable itself, because getDeclaredMethod finds only
		// methods that the named class declares.
		for (Object c : (Vector) invoke(current, Displayable.class, "getCommands")) {
			if (((Command) c).getLabel().equals(label)) {
				display().commandAction((Command) c, current);
				settle();
				return;
			}
		}
		fail("no command " + label + " on " + current);
	}

	/** Opens a game with menu item 0 (new) or 1 (continue) and waits for the table's call grid. */
	static void openGame(int item) {
		tap(menuGrid().items[item]);
		// Until the table is up, the cast in game() throws, and waitFor treats that as not yet.
		waitFor("the call grid", () -> screen() instanceof TableScreen && callGrid() != null
				&& callGrid().visible && game().handCards.length == 17);
	}

	static void newGame() {
		openGame(0);
	}

	/** Waits for the MIDlet to end, and checks that the game-over picture showed on the way. */
	static void waitForGameOver() {
		waitFor("the end of the MIDlet", () -> MIDletBridge.getCurrentMIDlet() != midlet);
		// Callers clear seenBackground first, so only a picture shown on the way out can match.
		assertEquals("gameover.png", 0x602020, colour(seenBackground));
	}

	/** Leaves the game, or the help form, with 返回; from a game it saves the round. */
	static void backToMenu() {
		command("返回");
		waitFor("the menu", () -> screen() instanceof MenuScreen);
	}

	/** Sets the round, then leaves the game with 返回, which saves it. */
	static void saveAndLeave(int round) {
		ResultEffects.setRound(round);
		backToMenu();
	}

	static ButtonGrid callGrid() {
		CallMenu turn = (CallMenu) get(game(), "callMenu");
		return turn == null ? null : turn.itemList;
	}

	/** Picks call n on the grid with a tap, then waits for the player's turn or a new grid. */
	static void call(int n) {
		ButtonGrid grid = callGrid();
		tap(grid.items[n]);
		// The grid is kept from before the tap: a machine's bid brings a different grid, and
		// otherwise the player's turn comes.
		waitFor("the player's turn", () -> model().isResultReady() || callGrid() != grid);
	}

	/** Bids 3, making the player the lord. */
	static void becomeLord() {
		newGame();
		call(3);
		assertTrue(model().getLord() == 0);
	}

	static boolean shown(String field) {
		Widget widget = (Widget) get(game(), field);
		return widget != null && widget.isActive();
	}

	static Object get(Object owner, String name) {
		// getDeclaredField sees only one class's own fields, so the search climbs the superclasses
		// and throws IllegalArgumentException if no class declares the name.
		for (Class type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(owner);
			} catch (NoSuchFieldException e) {
				// declared further up
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		throw new IllegalArgumentException(name);
	}

	static Object invoke(Object owner, Class type, String name) {
		try {
			Method method = type.getDeclaredMethod(name);
			method.setAccessible(true);
			return method.invoke(owner);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
