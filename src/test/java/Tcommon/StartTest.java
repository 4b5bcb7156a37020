package Tcommon;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest extends MidletRun {

	@Test
	public void passesTheLoadingScreenToTheMainMenuByItself() {
		launch();
		assertEquals(GameScreen.GS_CREATING, game.m_gamestate);
		waitForMenu();
	}
}
