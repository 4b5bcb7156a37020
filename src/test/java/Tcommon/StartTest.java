/*
 * With no key pressed, the loading screen gives way to the main menu once its images are loaded.
 */
package Tcommon;

import static Tcommon.MidletRun.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {

	@Test
	public void passesTheLoadingScreenToTheMainMenuByItself() {
		launch();
		assertEquals(GameScreen.GS_CREATING, game.m_gamestate);
		waitForMenu();
	}
}
