package Tcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import SyvaRio.CBlock;
import SyvaRio.CLayout;

import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.BeforeClass;
import org.junit.Test;

public class DealTest extends MidletRun {

	@BeforeClass
	public static void start() {
		launchToMenu();
	}

	@Test
	public void newGameFromTheMenuDealsStageOneAndFireStartsTheClock() {
		key(SOFT_LEFT);
		assertEquals(GameScreen.GS_LMENU, game.m_gamestate);
		key(FIRE); // 开始
		assertEquals(GameScreen.GS_WAITING_START, game.m_gamestate);
		assertEquals(20, game.m_layout.m_nblocks);
		assertEquals(20, game.m_layout.m_puzzle_blocks.size());
		key(FIRE);
		assertEquals(GameScreen.GS_RUNNING, game.m_gamestate);
		assertTrue(System.currentTimeMillis() - game.m_starttime < 1000);
	}

	@Test
	public void everyMapIsDealtInPairsOfFacesUnderAnySeed() {
		PrintStream out = System.out;
		System.setOut(new PrintStream(OutputStream.nullOutputStream()));
		try {
			int previous = 0, n = 0;
			for (int map = 1; map <= 5; map++) {
				for (int seed = 0; seed < 300; seed++) {
					game.m_random.setSeed(seed);
					CLayout layout = new CLayout(game);
					layout.openmap(map);
					n = layout.m_nblocks;
					assertTrue(n > previous && n % 2 == 0);
					assertEquals("map " + map + " seed " + seed, n, layout.m_puzzle_blocks.size());
					int[] faces = new int[36];
					for (int i = 0; i < n; i++)
						faces[((CBlock) layout.m_puzzle_blocks.elementAt(i)).surfaceIndex]++;
					for (int face = 0; face < 36; face++)
						assertEquals(0, faces[face] % 2);
				}
				previous = n;
			}
		} finally {
			System.setOut(out);
		}
	}
}
