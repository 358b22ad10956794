package com.quaneto.Game1;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns the view one full turn about the vertical axis through the pivot given in pixels.
 */
final class Rotate3DAnimation extends Animation {
	private final float centerX;
	private final float centerY;

	Rotate3DAnimation(float centerX, float centerY) {
		this.centerX = centerX;
		this.centerY = centerY;
	}

	@Override
	protected final void applyTransformation(float interpolatedTime, Transformation t) {
		// Seen face on, the turning view narrows by the cosine of its angle about the pivot and
		// shows mirrored while its back faces the viewer.
		double angle = 2.0 * Math.PI * interpolatedTime;
		t.getMatrix().setScale((float) Math.cos(angle), 1.0F, this.centerX, this.centerY);
	}
}
