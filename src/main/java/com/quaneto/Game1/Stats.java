package com.quaneto.Game1;

public final class Stats {
	int kills;
	int shots;
	int hits;
	int misses;
	int lives;
	int wave;
	float timer;
	boolean paused;
	String[] labels;
	final LevelBuilder owner;

	public Stats(LevelBuilder builder) {
		this.owner = builder;
		this.kills = 0;
		this.hits = 0;
		this.misses = 0;
		this.paused = false;
		this.lives = 0;
		this.wave = 0;
		this.timer = 0.0F;
		this.labels = new String[12];
	}

	/**
	 * Zeroes the counters and sets every label to an empty string. The timer keeps its value.
	 * Before the first reset, the labels are null.
	 */
	final void reset() {
		this.kills = 0;
		this.hits = 0;
		this.misses = 0;
		this.shots = 0;
		this.paused = false;
		this.lives = 0;
		this.wave = 0;
		for (int i = 0; i < this.labels.length; i++) {
			this.labels[i] = "";
		}
	}
}
