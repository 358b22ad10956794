package com.quaneto.Game1;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A cloud of points owned by a Sprite, which ages and fades it in update.
 */
final class Particle {
	
	float size;
	int alpha;
	Paint paint;
	float x;
	float y;
	long lifetime;
	long age;
	private int pointCount;
	private float[] pointOffsets;
	final Sprite owner;
	
	Particle(Sprite sprite, float s, int pointCount, int duration) {
		// Life time of particle (ms)
		age = 0;
		owner = sprite;
		lifetime = 500 + (long)(Math.random() * 1000);		
		pointOffsets = new float[100];
		alpha = 255;
		paint = new Paint();
		paint.setARGB(255, 255, 255, 255);
		
		// Particle size (pixels)
		this.pointCount = pointCount;
		size = s;
		
		// Randomize lifetime
		lifetime = (long)(duration*0.35 + (Math.random() * duration*0.65));
		
		// Create array of coordinate offsets
		for (int i = 0; i < this.pointCount; ++i) {
			pointOffsets[i] = (float)(size/2 + Math.random() * size * Math.cos(Math.random() * 360));
			pointOffsets[++i] = (float)(size/2 + Math.random() * size * Math.sin(Math.random() * 360));
		}
	}
	
	// Randomize X coordinate (centered on sprite)
	void randomizeX(float xmin, float width) {
		// x lands within size/2 of the box's horizontal centre.
		x = (float) (xmin + (width/2) - (size/2) + (Math.random() * size));
	}
	
	// Randomize Y coordinate (centered on sprite)
	void randomizeY(float ymin, float height) {
		y = (float) (ymin + (height/2) - (size/2) + (Math.random() * size));
	}
	// Draw the particle points at its position
	public void render(Canvas canvas) {
		canvas.save();
		canvas.translate(x, y);
		// drawPoints reads pointCount floats as pairs relative to (x, y).
		canvas.drawPoints(pointOffsets, 0, pointCount, paint);
		canvas.restore();
	}
}
