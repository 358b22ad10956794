/*
 * Dialog button handler that leaves the main menu: it releases and clears the shared splash music,
 * then finishes the activity.
 */
package com.quaneto.Game1;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {
	final MainMenuActivity activity;

	ExitClickListener(MainMenuActivity menuActivity) {
		this.activity = menuActivity;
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
