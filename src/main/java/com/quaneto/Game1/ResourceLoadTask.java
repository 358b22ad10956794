/*
 * Loads game bitmaps off the UI thread. GameView.initGameView runs in onPostExecute, which starts
 * only after doInBackground has returned, so the view is built after the bitmaps exist.
 */
package com.quaneto.Game1;

import android.os.AsyncTask;

final class ResourceLoadTask extends AsyncTask {
	final SplashActivity activity;

	ResourceLoadTask(SplashActivity splashActivity) {
		this.activity = splashActivity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		SplashActivity.resources = this.activity.getApplication().getResources();
		GameView.loadBitmaps(SplashActivity.resources);
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		this.activity.initGameView();
	}
}
