/*
 * Plays stage one by keys on the running MIDlet. It is dealt under seed 7 before each test, so the
 * same blocks lie in the same places. Covered are cursor movement, selecting and removing pairs,
 * undo, the in-game menu, winning and losing a stage, hints, and pause. The game-over music is
 * caught by a NokiaGameEffects subclass that records whether the win or the lose tune was asked
 * for.
 */
package Tcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import SyvaRio.CBlock;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class PlayTest extends MidletRun {

	/**
	 * Holds win or lose from the last game-over music; it is reset to null before each test.
	 */
	static String music;

	@BeforeClass
	public static void listen() {
		// The game lives for the whole class, so this one replacement serves every test.
		game.m_game_eff = new NokiaGameEffects() {
			public void playGameOverMusic(boolean win) {
				music = win ? "win" : "lose";
				super.playGameOverMusic(win);
			}
		};
	}

	@Before
	public void dealStageOne() {
		music = null;
		play(7);
	}

	/**
	 * A held arrow keeps moving the cursor; the tests expect 200 ms to reach the grid's edge.
	 */
	static void holdFor200ms(int code) throws InterruptedException {
		game.keyPressed(code);
		Thread.sleep(200);
		game.keyReleased(code);
	}

	/** FIRE on two free blocks of one face, if there are such; returns them. */
	static CBlock[] removeFreePair() {
		// pair(true) gives two free blocks of one face, or null when there are none; click moves
		// the cursor onto each block and fires, and the second FIRE removes the pair.
		CBlock[] p = pair(true);
		if (p != null) {
			click(p[0]);
			click(p[1]);
		}
		return p;
	}

	static void clearStage() {
		// Under seed 7 this removes every block of stage one, which the win below requires.
		while (removeFreePair() != null) { }
	}

	@Test
	public void theArrowsMoveTheCursorWithinTheGrid() throws Exception {
		holdFor200ms(LEFT);
		holdFor200ms(UP);
		assertTrue(game.m_mouse_posx == 0 && game.m_mouse_posy == 0);
		// 19, 13 is the far corner of the grid, and holding further keeps the cursor there.
		moveTo(19, 13);
		holdFor200ms(RIGHT);
		holdFor200ms(DOWN);
		assertTrue(game.m_mouse_posx == 19 && game.m_mouse_posy == 13);
	}

	@Test
	public void fireSelectsDeselectsMovesTheSelectionAndRemovesAFreePairOfOneFace() {
		CBlock[] free = pair(true), blocked = pair(false);
		click(free[0]);
		assertTrue(free[0].is_selected && game.m_block_selected == free[0]);
		click(free[0]);
		assertTrue(!free[0].is_selected && game.m_block_selected == null);
		click(free[0]);
		click(blocked[0]); // another face
		assertTrue(!free[0].is_selected && game.m_block_selected == blocked[0]);
		click(blocked[1]); // its face, with neighbours on both sides
		// A pair whose second block is not free stays on the board, and the selection moves to the
		// block just clicked.
		assertTrue(game.m_layout.m_puzzle_blocks.contains(blocked[0]) && game.m_block_selected == blocked[1]);
		assertEquals(0, game.m_totalMoney);
		click(free[0]);
		click(free[1]);
		assertFalse(game.m_layout.m_puzzle_blocks.contains(free[0]) || game.m_layout.m_puzzle_blocks.contains(free[1]));
		// One removed pair scores 100 and sets m_bonustime to 6000.
		assertEquals(100, game.m_totalMoney);
		assertEquals(6000, game.m_bonustime);
	}

	@Test
	public void keyOneUndoesTheLastPair() {
		CBlock[] p = removeFreePair();
		// Key '1' puts both blocks back in the list and in m_map, which also holds each block one
		// cell down and right of its position, and takes back the score.
		key('1');
		for (CBlock b : p) {
			assertTrue(game.m_layout.m_puzzle_blocks.contains(b));
			assertSame(b, game.m_layout.m_map[0][b.m_pos.yPos + 1][b.m_pos.xPos + 1]);
		}
		assertEquals(0, game.m_totalMoney);
		key('1'); // nothing left to undo
		assertEquals(0, game.m_totalMoney);
		// All 20 blocks of stage one are back on the board.
		assertEquals(20, game.m_layout.m_puzzle_blocks.size());
	}

	@Test
	public void theInGameMenuWrapsGoesOnWithoutItsTimeAndGoesToTheMainMenu() throws Exception {
		long start = game.m_starttime;
		key(SOFT_LEFT);
		assertEquals(GameScreen.GS_LMENU, game.m_gamestate);
		// The menu has four entries: UP from the first wraps to index 3, and DOWN from the last
		// back to 0.
		key(UP);
		assertEquals(3, game.m_LM_selected);
		key(DOWN);
		assertEquals(0, game.m_LM_selected);
		// Time spent in the menu is added to m_starttime, so it is not counted against the stage.
		Thread.sleep(500);
		key(FIRE); // 继续
		assertEquals(GameScreen.GS_RUNNING, game.m_gamestate);
		assertTrue(game.m_starttime - start >= 500);
		key(SOFT_LEFT);
		key(UP);
		key(FIRE); // 回主菜单
		assertEquals(GameScreen.GS_MENU, game.m_gamestate);
	}

	@Test
	public void clearingAStageWinsAndFireDealsTheNextAndAfterStageFiveStageOne() {
		clearStage();
		waitFor(() -> game.m_gamestate == GameScreen.GS_WIN);
		assertEquals("win", music);
		key(FIRE);
		assertEquals(1, game.m_gameturn);
		// After a win FIRE deals the next stage: turn 1 has 36 blocks.
		assertEquals(36, game.m_layout.m_nblocks);

		toMenu();
		play(7);
		// Turn 4 makes this the fifth stage, after which FIRE goes back to turn 0 with 20 blocks.
		game.m_gameturn = 4;
		clearStage();
		waitFor(() -> game.m_gamestate == GameScreen.GS_WIN);
		key(FIRE);
		assertEquals(0, game.m_gameturn);
		assertEquals(20, game.m_layout.m_nblocks);
	}

	@Test
	public void pastTheTimeTheStageIsLostAndAScoreEntersTheTopFive() {
		removeFreePair();
		// Moving the start back 500 s puts the clock past the stage's time, so the game ends by
		// itself.
		game.m_starttime -= 500000;
		waitFor(() -> game.m_gamestate == GameScreen.GS_END);
		assertEquals("lose", music);
		key(FIRE);
		assertEquals(GameScreen.GS_MENU, game.m_gamestate);
		// The score of 100 does not enter the table, so FIRE leads to the main menu and the score
		// is cleared.
		assertEquals(0, game.m_totalMoney);

		play(7);
		// Six pairs score 600, which replaces the lowest row, 500, and leaves 1000 fourth.
		for (int i = 0; i < 6; i++) removeFreePair();
		game.m_starttime -= 500000;
		waitFor(() -> game.m_gamestate == GameScreen.GS_TOP5);
		assertEquals(600, game.top5[4]);
		assertEquals(1000, game.top5[3]);
	}

	@Test
	public void keyThreeSelectsAFreePairOfOneFaceUntilNoHintIsLeft() {
		// Each stage starts with five hints; key '3' spends one, selects a free pair and puts the
		// cursor on its second block, so FIRE removes the pair.
		assertEquals(5, game.m_helptimes);
		key('3');
		assertEquals(4, game.m_helptimes);
		CBlock a = game.m_block_selected, b = game.m_layout.m_map[0][game.m_mouse_posy][game.m_mouse_posx];
		assertTrue(a != b && a.is_selected && b.is_selected && a.surfaceIndex == b.surfaceIndex);
		assertTrue(game.m_layout.canFree(a.m_pos) && game.m_layout.canFree(b.m_pos));
		key(FIRE);
		assertFalse(game.m_layout.m_puzzle_blocks.contains(a) || game.m_layout.m_puzzle_blocks.contains(b));
		assertEquals(100, game.m_totalMoney);

		// Once the hints are spent, '3' changes nothing: the cursor and the selection stay as they
		// were.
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
		// Key code -11 pauses, and FIRE resumes with the paused time added to m_starttime.
		key(-11);
		assertEquals(GameScreen.GS_PAUSE, game.m_gamestate);
		Thread.sleep(1000);
		key(FIRE);
		assertEquals(GameScreen.GS_RUNNING, game.m_gamestate);
		long moved = game.m_starttime - start;
		// The shift covers the 1 s sleep plus the frames that key waits for, and stays under 3 s.
		assertTrue(moved >= 1000 && moved < 3000);
		Thread.sleep(100);
		assertEquals(GameScreen.GS_RUNNING, game.m_gamestate);
	}
}
