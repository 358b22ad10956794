/*
 * Covers the result screen after a level ends: the scores it shows and stores, the spin on the
 * level total, Next and Back, entering a new world, and a phone-sized layout. Each case wins by
 * taking all four enemy groups out of play and setting the score directly.
 */
package com.quaneto.Game1;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ScrollView;
import org.junit.Test;
import org.robolectric.annotation.Config;

public class LevelResultTest extends GameTest {
	/** Wins the level at once, scoring as given, and taps on to its result. */
	private void win(MainMenuActivity menu, GameView view, long score, int outcome) {
		// Clearing all four enemy arrays lets any level type reach its winning outcome within the
		// time limit.
		for (String enemies : new String[] {"mines", "snakeBots", "level1Bots", "nemesisUfos"}) {
			for (Sprite enemy : (Sprite[]) get(view, enemies)) {
				enemy.setActive(false);
			}
		}
		view.score = score;
		assertEquals(outcome, playToOutcome(view, 3000));
		view.onSingleTapConfirmed(null);
		// Runs what the tap posted to the main looper before the result layout is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(menu.findViewById(R.id.LevelResultLayout));
	}

	@Test
	public void aWinShowsAndSavesItsScoresSpinsTheRecordAndGoesOn() {
		MainMenuActivity menu = menu();
		levelSelect(menu, R.id.ButtonWorld01);
		GameView view = startLevel(menu, R.id.ButtonLevel01);
		win(menu, view, 4321, 4);
		// Every shot left is worth 1000 more.
		assertEquals("1", text(menu, R.id.ButtonLevel));
		assertEquals("4321", text(menu, R.id.Score1));
		assertEquals("20", text(menu, R.id.Score2));
		assertEquals("0", text(menu, R.id.Score3));
		// 20 shots left at 1000 each give 20000, and 4321 + 20000 = 24321 for the level total.
		assertEquals("20000", text(menu, R.id.Score4));
		assertEquals("24321", text(menu, R.id.Score5));
		assertEquals("24321", text(menu, R.id.ButtonMoonTotal));
		assertEquals(24321, prefs().getLong("HS_W1L1", 0));
		Animation spin = menu.findViewById(R.id.Score5).getAnimation();
		assertTrue(spin instanceof Rotate3DAnimation);
		// Accelerating over 2500 ms after 500 ms: mirrored half way round.
		spin.setStartTime(0);
		assertEquals(1f, MainMenuTest.scaleX(spin, 500), 0.01f);
		// 1768 ms is about 0.707 of 2500; squaring, as a plain accelerating curve does, gives 0.5,
		// and cos(2π · 0.5) = -1.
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
		win(menu, view, 0, 4);
		menu.onBackPressed();
		assertNotNull(menu.findViewById(R.id.LevelSelectLayout));

		// Level 10's Next would enter world 2, which stays locked with no world 1 scores stored,
		// so Next returns to level select and the level number stays 10.
		startLevel(menu, R.id.ButtonLevel10);
		win(menu, view, 0, 4);
		click(menu, R.id.ButtonNextLevel);
		assertNotNull(menu.findViewById(R.id.LevelSelectLayout));
		assertEquals(10, view.levelNumber);
	}

	@Test
	public void nextIntoTheFollowingWorldShowsThatWorldsTotalAndLevels() {
		for (int level = 1; level < 10; level++) {
			// Nine stored bests of 11000 make 99000, so level 10's result has to lift world 1 past
			// the total that opens world 2.
			prefs().edit().putLong("HS_W1L" + level, 11000).commit();
		}
		MainMenuActivity menu = menu();
		levelSelect(menu, R.id.ButtonWorld01);
		GameView view = startLevel(menu, R.id.ButtonLevel10);
		// The moon is complete, and a tap goes on from its end to the result.
		win(menu, view, 0, 5);
		click(menu, R.id.ButtonNextLevel);
		assertEquals(11, view.levelNumber);
		view.onSingleTapConfirmed(null);
		play(view, 100);
		win(menu, view, 4700, 4);
		String levelEleven = text(menu, R.id.Score5);
		// Level 11 is the only scored level of its world, so its result equals the world total.
		assertEquals(levelEleven, text(menu, R.id.ButtonMoonTotal));

		menu.onBackPressed();
		// Back lands on world 2's level select, where the first level and the world total show
		// level 11's score.
		assertEquals(levelEleven, text(menu, R.id.ButtonLevel01Right));
		assertEquals(levelEleven, text(menu, R.id.ButtonLevelHS));
	}

	@Test
	@Config(qualifiers = "w320dp-h533dp-hdpi")
	public void onAPhoneTheTenthLevelScrollsIntoReachAndNextShowsItsWord() {
		MainMenuActivity menu = menu();
		levelSelect(menu, R.id.ButtonWorld01);
		View tenth = menu.findViewById(R.id.ButtonLevel10);
		shadowOf(Looper.getMainLooper()).idle();
		ScrollView levels = menu.findViewById(R.id.LevelSelectLayout);
		// Scrolling by the full content height is clamped at the bottom, which must show level 10
		// completely.
		levels.scrollTo(0, levels.getChildAt(0).getHeight());
		Rect seen = new Rect();
		assertTrue(tenth.getGlobalVisibleRect(seen));
		assertEquals(tenth.getHeight(), seen.height());
		GameView view = startLevel(menu, R.id.ButtonLevel10);
		assertEquals(10, view.levelNumber);

		win(menu, view, 0, 4);
		View next = menu.findViewById(R.id.ButtonNextLevel);
		Bitmap shot = Bitmap.createBitmap(next.getWidth(), next.getHeight(),
				Bitmap.Config.ARGB_8888);
		next.draw(new Canvas(shot));
		// Samples 12 px in at mid height for the button's green, then counts white pixels along
		// that row for the word drawn on it.
		assertEquals(Color.rgb(27, 94, 32), shot.getPixel(12, shot.getHeight() / 2));
		int white = 0;
		for (int x = 0; x < shot.getWidth(); x++) {
			white += shot.getPixel(x, shot.getHeight() / 2) == Color.WHITE ? 1 : 0;
		}
		assertTrue(white > 10);
	}
}
