package com.quaneto.Game1;

import static org.junit.Assert.*;

import android.hardware.Sensor;
import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

public class PlayLevelTest extends GameTest {
	private static void tilt(GameView view, float pitch) {
		view.onSensorChanged(SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION))
				.setValues(new float[] {0, pitch, 0}).build());
	}

	@Test
	public void aTapStartsTheLevelTiltFliesAndAimedShotsWinIt() {
		MainMenuActivity menu = menu();
		levelSelect(menu, R.id.ButtonWorld01);
		click(menu, R.id.ButtonLevel01);
		GameView view = MainMenuActivity.gameView;
		assertTrue((boolean) get(view, "showBanner"));
		view.onFling(null, null, 0, -1000);
		assertEquals(0, view.collectedCount);
		view.onSingleTapConfirmed(null);
		assertTrue((boolean) get(view, "running"));

		Sprite player = get(view, "player");
		int y = player.getY();
		tilt(view, -2);
		play(view, 200);
		assertTrue(player.getY() > y);
		tilt(view, 0);

		for (int round = 0; round < 5 && (int) get(view, "outcome") == 0; round++) {
			fireAtMines(view, 400);
			play(view, 2000);
		}
		assertEquals(4, (int) get(view, "outcome"));
		assertTrue(view.score > 0);
		assertTrue(view.newRecordFlag);
	}

	@Test
	public void runningOutOfShotsLosesTheLevelAndATapRetriesIt() {
		MainMenuActivity menu = menu();
		levelSelect(menu, R.id.ButtonWorld01);
		GameView view = startLevel(menu, R.id.ButtonLevel01);
		for (int shot = 0; shot <= view.targetCount; shot++) {
			view.onFling(null, null, 0, -1000);
		}
		assertEquals(1, playToOutcome(view, 1000));
		assertEquals(0, view.score);
		assertFalse((boolean) get(view, "running"));

		view.onSingleTapConfirmed(null);
		assertTrue((boolean) get(view, "showBanner"));
		assertEquals(1, view.levelNumber);
		view.onSingleTapConfirmed(null);
		assertTrue((boolean) get(view, "running"));
		assertEquals(0, view.collectedCount);
	}
}
