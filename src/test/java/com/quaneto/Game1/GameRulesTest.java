/*
 * Starts single levels straight through GameView.startLevel, skipping the menus, and reads outcome
 * and wave fields by reflection. Mines are placed or taken out of play by hand, so that each win
 * or lose rule fires at once rather than through real aiming.
 */
package com.quaneto.Game1;

import static org.junit.Assert.*;

import org.junit.Test;

/** The win and lose rules of GameView, each on the level that has it. */
public class GameRulesTest extends GameTest {
	private GameView level(int world, int index) {
		splash();
		GameView view = MainMenuActivity.gameView;
		view.startLevel(world, index);
		// The null tap dismisses the level banner before play starts.
		view.onSingleTapConfirmed(null);
		play(view, 100);
		return view;
	}

	private static Sprite firstActive(GameView view, int group) {
		for (Sprite mine : (Sprite[]) get(view, "mines")) {
			if (mine.isActive() && mine.getGroup() == group) {
				return mine;
			}
		}
		throw new AssertionError("no active mine of group " + group);
	}

	@Test
	public void aMineOnTheOrbLosesTheLevelAndSmokeRisesWhereTheOrbWas() {
		GameView view = level(1, 1);
		Sprite orb = get(view, "largeOrb");
		Sprite mine = firstActive(view, 1);
		// Centres the mine on the orb's centre so the next update sees them overlap.
		mine.setPosition(centreX(orb) - mine.getWidth() / 2, centreY(orb) - mine.getHeight() / 2);
		view.update();
		assertFalse(orb.isActive());
		assertEquals(3, playToOutcome(view, 3000));
		assertEquals(2, (int) get(view, "nextAction"));

		play(view, 200);
		SmokeEmitter smoke = get(view, "smokeEmitter");
		SmokeEffect puff = smoke.puffs[smoke.nextIndex - 1];
		assertTrue(puff.alive);
		int alpha = puff.paint.getAlpha();
		float width = puff.getScaledWidth();
		// Two steps are needed: update sets alpha from the elapsed time before adding the step, so
		// only the second call shows the first 60 ms, while the scale grows on each call.
		puff.update(60);
		puff.update(60);
		assertTrue(puff.paint.getAlpha() < alpha);
		assertTrue(puff.getScaledWidth() > width);
		// Once past its duration it is spent.
		puff.update(1000);
		// alive clears only on the call after elapsed passes the duration, when progress and so
		// alpha fall to 0 or below.
		puff.update(1000);
		assertFalse(puff.alive);
	}

	@Test
	public void rammingARedTargetWithTheLastShipLosesTheLevel() {
		GameView view = level(1, 3);
		Sprite player = get(view, "player");
		Sprite red = firstActive(view, 1);
		red.setPosition(centreX(player) - red.getWidth() / 2,
				centreY(player) - red.getHeight() / 2);
		// Only drawFrame runs here, and the assertion after it shows that drawing alone takes the
		// ship out of play.
		view.drawFrame(canvas);
		assertFalse(player.isActive());
		assertEquals(2, playToOutcome(view, 3000));
	}

	@Test
	public void aMarksmanLevelIsWonOnlyOnceItsRedTargetsAreGone() {
		GameView view = level(1, 3);
		play(view, 1500);
		assertEquals(0, (int) get(view, "outcome"));
		clearMines(view, 1);
		assertEquals(4, playToOutcome(view, 5000));
	}

	@Test
	public void levelTwentyEightEndsOnceItsRedTargetsAreGone() {
		GameView view = level(3, 8);
		clearMines(view, 1);
		assertEquals(4, playToOutcome(view, 6000));
	}

	@Test
	public void eachWaveBringsExactlyTheMinesOfItsLayer() {
		GameView view = level(1, 6);
		Sprite[] mines = get(view, "mines");
		// Clearing every mine ends the wave; after each, exactly the mines whose layer equals the
		// new wave index are active.
		for (int wave = 1; wave <= 2; wave++) {
			clearMines(view, 0);
			play(view, 200);
			assertEquals(wave, (int) get(view, "waveIndex"));
			for (int i = 0; i < mines.length; i++) {
				assertEquals("wave " + wave + " mine " + i, mines[i].getLayer() == wave,
						mines[i].isActive());
			}
		}
	}

	@Test
	public void nextLevelCrossesIntoTheNextWorldOnceItsTotalIsReached() {
		splash();
		GameView view = MainMenuActivity.gameView;
		// Ten level bests of 10000 for world 1 (100000 in all) fill the array of 40; the rest stay
		// 0.
		long[] scores = new long[40];
		for (int i = 0; i < 10; i++) {
			scores[i] = 10000;
		}
		view.setLevelScores(scores);
		view.startLevel(1, 10);
		assertTrue(view.nextLevel());
		assertEquals(11, view.levelNumber);
		assertEquals(2, view.worldIndex);
	}
}
