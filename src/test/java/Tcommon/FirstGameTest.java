package Tcommon;

import static Tcommon.MidletRun.*;

import org.junit.Test;

public class FirstGameTest {

	@Test
	public void theFirstNewGameChosenWhileAFrameIsDrawnWaitsForItAndDeals() throws Exception {
		launch();
		waitForMenu();
		key(SOFT_LEFT);
		game.m_ispause = true; // no frame until the choice waits for the one being drawn
		Thread.sleep(100);
		game.m_paint_lock = true;
		new Thread(() -> game.keyReleased(FIRE)).start(); // 开始
		waitFor(() -> game.m_savestate == GameScreen.GS_LMENU);
		game.m_ispause = false; // that frame draws the field, which no game has loaded yet
		waitFor(() -> game.m_gamestate == GameScreen.GS_WAITING_START);
	}
}
