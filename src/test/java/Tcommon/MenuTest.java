/*
 * Reaches the top-five table and the help screen both from the main menu and from the soft-key
 * menu during play. Each test then checks the way back to the state it came from. top5 first holds
 * the five scores asserted below.
 */
package Tcommon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Display;

import org.junit.Test;

public class MenuTest extends MidletRun {

	@Test
	public void theTopFiveFromBothMenusAndItsRules() {
		key(SOFT_LEFT);
		key(DOWN);
		key(DOWN);
		key(FIRE); // 排行榜
		assertEquals(GameScreen.GS_TOP5, game.m_gamestate);
		assertArrayEquals(new long[]{4000, 3000, 2000, 1000, 500}, game.top5);
		key(SOFT_RIGHT);
		assertEquals(GameScreen.GS_MENU, game.m_gamestate);

		// During play the same entry opens GS_LMENU_TOP5, and SOFT_RIGHT steps back one level at a
		// time to the game.
		play(1);
		key(SOFT_LEFT);
		key(DOWN);
		key(DOWN);
		key(FIRE);
		assertEquals(GameScreen.GS_LMENU_TOP5, game.m_gamestate);
		key(SOFT_RIGHT);
		assertEquals(GameScreen.GS_LMENU, game.m_gamestate);
		key(SOFT_RIGHT);
		assertEquals(GameScreen.GS_RUNNING, game.m_gamestate);

		// gotoTop5 puts a score into the sorted table, dropping the lowest row, and shows the
		// table.
		game.gotoTop5(2500);
		assertArrayEquals(new long[]{4000, 3000, 2500, 2000, 1000}, game.top5);
		assertEquals(GameScreen.GS_TOP5, game.m_gamestate);
		game.gotoTop5(1000); // ties the last row; the table is read back from the record store
		assertArrayEquals(new long[]{4000, 3000, 2500, 2000, 1000}, game.top5);
	}

	@Test
	public void helpFromBothMenusAndItsBackCommand() {
		for (int from : new int[]{GameScreen.GS_MENU, GameScreen.GS_RUNNING}) {
			if (from == GameScreen.GS_RUNNING) play(1);
			key(SOFT_LEFT);
			key(DOWN);
			key(FIRE); // 帮助
			// Help is a separate screen, so the test waits for the display to switch rather than
			// for a game state.
			waitFor(() -> Display.getDisplay(midlet).getCurrent() instanceof CHelpUI);
			CHelpUI help = (CHelpUI) Display.getDisplay(midlet).getCurrent();
			// Its OK command returns to the canvas with the game state unchanged.
			help.commandAction(help.cmd_ok, help);
			waitFor(() -> Display.getDisplay(midlet).getCurrent() == game);
			assertEquals(from, game.m_gamestate);
		}
	}
}
