/*
 * Covers Back and the Menu key during and outside play. Back on a campaign level stops the
 * GameView and stores its score as both the level best and the world total. Back from a lesson
 * returns to the main menu. Menu opens options, stopping play and leaving stored scores as they
 * were.
 */
package com.quaneto.Game1;

import static org.junit.Assert.*;

import android.view.KeyEvent;
import org.junit.Test;

public class BackKeyTest extends GameTest {
	@Test
	public void backWhilePlayingSavesStopsAndReturnsToTheLevels() {
		MainMenuActivity menu = menu();
		levelSelect(menu, R.id.ButtonWorld01);
		GameView view = startLevel(menu, R.id.ButtonLevel02);
		// The score is set directly; the 50 ms of play only lets the level run before Back.
		view.score = 1234;
		play(view, 50);
		menu.onBackPressed();
		assertFalse((boolean) get(view, "running"));
		assertEquals(1234, prefs().getLong("HS_W1L2", 0));
		assertEquals(1234, prefs().getLong("HS_W1_TOTAL", 0));
		assertEquals("1234", text(menu, R.id.ButtonLevel02Right));
	}

	@Test
	public void backLeavesALessonForTheMenuAndTheMenuKeyOpensOptions() {
		MainMenuActivity menu = menu();
		click(menu, R.id.TutorialButton);
		GameView view = startLevel(menu, R.id.shooting);
		menu.onBackPressed();
		assertNotNull(menu.findViewById(R.id.MainMenuLinearLayout));

		click(menu, R.id.TutorialButton);
		startLevel(menu, R.id.flying);
		menu.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_MENU));
		assertFalse((boolean) get(view, "running"));
		assertNotNull(menu.findViewById(R.id.OptionsMenuLayout));
	}

	@Test
	public void theMenuKeyOffALevelOpensOptionsAndKeepsTheStoredScores() {
		// A level best and two world totals are seeded so a rewrite when options opens would show.
		prefs().edit().putLong("HS_W1L1", 60000).putLong("HS_W1_TOTAL", 105000)
				.putLong("HS_W2_TOTAL", 777).commit();
		MainMenuActivity menu = menu();
		menu.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_MENU));
		assertNotNull(menu.findViewById(R.id.OptionsMenuLayout));
		assertEquals(60000, prefs().getLong("HS_W1L1", 0));
		assertEquals(105000, prefs().getLong("HS_W1_TOTAL", 0));
		assertEquals(777, prefs().getLong("HS_W2_TOTAL", 0));
	}
}
