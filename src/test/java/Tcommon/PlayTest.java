package Tcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import SyvaRio.CBlock;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class PlayTest extends MidletRun {

	@BeforeClass
	public static void start() {
		launchToMenu();
	}

	@Before
	public void dealStageOne() {
		toMenu();
		play(7);
	}

	@Test
	public void keyThreeSelectsAFreePairOfOneFaceUntilNoHintIsLeft() {
		assertEquals(5, game.m_helptimes);
		key('3');
		assertEquals(4, game.m_helptimes);
		CBlock a = game.m_block_selected, b = game.m_layout.m_map[0][game.m_mouse_posy][game.m_mouse_posx];
		assertTrue(a != b && a.is_selected && b.is_selected && a.surfaceIndex == b.surfaceIndex);
		assertTrue(game.m_layout.canFree(a.m_pos) && game.m_layout.canFree(b.m_pos));
		key(FIRE);
		assertFalse(game.m_layout.m_puzzle_blocks.contains(a) || game.m_layout.m_puzzle_blocks.contains(b));
		assertEquals(100, game.m_totalMoney);

		for (int i = 0; i < 4; i++) key('3');
		assertEquals(0, game.m_helptimes);
		CBlock selected = game.m_block_selected;
		int x = game.m_mouse_posx, y = game.m_mouse_posy;
		key('3');
		assertEquals(0, game.m_helptimes);
		assertTrue(x == game.m_mouse_posx && y == game.m_mouse_posy);
		assertTrue(selected == game.m_block_selected && selected.is_selected);
	}

	@Test
	public void keyMinus11PausesAndFireGoesOnWithThePauseKeptOutOfTheClock() throws Exception {
		long start = game.m_starttime;
		key(-11);
		assertEquals(GameScreen.GS_PAUSE, game.m_gamestate);
		Thread.sleep(1000);
		key(FIRE);
		assertEquals(GameScreen.GS_RUNNING, game.m_gamestate);
		long moved = game.m_starttime - start;
		assertTrue(moved >= 1000 && moved < 1500);
		Thread.sleep(100);
		assertEquals(GameScreen.GS_RUNNING, game.m_gamestate);
	}
}
