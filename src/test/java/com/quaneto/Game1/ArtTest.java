/*
 * Checks the bundled art under Robolectric's native graphics. Every drawable resource must decode,
 * and every Sprite held by the GameView must be at least 8 px each way. The menu and a level in
 * play are drawn into bitmaps, saved as PNG files under target/screenshots, and sampled for
 * expected colours at chosen points.
 */
package com.quaneto.Game1;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ArtTest extends GameTest {
	private static final File SHOTS = new File("target/screenshots");

	/**
	 * Creates the folder on each call; mkdirs just returns false when it already exists, and the
	 * stream is closed even if compression throws.
	 */
	private static void save(Bitmap bitmap, String name) throws IOException {
		SHOTS.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(SHOTS, name))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void everyDrawableDecodesAndEverySpriteFrameIsSeveralPixelsWide()
			throws IllegalAccessException {
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		// Reflects over the generated R.drawable ids, so a drawable added later is checked too; a
		// null decode fails with that field's name.
		for (Field drawable : R.drawable.class.getFields()) {
			Bitmap bitmap = BitmapFactory.decodeResource(resources, drawable.getInt(null));
			assertNotNull(drawable.getName(), bitmap);
		}
		splash();
		GameView view = MainMenuActivity.gameView;
		// Reads every declared GameView field whatever its type. Only a single Sprite or a Sprite
		// array is checked, and null slots in an array are skipped.
		for (Field field : GameView.class.getDeclaredFields()) {
			field.setAccessible(true);
			Object value = field.get(view);
			Object[] sprites = value instanceof Sprite ? new Object[] {value}
					: value instanceof Sprite[] ? (Object[]) value : new Object[0];
			for (Object sprite : sprites) {
				if (sprite == null) {
					continue;
				}
				assertTrue(field.getName(), ((Sprite) sprite).getWidth() >= 8);
				assertTrue(field.getName(), ((Sprite) sprite).getHeight() >= 8);
			}
		}
	}

	@Test
	public void theMenuAndALevelInPlayShowThePlaceholders() throws IOException {
		MainMenuActivity menu = menu();
		// Advances the main looper five seconds so posted work and start animations have run
		// before the decor view is drawn.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		View screen = menu.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		save(shot, "main_menu.png");
		View logo = menu.findViewById(R.id.ImageButton01);
		int[] at = new int[2];
		logo.getLocationInWindow(at);
		// Samples 4 px in from the logo's left edge at half its height, in window coordinates.
		assertEquals(Color.rgb(30, 60, 140), shot.getPixel(at[0] + 4, at[1] + logo.getHeight() / 2));

		levelSelect(menu, R.id.ButtonWorld01);
		GameView view = startLevel(menu, R.id.ButtonLevel01);
		Bitmap frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		view.drawFrame(new Canvas(frame));
		save(frame, "level_in_play.png");
		// The blue orb lies in the middle of the field, where the ship starts.
		assertEquals(Color.rgb(50, 110, 255), frame.getPixel(frame.getWidth() / 2,
				frame.getHeight() / 2));
	}
}
