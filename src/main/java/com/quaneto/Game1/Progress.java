package com.quaneto.Game1;

/**
 * A new instance starts active with score and level at zero.
 */
public final class Progress {
	public int score;
	public int level;
	boolean active;
	final GameView view;

	public Progress(GameView gameView) {
		this.view = gameView;
		this.score = 0;
		this.active = true;
		this.level = 0;
	}
}
