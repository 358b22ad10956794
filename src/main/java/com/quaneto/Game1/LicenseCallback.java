/*
 * Receives the result of the license check on behalf of the splash screen. A granted license sets
 * animationFinished and asks the activity to start the main menu if it is ready. A refusal or an
 * application error clears that flag and shows dialog 1 or 2, and the error path also stops the
 * shared music.
 */
package com.quaneto.Game1;

import com.android.vending.licensing.LicenseCheckerCallback;

final class LicenseCallback implements LicenseCheckerCallback {

    final SplashActivity activity;

    LicenseCallback(SplashActivity splashactivity) {
        activity = splashactivity;
    }

    @Override
    public final void allow() {
        activity.animationFinished = true;
        activity.startMainMenuIfReady();
    }

    @Override
    public final void applicationError(LicenseCheckerCallback.ApplicationErrorCode errorCode) {
        String.format("Application error: %1$s", new Object[]{
            errorCode
        });

        if(SplashActivity.music != null)
            SplashActivity.music.stop();
        activity.animationFinished = false;
        activity.showDialog(2);
    }

    @Override
    public final void dontAllow() {
        activity.animationFinished = false;
        activity.showDialog(1);
    }
}
