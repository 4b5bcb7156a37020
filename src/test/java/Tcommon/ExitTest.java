/*
 * Choosing exit from the main menu's soft-key menu ends the running MIDlet.
 */
package Tcommon;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest extends MidletRun {

	@Test
	public void exitOnTheMainMenuDestroysTheMidlet() {
		key(SOFT_LEFT);
		key(UP);
		key(FIRE); // 退出游戏
		waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet);
	}
}
