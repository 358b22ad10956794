package com.quaneto.Game1;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the program as it starts itself: the splash loads the art and makes the GameView, then
 * the menu activity opens on it. Helpers drive the GameView as its render thread would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTest {
	final Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));

	@Before
	public void runTasksInPlace() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Robolectric plays no sound; every sound is told to be a one-second clip.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	SplashActivity splash() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(MainMenuActivity.gameView);
		return splash;
	}

	MainMenuActivity menu() {
		splash();
		return Robolectric.buildActivity(MainMenuActivity.class).setup().get();
	}

	/** From the main menu past the story to a world's level select. */
	static void levelSelect(MainMenuActivity menu, int worldButtonId) {
		click(menu, R.id.campaign_button);
		click(menu, R.id.skip_button);
		click(menu, worldButtonId);
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("KateleoPrefsFile",
				Context.MODE_PRIVATE);
	}

	static String text(MainMenuActivity menu, int id) {
		return ((Button) menu.findViewById(id)).getText().toString().trim();
	}

	static void click(MainMenuActivity menu, int id) {
		View view = menu.findViewById(id);
		assertNotNull(view);
		view.performClick();
	}

	/** Updates and draws for the given real time, as the render thread does. */
	void play(GameView view, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			view.update();
			view.drawFrame(canvas);
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** From the level select of world 1, starts its level and taps the banner away. */
	GameView startLevel(MainMenuActivity menu, int buttonId) {
		click(menu, buttonId);
		GameView view = MainMenuActivity.gameView;
		view.onSingleTapConfirmed(null);
		// The first update puts each mine on its path.
		play(view, 100);
		return view;
	}

	/**
	 * Flings at the centre of each active mine (at most six) where it will be when a shot of the
	 * given speed from the player's centre gets there, their velocity measured over a short while
	 * of play.
	 */
	void fireAtMines(GameView view, float shotSpeed) {
		Sprite player = get(view, "player");
		Sprite[] mines = get(view, "mines");
		float[] x0 = new float[mines.length];
		float[] y0 = new float[mines.length];
		for (int i = 0; i < mines.length; i++) {
			x0[i] = centreX(mines[i]);
			y0[i] = centreY(mines[i]);
		}
		long start = System.currentTimeMillis();
		play(view, 300);
		float seconds = (System.currentTimeMillis() - start) / 1000f;
		// A shot starts with its corner on the player's centre; its hit circle sits 8 px in.
		float sx = centreX(player) + 8;
		float sy = centreY(player) + 8;
		int fired = 0;
		for (int m = 0; m < mines.length && fired < 6; m++) {
			if (!mines[m].isActive()) {
				continue;
			}
			float vx = (centreX(mines[m]) - x0[m]) / seconds;
			float vy = (centreY(mines[m]) - y0[m]) / seconds;
			float x = centreX(mines[m]);
			float y = centreY(mines[m]);
			float t = 0;
			for (int i = 0; i < 10; i++) {
				x = centreX(mines[m]) + vx * t;
				y = centreY(mines[m]) + vy * t;
				t = (float) Math.hypot(x - sx, y - sy) / shotSpeed;
			}
			view.onFling(null, null, x - sx, y - sy);
			fired++;
		}
	}

	static float centreX(Sprite sprite) {
		return sprite.getX() + sprite.getWidth() / 2f;
	}

	static float centreY(Sprite sprite) {
		return sprite.getY() + sprite.getHeight() / 2f;
	}

	/** Takes every active mine out of play, as hits do. */
	static void clearMines(GameView view, int group) {
		for (Sprite mine : (Sprite[]) get(view, "mines")) {
			if (mine.isActive() && (group == 0 || mine.getGroup() == group)) {
				mine.setActive(false);
			}
		}
	}

	/** Plays until the level has an outcome, for at most the given time. */
	int playToOutcome(GameView view, long millis) {
		long end = System.currentTimeMillis() + millis;
		while ((int) get(view, "outcome") == 0 && System.currentTimeMillis() < end) {
			play(view, 50);
		}
		return get(view, "outcome");
	}

	static void set(Object owner, String name, Object value) {
		try {
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			field.set(owner, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@SuppressWarnings("unchecked")
	static <T> T get(Object owner, String name) {
		try {
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
