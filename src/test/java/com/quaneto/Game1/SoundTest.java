/*
 * Checks SoundManager's mapping from sound id to raw resource, its voice mute, and its looping
 * engine sound, through Robolectric's ShadowSoundPool. The shadow is reached by reflection on the
 * private static soundPool field, which init and loadSounds must fill before play is called.
 */
package com.quaneto.Game1;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import java.lang.reflect.Field;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

public class SoundTest extends GameTest {
	/**
	 * Each sound id n plays SOUNDS[n - 1], for ids 1 to 17.
	 */
	private static final int[] SOUNDS = {R.raw.bullet2, R.raw.explosion, R.raw.comet_buster,
			R.raw.sniper, R.raw.cool_man, R.raw.hate_mines, R.raw.bullet_hit, R.raw.great,
			R.raw.awesome, R.raw.nuke_explode, R.raw.nuke_launch, R.raw.shotgun,
			R.raw.gui_button_sporn2, R.raw.gui_button_press, R.raw.ufo_engine_start4,
			R.raw.ufo_engine_fly2, R.raw.fuel_orb_hit};

	@Test
	public void playsEachIdTheVoiceSettingMutesSixEightAndNineAndTheEngineLoops()
			throws ReflectiveOperationException {
		SoundManager.init(RuntimeEnvironment.getApplication());
		SoundManager.loadSounds();
		Field poolField = SoundManager.class.getDeclaredField("soundPool");
		poolField.setAccessible(true);
		ShadowSoundPool pool = shadowOf((SoundPool) poolField.get(null));

		SoundManager.soundEnabled = true;
		for (int id = 1; id <= 17; id++) {
			SoundManager.play(id);
			assertTrue("sound " + id, pool.wasResourcePlayed(SOUNDS[id - 1]));
		}
		// Clearing the shadow's record lets the muted checks see only the second loop's calls.
		pool.clearPlayed();
		SoundManager.soundEnabled = false;
		// With sound disabled, ids 6, 8 and 9 stay silent while id 7, bullet_hit, still plays.
		for (int id = 6; id <= 9; id++) {
			SoundManager.play(id);
		}
		assertFalse(pool.wasResourcePlayed(R.raw.hate_mines));
		assertTrue(pool.wasResourcePlayed(R.raw.bullet_hit));
		assertFalse(pool.wasResourcePlayed(R.raw.great));
		assertFalse(pool.wasResourcePlayed(R.raw.awesome));

		SoundManager.playEngineLoop();
		// A loop value of -1 is SoundPool's setting for repeating without end.
		assertEquals(-1, pool.getResourcePlaybacks(R.raw.ufo_engine_fly2).get(0).loop);
	}
}
