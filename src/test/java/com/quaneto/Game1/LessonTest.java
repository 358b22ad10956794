/*
 * Checks the lessons, world 0, opened through the tutorial buttons: the flying lesson's countdown
 * and the move to the next lesson, hints that change with the wave, and a double tap that sets off
 * a flying plasma bomb.
 */
package com.quaneto.Game1;

import static org.junit.Assert.*;

import org.junit.Test;

public class LessonTest extends GameTest {
	private static String hint(GameView view) {
		// Each wave owns three slots in hintTexts and the first is read, so wave 1 reads index 3.
		return view.hintTexts[(int) get(view, "waveIndex") * 3];
	}

	@Test
	public void theFirstLessonCountsDownThirtySecondsThenTheNextBegins() {
		MainMenuActivity menu = menu();
		click(menu, R.id.TutorialButton);
		GameView view = startLevel(menu, R.id.flying);
		assertTrue(view.tutorialMode);
		assertEquals(29, (int) get(view, "secondsLeft"));
		set(view, "endTimeMillis", System.currentTimeMillis());
		assertEquals(8, playToOutcome(view, 1000));
		view.onSingleTapConfirmed(null);
		assertEquals(2, view.levelNumber);
		assertTrue((boolean) get(view, "showBanner"));
	}

	@Test
	public void aHitBringsTheNextWaveWithItsHintsAndBackEndsTheLesson() {
		MainMenuActivity menu = menu();
		click(menu, R.id.TutorialButton);
		GameView view = startLevel(menu, R.id.shooting);
		assertEquals("Swipe over the touch screen", hint(view));
		// The mine waits straight above the ship.
		view.onFling(null, null, 0, -1000);
		long end = System.currentTimeMillis() + 4000;
		// Waits up to 4 s for the shot to reach the mine and move the lesson to wave 1.
		while ((int) get(view, "waveIndex") == 0 && System.currentTimeMillis() < end) {
			play(view, 50);
		}
		assertEquals("It is the DIRECTION of the swipe", hint(view));
		assertTrue(view.score > 0);

		menu.onBackPressed();
		assertFalse((boolean) get(view, "running"));
		assertNotNull(menu.findViewById(R.id.MainMenuLinearLayout));
	}

	@Test
	public void aDoubleTapDetonatesTheFlyingPlasmaBomb() {
		MainMenuActivity menu = menu();
		click(menu, R.id.TutorialButton);
		GameView view = startLevel(menu, R.id.nuke);
		Sprite bomb = get(view, "plasmaSprite");
		view.onFling(null, null, 0, -1000);
		assertTrue(bomb.isActive());
		play(view, 100);
		view.onDoubleTap(null);
		assertFalse(bomb.isActive());
		assertTrue(bomb.isAnimating());
		assertEquals(1, view.shotsFired);
	}
}
