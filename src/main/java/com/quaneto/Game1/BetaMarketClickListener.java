/*
 * Dialog button handler that opens the beta build's store listing through a view intent, then
 * releases the music player that the splash screen shares with other handlers.
 */
package com.quaneto.Game1;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class BetaMarketClickListener implements DialogInterface.OnClickListener {
	final SplashActivity activity;

	BetaMarketClickListener(SplashActivity splashActivity) {
		this.activity = splashActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent("android.intent.action.VIEW",
				Uri.parse("http://market.android.com/details?id=com.quaneto.Game1Beta"));
		this.activity.startActivity(intent);
		// Nulling the static player after release makes any later handler's null check skip a
		// second release.
		if (SplashActivity.music != null) {
			SplashActivity.music.release();
			SplashActivity.music = null;
		}
	}
}
