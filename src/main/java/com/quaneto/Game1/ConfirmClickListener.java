/*
 * Dialog button handler for the confirm choice, which passes the stored menu activity to the
 * static MainMenuActivity.resetScores helper.
 */
package com.quaneto.Game1;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
	final MainMenuActivity activity;

	ConfirmClickListener(MainMenuActivity menuActivity) {
		this.activity = menuActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MainMenuActivity.resetScores(this.activity);
	}
}
