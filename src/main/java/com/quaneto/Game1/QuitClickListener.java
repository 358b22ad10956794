/*
 * Dialog button handler that quits the splash screen: it releases and clears the shared music
 * player, then finishes the activity.
 */
package com.quaneto.Game1;

import android.content.DialogInterface;

final class QuitClickListener implements DialogInterface.OnClickListener {
	final SplashActivity activity;

	QuitClickListener(SplashActivity splashActivity) {
		this.activity = splashActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (SplashActivity.music != null) {
			SplashActivity.music.release();
			SplashActivity.music = null;
		}
		this.activity.finish();
	}
}
