package Tcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import SyvaRio.CBlock;
import SyvaRio.MainDisplay;

import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the MIDlet as the emulator does, once per test JVM (each test class gets a JVM of its
 * own), and drives it with the default device's key codes. A subclass starts each test at the
 * main menu.
 */
public abstract class MidletRun {
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

	protected static TanYYMIDlet midlet;
	protected static MainDisplay game;

	protected static void launch() {
		Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "Tcommon.TanYYMIDlet"});
		midlet = (TanYYMIDlet) MIDletBridge.getCurrentMIDlet();
		game = midlet.m_maind;
	}

	@BeforeClass
	public static void launchToMenu() {
		launch();
		waitForMenu();
	}

	@Before
	public void backToMenu() {
		toMenu();
	}

	/** Waits for the main menu with its images loaded. */
	protected static void waitForMenu() {
		waitFor(() -> game.m_gamestate == GameScreen.GS_MENU && game.m_imLM_Menu != null && !game.create_lock);
	}

	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			try { Thread.sleep(2); } catch (InterruptedException e) { }
		}
	}

	/** Presses and releases a key once the screen is drawn anew and the game takes keys again. */
	protected static void key(int code) {
		for (int i = 0; i < 2; i++) {
			long frame = game.m_nFrame;
			waitFor(() -> game.m_nFrame != frame);
		}
		waitFor(() -> game.m_key_buffer_cleared);
		game.keyPressed(code);
		game.keyReleased(code);
	}

	/** Back to the main menu, by the soft-key menu's 回主菜单 or from the top five. */
	protected static void toMenu() {
		if (game.m_gamestate == GameScreen.GS_TOP5) {
			key(SOFT_RIGHT);
		} else if (game.m_gamestate != GameScreen.GS_MENU) {
			key(SOFT_LEFT);
			key(UP);
			key(FIRE);
		}
		waitForMenu();
	}

	/** From the main menu: 开始 deals stage 1 under the seed, and FIRE starts the clock. */
	protected static void play(long seed) {
		game.m_random.setSeed(seed);
		key(SOFT_LEFT);
		key(FIRE);
		key(FIRE);
		assertEquals(GameScreen.GS_RUNNING, game.m_gamestate);
	}

	/** Holds an arrow until the cursor is at x, y. */
	protected static void moveTo(int x, int y) {
		hold(RIGHT, LEFT, x, () -> game.m_mouse_posx);
		hold(DOWN, UP, y, () -> game.m_mouse_posy);
	}

	private static void hold(int forward, int back, int to, IntSupplier at) {
		if (at.getAsInt() == to) return;
		int code = at.getAsInt() < to ? forward : back;
		waitFor(() -> game.m_key_buffer_cleared);
		game.keyPressed(code);
		waitFor(() -> at.getAsInt() == to);
		game.keyReleased(code);
	}

	/** FIRE on a block of layer 0. */
	protected static void click(CBlock block) {
		moveTo(block.m_pos.xPos, block.m_pos.yPos);
		key(FIRE);
	}

	/** Two blocks on the board of one face, the first free, the second free or not as asked. */
	protected static CBlock[] pair(boolean secondFree) {
		for (Object a : game.m_layout.m_puzzle_blocks)
			for (Object b : game.m_layout.m_puzzle_blocks)
				if (a != b && ((CBlock) a).surfaceIndex == ((CBlock) b).surfaceIndex
						&& game.m_layout.canFree(((CBlock) a).m_pos)
						&& game.m_layout.canFree(((CBlock) b).m_pos) == secondFree)
					return new CBlock[]{(CBlock) a, (CBlock) b};
		return null;
	}
}
