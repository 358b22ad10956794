package com.quaneto.Game1;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.animation.Animation;
import org.junit.Test;

public class LevelResultTest extends GameTest {
	/** Wins the level at once, scoring as given, and taps on to its result. */
	private void win(MainMenuActivity menu, GameView view, long score) {
		for (String enemies : new String[] {"mines", "snakeBots", "level1Bots", "nemesisUfos"}) {
			for (Sprite enemy : (Sprite[]) get(view, enemies)) {
				enemy.setActive(false);
			}
		}
		view.score = score;
		assertEquals(4, playToOutcome(view, 3000));
		view.onSingleTapConfirmed(null);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(menu.findViewById(R.id.LevelResultLayout));
	}

	@Test
	public void aWinShowsAndSavesItsScoresSpinsTheRecordAndGoesOn() {
		MainMenuActivity menu = menu();
		levelSelect(menu, R.id.ButtonWorld01);
		GameView view = startLevel(menu, R.id.ButtonLevel01);
		win(menu, view, 4321);
		// Every shot left is worth 1000 more.
		assertEquals("1", text(menu, R.id.ButtonLevel));
		assertEquals("4321", text(menu, R.id.Score1));
		assertEquals("20", text(menu, R.id.Score2));
		assertEquals("0", text(menu, R.id.Score3));
		assertEquals("20000", text(menu, R.id.Score4));
		assertEquals("24321", text(menu, R.id.Score5));
		assertEquals("24321", text(menu, R.id.ButtonMoonTotal));
		assertEquals(24321, prefs().getLong("HS_W1L1", 0));
		Animation spin = menu.findViewById(R.id.Score5).getAnimation();
		assertTrue(spin instanceof Rotate3DAnimation);
		// Accelerating over 2500 ms after 500 ms: mirrored half way round.
		spin.setStartTime(0);
		assertEquals(1f, MainMenuTest.scaleX(spin, 500), 0.01f);
		assertEquals(-1f, MainMenuTest.scaleX(spin, 500 + 1768), 0.01f);

		click(menu, R.id.ButtonNextLevel);
		assertNull(menu.findViewById(R.id.LevelResultLayout));
		assertEquals(2, view.levelNumber);
		assertTrue((boolean) get(view, "showBanner"));
	}

	@Test
	public void backGoesToTheLevelsAndNextIsRefusedIntoAWorldStillLocked() {
		MainMenuActivity menu = menu();
		levelSelect(menu, R.id.ButtonWorld01);
		GameView view = startLevel(menu, R.id.ButtonLevel10);
		win(menu, view, 0);
		menu.onBackPressed();
		assertNotNull(menu.findViewById(R.id.LevelSelectLayout));

		startLevel(menu, R.id.ButtonLevel10);
		win(menu, view, 0);
		click(menu, R.id.ButtonNextLevel);
		assertNotNull(menu.findViewById(R.id.LevelSelectLayout));
		assertEquals(10, view.levelNumber);
	}
}
