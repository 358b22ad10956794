/*
 * Dialog button handler whose only effect is to close its dialog, leaving the menu activity
 * untouched.
 */
package com.quaneto.Game1;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final MainMenuActivity activity;

	CancelClickListener(MainMenuActivity menuActivity) {
		this.activity = menuActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
