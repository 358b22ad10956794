/*
 * Sets up a shared, engine-owned pool of mine sprites, orbit trajectories, orbital decorators,
 * bots and snake segments for one level at a time, and returns a Stats object that describes that
 * level's rules. Most build methods follow the same order. A tier method resets spec and sets
 * orbitRadius, spinSpeed, spinDrift and tier; the method then fills spec fields, scatterOrbitals
 * turns every decorator off before a prefix is switched back on, and spawnMines or spawnRing
 * resets mines before particular indices are placed on orbits, waypoint paths or straight
 * approaches. The same index in sprites and orbiters describes one mine, and satellite
 * trajectories are attached to a centre sprite at a lower index. Mine bitmaps are decoded on
 * demand by loadMineBitmap into cached fields, while the explosion and snake bot bitmaps must
 * arrive through setBitmaps first. Every build returns the single spec created in the constructor,
 * so each build overwrites the previous level's Stats.
 */
package com.quaneto.Game1;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

/**
 * Builds each level's sprite layout, orbital configuration, and game parameters.
 */
public final class LevelBuilder {

	// ── Tier constants (set per level before placing sprites) ──
	double orbitRadius;
	/**
	 * orbitRadius, spinSpeed, spinDrift and tier are written only by the four tier methods and
	 * read by the build that called one. Levels pass multiples of orbitRadius as the fifth
	 * setOrbit argument, the slot the boss level fills with its local satSpeed. Multiples of
	 * spinSpeed go there too, for example spinSpeed * 10.0 = 750 in the four-arm level.
	 */
	double spinSpeed;
	/**
	 * spinDrift is negative in every tier and usually goes into the seventh setOrbit argument. The
	 * straight-line levels negate it to add a positive base speed, so -spinDrift * 1.0 adds 21
	 * under the small tier.
	 */
	double spinDrift;
	/**
	 * tier is how many orbitals are switched on by the levels that loop up to it: 6 in the minimal
	 * tier, up to 9 in the small tier, so orbitals needs at least 9 entries.
	 */
	int tier;
	/**
	 * The constructor fills indices 0 to 14, with the screen centre last, and indices 15 to 19
	 * stay null. The boss and mirror levels hand the whole array to followPathOffset, and their
	 * setPathIndex calls start groups at waypoint 0, 2, 4, 7, 8 or 10.
	 */
	private PointF[] anchorPoints = new PointF[20];

	// ── References to engine-owned state ──
	Stats spec;
	/**
	 * The mine pool shared with the engine. Each index pairs with orbiters at the same index. The
	 * boss level reaches index 99 in both arrays, so each needs at least 100 entries.
	 */
	Sprite[] sprites;
	/**
	 * Passed as the second attachTo argument for satellites in most cluster levels; the swarm
	 * level passes null instead.
	 */
	Sprite player;
	/**
	 * The decorators that scatterOrbitals repositions and deactivates; builds then switch a prefix
	 * back on.
	 */
	Sprite[] orbitals;
	/**
	 * Trajectories paired with sprites by index. A build gives each one a circular orbit with
	 * setOrbit, a waypoint route with followPath or followPathOffset, or leaves it as spawnMines
	 * or spawnRing reset it.
	 */
	Trajectory[] orbiters;
	/**
	 * Only reset is called on these bots, on index 0, on index 1 or on the whole array depending
	 * on the level, so the array needs at least two entries.
	 */
	Sprite[] level1Bots;
	/**
	 * Used only by the four snake levels. Each of them gives every bot it uses a bitmap, hit
	 * circle, start position and speed.
	 */
	Sprite[] snakeBots;
	/**
	 * Shares indices with snakeBots. The builder only calls saveSpeed on it, right after setting
	 * the matching bot's speed.
	 */
	Trajectory[] snakePaths;
	/**
	 * nemesisUfos and nemesisCharacters are handled as pairs at one index: the ufo is reset and
	 * the character activated. Levels use index 0, index 1, both, or every ufo in the sparse
	 * level.
	 */
	Sprite[] nemesisUfos;
	Sprite[] nemesisCharacters;
	/**
	 * comboTargets and sideTargets are filled only by buildTargetLevel. Sprites 0, 3, 6 and 9 go
	 * into comboTargets slots 0 to 3, and the other eight of sprites 0 to 11 go into sideTargets 0
	 * to 7, so the two arrays need at least 4 and 8 slots.
	 */
	Sprite[] comboTargets;
	Sprite[] sideTargets;
	/**
	 * The centre used everywhere is screenWidth / 2, screenHeight / 2 in integer arithmetic, so an
	 * odd width such as 1081 gives 540 before conversion.
	 */
	int screenWidth;
	int screenHeight;
	Context context;

	// ── Cached bitmaps (loaded per mine type) ──
	private Bitmap explodePinkBitmap, explodeBlueBitmap, explodeGreenBitmap;
	/**
	 * Each field holds only the latest decode for its type. Several builds copy a field into a
	 * local right after loadMineBitmap, so a later load does not change those locals.
	 */
	private Bitmap explodeOrangeBitmap, snakeBotBitmap, redMineBitmap;
	private Bitmap glowBlueBitmap;
	private Bitmap greenMineBitmap, pinkMineBitmap, invisMineBitmap;
	private Bitmap blueMine05Bitmap, greenMine06Bitmap, blueMine07Bitmap;
	private Bitmap swarmBitmap;

	/**
	 * Stores references to the engine's arrays, so every build changes the engine's own objects.
	 * The screen size is captured once here and used by every build and by the last anchor point.
	 */
	public LevelBuilder(Context ctx, Sprite player, Sprite[] sprites,
						Trajectory[] orbiters, Sprite[] orbitals,
						Sprite[] level1Bots, Sprite[] snakeBots,
						Trajectory[] snakePaths, Sprite[] nemesisUfos,
						Sprite[] nemesisCharacters, Sprite[] comboTargets,
						Sprite[] sideTargets, int screenW, int screenH) {
		this.context = ctx;
		this.player = player;
		this.sprites = sprites;
		this.orbitals = orbitals;
		this.orbiters = orbiters;
		this.level1Bots = level1Bots;
		this.snakeBots = snakeBots;
		this.snakePaths = snakePaths;
		this.nemesisUfos = nemesisUfos;
		this.nemesisCharacters = nemesisCharacters;
		this.screenWidth = screenW;
		this.screenHeight = screenH;
		this.comboTargets = comboTargets;
		this.sideTargets = sideTargets;
		// Created once, with this builder passed in; every build method fills this same object and
		// returns it.
		this.spec = new Stats(this);

		// Waypoints for path-following mines
		anchorPoints[0] = new PointF(100, 100);
		anchorPoints[1] = new PointF(300, 300);
		anchorPoints[2] = new PointF(700, 200);
		anchorPoints[3] = new PointF(1000, 500);
		anchorPoints[4] = new PointF(1300, 200);
		anchorPoints[5] = new PointF(1200, 700);
		anchorPoints[6] = new PointF(1350, 1000);
		anchorPoints[7] = new PointF(1050, 1300);
		anchorPoints[8] = new PointF(1100, 1550);
		anchorPoints[9] = new PointF(800, 1400);
		anchorPoints[10] = new PointF(500, 1500);
		anchorPoints[11] = new PointF(100, 1300);
		anchorPoints[12] = new PointF(300, 900);
		anchorPoints[13] = new PointF(100, 600);
		// The other waypoints are fixed pixel coordinates, x 100 to 1350 and y 100 to 1550. Only
		// this last one follows the screen size, so every route through anchorPoints ends at the
		// integer centre.
		anchorPoints[14] = new PointF(screenWidth / 2, screenHeight / 2);
	}

	// ════════════════════════════════════════════════════════════════════
	//  PLACEMENT HELPERS
	// ════════════════════════════════════════════════════════════════════

	/** Scatters orbital decorators at random positions around the screen center */
	private void scatterOrbitals() {
		// Every orbital ends up inactive. Each level then activates a prefix of the array, so that
		// count must not exceed orbitals.length. The snake chain level asks for 20.
		for (int i = 0; i < orbitals.length; i++) {
			// Each orbital gets a random heading from 0 to 360 degrees and a speed from 50 up to
			// 150 before it is wrapped and deactivated.
			orbitals[i].setAngle((float) Math.random() * 360f);
			orbitals[i].setSpeed((float) (Math.random() * 100) + 50f);
			orbitals[i].enableWrap();
			orbitals[i].setActive(false);
			// theta is in [0, 359) and goes straight to Math.cos and Math.sin, which take radians,
			// so it spans many full turns.
			double theta = Math.random() * 359;
			// x and y each use their own random radius
			double x = screenWidth / 2 + (Math.random() * 300 + 400) * Math.cos(theta);
			// The distance from the centre is 400 to 700 on each axis. For theta = 0 the orbital
			// lands 400 to 700 px right of centre, at the centre's height.
			double y = Math.sin(theta) * (Math.random() * 300 + 400) + screenHeight / 2;
			orbitals[i].setPosition((float) x, (float) y);
		}
	}

	// ════════════════════════════════════════════════════════════════════
	//  TIER CONFIGURATIONS
	// ════════════════════════════════════════════════════════════════════

	private void applySmallTier() {
		// Every tier method calls spec.reset() first, so a build must call its tier method before
		// it writes spec fields, or the reset would wipe them.
		spec.reset();
		orbitRadius = 50.0;
		spinSpeed = 75.0;
		spinDrift = -21.0;
		// Under this tier orbitRadius * 0.6 gives the pulse level's orbit speed of 30, and
		// spinSpeed * 10.0 gives 750 in the four-arm level.
		tier = 9;
	}

	/**
	 * The largest values of the four. The boss level's satellites move at 70 * 0.7 = 49 and its
	 * centres at 105, and builds that loop to tier switch on eight orbitals.
	 */
	private void applyLargeTier() {
		spec.reset();
		orbitRadius = 70.0;
		spinSpeed = 105.0;
		spinDrift = -37.5;
		tier = 8;
	}

	/**
	 * Seven orbitals by tier. For example, orbitRadius / 2.0 = 15 is the orbit speed in the triple
	 * level, and spinSpeed * 1.5 = 67.5 is the centre speed in the star level.
	 */
	private void applyMediumTier() {
		spec.reset();
		orbitRadius = 30.0;
		spinSpeed = 45.0;
		spinDrift = -18.0;
		tier = 7;
	}

	/**
	 * Six orbitals by tier, though several of these builds switch on a fixed count instead. The
	 * radial level's mines, for example, get spinSpeed * 1.7 = 51.
	 */
	private void applyMinimalTier() {
		spec.reset();
		orbitRadius = 20.0;
		spinSpeed = 30.0;
		spinDrift = -15.0;
		tier = 6;
	}

	/** Loads the appropriate bitmap for a given mine type from resources */
	private void loadMineBitmap(int type) {
		// Each call decodes from resources again and replaces the cached field for that type. The
		// red mine is decoded on every call, whatever the type. Any type other than 1 to 7,
		// including 0 and negatives, loads the swarm bitmap. The explosion and snake bot bitmaps are
		// never loaded here; only setBitmaps assigns them.
		Resources res = context.getResources();
		// One Options object with inPurgeable set serves both decodes in a call.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPurgeable = true;

		redMineBitmap = BitmapFactory.decodeResource(res, R.drawable.red_target_mine, opts);
		if (type == 1) glowBlueBitmap = BitmapFactory.decodeResource(res, R.drawable.mine_glow_blue, opts);
		else if (type == 2) greenMineBitmap = BitmapFactory.decodeResource(res, R.drawable.mine02_green, opts);
		else if (type == 3) pinkMineBitmap = BitmapFactory.decodeResource(res, R.drawable.mine03_pink, opts);
		else if (type == 4) invisMineBitmap = BitmapFactory.decodeResource(res, R.drawable.mine_invis_blue, opts);
		else if (type == 5) blueMine05Bitmap = BitmapFactory.decodeResource(res, R.drawable.mine05_blue, opts);
		else if (type == 6) greenMine06Bitmap = BitmapFactory.decodeResource(res, R.drawable.mine06_green, opts);
		else if (type == 7) blueMine07Bitmap = BitmapFactory.decodeResource(res, R.drawable.mine07_blue, opts);
		else swarmBitmap = BitmapFactory.decodeResource(res, R.drawable.mine_swarm, opts);
	}

	/** Sets up every mine sprite with the given type's animation and explosion */
	private void spawnMines(int type, double spriteScale) {
		// This resets every sprite and every orbiter, not a range. It must therefore run before
		// any level-specific placement, and it overwrites anything set earlier in the same build.
		// The explosion bitmaps come from setBitmaps; if that has not run, the frame sheets receive
		// null.
		loadMineBitmap(type);

		// Each branch gives fill1, fill2 and fill3 the same bitmap, so the three groups set below
		// look alike and differ only by group number. Explosions map as: type 3 pink; 2, 6 and 7
		// green; 1, 4, 5 and anything else blue.
		Bitmap fill1, fill2, fill3, explosionBitmap;
		if (type == 1) {
			fill1 = glowBlueBitmap; fill2 = glowBlueBitmap; fill3 = glowBlueBitmap;
			explosionBitmap = explodeBlueBitmap;
		} else if (type == 2) {
			fill1 = greenMineBitmap; fill2 = greenMineBitmap; fill3 = greenMineBitmap;
			explosionBitmap = explodeGreenBitmap;
		} else if (type == 3) {
			fill1 = pinkMineBitmap; fill2 = pinkMineBitmap; fill3 = pinkMineBitmap;
			explosionBitmap = explodePinkBitmap;
		} else if (type == 4) {
			fill1 = invisMineBitmap; fill2 = invisMineBitmap; fill3 = invisMineBitmap;
			explosionBitmap = explodeBlueBitmap;
		} else if (type == 5) {
			fill1 = blueMine05Bitmap; fill2 = blueMine05Bitmap; fill3 = blueMine05Bitmap;
			explosionBitmap = explodeBlueBitmap;
		} else if (type == 6) {
			fill1 = greenMine06Bitmap; fill2 = greenMine06Bitmap; fill3 = greenMine06Bitmap;
			explosionBitmap = explodeGreenBitmap;
		} else if (type == 7) {
			fill1 = blueMine07Bitmap; fill2 = blueMine07Bitmap; fill3 = blueMine07Bitmap;
			explosionBitmap = explodeGreenBitmap;
		} else {
			fill1 = swarmBitmap; fill2 = swarmBitmap; fill3 = swarmBitmap;
			explosionBitmap = explodeBlueBitmap;
		}

		// Assign animation and explosion to each mine sprite
		for (int i = 0; i < sprites.length; i++) {
			// offset starts in [-40, 39]. The two clamps push -18 to 18 out to ±19, so its size is
			// always 19 to 40. For example, a random draw of 0.5 gives 40 - 40 = 0, which becomes
			// 19.
			int offset = (int) (Math.random() * 80) - 40;
			if (offset >= 0 && offset < 19) offset = 19;
			if (offset > -19 && offset < 0) offset = -19;

			// Groups cycle by index: 0, 3, 6 get group 1, then 1, 4, 7 get group 2, and the rest
			// group 3. Level code that never calls setGroup keeps this pattern.
			if (i % 3 == 0) {
				sprites[i].setAnimation(fill1, 18, offset);
				sprites[i].setGroup(1);
			} else if (i % 3 == 1) {
				sprites[i].setAnimation(fill2, 18, offset);
				sprites[i].setGroup(2);
			} else {
				sprites[i].setAnimation(fill3, 18, offset);
				sprites[i].setGroup(3);
			}

			// shimmerScale lies in [2.125, 2.75). shimmerFrame runs from 23 to 36, because the
			// factor 0.9 to 1.4 times 26 gives 23.4 to 36.4 before truncation.
			double shimmerScale = 2.5 * (0.85 + Math.random() * 0.25);
			int shimmerFrame = (int) ((0.9 + Math.random() * 0.5) * 26);
			// Scale is set after setAnimation and before the next loop's setHitCircle, which reads
			// getWidth and getHeight.
			sprites[i].setScale(spriteScale);
			sprites[i].setFrameSheet(explosionBitmap, 36, shimmerFrame, shimmerScale);
		}

		// Scatter sprites around the level in a spiral pattern
		for (int i = 0; i < sprites.length; i++) {
			// angle = i * 3 is in radians, so consecutive mines lie about 172 degrees apart, in
			// nearly opposite directions. Each mine starts 700 to 1700 px from the centre on each
			// axis.
			double angle = (i * 3);
			double x = screenWidth / 2 + (700 + Math.random() * 1000) * Math.cos(angle);
			double y = Math.sin(angle) * (700 + Math.random() * 1000) + screenHeight / 2;
			sprites[i].setPosition((float) x, (float) y);
			// Each mine is aimed at the centre with a speed of 10 to 20. Levels that move mines
			// afterwards must aim them again.
			sprites[i].faceTowards(screenWidth / 2, screenHeight / 2);
			sprites[i].setSpeed((float) (Math.random() * 10) + 10f);
			// The hit circle is centred on the sprite, with a radius 3 px less than half its
			// width; a 60 px wide sprite gets radius 27.
			sprites[i].setHitCircle(
				sprites[i].getWidth() / 2f, sprites[i].getHeight() / 2f,
				sprites[i].getWidth() / 2f - 3);
			// These calls clear state that other builds set on pooled sprites: selection, the
			// bounded flag, layer and autoMove.
			sprites[i].setSelected(false);
			sprites[i].setUnbounded(true);
			sprites[i].setLayer(0);
			// setActive is never called here, so each level chooses which mines start active,
			// start later through enableFor, or wait for a layer.
			sprites[i].setAutoMove(false);
		}

		// Reset orbiter rings
		for (int i = 0; i < orbiters.length; i++) {
			orbiters[i].reset();
		}
	}

	/** Sets up a range of mines with optional dual assignment (red + type alternating) */
	private void spawnRing(int start, int end, int type, boolean dualMode,
						   double sizeA, double sizeB) {
		// Only sprites and orbiters in [start, end) are touched; start equal to end does nothing.
		// With dualMode, every index divisible by 3 gets the red mine with the orange explosion at sizeA. This
		// counts on the absolute index, so a range starting at 9 makes 9, 12 and 15 red. Every
		// other index gets the type's mine at sizeB.
		loadMineBitmap(type);

		// Types map to mine and explosion bitmaps exactly as in spawnMines.
		Bitmap mineBitmap, explosionBitmap;
		if (type == 1) {
			mineBitmap = glowBlueBitmap; explosionBitmap = explodeBlueBitmap;
		} else if (type == 2) {
			mineBitmap = greenMineBitmap; explosionBitmap = explodeGreenBitmap;
		} else if (type == 3) {
			mineBitmap = pinkMineBitmap; explosionBitmap = explodePinkBitmap;
		} else if (type == 4) {
			mineBitmap = invisMineBitmap; explosionBitmap = explodeBlueBitmap;
		} else if (type == 5) {
			mineBitmap = blueMine05Bitmap; explosionBitmap = explodeBlueBitmap;
		} else if (type == 6) {
			mineBitmap = greenMine06Bitmap; explosionBitmap = explodeGreenBitmap;
		} else if (type == 7) {
			mineBitmap = blueMine07Bitmap; explosionBitmap = explodeGreenBitmap;
		} else {
			mineBitmap = swarmBitmap; explosionBitmap = explodeBlueBitmap;
		}

		// offset, shimmer scale and shimmer frame have the same ranges as in spawnMines: offset
		// size 19 to 40, scale 2.125 to 2.75, frame 23 to 36.
		for (int i = start; i < end; i++) {
			int offset = (int) (Math.random() * 80) - 40;
			if (offset >= 0 && offset < 19) offset = 19;
			if (offset > -19 && offset < 0) offset = -19;
			double shimmerScale = (0.85 + Math.random() * 0.25) * 2.5;
			int shimmerFrame = (int) ((0.9 + Math.random() * 0.5) * 26);

			// For spawnRing(0, 36, 4, true, ...) the red mines are 0, 3, ..., 33, twelve in all,
			// which equals the twin ring level's spec.targets.
			if (dualMode && i % 3 == 0) {
				sprites[i].setAnimation(redMineBitmap, 18, offset);
				sprites[i].setGroup(1);
				sprites[i].setScale(sizeA);
				// The red mine always takes the orange explosion from setBitmaps, whatever type
				// was requested.
				sprites[i].setFrameSheet(explodeOrangeBitmap, 36, shimmerFrame, shimmerScale);
			} else {
				sprites[i].setAnimation(mineBitmap, 18, offset);
				sprites[i].setGroup(2);
				sprites[i].setScale(sizeB);
				sprites[i].setFrameSheet(explosionBitmap, 36, shimmerFrame, shimmerScale);
			}
		}

		// spawnMines' spiral is repeated only over this range, so sprites outside it keep their
		// earlier positions and headings.
		for (int i = start; i < end; i++) {
			double angle = (i * 3);
			double x = screenWidth / 2 + (700 + Math.random() * 1000) * Math.cos(angle);
			double y = Math.sin(angle) * (700 + Math.random() * 1000) + screenHeight / 2;
			sprites[i].setPosition((float) x, (float) y);
			sprites[i].faceTowards(screenWidth / 2, screenHeight / 2);
			sprites[i].setSpeed((float) (Math.random() * 10) + 10f);
			sprites[i].setHitCircle(
				sprites[i].getWidth() / 2f, sprites[i].getHeight() / 2f,
				sprites[i].getWidth() / 2f - 3);
			sprites[i].setSelected(false);
			sprites[i].setUnbounded(true);
			sprites[i].setLayer(0);
			sprites[i].setAutoMove(false);
		}

		// Only orbiters in the range are reset; orbiters outside it keep whatever trajectory they
		// had.
		for (int i = start; i < end; i++) {
			orbiters[i].reset();
		}
	}

	// ════════════════════════════════════════════════════════════════════
	//  LEVELS
	// ════════════════════════════════════════════════════════════════════

	final Stats buildSpiralLevel() {
		// One hidden centre carries 72 satellites in three rings. The large tier gives spinSpeed
		// 105 and spinDrift -37.5, and the orbit speeds below scale them.
		applyLargeTier();
		spec.shotLimit = 23;
		spec.targets = 72;
		spec.levelType = 1;
		spec.weapon = 2;
		spec.pickupsEnabled = false;
		spec.waveTotal = 0;
		scatterOrbitals();

		// tier is 8 here, so orbitals 0 to 7 are switched back on after scatterOrbitals turned all
		// of them off.
		for (int i = 0; i < tier; i++) {
			orbitals[i].setActive(true);
		}

		// Resets every mine with the type 6 look at scale 0.7, before the centre and satellites
		// are overwritten below.
		spawnMines(6, 0.7);

		// Loading type 4 fills invisMineBitmap, which is copied into mineSprite for the centre.
		loadMineBitmap(4);
		Bitmap mineSprite = invisMineBitmap;

		// The satellites take indices 1 to 72, right after the single centre at 0, so at least 73
		// sprites and orbiters are needed. The 72 matches spec.targets above.
		int orbiterIdx = 1;
		// The loop runs once, for centre 0.
		for (int center = 0; center <= 0; center++) {
			sprites[center].setAnimation(mineSprite, 18, 25);
			sprites[center].setHitCircle(
				sprites[center].getWidth() / 2f,
				sprites[center].getHeight() / 2f,
				sprites[center].getWidth() / 2f - 3);

			// Orbit for the hidden center mine
			orbiters[center].setOrbit(screenWidth / 2, screenHeight / 2, 1000.0, 0.0,
				spinSpeed * 2.1, true, spinDrift * 0.4);
			sprites[center].setFlags(true, false);
			sprites[center].setSelected(true);
			sprites[center].setUnbounded(true);
			// The centre stays inactive but selected and tracking, while every satellite attached
			// to it is made active.
			sprites[center].setActive(false);
			sprites[center].setTracking(true);

			// Ring 1: 12 items at radius 100
			int step1 = 30;
			double radius1 = 100.0;
			double speed1 = spinSpeed * 1.2;
			// j * 30 gives the angles 0, 30, ..., 330, twelve evenly spaced starts, at speed 105 *
			// 1.2 = 126.
			for (int j = 0; j < 12; j++) {
				orbiters[orbiterIdx].setOrbit(screenWidth / 2, screenHeight / 2,
					radius1, (j * step1 % 360), speed1, true, 0.0);
				// Each satellite's trajectory is attached to the centre sprite, with the player as
				// the second argument.
				orbiters[orbiterIdx].attachTo(sprites[center], player);
				sprites[orbiterIdx].setFlags(true, false);
				sprites[orbiterIdx].setUnbounded(true);
				sprites[orbiterIdx].setActive(true);
				orbiterIdx++;
			}

			// Ring 2: 24 items at radius 200
			int step2 = 15;
			double radius2 = 200.0;
			double speed2 = -spinSpeed * 1.2;
			// j starts at 12, so j * 15 % 360 begins at 180 and wraps: 180, 195, ..., 345, 0, ...,
			// 165, still 24 angles 15 degrees apart. speed2 is -126, so this ring turns the other
			// way.
			for (int j = 12; j < 36; j++) {
				orbiters[orbiterIdx].setOrbit(screenWidth / 2, screenHeight / 2,
					radius2, ((j) * step2 % 360), speed2, true, 0.0);
				orbiters[orbiterIdx].attachTo(sprites[center], player);
				sprites[orbiterIdx].setFlags(true, false);
				sprites[orbiterIdx].setUnbounded(true);
				sprites[orbiterIdx].setActive(true);
				orbiterIdx++;
			}

			// Ring 3: 36 items at radius 275
			int step3 = 10;
			double radius3 = 275.0;
			double speed3 = spinSpeed * 1.2;
			// For j = 36 to 71, j * 10 % 360 gives 0, 10, ..., 350: 36 angles 10 degrees apart,
			// back at speed 126.
			for (int j = 36; j < 72; j++) {
				orbiters[orbiterIdx].setOrbit(screenWidth / 2, screenHeight / 2,
					radius3, ((j) * step3 % 360), speed3, true, 0.0);
				orbiters[orbiterIdx].attachTo(sprites[center], player);
				sprites[orbiterIdx].setFlags(true, false);
				sprites[orbiterIdx].setUnbounded(true);
				sprites[orbiterIdx].setActive(true);
				orbiterIdx++;
			}
		}

		return spec;
	}

	final Stats buildTargetLevel() {
		// Four red combo targets sit among twelve orbiting mines, and half of the mines arrive
		// after a delay. The large tier makes the orbit speed orbitRadius / 2.0 = 35.
		applyLargeTier();
		spec.shotLimit = 16;
		spec.targets = 4;
		spec.levelType = 3;
		spec.weapon = 3;
		spec.pickupsEnabled = false;
		spec.waveTotal = 0;
		scatterOrbitals();

		for (int i = 0; i < tier; i++) {
			orbitals[i].setActive(true);
		}

		// Sets every mine to type 5 at 0.85 with the blue explosion; the second loop below keeps
		// that scale, group and explosion for sprites 6 to 11.
		spawnMines(5, 0.85);

		// Loading type 2 refreshes both greenMineBitmap and redMineBitmap before they are copied
		// into the three locals.
		loadMineBitmap(2);
		Bitmap redMine = redMineBitmap;
		Bitmap greenMine1 = greenMineBitmap;
		Bitmap greenMine2 = greenMineBitmap;

		int sideIdx = 0;
		int topIdx = 0;

		for (int i = 0; i < 6; i++) {
			// This clamp uses 25 instead of 19, so the offset size is 25 to 40. Red mines halve
			// it, which gives 12 to 20 after truncation.
			int offset = (int) (Math.random() * 80) - 40;
			if (offset >= 0 && offset < 25) offset = 25;
			if (offset > -25 && offset < 0) offset = -25;
			double glowScale = (0.85 + Math.random() * 0.25) * 2.5;
			int glowFrame = (int) ((0.9 + Math.random() * 0.5) * 26);

			// Indices 0 and 3 become red combo targets with the orange explosion at 0.7. Indices
			// 1, 2, 4 and 5 become green side targets at 0.8 and keep spawnMines' blue explosion.
			if (i % 3 == 0) {
				sprites[i].setAnimation(redMine, 18, offset / 2);
				sprites[i].setGroup(1);
				sprites[i].setScale(0.7);
				sprites[i].setFrameSheet(explodeOrangeBitmap, 36, glowFrame, glowScale);
				comboTargets[topIdx++] = sprites[i];
			} else if (i % 3 == 1) {
				sprites[i].setAnimation(greenMine1, 18, offset);
				sprites[i].setGroup(2);
				sprites[i].setScale(0.8);
				sideTargets[sideIdx++] = sprites[i];
			} else {
				sprites[i].setAnimation(greenMine2, 18, offset);
				sprites[i].setGroup(3);
				sprites[i].setScale(0.8);
				sideTargets[sideIdx++] = sprites[i];
			}
			sprites[i].setHitCircle(
				sprites[i].getWidth() / 2f,
				sprites[i].getHeight() / 2f,
				sprites[i].getWidth() / 2f - 3);
		}

		// First 6 items: orbit radius 900-1200, enabled after a delay
		for (int i = 0; i < 6; i++) {
			// Speed 70 / 2.0 = 35 and drift -15 under the large tier; the start angle is a random
			// double in [0, 360).
			orbiters[i].setOrbit(screenWidth / 2, screenHeight / 2,
				1200 - Math.random() * 300, Math.random() * 360,
				orbitRadius / 2.0, false, spinDrift * 0.4);
			sprites[i].setFlags(true, false);
			sprites[i].setUnbounded(true);
			sprites[i].enableFor(10000L);
		}

		// Next 6 items: counter-rotating, active at once
		for (int i = 6; i < 12; i++) {
			// Sprites 6 to 11 only get a new animation here. Red 6 and 9 keep group 1, scale 0.85
			// and the blue explosion from spawnMines, and the green ones keep groups 2 and 3 from
			// the same i % 3 pattern.
			int offset = (int) (Math.random() * 80) - 40;
			if (offset >= 0 && offset < 25) offset = 25;
			if (offset > -25 && offset < 0) offset = -25;

			if (i % 3 == 0) {
				sprites[i].setAnimation(redMine, 18, offset / 2);
				comboTargets[topIdx++] = sprites[i];
			} else if (i % 3 == 1) {
				sprites[i].setAnimation(greenMine1, 18, offset);
				sideTargets[sideIdx++] = sprites[i];
			} else {
				sprites[i].setAnimation(greenMine2, 18, offset);
				sideTargets[sideIdx++] = sprites[i];
			}
			// Speed -35, with the same 900 to 1200 radius range and -15 drift as sprites 0 to 5.
			orbiters[i].setOrbit(screenWidth / 2, screenHeight / 2,
				1200 - Math.random() * 300, Math.random() * 360,
				-orbitRadius / 2.0, false, spinDrift * 0.4);
			sprites[i].setFlags(true, false);
			sprites[i].setUnbounded(true);
			sprites[i].setActive(true);
		}

		// Nemesis pair 1 is used, so both nemesis arrays need at least two entries; only
		// level1Bots[0] is reset.
		level1Bots[0].reset();
		nemesisUfos[1].reset();
		nemesisCharacters[1].setActive(true);

		return spec;
	}

	final Stats buildBossLevel() {
		// The 100 targets are eight centres, 40 satellites, 32 swarm mines on waypoint routes and
		// 20 blue mines that get an orbit and then a path, so 8 + 40 + 32 + 20 = 100. The large
		// tier applies, with speedScale 250.
		applyLargeTier();
		spec.shotLimit = 58;
		spec.targets = 100;
		spec.levelType = 5;
		spec.weapon = 0;
		spec.pickupsEnabled = true;
		spec.waveTotal = 0;
		spec.speedScale = 250f;
		scatterOrbitals();

		for (int i = 0; i < tier; i++) {
			orbitals[i].setActive(true);
		}

		// spawnMines walks the whole pool, and the loops below reach index 99, so sprites and
		// orbiters each need at least 100 entries.
		spawnMines(6, 0.85);

		loadMineBitmap(4);
		Bitmap mineSprite = invisMineBitmap;

		// 8 center clusters, each with 5 satellites
		int orbiterIdx = 8;

		for (int center = 0; center < 8; center++) {
			sprites[center].setAnimation(mineSprite, 18, 25);
			sprites[center].setHitCircle(
				sprites[center].getWidth() / 2f,
				sprites[center].getHeight() / 2f,
				sprites[center].getWidth() / 2f - 3);

			// Center orbit: large radius inward, step 45
			int centerRadius = 1000 - center * 45;
			// Centres sit at radii 1000, 955, ..., 685 and angles 0, 45, ..., 315, with speed 105
			// and drift -37.5 * 0.15 = -5.625.
			orbiters[center].setOrbit(screenWidth / 2, screenHeight / 2,
				centerRadius, ((center) * 45 % 360), spinSpeed, true, spinDrift * 0.15);
			sprites[center].setFlags(true, false);
			sprites[center].setSelected(true);
			sprites[center].setUnbounded(true);
			sprites[center].setActive(true);

			// 5 satellites: step 72, radius 100, speed orbitRadius * 0.7
			int satStep = 72;
			double satRadius = 100.0;
			double satSpeed = orbitRadius * 0.7;
			// sat * 72 gives 0, 72, 144, 216, 288. Satellites pass false as the sixth setOrbit
			// argument where centres pass true.
			for (int sat = 0; sat < 5; sat++) {
				orbiters[orbiterIdx].setOrbit(screenWidth / 2, screenHeight / 2,
					satRadius, ((sat) * satStep % 360), satSpeed, false, 0.0);
				orbiters[orbiterIdx].attachTo(sprites[center], player);
				sprites[orbiterIdx].setFlags(true, false);
				sprites[orbiterIdx].setUnbounded(true);
				sprites[orbiterIdx].setActive(true);
				orbiterIdx++;
			}
		}

		// Type 8 is outside 1 to 7, so this loads the swarm bitmap.
		loadMineBitmap(8);
		Bitmap swarm1 = swarmBitmap;
		Bitmap swarm2 = swarmBitmap;
		Bitmap swarm3 = swarmBitmap;
		// Every sprite from 48 to the end of the pool gets the swarm look; 80 to 99 are given the
		// type 7 look again below.
		for (int i = 48; i < sprites.length; i++) {
			int offset = (int) (Math.random() * 80) - 40;
			if (offset >= 0 && offset < 25) offset = 25;
			if (offset > -25 && offset < 0) offset = -25;

			if (i % 3 == 0) {
				sprites[i].setAnimation(swarm1, 18, offset);
				sprites[i].setGroup(1);
			} else if (i % 3 == 1) {
				sprites[i].setAnimation(swarm2, 18, offset);
				sprites[i].setGroup(2);
			} else {
				sprites[i].setAnimation(swarm3, 18, offset);
				sprites[i].setGroup(3);
			}
			sprites[i].setHitCircle(
				sprites[i].getWidth() / 2f,
				sprites[i].getHeight() / 2f,
				sprites[i].getWidth() / 2f - 3);
		}

		// Four swarms follow the waypoint path, entering from each corner
		for (int i = 48; i < 56; i++) {
			// Each swarm mine gets its own random offset pair in [-150, 150) on the shared
			// anchorPoints route.
			orbiters[i].followPathOffset(anchorPoints, (float) Math.random() * 300f - 150f, (float) Math.random() * 300f - 150f);
			// This group starts at waypoint 0, (100, 100). The later groups start at waypoints 4,
			// 7 and 10.
			orbiters[i].setPathIndex(0);
			sprites[i].setAutoMove(true);
			sprites[i].setSpeed(175f);
			// These mines start 200 to 350 px beyond the top-left corner, and they are the only
			// swarm mines given setFlags(true, true).
			sprites[i].setPosition(-200.0 - Math.random() * 150, -200.0 - Math.random() * 150);
			sprites[i].setFlags(true, true);
			sprites[i].setUnbounded(true);
			// Each group has its own delay: 15000L here, then 10000L, 17000L and 19000L for the
			// next three.
			sprites[i].enableFor(15000L);
		}
		for (int i = 56; i < 64; i++) {
			orbiters[i].followPathOffset(anchorPoints, (float) Math.random() * 300f - 150f, (float) Math.random() * 300f - 150f);
			// Starts at waypoint 4, (1300, 200), from just past the top-right corner.
			orbiters[i].setPathIndex(4);
			sprites[i].setAutoMove(true);
			sprites[i].setSpeed(175f);
			sprites[i].setPosition(screenWidth + Math.random() * 50, -100.0 - Math.random() * 50);
			sprites[i].setFlags(true, false);
			sprites[i].setUnbounded(true);
			sprites[i].enableFor(10000L);
		}
		for (int i = 64; i < 72; i++) {
			orbiters[i].followPathOffset(anchorPoints, (float) Math.random() * 300f - 150f, (float) Math.random() * 300f - 150f);
			// Waypoint 7 is (1050, 1300); these mines start past the bottom-right corner.
			orbiters[i].setPathIndex(7);
			sprites[i].setAutoMove(true);
			sprites[i].setSpeed(175f);
			sprites[i].setPosition(screenWidth + Math.random() * 50, screenHeight + Math.random() * 50);
			sprites[i].setFlags(true, false);
			sprites[i].setUnbounded(true);
			sprites[i].enableFor(17000L);
		}
		for (int i = 72; i < 80; i++) {
			orbiters[i].followPathOffset(anchorPoints, (float) Math.random() * 300f - 150f, (float) Math.random() * 300f - 150f);
			// Waypoint 10 is (500, 1500); these mines start past the bottom-left corner.
			orbiters[i].setPathIndex(10);
			sprites[i].setAutoMove(true);
			sprites[i].setSpeed(175f);
			sprites[i].setPosition(-100.0 - Math.random() * 50, screenHeight + Math.random() * 50);
			sprites[i].setFlags(true, false);
			sprites[i].setUnbounded(true);
			sprites[i].enableFor(19000L);
		}

		// Loads type 7 again so blueMine07Bitmap is current for sprites 80 to 99.
		loadMineBitmap(7);
		Bitmap blueMine1 = blueMine07Bitmap;
		Bitmap blueMine2 = blueMine07Bitmap;
		Bitmap blueMine3 = blueMine07Bitmap;
		for (int i = 80; i < 100; i++) {
			int offset = (int) (Math.random() * 80) - 40;
			if (offset >= 0 && offset < 25) offset = 25;
			if (offset > -25 && offset < 0) offset = -25;

			if (i % 3 == 0) {
				sprites[i].setAnimation(blueMine1, 18, offset);
			} else if (i % 3 == 1) {
				sprites[i].setAnimation(blueMine2, 18, offset);
			} else {
				sprites[i].setAnimation(blueMine3, 18, offset);
			}
			sprites[i].setScale(0.85);
			sprites[i].setHitCircle(
				sprites[i].getWidth() / 2f,
				sprites[i].getHeight() / 2f,
				sprites[i].getWidth() / 2f - 3);
			// Radius 1400 - (i - 46) * 15 goes from 890 at i = 80 down to 605 at i = 99, and i *
			// 30 % 360 is 240 at i = 80. Speed is 70 * 0.45 = 31.5 and drift -22.5.
			orbiters[i].setOrbit(screenWidth / 2, screenHeight / 2,
				1400 - (i - 46) * 15, i * 30 % 360, orbitRadius * 0.45, false, spinDrift * 0.6);
			sprites[i].setUnbounded(true);
			sprites[i].enableFor(21000L);
		}

		// This 15-point route ends at the screen centre, like anchorPoints, but several of its
		// middle points differ from it.
		PointF[] path = {new PointF(100, 100), new PointF(300, 300), new PointF(700, 200),
				new PointF(1000, 500), new PointF(1300, 200), new PointF(1000, 700),
				new PointF(1200, 1000), new PointF(950, 1300), new PointF(700, 1500),
				new PointF(600, 1100), new PointF(400, 1300), new PointF(600, 1000),
				new PointF(200, 700), new PointF(500, 650), new PointF(screenWidth / 2, screenHeight / 2)};
		for (int i = 80; i < 100; i++) {
			// followPath is called on the same orbiters that were given orbits in the loop above.
			orbiters[i].followPath(path, 1.0f);
			sprites[i].setAutoMove(true);
			// Speed rises with the index: 24.5 + 2.1 * 80 = 192.5 at i = 80, up to 232.4 at i =
			// 99.
			sprites[i].setSpeed((float) (24.5 + i * 3 * 0.7));
			// Start positions step 7 px diagonally off the top-left: -660 on both axes for i = 80,
			// down to -793 for i = 99.
			sprites[i].setPosition(-100 - i * 7, -100 - i * 7);
			sprites[i].setFlags(true, false);
			sprites[i].setUnbounded(true);
			// enableFor runs again here with 25000L, after the 21000L call above.
			sprites[i].enableFor(25000L);
		}

		// Only level1Bots[1] and nemesis pair 1 are reset or switched on.
		level1Bots[1].reset();
		nemesisUfos[1].reset();
		nemesisCharacters[1].setActive(true);

		return spec;
	}

	final Stats buildSnakeLevel() {
		applyLargeTier();
		// The shot limit grows with the pool: 30 snake bots give 30 * 2 + 2016 = 2076. This build
		// neither resets nor places mine sprites.
		spec.shotLimit = snakeBots.length * 2 + 2016;
		spec.targets = snakeBots.length;
		spec.levelType = 6;
		spec.weapon = 0;
		spec.pickupsEnabled = false;
		spec.waveTotal = 0;
		spec.speedScale = 200f;
		scatterOrbitals();

		for (int i = 0; i < tier; i++) {
			orbitals[i].setActive(true);
		}

		// snakePaths shares the index, so it must be at least as long as snakeBots.
		for (int i = 0; i < snakeBots.length; i++) {
			// snakeBotBitmap is assigned only by setBitmaps, so that call must come first.
			snakeBots[i].setBitmap(snakeBotBitmap);
			snakeBots[i].setScale(0.8);
			// The hit circle radius is the full half width, without the 3 px margin the mines get.
			snakeBots[i].setHitCircle(snakeBots[i].getWidth() / 2f, snakeBots[i].getHeight() / 2f, snakeBots[i].getWidth() / 2f);
			// The snake bots start as a column at x = 100, 5 px apart from y = 100.
			snakeBots[i].setPosition(100.0, i * 5 + 100);
			// Speed grows with the square of the index: 75 at i = 0, 86.5 at i = 10 and 121 at i =
			// 20.
			snakeBots[i].setSpeed((float) (75.0 + i * (0.115 * i)));
			snakeBots[i].setUnbounded(true);
			// In every snake level saveSpeed runs after setSpeed on the matching bot.
			snakePaths[i].saveSpeed();
			snakeBots[i].setActive(true);
		}

		// Every bot is reset here, not just one index.
		for (int i = 0; i < level1Bots.length; i++) {
			level1Bots[i].reset();
		}

		return spec;
	}

	final Stats buildSunburstLevel() {
		// Six hidden centres each carry nine satellites on radii 100 to 340. The small tier gives
		// a centre speed of 75 * 2.1 = 157.5 and drift -21 * 0.3 = -6.3.
		applySmallTier();
		spec.shotLimit = 28;
		spec.targets = 72;
		spec.levelType = 1;
		spec.weapon = 2;
		spec.pickupsEnabled = false;
		spec.waveTotal = 0;
		scatterOrbitals();

		for (int i = 0; i < tier; i++) {
			orbitals[i].setActive(true);
		}

		spawnMines(6, 0.7);

		loadMineBitmap(4);
		Bitmap mineSprite = invisMineBitmap;

		// Satellites fill indices 6 to 59, nine per centre.
		int orbiterIdx = 6;
		for (int center = 0; center < 6; center++) {
			sprites[center].setAnimation(mineSprite, 18, 25);
			sprites[center].setHitCircle(
				sprites[center].getWidth() / 2f,
				sprites[center].getHeight() / 2f,
				sprites[center].getWidth() / 2f - 3);
			orbiters[center].setOrbit(screenWidth / 2, screenHeight / 2,
				1000 - center * 45, center * 45 % 360, spinSpeed * 2.1, true, spinDrift * 0.3);
			sprites[center].setFlags(true, false);
			sprites[center].setSelected(true);
			sprites[center].setUnbounded(true);
			// As in the spiral level, the centres are inactive but tracking, while their
			// satellites are active.
			sprites[center].setActive(false);
			sprites[center].setTracking(true);

			// 9 satellites on widening radii
			for (int sat = 0; sat < 9; sat++) {
				// Radius sat * 30 + 100 gives 100, 130, ..., 340. The angle sat * 120 % 360
				// repeats 0, 120, 240, and the speed is 50 * 0.8 = 40.
				orbiters[orbiterIdx].setOrbit(screenWidth / 2, screenHeight / 2,
					sat * 30 + 100, sat * 120 % 360, orbitRadius * 0.8, false, 0.0);
				orbiters[orbiterIdx].attachTo(sprites[center], player);
				sprites[orbiterIdx].setFlags(true, false);
				sprites[orbiterIdx].setUnbounded(true);
				sprites[orbiterIdx].setActive(true);
				orbiterIdx++;
			}
		}

		return spec;
	}

	final Stats buildTwinRingLevel() {
		// Thirty-six ring mines with every third one red; the twelve red ones at 0, 3, ..., 33
		// equal spec.targets.
		applySmallTier();
		spec.shotLimit = 30;
		spec.targets = 12;
		spec.levelType = 3;
		spec.weapon = 3;
		spec.pickupsEnabled = false;
		spec.waveTotal = 0;
		scatterOrbitals();

		for (int i = 0; i < tier; i++) {
			orbitals[i].setActive(true);
		}

		// There is no spawnMines call here, so only sprites and orbiters 0 to 35 are reset; this
		// build does not touch higher indices.
		spawnRing(0, 36, 4, true, 0.75, 0.7);

		for (int i = 0; i < 18; i++) {
			// Radius 700 to 1000, speed 50 * 0.5 = 25, drift -21 * 0.4 = -8.4; sprites 0 to 17
			// start active.
			orbiters[i].setOrbit(screenWidth / 2, screenHeight / 2,
				1000.0 - Math.random() * 300, Math.random() * 360,
				orbitRadius * 0.5, false, spinDrift * 0.4);
			sprites[i].setFlags(true, false);
			sprites[i].setUnbounded(true);
			sprites[i].setActive(true);
		}

		for (int i = 18; i < 36; i++) {
			// Same radius and drift but speed -25, and these mines start through
			// enableFor(10000L).
			orbiters[i].setOrbit(screenWidth / 2, screenHeight / 2,
				1000.0 - Math.random() * 300, Math.random() * 360,
				-orbitRadius * 0.5, false, spinDrift * 0.4);
			sprites[i].setFlags(true, false);
			sprites[i].setUnbounded(true);
			sprites[i].enableFor(10000L);
		}

		// Uses nemesis pairs 0 and 1.
		level1Bots[0].reset();
		for (int i = 0; i < 2; i++) {
			nemesisUfos[i].reset();
			nemesisCharacters[i].setActive(true);
		}

		return spec;
	}

	final Stats buildFourArmLevel() {
		// Sixteen mines on fast orbits are released in waves. Sprites 0 and 1 start active and the
		// rest carry layers 1 to 4, matching waveTotal 4; speed is 75 * 10.0 = 750 and drift
		// -10.5.
		applySmallTier();
		spec.shotLimit = 27;
		spec.targets = 16;
		spec.levelType = 7;
		spec.weapon = 4;
		spec.pickupsEnabled = false;
		spec.waveTotal = 4;
		scatterOrbitals();

		// Switches on ten orbitals, one more than this tier's count of nine.
		for (int i = 0; i < 10; i++) {
			orbitals[i].setActive(true);
		}

		spawnMines(5, 0.7);

		// Wave 0: active at once
		for (int i = 0; i < 2; i++) {
			// Radius 370 to 520. The angle parses as 360 - (i * 30 % 360), so sprite 0 starts at
			// 360 and sprite 1 at 330.
			orbiters[i].setOrbit(screenWidth / 2, screenHeight / 2,
				520.0 - Math.random() * 150, 360 - i * 30 % 360, spinSpeed * 10.0, true, spinDrift / 2.0);
			sprites[i].setFlags(true, false);
			sprites[i].setUnbounded(true);
			sprites[i].setActive(true);
		}

		// Later waves are tagged by layer
		for (int i = 2; i < 4; i++) {
			// Only two passes: i = 2 sets orbiter 2 at 300 degrees turning forward, and i = 3 sets
			// orbiter 3 at 270 degrees turning backward.
			if (i % 2 == 0) {
				orbiters[2].setOrbit(screenWidth / 2, screenHeight / 2,
					520.0 - Math.random() * 150, 300.0, spinSpeed * 10.0, true, spinDrift / 2.0);
				sprites[2].setFlags(true, false);
				sprites[2].setUnbounded(true);
			} else {
				orbiters[3].setOrbit(screenWidth / 2, screenHeight / 2,
					520.0 - Math.random() * 150, 270.0, -spinSpeed * 10.0, true, spinDrift / 2.0);
				sprites[3].setFlags(true, false);
				sprites[3].setUnbounded(true);
			}
			sprites[i].setLayer(1);
		}

		for (int i = 4; i < 7; i++) {
			// i = 4 and i = 6 use 360 - i * 30, giving 240 and 180; i = 5 sets orbiter 5 at 210
			// with a negative speed.
			if (i % 2 == 0) {
				orbiters[i].setOrbit(screenWidth / 2, screenHeight / 2,
					520.0 - Math.random() * 150, 360 - i * 30 % 360, spinSpeed * 10.0, true, spinDrift / 2.0);
				sprites[i].setFlags(true, false);
				sprites[i].setUnbounded(true);
			} else {
				orbiters[5].setOrbit(screenWidth / 2, screenHeight / 2,
					520.0 - Math.random() * 150, 210.0, -spinSpeed * 10.0, true, spinDrift / 2.0);
				sprites[5].setFlags(true, false);
				sprites[5].setUnbounded(true);
			}
			sprites[i].setLayer(2);
		}

		for (int i = 7; i < 11; i++) {
			// The angles for 7 to 10 are 150, 120, 90 and 60, and odd indices turn backward.
			if (i % 2 == 0) {
				orbiters[i].setOrbit(screenWidth / 2, screenHeight / 2,
					520.0 - Math.random() * 150, 360 - i * 30 % 360, spinSpeed * 10.0, true, spinDrift / 2.0);
				sprites[i].setFlags(true, false);
				sprites[i].setUnbounded(true);
			} else {
				orbiters[i].setOrbit(screenWidth / 2, screenHeight / 2,
					520.0 - Math.random() * 150, 360 - i * 30 % 360, -spinSpeed * 10.0, true, spinDrift / 2.0);
				sprites[i].setFlags(true, false);
				sprites[i].setUnbounded(true);
			}
			sprites[i].setLayer(3);
		}

		for (int i = 11; i < 16; i++) {
			// For 11 to 15, i * 30 % 360 wraps at 12, so the angles are 30, 360, 330, 300 and 270.
			if (i % 2 == 0) {
				orbiters[i].setOrbit(screenWidth / 2, screenHeight / 2,
					520.0 - Math.random() * 150, 360 - i * 30 % 360, spinSpeed * 10.0, true, spinDrift / 2.0);
				sprites[i].setFlags(true, false);
				sprites[i].setUnbounded(true);
			} else {
				orbiters[i].setOrbit(screenWidth / 2, screenHeight / 2,
					520.0 - Math.random() * 150, 360 - i * 30 % 360, -spinSpeed * 10.0, true, spinDrift / 2.0);
				sprites[i].setFlags(true, false);
				sprites[i].setUnbounded(true);
			}
			sprites[i].setLayer(4);
		}

		return spec;
	}

	final Stats buildDoubleRingLevel() {
		// Twelve hidden centres each carry five satellites. Centre speed is 75 * 1.9 = 142.5 and
		// drift -21 * 0.42 = -8.82.
		applySmallTier();
		spec.shotLimit = 22;
		spec.targets = 72;
		spec.levelType = 2;
		spec.weapon = 1;
		spec.pickupsEnabled = false;
		spec.waveTotal = 0;
		scatterOrbitals();

		for (int i = 0; i < tier; i++) {
			orbitals[i].setActive(true);
		}

		spawnMines(6, 0.7);

		loadMineBitmap(4);
		Bitmap mineSprite = invisMineBitmap;

		// Twelve centres plus 60 satellites fill indices 0 to 71, which matches spec.targets of 72.
		int orbiterIdx = 12;
		for (int center = 0; center < 12; center++) {
			sprites[center].setAnimation(mineSprite, 18, 25);
			sprites[center].setHitCircle(
				sprites[center].getWidth() / 2f,
				sprites[center].getHeight() / 2f,
				sprites[center].getWidth() / 2f - 3);
			// Radius 1100 - center * 45 runs from 1100 down to 605. center * 45 % 360 wraps at
			// centre 8, so centres 8 to 11 reuse the angles of 0 to 3 on smaller radii.
			orbiters[center].setOrbit(screenWidth / 2, screenHeight / 2,
				1100 - center * 45, center * 45 % 360, spinSpeed * 1.9, true, spinDrift * 0.42);
			sprites[center].setFlags(true, false);
			sprites[center].setSelected(true);
			sprites[center].setUnbounded(true);
			sprites[center].setActive(true);

			for (int sat = 0; sat < 5; sat++) {
				// Satellites sit at radius 165, 72 degrees apart, with speed 50 * 2.0 = 100.
				orbiters[orbiterIdx].setOrbit(screenWidth / 2, screenHeight / 2,
					165.0, sat * 72 % 360, orbitRadius * 2.0, false, 0.0);
				orbiters[orbiterIdx].attachTo(sprites[center], player);
				sprites[orbiterIdx].setFlags(true, false);
				sprites[orbiterIdx].setUnbounded(true);
				sprites[orbiterIdx].setActive(true);
				orbiterIdx++;
			}
		}

		return spec;
	}

	final Stats buildPulseLevel() {
		// Twenty-four mines on orbits of alternating direction drift inward, with pickups on.
		applySmallTier();
		spec.shotLimit = 50;
		spec.targets = 24;
		spec.levelType = 5;
		spec.weapon = 0;
		spec.pickupsEnabled = true;
		spec.waveTotal = 0;
		scatterOrbitals();

		for (int i = 0; i < tier; i++) {
			orbitals[i].setActive(true);
		}

		// Every mine gets type 4 at scale 0.7; only 0 to 23 are set up below.
		spawnMines(4, 0.7);

		for (int i = 0; i < 24; i++) {
			if (i % 2 == 0) {
				// Radius 1100 - (i - 21) * 15 is 1415 at i = 0 and 1070 at i = 23. Speed is ±50 *
				// 0.6 = ±30 and drift -11.55.
				orbiters[i].setOrbit(screenWidth / 2, screenHeight / 2,
					1100 - (i - 21) * 15, Math.random() * 359, orbitRadius * 0.6, false, spinDrift * 0.55);
			}
			if (i % 2 == 1) {
				orbiters[i].setOrbit(screenWidth / 2, screenHeight / 2,
					1100 - (i - 21) * 15, Math.random() * 359, -orbitRadius * 0.6, false, spinDrift * 0.55);
			}
			// driftInward is called on each of the 24 orbiters after setOrbit.
			orbiters[i].driftInward();
			sprites[i].setUnbounded(true);
			sprites[i].setFlags(true, false);
			sprites[i].setActive(true);
			sprites[i].setHitCircle(
				sprites[i].getWidth() / 2f,
				sprites[i].getHeight() / 2f,
				sprites[i].getWidth() / 2f - 3);
		}

		// Uses level1Bots[1] and both nemesis pairs.
		level1Bots[1].reset();
		for (int i = 0; i < 2; i++) {
			nemesisUfos[i].reset();
			nemesisCharacters[i].setActive(true);
		}

		return spec;
	}

	final Stats buildFourCornerLevel() {
		// Thirty-two type 7 mines in four groups of eight follow 15-point routes and arrive at
		// staggered times, so spec.targets is 4 * 8.
		applySmallTier();
		spec.shotLimit = 28;
		spec.targets = 32;
		spec.levelType = 1;
		spec.weapon = 2;
		spec.pickupsEnabled = false;
		spec.waveTotal = 0;
		scatterOrbitals();

		for (int i = 0; i < tier; i++) {
			orbitals[i].setActive(true);
		}

		spawnMines(7, 1.0);

		// Every route array has 15 entries. Index 14 always holds the screen centre, and 0 to 13
		// hold the route points.
		PointF[] basePath = new PointF[15];
		PointF[] pathShift10 = new PointF[15];
		PointF[] pathShift7 = new PointF[15];
		PointF[] pathShift4 = new PointF[15];

		basePath[0] = new PointF(180, 180);
		basePath[1] = new PointF(400, 400);
		basePath[2] = new PointF(700, 200);
		basePath[3] = new PointF(1000, 500);
		basePath[4] = new PointF(1300, 200);
		basePath[5] = new PointF(1000, 700);
		basePath[6] = new PointF(1200, 1000);
		basePath[7] = new PointF(950, 1300);
		basePath[8] = new PointF(700, 1500);
		basePath[9] = new PointF(600, 1100);
		basePath[10] = new PointF(400, 1300);
		basePath[11] = new PointF(500, 1100);
		basePath[12] = new PointF(200, 700);
		basePath[13] = new PointF(500, 650);
		basePath[14] = new PointF(screenWidth / 2, screenHeight / 2);
		for (int i = 0; i < 8; i++) {
			// Group 0 to 7 follows basePath from its first point, (180, 180), with 5.0f as the
			// second argument.
			orbiters[i].followPath(basePath, 5.0f);
			sprites[i].setAutoMove(true);
			sprites[i].setSpeed(250f);
			// Start positions step 50 px diagonally off the top-left: -200 for sprite 0, -550 for
			// sprite 7.
			sprites[i].setPosition(-200 - i * 50, -200 - i * 50);
			// Only this group gets setFlags(true, true) and a reset() call after its setup, and no
			// sprite in it gets setActive or enableFor in this build.
			sprites[i].setFlags(true, true);
			sprites[i].setUnbounded(true);
			sprites[i].setLayer(1);
			sprites[i].reset();
		}

		// pathShift10 holds the same loop in rotated order: (100, 100) sits at index 10, and index
		// 0 holds (1300, 200), the loop's fifth point.
		pathShift10[10] = new PointF(100, 100);
		pathShift10[11] = new PointF(300, 300);
		pathShift10[12] = new PointF(700, 200);
		pathShift10[13] = new PointF(1000, 500);
		pathShift10[0] = new PointF(1300, 200);
		pathShift10[1] = new PointF(1100, 600);
		pathShift10[2] = new PointF(1200, 1000);
		pathShift10[3] = new PointF(950, 1300);
		pathShift10[4] = new PointF(700, 1500);
		pathShift10[5] = new PointF(600, 1100);
		pathShift10[6] = new PointF(400, 1300);
		pathShift10[7] = new PointF(500, 1100);
		pathShift10[8] = new PointF(200, 700);
		pathShift10[9] = new PointF(500, 650);
		pathShift10[14] = new PointF(screenWidth / 2, screenHeight / 2);
		for (int i = 8; i < 16; i++) {
			orbiters[i].followPath(pathShift10, 5.0f);
			sprites[i].setAutoMove(true);
			sprites[i].setSpeed(250f);
			// x = screenWidth + i * 50 and y = -100 - i * 50 put sprite 8 400 px right of the
			// screen and 500 px above it.
			sprites[i].setPosition(screenWidth + i * 50, -100 - i * 50);
			sprites[i].setFlags(true, false);
			sprites[i].setUnbounded(true);
			sprites[i].setLayer(1);
			// Each group arrives later than the one before: 2000L here, then 4000L and 6000L.
			sprites[i].enableFor(2000L);
		}

		// In pathShift7 the loop starts from (950, 1300), with (100, 100) at index 7.
		pathShift7[7] = new PointF(100, 100);
		pathShift7[8] = new PointF(300, 300);
		pathShift7[9] = new PointF(700, 200);
		pathShift7[10] = new PointF(1000, 500);
		pathShift7[11] = new PointF(1300, 200);
		pathShift7[12] = new PointF(1000, 700);
		pathShift7[13] = new PointF(1200, 1000);
		pathShift7[0] = new PointF(950, 1300);
		pathShift7[1] = new PointF(700, 1500);
		pathShift7[2] = new PointF(600, 1100);
		pathShift7[3] = new PointF(400, 1300);
		pathShift7[4] = new PointF(500, 1100);
		pathShift7[5] = new PointF(200, 700);
		pathShift7[6] = new PointF(500, 650);
		pathShift7[14] = new PointF(screenWidth / 2, screenHeight / 2);
		for (int i = 16; i < 24; i++) {
			orbiters[i].followPath(pathShift7, 5.0f);
			sprites[i].setAutoMove(true);
			sprites[i].setSpeed(250f);
			// Sprite 16 starts at screenWidth + 800, screenHeight + 800, past the bottom-right
			// corner.
			sprites[i].setPosition(screenWidth + i * 50, screenHeight + i * 50);
			sprites[i].setFlags(true, false);
			sprites[i].setUnbounded(true);
			sprites[i].setLayer(1);
			sprites[i].enableFor(4000L);
		}

		// pathShift4 begins at (400, 1300), with (100, 100) at index 4.
		pathShift4[4] = new PointF(100, 100);
		pathShift4[5] = new PointF(300, 300);
		pathShift4[6] = new PointF(700, 200);
		pathShift4[7] = new PointF(1000, 500);
		pathShift4[8] = new PointF(1300, 200);
		pathShift4[9] = new PointF(1000, 700);
		pathShift4[10] = new PointF(1200, 1000);
		pathShift4[11] = new PointF(950, 1300);
		pathShift4[12] = new PointF(700, 1500);
		pathShift4[13] = new PointF(600, 1100);
		pathShift4[0] = new PointF(400, 1300);
		pathShift4[1] = new PointF(500, 1100);
		pathShift4[2] = new PointF(200, 700);
		pathShift4[3] = new PointF(500, 650);
		pathShift4[14] = new PointF(screenWidth / 2, screenHeight / 2);
		for (int i = 24; i < 32; i++) {
			orbiters[i].followPath(pathShift4, 5.0f);
			sprites[i].setAutoMove(true);
			sprites[i].setSpeed(250f);
			// Sprite 24 starts at -1300, screenHeight + 1200, past the bottom-left corner.
			sprites[i].setPosition(-100 - i * 50, screenHeight + i * 50);
			sprites[i].setFlags(true, false);
			sprites[i].setUnbounded(true);
			sprites[i].enableFor(6000L);
			sprites[i].setLayer(1);
		}

		return spec;
	}

	final Stats buildBurstLevel() {
		// Ninety type 1 mines start far out and fly straight at the centre, with pickups on.
		applySmallTier();
		spec.shotLimit = 80;
		spec.targets = 90;
		spec.levelType = 4;
		spec.weapon = 0;
		spec.pickupsEnabled = true;
		spec.waveTotal = 0;
		scatterOrbitals();

		for (int i = 0; i < tier; i++) {
			orbitals[i].setActive(true);
		}

		spawnMines(1, 0.7);

		// Spread mines far out so they stream in toward the center
		for (int i = 0; i < sprites.length; i++) {
			// Positions are redone for the whole pool with a radius of 700 to 5300 on each axis,
			// in place of spawnMines' 700 to 1700.
			double angle = i * 3;
			double x = screenWidth / 2 + (700 + Math.random() * 4600) * Math.cos(angle);
			double y = Math.sin(angle) * (700 + Math.random() * 4600) + screenHeight / 2;
			sprites[i].setPosition((float) x, (float) y);
		}

		for (int i = 0; i < 90; i++) {
			sprites[i].setFlags(false, false);
			sprites[i].setUnbounded(true);
			// Speed is 0.42 * (8 * r * 20 + 21) for r in [0, 1): 8.82 at r = 0, up to just under
			// 76.02.
			sprites[i].setSpeed(0.42f * (float) (8.0 * (Math.random() * 20) + -spinDrift * 1.0));
			// faceTowards must run again, because spawnMines aimed each mine from its old position
			// before the move above.
			sprites[i].faceTowards(screenWidth / 2, screenHeight / 2);
			sprites[i].setActive(true);
		}

		return spec;
	}

	final Stats buildCrossLevel() {
		// Seven hidden centres with five satellites each, after 48 mines get red or invisible
		// looks. Twelve orbitals are switched on, more than this tier's nine.
		applySmallTier();
		spec.shotLimit = 23;
		spec.targets = 10;
		spec.levelType = 3;
		spec.weapon = 3;
		spec.pickupsEnabled = false;
		spec.waveTotal = 0;
		scatterOrbitals();

		for (int i = 0; i < 12; i++) {
			orbitals[i].setActive(true);
		}

		spawnMines(6, 0.7);

		loadMineBitmap(4);
		// loadMineBitmap(4) also refreshes redMineBitmap, so both bitmaps are current here.
		Bitmap redMine = redMineBitmap;
		Bitmap invisMine1 = invisMineBitmap;
		Bitmap invisMine2 = invisMineBitmap;

		for (int i = 0; i < 48; i++) {
			int offset = (int) (Math.random() * 80) - 40;
			if (offset >= 0 && offset < 25) offset = 25;
			if (offset > -25 && offset < 0) offset = -25;
			double glowScale = (0.85 + Math.random() * 0.25) * 2.5;
			int glowFrame = (int) ((0.9 + Math.random() * 0.5) * 26);

			// Red mines 0, 3, ..., 45 get the orange explosion; the others keep spawnMines' green
			// explosion, and all stay at 0.7.
			if (i % 3 == 0) {
				sprites[i].setAnimation(redMine, 18, offset / 2);
				sprites[i].setGroup(1);
				sprites[i].setFrameSheet(explodeOrangeBitmap, 36, glowFrame, glowScale);
				sprites[i].setScale(0.7);
			} else if (i % 3 == 1) {
				sprites[i].setAnimation(invisMine1, 18, offset);
				sprites[i].setGroup(2);
			} else {
				sprites[i].setAnimation(invisMine2, 18, offset);
				sprites[i].setGroup(3);
			}
			sprites[i].setHitCircle(
				sprites[i].getWidth() / 2f,
				sprites[i].getHeight() / 2f,
				sprites[i].getWidth() / 2f - 3);
		}

		// invisMineBitmap is read again here; invisMine1 and invisMine2 already hold the same
		// bitmap.
		Bitmap mineSprite = invisMineBitmap;
		int orbiterIdx = 7;
		for (int center = 0; center < 7; center++) {
			// Centres 0 to 6 are overwritten with the invisible look and group 2. setFrameSheet is
			// not called again, so the orange explosion sheet given to 0, 3 and 6 above is not
			// replaced.
			sprites[center].setAnimation(mineSprite, 18, 25);
			sprites[center].setGroup(2);
			// Radius 1150 down to 880, speed 75 * 2.8 = 210, drift -21 * 0.18 = -3.78.
			orbiters[center].setOrbit(screenWidth / 2, screenHeight / 2,
				1150 - center * 45, center * 45 % 360, spinSpeed * 2.8, true, spinDrift * 0.18);
			sprites[center].setFlags(true, false);
			sprites[center].setSelected(true);
			sprites[center].setUnbounded(true);
			sprites[center].setGroup(2);
			sprites[center].setActive(true);

			for (int sat = 0; sat < 5; sat++) {
				// Satellites 7 to 41 orbit at radius 210 with speed 50 * 1.7 = 85.
				orbiters[orbiterIdx].setOrbit(screenWidth / 2, screenHeight / 2,
					210.0, sat * 72 % 360, orbitRadius * 1.7, false, 0.0);
				orbiters[orbiterIdx].attachTo(sprites[center], player);
				sprites[orbiterIdx].setFlags(true, false);
				sprites[orbiterIdx].setUnbounded(true);
				sprites[orbiterIdx].setActive(true);
				orbiterIdx++;
			}
		}

		level1Bots[0].reset();
		for (int i = 0; i < 2; i++) {
			nemesisUfos[i].reset();
			nemesisCharacters[i].setActive(true);
		}

		return spec;
	}

	final Stats buildSnakeChainLevel() {
		applySmallTier();
		// Every snake bot counts twice: spec.targets is twice the pool size, and the shot limit is
		// that plus 18, so 30 bots give 60 targets and 78 shots.
		spec.shotLimit = snakeBots.length * 2 + 18;
		spec.targets = snakeBots.length * 2;
		spec.levelType = 6;
		spec.weapon = 0;
		spec.pickupsEnabled = false;
		spec.waveTotal = 0;
		spec.speedScale = 250f;
		scatterOrbitals();

		for (int i = 0; i < 20; i++) {
			orbitals[i].setActive(true);
		}

		for (int i = 0; i < snakeBots.length; i++) {
			snakeBots[i].setBitmap(snakeBotBitmap);
			// Bots are drawn at scale 0.7 here, against 0.8 in the snake level.
			snakeBots[i].setScale(0.7);
			snakeBots[i].setHitCircle(snakeBots[i].getWidth() / 2f, snakeBots[i].getHeight() / 2f, snakeBots[i].getWidth() / 2f);
			snakeBots[i].setPosition(100.0, i * 5 + 100);
			// The speeds are 95% of the snake level's, 71.25 for i = 0.
			snakeBots[i].setSpeed((float) (0.95f * (75.0 + i * (0.115 * i))));
			snakeBots[i].setUnbounded(true);
			snakePaths[i].saveSpeed();
			snakeBots[i].setActive(true);
		}

		for (int i = 0; i < level1Bots.length; i++) {
			level1Bots[i].reset();
		}

		return spec;
	}

	final Stats buildSparseLevel() {
		// No mines are placed. The level uses only the bots and every nemesis pair, with
		// spec.targets 0 and seven orbitals.
		applySmallTier();
		spec.shotLimit = 68;
		spec.targets = 0;
		spec.levelType = 8;
		spec.weapon = 0;
		spec.pickupsEnabled = false;
		spec.waveTotal = 0;
		scatterOrbitals();

		for (int i = 0; i < 7; i++) {
			orbitals[i].setActive(true);
		}

		for (int i = 0; i < level1Bots.length; i++) {
			level1Bots[i].reset();
		}

		// nemesisCharacters is indexed with the nemesisUfos count, so it must be at least as long
		// as nemesisUfos.
		for (int i = 0; i < nemesisUfos.length; i++) {
			nemesisUfos[i].reset();
			nemesisCharacters[i].setActive(true);
		}

		return spec;
	}

	final Stats buildIntroLevel() {
		// Minimal tier with five targets and bonusTime 30000; no other build sets bonusTime. No
		// mine is activated in this build.
		applyMinimalTier();
		spec.shotLimit = 99;
		spec.targets = 5;
		spec.levelType = 9;
		spec.weapon = 0;
		spec.pickupsEnabled = false;
		spec.waveTotal = 0;
		spec.bonusTime = 30000;
		spawnMines(1, 1.0);
		scatterOrbitals();

		for (int i = 0; i < 7; i++) {
			orbitals[i].setActive(true);
		}

		return spec;
	}

	final Stats buildSwipeTutorial() {
		// Seven stationary type 1 mines above the centre are revealed in three layers, and
		// hintTexts holds the swipe instructions.
		applyMinimalTier();
		spec.shotLimit = 99;
		spec.targets = 7;
		spec.levelType = 10;
		spec.weapon = 0;
		spec.pickupsEnabled = false;
		spec.waveTotal = 3;
		// hintTexts needs at least 12 slots.
		spec.hintTexts[0] = "Swipe over the touch screen";
		spec.hintTexts[1] = "follow the arrow";
		spec.hintTexts[2] = "";
		spec.hintTexts[3] = "It is the DIRECTION of the swipe";
		spec.hintTexts[4] = "that counts so parralel is OK";
		spec.hintTexts[5] = "Swipe along any arrow";
		spec.hintTexts[6] = "Now another angle";
		spec.hintTexts[7] = "";
		spec.hintTexts[8] = "Bonus points for a long range hit";
		spec.hintTexts[9] = "Bonus points for hitting";
		spec.hintTexts[10] = "more than 1";
		spec.hintTexts[11] = "Try without the arrows";
		scatterOrbitals();
		// No orbital is switched on after scatterOrbitals, so every decorator stays inactive in
		// this level.
		spawnMines(1, 1.0);

		// Stationary mines above the center, shown in three steps
		sprites[0].setPosition(screenWidth / 2 - sprites[0].getWidth() / 2, screenHeight / 2 - 500);
		// Every x is computed from sprite 0's width, so sprite 0 sits on the centre line, 500 px
		// above the centre, and the others sit 100 or 170 px to the side of that line.
		sprites[0].setFlags(false, false);
		sprites[0].setSpeed(0f);
		sprites[0].setActive(true);
		// Only sprite 0 is activated, on layer 1. Sprite 1 carries layer 2 and sprites 2 to 6
		// layer 3, matching waveTotal 3.
		sprites[0].setLayer(1);
		sprites[1].setPosition(screenWidth / 2 - sprites[0].getWidth() / 2 - 170, screenHeight / 2 - 600);
		sprites[1].setFlags(false, false);
		sprites[1].setSpeed(0f);
		sprites[1].setLayer(2);
		sprites[2].setPosition(screenWidth / 2 - sprites[0].getWidth() / 2, screenHeight / 2 - 400);
		sprites[2].setFlags(false, false);
		sprites[2].setSpeed(0f);
		sprites[2].setLayer(3);
		sprites[3].setPosition(screenWidth / 2 - sprites[0].getWidth() / 2 - 100, screenHeight / 2 - 500);
		sprites[3].setFlags(false, false);
		sprites[3].setSpeed(0f);
		sprites[3].setLayer(3);
		sprites[4].setPosition(screenWidth / 2 - sprites[0].getWidth() / 2 + 100, screenHeight / 2 - 500);
		sprites[4].setFlags(false, false);
		sprites[4].setSpeed(0f);
		sprites[4].setLayer(3);
		sprites[5].setPosition(screenWidth / 2 - sprites[0].getWidth() / 2 - 100, screenHeight / 2 - 600);
		sprites[5].setFlags(false, false);
		sprites[5].setSpeed(0f);
		sprites[5].setLayer(3);
		sprites[6].setPosition(screenWidth / 2 - sprites[0].getWidth() / 2 + 100, screenHeight / 2 - 600);
		sprites[6].setFlags(false, false);
		sprites[6].setSpeed(0f);
		sprites[6].setLayer(3);

		return spec;
	}

	final Stats buildShootTutorial() {
		// Three stationary mines start active and six orbiting mines wait in layers 1 and 2,
		// matching waveTotal 2; spec.targets 9 counts all of them.
		applyMinimalTier();
		spec.shotLimit = 99;
		spec.targets = 9;
		spec.levelType = 11;
		spec.weapon = 2;
		spec.pickupsEnabled = false;
		spec.waveTotal = 2;
		spec.hintTexts[0] = "Try flying and shooting";
		spec.hintTexts[1] = "Get yout combo bonus";
		spec.hintTexts[2] = "by hitting them in 1 shot";
		spec.hintTexts[3] = "Practice slow shots ";
		spec.hintTexts[4] = "and fast shots";
		spec.hintTexts[5] = "";
		spec.hintTexts[6] = "Fast when the mines line up";
		spec.hintTexts[7] = "Slower to let the mines";
		spec.hintTexts[8] = "fly into the comet";
		spec.hintTexts[9] = "";
		spec.hintTexts[10] = "";
		spec.hintTexts[11] = "";
		scatterOrbitals();
		spawnMines(1, 1.0);

		// Sprites 0 to 2 form a column 100 px apart, 400 to 600 px above the centre.
		sprites[0].setPosition(screenWidth / 2 - sprites[0].getWidth() / 2, screenHeight / 2 - 400);
		sprites[0].setFlags(false, false);
		sprites[0].setSpeed(0f);
		sprites[0].setActive(true);
		sprites[1].setPosition(screenWidth / 2 - sprites[0].getWidth() / 2, screenHeight / 2 - 500);
		sprites[1].setFlags(false, false);
		sprites[1].setSpeed(0f);
		sprites[1].setActive(true);
		sprites[2].setPosition(screenWidth / 2 - sprites[0].getWidth() / 2, screenHeight / 2 - 600);
		sprites[2].setFlags(false, false);
		sprites[2].setSpeed(0f);
		sprites[2].setActive(true);

		// The first layer uses radii 400, 500 and 600 with speeds 10, 15 and -12. Every orbiter in
		// this level gets drift 0.
		orbiters[3].setOrbit(screenWidth / 2, screenHeight / 2, 400.0, 250.0, 10.0, false, 0.0);
		orbiters[3].driftInward();
		sprites[3].setUnbounded(true);
		sprites[3].setFlags(true, false);
		sprites[3].setLayer(1);
		orbiters[4].setOrbit(screenWidth / 2, screenHeight / 2, 500.0, 255.0, 15.0, false, 0.0);
		orbiters[4].driftInward();
		sprites[4].setUnbounded(true);
		sprites[4].setFlags(true, false);
		sprites[4].setLayer(1);
		orbiters[5].setOrbit(screenWidth / 2, screenHeight / 2, 600.0, 275.0, -12.0, false, 0.0);
		orbiters[5].driftInward();
		sprites[5].setUnbounded(true);
		sprites[5].setFlags(true, false);
		sprites[5].setLayer(1);
		// The second layer uses random speeds: -20 to -30 for sprites 6 and 8 and 20 to 30 for
		// sprite 7. Sprites 7 and 8 drift outward instead of inward.
		orbiters[6].setOrbit(screenWidth / 2, screenHeight / 2, 400.0, 280.0, -20.0 - Math.random() * 10, false, 0.0);
		orbiters[6].driftInward();
		sprites[6].setUnbounded(true);
		sprites[6].setFlags(true, false);
		sprites[6].setLayer(2);
		orbiters[7].setOrbit(screenWidth / 2, screenHeight / 2, 500.0, 260.0, 20.0 + Math.random() * 10, false, 0.0);
		orbiters[7].driftOutward();
		sprites[7].setUnbounded(true);
		sprites[7].setFlags(true, false);
		sprites[7].setLayer(2);
		orbiters[8].setOrbit(screenWidth / 2, screenHeight / 2, 600.0, 280.0, -20.0 - Math.random() * 10, false, 0.0);
		orbiters[8].driftOutward();
		sprites[8].setUnbounded(true);
		sprites[8].setFlags(true, false);
		sprites[8].setLayer(2);

		return spec;
	}

	final Stats buildSwarmLevel() {
		// Three hidden centres with five satellites each: the first cluster is active, and the
		// other two sit on layers 1 and 2.
		applyMinimalTier();
		spec.shotLimit = 99;
		spec.targets = 18;
		spec.levelType = 12;
		spec.weapon = 1;
		spec.pickupsEnabled = false;
		spec.waveTotal = 2;
		scatterOrbitals();
		// The type 6 call runs last, so its look, scale and placement are what the pool ends with.
		spawnMines(1, 1.0);
		spawnMines(6, 1.0);

		loadMineBitmap(4);
		Bitmap mineSprite = invisMineBitmap;

		int orbiterIdx = 3;
		for (int center = 0; center < 3; center++) {
			sprites[center].setAnimation(mineSprite, 18, 25);
			sprites[center].setHitCircle(
				sprites[center].getWidth() / 2f,
				sprites[center].getHeight() / 2f,
				sprites[center].getWidth() / 2f - 3);
			if (center == 0) {
				// Centre 0 sits at radius 475 and angle 225; centres 1 and 2 get radius 500 at 255
				// and 600 at 290. All three pass 0.0 as both speed and drift.
				orbiters[center].setOrbit(screenWidth / 2, screenHeight / 2, 475.0, 225.0, 0.0, true, 0.0);
			} else {
				orbiters[center].setOrbit(screenWidth / 2, screenHeight / 2,
					center * 100 + 400, center * 35 + 220, 0.0, true, 0.0);
			}
			sprites[center].setFlags(true, false);
			sprites[center].setSelected(true);
			sprites[center].setUnbounded(true);
			// The first cluster is active at once, the others appear by layer
			if (center > 0) {
				sprites[center].setLayer(center);
			} else {
				sprites[center].setActive(true);
			}

			for (int sat = 0; sat < 5; sat++) {
				// Satellites 3 to 17 orbit at radius 100 with speed orbitRadius, which is 20 under
				// this tier. With 3 centres that makes spec.targets 18.
				orbiters[orbiterIdx].setOrbit(screenWidth / 2, screenHeight / 2,
					100.0, sat * 72 % 360, orbitRadius, false, 0.0);
				// Satellites here pass null instead of player as attachTo's second argument.
				orbiters[orbiterIdx].attachTo(sprites[center], null);
				sprites[orbiterIdx].setFlags(true, false);
				sprites[orbiterIdx].setUnbounded(true);
				if (center > 0) {
					sprites[orbiterIdx].setLayer(center);
				} else {
					sprites[orbiterIdx].setActive(true);
				}
				orbiterIdx++;
			}
		}

		return spec;
	}

	final Stats buildMineFieldLevel() {
		// Nine mines circle slowly near the centre, three of them red, and no orbital is switched
		// on.
		applyMinimalTier();
		spec.shotLimit = 99;
		spec.targets = 0;
		spec.levelType = 13;
		spec.weapon = 3;
		spec.pickupsEnabled = false;
		spec.waveTotal = 0;
		scatterOrbitals();
		spawnMines(2, 1.0);

		// spawnMines(2) has just loaded both greenMineBitmap and redMineBitmap, so they are read
		// without another loadMineBitmap call.
		Bitmap redMine = redMineBitmap;
		Bitmap greenMine1 = greenMineBitmap;
		Bitmap greenMine2 = greenMineBitmap;

		for (int i = 0; i < 9; i++) {
			int offset = (int) (Math.random() * 80) - 40;
			if (offset >= 0 && offset < 25) offset = 25;
			if (offset > -25 && offset < 0) offset = -25;
			double glowScale = (0.85 + Math.random() * 0.25) * 2.5;
			int glowFrame = (int) ((0.9 + Math.random() * 0.5) * 26);

			if (i % 3 == 0) {
				sprites[i].setAnimation(redMine, 18, offset / 2);
				sprites[i].setGroup(1);
				sprites[i].setFrameSheet(explodeOrangeBitmap, 36, glowFrame, glowScale);
				sprites[i].setScale(1.0);
				// spec.targets starts at 0 and gains one for each of indices 0, 3 and 6, ending at 3.
				spec.targets++;
			} else if (i % 3 == 1) {
				sprites[i].setAnimation(greenMine1, 18, offset);
				sprites[i].setGroup(2);
			} else {
				sprites[i].setAnimation(greenMine2, 18, offset);
				sprites[i].setGroup(3);
			}
			sprites[i].setHitCircle(
				sprites[i].getWidth() / 2f,
				sprites[i].getHeight() / 2f,
				sprites[i].getWidth() / 2f - 3);
		}

		for (int i = 0; i < 9; i++) {
			// Radius 400 to 500, speed 20 * 0.2 = 4, drift 0.
			orbiters[i].setOrbit(screenWidth / 2, screenHeight / 2,
				400.0 + Math.random() * 100, Math.random() * 359, orbitRadius * 0.2, false, 0.0);
			sprites[i].setUnbounded(true);
			sprites[i].setFlags(true, false);
			sprites[i].setActive(true);
			// The hit circle is set a second time, with the same formula, after the orbit is
			// configured.
			sprites[i].setHitCircle(
				sprites[i].getWidth() / 2f,
				sprites[i].getHeight() / 2f,
				sprites[i].getWidth() / 2f - 3);
		}

		return spec;
	}

	final Stats buildDiscLevel() {
		// Nine mines drift straight toward the centre and nine more orbit. Pickups are on, and
		// spec.targets counts up to 18.
		applyMinimalTier();
		spec.shotLimit = 45;
		spec.targets = 0;
		spec.levelType = 14;
		spec.weapon = 0;
		spec.pickupsEnabled = true;
		spec.waveTotal = 1;
		scatterOrbitals();

		for (int i = 0; i < 3; i++) {
			orbitals[i].setActive(true);
		}

		// Gives the pool type 1 at scale 1.0; sprites 9 to 17 are reset again by spawnRing below.
		spawnMines(1, 1.0);

		for (int i = 0; i < 9; i++) {
			double theta = Math.random() * 359;
			// Radius 400 to 700 on each axis, inside spawnMines' 700 to 1700 range.
			double x = screenWidth / 2 + (400 + Math.random() * 300) * Math.cos(theta);
			double y = Math.sin(theta) * (400 + Math.random() * 300) + screenHeight / 2;
			sprites[i].setPosition((float) x, (float) y);
			// Re-aimed because the mine moved after spawnMines aimed it. Its speed is 6 to 15.
			sprites[i].faceTowards(screenWidth / 2, screenHeight / 2);
			sprites[i].setFlags(false, false);
			sprites[i].setUnbounded(true);
			sprites[i].setSpeed((float) (Math.random() * 9) + 6f);
			sprites[i].setActive(true);
			sprites[i].setHitCircle(
				sprites[i].getWidth() / 2f,
				sprites[i].getHeight() / 2f,
				sprites[i].getWidth() / 2f - 3);
			// spec.targets ends at 18: 9 from this loop and 9 from the next.
			spec.targets++;
		}

		// Makes these nine green at scale 1.0, in place of spawnMines' type 1 look.
		spawnRing(9, 18, 2, false, 1.0, 1.0);
		for (int i = 9; i < 18; i++) {
			// Radius 500 to 1000, speed 20 / 3.0, about 6.67, drift -7.5.
			orbiters[i].setOrbit(screenWidth / 2, screenHeight / 2,
				1000.0 - Math.random() * 500, Math.random() * 360, orbitRadius / 3.0, false, spinDrift / 2.0);
			sprites[i].setFlags(true, false);
			sprites[i].setUnbounded(true);
			sprites[i].setActive(true);
			spec.targets++;
		}

		level1Bots[0].reset();

		return spec;
	}

	final Stats buildRadialLevel() {
		// Twelve mines on a stepped ring of radii, with pickups on and four orbitals.
		applyMinimalTier();
		spec.shotLimit = 20;
		spec.targets = 12;
		spec.levelType = 5;
		spec.weapon = 0;
		spec.pickupsEnabled = true;
		spec.waveTotal = 0;
		scatterOrbitals();

		for (int i = 0; i < 4; i++) {
			orbitals[i].setActive(true);
		}

		spawnMines(5, 1.0);

		for (int i = 0; i < 12; i++) {
			// Radius 800 - i * 15 runs from 800 to 635 and the angle i * 15 from 0 to 165. Speed
			// is 30 * 1.7 = 51 and drift -15.
			orbiters[i].setOrbit(screenWidth / 2, screenHeight / 2,
				800 - i * 15, i * 15 % 360, spinSpeed * 1.7, true, spinDrift);
			sprites[i].setFlags(true, false);
			sprites[i].setUnbounded(true);
			sprites[i].setActive(true);
		}

		level1Bots[0].reset();

		return spec;
	}

	/**
	 * This must run before any build. These five fields are assigned only here, and spawnMines,
	 * spawnRing and the snake levels read them.
	 */
	final void setBitmaps(Bitmap explodePink, Bitmap explodeBlue, Bitmap explodeGreen,
						  Bitmap explodeOrange, Bitmap snakeBot) {
		explodePinkBitmap = explodePink;
		explodeBlueBitmap = explodeBlue;
		explodeGreenBitmap = explodeGreen;
		explodeOrangeBitmap = explodeOrange;
		snakeBotBitmap = snakeBot;
	}

	final Stats buildOrbitLevel() {
		// Eighteen type 3 mines in two counter-rotating spirals of nine.
		applyMinimalTier();
		spec.shotLimit = 20;
		spec.targets = 18;
		spec.levelType = 1;
		spec.weapon = 2;
		spec.pickupsEnabled = false;
		spec.waveTotal = 0;
		scatterOrbitals();

		for (int i = 0; i < 5; i++) {
			orbitals[i].setActive(true);
		}

		spawnMines(3, 1.0);

		for (int i = 0; i < 9; i++) {
			// Radius 1020 - i * 50 runs from 1020 down to 620, and the angle 360 - (i * 120 % 360)
			// cycles 360, 240, 120. Speed 10, drift -7.5.
			orbiters[i].setOrbit(screenWidth / 2, screenHeight / 2,
				1020 - i * 50, 360 - i * 120 % 360, orbitRadius / 2.0, false, spinDrift / 2.0);
			sprites[i].setFlags(true, false);
			sprites[i].setUnbounded(true);
			sprites[i].setActive(true);
		}

		for (int i = 9; i < 18; i++) {
			// Radius 1320 - i * 50 is 870 at i = 9 and 470 at i = 17. i * 120 % 360 is 0 at i = 9,
			// so the same 360, 240, 120 cycle repeats, at speed -10.
			orbiters[i].setOrbit(screenWidth / 2, screenHeight / 2,
				1320 - i * 50, 360 - i * 120 % 360, -orbitRadius / 2.0, false, spinDrift / 2.0);
			sprites[i].setFlags(true, false);
			sprites[i].setUnbounded(true);
			sprites[i].setActive(true);
		}

		return spec;
	}

	final Stats buildSpinLevel() {
		// Forty-six mines fly straight at the centre from spawnMines' spiral, without being moved.
		applyMinimalTier();
		spec.shotLimit = 40;
		spec.targets = 46;
		spec.levelType = 4;
		spec.weapon = 0;
		spec.pickupsEnabled = true;
		spec.waveTotal = 0;
		scatterOrbitals();

		for (int i = 0; i < 6; i++) {
			orbitals[i].setActive(true);
		}

		spawnMines(1, 1.0);

		for (int i = 0; i < 46; i++) {
			sprites[i].setFlags(false, false);
			sprites[i].setUnbounded(true);
			// Speed is r * 12 + 18 for r in [0, 1), so 18 to 30. Positions do not change, so the
			// heading from spawnMines' faceTowards still points at the centre.
			sprites[i].setSpeed((float) ((float) (Math.random() * 12) + -spinDrift * 1.2));
			sprites[i].setActive(true);
		}

		return spec;
	}

	final Stats buildGateLevel() {
		// Fifteen ring mines, red at 0, 3, 6, 9 and 12, which equals spec.targets of 5.
		applyMinimalTier();
		spec.shotLimit = 17;
		spec.targets = 5;
		spec.levelType = 3;
		spec.weapon = 3;
		spec.pickupsEnabled = false;
		spec.waveTotal = 0;
		scatterOrbitals();

		for (int i = 0; i < 7; i++) {
			orbitals[i].setActive(true);
		}

		spawnRing(0, 15, 2, true, 0.75, 1.0);

		for (int i = 0; i < 15; i++) {
			if (i % 2 == 0) {
				// Even indices get radius 620 to 920 and speed 10. Odd ones get 920 to 1220,
				// because subtracting a negative adds, and speed -10. The angle is (i * 30 + 0 to
				// 10) % 359.0.
				orbiters[i].setOrbit(screenWidth / 2, screenHeight / 2,
					920.0 - Math.random() * 300, (i * 30 + Math.random() * 10) % 359.0,
					orbitRadius * 0.5, false, spinDrift / 2.0);
			}
			if (i % 2 == 1) {
				orbiters[i].setOrbit(screenWidth / 2, screenHeight / 2,
					920.0 - -Math.random() * 300, (i * 30 + Math.random() * 10) % 359.0,
					-orbitRadius * 0.5, false, spinDrift / 2.0);
			}
			sprites[i].setUnbounded(true);
			sprites[i].setFlags(true, false);
			sprites[i].setActive(true);
			sprites[i].setHitCircle(
				sprites[i].getWidth() / 2f,
				sprites[i].getHeight() / 2f,
				sprites[i].getWidth() / 2f - 3);
		}

		level1Bots[1].reset();

		return spec;
	}

	final Stats buildPinwheelLevel() {
		applyMinimalTier();
		spec.shotLimit = 22;
		spec.targets = 36;
		spec.levelType = 1;
		spec.weapon = 2;
		spec.pickupsEnabled = false;
		spec.waveTotal = 0;
		scatterOrbitals();

		for (int i = 0; i < 7; i++) {
			orbitals[i].setActive(true);
		}

		spawnMines(6, 1.0);

		loadMineBitmap(4);
		Bitmap mineSprite = invisMineBitmap;

		// The centres are 0 to 5 and the satellites fill 6 to 35, which matches spec.targets of 36.
		int orbiterIdx = 6;
		for (int center = 0; center < 6; center++) {
			sprites[center].setAnimation(mineSprite, 18, 25);
			sprites[center].setHitCircle(
				sprites[center].getWidth() / 2f,
				sprites[center].getHeight() / 2f,
				sprites[center].getWidth() / 2f - 3);
			// Centres run from radius 1000 to 775 at angles 0 to 225, with speed 30 and drift
			// -7.5.
			orbiters[center].setOrbit(screenWidth / 2, screenHeight / 2,
				1000 - center * 45, center * 45 % 360, spinSpeed, true, spinDrift / 2.0);
			sprites[center].setFlags(true, false);
			sprites[center].setSelected(true);
			sprites[center].setUnbounded(true);
			sprites[center].setActive(true);

			for (int sat = 0; sat < 5; sat++) {
				// Satellites orbit at radius 100 with speed 20, 72 degrees apart.
				orbiters[orbiterIdx].setOrbit(screenWidth / 2, screenHeight / 2,
					100.0, sat * 72 % 360, orbitRadius, false, 0.0);
				orbiters[orbiterIdx].attachTo(sprites[center], player);
				sprites[orbiterIdx].setFlags(true, false);
				sprites[orbiterIdx].setUnbounded(true);
				sprites[orbiterIdx].setActive(true);
				orbiterIdx++;
			}
		}

		return spec;
	}

	final Stats buildBurstRingLevel() {
		// Twenty-seven ring mines drift outward, red at every third index, giving nine targets.
		applyMinimalTier();
		spec.shotLimit = 27;
		spec.targets = 9;
		spec.levelType = 3;
		spec.weapon = 3;
		spec.pickupsEnabled = false;
		spec.waveTotal = 0;
		scatterOrbitals();

		for (int i = 0; i < tier; i++) {
			orbitals[i].setActive(true);
		}

		spawnRing(0, 27, 2, true, 0.75, 1.0);

		for (int i = 0; i < 27; i++) {
			if (i % 2 == 0) {
				// Radius 1100 - i * 15 runs from 1100 to 710. Speed is ±20 * 0.7 = ±14 and drift
				// -15 * 0.26 = -3.9.
				orbiters[i].setOrbit(screenWidth / 2, screenHeight / 2,
					1100 - i * 15, Math.random() * 359, orbitRadius * 0.7, false, spinDrift * 0.26);
			}
			if (i % 2 == 1) {
				orbiters[i].setOrbit(screenWidth / 2, screenHeight / 2,
					1100 - i * 15, Math.random() * 359, -orbitRadius * 0.7, false, spinDrift * 0.26);
			}
			orbiters[i].driftOutward();
			sprites[i].setUnbounded(true);
			sprites[i].setFlags(true, false);
			sprites[i].setActive(true);
			sprites[i].setHitCircle(
				sprites[i].getWidth() / 2f,
				sprites[i].getHeight() / 2f,
				sprites[i].getWidth() / 2f - 3);
		}

		level1Bots[1].reset();

		return spec;
	}

	final Stats buildWaveLevel() {
		// Six fast orbiting mines appear in three steps: sprite 0 active, 1 and 2 on layer 1, 3 to
		// 5 on layer 2, matching waveTotal 2. Speed is 30 * 10.0 = 300.
		applyMinimalTier();
		spec.shotLimit = 22;
		spec.targets = 6;
		spec.levelType = 7;
		spec.weapon = 4;
		spec.pickupsEnabled = false;
		spec.waveTotal = 2;
		scatterOrbitals();

		for (int i = 0; i < 7; i++) {
			orbitals[i].setActive(true);
		}

		spawnMines(5, 1.0);

		// The loop runs once, for sprite 0, which starts at angle 360.
		for (int i = 0; i <= 0; i++) {
			orbiters[0].setOrbit(screenWidth / 2, screenHeight / 2,
				520.0 - Math.random() * 150, 360.0, spinSpeed * 10.0, true, spinDrift / 2.0);
			sprites[0].setFlags(true, false);
			sprites[0].setUnbounded(true);
			sprites[0].setActive(true);
		}

		for (int i = 1; i < 3; i++) {
			// i = 1 sets orbiter 1 at 330 with a negative speed, and i = 2 sets orbiter 2 at 300.
			if (i % 2 == 0) {
				orbiters[2].setOrbit(screenWidth / 2, screenHeight / 2,
					520.0 - Math.random() * 150, 300.0, spinSpeed * 10.0, true, spinDrift / 2.0);
				sprites[2].setFlags(true, false);
				sprites[2].setUnbounded(true);
			} else {
				orbiters[1].setOrbit(screenWidth / 2, screenHeight / 2,
					520.0 - Math.random() * 150, 330.0, -spinSpeed * 10.0, true, spinDrift / 2.0);
				sprites[1].setFlags(true, false);
				sprites[1].setUnbounded(true);
			}
			sprites[i].setLayer(1);
		}

		for (int i = 3; i < 6; i++) {
			// i = 3 gives angle 270 turning backward, i = 4 sets orbiter 4 at 240, and i = 5 gives
			// 210 turning backward.
			if (i % 2 == 0) {
				orbiters[4].setOrbit(screenWidth / 2, screenHeight / 2,
					520.0 - Math.random() * 150, 240.0, spinSpeed * 10.0, true, spinDrift / 2.0);
				sprites[4].setFlags(true, false);
				sprites[4].setUnbounded(true);
			} else {
				orbiters[i].setOrbit(screenWidth / 2, screenHeight / 2,
					520.0 - Math.random() * 150, 360 - i * 30 % 360, -spinSpeed * 10.0, true, spinDrift / 2.0);
				sprites[i].setFlags(true, false);
				sprites[i].setUnbounded(true);
			}
			sprites[i].setLayer(2);
		}

		return spec;
	}

	final Stats buildScatterLevel() {
		// Twenty-four type 5 ring mines with every third one red, so spec.targets is 8.
		applyMinimalTier();
		spec.shotLimit = 22;
		spec.targets = 8;
		spec.levelType = 3;
		spec.weapon = 3;
		spec.pickupsEnabled = false;
		spec.waveTotal = 0;
		scatterOrbitals();

		for (int i = 0; i < tier; i++) {
			orbitals[i].setActive(true);
		}

		spawnRing(0, 24, 5, true, 0.75, 1.0);

		for (int i = 0; i < 24; i++) {
			// Radius 700 to 1100, speed 10 and drift -7.5 for every mine.
			orbiters[i].setOrbit(screenWidth / 2, screenHeight / 2,
				700.0 + Math.random() * 400, Math.random() * 360, orbitRadius / 2.0, false, spinDrift / 2.0);
			sprites[i].setFlags(true, false);
			sprites[i].setUnbounded(true);
			sprites[i].setActive(true);
		}

		level1Bots[1].reset();

		return spec;
	}

	final Stats buildFinaleLevel() {
		// Thirty-six mines come in four batches of nine: green orbiters at once, more green after
		// 15000, blue straight movers after 30000, and type 5 inward drifters after 60000.
		applyMinimalTier();
		spec.shotLimit = 45;
		spec.targets = 36;
		spec.levelType = 5;
		spec.weapon = 0;
		spec.pickupsEnabled = true;
		spec.waveTotal = 0;
		scatterOrbitals();

		for (int i = 0; i < tier; i++) {
			orbitals[i].setActive(true);
		}

		spawnMines(2, 1.0);

		for (int i = 0; i < 9; i++) {
			// Radius 700 to 1200, speed 10 to 20, drift -15.
			orbiters[i].setOrbit(screenWidth / 2, screenHeight / 2,
				1200.0 - Math.random() * 500, Math.random() * 360,
				orbitRadius / 2.0 + Math.random() * 10, false, spinDrift);
			sprites[i].setFlags(true, false);
			sprites[i].setUnbounded(true);
			sprites[i].setActive(true);
		}

		// Resets sprites and orbiters 9 to 17 with type 2 again before the opposite-direction
		// orbits below, which run at -10 to -20.
		spawnRing(9, 18, 2, false, 1.0, 1.0);
		for (int i = 9; i < 18; i++) {
			orbiters[i].setOrbit(screenWidth / 2, screenHeight / 2,
				1200.0 - Math.random() * 500, Math.random() * 360,
				-orbitRadius / 2.0 - Math.random() * 10, false, spinDrift);
			sprites[i].setFlags(true, false);
			sprites[i].setUnbounded(true);
			sprites[i].enableFor(15000L);
			sprites[i].setHitCircle(
				sprites[i].getWidth() / 2f,
				sprites[i].getHeight() / 2f,
				sprites[i].getWidth() / 2f - 3);
		}

		// Batch 18 to 26 gets no orbit. spawnRing reset their orbiters and aimed the mines at the
		// centre at 10 to 20, and this batch alone is set bounded.
		spawnRing(18, 27, 1, false, 1.0, 1.0);
		for (int i = 18; i < 27; i++) {
			sprites[i].setFlags(false, false);
			sprites[i].setUnbounded(false);
			sprites[i].enableFor(30000L);
			sprites[i].setHitCircle(
				sprites[i].getWidth() / 2f,
				sprites[i].getHeight() / 2f,
				sprites[i].getWidth() / 2f - 3);
		}

		spawnRing(27, 36, 5, false, 1.0, 1.0);
		for (int i = 27; i < 36; i++) {
			if (i % 2 == 0) {
				// Radius 1500 - i * 15 is 1095 at i = 27 and 975 at i = 35. Speed is ±10 to ±20
				// and drift -7.5.
				orbiters[i].setOrbit(screenWidth / 2, screenHeight / 2,
					1500 - i * 15, Math.random() * 359, orbitRadius / 2.0 + Math.random() * 10, false,
					spinDrift / 2.0);
			}
			if (i % 2 == 1) {
				orbiters[i].setOrbit(screenWidth / 2, screenHeight / 2,
					1500 - i * 15, Math.random() * 359, -orbitRadius / 2.0 - Math.random() * 10, false,
					spinDrift / 2.0);
			}
			orbiters[i].driftInward();
			sprites[i].setUnbounded(true);
			sprites[i].setFlags(true, false);
			sprites[i].enableFor(60000L);
			sprites[i].setHitCircle(
				sprites[i].getWidth() / 2f,
				sprites[i].getHeight() / 2f,
				sprites[i].getWidth() / 2f - 3);
		}

		level1Bots[0].reset();

		return spec;
	}

	final Stats buildSnakeRingLevel() {
		// speedScale 125 and the shot limit of 54 are fixed here, not derived from the pool size
		// as in the other snake levels.
		applyMinimalTier();
		spec.shotLimit = 54;
		spec.targets = 16;
		spec.levelType = 6;
		spec.weapon = 0;
		spec.pickupsEnabled = false;
		spec.waveTotal = 0;
		spec.speedScale = 125f;
		scatterOrbitals();

		for (int i = 0; i < 5; i++) {
			orbitals[i].setActive(true);
		}

		// Only the first 16 snake bots are used, spaced 12 px apart, with a speed of 105 for i = 0.
		for (int i = 0; i < 16; i++) {
			snakeBots[i].setBitmap(snakeBotBitmap);
			snakeBots[i].setHitCircle(snakeBots[i].getWidth() / 2f, snakeBots[i].getHeight() / 2f, snakeBots[i].getWidth() / 2f);
			snakeBots[i].setSpeed((float) (1.4f * (75.0 + i * (0.115 * i))));
			snakePaths[i].saveSpeed();
			snakeBots[i].setPosition(100.0, i * 12 + 100);
			// reset() runs after setPosition and setSpeed, and this build sets no scale.
			snakeBots[i].reset();
			snakeBots[i].setActive(true);
			snakeBots[i].setUnbounded(true);
		}

		return spec;
	}

	final Stats buildTripleLevel() {
		// Twenty-four ring mines in two counter-rotating sets, every third one red for eight
		// targets, with the medium tier's seven orbitals.
		applyMediumTier();
		spec.shotLimit = 24;
		spec.targets = 8;
		spec.levelType = 3;
		spec.weapon = 3;
		spec.pickupsEnabled = false;
		spec.waveTotal = 0;
		scatterOrbitals();

		for (int i = 0; i < tier; i++) {
			orbitals[i].setActive(true);
		}

		spawnRing(0, 24, 4, true, 0.75, 1.0);

		for (int i = 0; i < 12; i++) {
			// Radius 700 to 1000, angle 360 - (i * 30 % 360), speed 15, drift -9.
			orbiters[i].setOrbit(screenWidth / 2, screenHeight / 2,
				1000.0 - Math.random() * 300, 360 - i * 30 % 360, orbitRadius / 2.0, false, spinDrift / 2.0);
			sprites[i].setFlags(true, false);
			sprites[i].setUnbounded(true);
			sprites[i].setActive(true);
		}

		for (int i = 12; i < 24; i++) {
			// Radius 920 - (i - 24) * 15 gives 1100 at i = 12 and 935 at i = 23. The angle i * 30
			// % 360 + 360 is 360 at i = 12 and 390 at i = 13, and the speed is -15.
			orbiters[i].setOrbit(screenWidth / 2, screenHeight / 2,
				920 - (i - 24) * 15, i * 30 % 360 + 360, -orbitRadius / 2.0, false, spinDrift / 2.0);
			sprites[i].setFlags(true, false);
			sprites[i].setUnbounded(true);
			sprites[i].setActive(true);
		}

		for (int i = 0; i < level1Bots.length; i++) {
			level1Bots[i].reset();
		}

		return spec;
	}

	final Stats buildSpokeLevel() {
		// Twelve type 2 mines drift outward at once and twelve type 4 mines are released later,
		// with pickups on.
		applyMediumTier();
		spec.shotLimit = 33;
		spec.targets = 24;
		spec.levelType = 5;
		spec.weapon = 0;
		spec.pickupsEnabled = true;
		spec.waveTotal = 0;
		scatterOrbitals();

		for (int i = 0; i < tier; i++) {
			orbitals[i].setActive(true);
		}

		spawnMines(2, 1.0);

		for (int i = 0; i < 12; i++) {
			if (i % 2 == 0) {
				// Radius 650 to 1650, speed ±30 * 0.35 = ±10.5, drift -7.2.
				orbiters[i].setOrbit(screenWidth / 2, screenHeight / 2,
					650.0 + Math.random() * 1000, Math.random() * 359, orbitRadius * 0.35, false, spinDrift * 0.4);
			}
			if (i % 2 == 1) {
				orbiters[i].setOrbit(screenWidth / 2, screenHeight / 2,
					650.0 + Math.random() * 1000, Math.random() * 359, -orbitRadius * 0.35, false, spinDrift * 0.4);
			}
			orbiters[i].driftOutward();
			sprites[i].setUnbounded(true);
			sprites[i].setFlags(true, false);
			sprites[i].setActive(true);
			sprites[i].setHitCircle(
				sprites[i].getWidth() / 2f,
				sprites[i].getHeight() / 2f,
				sprites[i].getWidth() / 2f - 3);
		}

		// These twelve are reset to type 4 by spawnRing and released by enableFor(17000L). Speed
		// 15, drift -18 * 1.25 / 2.0 = -11.25.
		spawnRing(12, 24, 4, false, 1.0, 1.0);
		for (int i = 12; i < 24; i++) {
			orbiters[i].setOrbit(screenWidth / 2, screenHeight / 2,
				1000.0 - Math.random() * 300, Math.random() * 360, orbitRadius / 2.0, false, spinDrift * 1.25 / 2.0);
			sprites[i].setFlags(true, false);
			sprites[i].setUnbounded(true);
			sprites[i].enableFor(17000L);
		}

		for (int i = 0; i < level1Bots.length; i++) {
			level1Bots[i].reset();
		}

		return spec;
	}

	final Stats buildStarLevel() {
		applyMediumTier();
		spec.shotLimit = 20;
		spec.targets = 48;
		spec.levelType = 2;
		spec.weapon = 1;
		spec.pickupsEnabled = false;
		spec.waveTotal = 0;
		scatterOrbitals();

		for (int i = 0; i < tier; i++) {
			orbitals[i].setActive(true);
		}

		spawnMines(6, 1.0);

		loadMineBitmap(4);
		Bitmap mineSprite = invisMineBitmap;

		// Eight centres and 40 satellites fill 0 to 47, which matches spec.targets of 48.
		int orbiterIdx = 8;
		for (int center = 0; center < 8; center++) {
			sprites[center].setAnimation(mineSprite, 18, 25);
			sprites[center].setHitCircle(
				sprites[center].getWidth() / 2f,
				sprites[center].getHeight() / 2f,
				sprites[center].getWidth() / 2f - 3);
			// Centres at radius 1000 down to 685, speed 45 * 1.5 = 67.5, drift -13.5.
			orbiters[center].setOrbit(screenWidth / 2, screenHeight / 2,
				1000 - center * 45, center * 45 % 360, spinSpeed * 1.5, true, spinDrift * 0.75);
			sprites[center].setFlags(true, false);
			sprites[center].setSelected(true);
			sprites[center].setUnbounded(true);
			sprites[center].setActive(true);

			for (int sat = 0; sat < 5; sat++) {
				// Satellites at radius 100, speed 30 * 2.0 = 60.
				orbiters[orbiterIdx].setOrbit(screenWidth / 2, screenHeight / 2,
					100.0, sat * 72 % 360, orbitRadius * 2.0, false, 0.0);
				orbiters[orbiterIdx].attachTo(sprites[center], player);
				sprites[orbiterIdx].setFlags(true, false);
				sprites[orbiterIdx].setUnbounded(true);
				sprites[orbiterIdx].setActive(true);
				orbiterIdx++;
			}
		}

		return spec;
	}

	final Stats buildDualSpiralLevel() {
		applyMediumTier();
		spec.shotLimit = 23;
		spec.targets = 40;
		spec.levelType = 1;
		spec.weapon = 2;
		spec.pickupsEnabled = false;
		spec.waveTotal = 0;
		scatterOrbitals();

		for (int i = 0; i < 5; i++) {
			orbitals[i].setActive(true);
		}

		spawnMines(3, 1.0);

		for (int i = 0; i < 20; i++) {
			// Radius 600 + i * 30 runs from 600 to 1170, and the angle 360 - (i * 72 % 360) cycles
			// 360, 288, 216, 144, 72. Speed 15.
			orbiters[i].setOrbit(screenWidth / 2, screenHeight / 2,
				i * 30 + 600, 360 - i * 72 % 360, orbitRadius / 2.0, false, spinDrift / 2.0);
			sprites[i].setFlags(true, false);
			sprites[i].setUnbounded(true);
			sprites[i].setActive(true);
		}

		for (int i = 20; i < 40; i++) {
			// Radius i * 15 + 600 runs from 900 to 1185, and the angle 360 - (i * 172 % 360) is
			// 160 at i = 20 and 348 at i = 21. Speed -15.
			orbiters[i].setOrbit(screenWidth / 2, screenHeight / 2,
				i * 15 + 600, 360 - i * 172 % 360, -orbitRadius / 2.0, false, spinDrift / 2.0);
			sprites[i].setFlags(true, false);
			sprites[i].setUnbounded(true);
			sprites[i].setActive(true);
		}

		return spec;
	}

	final Stats buildComboLevel() {
		// Sixty type 1 mines stream in from up to 3500 px away. This build calls neither
		// scatterOrbitals nor setActive on any orbital.
		applyMediumTier();
		spec.shotLimit = 48;
		spec.targets = 60;
		spec.levelType = 4;
		spec.weapon = 0;
		spec.pickupsEnabled = true;
		spec.waveTotal = 1;
		spawnMines(1, 1.0);

		for (int i = 0; i < sprites.length; i++) {
			double angle = i * 3;
			// Radius 700 to 3500 on each axis.
			double x = screenWidth / 2 + (700 + Math.random() * 2800) * Math.cos(angle);
			double y = Math.sin(angle) * (700 + Math.random() * 2800) + screenHeight / 2;
			sprites[i].setPosition((float) x, (float) y);
		}

		for (int i = 0; i < 60; i++) {
			sprites[i].setFlags(false, false);
			sprites[i].setUnbounded(true);
			// Speed is 1.12 * (r * 24 + 31.5) for r in [0, 1): 35.28 up to just under 62.16, where
			// 31.5 is 18 * 1.75.
			sprites[i].setSpeed((float) (1.12 * ((float) (Math.random() * 24) + -spinDrift * 1.75)));
			sprites[i].faceTowards(screenWidth / 2, screenHeight / 2);
			sprites[i].setActive(true);
		}

		return spec;
	}

	final Stats buildFanLevel() {
		// Six hidden centres with five satellites each, among 48 ring mines.
		applyMediumTier();
		spec.shotLimit = 26;
		spec.targets = 48;
		spec.levelType = 3;
		spec.weapon = 3;
		spec.pickupsEnabled = false;
		spec.waveTotal = 1;
		scatterOrbitals();

		for (int i = 0; i < 4; i++) {
			orbitals[i].setActive(true);
		}

		loadMineBitmap(4);
		// Makes 0, 3, ..., 45 red and the rest invisible; centres 0 to 5 are then overwritten with
		// the invisible look and group 2.
		spawnRing(0, 48, 4, true, 0.75, 1.0);
		Bitmap mineSprite = invisMineBitmap;

		int orbiterIdx = 6;
		for (int center = 0; center < 6; center++) {
			sprites[center].setAnimation(mineSprite, 18, 25);
			sprites[center].setGroup(2);
			// Centres at radius 1000 to 775, speed 45, drift -18 * 0.3 = -5.4.
			orbiters[center].setOrbit(screenWidth / 2, screenHeight / 2,
				1000 - center * 45, center * 45 % 360, spinSpeed * 1.0, true, spinDrift * 0.3);
			sprites[center].setFlags(true, false);
			sprites[center].setSelected(true);
			sprites[center].setUnbounded(true);
			sprites[center].setGroup(2);
			sprites[center].setActive(true);

			for (int sat = 0; sat < 5; sat++) {
				// Satellites 6 to 35 orbit at radius 210 with speed 30 * 2.55 = 76.5.
				orbiters[orbiterIdx].setOrbit(screenWidth / 2, screenHeight / 2,
					210.0, sat * 72 % 360, orbitRadius * 2.55, false, 0.0);
				orbiters[orbiterIdx].attachTo(sprites[center], player);
				sprites[orbiterIdx].setFlags(true, false);
				sprites[orbiterIdx].setUnbounded(true);
				sprites[orbiterIdx].setActive(true);
				orbiterIdx++;
			}
		}

		for (int i = 0; i < level1Bots.length; i++) {
			level1Bots[i].reset();
		}

		return spec;
	}

	final Stats buildArrowLevel() {
		// Eleven fast orbiting mines: 0 and 1 are active, and the rest sit in layers 1 to 3,
		// matching waveTotal 3. Speed is 45 * 10.0 = 450 and drift -9.
		applyMediumTier();
		spec.shotLimit = 20;
		spec.targets = 11;
		spec.levelType = 7;
		spec.weapon = 4;
		spec.pickupsEnabled = false;
		spec.waveTotal = 3;
		scatterOrbitals();

		for (int i = 0; i < tier; i++) {
			orbitals[i].setActive(true);
		}

		spawnMines(5, 1.0);

		for (int i = 0; i < 2; i++) {
			orbiters[i].setOrbit(screenWidth / 2, screenHeight / 2,
				520.0 - Math.random() * 150, 360 - i * 30 % 360, spinSpeed * 10.0, true, spinDrift / 2.0);
			sprites[i].setFlags(true, false);
			sprites[i].setUnbounded(true);
			sprites[i].setActive(true);
		}

		for (int i = 2; i < 4; i++) {
			// Same pattern as in the four-arm level: orbiter 2 at 300 turning forward, orbiter 3
			// at 270 turning backward.
			if (i % 2 == 0) {
				orbiters[2].setOrbit(screenWidth / 2, screenHeight / 2,
					520.0 - Math.random() * 150, 300.0, spinSpeed * 10.0, true, spinDrift / 2.0);
				sprites[2].setFlags(true, false);
				sprites[2].setUnbounded(true);
			} else {
				orbiters[3].setOrbit(screenWidth / 2, screenHeight / 2,
					520.0 - Math.random() * 150, 270.0, -spinSpeed * 10.0, true, spinDrift / 2.0);
				sprites[3].setFlags(true, false);
				sprites[3].setUnbounded(true);
			}
			sprites[i].setLayer(1);
		}

		for (int i = 4; i < 7; i++) {
			if (i % 2 == 0) {
				orbiters[i].setOrbit(screenWidth / 2, screenHeight / 2,
					520.0 - Math.random() * 150, 360 - i * 30 % 360, spinSpeed * 10.0, true, spinDrift / 2.0);
				sprites[i].setFlags(true, false);
				sprites[i].setUnbounded(true);
			} else {
				orbiters[5].setOrbit(screenWidth / 2, screenHeight / 2,
					520.0 - Math.random() * 150, 210.0, -spinSpeed * 10.0, true, spinDrift / 2.0);
				sprites[5].setFlags(true, false);
				sprites[5].setUnbounded(true);
			}
			sprites[i].setLayer(2);
		}

		for (int i = 7; i < 11; i++) {
			// Angles 150, 120, 90 and 60 for 7 to 10, with odd indices turning backward.
			if (i % 2 == 0) {
				orbiters[i].setOrbit(screenWidth / 2, screenHeight / 2,
					520.0 - Math.random() * 150, 360 - i * 30 % 360, spinSpeed * 10.0, true, spinDrift / 2.0);
				sprites[i].setFlags(true, false);
				sprites[i].setUnbounded(true);
			} else {
				orbiters[i].setOrbit(screenWidth / 2, screenHeight / 2,
					520.0 - Math.random() * 150, 360 - i * 30 % 360, -spinSpeed * 10.0, true, spinDrift / 2.0);
				sprites[i].setFlags(true, false);
				sprites[i].setUnbounded(true);
			}
			sprites[i].setLayer(3);
		}

		return spec;
	}

	final Stats buildMirrorLevel() {
		// Forty-eight swarm mines in six groups of eight, each group following anchorPoints from a
		// different waypoint, all active at once.
		applyMediumTier();
		spec.shotLimit = 20;
		spec.targets = 48;
		spec.levelType = 2;
		spec.weapon = 1;
		spec.pickupsEnabled = false;
		spec.waveTotal = 0;
		scatterOrbitals();

		for (int i = 0; i < tier; i++) {
			orbitals[i].setActive(true);
		}

		// Type 8 is outside 1 to 7, so every mine gets the swarm bitmap and the blue explosion.
		spawnMines(8, 1.0);

		PointF[] basePath = new PointF[15];
		PointF[] pathShift10 = new PointF[15];
		PointF[] pathShift7 = new PointF[15];
		PointF[] pathShift4 = new PointF[15];
		PointF[] pathShift12 = new PointF[15];
		PointF[] pathShift6 = new PointF[15];

		basePath[0] = new PointF(180, 180);
		basePath[1] = new PointF(400, 400);
		basePath[2] = new PointF(700, 200);
		basePath[3] = new PointF(1000, 500);
		basePath[4] = new PointF(1300, 200);
		basePath[5] = new PointF(1000, 700);
		basePath[6] = new PointF(1200, 1000);
		basePath[7] = new PointF(950, 1300);
		basePath[8] = new PointF(700, 1500);
		basePath[9] = new PointF(600, 1100);
		basePath[10] = new PointF(400, 1300);
		basePath[11] = new PointF(500, 1100);
		basePath[12] = new PointF(200, 700);
		basePath[13] = new PointF(500, 650);
		basePath[14] = new PointF(screenWidth / 2, screenHeight / 2);
		for (int i = 0; i < 8; i++) {
			// Each mine gets its own random offset in [-150, 150) on each axis for the shared
			// anchorPoints route, and this group starts at waypoint 0.
			orbiters[i].followPathOffset(anchorPoints, (float) Math.random() * 300f - 150f, (float) Math.random() * 300f - 150f);
			orbiters[i].setPathIndex(0);
			sprites[i].setAutoMove(true);
			// Speed 200 for this first group, 175 for the rest.
			sprites[i].setSpeed(200f);
			sprites[i].setPosition(-200.0 - Math.random() * 150, -200.0 - Math.random() * 150);
			sprites[i].setFlags(true, true);
			sprites[i].setUnbounded(true);
			sprites[i].setActive(true);
		}

		pathShift10[10] = new PointF(100, 100);
		pathShift10[11] = new PointF(300, 300);
		pathShift10[12] = new PointF(700, 200);
		pathShift10[13] = new PointF(1000, 500);
		pathShift10[0] = new PointF(1300, 200);
		pathShift10[1] = new PointF(1100, 600);
		pathShift10[2] = new PointF(1200, 1000);
		pathShift10[3] = new PointF(950, 1300);
		pathShift10[4] = new PointF(700, 1500);
		pathShift10[5] = new PointF(600, 1100);
		pathShift10[6] = new PointF(400, 1300);
		pathShift10[7] = new PointF(500, 1100);
		pathShift10[8] = new PointF(200, 700);
		pathShift10[9] = new PointF(500, 650);
		pathShift10[14] = new PointF(screenWidth / 2, screenHeight / 2);
		for (int i = 8; i < 16; i++) {
			orbiters[i].followPathOffset(anchorPoints, (float) Math.random() * 300f - 150f, (float) Math.random() * 300f - 150f);
			// Waypoint 4, (1300, 200), starting past the top-right corner.
			orbiters[i].setPathIndex(4);
			sprites[i].setAutoMove(true);
			sprites[i].setSpeed(175f);
			sprites[i].setPosition(screenWidth + Math.random() * 50, -100.0 - Math.random() * 50);
			sprites[i].setFlags(true, false);
			sprites[i].setUnbounded(true);
			sprites[i].setActive(true);
		}

		pathShift7[7] = new PointF(100, 100);
		pathShift7[8] = new PointF(300, 300);
		pathShift7[9] = new PointF(700, 200);
		pathShift7[10] = new PointF(1000, 500);
		pathShift7[11] = new PointF(1300, 200);
		pathShift7[12] = new PointF(1000, 700);
		pathShift7[13] = new PointF(1200, 1000);
		pathShift7[0] = new PointF(950, 1300);
		pathShift7[1] = new PointF(700, 1500);
		pathShift7[2] = new PointF(600, 1100);
		pathShift7[3] = new PointF(400, 1300);
		pathShift7[4] = new PointF(500, 1100);
		pathShift7[5] = new PointF(200, 700);
		pathShift7[6] = new PointF(500, 650);
		pathShift7[14] = new PointF(screenWidth / 2, screenHeight / 2);
		for (int i = 16; i < 24; i++) {
			orbiters[i].followPathOffset(anchorPoints, (float) Math.random() * 300f - 150f, (float) Math.random() * 300f - 150f);
			// Waypoint 7, (1050, 1300), starting past the bottom-right corner.
			orbiters[i].setPathIndex(7);
			sprites[i].setAutoMove(true);
			sprites[i].setSpeed(175f);
			sprites[i].setPosition(screenWidth + Math.random() * 50, screenHeight + Math.random() * 50);
			sprites[i].setFlags(true, false);
			sprites[i].setUnbounded(true);
			sprites[i].setActive(true);
		}

		pathShift4[4] = new PointF(100, 100);
		pathShift4[5] = new PointF(300, 300);
		pathShift4[6] = new PointF(700, 200);
		pathShift4[7] = new PointF(1000, 500);
		pathShift4[8] = new PointF(1300, 200);
		pathShift4[9] = new PointF(1000, 700);
		pathShift4[10] = new PointF(1200, 1000);
		pathShift4[11] = new PointF(950, 1300);
		pathShift4[12] = new PointF(700, 1500);
		pathShift4[13] = new PointF(600, 1100);
		pathShift4[0] = new PointF(400, 1300);
		pathShift4[1] = new PointF(500, 1100);
		pathShift4[2] = new PointF(200, 700);
		pathShift4[3] = new PointF(500, 650);
		pathShift4[14] = new PointF(screenWidth / 2, screenHeight / 2);
		for (int i = 24; i < 32; i++) {
			orbiters[i].followPathOffset(anchorPoints, (float) Math.random() * 300f - 150f, (float) Math.random() * 300f - 150f);
			// Waypoint 10, (500, 1500), starting past the bottom-left corner.
			orbiters[i].setPathIndex(10);
			sprites[i].setAutoMove(true);
			sprites[i].setSpeed(175f);
			sprites[i].setPosition(-100.0 - Math.random() * 50, screenHeight + Math.random() * 50);
			sprites[i].setFlags(true, false);
			sprites[i].setUnbounded(true);
			sprites[i].setActive(true);
		}

		pathShift12[12] = new PointF(100, 100);
		pathShift12[13] = new PointF(300, 300);
		pathShift12[0] = new PointF(700, 200);
		pathShift12[1] = new PointF(1000, 500);
		pathShift12[2] = new PointF(1300, 200);
		pathShift12[3] = new PointF(1000, 700);
		pathShift12[4] = new PointF(1200, 1000);
		pathShift12[5] = new PointF(950, 1300);
		pathShift12[6] = new PointF(700, 1500);
		pathShift12[7] = new PointF(600, 1100);
		pathShift12[8] = new PointF(400, 1300);
		pathShift12[9] = new PointF(500, 1100);
		pathShift12[10] = new PointF(200, 700);
		pathShift12[11] = new PointF(500, 650);
		pathShift12[14] = new PointF(screenWidth / 2, screenHeight / 2);
		for (int i = 32; i < 40; i++) {
			orbiters[i].followPathOffset(anchorPoints, (float) Math.random() * 300f - 150f, (float) Math.random() * 300f - 150f);
			// Waypoint 2, (700, 200), starting 100 to 250 px above the top edge and 0 to 50 px
			// left of centre.
			orbiters[i].setPathIndex(2);
			sprites[i].setAutoMove(true);
			sprites[i].setSpeed(175f);
			sprites[i].setPosition(screenWidth / 2 - Math.random() * 50, -100.0 - Math.random() * 150);
			sprites[i].setFlags(true, false);
			sprites[i].setUnbounded(true);
			sprites[i].setActive(true);
		}

		pathShift6[6] = new PointF(100, 100);
		pathShift6[7] = new PointF(300, 300);
		pathShift6[8] = new PointF(700, 200);
		pathShift6[9] = new PointF(1000, 500);
		pathShift6[10] = new PointF(1300, 200);
		pathShift6[11] = new PointF(1000, 700);
		pathShift6[12] = new PointF(1200, 1000);
		pathShift6[13] = new PointF(950, 1300);
		pathShift6[0] = new PointF(700, 1500);
		pathShift6[1] = new PointF(600, 1150);
		pathShift6[2] = new PointF(400, 1300);
		pathShift6[3] = new PointF(450, 1100);
		pathShift6[4] = new PointF(200, 700);
		pathShift6[5] = new PointF(500, 650);
		pathShift6[14] = new PointF(screenWidth / 2, screenHeight / 2);
		for (int i = 40; i < 48; i++) {
			orbiters[i].followPathOffset(anchorPoints, (float) Math.random() * 300f - 150f, (float) Math.random() * 300f - 150f);
			// Waypoint 8, (1100, 1550), starting below the bottom edge near the centre line.
			orbiters[i].setPathIndex(8);
			sprites[i].setAutoMove(true);
			sprites[i].setSpeed(175f);
			sprites[i].setPosition(screenWidth / 2 - Math.random() * 50, screenHeight + Math.random() * 50);
			sprites[i].setFlags(true, false);
			sprites[i].setUnbounded(true);
			sprites[i].setActive(true);
		}

		return spec;
	}

	final Stats buildWindLevel() {
		// Thirty-six mines in three batches of twelve, with pickups on.
		applyMediumTier();
		spec.shotLimit = 38;
		spec.targets = 36;
		spec.levelType = 5;
		spec.weapon = 0;
		spec.pickupsEnabled = true;
		spec.waveTotal = 0;
		scatterOrbitals();

		for (int i = 0; i < tier; i++) {
			orbitals[i].setActive(true);
		}

		spawnMines(2, 1.0);

		for (int i = 0; i < 12; i++) {
			// Radius 1000 to 1500, speed -10 to -20, drift -18.
			orbiters[i].setOrbit(screenWidth / 2, screenHeight / 2,
				1500.0 - Math.random() * 500, Math.random() * 360,
				-orbitRadius / 2.0 - Math.random() * 10, false, spinDrift);
			sprites[i].setFlags(true, false);
			sprites[i].setUnbounded(true);
		}

		// Resets 12 to 23 as type 2 again; these are set active and also given enableFor(20000L).
		spawnRing(12, 24, 2, false, 1.0, 1.0);
		for (int i = 12; i < 24; i++) {
			orbiters[i].setOrbit(screenWidth / 2, screenHeight / 2,
				1500.0 - Math.random() * 500, Math.random() * 360,
				orbitRadius / 2.0 + Math.random() * 10, false, spinDrift);
			sprites[i].setFlags(true, false);
			sprites[i].setUnbounded(true);
			sprites[i].setActive(true);
			sprites[i].enableFor(20000L);
			sprites[i].setHitCircle(
				sprites[i].getWidth() / 2f,
				sprites[i].getHeight() / 2f,
				sprites[i].getWidth() / 2f - 3);
		}

		loadMineBitmap(5);
		spawnRing(24, 36, 5, false, 1.0, 1.0);
		for (int i = 24; i < 36; i++) {
			if (i % 2 == 0) {
				// Radius 1500 - i * 15 is 1140 at i = 24 and 975 at i = 35. Speed is ±10 to ±20
				// and drift -9.
				orbiters[i].setOrbit(screenWidth / 2, screenHeight / 2,
					1500 - i * 15, Math.random() * 359, orbitRadius / 2.0 + Math.random() * 10, false,
					spinDrift / 2.0);
			}
			if (i % 2 == 1) {
				orbiters[i].setOrbit(screenWidth / 2, screenHeight / 2,
					1500 - i * 15, Math.random() * 359, -orbitRadius / 2.0 - Math.random() * 10, false,
					spinDrift / 2.0);
			}
			orbiters[i].driftInward();
			sprites[i].setUnbounded(true);
			sprites[i].setFlags(true, false);
			sprites[i].enableFor(40000L);
			sprites[i].setHitCircle(
				sprites[i].getWidth() / 2f,
				sprites[i].getHeight() / 2f,
				sprites[i].getWidth() / 2f - 3);
		}

		for (int i = 0; i < level1Bots.length; i++) {
			level1Bots[i].reset();
		}

		return spec;
	}

	final Stats buildSnakeSpiralLevel() {
		applyMediumTier();
		// Shot limit and targets follow the pool size: 30 bots give 78 shots and 30 targets. Bots
		// use scale 0.9 and speedScale is 150.
		spec.shotLimit = snakeBots.length * 2 + 18;
		spec.targets = snakeBots.length;
		spec.levelType = 6;
		spec.weapon = 0;
		spec.pickupsEnabled = false;
		spec.waveTotal = 0;
		spec.speedScale = 150f;
		scatterOrbitals();

		for (int i = 0; i < tier; i++) {
			orbitals[i].setActive(true);
		}

		for (int i = 0; i < snakeBots.length; i++) {
			snakeBots[i].setBitmap(snakeBotBitmap);
			snakeBots[i].setScale(0.9);
			snakeBots[i].setHitCircle(snakeBots[i].getWidth() / 2f, snakeBots[i].getHeight() / 2f, snakeBots[i].getWidth() / 2f);
			snakeBots[i].setPosition(100.0, i * 5 + 100);
			snakeBots[i].setUnbounded(true);
			// This gives 52.5 for i = 0.
			snakeBots[i].setSpeed((float) (0.7f * (75.0 + i * (0.115 * i))));
			snakePaths[i].saveSpeed();
			snakeBots[i].setActive(true);
		}

		return spec;
	}

	final Stats buildHaloLevel() {
		// Eight hidden centres with five satellites each, 48 targets in all.
		applyLargeTier();
		spec.shotLimit = 22;
		spec.targets = 48;
		spec.levelType = 2;
		spec.weapon = 1;
		spec.pickupsEnabled = false;
		spec.waveTotal = 0;
		scatterOrbitals();

		for (int i = 0; i < tier; i++) {
			orbitals[i].setActive(true);
		}

		spawnMines(6, 0.85);

		loadMineBitmap(4);
		Bitmap mineSprite = invisMineBitmap;

		int orbiterIdx = 8;
		for (int center = 0; center < 8; center++) {
			sprites[center].setAnimation(mineSprite, 18, 25);
			sprites[center].setHitCircle(
				sprites[center].getWidth() / 2f,
				sprites[center].getHeight() / 2f,
				sprites[center].getWidth() / 2f - 3);
			// Centres at radius 1150 down to 835, speed 105 * 2.0 = 210, drift -37.5 * 0.44 =
			// -16.5.
			orbiters[center].setOrbit(screenWidth / 2, screenHeight / 2,
				1150 - center * 45, center * 45 % 360, spinSpeed * 2.0, true, spinDrift * 0.44);
			sprites[center].setFlags(true, false);
			sprites[center].setSelected(true);
			sprites[center].setUnbounded(true);
			sprites[center].setActive(true);

			for (int sat = 0; sat < 5; sat++) {
				// Satellites at radius 125, speed 70 * 2.0 = 140.
				orbiters[orbiterIdx].setOrbit(screenWidth / 2, screenHeight / 2,
					125.0, sat * 72 % 360, orbitRadius * 2.0, false, 0.0);
				orbiters[orbiterIdx].attachTo(sprites[center], player);
				sprites[orbiterIdx].setFlags(true, false);
				sprites[orbiterIdx].setUnbounded(true);
				sprites[orbiterIdx].setActive(true);
				orbiterIdx++;
			}
		}

		return spec;
	}

	final Stats buildPetalLevel() {
		applyLargeTier();
		spec.shotLimit = 26;
		spec.targets = 8;
		spec.levelType = 3;
		spec.weapon = 3;
		spec.pickupsEnabled = false;
		spec.waveTotal = 0;
		scatterOrbitals();

		for (int i = 0; i < tier; i++) {
			orbitals[i].setActive(true);
		}

		// Red at 0, 3, ..., 21 for eight targets; the rest are invisible at 0.85.
		spawnRing(0, 24, 4, true, 0.75, 0.85);

		for (int i = 0; i < 24; i++) {
			// Radius 700 to 950, speed 70 * 0.35 = 24.5, drift -37.5 * 0.21 = -7.875.
			orbiters[i].setOrbit(screenWidth / 2, screenHeight / 2,
				950.0 - Math.random() * 250, Math.random() * 360, orbitRadius * 0.35, false, spinDrift * 0.21);
			sprites[i].setFlags(true, false);
			sprites[i].setUnbounded(true);
			sprites[i].setActive(true);
		}

		level1Bots[0].reset();
		// Runs once and uses nemesis pair 0.
		for (int i = 0; i <= 0; i++) {
			nemesisUfos[0].reset();
			nemesisCharacters[0].setActive(true);
		}

		return spec;
	}

	final Stats buildBloomLevel() {
		applyLargeTier();
		spec.shotLimit = 18;
		spec.targets = 18;
		spec.levelType = 1;
		spec.weapon = 2;
		spec.pickupsEnabled = false;
		spec.waveTotal = 0;
		scatterOrbitals();

		for (int i = 0; i < 5; i++) {
			orbitals[i].setActive(true);
		}

		spawnMines(3, 0.85);

		for (int i = 0; i < 9; i++) {
			// Radius 1020 down to 620, speed 24.5, drift -18.75.
			orbiters[i].setOrbit(screenWidth / 2, screenHeight / 2,
				1020 - i * 50, 360 - i * 120 % 360, orbitRadius * 0.35, false, spinDrift * 0.5);
			sprites[i].setFlags(true, false);
			sprites[i].setUnbounded(true);
			sprites[i].setActive(true);
		}

		for (int i = 9; i < 18; i++) {
			// Radius 870 down to 470 with speed -70 * 0.52 = -36.4, so this set turns faster than
			// the first.
			orbiters[i].setOrbit(screenWidth / 2, screenHeight / 2,
				1320 - i * 50, 360 - i * 120 % 360, -orbitRadius * 0.52, false, spinDrift * 0.5);
			sprites[i].setFlags(true, false);
			sprites[i].setUnbounded(true);
			sprites[i].setActive(true);
		}

		return spec;
	}

	final Stats buildSwirlLevel() {
		applyLargeTier();
		spec.shotLimit = 58;
		spec.targets = 80;
		spec.levelType = 4;
		spec.weapon = 0;
		spec.pickupsEnabled = true;
		spec.waveTotal = 1;
		scatterOrbitals();

		for (int i = 0; i < tier; i++) {
			orbitals[i].setActive(true);
		}

		spawnMines(1, 1.0);

		for (int i = 0; i < sprites.length; i++) {
			double angle = i * 3;
			// Radius 700 to 3900 on each axis.
			double x = screenWidth / 2 + (700 + Math.random() * 3200) * Math.cos(angle);
			double y = Math.sin(angle) * (700 + Math.random() * 3200) + screenHeight / 2;
			sprites[i].setPosition((float) x, (float) y);
		}

		for (int i = 0; i < 80; i++) {
			sprites[i].setFlags(false, false);
			sprites[i].setUnbounded(true);
			// Speed is 0.67 * (r * 24 + 56.25): 37.69 up to just under 53.77, where 56.25 is 37.5
			// * 1.5.
			sprites[i].setSpeed((float) (0.67 * ((float) (Math.random() * 24) + -spinDrift * 1.5)));
			sprites[i].faceTowards(screenWidth / 2, screenHeight / 2);
			sprites[i].setActive(true);
		}

		return spec;
	}

	final Stats buildLatticeLevel() {
		applyLargeTier();
		spec.shotLimit = 38;
		spec.targets = 51;
		spec.levelType = 5;
		spec.weapon = 0;
		spec.pickupsEnabled = true;
		spec.waveTotal = 0;
		scatterOrbitals();

		for (int i = 0; i < tier; i++) {
			orbitals[i].setActive(true);
		}

		spawnMines(7, 0.85);

		PointF[] path = {new PointF(100, 100), new PointF(300, 300), new PointF(700, 200),
				new PointF(1000, 500), new PointF(1300, 200), new PointF(1000, 700),
				new PointF(1200, 1000), new PointF(950, 1300), new PointF(700, 1500),
				new PointF(600, 1100), new PointF(400, 1300), new PointF(600, 1000),
				new PointF(200, 700), new PointF(500, 650), new PointF(screenWidth / 2, screenHeight / 2)};
		for (int i = 0; i < 30; i++) {
			// Thirty type 7 mines follow the local route at speed 24.5 + 2.1 * i, from 24.5 up to
			// 85.4, starting 7 px apart diagonally off the top-left.
			orbiters[i].followPath(path, 1.0f);
			orbiters[i].setPathIndex(0);
			sprites[i].setAutoMove(true);
			sprites[i].setSpeed((float) (24.5 + i * 3 * 0.7));
			sprites[i].setPosition(-100 - i * 7, -100 - i * 7);
			sprites[i].setFlags(true, true);
			sprites[i].setUnbounded(true);
			sprites[i].setActive(true);
		}

		loadMineBitmap(4);
		// Makes 30 to 50 invisible at scale 0.85, so spec.targets 51 is 30 + 21.
		spawnRing(30, 51, 4, false, 1.0, 0.85);
		for (int i = 30; i < 51; i++) {
			if (i % 2 == 0) {
				// Radius 1100 - (i - 21) * 15 is 965 at i = 30 and 665 at i = 50. Speed is ±70 *
				// 0.6 * 0.85 = ±35.7 and drift -7.5.
				orbiters[i].setOrbit(screenWidth / 2, screenHeight / 2,
					1100 - (i - 21) * 15, Math.random() * 359, orbitRadius * 0.6 * 0.85, false, spinDrift * 0.2);
			}
			if (i % 2 == 1) {
				orbiters[i].setOrbit(screenWidth / 2, screenHeight / 2,
					1100 - (i - 21) * 15, Math.random() * 359, -orbitRadius * 0.6 * 0.85, false, spinDrift * 0.2);
			}
			orbiters[i].driftInward();
			sprites[i].setUnbounded(true);
			sprites[i].setFlags(true, false);
			sprites[i].setActive(true);
			sprites[i].setHitCircle(
				sprites[i].getWidth() / 2f,
				sprites[i].getHeight() / 2f,
				sprites[i].getWidth() / 2f - 3);
		}

		level1Bots[0].reset();
		for (int i = 0; i <= 0; i++) {
			nemesisUfos[0].reset();
			nemesisCharacters[0].setActive(true);
		}

		return spec;
	}

	final Stats buildSpiralFanLevel() {
		// The four-arm level's sixteen-mine wave layout on the large tier, with speed 105 * 8.0 =
		// 840, drift -18.75 and eight orbitals.
		applyLargeTier();
		spec.shotLimit = 25;
		spec.targets = 16;
		spec.levelType = 7;
		spec.weapon = 4;
		spec.pickupsEnabled = false;
		spec.waveTotal = 4;
		scatterOrbitals();

		for (int i = 0; i < tier; i++) {
			orbitals[i].setActive(true);
		}

		spawnMines(5, 0.85);

		for (int i = 0; i < 2; i++) {
			orbiters[i].setOrbit(screenWidth / 2, screenHeight / 2,
				520.0 - Math.random() * 150, 360 - i * 30 % 360, spinSpeed * 8.0, true, spinDrift / 2.0);
			sprites[i].setFlags(true, false);
			sprites[i].setUnbounded(true);
			sprites[i].setActive(true);
		}

		for (int i = 2; i < 4; i++) {
			if (i % 2 == 0) {
				orbiters[2].setOrbit(screenWidth / 2, screenHeight / 2,
					520.0 - Math.random() * 150, 300.0, spinSpeed * 8.0, true, spinDrift / 2.0);
				sprites[2].setFlags(true, false);
				sprites[2].setUnbounded(true);
			} else {
				orbiters[3].setOrbit(screenWidth / 2, screenHeight / 2,
					520.0 - Math.random() * 150, 270.0, -spinSpeed * 8.0, true, spinDrift / 2.0);
				sprites[3].setFlags(true, false);
				sprites[3].setUnbounded(true);
			}
			sprites[i].setLayer(1);
		}

		for (int i = 4; i < 7; i++) {
			if (i % 2 == 0) {
				orbiters[i].setOrbit(screenWidth / 2, screenHeight / 2,
					520.0 - Math.random() * 150, 360 - i * 30 % 360, spinSpeed * 8.0, true, spinDrift / 2.0);
				sprites[i].setFlags(true, false);
				sprites[i].setUnbounded(true);
			} else {
				orbiters[5].setOrbit(screenWidth / 2, screenHeight / 2,
					520.0 - Math.random() * 150, 210.0, -spinSpeed * 8.0, true, spinDrift / 2.0);
				sprites[5].setFlags(true, false);
				sprites[5].setUnbounded(true);
			}
			sprites[i].setLayer(2);
		}

		for (int i = 7; i < 11; i++) {
			if (i % 2 == 0) {
				orbiters[i].setOrbit(screenWidth / 2, screenHeight / 2,
					520.0 - Math.random() * 150, 360 - i * 30 % 360, spinSpeed * 8.0, true, spinDrift / 2.0);
				sprites[i].setFlags(true, false);
				sprites[i].setUnbounded(true);
			} else {
				orbiters[i].setOrbit(screenWidth / 2, screenHeight / 2,
					520.0 - Math.random() * 150, 360 - i * 30 % 360, -spinSpeed * 8.0, true, spinDrift / 2.0);
				sprites[i].setFlags(true, false);
				sprites[i].setUnbounded(true);
			}
			sprites[i].setLayer(3);
		}

		for (int i = 11; i < 16; i++) {
			// Angles 30, 360, 330, 300 and 270 for 11 to 15, as in the four-arm level.
			if (i % 2 == 0) {
				orbiters[i].setOrbit(screenWidth / 2, screenHeight / 2,
					520.0 - Math.random() * 150, 360 - i * 30 % 360, spinSpeed * 8.0, true, spinDrift / 2.0);
				sprites[i].setFlags(true, false);
				sprites[i].setUnbounded(true);
			} else {
				orbiters[i].setOrbit(screenWidth / 2, screenHeight / 2,
					520.0 - Math.random() * 150, 360 - i * 30 % 360, -spinSpeed * 8.0, true, spinDrift / 2.0);
				sprites[i].setFlags(true, false);
				sprites[i].setUnbounded(true);
			}
			sprites[i].setLayer(4);
		}

		return spec;
	}
}
