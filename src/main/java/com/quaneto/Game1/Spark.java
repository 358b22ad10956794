/*
 * Holds one spark particle that belongs to a sprite. It keeps a bitmap, its source rectangle and a
 * scaled destination rectangle. The constructor sets a random lifetime and a starting scale. While
 * fading is set, each update lowers the alpha in step with the remaining lifetime and grows the
 * scale, until the alpha reaches zero and fading switches itself off.
 */
package com.quaneto.Game1;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

final class Spark {
	Bitmap bitmap;
	Rect rect;
	RectF scaledRect;
	float width;
	float height;
	float index;
	BitmapDrawable drawable;
	float offsetX;
	float offsetY;
	boolean fading;
	long elapsed;
	long duration;
	int alpha;
	float scale;
	Paint paint;
	final Sprite owner;

	Spark(Sprite parent, int baseDuration, Bitmap image, int frameIndex, float scaleFactor) {
		this.owner = parent;
		this.rect = new Rect();
		this.scaledRect = new RectF();
		this.fading = false;
		this.elapsed = 0;
		// This default lifetime of 500–1500 is always replaced by the baseDuration-based value set
		// at the end of the constructor.
		this.duration = (long) (500 + Math.random() * 1000);
		this.alpha = 255;
		this.scale = 1.0F;
		this.paint = new Paint();
		this.paint.setAlpha(255);
		this.drawable = new BitmapDrawable(image);
		this.bitmap = image;
		this.drawable.setBounds(0, 0, this.drawable.getIntrinsicWidth(),
				this.drawable.getIntrinsicHeight());
		this.index = frameIndex;
		float baseWidth = this.width = this.bitmap.getWidth();
		float baseHeight = this.height = this.bitmap.getHeight();
		this.scale = scaleFactor;
		this.rect.set(0, 0, (int) baseWidth, (int) baseHeight);
		this.scaledRect.set(0.0F, 0.0F, baseWidth * this.scale, baseHeight * this.scale);
		// Replaces the lifetime set above: 35% of baseDuration plus a random share of up to 65%
		// more. For example, 1000 gives 350–1000 ms.
		this.duration = (long) (baseDuration * 0.35 + Math.random() * baseDuration * 0.65);
	}

	final void setOffsetX(float baseX) {
		// Adds up to 5 of random jitter and shifts back by twice the scale; at scale 1 the result
		// falls between base−2 and base+3.
		this.offsetX = (float) (baseX + Math.random() * 5.0) - 2.0F * this.scale;
	}

	final void setOffsetY(float baseY) {
		this.offsetY = (float) (baseY + Math.random() * 5.0) - 2.0F * this.scale;
	}

	public final void update(long deltaTime) {
		if (this.fading) {
			// Alpha uses elapsed from before this tick's increment, so the first faded frame is
			// still opaque. With duration 800 and elapsed 400, alpha is 255 × 0.5, or 127.
			float progress = (float) (this.duration - this.elapsed) / this.duration;
			float alphaF = progress * this.alpha;
			int alphaInt = (int) alphaF;
			// Once elapsed reaches or passes duration, progress is zero or negative, so alpha
			// clamps to 0 and fading stops.
			if (alphaInt <= 0) {
				this.fading = false;
				alphaInt = 0;
			}
			this.paint.setAlpha(alphaInt);
			this.drawable.setAlpha(alphaInt);
			this.elapsed += deltaTime;
			// Replaces the constructor's scale factor: it grows linearly from 0.5 at the start to
			// 3.0 at the end of the lifetime. At elapsed 400 of 800 it is 1.75.
			this.scale = (1.0F - (float) (this.duration - this.elapsed) / this.duration) * 2.5F
					+ 0.5F;
			this.scaledRect.set(0.0F, 0.0F, this.width * this.scale, this.height * this.scale);
		}
	}
}
