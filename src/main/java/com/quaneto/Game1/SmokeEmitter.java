/*
 * Keeps a fixed ring of 25 smoke puffs around an origin and reuses them in turn. Each update adds
 * the elapsed time, and once more than 50 units have built up it revives the next puff at a
 * jittered position. It then advances nextIndex and resets the timer.
 */
package com.quaneto.Game1;

import android.graphics.Bitmap;

public final class SmokeEmitter {
	public int nextIndex = 0;
	private long sinceSpawn = 0;
	SmokeEffect[] puffs;
	double originX;
	double originY;
	double spawnX;
	double spawnY;
	int spawnCount;

	public SmokeEmitter(Bitmap bitmap, double originX, double originY) {
		this.puffs = new SmokeEffect[25];
		this.originX = originX;
		this.originY = originY;
		for (int i = 0; i < this.puffs.length; i++) {
			// Each puff gets a fixed scale of 0.4 to 0.7 and randomised setMotion values of
			// 200–219 and 260–279.
			float scaleFactor = (float) (0.4F + Math.random() * 0.3F);
			this.puffs[i] = new SmokeEffect(bitmap, scaleFactor);
			int alpha = (int) (200 + Math.random() * 20);
			int duration = (int) (260 + Math.random() * 20);
			this.puffs[i].setMotion(alpha, duration);
		}
	}

	public final void update(long deltaTime) {
		this.sinceSpawn += deltaTime;
		// nextIndex is public and only wraps here, before it is used, so an index at or past 25
		// restarts at zero.
		if (this.nextIndex >= this.puffs.length) {
			this.nextIndex = 0;
		}
		// At most one puff spawns per call, however large deltaTime is, and the leftover time is
		// dropped when the timer resets.
		if (this.sinceSpawn > 50) {
			this.puffs[this.nextIndex].elapsed = 0;
			this.puffs[this.nextIndex].maxAlpha = (int) (200 + Math.random() * 55);
			// Centres the scaled puff within the full bitmap's footprint, then jitters it by up to
			// 40 in each axis around origin minus 20.
			this.spawnX = this.originX
					- 20.0
					+ (this.puffs[this.nextIndex].bitmapWidth
							- this.puffs[this.nextIndex].getScaledWidth()) * 0.5F + Math.random()
					* 40.0;
			this.spawnY = this.originY
					- 20.0
					+ (this.puffs[this.nextIndex].bitmapHeight
							- this.puffs[this.nextIndex].getScaledHeight()) * 0.5F + Math.random()
					* 40.0;
			this.puffs[this.nextIndex].setPositionX((float) this.spawnX);
			this.puffs[this.nextIndex].setPositionY((float) this.spawnY);
			this.puffs[this.nextIndex].restoreScale();
			this.puffs[this.nextIndex].alive = true;
			this.nextIndex++;
			this.sinceSpawn = 0;
		}
	}
}
