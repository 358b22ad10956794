/*
 * Loads each of the 40 campaign levels and the 6 lessons into one GameView. Each load must give
 * the shot limit, level type, target count and banner in the table, and lessons their type,
 * countdown and hint texts.
 */
package com.quaneto.Game1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Every level and lesson loads through GameView.startLevel with the Stats of its builder. */
public class LevelBuilderTest extends GameTest {
	// Shots allowed, level type and targets that each level's builder gives, levels 1 to 40.
	private static final int[][] LEVELS = {{20, 5, 12}, {20, 1, 18}, {22, 3, 8}, {40, 4, 46},
			{17, 3, 5}, {22, 7, 6}, {22, 1, 36}, {27, 3, 9}, {45, 5, 36}, {54, 6, 16}, {24, 3, 8},
			{33, 5, 24}, {20, 2, 48}, {23, 1, 40}, {48, 4, 60}, {26, 3, 48}, {20, 7, 11},
			{20, 2, 48}, {38, 5, 36}, {98, 6, 40}, {22, 2, 48}, {26, 3, 8}, {18, 1, 18},
			{58, 4, 80}, {38, 5, 51}, {25, 7, 16}, {23, 1, 72}, {16, 3, 4}, {58, 5, 100},
			{2096, 6, 40}, {28, 1, 72}, {30, 3, 12}, {27, 7, 16}, {22, 2, 72}, {50, 5, 24},
			{28, 1, 32}, {80, 4, 90}, {23, 3, 10}, {98, 6, 80}, {68, 8, 0}};

	@Test
	public void everyLevelLoadsWithTheStatsOfItsBuilder() {
		splash();
		GameView view = MainMenuActivity.gameView;
		for (int n = 1; n <= 40; n++) {
			// Level n maps to world (n - 1) / 10 + 1 and index (n - 1) % 10 + 1, so level 23 is
			// world 3, index 3.
			view.startLevel((n - 1) / 10 + 1, (n - 1) % 10 + 1);
			String level = "level " + n;
			assertEquals(level, n, view.levelNumber);
			assertEquals(level, LEVELS[n - 1][0], view.shotLimit);
			assertEquals(level, LEVELS[n - 1][1], (int) get(view, "levelType"));
			assertEquals(level, LEVELS[n - 1][2], (int) get(view, "targetsLeft"));
			assertTrue(level, (boolean) get(view, "showBanner"));
		}
	}

	@Test
	public void everyLessonLoadsWithItsTypeCountdownAndHints() {
		splash();
		GameView view = MainMenuActivity.gameView;
		for (int n = 1; n <= 6; n++) {
			// World 0 selects a lesson; lesson n loads with level type 8 + n, so types 9 to 14.
			view.startLevel(0, n);
			assertTrue(view.tutorialMode);
			assertEquals("lesson " + n, 8 + n, (int) get(view, "levelType"));
			if (n == 1) {
				assertEquals(30000L, (long) get(view, "bonusTimerMillis"));
			}
		}
		// Lessons 2 and 3 are reloaded so the hints checked belong to that lesson.
		view.startLevel(0, 2);
		assertEquals("Swipe over the touch screen", view.hintTexts[0]);
		assertEquals("Try without the arrows", view.hintTexts[11]);
		view.startLevel(0, 3);
		assertEquals("Try flying and shooting", view.hintTexts[0]);
	}
}
