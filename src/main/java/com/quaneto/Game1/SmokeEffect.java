package com.quaneto.Game1;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * One smoke puff. While alive, each update lowers its alpha from maxAlpha to 0 over its duration
 * and enlarges it from its base scale, until it is fully transparent.
 */
final class SmokeEffect {
	Bitmap bitmap;
	Rect rect;
	RectF scaledRect;
	Paint paint;
	float bitmapWidth;
	float bitmapHeight;
	float baseScale;
	float scale;
	float positionX;
	float positionY;
	int maxAlpha;
	long elapsed;
	long duration;
	boolean alive;

	SmokeEffect(Bitmap image, float scaleFactor) {
		this.bitmap = image;
		this.bitmapWidth = image.getWidth();
		this.bitmapHeight = image.getHeight();
		this.rect = new Rect(0, 0, image.getWidth(), image.getHeight());
		this.scaledRect = new RectF();
		this.paint = new Paint();
		this.baseScale = scaleFactor;
		this.alive = false;
		restoreScale();
	}

	final void setMotion(int alpha, int duration) {
		this.maxAlpha = alpha;
		this.duration = duration;
	}

	final float getScaledWidth() {
		return this.bitmapWidth * this.scale;
	}

	final float getScaledHeight() {
		return this.bitmapHeight * this.scale;
	}

	final void setPositionX(float x) {
		this.positionX = x;
	}

	final void setPositionY(float y) {
		this.positionY = y;
	}

	final void restoreScale() {
		this.scale = this.baseScale;
		this.scaledRect.set(0.0F, 0.0F, getScaledWidth(), getScaledHeight());
	}

	/**
	 * Scale grows from the base scale at elapsed 0 to twice it at elapsed = duration.
	 */
	public final void update(long deltaTime) {
		if (this.alive) {
			float progress = (float) (this.duration - this.elapsed) / this.duration;
			int alpha = (int) (progress * this.maxAlpha);
			if (alpha <= 0) {
				this.alive = false;
				alpha = 0;
			}
			this.paint.setAlpha(alpha);
			this.elapsed += deltaTime;
			this.scale = this.baseScale * (2.0F - (float) (this.duration - this.elapsed) / this.duration);
			this.scaledRect.set(0.0F, 0.0F, getScaledWidth(), getScaledHeight());
		}
	}

	public final void render(Canvas canvas) {
		if (this.alive) {
			canvas.save();
			canvas.translate(this.positionX, this.positionY);
			canvas.drawBitmap(this.bitmap, this.rect, this.scaledRect, this.paint);
			canvas.restore();
		}
	}
}
