package com.quaneto.Game1;

/**
 * A new instance starts with pickups enabled, at pickup stage zero and with the normal weapon.
 */
public final class Progress {
	public int pickupStage;
	public int weapon;
	boolean pickupsEnabled;
	final GameView view;

	public Progress(GameView gameView) {
		this.view = gameView;
		this.pickupStage = 0;
		this.pickupsEnabled = true;
		this.weapon = 0;
	}
}
