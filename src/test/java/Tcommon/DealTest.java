/*
 * Checks dealing through the running MIDlet that MidletRun sets up. It covers the new-game path
 * from the menu, and that every map and the random layout put each face on an even count of blocks
 * under many seeds. It also checks that the hint finds removable pairs until a board is empty, and
 * which blocks count as free and which block the cursor picks in a stack. Most tests seed
 * game.m_random before building a layout, so each deal can be repeated.
 */
package Tcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import SyvaRio.CBlock;
import SyvaRio.CLayout;

import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class DealTest extends MidletRun {

	@Test
	public void newGameFromTheMenuDealsStageOneAndFireStartsTheClock() {
		// From the main menu SOFT_LEFT opens the soft-key menu; FIRE on its first entry deals
		// stage one, and a second FIRE is needed before the game runs.
		key(SOFT_LEFT);
		assertEquals(GameScreen.GS_LMENU, game.m_gamestate);
		key(FIRE); // 开始
		assertEquals(GameScreen.GS_WAITING_START, game.m_gamestate);
		assertEquals(20, game.m_layout.m_nblocks);
		assertEquals(20, game.m_layout.m_puzzle_blocks.size());
		key(FIRE);
		assertEquals(GameScreen.GS_RUNNING, game.m_gamestate);
		// m_starttime is taken at the second FIRE, so it must lie within the last second.
		assertTrue(System.currentTimeMillis() - game.m_starttime < 1000);
	}

	/** Every block of the layout on the board, and each face on an even count of them. */
	static void assertDealtInPairs(String what, CLayout layout) {
		int n = layout.m_nblocks;
		assertEquals(what, n, layout.m_puzzle_blocks.size());
		// One tally per face; a surfaceIndex outside 0..35 throws here and fails the test.
		int[] faces = new int[36];
		for (int i = 0; i < n; i++)
			faces[((CBlock) layout.m_puzzle_blocks.elementAt(i)).surfaceIndex]++;
		// An odd tally would leave one block of that face with no partner.
		for (int face = 0; face < 36; face++)
			assertEquals(what, 0, faces[face] % 2);
	}

	/**
	 * The timeout fails the test if the 1800 map deals and 300 random ones take more than a
	 * minute.
	 */
	@Test(timeout = 60000)
	public void everyMapAndARandomLayoutAreDealtInPairsOfFacesUnderAnySeed() {
		PrintStream out = System.out;
		// Output printed while dealing is discarded, and System.out is restored in finally.
		System.setOut(new PrintStream(OutputStream.nullOutputStream()));
		try {
			int previous = 0, n = 0;
			for (int map = 1; map <= 5; map++) {
				for (int seed = 0; seed < 300; seed++) {
					game.m_random.setSeed(seed);
					CLayout layout = new CLayout(game);
					layout.openmap(map);
					n = layout.m_nblocks;
					// previous holds the block count of the last map, 0 before map 1, so each map
					// must be larger than the one before and even.
					assertTrue(n > previous && n % 2 == 0);
					assertDealtInPairs("map " + map + " seed " + seed, layout);
				}
				previous = n;
			}
			CLayout layout = new CLayout(game);
			for (int seed = 0; seed < 300; seed++) {
				game.m_random.setSeed(seed);
				layout.Random_map(); // the same layout, after maps of other sizes
				assertEquals(30, layout.m_nblocks);
				assertDealtInPairs("random seed " + seed, layout);
				// Opening a map of another size between random deals checks that Random_map still
				// yields 30 blocks whatever the layout held before.
				layout.openmap(1 + seed % 5);
			}
		} finally {
			System.setOut(out);
		}
	}

	@Test
	public void theHintFindsAFreePairOfOneFaceUntilTheBoardIsEmpty() {
		// Each deal of maps 1 to 4 under 20 seeds must be clearable by hints alone: ask help_sel
		// for a pair, check it, remove it, repeat.
		CLayout layout = game.m_layout;
		for (int map = 1; map <= 4; map++) {
			for (int seed = 0; seed < 20; seed++) {
				game.m_random.setSeed(seed);
				layout.openmap(map);
				while (!layout.m_puzzle_blocks.isEmpty()) {
					assertTrue(layout.help_sel());
					CBlock[] pair = new CBlock[2];
					int found = 0;
					for (Object o : layout.m_puzzle_blocks)
						if (((CBlock) o).is_selected) pair[found++] = (CBlock) o;
					assertEquals(2, found);
					assertEquals(pair[0].surfaceIndex, pair[1].surfaceIndex);
					assertTrue(layout.canFree(pair[0].m_pos) && layout.canFree(pair[1].m_pos));
					// removeobj takes each block out of m_puzzle_blocks, with m_free_blocks as the
					// other list, so the loop ends once the board is empty.
					layout.removeobj(pair[0], layout.m_puzzle_blocks, layout.m_free_blocks);
					layout.removeobj(pair[1], layout.m_puzzle_blocks, layout.m_free_blocks);
				}
			}
		}
	}

	@Test
	public void aBlockIsFreeWithNothingOnItAndASideOpenOrAtAnEdgeAndTheCursorPicksTheTop() {
		CLayout layout = game.m_layout;
		// m_map is indexed by layer, row and column.
		layout.openmap(1);
		assertTrue(layout.canFree(layout.m_map[0][2][6].m_pos)); // nothing on its left
		assertFalse(layout.canFree(layout.m_map[0][2][8].m_pos)); // neighbours on both sides
		layout.openmap(5);
		assertTrue(layout.canFree(layout.m_map[0][0][0].m_pos)); // edge columns
		assertTrue(layout.canFree(layout.m_map[0][0][18].m_pos));
		assertFalse(layout.canFree(layout.m_map[0][0][2].m_pos));
		assertFalse(layout.canFree(layout.m_map[0][6][0].m_pos)); // at the edge, under layer 1
		assertTrue(layout.canFree(layout.m_map[1][6][1].m_pos));
		assertFalse(layout.canFree(layout.m_map[1][1][6].m_pos)); // under layer 2

		game.m_mouse_posx = 8; // drawn over a stack of three blocks
		game.m_mouse_posy = 1;
		// A block fills more than one cell of m_map, so the layer-2 block at column 7 lies under
		// the cursor at column 8, and the topmost block is picked.
		game.makeMouseZdeep();
		assertSame(layout.m_map[2][1][7], game.m_block_mouseon);
		assertEquals(2, game.m_mouse_Zdeep);
	}
}
