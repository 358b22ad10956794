/*
 * Drives the main menu's options screen through Robolectric. It checks that each checkbox both
 * writes its preference and changes live state, and that reset-scores asks before it zeroes the
 * stored scores. The options button must be clicked before any checkbox or reset button is looked
 * up, and prefs() reads the same store the menu writes.
 */
package com.quaneto.Game1;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class OptionsTest extends GameTest {
	/**
	 * Asserts the state before clicking, so a wrong default fails here instead of being masked by
	 * the toggle.
	 */
	private static CheckBox toggle(MainMenuActivity menu, int id, boolean checkedBefore) {
		CheckBox box = menu.findViewById(id);
		assertEquals(checkedBefore, box.isChecked());
		box.performClick();
		return box;
	}

	@Test
	public void eachOptionIsSavedAndTakesEffect() {
		MainMenuActivity menu = menu();
		click(menu, R.id.options_button);
		toggle(menu, R.id.musicCheckBox, true);
		assertFalse(SplashActivity.music.isPlaying());
		toggle(menu, R.id.voiceCheckBox, true);
		assertFalse(SoundManager.soundEnabled);
		toggle(menu, R.id.forceAccelCheckBox, false);
		toggle(menu, R.id.showStoryCheckBox, true);
		// Each getter's default is the opposite of the expected value, so an assertion fails if
		// its key was never written.
		SharedPreferences saved = prefs();
		assertFalse(saved.getBoolean("MUSIC_ON_PREF", true));
		assertFalse(saved.getBoolean("VOICE_ON_PREF", true));
		assertTrue(saved.getBoolean("FORCE_ACCEL_PREF", false));
		assertFalse(saved.getBoolean("SHOW_STORY_PREF", true));

		// Turning music back on must restart playback, not only flip the stored flag.
		toggle(menu, R.id.musicCheckBox, false);
		assertTrue(SplashActivity.music.isPlaying());
		assertTrue(saved.getBoolean("MUSIC_ON_PREF", false));
	}

	@Test
	public void resetScoresAsksFirstThenClearsEveryScoreAndTotal() {
		SharedPreferences saved = prefs();
		saved.edit().putLong("HS_W1L1", 10).putLong("HS_W4L10", 20).putLong("HS_W2_TOTAL", 30)
				.commit();
		MainMenuActivity menu = menu();
		click(menu, R.id.options_button);
		click(menu, R.id.resetscores_button);
		AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
		// Idling the main looper lets the dialog's queued work run; after the negative answer the
		// seeded score must still be 10.
		sure.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(10, saved.getLong("HS_W1L1", 0));

		click(menu, R.id.resetscores_button);
		// The loops cover 4 worlds of 10 levels plus each world total, read with -1 as the
		// default, so a key must be present and 0 to pass.
		sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		for (int world = 1; world <= 4; world++) {
			assertEquals(0, saved.getLong("HS_W" + world + "_TOTAL", -1));
			for (int level = 1; level <= 10; level++) {
				assertEquals(0, saved.getLong("HS_W" + world + "L" + level, -1));
			}
		}
	}
}
