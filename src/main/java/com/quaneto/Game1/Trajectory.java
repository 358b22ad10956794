/*
 * Each update either steers the owner toward the current waypoint or places it on a circle and
 * sets its heading along the circle. In orbit mode the radius and angle advance with elapsed time.
 * A pulse cycle can alternate between orbiting and a straight radial push, and it flips the orbit
 * direction each time it returns to orbiting. Orbit movement happens only while the owner is
 * active or tracking; waypoint steering does not check that.
 */
package com.quaneto.Game1;

import android.graphics.PointF;

/**
 * Moves the owner sprite either along waypoints or on an orbit around a point or an anchor sprite.
 * setWaypoints and followPath* switch to waypoints; driftOutward, driftInward and attachTo switch
 * back to orbit.
 */
public final class Trajectory {
	private Sprite owner;
	private Sprite anchor;
	private Sprite target;
	private double originX;
	private double originY;
	private double currentX;
	private double currentY;
	private double radius;
	private double angle;
	private double angularSpeed;
	private double speed;
	private float range;
	private float savedSpeed;
	/**
	 * When set, angularSpeed is read as distance along the circle per second rather than degrees
	 * per second.
	 */
	private boolean scaleSpeedByRadius;
	private boolean pulsing;
	/**
	 * In pulse mode, true means the radial-push phase, where the angle is frozen and only the
	 * radius grows.
	 */
	private boolean reversing;
	private long elapsed;
	private boolean followingPoints;
	private PointF[] points;
	private int pointIndex;
	private int startIndex;
	/**
	 * hitCount and maxHits limit how many waypoints a non-endless path visits before it jumps to
	 * index 14.
	 */
	private int hitCount;
	private int maxHits;
	private boolean aimed;
	private long pulseInterval;
	private float scale;
	private float offsetX;
	private float offsetY;
	/**
	 * An endless path cycles through indices 0–14. A non-endless one cycles through 0–13 until the
	 * hit limit sends it to 14.
	 */
	private boolean endless;

	public Trajectory(Sprite sprite) {
		this.anchor = null;
		this.scaleSpeedByRadius = false;
		this.pulsing = false;
		this.reversing = false;
		this.elapsed = 0;
		this.followingPoints = false;
		this.points = new PointF[10];
		this.pointIndex = 0;
		this.startIndex = 0;
		this.hitCount = 0;
		this.maxHits = 0;
		this.aimed = false;
		this.pulseInterval = 1000;
		this.scale = 1.0F;
		this.offsetX = 0.0F;
		this.offsetY = 0.0F;
		this.endless = true;
		this.owner = sprite;
	}

	/**
	 * Sets a fixed 1000 pulse interval, whereas driftInward picks a random one.
	 */
	public final void driftOutward() {
		this.pulsing = true;
		this.pulseInterval = 1000;
		this.followingPoints = false;
	}

	/**
	 * The owner stays where it is until the first update puts it on the circle. speed is how
	 * fast the radius grows per second.
	 */
	public final void setOrbit(double originX, double originY, double radius, double startAngle,
			double angularSpeed, boolean scaleSpeedByRadius, double speed) {
		this.originX = originX;
		this.originY = originY;
		this.radius = radius;
		this.angle = startAngle;
		this.angularSpeed = angularSpeed;
		this.scaleSpeedByRadius = scaleSpeedByRadius;
		this.speed = speed;
		this.currentX = this.originX + this.radius * Math.cos(Math.toRadians(this.angle));
		this.currentY = this.originY + this.radius * Math.sin(Math.toRadians(this.angle));
	}

	/**
	 * Makes the path finite with a 44-waypoint limit and remembers the index that reset restores.
	 */
	public final void setPathIndex(int index) {
		this.pointIndex = index;
		this.startIndex = index;
		this.maxHits = 44;
		this.endless = false;
	}

	public final void update(long deltaTime) {
		if (this.followingPoints) {
			// While aiming, a live target within range once past the first two waypoints makes the
			// owner turn towards it and spawn. Movement is skipped for that tick.
			if (this.aimed && this.target.isActive()
					&& Math.hypot(this.target.getX() - this.owner.getX(),
							this.target.getY() - this.owner.getY()) < this.range
					&& this.pointIndex > 1) {
				this.owner.turnTowards(this.target.getX(), this.target.getY(), 5.0F);
				this.owner.setSpawning(true);
				return;
			}
			// Waypoints 0 and 1 use a turn argument of 25 and later ones use 5, so the first legs
			// are steered with the larger value.
			if (this.pointIndex > 1) {
				this.owner.turnTowards((int) (this.points[this.pointIndex].x + this.offsetX),
						(int) (this.points[this.pointIndex].y + this.offsetY), 5.0F);
			} else {
				this.owner.turnTowards((int) (this.points[this.pointIndex].x + this.offsetX),
						(int) (this.points[this.pointIndex].y + this.offsetY), 25.0F);
			}
			// The same offset is applied to the point used for the proximity check and to the
			// point steered toward.
			if (this.owner
					.isNear(this.points[this.pointIndex].x + this.offsetX,
							this.points[this.pointIndex].y + this.offsetY)) {
				this.pointIndex++;
				if (this.endless) {
					if (this.pointIndex > 14) {
						this.pointIndex = 0;
					}
				} else {
					this.hitCount++;
					if (this.pointIndex > 13) {
						this.pointIndex = 0;
					}
					// Once the limit is reached, the path is parked at index 14, and each later
					// arrival moves it through the 0–13 cycle again.
					if (this.hitCount >= this.maxHits) {
						this.pointIndex = 14;
					}
				}
			}
			this.owner.setSpawning(false);
			return;
		}
		if (this.owner.isActive() || this.owner.isTracking()) {
			this.elapsed += deltaTime;
			// After each interval the phase toggles. Leaving the radial phase negates
			// angularSpeed, so orbits alternate direction between pushes.
			if (this.pulsing && this.elapsed > this.pulseInterval) {
				if (this.reversing) {
					this.reversing = false;
					this.angularSpeed = -this.angularSpeed;
				} else {
					this.reversing = true;
				}
				this.elapsed = 0;
			}
			if (this.pulsing && this.reversing) {
				if (this.reversing) {
					// The radial phase moves at three times the normal radius rate and ignores any
					// anchor, centring on originX and originY.
					this.radius += deltaTime / 1000.0 * (this.speed * 3.0);
					this.currentX = this.originX
							+ this.radius * Math.cos(Math.toRadians(this.angle));
					this.currentY = this.originY
							+ this.radius * Math.sin(Math.toRadians(this.angle));
					this.owner.setX((float) this.currentX);
					this.owner.setY((float) this.currentY);
					// The heading sits 90° past the position angle for non-negative angular speed
					// and 270° past it otherwise, pointing along the circle in the direction of
					// travel.
					if (this.angularSpeed >= 0.0) {
						this.owner.setAngle((float) ((this.angle + 90.0) % 360.0));
						return;
					} else {
						this.owner.setAngle((float) ((this.angle + 270.0) % 360.0));
						return;
					}
				}
			} else {
				this.radius += deltaTime / 1000.0 * this.speed;
				if (!this.scaleSpeedByRadius) {
					this.angle = (this.angle + deltaTime / 1000.0 * this.angularSpeed) % 360.0;
				} else {
					// For example, angularSpeed 100 at radius 50 covers a circumference of about
					// 314, so the angle advances about 114.6° per second.
					this.angle = (this.angle + deltaTime
							/ 1000.0
							* this.angularSpeed
							/ (2.0 * Math.PI * this.radius) * 360.0)
							% 360.0;
				}
				// With an anchor, the orbit follows the anchor. Once the anchor is neither active
				// nor tracking, the owner turns toward the target and moves on its own at speed
				// 100. Without a target it simply stops here.
				if (this.anchor != null) {
					if (!this.anchor.isActive() && !this.anchor.isTracking()) {
						if (this.target != null) {
							this.owner.faceTowards(this.target.getX(), this.target.getY());
							this.owner.setSpeed(100.0F);
							this.owner.setAutoMove(true);
						}
						return;
					}
					this.currentX = this.anchor.getX()
							+ this.radius * Math.cos(Math.toRadians(this.angle));
					this.currentY = this.anchor.getY()
							+ this.radius * Math.sin(Math.toRadians(this.angle));
				} else {
					this.currentX = this.originX
							+ this.radius * Math.cos(Math.toRadians(this.angle));
					this.currentY = this.originY
							+ this.radius * Math.sin(Math.toRadians(this.angle));
				}
				this.owner.setX((float) this.currentX);
				this.owner.setY((float) this.currentY);
				if (this.angularSpeed >= 0.0) {
					this.owner.setAngle((float) ((this.angle + 90.0) % 360.0));
					return;
				} else {
					this.owner.setAngle((float) ((this.angle + 270.0) % 360.0));
					return;
				}
			}
		}
	}

	/**
	 * Turns on aiming for waypoint mode; the same target is also used when an anchor stops being
	 * active.
	 */
	public final void setTarget(Sprite sprite, float range) {
		this.target = sprite;
		this.range = range;
		this.aimed = true;
	}

	/**
	 * Switches back to orbit mode around the anchor's moving position, with target as the fallback
	 * heading once the anchor is inactive.
	 */
	public final void attachTo(Sprite anchor, Sprite target) {
		this.anchor = anchor;
		this.target = target;
		this.followingPoints = false;
	}

	public final void setWaypoints(PointF[] points) {
		this.followingPoints = true;
		this.points = points;
	}

	public final void followPath(PointF[] points, float scale) {
		this.followingPoints = true;
		this.points = points;
		this.scale = scale;
	}

	public final void followPathOffset(PointF[] points, float offsetX, float offsetY) {
		this.followingPoints = true;
		this.points = points;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.scale = 5.0F;
	}

	/**
	 * The random pulse interval falls between 200 and 1700.
	 */
	public final void driftInward() {
		this.pulsing = true;
		this.pulseInterval = 200 + (long) (Math.random() * 1500.0);
		this.followingPoints = false;
	}

	/**
	 * Restores the remembered start index and clears the hit count, but sets the limit to 14, not
	 * 44, and leaves endless unchanged.
	 */
	public final void reset() {
		this.pulsing = false;
		this.anchor = null;
		this.followingPoints = false;
		this.pointIndex = this.startIndex;
		this.hitCount = 0;
		this.maxHits = 14;
	}

	public final void saveSpeed() {
		this.savedSpeed = this.owner.getSpeed();
	}
}
