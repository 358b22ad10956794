package com.quaneto.Game1;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;

import com.android.vending.licensing.LicenseChecker;

/**
 * Launcher. Starts the menu music, loads the art off the UI thread and checks the licence. The
 * menu starts only once the licence allowed it and the GameView exists.
 */
public class SplashActivity extends Activity {
	/**
	 * The menu music, shared with MainMenuActivity and the dialog listeners, which release it.
	 */
	static MediaPlayer music;
	static Resources resources;
	/**
	 * Set by LicenseCallback: true only once the licence allowed the start.
	 */
	boolean animationFinished = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The player is made even with the music off, since the music checkbox starts it later.
		music = MediaPlayer.create(getApplication(), R.raw.gui_music_002);
		if (music != null) {
			music.setLooping(true);
			if (getSharedPreferences("KateleoPrefsFile", MODE_PRIVATE).getBoolean(
					"MUSIC_ON_PREF", true)) {
				music.start();
			}
		}

		new ResourceLoadTask(this).execute();
		new LicenseChecker(this).checkAccess(new LicenseCallback(this));
	}

	/**
	 * Runs on the UI thread once every bitmap is loaded.
	 */
	final void initGameView() {
		MainMenuActivity.gameView = new GameView(this, null);
		startMainMenuIfReady();
	}

	final void startMainMenuIfReady() {
		if (this.animationFinished && MainMenuActivity.gameView != null) {
			startActivity(new Intent(this, MainMenuActivity.class));
			finish();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialog 1 is the licence refusal and dialog 2 a failed check. Each stays up until one of
		// its buttons is pressed.
		switch (id) {
		case 1:
			return new AlertDialog.Builder(this)
					.setIcon(R.drawable.zigby_icon)
					.setCancelable(false)
					.setTitle("Not licensed")
					.setMessage("This copy is not licensed. Buy it in the store?")
					.setPositiveButton("Buy", new MarketClickListener(this))
					.setNegativeButton("Exit", new QuitClickListener(this))
					.create();
		case 2:
			return new AlertDialog.Builder(this)
					.setIcon(R.drawable.zigby_icon)
					.setCancelable(false)
					.setTitle("Licence check failed")
					.setMessage("The licence could not be checked. Get the beta from the store?")
					.setPositiveButton("Beta", new BetaMarketClickListener(this))
					.setNegativeButton("Exit", new ExitSplashListener(this))
					.create();
		default:
			return null;
		}
	}
}
