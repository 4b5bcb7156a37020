/*
 * Checks the priority rule of NokiaGameEffects through a Sound subclass that counts its init
 * calls. While a sound plays, a request of equal or lower priority is dropped. A higher one
 * re-inits that same Sound. After pause, the next request is taken at its own priority in another
 * Sound object.
 */
package Tcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;

import com.nokia.mid.sound.Sound;

import java.lang.reflect.Field;

import org.junit.Test;

public class NokiaGameEffectsTest {

	/** Counts the tunes put into a sound that is playing. */
	static class Playing extends Sound {
		int tunes = 0; // set after Sound's constructor has called init

		Playing() {
			super(new byte[0], Sound.FORMAT_TONE);
			// play puts the stub in SOUND_PLAYING, so the sound counts as playing from the start.
			play(1);
		}

		public void init(byte[] data, int type) {
			tunes++;
			super.init(data, type);
		}
	}

	static Field field(String name) throws Exception {
		Field f = NokiaGameEffects.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	@Test
	public void aHigherPriorityCutsInOthersAreDroppedUntilPause() throws Exception {
		NokiaGameEffects effects = new NokiaGameEffects();
		// The first effect runs with no sound playing and sets currentPriority to 2, asserted
		// below.
		effects.playBlockExplosion();
		Playing playing = new Playing();
		// Reflection reaches the sound and currentPriority fields of the effects object.
		field("sound").set(effects, playing);
		effects.playBlockExplosion();
		effects.playBullet();
		assertEquals(0, playing.tunes);
		assertEquals(2, field("currentPriority").get(effects));
		effects.playBaseExplosion();
		assertEquals(1, playing.tunes);
		assertEquals(3, field("currentPriority").get(effects));

		// pause stops the playing sound, so a low-priority request is no longer dropped.
		effects.pause();
		assertNotEquals(Sound.SOUND_PLAYING, playing.getState());
		effects.playBullet();
		assertEquals(1, field("currentPriority").get(effects));
		assertNotSame(playing, field("sound").get(effects));
	}
}
