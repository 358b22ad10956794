/*
 * Runs the game loop on its own thread. Each pass locks the surface canvas, runs zero or more
 * fixed-step GameView updates, draws one frame and posts it. The loop keeps going until
 * setRunning(false).
 */
package com.quaneto.Game1;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

final class RenderThread extends Thread {
	private SurfaceHolder holder;
	private GameView view;
	private boolean running = false;

	public RenderThread(SurfaceHolder surfaceHolder, GameView gameView) {
		this.holder = surfaceHolder;
		this.view = gameView;
	}

	public final void setRunning(boolean flag) {
		this.running = flag;
	}

	@Override
	public final void run() {
		// Fixed 66 ms update step, with at most five catch-up updates per drawn frame
		long targetFramePeriod = 66L;
		long nextFrameTime = System.currentTimeMillis();
		Canvas canvas;
		while (this.running) {
			canvas = null;
			try {
				canvas = this.holder.lockCanvas(null);
				synchronized (this.holder) {
					int updateCount = 0;
					// For example, after a 400 ms stall six steps are due: five run now and the
					// last runs on the next pass, because nextFrameTime still lags behind the
					// clock.
					while (System.currentTimeMillis() > nextFrameTime
							&& updateCount < 5) {
						this.view.update();
						updateCount++;
						nextFrameTime += targetFramePeriod;
					}
					this.view.drawFrame(canvas);
				}
			} finally {
				// The finally block posts the canvas even if update or drawFrame throws, so the
				// surface is not left locked.
				if (canvas != null) {
					this.holder.unlockCanvasAndPost(canvas);
				}
			}
		}
	}
}
