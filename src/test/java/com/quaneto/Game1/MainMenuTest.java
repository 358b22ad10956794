/*
 * Checks the main menu's buttons, Back with its confirm dialog, and the logo's spin. The scaleX
 * helper reads the X scale that a Rotate3DAnimation puts in its matrix at a given time.
 */
package com.quaneto.Game1;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainMenuTest extends GameTest {
	@Test
	public void buttonsOpenTheirScreensAndBackAsksBeforeLeaving() {
		MainMenuActivity menu = menu();
		FrameLayout frame = menu.findViewById(R.id.MainMenuFrameLayout);
		// The shared GameView is the frame's first child, so the menu layouts are drawn over it.
		assertSame(MainMenuActivity.gameView, frame.getChildAt(0));
		assertNotNull(menu.findViewById(R.id.MainMenuLinearLayout));

		click(menu, R.id.TutorialButton);
		assertNotNull(menu.findViewById(R.id.TutorialMenuLayout));
		assertNull(menu.findViewById(R.id.MainMenuLinearLayout));
		menu.onBackPressed();
		click(menu, R.id.options_button);
		assertNotNull(menu.findViewById(R.id.OptionsMenuLayout));
		menu.onBackPressed();
		click(menu, R.id.campaign_button);
		assertNotNull(menu.findViewById(R.id.StoryLayout));
		menu.onBackPressed();
		click(menu, R.id.TwitterButton);
		Intent page = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://twitter.com/#!/ExampleStudio", page.getDataString());

		menu.onBackPressed();
		AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Sure?", shadowOf(sure).getTitle());
		// Negative keeps the menu open; positive finishes the activity and releases the music,
		// leaving SplashActivity.music null.
		sure.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(menu.isFinishing());
		assertNotNull(menu.findViewById(R.id.MainMenuLinearLayout));
		menu.onBackPressed();
		sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(menu.isFinishing());
		assertNull(SplashActivity.music);
	}

	@Test
	public void theLogoTurnsOnceAboutItsVerticalAxis() {
		splash();
		// Resumed but not yet drawn, so the spin is still set on the logo.
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).create().start()
				.resume().get();
		Animation spin = null;
		// The logo's animation is a set; the loop keeps the last Rotate3DAnimation part found.
		for (Animation part : ((AnimationSet) menu.findViewById(R.id.ImageButton01)
				.getAnimation()).getAnimations()) {
			if (part instanceof Rotate3DAnimation) {
				spin = part;
			}
		}
		// initialize is called by hand since nothing has been drawn; the pivot is fixed in pixels,
		// so these sizes don't change the scale.
		spin.initialize(480, 200, 480, 800);
		spin.setStartTime(0);
		// Accelerating over 1250 ms: half a turn, mirrored, at 1250 * sqrt(0.5) ms.
		assertEquals(1f, scaleX(spin, 0), 0.01f);
		assertTrue(scaleX(spin, 884) < -0.5f);
		// At 1250 ms the time fraction is 1 and cos(2π) = 1, a full turn back to face on.
		assertEquals(1f, scaleX(spin, 1250), 0.01f);
	}

	static float scaleX(Animation animation, long time) {
		Transformation transformation = new Transformation();
		// The time is absolute; with start time 0 it counts from the animation's start, including
		// any start offset.
		animation.getTransformation(time, transformation);
		float[] values = new float[9];
		transformation.getMatrix().getValues(values);
		// MSCALE_X holds the cosine that applyTransformation sets: 1 face on, -1 mirrored.
		return values[Matrix.MSCALE_X];
	}
}
