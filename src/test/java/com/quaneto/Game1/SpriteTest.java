/*
 * Exercises Sprite's motion, bounds, collision, steering, animation, lifetime, health and spawning
 * with small hand-worked cases, and Particle's lifetime range. The sprite helper is shared with
 * TrajectoryTest. It gives each sprite a 20 x 20 frame in a 1000 x 1000 area, and the clamp and
 * wrap numbers below follow from those sizes.
 */
package com.quaneto.Game1;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import org.junit.Test;

public class SpriteTest extends GameTest {
	/** A 20 x 20 sprite in a 1000 x 1000 area. */
	static Sprite sprite(boolean steered) {
		Sprite sprite = new Sprite(steered);
		sprite.setAnimation(Bitmap.createBitmap(720, 20, Bitmap.Config.ARGB_8888), 36, 20);
		sprite.setAreaSize(1000, 1000);
		return sprite;
	}

	@Test
	public void movesAlongItsHeadingAndKeepsToItsAreaOrWrapsRound() {
		Sprite ship = sprite(true);
		ship.setPosition(100, 100);
		ship.setAngle(90);
		ship.setSpeed(50);
		// At angle 90 the sprite moves along +y: speed 50 for 200 ms is 50 * 0.2 = 10 pixels, so y
		// goes from 100 to 110 and x stays put.
		ship.update(200);
		assertEquals(100, ship.getX());
		assertEquals(110, ship.getY());
		// A pause longer than two seconds is skipped.
		ship.update(2500);
		assertEquals(110, ship.getY());
		ship.setAngle(180);
		// At angle 180, two steps just under the skip limit would carry x from 100 to about -100,
		// but x is held at the left edge, 0.
		ship.update(1999);
		ship.update(1999);
		assertEquals(0, ship.getX());

		Sprite rock = sprite(true);
		rock.enableWrap();
		rock.setPosition(990, 500);
		rock.setSpeed(500);
		// 990 + 500 * 0.1 = 1040 passes the right edge, and the sprite reappears at -20, minus its
		// 20-pixel width.
		rock.update(100);
		assertEquals(-20, rock.getX());
	}

	@Test
	public void collidesWhenTheHitCirclesTouch() {
		Sprite a = sprite(true);
		Sprite b = sprite(true);
		// These are radius-10 circles centred in each frame: centres 21 apart miss, 20 apart (the
		// sum of the radii) touch, and the inactive sprite does not collide.
		a.setHitCircle(10, 10, 10);
		b.setHitCircle(10, 10, 10);
		a.setPosition(0, 0);
		b.setPosition(21, 0);
		assertFalse(a.collidesWith(b));
		b.setPosition(20, 0);
		assertTrue(a.collidesWith(b));
		a.setActive(false);
		assertFalse(a.collidesWith(b));
	}

	@Test
	public void turnsTheShortWayRoundByNoMoreThanItsLimit() {
		Sprite ship = sprite(true);
		ship.setPosition(0, 0);
		ship.setAngle(350);
		// The target lies at about 9.65 degrees.
		ship.turnTowards(100, 17, 5);
		assertEquals(355, ship.getAngle(), 0.001);
		ship.turnTowards(100, 17, 5);
		assertEquals(0, ship.getAngle(), 0.001);
		ship.turnTowards(100, 17, 25);
		assertEquals(9.65, ship.getAngle(), 0.01);

		Sprite target = sprite(true);
		target.setPosition(100, 17);
		ship.setAngle(350);
		// steerToward turns by the same 5-degree steps as turnTowards with a limit of 5.
		ship.steerToward(target);
		assertEquals(355, ship.getAngle(), 0.001);
		ship.steerToward(target);
		assertEquals(0, ship.getAngle(), 0.001);

		// Steering away from a sprite dead ahead turns off it.
		target.setPosition(100, 0);
		ship.setAngle(0);
		ship.steerAway(target);
		assertEquals(5, ship.getAngle(), 0.001);
	}

	@Test
	public void aFastBoostedAnimationStillPlaysForward() {
		Sprite ufo = sprite(true);
		// Even boosted at speed 300, a 10 ms step moves the frame index forward from 0 to 1.
		ufo.boost();
		ufo.setSpeed(300);
		ufo.update(10);
		assertEquals(1, (int) get(ufo, "animIndex"));
	}

	@Test
	public void anExplodingSpriteCentresItsGrowingOverlayOnTheFrame() {
		Sprite mine = new Sprite(true);
		mine.setAnimation(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888), 1, 20);
		mine.setFrameSheet(Bitmap.createBitmap(400, 40, Bitmap.Config.ARGB_8888), 10, 1000, 1.0);
		Bitmap ring = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		ring.eraseColor(Color.RED);
		mine.setShockwave(ring);
		mine.setActive(false);
		mine.setPosition(100, 100);
		mine.startAnimating();
		for (int i = 0; i < 2; i++) {
			mine.update(2);
		}
		// Frame 2 of 10: an 8 x 8 overlay centred across the 40-pixel frame, 12 pixels down.
		Bitmap screen = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		mine.render(new Canvas(screen), null);
		// The overlay spans x 100 + (40 - 8) / 2 = 116 to 123 and y 112 to 119, so columns 115 and
		// 124 are the first clear ones on either side.
		assertEquals(0, Color.alpha(screen.getPixel(115, 115)));
		assertTrue(Color.alpha(screen.getPixel(116, 115)) > 0);
		assertTrue(Color.alpha(screen.getPixel(123, 119)) > 0);
		assertEquals(0, Color.alpha(screen.getPixel(124, 115)));
	}

	@Test
	public void particlesFadeWithinTheirDuration() {
		// The lifetime is random, so 20 draws check that it stays within 350 to 1000 for a
		// duration of 1000.
		for (int i = 0; i < 20; i++) {
			Particle particle = new Particle(sprite(true), 5, 5, 1000);
			assertTrue(particle.lifetime >= 350 && particle.lifetime <= 1000);
		}
	}

	@Test
	public void heavyHitsHealingAndStock() {
		Sprite ship = sprite(true);
		ship.setMaxHealth(4);
		// With maximum health 4, a heavy hit leaves 2 and a normal hit leaves 1. Five heals stop
		// at 4, consumeStock returns 0 here, and refillStock brings the stock to 1.
		assertEquals(2, ship.takeHeavyHit());
		assertEquals(1, ship.decrementHealth());
		for (int i = 0; i < 5; i++) {
			ship.healOne();
		}
		assertEquals(4, ship.getHealth());
		assertEquals(0, ship.consumeStock());
		ship.refillStock();
		assertEquals(1, ship.getStock());
	}

	@Test
	public void aLifetimeRunsOutAndEnablingBringsItBackWhereItStarted() {
		Sprite spark = sprite(false);
		spark.setPosition(50, 60);
		spark.setLifetime(800);
		// A lifetime of 800 survives 500 ms and ends by 900. enableFor then puts back the position
		// from before the lifetime ran, not the later x of 300, and the sprite stays enabling
		// until its 300 ms pass.
		spark.update(500);
		assertTrue(spark.isActive());
		spark.update(400);
		assertFalse(spark.isActive());

		spark.setX(300);
		spark.enableFor(300);
		assertEquals(50, spark.getX());
		assertTrue(spark.isEnabling());
		spark.update(400);
		assertTrue(spark.isActive());
		assertFalse(spark.isEnabling());
	}

	@Test
	public void aSpawnerReleasesAChildEveryOneAndAHalfSeconds() {
		Sprite ufo = sprite(true);
		ufo.setPosition(100, 100);
		ufo.setAngle(45);
		Sprite[] shots = {sprite(true), sprite(true)};
		shots[0].setActive(false);
		shots[1].setActive(false);
		ufo.setBullets(shots);
		ufo.setSpawning(true);
		// Nothing spawns at 1000 ms. By 1600 ms, past 1.5 s, the first bullet is active at the
		// spawner's angle of 45 and an x of 110, and the second bullet is still idle.
		ufo.update(1000);
		assertFalse(shots[0].isActive());
		ufo.update(600);
		assertTrue(shots[0].isActive());
		assertEquals(110, shots[0].getX());
		assertEquals(45, shots[0].getAngle(), 0.001);
		assertFalse(shots[1].isActive());
	}
}
