/*
 * Covers SplashActivity's licence dialogs and the hand-off to the main menu. LicenseChecker
 * answers each check with dontAllow, so splash() leaves the "Not licensed" dialog up. The failure
 * dialog comes from calling applicationError on a LicenseCallback, and the menu start from calling
 * allow. Both dialogs ignore Back and offer either a store page or exit.
 */
package com.quaneto.Game1;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends GameTest {
	/**
	 * Idling the main looper after the click makes sure the button's queued handler has run before
	 * any assertion.
	 */
	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theSplashLoadsPlaysAndEndsOnTheRefusal() {
		SplashActivity splash = splash();
		assertTrue(SplashActivity.music.isPlaying());
		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Not licensed", shadowOf(refused).getTitle());
		assertNull(shadowOf(splash).getNextStartedActivity());
		// Back neither dismisses the refusal dialog nor finishes the splash.
		refused.onBackPressed();
		assertTrue(refused.isShowing());
		assertFalse(splash.isFinishing());

		// The positive button starts an ACTION_VIEW intent for this package's store page, releases
		// the music so the static field becomes null, and keeps the splash open.
		press(refused, DialogInterface.BUTTON_POSITIVE);
		Intent store = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("http://market.android.com/details?id=com.quaneto.Game1",
				store.getDataString());
		assertNull(SplashActivity.music);
		assertFalse(splash.isFinishing());

		// Dialog id 1 is the refusal dialog; pressing its negative button finishes the splash.
		splash.showDialog(1);
		press(refused, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void aFailedCheckOffersTheBetaAndExits() {
		SplashActivity splash = splash();
		// A null error code is enough to show the failure dialog, which also stops the music.
		new LicenseCallback(splash).applicationError(null);
		AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Licence check failed", shadowOf(failed).getTitle());
		assertFalse(SplashActivity.music.isPlaying());
		failed.onBackPressed();
		assertTrue(failed.isShowing());
		assertNull(shadowOf(splash).getNextStartedActivity());

		// The positive button opens the beta package's store page; dialog id 2 is this dialog
		// again, and its negative button finishes the splash.
		press(failed, DialogInterface.BUTTON_POSITIVE);
		assertEquals("http://market.android.com/details?id=com.quaneto.Game1Beta",
				shadowOf(splash).getNextStartedActivity().getDataString());
		splash.showDialog(2);
		press(failed, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void theMenuStartsOnlyOnceTheLicenceAllowsIt() {
		SplashActivity splash = splash();
		// Before the licence allows it, this starts nothing; after allow() the menu activity
		// starts and the splash finishes.
		splash.startMainMenuIfReady();
		assertNull(shadowOf(splash).getNextStartedActivity());
		// The check's own answer, as the licence server would give it to a licensed copy.
		new LicenseCallback(splash).allow();
		assertEquals(MainMenuActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
