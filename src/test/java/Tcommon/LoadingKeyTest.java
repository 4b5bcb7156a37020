/*
 * A key pressed during loading switches straight to the main menu, whose images then finish
 * loading.
 */
package Tcommon;

import static Tcommon.MidletRun.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LoadingKeyTest {

	@Test
	public void aKeyWhileLoadingGoesStraightToTheMainMenu() {
		launch();
		assertEquals(GameScreen.GS_CREATING, game.m_gamestate);
		game.keyPressed(FIRE);
		assertEquals(GameScreen.GS_MENU, game.m_gamestate);
		waitForMenu();
	}
}
