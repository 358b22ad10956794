package com.quaneto.Game1;

public final class Stats {
	int shotLimit;
	int weapon;
	int targets;
	int levelType;
	int waveTotal;
	int bonusTime;
	float speedScale;
	boolean pickupsEnabled;
	String[] hintTexts;
	final LevelBuilder owner;

	public Stats(LevelBuilder builder) {
		this.owner = builder;
		this.shotLimit = 0;
		this.targets = 0;
		this.levelType = 0;
		this.pickupsEnabled = false;
		this.waveTotal = 0;
		this.bonusTime = 0;
		this.speedScale = 0.0F;
		this.hintTexts = new String[12];
	}

	/**
	 * Zeroes the counters and sets every hint text to an empty string. The speed scale keeps its
	 * value. Before the first reset, the hint texts are null.
	 */
	final void reset() {
		this.shotLimit = 0;
		this.targets = 0;
		this.levelType = 0;
		this.weapon = 0;
		this.pickupsEnabled = false;
		this.waveTotal = 0;
		this.bonusTime = 0;
		for (int i = 0; i < this.hintTexts.length; i++) {
			this.hintTexts[i] = "";
		}
	}
}
