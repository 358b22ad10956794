/*
 * Plays levels by calling GameView's input and surface callbacks directly: taps, flings, sensor
 * events and surface creation. GameTest's play, fireAtMines and playToOutcome advance time, and
 * its reflective get and set reach private fields. The tests cover the start banner, tilt steering
 * from either sensor, a win, a loss followed by a retry, a ring level's orb, and a surface made
 * again mid-level.
 */
package com.quaneto.Game1;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

public class PlayLevelTest extends GameTest {
	/**
	 * Only the second value is set; the tests below show a nonzero value moving the player along
	 * y.
	 */
	private static void tilt(GameView view, int sensor, float y) {
		view.onSensorChanged(SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(sensor))
				.setValues(new float[] {0, y, 0}).build());
	}

	@Test
	public void aTapStartsTheLevelTiltFliesAndAimedShotsWinIt() {
		// The orientation sensor is registered before the menu starts so the level can find it;
		// the accelerometer test leaves it out.
		shadowOf((SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE))
				.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
		MainMenuActivity menu = menu();
		levelSelect(menu, R.id.ButtonWorld01);
		click(menu, R.id.ButtonLevel01);
		GameView view = MainMenuActivity.gameView;
		assertTrue((boolean) get(view, "showBanner"));
		// A fling while the banner shows fires nothing, and shotsFired stays 0 until the tap
		// starts the level.
		view.onFling(null, null, 0, -1000);
		assertEquals(0, view.shotsFired);
		view.onSingleTapConfirmed(null);
		assertTrue((boolean) get(view, "running"));

		Sprite player = get(view, "player");
		int y = player.getY();
		// A tilt of -2 from the orientation sensor must raise y within 200 ms; the tilt goes back
		// to 0 before the shooting rounds.
		tilt(view, Sensor.TYPE_ORIENTATION, -2);
		play(view, 200);
		assertTrue(player.getY() > y);
		tilt(view, Sensor.TYPE_ORIENTATION, 0);

		// There are up to five rounds of aimed fire and 2 s of play, stopping once outcome leaves
		// 0. Outcome 4 is the win, with a positive score and a new record.
		for (int round = 0; round < 5 && (int) get(view, "outcome") == 0; round++) {
			fireAtMines(view, 400);
			play(view, 2000);
		}
		assertEquals(4, (int) get(view, "outcome"));
		assertTrue(view.score > 0);
		assertTrue(view.newRecordFlag);
	}

	@Test
	public void aRingLevelKeepsItsOrbWhileNobodyShoots() {
		// A world 1 total of 100000 opens world 2, and level 3 of world 2 is levelNumber 13,
		// consistent with 10 levels a world.
		prefs().edit().putLong("HS_W1_TOTAL", 100000).commit();
		MainMenuActivity menu = menu();
		levelSelect(menu, R.id.ButtonWorld02);
		GameView view = startLevel(menu, R.id.ButtonLevel03);
		assertEquals(13, view.levelNumber);
		play(view, 2000);
		assertTrue(((Sprite) get(view, "largeOrb")).isActive());
		assertEquals(0, (int) get(view, "outcome"));
	}

	@Test
	public void runningOutOfShotsLosesTheLevelAndATapRetriesIt() {
		MainMenuActivity menu = menu();
		levelSelect(menu, R.id.ButtonWorld01);
		GameView view = startLevel(menu, R.id.ButtonLevel01);
		// This makes shotLimit + 1 flings, one past the limit, and the level ends with outcome 1
		// and score 0.
		for (int shot = 0; shot <= view.shotLimit; shot++) {
			view.onFling(null, null, 0, -1000);
		}
		assertEquals(1, playToOutcome(view, 1000));
		assertEquals(0, view.score);
		assertFalse((boolean) get(view, "running"));

		// The first tap after a loss shows the same level's banner again; the second tap starts it
		// with shotsFired reset to 0.
		view.onSingleTapConfirmed(null);
		assertTrue((boolean) get(view, "showBanner"));
		assertEquals(1, view.levelNumber);
		view.onSingleTapConfirmed(null);
		assertTrue((boolean) get(view, "running"));
		assertEquals(0, view.shotsFired);
	}

	@Test
	public void withoutAnOrientationSensorTheAccelerometerSteers() {
		MainMenuActivity menu = menu();
		levelSelect(menu, R.id.ButtonWorld01);
		GameView view = startLevel(menu, R.id.ButtonLevel01);
		Sprite player = get(view, "player");
		int y = player.getY();
		// No sensor is added, so the accelerometer steers, and a positive value raises y, the
		// opposite sign to the orientation tilt above.
		tilt(view, Sensor.TYPE_ACCELEROMETER, 2);
		play(view, 200);
		assertTrue(player.getY() > y);
	}

	@Test
	public void aSurfaceMadeAgainMidLevelKeepsItsWorld() {
		splash();
		GameView view = MainMenuActivity.gameView;
		// Starts world 2 level 1 directly and taps it into play, bypassing the menu.
		view.startLevel(2, 1);
		view.onSingleTapConfirmed(null);
		// Robolectric's holder lends no canvas, so the render thread is kept from drawing.
		set(view, "surfaceReady", false);
		// Creating and then destroying the surface mid-level must leave worldIndex at 2.
		view.surfaceCreated(view.getHolder());
		view.surfaceDestroyed(view.getHolder());
		assertEquals(2, view.worldIndex);
		// With no orientation sensor here, the new surface keeps to the accelerometer.
		assertFalse((boolean) get(view, "useRotationSensor"));
	}
}
