package Tcommon;

import static org.junit.Assert.assertTrue;

import SyvaRio.MainDisplay;

import java.util.function.BooleanSupplier;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the MIDlet as the emulator does, once per test JVM (each test class gets a JVM of its
 * own), and drives it with the default device's key codes.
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

	protected static void launchToMenu() {
		launch();
		waitForMenu();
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

	/** Presses and releases a key once the game takes keys again. */
	protected static void key(int code) {
		waitFor(() -> game.m_key_buffer_cleared);
		game.keyPressed(code);
		game.keyReleased(code);
	}
}
