/*
 * Checks how level scores persist: leaving a level writes the 40-slot array from getLevelScores
 * under one key per world and level, plus a total per world. The level list then shows them back
 * by world offset.
 */
package com.quaneto.Game1;

import static org.junit.Assert.*;

import android.content.SharedPreferences;
import org.junit.Test;

public class ScoresTest extends GameTest {
	@Test
	public void eachLevelIsSavedUnderItsKeyEachWorldTotalsItsTenAndListsThemBack() {
		MainMenuActivity menu = menu();
		levelSelect(menu, R.id.ButtonWorld01);
		GameView view = startLevel(menu, R.id.ButtonLevel01);
		long[] scores = view.getLevelScores();
		// Slot i gets 10000 + i, so each saved value shows its slot, (world - 1) * 10 + level - 1,
		// and W3L4 is slot 23.
		for (int i = 0; i < 40; i++) {
			scores[i] = 10000 + i;
		}
		// Going back from the level is what writes the array to the preferences.
		menu.onBackPressed();
		SharedPreferences saved = prefs();
		assertEquals(10000, saved.getLong("HS_W1L1", 0));
		assertEquals(10009, saved.getLong("HS_W1L10", 0));
		assertEquals(10010, saved.getLong("HS_W2L1", 0));
		assertEquals(10023, saved.getLong("HS_W3L4", 0));
		assertEquals(10039, saved.getLong("HS_W4L10", 0));
		// World 1 totals 10 * 10000 + (0 + 1 + ... + 9) = 100045, and each later world adds 10 *
		// 10 = 100 more.
		assertEquals(100045, saved.getLong("HS_W1_TOTAL", 0));
		assertEquals(100145, saved.getLong("HS_W2_TOTAL", 0));
		assertEquals(100245, saved.getLong("HS_W3_TOTAL", 0));
		assertEquals(100345, saved.getLong("HS_W4_TOTAL", 0));

		menu.onBackPressed();
		click(menu, R.id.ButtonWorld04);
		// World 4 starts at offset 30, so its first and last level buttons show slots 30 and 39.
		assertEquals(30, MainMenuActivity.levelOffset);
		assertEquals("10030", text(menu, R.id.ButtonLevel01Right));
		assertEquals("10039", text(menu, R.id.ButtonLevel10Right));
	}
}
