/*
 * Checks Trajectory, which moves its owning Sprite round an orbit, along waypoints, or toward a
 * target. Trajectory.update sets the sprite's position or heading. On waypoint and satellite paths
 * the sprite's own update does the moving, so those tests call both in turn each tick.
 */
package com.quaneto.Game1;

import static org.junit.Assert.*;

import android.graphics.PointF;
import org.junit.Test;

public class TrajectoryTest extends GameTest {
	/**
	 * Fills the 15 points the waypoint tests need by repeating the last given point, so path(0, 0)
	 * gives fifteen copies of 0,0.
	 */
	private static PointF[] path(float... xy) {
		PointF[] points = new PointF[15];
		for (int i = 0; i < points.length; i++) {
			int p = Math.min(i, xy.length / 2 - 1);
			points[i] = new PointF(xy[2 * p], xy[2 * p + 1]);
		}
		return points;
	}

	@Test
	public void anOrbitTurnsAndGrowsOnlyWhileItsOwnerIsActiveOrTracking() {
		Sprite mine = SpriteTest.sprite(false);
		Trajectory orbit = new Trajectory(mine);
		// While inactive and not tracking, a second of update leaves the sprite at 0,0. Once
		// tracking, a second moves the orbit angle from 0 to 90 and the radius from 100 to 150,
		// giving 500,650 with a heading of 180, 90 ahead of the orbit angle.
		orbit.setOrbit(500, 500, 100, 0, 90, false, 50);
		mine.setActive(false);
		mine.setPosition(0, 0);
		orbit.update(1000);
		assertEquals(0, mine.getX());
		mine.setTracking(true);
		orbit.update(1000);
		assertEquals(500, mine.getX());
		assertEquals(650, mine.getY());
		assertEquals(180, mine.getAngle(), 0.001);
	}

	@Test
	public void aPulseHoldsItsAngleAndPushesOutThenTurnsTheOtherWay() {
		Sprite mine = SpriteTest.sprite(false);
		Trajectory orbit = new Trajectory(mine);
		orbit.setOrbit(500, 500, 100, 0, 90, false, 10);
		orbit.driftOutward();
		// Half a second at 90 degrees a second puts the orbit angle at 45, so the heading is 135.
		orbit.update(500);
		assertEquals(135, mine.getAngle(), 0.001);
		// Past the second, the angle holds and the radius grows at three times the speed.
		orbit.update(600);
		assertEquals(135, mine.getAngle(), 0.001);
		assertEquals(123, Math.hypot(mine.getX() - 500, mine.getY() - 500), 1.5);
		// Past the next second, it turns back the other way.
		orbit.update(1100);
		assertEquals(216, mine.getAngle(), 0.001);
		assertEquals(134, Math.hypot(mine.getX() - 500, mine.getY() - 500), 1.5);
	}

	@Test
	public void waypointsAreFollowedOneAfterAnother() {
		Sprite bot = SpriteTest.sprite(true);
		// Each 20 ms tick updates the route and then the sprite. pointIndex must rise one step at
		// a time, and all four points must be reached within 400 ticks.
		bot.setUnbounded(true);
		bot.setHitCircle(10, 10, 20);
		bot.setSpeed(200);
		bot.setPosition(0, 0);
		Trajectory route = new Trajectory(bot);
		route.setWaypoints(path(0, 0, 300, 0, 300, 300, 0, 300));
		int reached = 0;
		for (int tick = 0; tick < 400 && reached < 4; tick++) {
			route.update(20);
			bot.update(20);
			int next = get(route, "pointIndex");
			if (next > reached) {
				assertEquals(reached + 1, next);
				reached = next;
			}
		}
		assertEquals(4, reached);
		assertTrue(bot.isNear(0, 300));
	}

	@Test
	public void aSatelliteWhoseCentreIsGoneFliesAtThePlayer() {
		Sprite centre = SpriteTest.sprite(false);
		centre.setActive(false);
		Sprite player = SpriteTest.sprite(false);
		player.setPosition(800, 500);
		Sprite satellite = SpriteTest.sprite(false);
		// With the centre sprite inactive, the satellite heads for the player at 800,500, and a
		// second of sprite update carries it 100 along +x.
		satellite.setFlags(true, false);
		satellite.setPosition(500, 500);
		Trajectory orbit = new Trajectory(satellite);
		orbit.setOrbit(500, 500, 100, 90, 90, true, 0);
		orbit.attachTo(centre, player);
		orbit.update(20);
		satellite.update(1000);
		assertEquals(600, satellite.getX());
		assertEquals(500, satellite.getY());
	}

	@Test
	public void aBotLockedOnItsTargetTurnsToItFiresAndCanStillBeHit() {
		Sprite bot = SpriteTest.sprite(true);
		bot.setPosition(500, 500);
		bot.setHitCircle(10, 10, 8);
		Sprite[] shots = {SpriteTest.sprite(true)};
		shots[0].setActive(false);
		bot.setBullets(shots);
		Sprite player = SpriteTest.sprite(false);
		player.setPosition(500, 700);
		Trajectory route = new Trajectory(bot);
		route.setWaypoints(path(0, 0));
		// The player is 200 straight below, at 90 degrees. One 20 ms update turns the bot 5
		// degrees from 0, and after 1600 ms, past the 1.5 s spawn interval, its bullet is active.
		route.setPathIndex(2);
		route.setTarget(player, 300);
		route.update(20);
		assertEquals(5, bot.getAngle(), 0.001);
		bot.setSpeed(0);
		bot.update(1600);
		assertTrue(shots[0].isActive());

		// A shot on the bot's centre still collides with it while it is locked on.
		Sprite shot = SpriteTest.sprite(true);
		shot.setHitCircle(10, 10, 2);
		shot.setPosition(500, 500);
		assertTrue(shot.collidesWith(bot));
	}
}
