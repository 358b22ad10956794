/*
 * Runs a tilt-steered, swipe-to-shoot game on a SurfaceView. The constructor and initLevelObjects
 * build fixed pools of sprites and trajectories once, and the same arrays go to LevelBuilder,
 * whose build methods set up each level and return its Stats. update is the rule step for one tick
 * of play: losses, waves, scoring, charge, pickups, and tilt turned into ship velocity. drawFrame
 * moves and renders every sprite, the camera and the HUD into a given Canvas, and switches to
 * banner, result or menu scenes when no level is running. Gestures fire weapons, detonate the bomb
 * and carry out the pending nextAction, and several methods that recycle or swap bitmaps
 * synchronize on the SurfaceHolder; the static loadBitmaps must run before construction.
 */
package com.quaneto.Game1;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.util.List;

public class GameView extends SurfaceView implements SensorEventListener,
		GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener,
		SurfaceHolder.Callback {

	// charge time needed before the special weapon can fire again
	private float chargeThreshold = 333.0f;

	// bitmaps
	private static Bitmap backgroundBitmap;
	/**
	 * The bitmaps are static, so every GameView shares them; loadBitmaps decodes them once and
	 * surfaceCreated decodes again any that have been recycled in the meantime.
	 */
	private static Bitmap hudTopBitmap;
	private static Bitmap hudBottomBitmap;
	private static Bitmap comboFlashBitmap;
	private static Bitmap longShotBitmap;

	private static Bitmap asteroidBitmap;
	private static Bitmap ufoBulletBitmap;
	private static Bitmap ufoBulletAltBitmap;
	private static Bitmap fuelCellAnimBitmap;
	private static Bitmap explodePinkBitmap;
	private static Bitmap explodeBlueBitmap;
	private static Bitmap explodeGreenBitmap;
	private static Bitmap mineGlowBitmap;
	private static Bitmap explodeOrangeBitmap;
	private static Bitmap fuelCellExplodeBitmap;
	private static Bitmap bulletHitBitmap;
	private static Bitmap plasmaBombExplodeBitmap;
	private static Bitmap shockwaveBitmap;
	private static Bitmap explodeBlueAltBitmap;
	private static Bitmap plasmaBulletBitmap;
	private static Bitmap nukePickupBitmap;
	private static Bitmap nemesisBulletBitmap;
	private static Bitmap cometDozerBitmap;
	private static Bitmap sniperBulletBitmap;
	private static Bitmap cometPickupBitmap;
	private static Bitmap bulletShotBitmap;
	private static Bitmap orbAnimBitmap;
	private static Bitmap orbAnimGreenBitmap;
	private static Bitmap rechargeBitmap;
	private static Bitmap enemyBulletBitmap;
	private static Bitmap spareBitmapD;
	private static Bitmap spareBitmapE;
	private static Bitmap spareBitmapF;
	private static Bitmap spareBitmapG;
	private static Bitmap spareBitmapH;
	private static Bitmap spareBitmapI;
	/**
	 * Decoded together with mineGlowBitmap in loadTargetBitmaps and recycled and nulled in
	 * resetLevel.
	 */
	private static Bitmap redTargetMineBitmap;

	private static Bitmap shrapnelOneBitmap;
	private static Bitmap shrapnelTwoBitmap;
	private static Bitmap sparkBitmap;
	private static Bitmap smokeCloudBitmap;
	private static Bitmap smokeTrailBitmap;
	private static Bitmap smokeOrbBitmap;

	private static Bitmap level1BotBitmap;
	private static Bitmap snakeBotBitmap;
	private static Bitmap snakeBotBlueBitmap;
	private static Bitmap ufoFinalBitmap;
	private static Bitmap ziixbyUfoBitmap;
	private static Bitmap ufoSpinNemesisBitmap;
	private static Bitmap nemesisCharacterBitmap;

	/**
	 * Drawables wrap the combo and long-shot images so drawFrame can fade them with setAlpha and
	 * draw them at a translated origin; their bounds are set once in loadBitmaps to the intrinsic
	 * size.
	 */
	static BitmapDrawable comboDrawable;
	static BitmapDrawable longShotDrawable;

	// level dimensions
	private static int levelWidth;
	/**
	 * Level size in world units, read from the background bitmap by loadBitmaps and the
	 * constructor; sprite areas, the camera clamp and every centre-relative spawn calculation use
	 * these two values.
	 */
	private static int levelHeight;

	/**
	 * Intro image for the current level kind, decoded by loadBannerBitmap, drawn while showBanner
	 * is set and recycled by the tap that starts play.
	 */
	private Bitmap banner;

	private Bitmap bulletsSticker;
	private Bitmap moonIncompleteSticker;
	private Bitmap gameCompleteSticker;
	private Bitmap examCompleteSticker;

	/**
	 * Top-left positions of the result stickers, computed in loadStickerBitmaps so each one is
	 * centred horizontally.
	 */
	private Point bulletsStickerPos;

	private Bitmap saucerSticker;
	private Point saucerStickerPos;

	private Bitmap levelCompleteSticker;
	private Point levelCompleteStickerPos;

	private Bitmap lessonSticker;
	private Point lessonStickerPos;

	private Bitmap moonSticker;
	private Point moonStickerPos;

	private Bitmap orbDestroyedSticker;
	private Point orbDestroyedStickerPos;

	// level info
	private long levelElapsedMillis;
	/**
	 * Counted up by onFling and onDoubleTap and zeroed when play starts; updateTargets fails the
	 * level once it exceeds shotLimit, and finishLevel pays 1000 points per unused shot.
	 */
	long shotsFired;
	long shotLimit;
	/**
	 * Lesson time allowance in milliseconds taken from the lesson's Stats; a positive value turns
	 * on bonusTimerActive, and the start tap turns it into endTimeMillis.
	 */
	private long bonusTimerMillis;
	/**
	 * Shown on the HUD; set from the level's Stats and decremented by the collision and bomb code
	 * as targets are destroyed. Completion itself is decided by isWaveCleared or allBulletsDone,
	 * not by this count.
	 */
	private int targetsLeft;
	/**
	 * Raw sensor values written by onSensorChanged: tiltX and tiltY from the accelerometer, tiltZ,
	 * tiltPitch and rollAngle from the orientation sensor. update measures them against the base
	 * values captured at level start.
	 */
	private float tiltX;
	private float tiltY;
	private float tiltZ;
	private float tiltPitch;
	private float rollAngle;
	long lastFrameTime;// absolute time at last update
	long lastDrawTime;// absolute time at last draw
	float fps;// instantaneous frames per second

	// sprites
	private Sprite largeOrb;
	/**
	 * largeOrb is the orb the player defends: an active mine touching it ends the level, fuel
	 * cells delivered to it brighten smallOrb, and overlapping it heals the ship.
	 */
	private Sprite smallOrb;
	private Sprite rechargeSprite;
	/**
	 * Drawn in place of the orbs on the failure result screens.
	 */
	private SmokeEmitter smokeEmitter;
	private Sprite player;
	/**
	 * Drawn over the ship each frame and steered in update toward nemesisUfos[0] or the nearest
	 * mine.
	 */
	private Sprite shipShadow;
	private Sprite bigUfo;
	/**
	 * Moves bigUfo through random waypoints on the non-play screens, where the camera follows
	 * bigUfo.
	 */
	private Trajectory mainPath;
	/**
	 * The single plasma bomb: launched by a fling while weapon 1 is held and detonated by a double
	 * tap.
	 */
	private Sprite plasmaSprite;
	/**
	 * plasmaSpriteAlt, cometSprite and ufoBulletSprite are HUD weapon icons, rendered with a null
	 * viewport at fixed HUD coordinates.
	 */
	private Sprite plasmaSpriteAlt;
	/**
	 * Comet pickup granting weapon 2; nukeSprite grants weapon 1. Each circles the level centre
	 * under its own Trajectory while pickupStage is 1.
	 */
	private Sprite pickupSprite;
	private Sprite cometSprite;
	private Sprite ufoBulletSprite;
	private Sprite nukeSprite;
	private Trajectory nukePath;
	private Trajectory pickupPath;
	/**
	 * Ten enemy ships, each paired by index with a character sprite drawn on top of it and a
	 * trajectory; each ship owns two of the enemyShots.
	 */
	private Sprite[] nemesisUfos = new Sprite[10];
	private Sprite[] nemesisCharacters = new Sprite[10];
	private Trajectory[] nemesisPaths = new Trajectory[10];
	/**
	 * Squadron rendered only on the world-complete screen; built active, with no bullets, and not
	 * tested in any collision.
	 */
	private Sprite[] saucerUfos = new Sprite[10];
	private Sprite[] saucerCharacters = new Sprite[10];
	private Trajectory[] saucerPaths = new Trajectory[10];
	/**
	 * Alpha applied to largeOrb; reset to 255 by the tap that starts play.
	 */
	private int hudAlpha = 255;
	/**
	 * Alpha applied to smallOrb: 0 at level start, plus 25 for each fuel cell that reaches
	 * largeOrb, capped at 255, so the eleventh delivery lights it fully. Level type 6 forces it to
	 * 255.
	 */
	private int alertAlpha = 0;
	/**
	 * Two chaser bots, each owning two of the four miniShots.
	 */
	private Sprite[] level1Bots = new Sprite[2];
	private Trajectory[] level1Paths = new Trajectory[2];
	/**
	 * Forty snake segments: until first hit they turn toward the player in update; after the first
	 * hit they follow snakePaths at speedScale.
	 */
	private Sprite[] snakeBots = new Sprite[40];
	private Trajectory[] snakePaths = new Trajectory[40];
	/**
	 * Twenty drifting hazards shared by the play and menu scenes; on touching the large orb they
	 * turn away from the level centre, and colliding pairs push apart.
	 */
	private Sprite[] asteroids = new Sprite[20];
	/**
	 * Pool of 100 targets, also handed to LevelBuilder. Group 1 marks the mines that must be
	 * cleared on types 3 and 13 and that score on type 3; a mine's layer is the wave in which
	 * isWaveCleared resets it.
	 */
	private Sprite[] mines = new Sprite[100];
	private Trajectory[] minePaths = new Trajectory[100];
	/**
	 * While any entry here is non-null and active, updateTargets leaves activeSnakes alone; once
	 * none is, every active snake listed in activeSnakes is destroyed. resetLevel sets both arrays
	 * back to null entries.
	 */
	private Sprite[] reservedTargets = new Sprite[20];
	private Sprite[] activeSnakes = new Sprite[40];
	/**
	 * Ring pool of 100 cells; spawnBlastAt launches one at each destroyed mine and fuelCellIndex
	 * wraps to 0.
	 */
	private Sprite[] fuelCells = new Sprite[100];
	private Trajectory[] fuelCellPaths = new Trajectory[100];
	private PointF[] waypoints = new PointF[20];
	/**
	 * The player's normal bullets, handed to the player with setBullets; a bullet's health doubles
	 * as its combo count.
	 */
	private Sprite[] plasmaShots = new Sprite[7];
	/**
	 * Twenty bullets split two per nemesis ship in initLevelObjects.
	 */
	private Sprite[] enemyShots = new Sprite[20];
	/**
	 * Four bullets split two per level bot.
	 */
	private Sprite[] miniShots = new Sprite[4];

	// spark & trail particles
	private Sprite[] sparkParticles = new Sprite[21];
	/**
	 * Ring pools used by spawnExplosion: 21 shrapnel pieces, taken seven per blast so three blasts
	 * cycle the pool, and 12 sparks that leave smoke.
	 */
	private Sprite[] sparkTrails = new Sprite[12];

	/**
	 * Result code read by drawFrame: 1 out of shots, 2 ship lost with no stock, 3 orb destroyed, 4
	 * level complete, 5 world complete, 6 game complete, 7 tutorial complete, 8 lesson passed, 0
	 * none.
	 */
	private int outcome = 0;
	/**
	 * 1 while a level is being set up or played, 2 while a result sticker is shown; drawFrame
	 * shows the result screen when no level is running and this is 2.
	 */
	private int phase = 1;
	/**
	 * Taken from the level's Stats. Types 3 and 13 use group scoring, 6 and 8 end when the enemies
	 * are gone, 7 holds the ship at the centre, 10 and 12 hold it above the centre, 1, 2 and 7
	 * zoom on the farthest mine, and 1 to 14 pick the banner.
	 */
	private int levelType = 0;
	/**
	 * What the next confirmed single tap does in onSingleTapConfirmed: 1 start play from the
	 * banner, 2 retry level, 3 exit, 5 and 6 level select, 7 next lesson, 8 world select, 9 retry
	 * lesson, 10 main menu, 0 nothing.
	 */
	private int nextAction = 0;

	/**
	 * World rectangle the play and idle cameras show; rebuilt every frame from the followed sprite
	 * and the zoom.
	 */
	private RectF cameraRect = new RectF();
	long score = 0L;
	/**
	 * Best score per absolute level, forty slots with ten per world; level N uses index N-1.
	 */
	private long[] levelScores = new long[40];
	/**
	 * Absolute level 1–40 during normal play, or the lesson number while worldIndex is 0.
	 */
	int levelNumber = 0;
	/**
	 * 0 selects the lessons, 1–4 the worlds; decides which ten levelScores slots count toward
	 * progress and which background is loaded.
	 */
	int worldIndex = 1;
	boolean tutorialMode = false;
	/**
	 * Three lines per wave, read in drawFrame at waveIndex*3 to waveIndex*3+2; the default twelve
	 * slots cover four waves.
	 */
	String[] hintTexts = new String[12];

	// world specific values
	private double timeScaleA = 1.0;
	private double timeScaleB = 1.0;
	private double timeScaleC = 1.0;
	/**
	 * Four orb positions per world, set by the world loaders; in the boss phase the orb pair is
	 * also drawn at positions 2 to 4 and then parked at position 1.
	 */
	private int hudX1 = 650;
	private int hudY1 = 800;
	private int hudX2 = 272;
	private int hudY2 = 122;
	private int hudX3 = 109;
	private int hudY3 = 1245;
	private int hudX4 = 1011;
	private int hudY4 = 1407;

	private String extraLabel = null;
	private String extraCaption = null;
	/**
	 * Last combo label, such as 3X; with comboAlpha and comboTextTime it fades out in drawFrame
	 * over 2.55 s.
	 */
	private String comboText = null;
	private int comboAlpha = 255;
	private long comboTextTime = 0L;
	/**
	 * Last long-shot bonus, shown as the number of points; faded the same way as the combo label.
	 */
	private String bonusText = null;
	private int bonusAlpha = 255;
	private long bonusTextTime = 0L;
	private boolean extraFlag = false;
	/**
	 * True only while a level is being played; update returns at once otherwise, and drawFrame
	 * draws the banner, result or menu scenes instead of play.
	 */
	private boolean running = false;
	private boolean showBanner = false;
	/**
	 * Set when a world's progress target is reached; drawFrame then shows the world-complete scene
	 * with the saucer squadron and the moon sticker.
	 */
	private boolean levelComplete = false;
	private boolean showSticker = false;
	private boolean gameOver = false;
	private boolean tutorialDone = false;
	private int extraCounter = 0;
	private int extraIndex = 0;
	private float extraOffsetX = 0.0f;
	private float extraOffsetY = 0.0f;

	/**
	 * Ten phases of the same chevron dash; stepping through them makes the tutorial guide lines
	 * appear to move.
	 */
	private PathDashPathEffect[] dashEffects = new PathDashPathEffect[10];
	private int secondsLeft = 0;
	private boolean bonusTimerActive = false;// count down clock for certain levels
	/**
	 * drawFrame and update do nothing while this is false; the tap handlers clear it while they
	 * rebuild the level and its bitmaps.
	 */
	private boolean surfaceReady = false;
	private boolean retryFlag = false;
	/**
	 * Time of the last heal from the large orb; updateShake heals at most once per 1000 ms.
	 */
	private long lastShakeTime = 0L;
	/**
	 * Milliseconds charged since the last fling, capped at chargeThreshold by updateFireCharge and
	 * drawn as the vertical HUD bar.
	 */
	private long chargeTime = 0L;
	private long lastChargeTime = 0L;
	/**
	 * Holds the current weapon (0 normal, 1 plasma bomb, 2 comet dozer, 3 sniper, 4 burst),
	 * pickupStage (0 waiting, 1 pickup on the field, 2 collected weapon in use) and
	 * pickupsEnabled.
	 */
	private Progress state = new Progress(this);
	/**
	 * Time accumulated in the current pickup stage; compared with pickupInterval in
	 * updateAbilityState.
	 */
	private long pickupTimer = 0L;
	private long lastPickupTime = 0L;
	/**
	 * Seven comet-dozer shots, taken in turn by nextPlasmaIndex; they pass through mines.
	 */
	private Sprite[] plasmaBlasts = new Sprite[7];
	/**
	 * Three sniper rounds and five burst shots, used in turn through nextSniperIndex and
	 * nextCometIndex.
	 */
	private Sprite[] sniperBullets = new Sprite[3];
	private Sprite[] cometBullets = new Sprite[5];
	/**
	 * Must be assigned by the owner before the tap actions that open the level, world or main menu
	 * screens, because those call into it.
	 */
	MainMenuActivity menuActivity = null;
	/**
	 * True when an orientation sensor exists and the force-accelerometer preference is off;
	 * selects the tilt formula in update.
	 */
	private boolean useRotationSensor = false;
	int nextPlasmaIndex = 0;
	int nextSniperIndex = 0;
	int nextCometIndex = 0;

	// tilt calibration
	private float baseSensorY = 0.0f;
	/**
	 * Tilt baselines captured by the tap that starts a level; update measures tilt relative to
	 * them.
	 */
	private float baseSensorPitch = 0.0f;
	/**
	 * Gain for accelerometer tilt (3.5) and for the orientation formula (0.3); setSensitivity
	 * restores both.
	 */
	private float tiltSensitivity = 3.5f;
	private float tiltDamping = 0.3f;
	long shotBonus = 0L;
	private long extraTimer = 0L;
	/**
	 * True once the current world's scores reach requiredProgress; the orb pair is then drawn at
	 * four positions, and finishing a level shows the ordinary level-complete result.
	 */
	private boolean bossPhase = false;

	// Drawing
	private RectF screenRect = new RectF();
	/**
	 * World rectangle mapped onto screenRect through viewMatrix and passed to each Sprite.render;
	 * during play it is the same object as cameraRect.
	 */
	private RectF viewportRect = new RectF();
	private Matrix viewMatrix = new Matrix();
	/**
	 * HUD strings rebuilt by update on each tick and drawn by drawFrame.
	 */
	private String scoreLabel = new String();
	private String levelLabel = new String();
	private String highScoreLabel = new String();
	private String shotsLeftLabel = new String();
	private String targetsLeftLabel = new String();
	private String countdownLabel = new String();

	/**
	 * Index into dashEffects, advanced every 200 ms in tutorial mode and wrapping after ten, so
	 * one cycle takes 2 s.
	 */
	int dashFrame = 0;
	long dashTimer = 0L;

	// zoom
	float zoom = 1.0f;
	long lastZoomTime = 0L;
	/**
	 * Fraction of the zoom gap closed per second; at 1.0 a 50 ms frame closes five percent of it.
	 */
	float zoomRate = 1.0f;
	float baseSensorZ = 0.0f;
	float baseSensorX = 0.0f;

	// pickups
	private long pickupInterval = 10000L;
	private int pickupSpawnCount = 0;// number of pickup spawns
	/**
	 * Gates updateAbilityState; stopped when a pickup is collected and restarted in onFling once
	 * the collected weapon is used up.
	 */
	private boolean pickupCycleRunning = false;
	boolean allClear = false;
	/**
	 * Speed given to a snake segment on its first hit; taken from the level's Stats.
	 */
	private float speedScale = 250.0f;
	private int fuelCellIndex = 0;
	private int sparkIndex = 0;
	private int trailIndex = 0;
	int soundId = -1;

	/**
	 * Sum of the current world's best scores; isProgressComplete compares it with
	 * requiredProgress, which every loader sets to 100000.
	 */
	private long progressSum;
	private long requiredProgress;
	private int levelCapacity;
	/**
	 * Ship velocity from tilt, clamped in update to ±9 on each axis before it reaches the ship and
	 * its shadow.
	 */
	private double velocityX;
	private double velocityY;
	private double speed;
	/**
	 * Time since the most recent spawnExplosion; every particle fades by this one shared clock.
	 */
	private long explosionElapsed;
	long comboStartTime;
	/**
	 * Best score for this level before the current attempt; update compares the new score with it
	 * to set newRecordFlag.
	 */
	long startScore;
	boolean newRecordFlag;
	private int waveTotal;// number of waves in the level
	/**
	 * Current wave, starting at 0; advanced by isWaveCleared and used to pick the tutorial hint
	 * lines.
	 */
	private int waveIndex;
	private long endTimeMillis;

	// system services
	private SensorManager sensorManager;
	private Sensor accelSensor;
	private Sensor orientationSensor;
	private GestureDetector gestureDetector;
	private Vibrator vibrator;
	private WindowManager windowManager;
	private Display display;
	/**
	 * Display size in pixels at construction; the screen side of every viewport mapping and of the
	 * sticker centring.
	 */
	private int screenPixelWidth;
	private int screenPixelHeight;

	private Paint textPaint;
	private Paint stickerPaint;
	private Paint bitmapPaint;
	private Paint dashPaint;

	LevelBuilder levelManager;
	private long levelStartTime;

	// thread
	private SurfaceHolder surfaceHolder;
	private RenderThread renderThread;

	/**
	 * Requires loadBitmaps to have run first: backgroundBitmap is read for the level size before
	 * any sprite is built. Sets up sensors, gestures, sound and paints, builds every pool, hands
	 * the arrays to LevelBuilder, and registers for surface callbacks.
	 */
	public GameView(Context context, AttributeSet attrs) {
		super(context);

		// Asks for collection before the large allocations below; the runtime treats these calls
		// as requests.
		Runtime rt = Runtime.getRuntime();
		rt.gc();
		rt.gc();
		System.gc();

		// get system services
		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		this.accelSensor = this.sensorManager.getDefaultSensor(
				Sensor.TYPE_ACCELEROMETER);
		this.orientationSensor = this.sensorManager.getDefaultSensor(
				Sensor.TYPE_ORIENTATION);

		// check for orientation sensor
		if (this.orientationSensor != null) {
			useRotationSensor = true;
		}

		// check preference for accelerometer usage
		SharedPreferences pref = context.getSharedPreferences("KateleoPrefsFile",
				Context.MODE_PRIVATE);
		// A stored preference can force the accelerometer even when an orientation sensor exists;
		// surfaceCreated reads it again.
		if (pref.getBoolean("FORCE_ACCEL_PREF", false) == true) {
			useRotationSensor = false;
		}

		// Both sensors are registered whatever useRotationSensor says, so onSensorChanged keeps
		// both sets of readings current and the preference can change between surfaces.
		this.sensorManager.registerListener(this, this.accelSensor,
				SensorManager.SENSOR_DELAY_UI);
		this.sensorManager.registerListener(this, this.orientationSensor,
				SensorManager.SENSOR_DELAY_UI);
		// The view is both the gesture and the double-tap listener; onTouchEvent feeds every touch
		// to this detector.
		this.gestureDetector = new GestureDetector(context, this);
		this.gestureDetector.setOnDoubleTapListener(this);
		this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		this.windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		this.display = this.windowManager.getDefaultDisplay();
		// These pixel sizes are the screen side of every viewport mapping in drawFrame and the
		// width used to centre stickers.
		screenPixelWidth = this.display.getWidth();
		screenPixelHeight = this.display.getHeight();

		// initialize SoundManager
		SoundManager.getInstance();
		SoundManager.init(context);
		SoundManager.loadSounds();

		// initialize paint objects
		textPaint = new Paint();
		// One paint serves all HUD text and the health and charge bars; drawFrame changes its
		// size, colour, alpha and shadow as it goes and puts the shadow back after faded text.
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setStrokeWidth(1.0f);
		textPaint.setColor(Color.CYAN);
		textPaint.setTextSize(10.0f);
		textPaint.setShadowLayer(3, -2, 2, Color.BLACK);
		textPaint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.ITALIC
				| Typeface.BOLD));
		stickerPaint = new Paint();
		// Slightly translucent, 225 of 255, for the banners and end-of-game stickers.
		stickerPaint.setAlpha(225);

		bitmapPaint = new Paint();
		bitmapPaint.setAntiAlias(true);
		dashPaint = new Paint();
		dashPaint.setStyle(Paint.Style.FILL);
		dashPaint.setStrokeWidth(5.0f);
		dashPaint.setColor(Color.CYAN);

		Path dashPath;
		// Builds a chevron 12 wide and 8 tall, stamped every 36 units and rotated along the line;
		// the phase falls from 30 for i=0 to 3 for i=9, so stepping through the array shifts the
		// chevrons along the line.
		for (int i = 0; i < 10; i++) {
			dashPath = new Path();
			dashPath.moveTo(4, 0);
			dashPath.lineTo(0, -4);
			dashPath.lineTo(+8, -4);
			dashPath.lineTo(+12, 0);
			dashPath.lineTo(8, 4);
			dashPath.lineTo(0, 4);
			dashEffects[i] = new PathDashPathEffect(dashPath, 36.0f, 30.0f
					- (30.0f * ((float) i / 10.0f)),
					PathDashPathEffect.Style.ROTATE);
		}
		// The first phase is in place before any tutorial frame draws a guide line.
		dashPaint.setPathEffect(dashEffects[0]);

		// get background dimensions
		levelWidth = backgroundBitmap.getWidth();
		levelHeight = backgroundBitmap.getHeight();

		// initialize waypoint array
		this.waypoints[0] = new PointF(100, 100);
		this.waypoints[1] = new PointF(300, 300);
		this.waypoints[2] = new PointF(700, 200);
		this.waypoints[3] = new PointF(1000, 500);
		this.waypoints[4] = new PointF(1300, 200);
		this.waypoints[5] = new PointF(1200, 700);
		this.waypoints[6] = new PointF(1350, 1000);
		this.waypoints[7] = new PointF(1050, 1300);
		this.waypoints[8] = new PointF(1100, 1550);
		this.waypoints[9] = new PointF(800, 1400);
		this.waypoints[10] = new PointF(500, 1500);
		this.waypoints[11] = new PointF(100, 1300);
		this.waypoints[12] = new PointF(300, 900);
		this.waypoints[13] = new PointF(100, 600);
		this.waypoints[14] = new PointF(levelWidth / 2, levelHeight / 2);

		// initialize sprites
		initLevelObjects(this.getContext().getResources());

		// level manager
		this.levelManager = new LevelBuilder(this.getContext(),
				this.player,
				this.mines, this.minePaths, this.asteroids,
				this.level1Bots, this.snakeBots, this.snakePaths,
				this.nemesisUfos, this.nemesisCharacters,
				this.reservedTargets, this.activeSnakes,
				levelWidth, levelHeight);
		// LevelBuilder receives the explosion colours and the snake bitmap after construction, so
		// this call must precede any level build.
		levelManager.setBitmaps(explodePinkBitmap, explodeBlueBitmap,
				explodeGreenBitmap, explodeOrangeBitmap, snakeBotBitmap);

		// Drawing is allowed from here; the tap handlers lower this flag again while they rebuild
		// level state.
		this.surfaceReady = true;
		this.levelStartTime = System.currentTimeMillis();
		// The pickup clock starts at the same instant as the level clock.
		this.lastPickupTime = this.levelStartTime;

		// get surface holder and register as callback
		this.surfaceHolder = this.getHolder();
		this.getHolder().addCallback(this);
		// create draw thread
		final SurfaceHolder localCopyOfHolder = this.getHolder();
		// This thread is created but not started here; surfaceCreated makes and starts a fresh one
		// each time a surface appears.
		this.renderThread = new RenderThread(localCopyOfHolder, this);
		// make this view focusable
		this.setFocusable(true);
	}

	/**
	 * Switches to world 3: sums the best scores of levels 21–30 into progressSum, sets bossPhase
	 * from it, replaces the background and sets the world's constants and orb positions. Runs
	 * under the holder lock because the shared background bitmap is recycled and replaced.
	 */
	private void loadWorld3() {
		synchronized (surfaceHolder) {
			Resources r = getContext().getResources();
			BitmapFactory.Options myOptions = new BitmapFactory.Options();
			myOptions.inPurgeable = true;
			this.worldIndex = 3;
			this.progressSum = 0;
			this.requiredProgress = 100000;
			for (int s = 20; s < 30; s++) {
				this.progressSum += this.levelScores[s];
			}
			// isProgressComplete may raise progressSum through its recount but never lowers it.
			this.bossPhase = this.isProgressComplete();

			// The old background is recycled before the new one is decoded, so its pixels are
			// released first; the static field is replaced, so every later draw uses the new
			// world.
			backgroundBitmap.recycle();
			backgroundBitmap = BitmapFactory.decodeResource(r,
					R.drawable.mines_lvl_03, myOptions);

			this.timeScaleA = 70.0;
			this.timeScaleB = 105.0;
			this.timeScaleC = -37.5;
			this.levelCapacity = 12;
			this.hudX1 = 650;
			this.hudY1 = 800;
			this.hudX2 = 650;
			this.hudY2 = 800;
			this.hudX3 = 84;
			this.hudY3 = 336;
			this.hudX4 = 84;
			this.hudY4 = 336;
		}
	}

	/**
	 * Same steps as loadWorld3 for world 2, counting the best scores of levels 11–20.
	 */
	private void loadWorld2() {
		synchronized (surfaceHolder) {
			Resources r = getContext().getResources();
			BitmapFactory.Options myOptions = new BitmapFactory.Options();
			myOptions.inPurgeable = true;
			this.worldIndex = 2;
			this.progressSum = 0;
			this.requiredProgress = 100000;
			for (int s = 10; s < 20; s++) {
				this.progressSum += this.levelScores[s];
			}
			this.bossPhase = this.isProgressComplete();

			backgroundBitmap.recycle();
			backgroundBitmap = BitmapFactory.decodeResource(r,
					R.drawable.mines_lvl_02, myOptions);

			this.timeScaleA = 30.0;
			this.timeScaleB = 45.0;
			this.timeScaleC = -18.0;
			this.levelCapacity = 11;

			this.hudX1 = 650;
			this.hudY1 = 800;
			this.hudX2 = 265;
			this.hudY2 = 68;
			this.hudX3 = 942;
			this.hudY3 = 16;
			this.hudX4 = 955;
			this.hudY4 = 1473;
		}
	}

	/**
	 * Same steps for world 1, counting levels 1–10; startLevel uses it when world 1 is chosen.
	 */
	private void loadWorld1() {
		synchronized (surfaceHolder) {
			Resources r = getContext().getResources();
			BitmapFactory.Options myOptions = new BitmapFactory.Options();
			myOptions.inPurgeable = true;
			this.worldIndex = 1;
			this.progressSum = 0;
			this.requiredProgress = 100000;
			for (int s = 0; s < 10; s++) {
				this.progressSum += this.levelScores[s];
			}
			this.bossPhase = this.isProgressComplete();

			backgroundBitmap.recycle();
			backgroundBitmap = BitmapFactory.decodeResource(r,
					R.drawable.mines_lvl_01, myOptions);

			this.timeScaleA = 20.0;
			this.timeScaleB = 30.0;
			this.timeScaleC = -15.0;
			this.levelCapacity = 10;

			this.hudX1 = 650;
			this.hudY1 = 800;
			this.hudX2 = 272;
			this.hudY2 = 122;
			this.hudX3 = 109;
			this.hudY3 = 1245;
			this.hudX4 = 1011;
			this.hudY4 = 1407;
		}
	}

	/**
	 * Used by setWorld(1): decodes the world 1 background only when another world is loaded, then
	 * scatters and activates the asteroids and resets bigUfo for the menu scenes. Unlike
	 * loadWorld1 it leaves progress and orb positions as they are.
	 */
	private void enterWorldOne() {
		if ((this.worldIndex == 1) && (backgroundBitmap != null))
			; // don't change anything
		else {
			this.worldIndex = 1;
			backgroundBitmap.recycle();
			Resources r = getContext().getResources();
			BitmapFactory.Options myOptions = new BitmapFactory.Options();
			myOptions.inPurgeable = true;
			backgroundBitmap = BitmapFactory.decodeResource(r,
					R.drawable.mines_lvl_01, myOptions);
		}

		// respawnAsteroids leaves them inactive, so the loop turns them back on with a slow 5–15
		// speed for the idle scene.
		this.respawnAsteroids();
		for (int a = 0; a < this.asteroids.length; a++) {
			this.asteroids[a].setActive(true);
			this.asteroids[a].setSpeed((float) (5 + Math.random() * 10));
		}

		this.bigUfo.reset();
	}

	/**
	 * Runs the timed pickup cycle: after pickupInterval (10 s) in stage 0 a pickup appears, after
	 * another interval in stage 1 an uncollected one vanishes, and in stage 2 the next spawn waits
	 * one interval after the collected weapon has been used up. Touching a pickup grants its
	 * weapon and pauses the cycle until onFling restarts it.
	 */
	private void updateAbilityState(long currentTime) {
		if (this.pickupCycleRunning && this.state.pickupsEnabled) {
			// Adds wall time since the last call; lastPickupTime is set when play starts, so the
			// first tick does not count menu time.
			this.pickupTimer += currentTime - this.lastPickupTime;
			if (this.pickupTimer > this.pickupInterval) {
				switch (this.state.pickupStage) {
				case 0:// spawn a pickup
					this.state.pickupStage = 1;
					// Trace of the spawn count: at 0 and 1 a comet pickup appears (count becomes
					// 1, then 2); at 2 the nuke appears and the count goes to 0 then 1, so comets
					// and nukes alternate from then on.
					if (this.pickupSpawnCount >= 2) {
						this.nukeSprite.setActive(true);
						this.nukeSprite.setAlpha(255);
						this.nukePath.setOrbit(levelWidth / 2, levelHeight / 2,
								50.0, 90.0, -30.0, false, 25.0);
						this.pickupSpawnCount = 0;
					} else {
						this.pickupSprite.setActive(true);
						this.pickupSprite.setAlpha(255);
						this.pickupPath.setOrbit(levelWidth / 2,
								levelHeight / 2, 50.0, 90.0, 30.0, false, 25.0);
					}
					this.pickupTimer = 0;
					this.pickupInterval = 10000;
					this.pickupSpawnCount++;
					break;
				case 1:// pickup expired
					this.state.pickupStage = 0;
					this.nukeSprite.setActive(false);
					this.pickupSprite.setActive(false);
					this.pickupTimer = 0;
					this.pickupInterval = 10000;
					break;
				case 2:// picked up weapon expired
					this.state.pickupStage = 0;
					this.state.weapon = 0;
					this.chargeThreshold = 333.0f;
					this.pickupTimer = 0;
					this.pickupInterval = 10000;
					break;
				default:
					break;
				}
			}
			// fade pickups out during the last quarter
			if (this.state.pickupStage == 1
					&& this.pickupTimer > (this.pickupInterval * 3) / 4) {
				// Linear fade over the last quarter: at 7500 of 10000 ms the alpha is 180 and at
				// 10000 ms it is 155, after which the stage 1 branch removes the pickup.
				int alpha = (int) (255 - ((float) this.pickupTimer / (float) this.pickupInterval) * 100);
				this.pickupSprite.setAlpha(alpha);
				this.nukeSprite.setAlpha(alpha);
			}
			// Recorded after the stage switch so the next call adds only the time since this one.
			this.lastPickupTime = currentTime;
			// Collecting the nuke gives weapon 1 with a 2000 ms charge; the cycle stops, so stage
			// 2 cannot time out until a fling sets pickupCycleRunning again.
			if (this.nukeSprite.collidesWith(this.player)) {
				this.state.pickupStage = 2;
				this.state.weapon = 1;
				this.nukeSprite.setActive(false);
				this.pickupCycleRunning = false;
				this.pickupTimer = 0;
				this.chargeThreshold = 2000.0f;
			}
			// Collecting the comet pickup gives weapon 2 with the normal 333 ms charge.
			if (this.pickupSprite.collidesWith(this.player)) {
				this.state.pickupStage = 2;
				this.state.weapon = 2;
				this.pickupSprite.setActive(false);
				this.pickupCycleRunning = false;
				this.pickupTimer = 0;
				this.chargeThreshold = 333.0f;
			}
		}
	}

	/**
	 * Must be called once before any GameView is constructed: decodes every shared static bitmap
	 * with purgeable options, wraps the combo and long-shot images in drawables, and sets the
	 * level size from the world 1 background.
	 */
	static void loadBitmaps(Resources r) {
		BitmapFactory.Options myOptions = new BitmapFactory.Options();
		// inPurgeable lets older Android releases drop the decoded pixels under memory pressure
		// and decode them again when drawn; newer releases ignore it.
		myOptions.inPurgeable = true;
		backgroundBitmap = BitmapFactory.decodeResource(r, R.drawable.mines_lvl_01,
				myOptions);
		hudTopBitmap = BitmapFactory.decodeResource(r, R.drawable.hud_top_new2,
				myOptions);
		hudBottomBitmap = BitmapFactory.decodeResource(r,
				R.drawable.hud_bottom_new, myOptions);
		comboFlashBitmap = BitmapFactory.decodeResource(r,
				R.drawable.combo_flash, myOptions);
		comboDrawable = new BitmapDrawable(r, comboFlashBitmap);
		comboDrawable.setBounds(0, 0, comboDrawable.getIntrinsicWidth(),
				comboDrawable.getIntrinsicHeight());
		longShotBitmap = BitmapFactory.decodeResource(r,
				R.drawable.long_shot, myOptions);
		longShotDrawable = new BitmapDrawable(r, longShotBitmap);
		longShotDrawable.setBounds(0, 0,
				longShotDrawable.getIntrinsicWidth(),
				longShotDrawable.getIntrinsicHeight());
		asteroidBitmap = BitmapFactory.decodeResource(r, R.drawable.asteroid,
				myOptions);
		ufoBulletBitmap = BitmapFactory.decodeResource(r, R.drawable.bullet_ufo,
				myOptions);
		// A second decode of the same bullet image, kept as its own bitmap for the player bullets
		// and the normal-weapon HUD icon.
		ufoBulletAltBitmap = BitmapFactory.decodeResource(r,
				R.drawable.bullet_ufo, myOptions);
		fuelCellAnimBitmap = BitmapFactory.decodeResource(r,
				R.drawable.fuel_cell_anim, myOptions);
		explodePinkBitmap = BitmapFactory.decodeResource(r,
				R.drawable.explode_pink, myOptions);
		explodeBlueBitmap = BitmapFactory.decodeResource(r,
				R.drawable.explode_blue, myOptions);
		explodeGreenBitmap = BitmapFactory.decodeResource(r,
				R.drawable.explode_green, myOptions);
		explodeOrangeBitmap = BitmapFactory.decodeResource(r,
				R.drawable.explode_orange, myOptions);
		fuelCellExplodeBitmap = BitmapFactory.decodeResource(r,
				R.drawable.fuel_cell_explode, myOptions);
		bulletHitBitmap = BitmapFactory.decodeResource(r, R.drawable.bullet_hit,
				myOptions);

		plasmaBombExplodeBitmap = BitmapFactory.decodeResource(r,
				R.drawable.plasma_bomb_explode, myOptions);
		shockwaveBitmap = BitmapFactory.decodeResource(r, R.drawable.shockwave,
				myOptions);
		explodeBlueAltBitmap = BitmapFactory.decodeResource(r,
				R.drawable.explode_blue, myOptions);
		plasmaBulletBitmap = BitmapFactory.decodeResource(r,
				R.drawable.plasma_bullet, myOptions);
		nukePickupBitmap = BitmapFactory.decodeResource(r,
				R.drawable.nuke_pickup, myOptions);
		nemesisBulletBitmap = BitmapFactory.decodeResource(r,
				R.drawable.bullet_nemesis, myOptions);
		cometDozerBitmap = BitmapFactory.decodeResource(r,
				R.drawable.comet_dozer_anim, myOptions);
		sniperBulletBitmap = BitmapFactory.decodeResource(r,
				R.drawable.sniper_bullet, myOptions);
		cometPickupBitmap = BitmapFactory.decodeResource(r,
				R.drawable.comet_pickup, myOptions);
		bulletShotBitmap = BitmapFactory.decodeResource(r,
				R.drawable.bullet_shot, myOptions);
		orbAnimBitmap = BitmapFactory.decodeResource(r, R.drawable.orb_anim,
				myOptions);
		orbAnimGreenBitmap = BitmapFactory.decodeResource(r,
				R.drawable.orb_anim_green, myOptions);
		rechargeBitmap = BitmapFactory.decodeResource(r, R.drawable.recharge,
				myOptions);
		enemyBulletBitmap = BitmapFactory.decodeResource(r,
				R.drawable.bullet_enemy01, myOptions);

		shrapnelOneBitmap = BitmapFactory.decodeResource(r,
				R.drawable.shrapnel_1, myOptions);
		shrapnelTwoBitmap = BitmapFactory.decodeResource(r,
				R.drawable.shrapnel_2, myOptions);
		sparkBitmap = BitmapFactory.decodeResource(r, R.drawable.spark_orange,
				myOptions);
		smokeCloudBitmap = BitmapFactory.decodeResource(r,
				R.drawable.smoke_cloud_01, myOptions);
		smokeTrailBitmap = BitmapFactory.decodeResource(r,
				R.drawable.smoke_trail_ufo, myOptions);
		smokeOrbBitmap = BitmapFactory.decodeResource(r, R.drawable.smoke_orb,
				myOptions);

		level1BotBitmap = BitmapFactory.decodeResource(r,
				R.drawable.level1_bot_med, myOptions);
		snakeBotBitmap = BitmapFactory.decodeResource(r, R.drawable.snake_bot,
				myOptions);
		snakeBotBlueBitmap = BitmapFactory.decodeResource(r,
				R.drawable.snake_bot_blue, myOptions);
		ufoFinalBitmap = BitmapFactory.decodeResource(r, R.drawable.ufo_final_med,
				myOptions);
		ziixbyUfoBitmap = BitmapFactory.decodeResource(r,
				R.drawable.ziixby_ufo_med, myOptions);
		ufoSpinNemesisBitmap = BitmapFactory.decodeResource(r,
				R.drawable.ufo_spin_nemesis, myOptions);
		nemesisCharacterBitmap = BitmapFactory.decodeResource(r,
				R.drawable.nemesis_character_med, myOptions);

		// Only this method and the constructor set the level size.
		levelWidth = backgroundBitmap.getWidth();
		levelHeight = backgroundBitmap.getHeight();
	}

	/**
	 * Draws the orb pair on the idle scenes. Outside the boss phase it draws them once where they
	 * are; in the boss phase it draws them at their own spot and at the world's second, third and
	 * fourth positions, then parks both at the first position, which is where the next frame's
	 * collision tests see them.
	 */
	private void drawPlayfield(Canvas canvas, long elapsed) {
		if (this.bossPhase == false) {
			// Level type 6 shows smallOrb fully lit whatever fuel has been delivered.
			if (this.levelType == 6)
				this.alertAlpha = 255;
			this.largeOrb.update(elapsed);
			this.largeOrb.setAlpha(this.hudAlpha);
			this.largeOrb.render(canvas, this.viewportRect);
			this.smallOrb.update(elapsed);
			this.smallOrb.setAlpha(this.alertAlpha);
			this.smallOrb.render(canvas, this.viewportRect);
			this.largeOrb.update(elapsed);
		} else {// clones
			this.largeOrb.setAlpha(this.hudAlpha);
			this.smallOrb.setAlpha(this.alertAlpha);
			this.largeOrb.update(elapsed);
			this.smallOrb.update(elapsed);

			this.largeOrb.render(canvas, this.viewportRect);
			this.smallOrb.render(canvas, this.viewportRect);

			this.largeOrb.setX(this.hudX2);
			this.largeOrb.setY(this.hudY2);
			this.largeOrb.render(canvas, this.viewportRect);
			this.smallOrb.setX(this.hudX2);
			this.smallOrb.setY(this.hudY2);
			this.smallOrb.render(canvas, this.viewportRect);

			this.largeOrb.setX(this.hudX3);
			this.largeOrb.setY(this.hudY3);
			this.largeOrb.render(canvas, this.viewportRect);
			this.smallOrb.setX(this.hudX3);
			this.smallOrb.setY(this.hudY3);
			this.smallOrb.render(canvas, this.viewportRect);

			this.largeOrb.setX(this.hudX4);
			this.largeOrb.setY(this.hudY4);
			this.largeOrb.render(canvas, this.viewportRect);
			this.smallOrb.setX(this.hudX4);
			this.smallOrb.setY(this.hudY4);
			this.smallOrb.render(canvas, this.viewportRect);

			this.largeOrb.setX(this.hudX1);
			this.largeOrb.setY(this.hudY1);
			this.smallOrb.setX(this.hudX1);
			this.smallOrb.setY(this.hudY1);
		}
	}

	/**
	 * Builds absolute level levelNo through LevelBuilder and copies its Stats: shot limit,
	 * targets, type, starting weapon, pickups, wave count and snake speed. Levels 11, 21 and 31
	 * also switch world; with progresslock they are refused until the previous world reaches its
	 * target. A number outside 1–40 queues the end screen and returns false.
	 */
	private boolean loadLevel(int levelNo, boolean progresslock) {
		Stats levelReturn;
		switch (levelNo) {
			case 1:
				levelReturn = this.levelManager.buildRadialLevel();
				break;
			case 2:
				levelReturn = this.levelManager.buildOrbitLevel();
				break;
			case 3:
				levelReturn = this.levelManager.buildScatterLevel();
				break;
			case 4:
				levelReturn = this.levelManager.buildSpinLevel();
				break;
			case 5:
				levelReturn = this.levelManager.buildGateLevel();
				break;
			case 6:
				levelReturn = this.levelManager.buildWaveLevel();
				break;
			case 7:
				levelReturn = this.levelManager.buildPinwheelLevel();
				break;
			case 8:
				levelReturn = this.levelManager.buildBurstRingLevel();
				break;
			case 9:
				levelReturn = this.levelManager.buildFinaleLevel();
				break;
			case 10:
				levelReturn = this.levelManager.buildSnakeRingLevel();
				break;
			case 11:
				// Checked against the world still loaded, the one being left; on refusal
				// levelNumber goes back to the level just played, so nextLevel's increment is
				// undone.
				if (progresslock) {// check progress
					if (this.isProgressComplete() == false) {
						this.levelNumber--;
						return false;
					}
					// loadWorld2 recounts progress for world 2, so bossPhase reflects the new
					// world from here.
					this.loadWorld2();// change background
					levelReturn = this.levelManager.buildTripleLevel();
					break;
				}
				this.loadWorld2();// change background
				levelReturn = this.levelManager.buildTripleLevel();
				break;
			case 12:
				levelReturn = this.levelManager.buildSpokeLevel();
				break;
			case 13:
				levelReturn = this.levelManager.buildStarLevel();
				break;
			case 14:
				levelReturn = this.levelManager.buildDualSpiralLevel();
				break;
			case 15:
				levelReturn = this.levelManager.buildComboLevel();
				break;
			case 16:
				levelReturn = this.levelManager.buildFanLevel();
				break;
			case 17:
				levelReturn = this.levelManager.buildArrowLevel();
				break;
			case 18:
				levelReturn = this.levelManager.buildMirrorLevel();
				break;
			case 19:
				levelReturn = this.levelManager.buildWindLevel();
				break;
			case 20:
				levelReturn = this.levelManager.buildSnakeSpiralLevel();
				break;
			case 21:
				if (progresslock) {
					if (this.isProgressComplete() == false) {
						this.levelNumber--;
						return false;
					}
					this.loadWorld3();// change background
					levelReturn = this.levelManager.buildHaloLevel();
					break;
				}
				this.loadWorld3();// change background
				levelReturn = this.levelManager.buildHaloLevel();
				break;
			case 22:
				levelReturn = this.levelManager.buildPetalLevel();
				break;
			case 23:
				levelReturn = this.levelManager.buildBloomLevel();
				break;
			case 24:
				levelReturn = this.levelManager.buildSwirlLevel();
				break;
			case 25:
				levelReturn = this.levelManager.buildLatticeLevel();
				break;
			case 26:
				levelReturn = this.levelManager.buildSpiralFanLevel();
				break;
			case 27:
				levelReturn = this.levelManager.buildSpiralLevel();
				break;
			case 28:
				levelReturn = this.levelManager.buildTargetLevel();
				break;
			case 29:
				levelReturn = this.levelManager.buildBossLevel();
				break;
			case 30:
				levelReturn = this.levelManager.buildSnakeLevel();
				break;
			case 31:
				if (progresslock) {
					if (this.isProgressComplete() == false) {
						this.levelNumber--;
						return false;
					}
					this.loadWorld4();// change background
					levelReturn = this.levelManager.buildSunburstLevel();
					break;
				}
				this.loadWorld4();// change background
				levelReturn = this.levelManager.buildSunburstLevel();
				break;
			case 32:
				levelReturn = this.levelManager.buildTwinRingLevel();
				break;
			case 33:
				levelReturn = this.levelManager.buildFourArmLevel();
				break;
			case 34:
				levelReturn = this.levelManager.buildDoubleRingLevel();
				break;
			case 35:
				levelReturn = this.levelManager.buildPulseLevel();
				break;
			case 36:
				levelReturn = this.levelManager.buildFourCornerLevel();
				break;
			case 37:
				levelReturn = this.levelManager.buildBurstLevel();
				break;
			case 38:
				levelReturn = this.levelManager.buildCrossLevel();
				break;
			case 39:
				levelReturn = this.levelManager.buildSnakeChainLevel();
				break;
			case 40:
				levelReturn = this.levelManager.buildSparseLevel();
				break;
			// Reached after level 40 or for an index outside 1–40; the end screen is queued and
			// nothing is built.
			default:
				this.showLoseScreen();
				return false;
		}

		// If the builder returns null, the previous level's values stay in place.
		if (levelReturn != null) {
			this.shotLimit = levelReturn.shotLimit;
			this.targetsLeft = levelReturn.targets;
			this.levelType = levelReturn.levelType;
			this.state.weapon = levelReturn.weapon;
			this.state.pickupsEnabled = levelReturn.pickupsEnabled;
			this.waveTotal = levelReturn.waveTotal;
			this.speedScale = levelReturn.speedScale;
		}

		// The best score before this attempt, kept so update can tell whether a new record was
		// set.
		this.startScore = this.levelScores[this.levelNumber - 1];
		this.newRecordFlag = false;
		this.outcome = 0;

		this.levelLabel = "" + levelNo;
		this.highScoreLabel = "" + this.levelScores[this.levelNumber - 1];
		// Weapon 1 starts at the 2000 ms bomb charge and every other weapon at 333 ms.
		switch (this.state.weapon) {
			case 1:
				this.chargeThreshold = 2000.0f;// special shot charge duration
				break;
			default:
				this.chargeThreshold = 333.0f;
				break;
		}

		return true;
	}

	/**
	 * Starts the next pooled fuel cell on an orbit about the level centre whose radius and
	 * starting angle are (x, y) in polar form around that centre. Example: a blast 300 units
	 * straight right of centre gives radius 300 and atan2(0, -300)+π = 2π, i.e. 360°, pointing
	 * right.
	 */
	private void spawnBlastAt(int x, int y) {
		// launch a fuel cell from the level centre towards the blast
		this.fuelCellPaths[this.fuelCellIndex].setOrbit(levelWidth / 2,
				levelHeight / 2, Math.hypot(levelWidth / 2 - x, levelHeight / 2
						- y), (Math.atan2(levelHeight / 2 - y, levelWidth / 2
						- x) + Math.PI)
						* (180 / Math.PI), 160.0, true, -80.0);
		// make active
		this.fuelCells[this.fuelCellIndex].setActive(true);
		// The index wraps, so with more than 100 cells in flight the oldest is reused.
		this.fuelCellIndex++;
		// loop
		if (this.fuelCellIndex >= this.fuelCells.length)// pool
													// limit
			this.fuelCellIndex = 0;

	}

	/**
	 * Adds wall time to chargeTime up to the current threshold; onFling zeroes it after each
	 * fling. For weapon 1 the threshold is 1600 ms while the bomb's explosion plays and 333 ms
	 * otherwise, replacing on every tick the value set by loadLevel or the nuke pickup. Example:
	 * at 333 ms and 50 ms ticks the bar fills in seven ticks.
	 */
	private void updateFireCharge(long currentTime) {
		if (this.state.weapon == 1) {// special shot
			if (this.plasmaSprite.isAnimating()) {
				this.chargeThreshold = 1600.0f;
			} else {
				this.chargeThreshold = 333.0f;
			}
		}
		// The clamp below bounds any large gap, such as the first tick after a menu, to one full
		// charge.
		this.chargeTime += currentTime - this.lastChargeTime;
		if (this.chargeTime > this.chargeThreshold)
			this.chargeTime = (long) this.chargeThreshold;
		this.lastChargeTime = currentTime;
	}

	/**
	 * Creates every sprite and trajectory once, sized to the level. Order matters:
	 * loadTargetBitmaps runs before the mines that use its bitmap, the shot pools exist before the
	 * ships that take them, and the player exists before the trajectories that chase it. Most
	 * sprites start inactive; bigUfo, the saucers and the HUD icons start active.
	 */
	private void initLevelObjects(Resources r) {
		// asteroids
		for (int i = 0; i < this.asteroids.length; i++) {
			this.asteroids[i] = new Sprite(r, ufoBulletBitmap, true, false);

			// A value from [-70, 70) is pushed out of (-15, 15): 5 becomes 15, -3 becomes -15, 40
			// stays 40, so no asteroid gets a near-zero third argument for its animation.
			int offset = (int) (Math.random() * 140) - 70;
			if (offset >= 0 && offset < 15) {
				offset = 15;
			}
			if (offset > -15 && offset < 0) {
				offset = -15;
			}
			// Scale 0.5–1.1; the asteroid's explosion sheet is drawn at twice that scale.
			double asteroidScale = 0.5 + (Math.random() * 0.6);
			this.asteroids[i].setAnimation(asteroidBitmap, 36, offset);
			this.asteroids[i].setScale(asteroidScale);
			this.asteroids[i].setArea(new RectF(0, 0, this.asteroids[i]
					.getWidth(), this.asteroids[i].getHeight()));
			this.asteroids[i].setHitCircle(this.asteroids[i].getWidth() / 2f,
					this.asteroids[i].getHeight() / 2f, this.asteroids[i].getWidth() / 2f);
			this.asteroids[i].setFrameSheet(explodeOrangeBitmap, 36,
					26, asteroidScale * 2);
			this.asteroids[i].setAreaSize(levelWidth, levelHeight);
			this.asteroids[i].setSpeed((float) (5 + Math.random() * 10));
			this.asteroids[i].setActive(false);
		}

		// big ufo
		this.bigUfo = new Sprite(r, ufoFinalBitmap, true, false);
		this.bigUfo.setAreaSize(levelWidth, levelHeight);
		this.bigUfo.setAnimation(ufoFinalBitmap, 36, 20);
		this.bigUfo.boost();
		this.bigUfo.setArea(new RectF(3, 3, this.bigUfo.getWidth()
				- 3, this.bigUfo.getHeight() - 3));
		this.bigUfo.setHitCircle(
				this.bigUfo.getWidth() / 2f,
				this.bigUfo.getHeight() / 2f,
				this.bigUfo.getWidth() / 2f - 10f);
		// Centres bigUfo; its path starts toward (1000, 1000) and then visits 14 random points
		// kept 50 units inside each edge.
		this.bigUfo.setPosition(levelWidth / 2
				- this.bigUfo.getWidth() / 2, levelHeight / 2
				- this.bigUfo.getHeight() / 2);
		this.bigUfo.setMaxHealth(4);
		this.bigUfo.setActive(true);
		this.bigUfo.refillStock();
		this.bigUfo.setUnbounded(true);
		this.bigUfo.setSpeed(30.0f);
		this.mainPath = new Trajectory(this.bigUfo);
		// Fifteen waypoints for the idle flight: a fixed first point, then random points at least
		// 50 units from every edge.
		PointF[] bigUfoPoints = new PointF[15];
		bigUfoPoints[0] = new PointF(1000, 1000);
		for (int i = 1; i < 15; i++) {
			bigUfoPoints[i] = new PointF((float) Math.random() * (levelWidth - 100) + 50.0f,
					(float) Math.random() * (levelHeight - 100) + 50.0f);
		}
		this.mainPath.setWaypoints(bigUfoPoints);

		// Decodes mineGlowBitmap, which the mine loop below needs.
		this.loadTargetBitmaps();

		// targets
		for (int i = 0; i < this.mines.length; i++) {
			this.mines[i] = new Sprite(r, mineGlowBitmap, true, false);
			// Same nudging as the asteroids with a wider dead zone: values from [-40, 40) are kept
			// at least 25 away from zero.
			int offset = (int) (Math.random() * 80) - 40;
			if (offset >= 0 && offset < 25) {
				offset = 25;
			}
			if (offset > -25 && offset < 0) {
				offset = -25;
			}
			// Explosion scale 0.85–1.475 (a 0.25 spread times 2.5); randomPulse is 0.9–1.4 times
			// 26, truncated to 23–36.
			double mineScale = 0.85 + (Math.random() * 0.25) * 2.5;
			int randomPulse = (int) ((0.9 + Math.random() * 0.5) * 26);

			// Only the explosion colour differs by index modulo 3: pink, green, blue in turn.
			if (i % 3 == 0) {
				this.mines[i].setAnimation(mineGlowBitmap, 36, offset);
				this.mines[i].setScale(1.0);
				this.mines[i].setFrameSheet(explodePinkBitmap, 36,
						randomPulse, mineScale);
			} else if (i % 3 == 1) {
				this.mines[i].setAnimation(mineGlowBitmap, 36, offset);
				this.mines[i].setScale(1.0);
				this.mines[i].setFrameSheet(explodeGreenBitmap, 36,
						randomPulse, mineScale);
			} else {
				this.mines[i].setAnimation(mineGlowBitmap, 36, offset);
				this.mines[i].setScale(1.0);
				this.mines[i].setFrameSheet(explodeBlueBitmap, 36,
						randomPulse, mineScale);
			}

			// Collision area inset by 3 on each side, and a hit circle 3 smaller than half the
			// width.
			this.mines[i].setArea(new RectF(3, 3,
					this.mines[i].getWidth() - 3,
					this.mines[i].getHeight() - 3));
			this.mines[i].setHitCircle(this.mines[i].getWidth() / 2f,
					this.mines[i].getHeight() / 2f,
					this.mines[i].getWidth() / 2f - 3f);
			this.mines[i].setAreaSize(levelWidth, levelHeight);
			this.mines[i].setActive(false);
			this.mines[i].setFlags(true, false);
			this.minePaths[i] = new Trajectory(this.mines[i]);
		}

		// fuel cells
		for (int i = 0; i < this.fuelCells.length; i++) {
			this.fuelCells[i] = new Sprite(r, fuelCellAnimBitmap, true, false);
			int offset = (int) (Math.random() * 80) - 40;
			if (offset >= 0 && offset < 25) {
				offset = 25;
			}
			if (offset > -25 && offset < 0) {
				offset = -25;
			}
			this.fuelCells[i].setAnimation(fuelCellAnimBitmap, 18, offset);
			this.fuelCells[i].setScale(1.0);
			this.fuelCells[i].setFrameSheet(fuelCellExplodeBitmap, 18, 18, 2.1);
			this.fuelCells[i].setHitCircle(this.fuelCells[i].getWidth() / 2f,
					this.fuelCells[i].getHeight() / 2f, this.fuelCells[i].getWidth()
							/ 2f - 3f);
			this.fuelCells[i].setAreaSize(levelWidth, levelHeight);
			this.fuelCells[i].setActive(false);
			this.fuelCells[i].setFlags(true, false);
			this.fuelCellPaths[i] = new Trajectory(this.fuelCells[i]);
		}

		// player shots
		for (int i = 0; i < this.plasmaShots.length; i++) {
			// Normal bullets fly at 400 with health 1; that health is the combo counter that grows
			// as one bullet passes through mines.
			this.plasmaShots[i] = new Sprite(true);
			this.plasmaShots[i].setAnimation(ufoBulletAltBitmap, 36, 18);
			this.plasmaShots[i].setFrameSheet(bulletHitBitmap, 18, 18, 2.0);
			this.plasmaShots[i].setBounds(0, 0, this.plasmaShots[i].getIntrinsicWidth(),
					this.plasmaShots[i].getIntrinsicHeight());
			this.plasmaShots[i].setHitCircle(this.plasmaShots[i].getHeight() / 2f,
					this.plasmaShots[i].getHeight() / 2f, this.plasmaShots[i].getHeight() / 2f - 4f);
			this.plasmaShots[i].setAreaSize(levelWidth, levelHeight);
			this.plasmaShots[i].setSpeed(400.0f);
			this.plasmaShots[i].setMaxHealth(1);
			this.plasmaShots[i].setActive(false);
			this.plasmaShots[i].setUnbounded(true);
			this.plasmaShots[i].initParticles(0, 255, 0, 5.0f, 5, 750);
		}

		// nemesis shots
		for (int i = 0; i < this.enemyShots.length; i++) {
			// Nemesis bullets, also at 400, each later handed to one ship by the nemesis loop
			// below.
			this.enemyShots[i] = new Sprite(r, enemyBulletBitmap, true, true);
			this.enemyShots[i].setAnimation(nemesisBulletBitmap, 36, 18);
			this.enemyShots[i].setBounds(0, 0, this.enemyShots[i].getIntrinsicWidth(),
					this.enemyShots[i].getIntrinsicHeight());
			this.enemyShots[i].setHitCircle(this.enemyShots[i].getHeight() / 2f,
					this.enemyShots[i].getHeight() / 2f, this.enemyShots[i].getHeight() / 2f - 4f);
			this.enemyShots[i].setAreaSize(levelWidth, levelHeight);
			this.enemyShots[i].setSpeed(400.0f);
			this.enemyShots[i].setActive(false);
			this.enemyShots[i].setUnbounded(true);
			this.enemyShots[i].initParticles(255, 0, 25, 5.0f, 7, 500);
		}

		// plasma bomb
		this.plasmaSprite = new Sprite(r, ufoBulletBitmap, true, false);
		// The bomb flies at 220; on detonation it plays its explosion sheet at 3× scale together
		// with the shockwave image.
		this.plasmaSprite.setAnimation(plasmaBulletBitmap, 18, 18);
		this.plasmaSprite.setBounds(0, 0, this.plasmaSprite.getWidth(),
				this.plasmaSprite.getHeight());
		this.plasmaSprite.setAreaSize(levelWidth, levelHeight);
		this.plasmaSprite.setFrameSheet(plasmaBombExplodeBitmap, 18, 12, 3.0);
		this.plasmaSprite.setShockwave(shockwaveBitmap);
		this.plasmaSprite.setAreaSize(levelWidth, levelHeight);
		this.plasmaSprite.setSpeed(220.0f);
		this.plasmaSprite.setActive(false);
		this.plasmaSprite.initParticles(255, 0, 0, 15.0f, 15, 500);

		// nuke pickup
		this.nukeSprite = new Sprite(r, ufoBulletBitmap, true, false);
		// Parked at (720, 1000) and inactive until updateAbilityState switches it on; its orbit
		// differs from the comet pickup's only in the sign of the fifth argument.
		this.nukeSprite.setAnimation(nukePickupBitmap, 18, 18);
		this.nukeSprite.setBounds(0, 0, this.nukeSprite.getIntrinsicWidth(),
				this.nukeSprite.getIntrinsicHeight());
		this.nukeSprite.setAreaSize(levelWidth, levelHeight);
		this.nukeSprite.setHitCircle(this.nukeSprite.getWidth() / 2f,
				this.nukeSprite.getHeight() / 2f, this.nukeSprite.getWidth() / 2f - 3f);
		this.nukeSprite.setPosition(720.0, 1000.0);
		this.nukeSprite.setSpeed(0.0f);
		this.nukeSprite.setActive(false);
		this.nukeSprite.setFlags(true, false);
		this.nukePath = new Trajectory(this.nukeSprite);
		this.nukePath.setOrbit(levelWidth / 2, levelHeight / 2, 50.0, 90.0,
				-30.0, false, 25.0);

		// hud icon for the plasma weapon
		this.plasmaSpriteAlt = new Sprite(r, ufoBulletBitmap, true, false);
		// HUD icon for weapon 1; its bounds take the nuke sprite's size before the plasma
		// animation and 0.7 scale are applied.
		this.plasmaSpriteAlt.setBounds(0, 0, this.nukeSprite.getIntrinsicWidth(),
				this.nukeSprite.getIntrinsicHeight());
		this.plasmaSpriteAlt.setAnimation(plasmaBulletBitmap, 18, 18);
		this.plasmaSpriteAlt.setScale(0.7);
		this.plasmaSpriteAlt.setAreaSize(levelWidth, levelHeight);
		this.plasmaSpriteAlt.setPosition(720.0, 1000.0);
		this.plasmaSpriteAlt.setSpeed(0.0f);
		this.plasmaSpriteAlt.setActive(true);

		// comet dozer shots
		for (int i = 0; i < this.plasmaBlasts.length; i++) {
			// Comet dozer shots: health 1 is their combo counter, and onFling resets their speed
			// on each launch from the fling speed.
			this.plasmaBlasts[i] = new Sprite(r, cometDozerBitmap, true, false);
			this.plasmaBlasts[i].setAnimation(cometDozerBitmap, 36, 36);
			this.plasmaBlasts[i].setBounds(0, 0,
					this.plasmaBlasts[i].getIntrinsicWidth(),
					this.plasmaBlasts[i].getIntrinsicHeight());
			this.plasmaBlasts[i].setAreaSize(levelWidth, levelHeight);
			this.plasmaBlasts[i].setHitCircle(this.plasmaBlasts[i].getWidth()
					/ 2f, this.plasmaBlasts[i].getHeight() / 2f,
					this.plasmaBlasts[i].getHeight() / 2f - 1f);
			this.plasmaBlasts[i].setAreaSize(levelWidth, levelHeight);
			this.plasmaBlasts[i].setSpeed(250.0f);
			this.plasmaBlasts[i].setMaxHealth(1);
			this.plasmaBlasts[i].setActive(false);
			this.plasmaBlasts[i].setUnbounded(true);
			this.plasmaBlasts[i].initParticles(0, 255, 255, 18.0f, 25, 1500);
		}

		// sniper shots
		for (int i = 0; i < this.sniperBullets.length; i++) {
			// Sniper rounds at 800, the fastest shot, used three in turn.
			this.sniperBullets[i] = new Sprite(r, sniperBulletBitmap, true, false);
			this.sniperBullets[i].setBounds(0, 0,
					this.sniperBullets[i].getIntrinsicWidth(),
					this.sniperBullets[i].getIntrinsicHeight());
			this.sniperBullets[i].setHitCircle(this.sniperBullets[i].getHeight() / 2f,
					this.sniperBullets[i].getHeight() / 2f,
					this.sniperBullets[i].getHeight() / 2f - 4f);
			this.sniperBullets[i].setAreaSize(levelWidth, levelHeight);
			this.sniperBullets[i].setSpeed(800.0f);
			this.sniperBullets[i].setActive(false);
			this.sniperBullets[i].setUnbounded(true);
			this.sniperBullets[i].initParticles(0, 0, 255, 10.0f, 11, 300);
		}

		// burst shots
		for (int i = 0; i < this.cometBullets.length; i++) {
			// Five burst shots launched together by burst in onFling; an asteroid hit cancels all
			// five.
			this.cometBullets[i] = new Sprite(r, bulletShotBitmap, true, false);
			this.cometBullets[i].setBounds(0, 0,
					this.cometBullets[i].getIntrinsicWidth(),
					this.cometBullets[i].getIntrinsicHeight());
			this.cometBullets[i].setHitCircle(this.cometBullets[i].getHeight() / 2f,
					this.cometBullets[i].getHeight() / 2f,
					this.cometBullets[i].getHeight() / 2f - 4f);
			this.cometBullets[i].setAreaSize(levelWidth, levelHeight);
			this.cometBullets[i].setSpeed(400.0f);
			this.cometBullets[i].setActive(false);
			this.cometBullets[i].setUnbounded(true);
			this.cometBullets[i].initParticles(200, 55, 55, 10.0f, 11, 300);
		}

		// comet pickup
		this.pickupSprite = new Sprite(r, cometPickupBitmap, true, false);
		this.pickupSprite.setAnimation(cometPickupBitmap, 18, 18);
		this.pickupSprite.setBounds(0, 0, this.pickupSprite.getIntrinsicWidth(),
				this.pickupSprite.getIntrinsicHeight());
		this.pickupSprite.setAreaSize(levelWidth, levelHeight);
		this.pickupSprite.setHitCircle(this.pickupSprite.getWidth() / 2f,
				this.pickupSprite.getHeight() / 2f, this.pickupSprite.getWidth() / 2f - 2f);
		this.pickupSprite.setPosition(720.0, 1000.0);
		this.pickupSprite.setSpeed(0.0f);
		this.pickupSprite.setActive(false);
		this.pickupSprite.setFlags(true, false);
		this.pickupPath = new Trajectory(this.pickupSprite);
		this.pickupPath.setOrbit(levelWidth / 2, levelHeight / 2, 50.0, 90.0,
				30.0, false, 25.0);

		// hud icon for the comet weapon
		this.cometSprite = new Sprite(r, cometDozerBitmap, true, false);
		this.cometSprite.setBounds(0, 0, this.cometSprite.getIntrinsicWidth(),
				this.cometSprite.getIntrinsicHeight());
		this.cometSprite.setAnimation(cometDozerBitmap, 36, 36);
		this.cometSprite.setScale(0.75);
		this.cometSprite.setAreaSize(levelWidth, levelHeight);
		this.cometSprite.setPosition(720.0, 1000.0);
		this.cometSprite.setSpeed(0.0f);
		this.cometSprite.setActive(true);

		// hud icon for the normal weapon
		this.ufoBulletSprite = new Sprite(r, ufoBulletAltBitmap, true, false);
		this.ufoBulletSprite.setBounds(0, 0, this.ufoBulletSprite.getIntrinsicWidth(),
				this.ufoBulletSprite.getIntrinsicHeight());
		this.ufoBulletSprite.setAnimation(ufoBulletAltBitmap, 36, 18);
		this.ufoBulletSprite.setAreaSize(levelWidth, levelHeight);
		this.ufoBulletSprite.setPosition(720.0, 1000.0);
		this.ufoBulletSprite.setSpeed(0.0f);
		this.ufoBulletSprite.setActive(true);

		// player
		this.player = new Sprite(r, ufoFinalBitmap, false, false);
		// Built after the bullet pool it is given and before the enemy trajectories that target
		// it; inactive until the start tap calls reset.
		this.player.setAreaSize(levelWidth, levelHeight);
		this.player.setAnimation(ufoFinalBitmap, 36, 20);
		this.player.boost();
		this.player.setFrameSheet(explodeOrangeBitmap, 36, 26, 2.0);
		this.player.setArea(new RectF(3, 3, this.player.getWidth() - 3,
				this.player.getHeight() - 3));
		this.player.setHitCircle(this.player.getWidth() / 2f,
				this.player.getHeight() / 2f, this.player.getWidth() / 2f - 10f);
		this.player.setPosition(levelWidth / 2 - this.player.getWidth() / 2,
				levelHeight / 2 - this.player.getHeight() / 2);
		this.player.setBullets(this.plasmaShots);
		// Four health; the HUD bar shows health/4 of its 65-pixel width.
		this.player.setMaxHealth(4);
		this.player.setActive(false);
		this.player.refillStock();

		// shadow
		this.shipShadow = new Sprite(r, ufoSpinNemesisBitmap, false, false);
		this.shipShadow.setAreaSize(levelWidth, levelHeight);
		this.shipShadow.setTileStrip(ziixbyUfoBitmap);
		this.shipShadow.setActive(false);
		this.shipShadow.setPosition(levelWidth / 2 - this.player.getWidth() / 2,
				levelHeight / 2 - this.player.getHeight() / 2);

		// nemesis ufos
		int shotIndex = 0;
		// Each of the ten ships takes the next two of the twenty enemyShots, so the pool is split
		// exactly.
		for (int i = 0; i < this.nemesisUfos.length; i++) {
			this.nemesisUfos[i] = new Sprite(r, ufoSpinNemesisBitmap, true, false);
			this.nemesisUfos[i].setAreaSize(levelWidth, levelHeight);
			this.nemesisUfos[i].setAnimation(ufoSpinNemesisBitmap, 36, 20);
			this.nemesisUfos[i].boost();
			this.nemesisUfos[i].setFrameSheet(explodeOrangeBitmap, 36, 26, 2.0);
			this.nemesisUfos[i].setArea(new RectF(3, 3, this.nemesisUfos[i].getWidth() - 3,
					this.nemesisUfos[i].getHeight() - 3));
			this.nemesisUfos[i].setHitCircle(this.nemesisUfos[i].getWidth() / 2f,
					this.nemesisUfos[i].getHeight() / 2f,
					this.nemesisUfos[i].getWidth() / 2f - 5f);
			// The angle goes into cos and sin as radians; x and y each draw their own 700–1200
			// distance along it, so ships start 700–1200 from the centre but not on a single
			// circle.
			double angle = Math.random() * 359.0;
			double x = levelWidth / 2 + (700.0 + Math.random() * 500.0) * Math.cos(angle);
			double centreY = levelHeight / 2;
			double radius = 700.0 + Math.random() * 500.0;
			double y = Math.sin(angle) * radius + centreY;
			this.nemesisUfos[i].setPosition(x, y);
			Sprite[] shots = new Sprite[2];
			for (int s = 0; s < 2; s++) {
				shots[s] = this.enemyShots[shotIndex];
				shotIndex++;
			}
			this.nemesisUfos[i].setBullets(shots);
			this.nemesisUfos[i].setMaxHealth(4);
			this.nemesisUfos[i].refillStock();
			this.nemesisUfos[i].setSpawning(true);
			this.nemesisUfos[i].setActive(false);
			this.nemesisUfos[i].setUnbounded(true);
			this.nemesisUfos[i].setSpeed(150.0f);
			this.nemesisPaths[i] = new Trajectory(this.nemesisUfos[i]);
			this.nemesisPaths[i].setTarget(this.player, 400.0f);
			PointF[] points = new PointF[15];
			points[0] = new PointF(1000, 1000);
			for (int p = 1; p < 15; p++) {
				points[p] = new PointF((float) Math.random() * (levelWidth - 100) + 50.0f,
						(float) Math.random() * (levelHeight - 100) + 50.0f);
			}
			this.nemesisPaths[i].setWaypoints(points);
			// Character sprite moved onto its ship each frame in drawFrame and steered away from
			// the player in update; cleared whenever its ship is destroyed.
			this.nemesisCharacters[i] = new Sprite(r, ufoSpinNemesisBitmap, false, false);
			this.nemesisCharacters[i].setAreaSize(levelWidth, levelHeight);
			this.nemesisCharacters[i].setTileStrip(nemesisCharacterBitmap);
			this.nemesisCharacters[i].setActive(false);
			this.nemesisCharacters[i].setUnbounded(true);
			this.nemesisCharacters[i].setPosition(
					levelWidth / 2 - this.nemesisCharacters[i].getWidth() / 2,
					levelHeight / 2 - this.nemesisCharacters[i].getHeight() / 2);
		}

		// saucers
		for (int i = 0; i < this.saucerUfos.length; i++) {
			// Saucers spawn 300–400 from the centre at speed 75 and wander their random waypoints
			// on the world-complete screen.
			this.saucerUfos[i] = new Sprite(r, ufoFinalBitmap, true, false);
			this.saucerUfos[i].setAreaSize(levelWidth, levelHeight);
			this.saucerUfos[i].setAnimation(ufoFinalBitmap, 36, 20);
			this.saucerUfos[i].boost();
			this.saucerUfos[i].setFrameSheet(explodeOrangeBitmap, 36, 26, 2.0);
			this.saucerUfos[i].setArea(new RectF(3, 3, this.saucerUfos[i].getWidth() - 3,
					this.saucerUfos[i].getHeight() - 3));
			this.saucerUfos[i].setHitCircle(this.saucerUfos[i].getWidth() / 2f,
					this.saucerUfos[i].getHeight() / 2f,
					this.saucerUfos[i].getWidth() / 2f - 5f);
			double angle = Math.random() * 359.0;
			double x = levelWidth / 2 + (300.0 + Math.random() * 100.0) * Math.cos(angle);
			double centreY = levelHeight / 2;
			double radius = 300.0 + Math.random() * 100.0;
			double y = Math.sin(angle) * radius + centreY;
			this.saucerUfos[i].setPosition(x, y);
			this.saucerUfos[i].setMaxHealth(4);
			this.saucerUfos[i].refillStock();
			this.saucerUfos[i].setActive(true);
			this.saucerUfos[i].setUnbounded(true);
			this.saucerUfos[i].setSpeed(75.0f);
			this.saucerPaths[i] = new Trajectory(this.saucerUfos[i]);
			PointF[] points = new PointF[15];
			points[0] = new PointF(1000, 1000);
			for (int p = 1; p < 15; p++) {
				points[p] = new PointF((float) Math.random() * (levelWidth - 100) + 50.0f,
						(float) Math.random() * (levelHeight - 100) + 50.0f);
			}
			this.saucerPaths[i].setWaypoints(points);
			this.saucerCharacters[i] = new Sprite(r, ziixbyUfoBitmap, false, false);
			this.saucerCharacters[i].setAreaSize(levelWidth, levelHeight);
			this.saucerCharacters[i].setTileStrip(ziixbyUfoBitmap);
			this.saucerCharacters[i].setActive(true);
			this.saucerCharacters[i].setUnbounded(true);
			this.saucerCharacters[i].setPosition(
					levelWidth / 2 - this.saucerCharacters[i].getWidth() / 2,
					levelHeight / 2 - this.saucerCharacters[i].getHeight() / 2);
		}

		// orbs
		this.largeOrb = new Sprite(r, orbAnimBitmap, false, false);
		// Both orbs start 100 up and left of the level centre, where collisions and healing find
		// them until the boss-phase drawing parks them elsewhere.
		this.largeOrb.setAnimation(orbAnimBitmap, 36, 36);
		this.largeOrb.setScale(2.0);
		this.largeOrb.setHitCircle(this.largeOrb.getWidth() / 2f,
				this.largeOrb.getHeight() / 2f, this.largeOrb.getWidth() / 2f - 15f);
		this.largeOrb.setAreaSize(levelWidth, levelHeight);
		this.largeOrb.setPosition(levelWidth / 2 - 100, levelHeight / 2 - 100);
		this.largeOrb.setFrameSheet(explodeBlueAltBitmap, 36, 12, 3.0);
		this.smallOrb = new Sprite(r, orbAnimGreenBitmap, false, false);
		this.smallOrb.setAnimation(orbAnimGreenBitmap, 18, 18);
		this.smallOrb.setScale(2.0);
		this.smallOrb.setHitCircle(this.smallOrb.getWidth() / 2f,
				this.smallOrb.getHeight() / 2f, this.smallOrb.getWidth() / 2f - 10f);
		this.smallOrb.setAreaSize(levelWidth, levelHeight);
		this.smallOrb.setPosition(levelWidth / 2 - 100, levelHeight / 2 - 100);
		// Drawn centred on level type 7 only.
		this.rechargeSprite = new Sprite(false);
		this.rechargeSprite.setAnimation(rechargeBitmap, 18, 18);
		this.rechargeSprite.setScale(1.0);
		this.rechargeSprite.setHitCircle(this.rechargeSprite.getWidth() / 2f,
				this.rechargeSprite.getHeight() / 2f, this.rechargeSprite.getWidth() / 2f - 10f);
		this.rechargeSprite.setAreaSize(levelWidth, levelHeight);
		this.rechargeSprite.setPosition(
				levelWidth / 2 - this.rechargeSprite.getWidth() / 2,
				levelHeight / 2 - this.rechargeSprite.getHeight() / 2);
		this.smokeEmitter = new SmokeEmitter(smokeOrbBitmap, levelWidth / 2 - 150,
				levelHeight / 2 - 100);

		// level bot shots
		for (int i = 0; i < this.miniShots.length; i++) {
			// Bot bullets at speed 300, each owned by one of the two level bots.
			this.miniShots[i] = new Sprite(r, enemyBulletBitmap, true, true);
			this.miniShots[i].setBounds(0, 0, this.miniShots[i].getIntrinsicWidth(),
					this.miniShots[i].getIntrinsicHeight());
			this.miniShots[i].setArea(new RectF(0, 0, this.miniShots[i].getWidth(),
					this.miniShots[i].getHeight()));
			this.miniShots[i].setHitCircle(this.miniShots[i].getHeight() / 2f,
					this.miniShots[i].getHeight() / 2f, this.miniShots[i].getHeight() / 2f - 4f);
			this.miniShots[i].setAreaSize(levelWidth, levelHeight);
			this.miniShots[i].setSpeed(300.0f);
			this.miniShots[i].setActive(false);
			this.miniShots[i].setUnbounded(true);
		}

		// shrapnel
		for (int i = 0; i < this.sparkParticles.length; i++) {
			// Even slots get the first shrapnel image and odd slots the second; speed 75–325, a
			// random heading and scale 0.3–1.0 vary each piece.
			if (i % 2 == 0) {
				this.sparkParticles[i] = new Sprite(r, shrapnelOneBitmap, true, false);
			} else {
				this.sparkParticles[i] = new Sprite(r, shrapnelTwoBitmap, true, false);
			}
			this.sparkParticles[i].setBounds(0, 0, this.sparkParticles[i].getWidth(),
					this.sparkParticles[i].getHeight());
			this.sparkParticles[i].setArea(new RectF(0, 0, this.sparkParticles[i].getWidth(),
					this.sparkParticles[i].getHeight()));
			this.sparkParticles[i].setAreaSize(levelWidth, levelHeight);
			this.sparkParticles[i].setSpeed((float) (75.0 + Math.random() * 250.0));
			this.sparkParticles[i].setAngle((float) Math.random() * 360.0f);
			this.sparkParticles[i].setActive(false);
			this.sparkParticles[i].setUnbounded(true);
			this.sparkParticles[i].setScale(0.3 + Math.random() * 0.7);
			this.sparkParticles[i].setBounds(0, 0, this.sparkParticles[i].getWidth(),
					this.sparkParticles[i].getHeight());
		}

		// sparks with smoke
		for (int i = 0; i < this.sparkTrails.length; i++) {
			// Each of these sparks leaves smoke drawn from smokeCloudBitmap.
			this.sparkTrails[i] = new Sprite(r, sparkBitmap, true, false);
			this.sparkTrails[i].setBounds(0, 0, this.sparkTrails[i].getWidth(),
					this.sparkTrails[i].getHeight());
			this.sparkTrails[i].setArea(new RectF(0, 0, this.sparkTrails[i].getWidth(),
					this.sparkTrails[i].getHeight()));
			this.sparkTrails[i].setAreaSize(levelWidth, levelHeight);
			this.sparkTrails[i].setSpeed((float) (75.0 + Math.random() * 250.0));
			this.sparkTrails[i].setAngle((float) Math.random() * 360.0f);
			this.sparkTrails[i].setActive(false);
			this.sparkTrails[i].setUnbounded(true);
			this.sparkTrails[i].setScale(0.3 + Math.random() * 0.7);
			this.sparkTrails[i].setBounds(0, 0, this.sparkTrails[i].getWidth(),
					this.sparkTrails[i].getHeight());
			this.sparkTrails[i].setSmokeBitmap(smokeCloudBitmap);
		}

		// level bots, each starting from a corner
		int miniIndex = 0;
		// With only two bots, only the first two corner branches run: one at (100, 100) with speed
		// 100 and one at (levelWidth-200, 100) with speed 106. Their waypoints stay 250 inside
		// every edge.
		for (int i = 0; i < this.level1Bots.length; i++) {
			this.level1Bots[i] = new Sprite(r, level1BotBitmap, true, true);
			this.level1Bots[i].setAreaSize(levelWidth, levelHeight);
			this.level1Bots[i].setTileStrip(level1BotBitmap);
			this.level1Bots[i].setFrameSheet(explodeOrangeBitmap, 36, 26, 2.0);
			this.level1Bots[i].setArea(new RectF(0, 0, this.level1Bots[i].getWidth(),
					this.level1Bots[i].getHeight()));
			this.level1Bots[i].setHitCircle(this.level1Bots[i].getWidth() / 2f,
					this.level1Bots[i].getHeight() / 2f, this.level1Bots[i].getWidth() / 2f - 3f);
			this.level1Bots[i].setSpeed(i * 6 + 100);
			this.level1Bots[i].setAngle(0.0f);
			this.level1Bots[i].setMaxHealth(2);
			this.level1Bots[i].refillStock();
			this.level1Bots[i].setUnbounded(true);
			this.level1Bots[i].setActive(false);
			this.level1Paths[i] = new Trajectory(this.level1Bots[i]);
			this.level1Paths[i].setTarget(this.player, 300.0f);
			if (i % 4 == 0) {
				this.level1Bots[i].setPosition(100.0, 100.0);
				PointF[] points = new PointF[15];
				points[0] = new PointF(100.0f, 100.0f);
				for (int p = 1; p < 15; p++) {
					points[p] = new PointF(250.0f + (float) Math.random() * (levelWidth - 500),
							250.0f + (float) Math.random() * (levelHeight - 500));
				}
				this.level1Paths[i].setWaypoints(points);
			}
			if (i % 4 == 1) {
				this.level1Bots[i].setPosition(levelWidth - 200, 100.0);
				PointF[] points = new PointF[15];
				points[0] = new PointF(levelWidth - 200, 100.0f);
				for (int p = 1; p < 15; p++) {
					points[p] = new PointF(250.0f + (float) Math.random() * (levelWidth - 500),
							250.0f + (float) Math.random() * (levelHeight - 500));
				}
				this.level1Paths[i].setWaypoints(points);
			}
			if (i % 4 == 2) {
				this.level1Bots[i].setPosition(levelWidth - 100,
						levelHeight - 100);
				PointF[] points = new PointF[15];
				points[0] = new PointF(levelWidth - 100, levelHeight - 100);
				for (int p = 1; p < 15; p++) {
					points[p] = new PointF(250.0f + (float) Math.random() * (levelWidth - 500),
							250.0f + (float) Math.random() * (levelHeight - 500));
				}
				this.level1Paths[i].setWaypoints(points);
			}
			if (i % 4 == 3) {
				this.level1Bots[i].setPosition(100.0, levelHeight - 100);
				PointF[] points = new PointF[15];
				points[0] = new PointF(100.0f, levelHeight - 100);
				for (int p = 1; p < 15; p++) {
					points[p] = new PointF(250.0f + (float) Math.random() * (levelWidth - 500),
							250.0f + (float) Math.random() * (levelHeight - 500));
				}
				this.level1Paths[i].setWaypoints(points);
			}
			// Each bot takes the next two of the four miniShots.
			Sprite[] shots = new Sprite[2];
			for (int s = 0; s < 2; s++) {
				shots[s] = this.miniShots[miniIndex];
				miniIndex++;
			}
			this.level1Bots[i].setBullets(shots);
		}

		// snake bots
		for (int i = 0; i < this.snakeBots.length; i++) {
			// All forty segments start stacked 5 apart at x=100 with one health; resetLevel
			// restores this layout before each level.
			this.snakeBots[i] = new Sprite(r, snakeBotBitmap, true, false);
			this.snakeBots[i].setAreaSize(levelWidth, levelHeight);
			this.snakeBots[i].setTileStrip(snakeBotBitmap);
			this.snakeBots[i].setFrameSheet(explodeOrangeBitmap, 36, 26, 2.0);
			this.snakeBots[i].setArea(new RectF(0, 0, this.snakeBots[i].getWidth(),
					this.snakeBots[i].getHeight()));
			this.snakeBots[i].setHitCircle(this.snakeBots[i].getWidth() / 2f,
					this.snakeBots[i].getHeight() / 2f, this.snakeBots[i].getWidth() / 2f);
			this.snakeBots[i].setMaxHealth(1);
			this.snakeBots[i].refillStock();
			this.snakeBots[i].setActive(false);
			this.snakeBots[i].setPosition(100.0, i * 5 + 100);
			this.snakePaths[i] = new Trajectory(this.snakeBots[i]);
			this.snakePaths[i].setTarget(this.player, 200.0f);
			PointF[] points = new PointF[15];
			points[0] = new PointF(200.0f, 200.0f);
			for (int p = 1; p < 15; p++) {
				points[p] = new PointF(250.0f + (float) Math.random() * (levelWidth - 500),
						250.0f + (float) Math.random() * (levelHeight - 500));
			}
			this.snakePaths[i].setWaypoints(points);
		}
	}

	// loads a tutorial lesson
	private boolean loadLesson(int levelNo) {
		Stats l;
		switch (levelNo) {
			case 1:
				l = this.levelManager.buildIntroLevel();
				break;
			case 2:
				l = this.levelManager.buildSwipeTutorial();
				break;
			case 3:
				l = this.levelManager.buildShootTutorial();
				break;
			case 4:
				l = this.levelManager.buildSwarmLevel();
				break;
			case 5:
				l = this.levelManager.buildMineFieldLevel();
				break;
			case 6:
				l = this.levelManager.buildDiscLevel();
				break;
			default:
				// exams complete
				this.showLoseScreen();
				return false;
		}

		if (l != null) {
			this.shotLimit = l.shotLimit;
			this.targetsLeft = l.targets;
			this.levelType = l.levelType;
			this.state.weapon = l.weapon;
			this.state.pickupsEnabled = l.pickupsEnabled;
			this.waveTotal = l.waveTotal;
			// A positive time turns the countdown on; zero leaves bonusTimerActive as resetLevel
			// left it, which is false.
			this.bonusTimerMillis = l.bonusTime;
			if (this.bonusTimerMillis > 0) {
				this.bonusTimerActive = true;
			}
			this.hintTexts = l.hintTexts;
		}

		this.outcome = 0;
		this.levelLabel = "" + levelNo;
		// Lessons read the levelScores slots of levels 1–6.
		this.highScoreLabel = "" + this.levelScores[this.levelNumber - 1];
		switch (this.state.weapon) {
			case 1:
				this.chargeThreshold = 2000.0f;// special shot charge duration
				break;
			default:
				this.chargeThreshold = 333.0f;
				break;
		}
		return true;

	}

	/**
	 * Takes 7 shrapnel pieces and 2–3 smoke sparks from the ring pools at (x, y), gives each a
	 * lifetime, full alpha and speed 250–350, and restarts the shared explosion clock. Because the
	 * clock is shared, a new explosion also resets the fade of pieces still flying from earlier
	 * blasts.
	 */
	private void spawnExplosion(int x, int y) {
		// shrapnel
		for (int i = 0; i < 7; i++) {
			this.sparkParticles[this.sparkIndex].setX(x);
			this.sparkParticles[this.sparkIndex].setY(y);
			this.sparkParticles[this.sparkIndex].setLifetime(800L);
			this.sparkParticles[this.sparkIndex].setAlpha(255);
			this.sparkParticles[this.sparkIndex].setSpeed((float) (Math
					.random() * 100 + 250));
			this.sparkParticles[this.sparkIndex].setUnbounded(true);

			this.sparkIndex++;
			if (this.sparkIndex >= this.sparkParticles.length)// pool
														// limit
				this.sparkIndex = 0;
		}

		// smoke
		int trailAmount = (int) (Math.random() * 2) + 2;
		// (int)(random*2) is 0 or 1, so two or three smoke sparks per blast.
		for (int i = 0; i < trailAmount; i++) {
			this.sparkTrails[this.trailIndex].setX(x);
			this.sparkTrails[this.trailIndex].setY(y);
			this.sparkTrails[this.trailIndex].setLifetime(1600L);
			this.sparkTrails[this.trailIndex].setAlpha(255);
			this.sparkTrails[this.trailIndex].setSpeed((float) (Math
					.random() * 100 + 250));
			this.sparkTrails[this.trailIndex].setUnbounded(true);

			this.trailIndex++;
			if (this.trailIndex >= this.sparkTrails.length)// pool
														// limit
				this.trailIndex = 0;
		}

		// updateExplosions measures every particle's fade from this instant.
		this.comboStartTime = System.currentTimeMillis();
		this.explosionElapsed = 0;
	}

	/**
	 * Slows each active particle by 10 and drops it 3 units per tick, fades it on the shared
	 * clock, and retires it once the alpha goes negative. Shrapnel alpha is (800 - t)/800×60+195:
	 * 255 at t=0, 195 at 800 ms, zero near 3400 ms; smoke uses 1600 instead of 800 and goes out
	 * near 6800 ms. Also delivers fuel cells to the large orb.
	 */
	private void updateExplosions(long currentTime) {

		this.explosionElapsed = currentTime - this.comboStartTime;
		for (int i = 0; i < this.sparkParticles.length; i++) {
			if (this.sparkParticles[i].isActive()) {
				this.sparkParticles[i]
						.setSpeed(this.sparkParticles[i].getSpeed() - 10);
				this.sparkParticles[i]
						.setY(this.sparkParticles[i].getY() + 3);

				int sparkAlpha = (int) ((800 - this.explosionElapsed) / 800f * 60 + 195);
				if (sparkAlpha < 0) {
					this.sparkParticles[i].setActive(false);
					sparkAlpha = 0;
				}
				this.sparkParticles[i].setAlpha(sparkAlpha);
			}
		}

		for (int i = 0; i < this.sparkTrails.length; i++) {
			if (this.sparkTrails[i].isActive()) {
				this.sparkTrails[i]
						.setSpeed(this.sparkTrails[i].getSpeed() - 10);
				this.sparkTrails[i]
						.setY(this.sparkTrails[i].getY() + 3);

				int trailAlpha = (int) ((1600 - this.explosionElapsed) / 1600f * 60 + 195);
				if (trailAlpha < 0) {
					this.sparkTrails[i].setActive(false);
					trailAlpha = 0;
				}
				this.sparkTrails[i].setAlpha(trailAlpha);
			}
		}

		// fuel cells reaching the large orb power up the small orb
		for (int i = 0; i < this.fuelCells.length; i++) {
			// Each delivered cell is removed, plays its burst and adds 25 to smallOrb's alpha,
			// capped at 255.
			if (this.fuelCells[i].isActive() && this.largeOrb.collidesWith(this.fuelCells[i])) {
				this.fuelCells[i].setActive(false);
				this.fuelCells[i].startAnimating();
				SoundManager.play(17);
				this.alertAlpha += 25;
				if (this.alertAlpha > 255) {
					this.alertAlpha = 255;
				}
			}
		}
	}

	/**
	 * Called on every play tick; once the healed ship is above 3 health its sparks are stopped.
	 */
	private void updateShake(long currentTime) {
		// the large orb heals the player at most once a second
		if ((this.largeOrb.collidesWith(this.player)) && currentTime - this.lastShakeTime > 1000) {
			this.lastShakeTime = currentTime;
			this.player.healOne();
			if (this.player.getHealth() > 3) {
				this.player.stopSparks();
			}
		}
	}

	/**
	 * Converts the remaining time into whole seconds for the HUD and returns true once the end
	 * time has passed; the cast applies to the millisecond difference before the division, so
	 * 45,500 ms left shows 45. The callers read secondsLeft rather than the return value.
	 */
	private boolean updateBonusTimer(long currentTime) {
		boolean gameOver;
		if (currentTime > this.endTimeMillis) {
			this.secondsLeft = 0;
			gameOver = true;
		} else {
			this.secondsLeft = (int) (this.endTimeMillis - currentTime) / 1000;
			gameOver = false;
		}
		return gameOver;
	}

	public static void setAngle() {
	}

	/**
	 * Walks the running processes and up to 100 running services and passes each one whose process
	 * name contains neither this package's name nor either of two other fixed substrings to
	 * ActivityManager.restartPackage; any exception is printed and the loop continues. Ends with a
	 * collection request. Called from resetLevel and surfaceCreated.
	 */
	private void killBackgroundApps() {
		ActivityManager activityManager = (ActivityManager) this.getContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		for (int i = 0; i < appProcesses.size(); i++) {
			String tempName = appProcesses.get(i).processName;
			if (!tempName.contains("com.quaneto.Game1") && !tempName.contains("htc")
					&& !tempName.contains("system")) {
				try {
					activityManager.restartPackage(
							appProcesses.get(i).processName);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
		List<ActivityManager.RunningServiceInfo> appServices = activityManager
				.getRunningServices(100);
		for (int i = 0; i < appServices.size(); i++) {
			String tempName = appServices.get(i).process;
			if (!tempName.contains("com.quaneto.Game1") && !tempName.contains("htc")
					&& !tempName.contains("system")) {
				try {
					activityManager.restartPackage(appServices.get(i).process);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		System.gc();
	}

	/**
	 * Distance from the player to the nearest active mine, counting only group 1 mines on level
	 * type 3. With no qualifying mine it returns 9999, which drives the zoom to its 1.6 cap since
	 * 9999/190 is far above it.
	 */
	private double nearestTargetDistance() {
		double closestTarget = 9999.0;
		if (this.levelType == 3) {
			for (int i = 0; i < this.mines.length; i++) {
				if (this.mines[i].isActive() && this.mines[i].getGroup() == 1) {
					double distanceFromPlayer = Math
							.hypot((this.player.getX() - this.mines[i].getX()),
									(this.player.getY() - this.mines[i].getY()));
					if (distanceFromPlayer < closestTarget)
						closestTarget = distanceFromPlayer;
				}
			}
			return closestTarget;
		}
		for (int i = 0; i < this.mines.length; i++) {
			if (this.mines[i].isActive()) {
				double distanceFromPlayer = Math
						.hypot((this.player.getX() - this.mines[i].getX()),
								(this.player.getY() - this.mines[i].getY()));
				if (distanceFromPlayer < closestTarget)
					closestTarget = distanceFromPlayer;
			}
		}
		return closestTarget;
	}

	/**
	 * Largest distance from the player to any active mine, or 0 when none is active, which holds
	 * the zoom at 1.0. Used on level types 1, 2 and 7.
	 */
	private double farthestTargetDistance() {
		double farthestTarget = 0.0;

		for (int i = 0; i < this.mines.length; i++) {
			if (this.mines[i].isActive()) {
				double distanceFromPlayer = Math
						.hypot((this.player.getX() - this.mines[i].getX()),
								(this.player.getY() - this.mines[i].getY()));
				if (distanceFromPlayer > farthestTarget)
					farthestTarget = distanceFromPlayer;
			}
		}

		return farthestTarget;
	}

	/**
	 * Returns the nearest active mine, or mines[0] when none is active or all are 9999 or more
	 * away; update steers the ship's shadow toward it.
	 */
	private Sprite nearestTarget() {
		double closestTarget = 9999.0;
		int index = 0;

		for (int i = 0; i < this.mines.length; i++) {
			if (this.mines[i].isActive()) {
				double distanceFromPlayer = Math
						.hypot((this.player.getX() - this.mines[i].getX()),
								(this.player.getY() - this.mines[i].getY()));
				if (distanceFromPlayer < closestTarget) {
					index = i;
					closestTarget = distanceFromPlayer;
				}
			}
		}
		return this.mines[index];
	}

	/**
	 * True once the current world's best scores total at least requiredProgress. If the stored sum
	 * falls short it recounts the world's ten levelScores slots, keeps the larger sum and sets
	 * bossPhase to match. Example: world 2 sums slots 10–19, and a total of 100,000 makes it true;
	 * world 0 has no slots, so its recount is 0.
	 */
	private boolean isProgressComplete() {
		boolean complete;
		if (this.progressSum >= this.requiredProgress) {
			complete = true;
		} else {
			// recount the scores of the current world
			long sum = 0;
			switch (this.worldIndex) {
				case 1:
					sum = 0;
					for (int s = 0; s < 10; s++) {
						sum += this.levelScores[s];
					}
					break;
				case 2:
					sum = 0;
					for (int s = 10; s < 20; s++) {
						sum += this.levelScores[s];
					}
					break;
				case 3:
					sum = 0;
					for (int s = 20; s < 30; s++) {
						sum += this.levelScores[s];
					}
					break;
				case 4:
					sum = 0;
					for (int s = 30; s < 40; s++) {
						sum += this.levelScores[s];
					}
					break;
				default:
					break;
			}
			if (sum > this.progressSum) {
				this.progressSum = sum;
			}

			if (this.progressSum >= this.requiredProgress) {
				this.bossPhase = true;
				complete = true;
			} else {
				this.bossPhase = false;
				complete = false;
			}
		}

		return complete;
	}

	/**
	 * Loads the result stickers and switches drawFrame to the result screen with exit as the next
	 * tap action; the caller sets the outcome afterwards.
	 */
	private void showWinScreen() {
		this.loadStickerBitmaps();
		this.phase = 2;
		this.nextAction = 3;
	}

	/**
	 * Loads the stickers and marks the game over with exit as the next tap action, without
	 * changing phase; used past the last level, past the last lesson and when world 4 is
	 * completed.
	 */
	private void showLoseScreen() {
		this.loadStickerBitmaps();
		this.gameOver = true;
		this.nextAction = 3;

	}

	/**
	 * Pays 1000 points per unused shot (a 10-shot limit with 7 fired gives 3000), clears the level
	 * through resetLevel, hides the ship, stops the engine sound, and returns the asteroids to a
	 * slow idle drift with bigUfo reset. Callers set the outcome afterwards.
	 */
	private void finishLevel() {
		// bonus for the shots left over
		this.shotBonus = 1000 * (this.shotLimit - this.shotsFired);
		this.score += this.shotBonus;
		this.resetLevel();
		this.player.setActive(false);
		this.shipShadow.setActive(false);
		SoundManager.stop(this.soundId);
		this.respawnAsteroids();
		this.running = false;

		this.bonusTimerActive = false;
		for (int a = 0; a < this.asteroids.length; a++) {
			this.asteroids[a].setSpeed((float) (5 + Math.random() * 10));
			this.asteroids[a].setActive(true);
		}

		this.bigUfo.reset();
	}

	/**
	 * Checks the losing conditions each play tick and, once no reserved target is active, destroys
	 * the active snakes. A loss resets the level, zeroes the score and shows a result with retry
	 * as the next tap: outcome 3 when the orb is gone, 2 when the ship has no stock left, 1 when
	 * shots run out; lessons (world 0) retry the lesson instead.
	 */
	private void updateTargets() {
		// mines & orb collision detection
		boolean collision = false;
		for (int i = 0; i < this.mines.length; i++) {
			// Any active mine touching largeOrb destroys it; the loss is declared once the orb's
			// explosion has finished.
			if (this.mines[i].isActive() && this.largeOrb.collidesWith(this.mines[i])) {
				collision = true;
				break;
			}
		}

		if (collision) {// orb destroyed
			this.largeOrb.startAnimating();
			this.largeOrb.setActive(false);
			this.vibrator.vibrate(150);
			SoundManager.play(2);
		}

		if (!this.largeOrb.isActive() && !this.largeOrb.isAnimating()) {
			this.resetLevel();
			this.retryFlag = true;
			this.running = false;
			this.loadStickerBitmaps();
			this.score = 0;
			this.outcome = 3;
			this.phase = 2;
			this.nextAction = 2;
			if (this.worldIndex == 0) {
				this.nextAction = 9;
			}
		}

		// After a death animation the ship is reset and flies again while stock remains.
		if (!this.player.isActive() && !this.player.isAnimating()) {
			if (this.player.getStock() <= 0) {
				this.resetLevel();
				this.retryFlag = true;
				this.running = false;
				this.loadStickerBitmaps();
				this.phase = 2;
				this.outcome = 2;
				this.score = 0;
				this.nextAction = 2;
				if (this.worldIndex == 0) {
					this.nextAction = 9;
				}
			} else {// respawn
				this.player.reset();
				this.shipShadow.reset();
			}
		}

		// out of shots
		if (this.shotsFired > this.shotLimit) {
			this.resetLevel();
			this.retryFlag = true;
			this.outcome = 1;
			this.score = 0;
			this.running = false;
			this.loadStickerBitmaps();
			this.phase = 2;
			this.nextAction = 2;
			if (this.worldIndex == 0) {
				this.nextAction = 9;
			}
		}

		// An empty or all-null reserved list counts as none active, so after resetLevel this step
		// runs each tick with nothing to destroy.
		for (int i = 0; i < this.reservedTargets.length; i++) {
			if ((this.reservedTargets[i] != null)
					&& (this.reservedTargets[i].isActive())) {
				return;
			}
		}

		for (int i = 0; i < this.activeSnakes.length; i++) {
			if (this.activeSnakes[i] != null && this.activeSnakes[i].isActive()) {
				this.activeSnakes[i].setActive(false);
				this.activeSnakes[i].startAnimating();
			}
		}
	}

	/**
	 * True when no level bot, snake segment or nemesis ship is active or still playing its death
	 * animation; ends level types 6 and 8.
	 */
	private boolean allBulletsDone() {
		for (int i = 0; i < this.level1Bots.length; i++) {
			if (this.level1Bots[i].isActive() || this.level1Bots[i].isAnimating()) {
				return false;
			}
		}

		for (int i = 0; i < this.snakeBots.length; i++) {
			if (this.snakeBots[i].isActive() || this.snakeBots[i].isAnimating()) {
				return false;
			}
		}

		for (int i = 0; i < this.nemesisUfos.length; i++) {
			if (this.nemesisUfos[i].isActive() || this.nemesisUfos[i].isAnimating()) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Types 3 and 13 wait for explosions and every group 1 mine; the first tick after that
	 * detonates the other mines and returns false, and a later tick with nothing left returns
	 * true. Other types, once no mine is active, exploding or enabling, reset the mines of the
	 * next wave and return false until waveIndex reaches waveTotal; waveTotal 2 gives waves 0, 1
	 * and 2.
	 */
	private boolean isWaveCleared() {
		boolean clear = true;

		if (this.levelType == 3 || this.levelType == 13) {
			this.allClear = false;
			// check if any animating
			for (int i = 0; i < this.mines.length; i++) {
				if (this.mines[i].isAnimating()) {
					clear = false;
					return clear;
				}
			}
			// check for any remaining targets
			for (int i = 0; i < this.mines.length; i++) {
				if (this.mines[i].getGroup() == 1) {
					if (this.mines[i].isActive()) {
						clear = false;
						return clear;
					}
				}
			}

			// blow up the remaining mines
			for (int i = 0; i < this.mines.length; i++) {
				if (this.mines[i].isActive()) {
					this.mines[i].setActive(false);
					this.mines[i].startAnimating();

					// Detonated leftovers still send fuel cells to the orb and throw debris, but
					// no score is given for them here.
					this.spawnBlastAt(this.mines[i].getX(), this.mines[i].getY());
					this.spawnExplosion(
							this.mines[i].getX() + this.mines[i].getWidth() / 2, this.mines[i]
									.getY() + this.mines[i].getHeight() / 2);
					this.allClear = true;
				}
			}

			// Returning false on the detonation tick lets those explosions play before the level
			// ends.
			if (this.allClear)
				clear = false;

			return clear;
		} else {
			for (int i = 0; i < this.mines.length; i++) {
				if (this.mines[i].isActive() || this.mines[i].isAnimating()
						|| this.mines[i].isEnabling()) {
					clear = false;
					break;
				}
			}
			if (clear) {
				if (this.waveIndex < this.waveTotal) {
					this.waveIndex++;
					// spawn the next wave
					synchronized (this.surfaceHolder) {
						for (int i = 0; i < this.mines.length; i++) {
							if (this.mines[i].getLayer() == this.waveIndex) {
								this.mines[i].reset();
							}
						}
					}
					clear = false;
				}
			}
			return clear;
		}
	}

	/**
	 * Gives each asteroid a random heading, speed 50–150 and wrap-around, places it 400–700 from
	 * the level centre and leaves it inactive for the caller to switch on. The angle is used as
	 * radians, and x and y draw separate distances along it.
	 */
	private void respawnAsteroids() {

		for (int i = 0; i < this.asteroids.length; i++) {

			this.asteroids[i]
					.setAngle((float) Math.random() * 360);
			this.asteroids[i].setSpeed((float) (Math.random() * 100) + 50);
			this.asteroids[i].enableWrap();
			this.asteroids[i].setActive(false);

			double angle = Math.random() * 359;
			double x = (levelWidth / 2)
					+ ((Math.random() * 300) + 400) * Math.cos(angle);
			double centreY = levelHeight / 2;
			double radius = Math.random() * 300 + 400;
			double y = Math.sin(angle) * radius + centreY;
			this.asteroids[i].setPosition((float) x, (float) y);

		}

	}

	/**
	 * Decodes the two mine images; mineGlowBitmap must exist before initLevelObjects builds the
	 * mines, and resetLevel recycles both.
	 */
	private void loadTargetBitmaps() {
		Resources r = this.getContext().getResources();
		BitmapFactory.Options myOptions = new BitmapFactory.Options();
		myOptions.inPurgeable = true;

		redTargetMineBitmap = BitmapFactory.decodeResource(r, R.drawable.red_target_mine,
				myOptions);
		mineGlowBitmap = BitmapFactory.decodeResource(r, R.drawable.mine_glow_blue,
				myOptions);
	}

	/**
	 * Applies every hit for one play tick, player hazards first: a fatal hit destroys the ship,
	 * spends a stock and returns at once, so shots and asteroids are not processed that tick. Then
	 * bullets, comet, sniper and burst shots are tested against bots, ships, snakes, mines and
	 * asteroids, and finally asteroids bounce off the orb and each other.
	 */
	private void resolveCollisions() {

		// Nothing is tested while the ship is inactive, including shots already in flight.
		if (!this.player.isActive())
			return;

		// level bots vs player
		for (int i = 0; i < this.level1Bots.length; i++) {
			// Touching a level bot or a nemesis ship destroys the ship outright, whatever its
			// health.
			if (this.level1Bots[i].collidesWith(this.player)) {
				this.player.setActive(false);
				this.shipShadow.setActive(false);
				SoundManager.stop(this.soundId);
				this.player.startAnimating();

				this.spawnExplosion(
						this.player.getX() + this.player.getWidth() / 2, this.player.getY()
								+ this.player.getHeight() / 2);
				this.vibrator.vibrate(200);
				this.player.consumeStock();
				return;
			}
		}
		// nemesis ufos vs player
		for (int i = 0; i < this.nemesisUfos.length; i++) {
			if (this.nemesisUfos[i].collidesWith(this.player)) {
				this.player.setActive(false);
				this.shipShadow.setActive(false);
				SoundManager.stop(this.soundId);
				this.player.startAnimating();

				this.spawnExplosion(
						this.player.getX() + this.player.getWidth() / 2, this.player.getY()
								+ this.player.getHeight() / 2);
				this.vibrator.vibrate(200);
				this.player.consumeStock();
				// The ship that rammed the player turns around.
				this.nemesisUfos[i].setAngle((float) this.nemesisUfos[i].getAngle() + 180f);
				return;
			}
		}

		// snake bots vs player
		for (int i = 0; i < this.snakeBots.length; i++) {
			// A snake segment costs one health; if the ship survives, the segment is destroyed and
			// counted as a target.
			if (this.snakeBots[i].collidesWith(this.player)) {
				int collideTotal = this.player.decrementHealth();
				this.player.startTrail(smokeTrailBitmap);
				if (collideTotal <= 0) {
					this.player.setActive(false);
					this.shipShadow.setActive(false);
					this.player.startAnimating();

					this.spawnExplosion(
							this.player.getX() + this.player.getWidth() / 2, this.player.getY()
									+ this.player.getHeight() / 2);
					this.vibrator.vibrate(200);
					this.player.consumeStock();
					SoundManager.play(2);
					return;
				}
				this.snakeBots[i].startAnimating();
				this.targetsLeft--;
				this.spawnExplosion(
						this.snakeBots[i].getX() + this.snakeBots[i].getWidth() / 2,
						this.snakeBots[i].getY() + this.snakeBots[i].getHeight() / 2);
				this.snakeBots[i].setActive(false);
				return;
			}
		}
		// level bot shots vs player and asteroids
		for (int i = 0; i < this.miniShots.length; i++) {
			// A bot bullet costs one health and vanishes; the same bullet is then tested against
			// the asteroids, which also absorb it.
			if (this.miniShots[i].collidesWith(this.player)) {
				int collideTotal = this.player.decrementHealth();
				this.player.startTrail(smokeTrailBitmap);
				if (collideTotal <= 0) {
					this.player.setActive(false);
					this.shipShadow.setActive(false);
					SoundManager.stop(this.soundId);
					this.player.startAnimating();

					this.spawnExplosion(
							this.player.getX() + this.player.getWidth() / 2, this.player.getY()
									+ this.player.getHeight() / 2);
					this.vibrator.vibrate(200);
					this.player.consumeStock();
					SoundManager.play(2);
					return;
				}
				this.miniShots[i].setActive(false);
			}

			for (int a = 0; a < this.asteroids.length; a++) {
				if (this.asteroids[a].isActive()
						&& this.miniShots[i].collidesWith(this.asteroids[a])) {
					this.miniShots[i].setActive(false);
					SoundManager.play(7);
				}
			}
		}
		// nemesis shots vs player
		for (int i = 0; i < this.enemyShots.length; i++) {
			if (this.enemyShots[i].collidesWith(this.player)) {
				int collideTotal = this.player.decrementHealth();
				this.player.startTrail(smokeTrailBitmap);
				if (collideTotal <= 0) {
					this.player.setActive(false);
					this.shipShadow.setActive(false);
					SoundManager.stop(this.soundId);
					this.player.startAnimating();

					this.spawnExplosion(
							this.player.getX() + this.player.getWidth() / 2, this.player.getY()
									+ this.player.getHeight() / 2);
					SoundManager.play(2);
					this.vibrator.vibrate(200);
					this.player.consumeStock();
					return;
				}
				this.enemyShots[i].setActive(false);
			}
		}

		// player vs asteroid collision detection
		for (int i = 0; i < this.asteroids.length; i++) {
			if (this.asteroids[i].isActive() && this.player.isActive()
					&& this.asteroids[i].collidesWith(this.player)) {
				this.asteroids[i].setActive(false);
				this.asteroids[i].startAnimating();

				// An asteroid deals a heavy hit through takeHeavyHit and is itself destroyed by
				// the impact.
				int collideTotal = this.player.takeHeavyHit();
				this.player.startTrail(smokeTrailBitmap);
				if (collideTotal <= 0) {// blow up
					this.player.setActive(false);
					this.shipShadow.setActive(false);
					SoundManager.stop(this.soundId);
					this.player.startAnimating();

					this.spawnExplosion(
							this.player.getX() + this.player.getWidth() / 2, this.player
									.getY()
									+ this.player.getHeight() / 2);
					this.vibrator.vibrate(200);
					this.player.consumeStock();
					SoundManager.play(2);
					return;
				}
				SoundManager.play(6);
			}
		}

		// player vs mine collision detection
		for (int i = 0; i < this.mines.length; i++) {
			if (this.mines[i].isActive() && this.player.isActive()
					&& this.mines[i].collidesWith(this.player)) {
				this.mines[i].setActive(false);
				this.mines[i].startAnimating();
				this.spawnBlastAt(this.mines[i].getX(), this.mines[i].getY());
				// Flying into any mine costs 1000; on level type 3 a group 1 mine also destroys
				// the ship for a second 1000, 2000 in all. Any other mine costs one health and,
				// except on type 3, counts as a target.
				this.score -= 1000;// penalty
				this.spawnExplosion(
						this.mines[i].getX() + this.mines[i].getWidth() / 2, this.mines[i]
								.getY() + this.mines[i].getHeight() / 2);
				if (this.levelType == 3 && this.mines[i].getGroup() == 1) {
					this.player.setActive(false);
					this.shipShadow.setActive(false);
					SoundManager.stop(this.soundId);
					this.player.startAnimating();

					this.spawnExplosion(
							this.player.getX() + this.player.getWidth() / 2, this.player
									.getY()
									+ this.player.getHeight() / 2);
					this.vibrator.vibrate(200);
					this.player.consumeStock();
					this.score -= 1000;// penalty
				} else {
					int collideTotal = this.player.decrementHealth();
					this.player.startTrail(smokeTrailBitmap);
					if (this.levelType != 3) {
						this.targetsLeft--;
					}
					if (collideTotal <= 0) {// blow up
						this.player.setActive(false);
						this.shipShadow.setActive(false);
						SoundManager.stop(this.soundId);
						this.player.startAnimating();

						this.spawnExplosion(
								this.player.getX() + this.player.getWidth() / 2, this.player
										.getY()
										+ this.player.getHeight() / 2);
						this.vibrator.vibrate(200);
						this.player.consumeStock();
						return;
					}
				}
				SoundManager.play(6);
				this.vibrator.vibrate(200);
			}
		}

		// player shots
		for (int j = 0; j < this.plasmaShots.length; j++) {
			if (!this.plasmaShots[j].isActive())
				continue;
			for (int i = 0; i < this.level1Bots.length; i++) {
				if (this.level1Bots[i].isActive()
						&& this.plasmaShots[j].collidesWith(this.level1Bots[i])) {
					this.plasmaShots[j].setActive(false);
					this.plasmaShots[j].startAnimating();
					this.score += 10;

					SoundManager.play(7);
					int collideTotal = this.level1Bots[i].decrementHealth();
					this.level1Bots[i].startTrail(smokeCloudBitmap);
					if (collideTotal <= 0) {// blow up
						this.level1Bots[i].setActive(false);
						this.level1Bots[i].startAnimating();
						this.spawnExplosion(
								this.level1Bots[i].getX() + this.level1Bots[i].getWidth()
										/ 2,
								this.level1Bots[i].getY() + this.level1Bots[i].getHeight()
										/ 2);
						this.score += 100;
						SoundManager.play(2);
						this.level1Bots[i].consumeStock();
					}
				}
			}
			for (int i = 0; i < this.nemesisUfos.length; i++) {
				if (this.nemesisUfos[i].isActive()
						&& this.plasmaShots[j].collidesWith(this.nemesisUfos[i])) {
					this.plasmaShots[j].setActive(false);
					this.plasmaShots[j].startAnimating();
					this.score += 5;

					SoundManager.play(7);
					int collideTotal = this.nemesisUfos[i].decrementHealth();
					this.nemesisUfos[i].startTrail(smokeTrailBitmap);
					if (collideTotal <= 0) {// blow up
						this.nemesisUfos[i].setActive(false);
						this.nemesisCharacters[i].setActive(false);
						this.nemesisUfos[i].startAnimating();
						this.score += 1000;
						SoundManager.play(2);
						this.nemesisUfos[i].consumeStock();
					}
				}
			}

			for (int i = 0; i < this.snakeBots.length; i++) {
				if (this.snakeBots[i].isActive()
						&& this.plasmaShots[j].collidesWith(this.snakeBots[i])) {
					this.plasmaShots[j].setActive(false);
					this.plasmaShots[j].startAnimating();
					SoundManager.play(7);
					if (!this.snakeBots[i].isCharged()) {
						// first hit makes the snake follow its path
						this.snakeBots[i].setFlags(true, true);
						this.snakeBots[i].setTileStrip(snakeBotBlueBitmap);
						this.snakeBots[i].setSpeed(this.speedScale);
					} else if (this.snakeBots[i].decrementHealth() <= 0) {
						this.snakeBots[i].setActive(false);
						this.snakeBots[i].startAnimating();
						this.spawnExplosion(
								this.snakeBots[i].getX() + this.snakeBots[i].getWidth()
										/ 2,
								this.snakeBots[i].getY() + this.snakeBots[i].getHeight()
										/ 2);
						SoundManager.play(2);
						this.score += 50;
						this.snakeBots[i].consumeStock();
						this.targetsLeft--;
					}
				}
			}

			// mines
			double r1 = Math.random() * 100 - 50.0;// deflection on hit
			// One random deflection of -50 to +50 degrees per bullet per tick, shared by every
			// mine that bullet hits in the tick. A mine does not remove the bullet, so it flies on
			// and can chain further hits.
			for (int i = 0; i < this.mines.length; i++) {
				if (this.mines[i].isActive()
						&& this.plasmaShots[j].collidesWith(this.mines[i])) {
					this.plasmaShots[j].setAngle((float) this.plasmaShots[j].getAngle() + (float) r1);
					// Combo 1 pays a long-shot bonus of the distance beyond 400 (a mine 650 away
					// adds 250); higher combos show a label such as 3X, with extra sounds at 4 and
					// 6. A mine that is not combo-locked raises the bullet's combo by one for its
					// next hit.
					int combo = this.plasmaShots[j].getHealth();
					if (combo == 1) {
						double distanceFromPlayer = Math
								.hypot((this.player.getX() - this.mines[i].getX()),
										(this.player.getY() - this.mines[i].getY()));
						if (distanceFromPlayer > 400.0) {
							this.bonusText = "" + (int) (distanceFromPlayer - 400);
							SoundManager.play(9);
							this.bonusAlpha = 255;
							this.bonusTextTime = System.currentTimeMillis();
							this.score += (int) (distanceFromPlayer - 400);
						}

					} else {
						this.comboText = combo + "X";
						if (combo == 4) {
							SoundManager.play(8);
						}
						if (combo == 6) {
							SoundManager.play(9);
						}
						this.comboAlpha = 255;
						this.comboTextTime = System.currentTimeMillis();
					}
					// Type 3 pays 200×combo for group 1 mines and takes 50×combo for the others,
					// without counting targets; every other type pays 50×combo and counts one
					// target.
					if (this.levelType == 3) {
						if (this.mines[i].getGroup() == 1) {
							this.score += 200 * combo;
						} else {
							this.score -= 50 * combo;
						}
					} else {
						this.targetsLeft--;
						this.score += 50 * combo;
					}
					if (!this.mines[i].isComboLocked()) {
						this.plasmaShots[j].setHealth(combo + 1);
						SoundManager.stop(2);
						SoundManager.play(2);
					}
					this.mines[i].setActive(false);
					this.mines[i].startAnimating();
					this.spawnBlastAt(this.mines[i].getX(), this.mines[i].getY());
					this.spawnExplosion(
							this.mines[i].getX() + this.mines[i].getWidth() / 2, this.mines[i]
									.getY() + this.mines[i].getHeight() / 2);
					this.mines[i].consumeStock();
				}
			}
			// asteroids
			for (int i = 0; i < this.asteroids.length; i++) {
				if (this.asteroids[i].isActive()
						&& this.plasmaShots[j].collidesWith(this.asteroids[i])) {
					this.plasmaShots[j].setActive(false);
					this.plasmaShots[j].startAnimating();
					SoundManager.play(7);
				}
			}
		}

		// comet dozer shots (pierce through mines)
		for (int j = 0; j < this.plasmaBlasts.length; j++) {
			// Comet shots are removed by bots, ships and asteroids but not by mines; against mines
			// they score 50×combo with the same combo and long-shot rules on every level type, and
			// always count a target.
			if (!this.plasmaBlasts[j].isActive())
				continue;
			for (int i = 0; i < this.level1Bots.length; i++) {
				if (this.level1Bots[i].isActive()
						&& this.plasmaBlasts[j].collidesWith(this.level1Bots[i])) {
					// A comet shot destroys a level bot outright for 50, ignoring its health.
					this.plasmaBlasts[j].setActive(false);
					this.level1Bots[i].setActive(false);
					this.level1Bots[i].startAnimating();
					this.score += 50;
					SoundManager.play(2);
					this.level1Bots[i].consumeStock();
					SoundManager.play(7);
				}
			}

			for (int i = 0; i < this.nemesisUfos.length; i++) {
				if (this.nemesisUfos[i].isActive()
						&& this.plasmaBlasts[j].collidesWith(this.nemesisUfos[i])) {
					this.plasmaBlasts[j].setActive(false);
					this.score += 5;
					SoundManager.play(7);
					int collideTotal = this.nemesisUfos[i].takeHeavyHit();
					this.nemesisUfos[i].startTrail(smokeTrailBitmap);
					if (collideTotal <= 0) {// blow up
						this.nemesisUfos[i].setActive(false);
						this.nemesisCharacters[i].setActive(false);
						this.nemesisUfos[i].startAnimating();
						this.score += 1000;
						SoundManager.play(2);
						this.nemesisUfos[i].consumeStock();
					}
				}
			}

			// mines
			for (int i = 0; i < this.mines.length; i++) {
				if (this.mines[i].isActive()
						&& this.plasmaBlasts[j].collidesWith(this.mines[i])) {
					int combo = this.plasmaBlasts[j].getHealth();
					if (combo == 1) {
						double distanceFromPlayer = Math
								.hypot((this.player.getX() - this.mines[i].getX()),
										(this.player.getY() - this.mines[i].getY()));
						if (distanceFromPlayer > 400.0) {
							this.bonusText = "" + (int) (distanceFromPlayer - 400);
							this.bonusAlpha = 255;
							this.bonusTextTime = System.currentTimeMillis();
							this.score += (int) (distanceFromPlayer - 400);
						}

					} else {
						this.comboText = combo + "X";
						if (combo == 4) {
							SoundManager.play(8);
						}
						if (combo == 6) {
							SoundManager.play(9);
						}
						this.comboAlpha = 255;
						this.comboTextTime = System.currentTimeMillis();
					}
					this.score += 50 * combo;
					if (!this.mines[i].isComboLocked()) {
						this.plasmaBlasts[j].setHealth(combo + 1);
					}
					this.targetsLeft--;
					this.mines[i].setActive(false);
					this.mines[i].startAnimating();
					this.spawnBlastAt(this.mines[i].getX(), this.mines[i].getY());
					this.spawnExplosion(
							this.mines[i].getX() + this.mines[i].getWidth() / 2, this.mines[i]
									.getY() + this.mines[i].getHeight() / 2);
					SoundManager.play(2);
					this.mines[i].consumeStock();
				}
			}
			// asteroids
			for (int i = 0; i < this.asteroids.length; i++) {
				if (this.asteroids[i].isActive()
						&& this.plasmaBlasts[j].collidesWith(this.asteroids[i])) {
					this.plasmaBlasts[j].setActive(false);
					this.asteroids[i].startAnimating();
					this.spawnExplosion(
							this.asteroids[i].getX() + this.asteroids[i].getWidth() / 2,
							this.asteroids[i].getY() + this.asteroids[i].getHeight() / 2);
					this.asteroids[i].setActive(false);
					SoundManager.play(7);
				}
			}
		}

		// sniper shots
		for (int j = 0; j < this.sniperBullets.length; j++) {
			// Sniper rounds stop at the first mine. On type 3 a group 1 mine pays 200 plus the
			// long-shot bonus and counts a target, while any other mine costs 50; on other types
			// every mine pays 50 plus the bonus and counts a target.
			if (!this.sniperBullets[j].isActive())
				continue;
			for (int i = 0; i < this.level1Bots.length; i++) {
				if (this.level1Bots[i].isActive()
						&& this.sniperBullets[j].collidesWith(this.level1Bots[i])) {
					this.sniperBullets[j].setActive(false);
					this.level1Bots[i].setActive(false);
					this.level1Bots[i].startAnimating();
					this.score += 50;
					SoundManager.play(2);
					this.level1Bots[i].consumeStock();
					SoundManager.play(7);
				}
			}

			for (int i = 0; i < this.nemesisUfos.length; i++) {
				if (this.nemesisUfos[i].isActive()
						&& this.sniperBullets[j].collidesWith(this.nemesisUfos[i])) {
					this.sniperBullets[j].setActive(false);
					this.score += 5;
					SoundManager.play(7);
					int collideTotal = this.nemesisUfos[i].takeHeavyHit();
					this.nemesisUfos[i].startTrail(smokeTrailBitmap);
					if (collideTotal <= 0) {// blow up
						this.nemesisUfos[i].setActive(false);
						this.nemesisCharacters[i].setActive(false);
						this.nemesisUfos[i].startAnimating();
						this.score += 1000;
						SoundManager.play(2);
						this.nemesisUfos[i].consumeStock();
					}
				}
			}

			// mines
			for (int i = 0; i < this.mines.length; i++) {
				if (this.mines[i].isActive()
						&& this.sniperBullets[j].collidesWith(this.mines[i])) {
					this.sniperBullets[j].setActive(false);
					if (this.levelType == 3) {
						if (this.mines[i].getGroup() == 1) {
							this.score += 200;
							this.targetsLeft--;
							double distanceFromPlayer = Math
									.hypot((this.player.getX() - this.mines[i]
											.getX()),
											(this.player.getY() - this.mines[i]
													.getY()));
							if (distanceFromPlayer > 400.0) {
								this.bonusText = "" + (int) (distanceFromPlayer - 400);
								this.bonusAlpha = 255;
								this.bonusTextTime = System.currentTimeMillis();
								this.score += (int) (distanceFromPlayer - 400);
							}
						} else {
							this.score -= 50;
						}
					} else {
						double distanceFromPlayer = Math
								.hypot((this.player.getX() - this.mines[i].getX()),
										(this.player.getY() - this.mines[i].getY()));

						if (distanceFromPlayer > 400.0) {
							this.bonusText = "" + (int) (distanceFromPlayer - 400);
							this.bonusAlpha = 255;
							this.bonusTextTime = System.currentTimeMillis();
							this.score += (int) (distanceFromPlayer - 400);
						}
						this.score += 50;
						this.targetsLeft--;
					}
					this.mines[i].setActive(false);
					this.mines[i].startAnimating();
					this.spawnBlastAt(this.mines[i].getX(), this.mines[i].getY());
					this.spawnExplosion(
							this.mines[i].getX() + this.mines[i].getWidth() / 2, this.mines[i]
									.getY() + this.mines[i].getHeight() / 2);
					SoundManager.play(2);
					this.mines[i].consumeStock();
				}
			}
			// asteroids
			for (int i = 0; i < this.asteroids.length; i++) {
				if (this.asteroids[i].isActive()
						&& this.sniperBullets[j].collidesWith(this.asteroids[i])) {
					this.sniperBullets[j].setActive(false);
					this.asteroids[i].startAnimating();
					this.spawnExplosion(
							this.asteroids[i].getX() + this.asteroids[i].getWidth() / 2,
							this.asteroids[i].getY() + this.asteroids[i].getHeight() / 2);
					this.asteroids[i].setActive(false);
					SoundManager.play(7);
				}
			}
		}

		// burst shots
		for (int j = 0; j < this.cometBullets.length; j++) {
			// Same rules as the sniper rounds except that a group 1 mine on type 3 pays 50; one
			// burst shot reaching an asteroid cancels all five.
			if (!this.cometBullets[j].isActive())
				continue;
			for (int i = 0; i < this.level1Bots.length; i++) {
				if (this.level1Bots[i].isActive()
						&& this.cometBullets[j].collidesWith(this.level1Bots[i])) {
					this.cometBullets[j].setActive(false);
					this.level1Bots[i].setActive(false);
					this.level1Bots[i].startAnimating();
					this.score += 50;
					SoundManager.play(2);
					this.level1Bots[i].consumeStock();
					SoundManager.play(7);
				}
			}

			// mines
			for (int i = 0; i < this.mines.length; i++) {
				if (this.mines[i].isActive()
						&& this.cometBullets[j].collidesWith(this.mines[i])) {
					this.cometBullets[j].setActive(false);
					if (this.levelType == 3) {
						if (this.mines[i].getGroup() == 1) {
							this.score += 50;
							this.targetsLeft--;
							double distanceFromPlayer = Math
									.hypot((this.player.getX() - this.mines[i]
											.getX()),
											(this.player.getY() - this.mines[i]
													.getY()));
							if (distanceFromPlayer > 400.0) {
								this.bonusText = "" + (int) (distanceFromPlayer - 400);
								this.bonusAlpha = 255;
								this.bonusTextTime = System.currentTimeMillis();
								this.score += (int) (distanceFromPlayer - 400);
							}
						} else {
							this.score -= 50;
						}
					} else {
						double distanceFromPlayer = Math
								.hypot((this.player.getX() - this.mines[i].getX()),
										(this.player.getY() - this.mines[i].getY()));

						if (distanceFromPlayer > 400.0) {
							this.bonusText = "" + (int) (distanceFromPlayer - 400);
							this.bonusAlpha = 255;
							this.bonusTextTime = System.currentTimeMillis();
							this.score += (int) (distanceFromPlayer - 400);
						}
						this.score += 50;
						this.targetsLeft--;
					}
					this.mines[i].setActive(false);
					this.mines[i].startAnimating();
					this.spawnBlastAt(this.mines[i].getX(), this.mines[i].getY());
					this.spawnExplosion(
							this.mines[i].getX() + this.mines[i].getWidth() / 2, this.mines[i]
									.getY() + this.mines[i].getHeight() / 2);
					SoundManager.play(2);
					this.mines[i].consumeStock();
				}
			}
			// asteroids stop the whole burst
			for (int i = 0; i < this.asteroids.length; i++) {
				if (this.asteroids[i].isActive()
						&& this.cometBullets[j].collidesWith(this.asteroids[i])) {
					for (int c = 0; c < this.cometBullets.length; c++) {
						this.cometBullets[c].setActive(false);
					}
					this.asteroids[i].startAnimating();
					this.spawnExplosion(
							this.asteroids[i].getX() + this.asteroids[i].getWidth() / 2,
							this.asteroids[i].getY() + this.asteroids[i].getHeight() / 2);
					this.asteroids[i].setActive(false);
					SoundManager.play(7);
				}
			}
		}

		// asteroid vs orb collision detection
		for (int i = 0; i < this.asteroids.length; i++) {
			if (this.asteroids[i].isActive() && this.largeOrb.collidesWith(this.asteroids[i])) {
				// The heading points from the asteroid to the level centre and is then turned
				// 180°, so the asteroid moves straight away from the centre; the orb's own
				// position is not used.
				double a = (Math.atan2(this.asteroids[i].getY() - (levelHeight / 2),
						this.asteroids[i].getX() - (levelWidth / 2)) + Math.PI)
						* (180 / Math.PI);

				this.asteroids[i].setAngle((float) (a + 180));
				SoundManager.play(7);
			}
		}

		// asteroid vs asteroid collision detection
		for (int i = 0; i < this.asteroids.length; i++) {
			for (int c = i + 1; c < this.asteroids.length; c++) {
				if (this.asteroids[i].isActive() && this.asteroids[c].isActive()
						&& this.asteroids[i].collidesWith(this.asteroids[c])) {
					// a is the direction from asteroid i toward asteroid c; i is sent the opposite
					// way and c along a, so the pair separate. Each pair is tested once because c
					// starts after i.
					double a = (Math.atan2(this.asteroids[i].getY()
							- this.asteroids[c].getY(), this.asteroids[i].getX()
							- this.asteroids[c].getX()) + Math.PI)
							* (180 / Math.PI);
					this.asteroids[i].setAngle((float) (180 + a));
					this.asteroids[c].setAngle((float) a);
				}
			}
		}

	}

	/**
	 * Decodes the intro banner for the current levelType (1–8 level kinds, 9–14 lessons, anything
	 * else the minesweep banner), so it must run after loadLevel or loadLesson has set the type.
	 * The start tap recycles it.
	 */
	private void loadBannerBitmap() {
		Resources r = this.getContext().getResources();
		BitmapFactory.Options myOptions = new BitmapFactory.Options();
		myOptions.inPurgeable = true;
		switch (this.levelType) {
			case 1:
				this.banner = BitmapFactory.decodeResource(r, R.drawable.banner_timing,
						myOptions);
				break;
			case 2:
				this.banner = BitmapFactory.decodeResource(r, R.drawable.banner_plasma,
						myOptions);
				break;
			case 3:
				this.banner = BitmapFactory.decodeResource(r, R.drawable.banner_marksman,
						myOptions);
				break;
			case 4:
				this.banner = BitmapFactory.decodeResource(r, R.drawable.banner_carnage,
						myOptions);
				break;
			case 5:
				this.banner = BitmapFactory.decodeResource(r,
						R.drawable.banner_minesweep, myOptions);
				break;
			case 6:
				this.banner = BitmapFactory.decodeResource(r, R.drawable.banner_snake,
						myOptions);
				break;
			case 7:
				this.banner = BitmapFactory.decodeResource(r,
						R.drawable.banner_pot_shot, myOptions);
				break;
			case 8:
				this.banner = BitmapFactory.decodeResource(r, R.drawable.banner_nemesis,
						myOptions);
				break;
			case 9:
				this.banner = BitmapFactory.decodeResource(r, R.drawable.tut_bb_lesson1,
						myOptions);
				break;
			case 10:
				this.banner = BitmapFactory.decodeResource(r, R.drawable.tut_bb_lesson2,
						myOptions);
				break;
			case 11:
				this.banner = BitmapFactory.decodeResource(r, R.drawable.tut_bb_lesson3,
						myOptions);
				break;
			case 12:
				this.banner = BitmapFactory.decodeResource(r, R.drawable.tut_bb_lesson4,
						myOptions);
				break;
			case 13:
				this.banner = BitmapFactory.decodeResource(r, R.drawable.tut_bb_lesson5,
						myOptions);
				break;
			case 14:
				this.banner = BitmapFactory.decodeResource(r, R.drawable.tut_bb_lesson6,
						myOptions);
				break;
			default:
				this.banner = BitmapFactory.decodeResource(r,
						R.drawable.banner_minesweep, myOptions);
				break;
		}
	}

	/**
	 * Decodes every result sticker at once and centres the positioned ones horizontally across the
	 * screen width in pixels: a 400-wide sticker on a 480-pixel screen gets x = 40, y = 0.
	 * recycleStickers releases them all together.
	 */
	private void loadStickerBitmaps() {
		Resources r = this.getContext().getResources();
		BitmapFactory.Options myOptions = new BitmapFactory.Options();
		myOptions.inPurgeable = true;

		this.moonIncompleteSticker = BitmapFactory.decodeResource(r,
				R.drawable.sticker_moon_not_complete, myOptions);
		this.gameCompleteSticker = BitmapFactory.decodeResource(r,
				R.drawable.game_complete, myOptions);
		this.examCompleteSticker = BitmapFactory.decodeResource(r,
				R.drawable.tut_bb_exam_complete, myOptions);

		// working out centre offsets
		this.bulletsSticker = BitmapFactory.decodeResource(r,
				R.drawable.sticker_bullets, myOptions);
		int width = this.bulletsSticker.getWidth();
		int height = this.bulletsSticker.getHeight();
		this.bulletsStickerPos = new Point((this.screenPixelWidth - width) / 2, 0);

		this.levelCompleteSticker = BitmapFactory.decodeResource(r,
				R.drawable.sticker_level_complete, myOptions);
		width = this.levelCompleteSticker.getWidth();
		height = this.levelCompleteSticker.getHeight();
		this.levelCompleteStickerPos = new Point(
				(this.screenPixelWidth - width) / 2, 0);

		this.lessonSticker = BitmapFactory.decodeResource(r,
				R.drawable.sticker_lesson_complete, myOptions);
		width = this.lessonSticker.getWidth();
		height = this.lessonSticker.getHeight();
		this.lessonStickerPos = new Point((this.screenPixelWidth - width) / 2, 0);

		this.moonSticker = BitmapFactory.decodeResource(r,
				R.drawable.sticker_moon_complete, myOptions);
		width = this.moonSticker.getWidth();
		height = this.moonSticker.getHeight();
		this.moonStickerPos = new Point((this.screenPixelWidth - width) / 2, 0);

		this.orbDestroyedSticker = BitmapFactory.decodeResource(r,
				R.drawable.sticker_orb_destroyed, myOptions);
		width = this.orbDestroyedSticker.getWidth();
		height = this.orbDestroyedSticker.getHeight();
		this.orbDestroyedStickerPos = new Point(
				(this.screenPixelWidth - width) / 2, 0);

		this.saucerSticker = BitmapFactory.decodeResource(r,
				R.drawable.sticker_saucer, myOptions);
		width = this.saucerSticker.getWidth();
		height = this.saucerSticker.getHeight();
		this.saucerStickerPos = new Point((this.screenPixelWidth - width) / 2, 0);
	}

	/**
	 * Recycles and nulls every sticker under the holder lock; the null checks let it run again
	 * when nothing is loaded.
	 */
	private void recycleStickers() {
		synchronized (this.surfaceHolder) {
			if (this.bulletsSticker != null)
				this.bulletsSticker.recycle();
			this.bulletsSticker = null;
			if (this.saucerSticker != null)
				this.saucerSticker.recycle();
			this.saucerSticker = null;
			if (this.levelCompleteSticker != null)
				this.levelCompleteSticker.recycle();
			this.levelCompleteSticker = null;
			if (this.lessonSticker != null)
				this.lessonSticker.recycle();
			this.lessonSticker = null;
			if (this.moonSticker != null)
				this.moonSticker.recycle();
			this.moonSticker = null;
			if (this.orbDestroyedSticker != null)
				this.orbDestroyedSticker.recycle();
			this.orbDestroyedSticker = null;
			if (this.moonIncompleteSticker != null)
				this.moonIncompleteSticker.recycle();
			this.moonIncompleteSticker = null;
			if (this.gameCompleteSticker != null)
				this.gameCompleteSticker.recycle();
			this.gameCompleteSticker = null;
			if (this.examCompleteSticker != null)
				this.examCompleteSticker.recycle();
			this.examCompleteSticker = null;

			System.gc();
		}
	}

	/**
	 * Same steps as the other world loaders for world 4, counting the best scores of levels 31–40.
	 */
	private void loadWorld4() {
		synchronized (this.surfaceHolder) {
			Resources r = this.getContext().getResources();
			BitmapFactory.Options myOptions = new BitmapFactory.Options();
			myOptions.inPurgeable = true;
			this.worldIndex = 4;
			this.progressSum = 0;
			this.requiredProgress = 100000;
			for (int s = 30; s < 40; s++) {
				this.progressSum += this.levelScores[s];
			}
			this.bossPhase = this.isProgressComplete();

			backgroundBitmap.recycle();
			backgroundBitmap = BitmapFactory.decodeResource(r,
					R.drawable.mines_lvl_04, myOptions);

			this.timeScaleA = 50.0;
			this.timeScaleB = 75.0;
			this.timeScaleC = -21.0;
			this.levelCapacity = 12;
			this.hudX1 = 650;
			this.hudY1 = 800;
			this.hudX2 = 182;
			this.hudY2 = 340;
			this.hudX3 = 3;
			this.hudY3 = 1341;
			this.hudX4 = 1280;
			this.hudY4 = 1482;

		}
	}

	/**
	 * Returns the screen flags to a plain state: no banner, sticker, world-complete or game-over
	 * screen, phase 1, no pending tap action and no outcome.
	 */
	public final void resetFlags() {
		this.showBanner = false;
		this.levelComplete = false;
		this.showSticker = false;
		this.gameOver = false;
		this.tutorialDone = false;
		this.phase = 1;
		this.nextAction = 0;
		this.outcome = 0;
	}

	/**
	 * Reloads the background and constants of the given world under the holder lock, then records
	 * the index even for values the switch ignores. surfaceCreated calls it to restore the world
	 * when the surface returns; world 1 goes through enterWorldOne.
	 */
	public final void setWorld(int index) {
		synchronized (this.surfaceHolder) {
			switch (index) {
				case 1:
					this.enterWorldOne();
					break;
				case 2:
					this.loadWorld2();
					break;
				case 3:
					this.loadWorld3();
					break;
				case 4:
					this.loadWorld4();
					break;
				default:
					break;
			}
		}

		this.worldIndex = index;

	}

	/**
	 * Entry point from the menus: loads the world, computes the absolute level as (world-1)×10 +
	 * levelIndex (world 3 level 4 is 24), builds it and shows its banner with start as the next
	 * tap. World 0 loads the world 1 background and treats levelIndex as the lesson number. The
	 * progress lock is off here.
	 */
	public final void startLevel(int world, int levelIndex) {
		this.worldIndex = world;
		switch (this.worldIndex) {
			case 0:// exams
				this.progressSum = 0;
				this.requiredProgress = 100000;
				synchronized (this.surfaceHolder) {
					Resources r = this.getContext().getResources();
					BitmapFactory.Options myOptions = new BitmapFactory.Options();
					myOptions.inPurgeable = true;
					this.worldIndex = 0;
					// World 0 has no recount range, so with progressSum 0 this sets bossPhase to
					// false.
					this.bossPhase = this.isProgressComplete();

					backgroundBitmap.recycle();
					backgroundBitmap = BitmapFactory.decodeResource(r,
							R.drawable.mines_lvl_01, myOptions);

					this.timeScaleA = 20.0;
					this.timeScaleB = 30.0;
					this.timeScaleC = -15.0;
					this.levelCapacity = 10;
					this.hudX1 = 650;
					this.hudY1 = 800;
					this.hudX2 = 272;
					this.hudY2 = 122;
					this.hudX3 = 109;
					this.hudY3 = 1245;
					this.hudX4 = 1011;
					this.hudY4 = 1407;
					// This break leaves the switch from inside the synchronized block, so world 0
					// does not fall into case 1.
					break;
				}
			case 1:
				// The loaders reset progressSum before summing again, so this sum is not doubled.
				this.progressSum = 0;
				this.requiredProgress = 100000;
				for (int s = 0; s < 10; s++) {
					this.progressSum += this.levelScores[s];
				}
				this.loadWorld1();
				break;
			case 2:
				this.progressSum = 0;
				this.requiredProgress = 100000;
				for (int s = 10; s < 20; s++) {
					this.progressSum += this.levelScores[s];
				}
				this.loadWorld2();
				break;
			case 3:
				this.progressSum = 0;
				this.requiredProgress = 100000;
				for (int s = 20; s < 30; s++) {
					this.progressSum += this.levelScores[s];
				}
				this.loadWorld3();
				break;
			case 4:
				this.progressSum = 0;
				this.requiredProgress = 100000;
				for (int s = 30; s < 40; s++) {
					this.progressSum += this.levelScores[s];
				}
				this.loadWorld4();
				break;
			default:
				break;
		}

		if (this.worldIndex == 0) {// exams
			this.levelNumber = levelIndex;
			this.tutorialMode = true;
			this.loadLesson(this.levelNumber);
		} else {
			// absolute level number
			this.levelNumber = ((world - 1) * 10) + levelIndex;
			this.tutorialMode = false;
			this.loadLevel(this.levelNumber, false);
		}

		this.loadBannerBitmap();
		this.showBanner = true;
		this.running = false;
		this.nextAction = 1;
	}

	/**
	 * Advances and renders one frame. With no level running it draws the world-complete, result or
	 * idle/banner scene and then the end-of-game overlay; during play it resolves collisions,
	 * moves the camera to the ship with a distance-driven zoom, draws the world in camera space
	 * and the HUD in a fixed 480×800 space. Sprite and path updates happen here.
	 */
	public final void drawFrame(Canvas g) {
		if (!this.surfaceReady)
			return;

		long currentTime = System.currentTimeMillis();
		long elapsed = currentTime - this.lastDrawTime;
		// A clock that ran backwards skips the frame, and elapsed is capped at 50 ms so a stalled
		// frame advances sprites by at most 50 ms.
		if (this.lastDrawTime > currentTime)
			return;
		this.lastDrawTime = currentTime;
		if (elapsed > 50)
			elapsed = 50;

		// The asteroid bounces are repeated here because resolveCollisions runs only during play.
		if (!this.running) {
			// asteroid vs orb collision detection
			for (int i = 0; i < this.asteroids.length; i++) {
				if (this.asteroids[i].isActive() && this.largeOrb.collidesWith(this.asteroids[i])) {
					double a = (Math.atan2(this.asteroids[i].getY() - (levelHeight / 2),
							this.asteroids[i].getX() - (levelWidth / 2)) + Math.PI)
							* (180 / Math.PI);
					this.asteroids[i].setAngle((float) (a + 180));
				}
			}
			// asteroid vs asteroid collision detection
			for (int i = 0; i < this.asteroids.length; i++) {
				for (int c = i + 1; c < this.asteroids.length; c++) {
					if (this.asteroids[i].isActive() && this.asteroids[c].isActive()
							&& this.asteroids[i].collidesWith(this.asteroids[c])) {
						double a = (Math.atan2(this.asteroids[i].getY()
								- this.asteroids[c].getY(), this.asteroids[i]
								.getX()
								- this.asteroids[c].getX()) + Math.PI)
								* (180 / Math.PI);
						this.asteroids[i].setAngle((float) (180 + a));
						this.asteroids[c].setAngle((float) a);
					}
				}
			}

			if (this.levelComplete) {
				this.screenRect.set(0, 0, this.screenPixelWidth, this.screenPixelHeight);
				// World-complete view: a fixed window 1080 wide from x=210 over the whole level
				// height, stretched to the screen with FILL.
				this.viewportRect.set(210, 0, 1290, levelHeight);
				this.screenRect.set(0, 0, this.screenPixelWidth, this.screenPixelHeight);
				this.viewMatrix.setRectToRect(this.viewportRect, this.screenRect,
						Matrix.ScaleToFit.FILL);
				g.save();
				g.setMatrix(this.viewMatrix);
				g.drawBitmap(backgroundBitmap, 0.0f, 0.0f, this.bitmapPaint);

				for (int i = 0; i < this.asteroids.length; i++) {
					this.asteroids[i].update(elapsed);
					this.asteroids[i].render(g, this.viewportRect);
				}

				this.mainPath.update(elapsed);
				this.bigUfo.update(elapsed);

				// saucer squadron
				for (int i = 0; i < this.saucerUfos.length; i++) {
					this.saucerPaths[i].update(elapsed);
					this.saucerUfos[i].update(elapsed);
					this.saucerUfos[i].render(g, this.viewportRect);
					this.saucerCharacters[i].update(elapsed);
					this.saucerCharacters[i].setX(this.saucerUfos[i].getX());
					this.saucerCharacters[i].setY(this.saucerUfos[i].getY());
					this.saucerCharacters[i].render(g, this.viewportRect);
				}

				this.drawPlayfield(g, elapsed);

				g.restore();
				// The moon sticker is drawn in the 480×800 HUD space.
				this.viewportRect.set(0, 0, 480, 800);
				this.screenRect.set(0, 0, this.screenPixelWidth, this.screenPixelHeight);
				this.viewMatrix.setRectToRect(this.viewportRect, this.screenRect,
						Matrix.ScaleToFit.FILL);
				g.save();
				g.setMatrix(this.viewMatrix);

				g.drawBitmap(this.moonSticker, this.moonStickerPos.x,
						this.moonStickerPos.y, null);

				this.textPaint.setTextSize(36);
				g.restore();

			} else if (this.phase == 2) {
				// Result screen: a 480×800 window centred on the level centre. Failures (outcomes
				// 1–3) show smoke where the orbs were; other outcomes show the orbs and any fuel
				// cells still flying.
				int action = this.outcome;
				this.viewportRect.set(levelWidth / 2 - 240, levelHeight / 2 - 400,
						levelWidth / 2 + 240, levelHeight / 2 + 400);
				this.screenRect.set(0, 0, this.screenPixelWidth, this.screenPixelHeight);
				this.viewMatrix.setRectToRect(this.viewportRect, this.screenRect,
						Matrix.ScaleToFit.FILL);

				g.save();
				g.setMatrix(this.viewMatrix);
				g.drawBitmap(backgroundBitmap, 0.0f, 0.0f,
						this.bitmapPaint);
				for (int i = 0; i < this.asteroids.length; i++) {
					this.asteroids[i].update(elapsed);
					this.asteroids[i].render(g, this.viewportRect);
				}

				this.mainPath.update(elapsed);
				this.bigUfo.update(elapsed);

				this.updateExplosions(currentTime);

				if (action == 3 || action == 2 || action == 1) {
					// smoke in place of the orbs
					this.smokeEmitter.update(elapsed);
					for (int i = 0; i < this.smokeEmitter.puffs.length; i++) {
						this.smokeEmitter.puffs[i].update(elapsed);
					}
					// The smoke is drawn only if the emitter's box, from its origin to origin plus
					// spawnCount, meets the viewport.
					if (this.viewportRect == null
							|| this.viewportRect.intersects(
									(float) this.smokeEmitter.originX,
									(float) this.smokeEmitter.originY,
									(float) (this.smokeEmitter.originX + this.smokeEmitter.spawnCount),
									(float) (this.smokeEmitter.originY + this.smokeEmitter.spawnCount))) {
						for (int i = 0; i < this.smokeEmitter.puffs.length; i++) {
							this.smokeEmitter.puffs[i].render(g);
						}
					}
				} else {
					this.largeOrb.update(elapsed);
					this.largeOrb.setAlpha(this.hudAlpha);
					this.largeOrb.render(g, this.viewportRect);

					this.smallOrb.update(elapsed);
					this.smallOrb.setAlpha(this.alertAlpha);
					this.smallOrb.render(g, this.viewportRect);

					for (int i = 0; i < this.fuelCells.length; i++) {
						if (this.fuelCells[i].isActive() || this.fuelCells[i].isAnimating()) {
							if (!this.fuelCells[i].isAnimating())
								this.fuelCellPaths[i].update(elapsed);
							this.fuelCells[i].update(elapsed);
							this.fuelCells[i].render(g, this.viewportRect);
						}
					}
				}

				g.restore();
				this.viewportRect.set(0, 0, 480, 800);
				this.screenRect.set(0, 0, this.screenPixelWidth, this.screenPixelHeight);
				this.viewMatrix.setRectToRect(this.viewportRect, this.screenRect,
						Matrix.ScaleToFit.FILL);
				// hud
				g.save();
				g.setMatrix(this.viewMatrix);
				// Only the sticker matching the outcome is drawn; outcomes 5–7 are drawn by other
				// branches.
				if (action == 1)
					g.drawBitmap(this.bulletsSticker, this.bulletsStickerPos.x,
							this.bulletsStickerPos.y, null);
				if (action == 3)
					g.drawBitmap(this.orbDestroyedSticker,
							this.orbDestroyedStickerPos.x, this.orbDestroyedStickerPos.y, null);
				if (action == 2)
					g.drawBitmap(this.saucerSticker, this.saucerStickerPos.x,
							this.saucerStickerPos.y, null);
				if (action == 4)
					g.drawBitmap(this.levelCompleteSticker, this.levelCompleteStickerPos.x,
							this.levelCompleteStickerPos.y, null);
				if (action == 8)
					g.drawBitmap(this.lessonSticker, this.lessonStickerPos.x,
							this.lessonStickerPos.y, null);
				g.restore();

			} else {
				// Idle or banner scene: the camera follows bigUfo and zooms out as the nearest
				// asteroid gets farther, with the same easing and edge clamp as play; the banner
				// is drawn only while showBanner is set.
				boolean allowZoomIn = this.showBanner;

				// zoom out with the distance between the big ufo and the nearest asteroid
				double distanceFromPlayer = 9999.0;
				for (int i = 0; i < this.asteroids.length; i++) {
					if (this.asteroids[i].isActive()) {
						double d = Math.hypot((this.bigUfo.getX() - this.asteroids[i].getX()),
								(this.bigUfo.getY() - this.asteroids[i].getY()));
						if (d < distanceFromPlayer) {
							distanceFromPlayer = d;
						}
					}
				}

				long sinceLast = currentTime - this.lastZoomTime;
				// Zoom easing: the target is distance/190, and the gap closes by
				// elapsed×zoomRate/1000 of itself. Example: distance 380 gives target 2.0; from
				// zoom 1.0 after 50 ms at rate 1 the zoom becomes 1.05, then it is clamped to
				// 1.0–1.6.
				float zoomChange = (float) (distanceFromPlayer / 190.0) - this.zoom;
				float newZoom = zoomChange * (sinceLast * this.zoomRate / 1000f) + this.zoom;
				if (newZoom > 1.6f)
					newZoom = 1.6f;
				if (newZoom < 1.0f)
					newZoom = 1.0f;
				this.zoom = newZoom;

				this.lastZoomTime = currentTime;

				// adjust area
				float adjW = 480 * newZoom;
				float adjH = newZoom * 800;

				float l = this.bigUfo.getX() - adjW / 2;
				float r = adjW / 2 + this.bigUfo.getX();
				float t = this.bigUfo.getY() - adjH / 2;
				float b = adjH / 2 + this.bigUfo.getY();

				// Shifts the window back inside the level without shrinking it: for a 1500-wide
				// level, l=1148 and r=1652 become 996 and 1500. A window wider than the level ends
				// up at l=0 and extends past the right edge.
				if (r > levelWidth) {
					l = l - (r - levelWidth);
					r = levelWidth;
				}
				if (l < 0) {
					r = r - (l);
					l = 0;
				}

				if (b > levelHeight) {
					t = t - (b - levelHeight);
					b = levelHeight;
				}
				if (t < 0) {
					b = b - (t);
					t = 0;
				}
				this.cameraRect.set(l, t, r, b);

				// From here viewportRect and cameraRect are one object, so the later set to the
				// HUD rectangle also changes cameraRect, which is rebuilt before its next use.
				this.viewportRect = this.cameraRect;

				this.screenRect.set(0, 0, this.screenPixelWidth, this.screenPixelHeight);
				this.viewMatrix.setRectToRect(this.viewportRect, this.screenRect,
						Matrix.ScaleToFit.FILL);
				g.save();
				g.setMatrix(this.viewMatrix);
				g.drawBitmap(backgroundBitmap, 0.0f, 0.0f,
						this.bitmapPaint);

				for (int i = 0; i < this.asteroids.length; i++) {
					this.asteroids[i].update(elapsed);
					this.asteroids[i].render(g, this.viewportRect);
				}

				this.mainPath.update(elapsed);
				this.bigUfo.update(elapsed);

				this.drawPlayfield(g, elapsed);

				g.restore();

				this.viewportRect.set(0, 0, 480, 800);

				this.screenRect.set(0, 0, this.screenPixelWidth, this.screenPixelHeight);
				this.viewMatrix.setRectToRect(this.viewportRect, this.screenRect,
						Matrix.ScaleToFit.FILL);

				g.save();
				g.setMatrix(this.viewMatrix);

				if (allowZoomIn) {
					g.drawBitmap(this.banner, 0.0f, 0.0f,
							this.stickerPaint);

					if (!this.tutorialMode) {
						// Outside lessons the banner shows the countdown seconds if a timer is
						// active, otherwise the shot limit.
						if (this.bonusTimerActive) {
							this.textPaint.setTextSize(32);
							g.drawText("  " + (this.bonusTimerMillis / 1000), 228.0f,
									650.0f, this.textPaint);
						} else {
							this.textPaint.setTextSize(32);
							g.drawText(" " + this.shotLimit, 228.0f,
									640.0f, this.textPaint);
						}
					}
				}
				g.restore();
			}

			// Final overlay pass in HUD space: showSticker selects the moon-incomplete sticker,
			// outcome 6 the game-complete sticker and outcome 7 the tutorial-complete sticker.
			this.viewportRect.set(0, 0, 480, 800);
			this.screenRect.set(0, 0, this.screenPixelWidth, this.screenPixelHeight);
			this.viewMatrix.setRectToRect(this.viewportRect, this.screenRect,
					Matrix.ScaleToFit.FILL);

			g.save();
			g.setMatrix(this.viewMatrix);
			// show results tally
			if (this.showSticker)
				g.drawBitmap(this.moonIncompleteSticker, 0.0f, 0.0f,
						this.stickerPaint);
			if (this.outcome == 6)
				g.drawBitmap(this.gameCompleteSticker, 0.0f, 0.0f,
						this.stickerPaint);
			if (this.outcome == 7)
				g.drawBitmap(this.examCompleteSticker, 0.0f, 0.0f,
						this.stickerPaint);

			g.restore();

			return;
		}

		// Collisions are resolved before anything moves this frame, on the positions the previous
		// frame left.
		this.resolveCollisions();

		double distanceFromPlayer;

		// Types 1, 2 and 7 zoom on the farthest mine, all others on the nearest.
		switch (this.levelType) {
			case 1:
			case 2:
			case 7:
				distanceFromPlayer = this.farthestTargetDistance();
				break;
			default:
				distanceFromPlayer = this.nearestTargetDistance();
				break;
		}

		float targetZoom = (float) (distanceFromPlayer / 190.0);

		long sinceLastZoom = currentTime - this.lastZoomTime;
		targetZoom = (targetZoom - this.zoom) * (sinceLastZoom * this.zoomRate / 1000f)
				+ this.zoom;
		if (targetZoom > 1.6f)
			targetZoom = 1.6f;
		if (targetZoom < 1.0f)
			targetZoom = 1.0f;
		this.zoom = targetZoom;

		this.lastZoomTime = currentTime;

		// adjust area, player is centred
		float adjW = 480 * targetZoom;
		float adjH = targetZoom * 800;

		float l = this.player.getX() - (adjW / 2);
		float r = (adjW / 2) + this.player.getX();
		float t = this.player.getY() - (adjH / 2);
		float b = (adjH / 2) + this.player.getY();

		// Same edge clamp as the idle camera, centred on the ship.
		if (r > levelWidth) {
			l = l - (r - levelWidth);
			r = levelWidth;
		}
		if (l < 0) {
			r = r - (l);
			l = 0;
		}

		if (b > levelHeight) {
			t = t - (b - levelHeight);
			b = levelHeight;
		}
		if (t < 0) {
			b = b - (t);
			t = 0;
		}
		this.cameraRect.set(l, t, r, b);

		this.viewportRect = this.cameraRect;

		this.screenRect.set(0, 0, this.screenPixelWidth, this.screenPixelHeight);
		// START keeps the aspect ratio and aligns to the top left, unlike the FILL used for the
		// other scenes, so the world is not stretched during play.
		this.viewMatrix.setRectToRect(this.viewportRect, this.screenRect,
				Matrix.ScaleToFit.START);

		g.save();
		g.setMatrix(this.viewMatrix);
		// Draw order sets the layering: background, shots, particles, enemies, asteroids, mines,
		// fuel cells, pickups, player weapons, the ship and its shadow, then the orbs on top.
		g.drawBitmap(backgroundBitmap, 0.0f, 0.0f, null);

		for (int i = 0; i < this.plasmaShots.length; i++) {
			this.plasmaShots[i].update(elapsed);
			this.plasmaShots[i].render(g, this.viewportRect);
		}

		for (int i = 0; i < this.enemyShots.length; i++) {
			this.enemyShots[i].update(elapsed);
			this.enemyShots[i].render(g, this.viewportRect);
		}

		for (int i = 0; i < this.miniShots.length; i++) {
			this.miniShots[i].update(elapsed);
			this.miniShots[i].render(g, this.viewportRect);
		}

		for (int i = 0; i < this.sparkParticles.length; i++) {
			if (this.sparkParticles[i].isActive()) {
				this.sparkParticles[i].update(elapsed);
				this.sparkParticles[i].render(g, this.viewportRect);
			}
		}

		for (int i = 0; i < this.sparkTrails.length; i++) {
			this.sparkTrails[i].update(elapsed);
			this.sparkTrails[i].render(g, this.viewportRect);
		}

		// standard level enemy ships
		for (int i = 0; i < this.level1Bots.length; i++) {
			if (this.level1Bots[i].isActive() || this.level1Bots[i].isAnimating()) {
				this.level1Paths[i].update(elapsed);
				this.level1Bots[i].update(elapsed);
				this.level1Bots[i].render(g, this.viewportRect);
			}
		}

		for (int i = 0; i < this.nemesisUfos.length; i++) {
			if (this.nemesisUfos[i].isActive() || this.nemesisUfos[i].isAnimating()) {
				this.nemesisPaths[i].update(elapsed);
				this.nemesisUfos[i].update(elapsed);
				this.nemesisUfos[i].render(g, this.viewportRect);
				this.nemesisCharacters[i].update(elapsed);
				this.nemesisCharacters[i].setX(this.nemesisUfos[i].getX());
				this.nemesisCharacters[i].setY(this.nemesisUfos[i].getY());
				this.nemesisCharacters[i].render(g, this.viewportRect);
			}
		}

		for (int i = 0; i < this.snakeBots.length; i++) {
			if (this.snakeBots[i].isActive() || this.snakeBots[i].isAnimating()) {
				// only path following snakes use their path
				if (this.snakeBots[i].isCharged() && !this.snakeBots[i].isAnimating())
					this.snakePaths[i].update(elapsed);
				this.snakeBots[i].update(elapsed);
				this.snakeBots[i].render(g, this.viewportRect);
			}
		}

		for (int i = 0; i < this.asteroids.length; i++) {
			this.asteroids[i].update(elapsed);
			this.asteroids[i].render(g, this.viewportRect);
		}

		for (int i = 0; i < this.mines.length; i++) {
			if ((this.mines[i].isCharged() && this.mines[i].isActive())
					|| this.mines[i].isTracking()) {
				this.minePaths[i].update(elapsed);
			}
			this.mines[i].update(elapsed);
			this.mines[i].render(g, this.viewportRect);
		}

		for (int i = 0; i < this.fuelCells.length; i++) {
			if (this.fuelCells[i].isActive() || this.fuelCells[i].isAnimating()) {
				// An exploding cell stays where it burst: its path stops and only its animation
				// runs.
				if (!this.fuelCells[i].isAnimating())
					this.fuelCellPaths[i].update(elapsed);
				this.fuelCells[i].update(elapsed);
				this.fuelCells[i].render(g, this.viewportRect);
			}
		}

		// pickups
		if (this.state.pickupStage == 1) {
			// Pickups are drawn only in stage 1, while one is on the field.
			if (this.nukeSprite.isActive()) {
				this.nukePath.update(elapsed);
				this.nukeSprite.update(elapsed);
				this.nukeSprite.render(g, this.viewportRect);
			}
			if (this.pickupSprite.isActive()) {
				this.pickupPath.update(elapsed);
				this.pickupSprite.update(elapsed);
				this.pickupSprite.render(g, this.viewportRect);
			}
		}

		this.plasmaSprite.update(elapsed);
		this.plasmaSprite.render(g, this.viewportRect);

		for (int i = 0; i < this.plasmaBlasts.length; i++) {
			this.plasmaBlasts[i].update(elapsed);
			this.plasmaBlasts[i].render(g, this.viewportRect);
		}

		for (int i = 0; i < this.sniperBullets.length; i++) {
			this.sniperBullets[i].update(elapsed);
			this.sniperBullets[i].render(g, this.viewportRect);
		}

		for (int i = 0; i < this.cometBullets.length; i++) {
			this.cometBullets[i].update(elapsed);
			this.cometBullets[i].render(g, this.viewportRect);
		}

		this.player.update(elapsed);
		this.player.render(g, this.viewportRect);
		this.shipShadow.update(elapsed);
		this.shipShadow.render(g, this.viewportRect);

		// Type 7 shows the recharge sprite and the large orb at half alpha (127), and no small
		// orb.
		if (this.levelType == 7) {
			this.rechargeSprite.update(elapsed);
			this.rechargeSprite.render(g, this.viewportRect);
			this.largeOrb.setAlpha(127);
			this.largeOrb.update(elapsed);
			this.largeOrb.render(g, this.viewportRect);
		} else if (this.bossPhase == false) {
			if (this.levelType == 6)
				this.alertAlpha = 255;
			this.largeOrb.update(elapsed);
			this.largeOrb.setAlpha(this.hudAlpha);
			this.largeOrb.render(g, this.viewportRect);

			this.smallOrb.update(elapsed);
			this.smallOrb.setAlpha(this.alertAlpha);
			this.smallOrb.render(g, this.viewportRect);

			this.largeOrb.update(elapsed);
		} else {// clones
			this.largeOrb.setAlpha(this.hudAlpha);
			this.smallOrb.setAlpha(this.alertAlpha);
			this.largeOrb.update(elapsed);
			this.smallOrb.update(elapsed);

			this.largeOrb.render(g, this.viewportRect);
			this.smallOrb.render(g, this.viewportRect);

			this.largeOrb.setX(this.hudX2);
			this.largeOrb.setY(this.hudY2);
			this.largeOrb.render(g, this.viewportRect);
			this.smallOrb.setX(this.hudX2);
			this.smallOrb.setY(this.hudY2);
			this.smallOrb.render(g, this.viewportRect);

			this.largeOrb.setX(this.hudX3);
			this.largeOrb.setY(this.hudY3);
			this.largeOrb.render(g, this.viewportRect);
			this.smallOrb.setX(this.hudX3);
			this.smallOrb.setY(this.hudY3);
			this.smallOrb.render(g, this.viewportRect);

			this.largeOrb.setX(this.hudX4);
			this.largeOrb.setY(this.hudY4);
			this.largeOrb.render(g, this.viewportRect);
			this.smallOrb.setX(this.hudX4);
			this.smallOrb.setY(this.hudY4);
			this.smallOrb.render(g, this.viewportRect);

			this.largeOrb.setX(this.hudX1);
			this.largeOrb.setY(this.hudY1);
			this.smallOrb.setX(this.hudX1);
			this.smallOrb.setY(this.hudY1);
		}

		g.restore();

		// hud
		this.viewportRect.set(0, 0, 480, 800);
		// HUD coordinates below are in a 480×800 space stretched to the screen.
		this.screenRect.set(0, 0, this.screenPixelWidth, this.screenPixelHeight);
		this.viewMatrix.setRectToRect(this.viewportRect, this.screenRect,
				Matrix.ScaleToFit.FILL);
		g.save();
		g.setMatrix(this.viewMatrix);
		g.drawBitmap(hudTopBitmap, 0, 0, null);
		g.drawBitmap(hudBottomBitmap, 0, 702, null);

		this.textPaint.setColor(Color.YELLOW);
		this.textPaint.setTextSize(29);
		g.drawText(this.scoreLabel, 198, 61, this.textPaint);
		this.textPaint.setTextSize(29);
		g.drawText(this.levelLabel, 90, 43, this.textPaint);

		if (this.levelNumber > 0) {
			this.textPaint.setTextSize(24);
			g.drawText(this.highScoreLabel, 377, 45, this.textPaint);
		}

		if (this.bonusTimerActive)
			g.drawText(this.countdownLabel, 230, 158, this.textPaint);

		// warn when few shots are left
		if ((this.shotLimit - this.shotsFired) < 6) {
			// With fewer than six shots left both counters are drawn red, then the colour goes
			// back to yellow.
			this.textPaint.setColor(Color.RED);
			g.drawText(this.shotsLeftLabel, 161, 760, this.textPaint);
			g.drawText(this.targetsLeftLabel, 404, 789, this.textPaint);
			this.textPaint.setColor(Color.YELLOW);
		} else {
			g.drawText(this.shotsLeftLabel, 161, 760, this.textPaint);
			g.drawText(this.targetsLeftLabel, 404, 789, this.textPaint);
		}

		// current weapon icon
		switch (this.state.weapon) {
			// Icons are rendered with a null viewport at fixed HUD points; weapons 3 and 4 have no
			// icon sprite and draw their bitmaps directly.
			case 0:
				this.ufoBulletSprite.setX(225.0f);
				this.ufoBulletSprite.setY(743.0f);
				this.ufoBulletSprite.update(elapsed);
				this.ufoBulletSprite.render(g, null);
				break;
			case 1:
				this.plasmaSpriteAlt.setX(234.0f);
				this.plasmaSpriteAlt.setY(750.0f);
				this.plasmaSpriteAlt.update(elapsed);
				this.plasmaSpriteAlt.render(g, null);
				break;
			case 2:
				this.cometSprite.setX(220.0f);
				this.cometSprite.setY(740.0f);
				this.cometSprite.update(elapsed);
				this.cometSprite.render(g, null);
				break;
			case 3:
				g.drawBitmap(sniperBulletBitmap, 230, 750, null);
				break;
			case 4:
				g.drawBitmap(bulletShotBitmap, 210, 750, null);
				break;
			default:
				break;
		}

		// The health bar is 65 pixels at 4 health (2 health gives 32.5); the charge bar rises up
		// to 46 pixels from y=788 as chargeTime nears chargeThreshold, so 166 of 333 ms reaches
		// about y=765.
		g.drawRect(128, 776, 128 + (this.player.getHealth() / 4.0f) * 65, 788, this.textPaint);
		g.drawRect(291, 788 - 46 * (this.chargeTime / this.chargeThreshold), 301, 788,
				this.textPaint);

		this.textPaint.setColor(Color.YELLOW);
		if (this.comboText != null) {
			this.textPaint.setTextSize(29);
			this.textPaint.clearShadowLayer();
			this.textPaint.setAlpha(this.comboAlpha);
			// Fades one alpha step per 10 ms since the label was set, so it is gone after 2.55 s;
			// the paint keeps last frame's alpha until the line below updates it.
			this.comboAlpha = (int) (255 - (currentTime - this.comboTextTime) / 10);
			if (this.comboAlpha <= 0) {
				this.comboAlpha = 0;
			}

			this.textPaint.setAlpha(this.comboAlpha);
			comboDrawable.setAlpha(this.comboAlpha);
			g.save();
			g.translate(93.0f, 89.0f);
			comboDrawable.draw(g);
			g.restore();
			g.drawText(this.comboText, 211, 115, this.textPaint);
			// The shadow is cleared for the faded text and put back after it.
			this.textPaint.setShadowLayer(3, -2, 2, Color.BLACK);
		}
		if (this.bonusText != null) {
			this.textPaint.setTextSize(29);
			this.textPaint.clearShadowLayer();
			this.textPaint.setAlpha(this.bonusAlpha);
			this.bonusAlpha = (int) (255 - (currentTime - this.bonusTextTime) / 10);
			if (this.bonusAlpha <= 0) {
				this.bonusAlpha = 0;
			}

			this.textPaint.setAlpha(this.bonusAlpha);
			longShotDrawable.setAlpha(this.bonusAlpha);
			g.save();
			g.translate(264.0f, 135.0f);
			longShotDrawable.draw(g);
			g.restore();
			g.drawText(this.bonusText, 202, 158, this.textPaint);
			this.textPaint.setShadowLayer(3, -2, 2, Color.BLACK);
		}

		this.textPaint.setAlpha(255);
		this.textPaint.setShadowLayer(3, -2, 2, Color.BLACK);

		// tutorial hints
		if (this.tutorialMode) {
			this.textPaint.setTextSize(27);
			// Three hint lines per wave: wave 2 shows hintTexts[6], [7] and [8].
			g.drawText(this.hintTexts[this.waveIndex * 3 + 0], 20.0f, 600.0f,
					this.textPaint);
			g.drawText(this.hintTexts[this.waveIndex * 3 + 1], 20.0f, 650.0f,
					this.textPaint);
			g.drawText(this.hintTexts[this.waveIndex * 3 + 2], 20.0f, 700.0f,
					this.textPaint);

			if (this.levelType == 10) {// aiming arrows
				if (this.waveIndex == 0) {
					g.drawLine(265, 400, 265, 250, this.dashPaint);
				}
				if (this.waveIndex == 1) {
					g.drawLine(265, 400, 265, 250, this.dashPaint);
					g.drawLine(130, 400, 130, 250, this.dashPaint);
					g.drawLine(380, 400, 380, 250, this.dashPaint);
				}
				if (this.waveIndex == 2) {
					g.drawLine(380, 400, 380 - 50, 250, this.dashPaint);
					g.drawLine(265, 400, 265 - 50, 250, this.dashPaint);
					g.drawLine(125, 400, 125 - 50, 250, this.dashPaint);
				}
			}
			if (this.levelType == 12 && this.plasmaSprite.isActive()) {// target rings
				if (this.waveIndex == 0) {
					g.drawCircle(60, 290, 50, this.dashPaint);
				}
				if (this.waveIndex == 1) {
					g.drawCircle(210, 190, 50, this.dashPaint);
				}
				if (this.waveIndex == 2) {
					g.drawCircle(420, 160, 50, this.dashPaint);
				}
			}

			// animate the dashes
			this.dashTimer += elapsed;
			// Every 200 ms the next of the ten dash phases is selected, one full cycle every 2 s.
			if (this.dashTimer > 200) {
				this.dashFrame++;
				this.dashFrame = this.dashFrame % 10;
				this.dashTimer = 0;
			}
			this.dashPaint.setPathEffect(this.dashEffects[this.dashFrame]);
		}

		g.restore();

	}

	/**
	 * Keeps the caller's array rather than a copy, so scores written during play reach the caller
	 * through the same array; it must have at least 40 slots.
	 */
	public final void setLevelScores(long[] levelScores) {
		this.levelScores = levelScores;
	}

	/**
	 * Rule step for one tick of play: timers, wave and loss checks, score records and level end,
	 * charge and pickups, HUD labels, tilt to velocity and engine sound, particle fading, and
	 * steering of the shadow, the nemesis characters and unhit snakes. Does nothing unless a level
	 * is running with the surface ready.
	 */
	public final void update() {
		if (!(this.surfaceReady && this.running))
			return;

		long currentTime = System.currentTimeMillis();
		if (this.lastFrameTime > currentTime)// ensure clock forwards only
			return;

		// Frames per second from the gap since the last call; a 20 ms gap gives 50.
		this.fps = 1000.0f / (currentTime - this.lastFrameTime);
		this.lastFrameTime = currentTime;
		this.levelElapsedMillis = currentTime - this.levelStartTime;

		if (this.running == true) {
			if (this.tutorialMode == true) {
				this.levelElapsedMillis = currentTime - this.levelStartTime;
				if (this.running == true) {
					// A lesson with a countdown ends only when time runs out, passing to the next
					// lesson; one without ends when its waves are cleared.
					if (this.bonusTimerActive) {
						this.updateBonusTimer(currentTime);
						if (this.secondsLeft <= 0) {// time is up
							this.finishLevel();
							this.outcome = 8;
							this.loadStickerBitmaps();
							this.phase = 2;
							this.nextAction = 7;
							this.running = false;
						} else {
							this.updateTargets();
						}
					} else if (this.isWaveCleared() == true) {
						this.finishLevel();
						this.running = false;
						// Lesson 6 is the last; phase stays 1 here, so drawFrame shows the outcome
						// 7 overlay over the idle scene rather than the result screen.
						if (this.levelNumber == 6) {
							this.loadStickerBitmaps();
							this.tutorialDone = true;
							this.outcome = 7;// end of tutorial
							// update preferences for main menu resume button
							SharedPreferences settings = this.getContext()
									.getSharedPreferences("KateleoPrefsFile",
											Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = settings
									.edit();
							editor.putBoolean("TUTORIAL_COMPLETE", true);
							editor.commit();
							this.nextAction = 10;// main menu
						} else {
							this.outcome = 8;
							this.loadStickerBitmaps();
							this.phase = 2;
							this.nextAction = 7;
							this.running = false;
						}
					} else {
						this.updateTargets();
					}

					this.updateShake(currentTime);
					this.updateFireCharge(currentTime);
					this.updateAbilityState(currentTime);

					this.scoreLabel = "" + this.score;
					this.shotsLeftLabel = "" + (this.shotLimit - this.shotsFired);
					this.targetsLeftLabel = "" + this.targetsLeft;
					this.countdownLabel = "" + this.secondsLeft;
				}
			} else {// normal levels
				// snake and nemesis levels end when all enemies are gone
				boolean levelDone;
				// Types 6 and 8 do not wait on mines for completion.
				if (this.levelType != 6 && this.levelType != 8) {
					levelDone = this.isWaveCleared();
				} else {
					levelDone = this.allBulletsDone();
				}
				if (!levelDone) {
					this.updateTargets();
				} else {
					this.finishLevel();

					// The best score is kept per level slot, and newRecordFlag compares with the
					// best from before this attempt.
					if (this.score > this.levelScores[this.levelNumber - 1]) {
						this.levelScores[this.levelNumber - 1] = this.score;
					}

					if (this.score > this.startScore) {
						this.newRecordFlag = true;
					}

					// Outside the boss phase, a level that brings the world to its target shows
					// the world-complete scene, or on world 4 the game-complete overlay;
					// otherwise, and always in the boss phase, the ordinary level-complete result
					// is shown.
					if (this.bossPhase == false) {
						if (this.isProgressComplete() == true) {// world complete
							if (this.worldIndex == 4) {
								this.showLoseScreen();
								this.outcome = 6;// end of game
							} else {
								this.loadStickerBitmaps();
								this.levelComplete = true;
								this.nextAction = 3;
								this.outcome = 5;
							}
						} else {
							this.showWinScreen();
							this.outcome = 4;
						}
					} else {
						this.showWinScreen();
						this.outcome = 4;
					}
					this.running = false;
				}

				this.updateShake(currentTime);
				this.updateFireCharge(currentTime);
				this.updateAbilityState(currentTime);
				// Also done on every play tick, so the slot follows the running score as soon as
				// it beats the record.
				if (this.score > this.levelScores[this.levelNumber - 1]) {
					this.levelScores[this.levelNumber - 1] = this.score;
				}
				this.scoreLabel = "" + this.score;
				this.shotsLeftLabel = "" + (this.shotLimit - this.shotsFired);
				this.targetsLeftLabel = "" + this.targetsLeft;
				this.countdownLabel = "" + this.secondsLeft;

				if (this.bonusTimerActive) {
					this.updateBonusTimer(currentTime);
				}
			}
		}

		if (this.levelType == 7) {// player held in the level centre
			this.player.setX(levelWidth / 2 - this.player.getWidth() / 2);
			this.player.setY(levelHeight / 2 - this.player.getHeight() / 2);
			this.shipShadow.setX(levelWidth / 2 - this.shipShadow.getWidth() / 2);
			this.shipShadow.setY(levelHeight / 2 - this.shipShadow.getHeight() / 2);
			this.player.setVelocity(0.0, 0.0);
			this.shipShadow.setAccel(0.0, 0.0);
		} else if (this.levelType != 10 && this.levelType != 12) {
			if (this.useRotationSensor) {
				// Orientation formula: pitch from the baseline sets y, and roll sets x with a gain
				// that grows with |y|. Example: 10° of pitch gives vy = -3, and 10° of roll then
				// gives vx = -10×(0.3+0.36) = -6.6. Accelerometer formula: 2 m/s² of x tilt gives
				// vx = -7.
				this.velocityY = -(this.tiltPitch - this.baseSensorPitch) * this.tiltDamping;
				this.velocityX = -(this.tiltZ - this.baseSensorZ)
						* (this.tiltDamping + Math.abs(this.velocityY * 0.12f));
			} else {
				this.velocityX = -(this.tiltX - this.baseSensorX)
						* this.tiltSensitivity;
				this.velocityY = (this.tiltY - this.baseSensorY) * this.tiltSensitivity;
			}

			// Both axes are clamped to ±9 before they reach the sprites.
			if (this.velocityX > 9) {
				this.velocityX = 9;
			}
			if (this.velocityX < -9) {
				this.velocityX = -9;
			}
			if (this.velocityY > 9) {
				this.velocityY = 9;
			}
			if (this.velocityY < -9) {
				this.velocityY = -9;
			}

			this.player.setVelocity(this.velocityX, this.velocityY);
			this.shipShadow.setAccel(this.velocityX, this.velocityY);

			// engine sound follows the speed
			this.speed = Math.hypot(this.velocityX, this.velocityY) / 81.0;
			// speed is the velocity length over 81; the diagonal maximum √162 ≈ 12.7 gives about
			// 0.157, so the engine rate runs from 0.5 to about 0.74 and the left and right volumes
			// from 0.5 and 0.25 to about 0.58 and 0.37.
			SoundManager.setRate(this.soundId, (float) (0.5 + this.speed * 1.5));
			SoundManager.setVolume(this.soundId, (float) (0.5 + this.speed * 0.5),
					(float) (0.25 + this.speed * 0.75));
		} else {// tutorial lessons hold the player above the centre
			this.player.setX(levelWidth / 2 - this.player.getWidth() / 2);
			this.player.setY(levelHeight / 2 - this.player.getHeight() / 2 - 100);
			this.shipShadow.setX(levelWidth / 2 - this.shipShadow.getWidth() / 2);
			this.shipShadow.setY(levelHeight / 2 - this.shipShadow.getHeight() / 2 - 100);
			this.player.setVelocity(0.0, 0.0);
			this.shipShadow.setAccel(0.0, 0.0);
		}

		this.updateExplosions(currentTime);

		// The shadow turns toward the first nemesis ship while it is active, otherwise toward the
		// nearest mine (mines[0] when none is active).
		if (this.nemesisUfos[0].isActive()) {
			this.shipShadow.steerToward(this.nemesisUfos[0]);
		} else {
			this.shipShadow.steerToward(this.nearestTarget());
		}

		for (int i = 0; i < this.nemesisCharacters.length; i++) {
			this.nemesisCharacters[i].steerAway(this.player);
		}

		if (this.player.isActive()) {
			// snakes not yet following their path turn towards the player
			for (int i = 0; i < this.snakeBots.length; i++) {
				if (this.snakeBots[i].isActive() && !this.snakeBots[i].isCharged()) {
					// b is the turn from the current angle to the direction from this segment to
					// the player. The turn applied is b×(1/8 + 7/8×(i+1)/40): segment 39 turns the
					// full b and faces the player, while segment 0 turns about 15%, so
					// higher-index segments swing round faster.
					double a = this.snakeBots[i].getAngle();
					double b = -(a - (Math.atan2(
							this.snakeBots[i].getY() - this.player.getY(),
							this.snakeBots[i].getX()
									- this.player.getX()) + Math.PI)
							* (180 / Math.PI));
					double n = a + (b * 7.0 / 8.0 * ((double) (i + 1) / this.snakeBots.length)
							+ b / 8.0);

					this.snakeBots[i].setAngle((float) n);
				}
			}
		}
	}

	/**
	 * Clears level state between attempts: stops the engine sound, deactivates enemies, shots,
	 * mines, pickups and particles, returns the snake segments to their stacked start layout,
	 * re-enables pickups, zeroes waves and the countdown, releases the mine bitmaps under the
	 * holder lock, and finally calls killBackgroundApps.
	 */
	final void resetLevel() {
		SoundManager.stop(this.soundId);

		// Only the first ten of the twenty asteroids are switched off here.
		for (int i = 0; i < 10; i++) {
			this.asteroids[i].setActive(false);
		}

		for (int i = 0; i < this.mines.length; i++) {
			this.mines[i].setActive(false);
			this.mines[i].setTracking(false);
			this.minePaths[i].reset();
		}

		for (int i = 0; i < this.reservedTargets.length; i++) {
			this.reservedTargets[i] = null;
		}

		for (int i = 0; i < this.activeSnakes.length; i++) {
			this.activeSnakes[i] = null;
		}

		for (int i = 0; i < 2; i++) {
			this.level1Bots[i].setActive(false);
			this.level1Bots[i].stopSparks();
		}

		for (int i = 0; i < this.plasmaShots.length; i++) {
			this.plasmaShots[i].setActive(false);
		}

		for (int i = 0; i < this.plasmaBlasts.length; i++) {
			this.plasmaBlasts[i].setActive(false);
		}

		for (int i = 0; i < this.sniperBullets.length; i++) {
			this.sniperBullets[i].setActive(false);
		}

		this.plasmaSprite.setActive(false);

		for (int i = 0; i < this.miniShots.length; i++) {
			this.miniShots[i].setActive(false);
		}
		for (int i = 0; i < this.snakeBots.length; i++) {
			this.snakeBots[i].setActive(false);
			this.snakeBots[i].setTileStrip(snakeBotBitmap);
			// Speed grows with the square of the index: 75 for i=0, about 87 for i=10 and about
			// 250 for i=39.
			this.snakeBots[i].setSpeed((float) (75.0 + i * (0.115 * i)));
			this.snakeBots[i].setPosition(100.0, i * 5 + 100);
			this.snakeBots[i].setMaxHealth(1);
			this.snakeBots[i].setHealth(1);
			this.snakeBots[i].refillStock();
			this.snakeBots[i].setFlags(false, false);
			this.snakeBots[i].setActive(false);
		}
		for (int i = 0; i < this.nemesisUfos.length; i++) {
			this.nemesisUfos[i].setActive(false);
			this.nemesisCharacters[i].setActive(false);
			this.nemesisUfos[i].stopSparks();
		}
		this.pickupSprite.setActive(false);
		this.nukeSprite.setActive(false);

		// Pickups default to on; the next loadLevel or loadLesson sets them from the level.
		this.state.pickupsEnabled = true;
		this.waveTotal = 0;
		this.waveIndex = 0;

		for (int i = 0; i < this.sparkParticles.length; i++) {
			this.sparkParticles[i].setActive(false);
		}
		this.sparkIndex = 0;
		for (int i = 0; i < this.sparkTrails.length; i++) {
			this.sparkTrails[i].setActive(false);
		}
		this.trailIndex = 0;

		this.bonusTimerMillis = 0;
		this.bonusTimerActive = false;

		synchronized (this.surfaceHolder) {
			if (mineGlowBitmap != null)
				mineGlowBitmap.recycle();
			mineGlowBitmap = null;
			if (spareBitmapD != null)
				spareBitmapD.recycle();
			spareBitmapD = null;
			if (spareBitmapE != null)
				spareBitmapE.recycle();
			spareBitmapE = null;
			if (spareBitmapF != null)
				spareBitmapF.recycle();
			spareBitmapF = null;
			if (spareBitmapG != null)
				spareBitmapG.recycle();
			spareBitmapG = null;
			if (spareBitmapH != null)
				spareBitmapH.recycle();
			spareBitmapH = null;
			if (spareBitmapI != null)
				spareBitmapI.recycle();
			spareBitmapI = null;
			if (redTargetMineBitmap != null)
				redTargetMineBitmap.recycle();
			redTargetMineBitmap = null;

			System.gc();
		}
		this.killBackgroundApps();
	}

	/**
	 * Returns the live array, not a copy.
	 */
	public final long[] getLevelScores() {
		return this.levelScores;
	}

	/**
	 * Stops rule updates and switches drawFrame to the non-play scenes; the render thread keeps
	 * running.
	 */
	public final void stop() {
		this.running = false;
	}

	/**
	 * Restores the default tilt gains.
	 */
	public final void setSensitivity() {
		this.tiltSensitivity = 3.5f;
		this.tiltDamping = 0.3f;

	}

	/**
	 * Moves to the next absolute level with the progress lock on. On success it clears screen
	 * flags and stickers and shows the new banner with start as the next tap. At a locked world
	 * gate loadLevel has already stepped levelNumber back; past level 40 the counter stays
	 * advanced and the end screen is queued.
	 */
	public final boolean nextLevel() {
		this.levelNumber++;
		this.phase = 1;
		boolean levelLoaded = this.loadLevel(this.levelNumber, true);
		if (levelLoaded) {
			this.resetFlags();
			this.recycleStickers();
			this.loadBannerBitmap();
			this.showBanner = true;
			this.nextAction = 1;
			this.surfaceReady = true;
		}
		return levelLoaded;
	}

	@Override
	public void onAccuracyChanged(Sensor arg0, int arg1) {
	}

	/**
	 * Detonating the bomb counts as a shot. Within 200 units of the bomb, measured between sprite
	 * positions, it destroys active level bots (+100), mines (+50, one target each, with fuel
	 * cells and debris) and nemesis ships (+1000, one target each) regardless of their health.
	 * Returns false either way.
	 */
	@Override
	public boolean onDoubleTap(MotionEvent arg0) {
		// double tap detonates a flying plasma bomb
		if (this.plasmaSprite.isActive()) {
			this.shotsFired += 1;
			this.plasmaSprite.startAnimating();
			SoundManager.play(10);
			this.plasmaSprite.setActive(false);

			for (int i = 0; i < this.level1Bots.length; i++) {
				if (Math.hypot(this.plasmaSprite.getX() - this.level1Bots[i].getX(),
						this.plasmaSprite.getY() - this.level1Bots[i].getY()) < 200.0
						&& this.level1Bots[i].isActive()) {
					this.level1Bots[i].setActive(false);
					this.level1Bots[i].startAnimating();
					this.level1Bots[i].consumeStock();
					this.score += 100;
				}
			}

			for (int i = 0; i < this.mines.length; i++) {
				if (Math.hypot(this.plasmaSprite.getX() - this.mines[i].getX(),
						this.plasmaSprite.getY() - this.mines[i].getY()) < 200.0
						&& this.mines[i].isActive()) {
					this.mines[i].setActive(false);
					this.mines[i].startAnimating();
					this.spawnBlastAt(this.mines[i].getX(), this.mines[i].getY());
					this.spawnExplosion(this.mines[i].getX() + this.mines[i].getWidth()
							/ 2, this.mines[i].getY() + this.mines[i].getHeight()
							/ 2);
					SoundManager.play(2);
					this.score += 50;
					this.targetsLeft--;
				}
			}

			for (int i = 0; i < this.nemesisUfos.length; i++) {
				if (Math.hypot(this.plasmaSprite.getX() - this.nemesisUfos[i].getX(),
						this.plasmaSprite.getY() - this.nemesisUfos[i].getY()) < 200.0
						&& this.nemesisUfos[i].isActive()) {
					this.nemesisUfos[i].setActive(false);
					this.nemesisCharacters[i].setActive(false);
					this.nemesisUfos[i].startAnimating();
					this.spawnExplosion(
							this.nemesisUfos[i].getX() + this.nemesisUfos[i]
									.getWidth() / 2, this.nemesisUfos[i]
									.getY() + this.nemesisUfos[i].getHeight() / 2);
					SoundManager.play(2);
					this.score += 1000;
					this.targetsLeft--;
				}
			}
			return false;
		}
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	/**
	 * Fires the current weapon along the fling while a level runs, passing the fling velocity in
	 * pixels per second. Charge is zeroed after every such fling, even one that fired nothing, so
	 * a second fling within the charge time does nothing for weapons 1 and 2. When pickups are on,
	 * weapons 1 and 2 fall back to weapon 0 after their allowance and restart the pickup cycle.
	 */
	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float velocityX,
			float velocityY) {
		if (!this.surfaceReady)
			return false;

		if (!this.running) {
			return false;
		}
		// Comet dozer speed from the fling: a 2000 px/s fling gives 2000/10 + 50 = 250.
		double velocity = Math.hypot(velocityX, velocityY) / 10.0 + 50;

		// fire the current weapon
		switch (this.state.weapon) {
			case 0:// normal bullet
				this.shotsFired += 1;
				this.player.shoot(velocityX, velocityY);
				this.vibrator.vibrate(10);
				SoundManager.play(1);
				break;
			case 1:// plasma bomb
				// The bomb needs full charge and no ship or bomb explosion in progress; it is
				// counted as a shot only when onDoubleTap detonates it.
				if (this.chargeTime > (this.chargeThreshold - 1f)
						&& !this.player.isAnimating() && !this.plasmaSprite.isAnimating()) {
					this.player.launch(this.plasmaSprite, velocityX, velocityY);

					if (this.state.pickupsEnabled) {
						this.state.weapon = 0;
						this.pickupCycleRunning = true;
						this.pickupTimer = 0;
						this.pickupInterval = 10000;
					}
					this.vibrator.vibrate(15);
					SoundManager.play(11);
				}
				break;

			case 2:// comet dozer
				// A charged fling counts as a shot even when the ship's death animation blocks the
				// launch.
				if (this.chargeTime > (this.chargeThreshold - 1f)) {
					this.shotsFired++;
					if (!this.player.isAnimating()) {
						this.plasmaBlasts[this.nextPlasmaIndex].setHealth(1);
						this.plasmaBlasts[this.nextPlasmaIndex].setSpeed((float) velocity);
						this.player.launch(this.plasmaBlasts[this.nextPlasmaIndex],
								velocityX,
								velocityY);
						this.vibrator.vibrate(15);
						SoundManager.play(3);

						this.nextPlasmaIndex++;
						// On level type 1 all seven dozer shots are used before the weapon
						// reverts; elsewhere three.
						if (this.levelType == 1) {
							if (this.nextPlasmaIndex == 7) {
								this.nextPlasmaIndex = 0;
								if (this.state.pickupsEnabled) {
									this.state.weapon = 0;
									this.pickupCycleRunning = true;
									this.pickupTimer = 0;
									this.pickupInterval = 10000;
								}
							}
							break;
						}
						if (this.nextPlasmaIndex == 3) {
							this.nextPlasmaIndex = 0;
							if (this.state.pickupsEnabled) {
								this.state.weapon = 0;
								this.pickupCycleRunning = true;
								this.pickupTimer = 0;
								this.pickupInterval = 10000;
							}
						}
					}
				}
				break;

			case 3:// sniper
				// Sniper and burst count the shot first and fire only if the ship is not
				// exploding; they need no charge and do not revert to weapon 0.
				this.shotsFired++;
				if (!this.player.isAnimating()) {
					this.sniperBullets[this.nextSniperIndex].setHealth(1);
					this.player.launch(this.sniperBullets[this.nextSniperIndex], velocityX,
							velocityY);
					this.vibrator.vibrate(15);
					SoundManager.play(4);
					this.nextSniperIndex++;
					if (this.nextSniperIndex == 3) {
						this.nextSniperIndex = 0;
					}
				}
				break;

			case 4:// burst
				this.shotsFired++;
				if (!this.player.isAnimating()) {
					this.cometBullets[this.nextCometIndex].setHealth(1);
					// burst receives the whole pool of five; only the health of the slot at
					// nextCometIndex is reset here.
					this.player.burst(this.cometBullets, velocityX, velocityY);
					this.vibrator.vibrate(15);
					SoundManager.play(12);

					this.nextCometIndex++;
					if (this.nextCometIndex == 5) {
						this.nextCometIndex = 0;
					}
				}
				break;

			default:
				break;
		}

		this.chargeTime = 0;
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	/**
	 * Stores the latest readings only; update turns them into velocity. For the orientation sensor
	 * values[0] is azimuth, [1] pitch and [2] roll, so tiltZ holds roll and rollAngle holds
	 * azimuth.
	 */
	@Override
	public void onSensorChanged(SensorEvent sensorEvent) {
		// save the sensor values locally
		if ((sensorEvent.sensor.getType() != Sensor.TYPE_ACCELEROMETER)
				&& (sensorEvent.sensor.getType() != Sensor.TYPE_ORIENTATION))
			return;

		if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			this.tiltX = sensorEvent.values[0];
			this.tiltY = sensorEvent.values[1];
		}

		if (sensorEvent.sensor.getType() == Sensor.TYPE_ORIENTATION) {
			this.tiltZ = sensorEvent.values[2];
			this.tiltPitch = sensorEvent.values[1];
			this.rollAngle = sensorEvent.values[0];
		}

	}

	@Override
	public void onShowPress(MotionEvent arg0) {
	}

	/**
	 * Carries out the pending nextAction while holding the SurfaceHolder lock and returns false.
	 * Actions that rebuild a level lower surfaceReady first, so drawFrame and update skip their
	 * work until the rebuild is done.
	 */
	@Override
	public boolean onSingleTapConfirmed(MotionEvent arg0) {
		synchronized (this.surfaceHolder) {
			switch (this.nextAction) {
				case 1:// start banner screen
					this.surfaceReady = false;// disallow drawing interference
					this.showBanner = false;
					synchronized (this.surfaceHolder) {
						this.banner.recycle();
						this.banner = null;
						System.gc();
					}
					// Fuel cells left from the previous attempt are parked at the origin with
					// their paths reset.
					for (int i = 0; i < this.fuelCells.length; i++) {
						this.fuelCells[i].setActive(false);
						this.fuelCells[i].setPosition(0.0, 0.0);
						this.fuelCells[i].setTracking(false);
						this.fuelCellPaths[i].reset();
					}
					this.hudAlpha = 255;
					this.alertAlpha = 0;

					// calibrate the tilt to the current device position
					this.baseSensorPitch = this.tiltPitch;
					this.baseSensorY = this.tiltY;
					this.baseSensorZ = this.tiltZ;
					this.baseSensorX = this.tiltX;

					this.player.reset();
					this.shipShadow.reset();

					SoundManager.play(15);
					SoundManager.stop(this.soundId);
					// The engine loop id is kept for rate and volume changes and for stopping it
					// at death or level end.
					this.soundId = SoundManager.playEngineLoop();

					this.largeOrb.reset();

					this.state.pickupStage = 0;
					this.nextPlasmaIndex = 0;
					this.pickupTimer = 0;
					this.pickupCycleRunning = true;
					this.shotsFired = 0;
					this.score = 0;
					this.levelStartTime = System.currentTimeMillis();
					this.levelElapsedMillis = 0;
					this.waveIndex = 0;
					// The countdown end is fixed from this moment; with 45,000 ms the HUD starts
					// at 45.
					if (this.bonusTimerActive) {
						this.levelStartTime = System.currentTimeMillis();
						this.bonusTimerActive = true;
						this.endTimeMillis = System.currentTimeMillis()
								+ this.bonusTimerMillis;
						this.secondsLeft = (int) this.bonusTimerMillis / 1000;
					}
					this.running = true;
					this.vibrator.vibrate(150);
					SoundManager.play(5);

					// The pickup clock restarts so the first spawn comes 10 s after play begins.
					this.lastPickupTime = System.currentTimeMillis();
					this.pickupInterval = 10000;
					this.pickupSpawnCount = 0;
					this.nextAction = 0;
					this.surfaceReady = true;

					break;
				case 2:// retry level
					this.surfaceReady = false;
					// Retry rebuilds the same level without the progress lock and shows its banner
					// again.
					this.loadLevel(this.levelNumber, false);
					this.phase = 1;
					this.recycleStickers();
					this.loadBannerBitmap();
					this.showBanner = true;
					this.retryFlag = false;
					this.nextAction = 1;
					this.surfaceReady = true;

					break;
				case 3:// exit
					this.phase = 1;
					this.resetFlags();
					this.recycleStickers();
					// Exit posts a DrawTask to this view's message queue; resetFlags runs again
					// after posting.
					this.post(new DrawTask(this));
					this.resetFlags();
					this.nextAction = 0;
					break;
				case 5:// world complete
					this.levelComplete = false;
					this.resetFlags();
					this.recycleStickers();
					// Calls into menuActivity, which must have been assigned before this action.
					this.menuActivity.showLevelSelect();
					this.nextAction = 0;
					break;
				case 6:
					this.resetFlags();
					this.recycleStickers();
					this.menuActivity.showLevelSelect();
					this.nextAction = 0;
					break;
				case 7:// next lesson
					this.surfaceReady = false;
					// Lesson numbers past 6 make loadLesson queue the end screen instead of
					// building a lesson.
					this.levelNumber++;
					this.loadLesson(this.levelNumber);
					this.phase = 1;
					this.recycleStickers();
					this.loadBannerBitmap();
					this.showBanner = true;
					this.retryFlag = false;
					this.nextAction = 1;
					this.surfaceReady = true;

					break;
				case 8:
					this.resetFlags();
					this.recycleStickers();
					this.menuActivity.showWorldSelect();
					this.nextAction = 0;
					break;
				case 9:// retry lesson
					this.surfaceReady = false;
					this.loadLesson(this.levelNumber);
					this.phase = 1;
					this.recycleStickers();
					this.loadBannerBitmap();
					this.showBanner = true;
					this.retryFlag = false;
					this.nextAction = 1;
					this.surfaceReady = true;

					break;
				case 10:// tutorial complete - back to main menu
					this.resetFlags();
					this.recycleStickers();
					this.menuActivity.showMainMenu();
					this.nextAction = 0;
					break;
				default:
					break;
			}

		}

		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch goes to the gesture detector; returning true keeps the view receiving the
		// rest of each gesture after ACTION_DOWN.
		this.gestureDetector.onTouchEvent(event);
		return true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		synchronized (holder) {
		}
	}

	/**
	 * Runs whenever the surface appears, including on return to the app: decodes again any shared
	 * bitmap that was recycled, restarts the engine loop if a level is running, starts a fresh
	 * RenderThread because a Java thread can be started only once, reads the sensor preference
	 * again and reloads the current world.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.killBackgroundApps();
		Resources r = this.getContext().getResources();
		BitmapFactory.Options myOptions = new BitmapFactory.Options();
		myOptions.inPurgeable = true;

		// reload recycled bitmaps
		if (backgroundBitmap.isRecycled())
			backgroundBitmap = BitmapFactory.decodeResource(r, R.drawable.mines_lvl_01,
					myOptions);
		if (hudTopBitmap.isRecycled())
			hudTopBitmap = BitmapFactory.decodeResource(r, R.drawable.hud_top_new2,
					myOptions);
		if (hudBottomBitmap.isRecycled())
			hudBottomBitmap = BitmapFactory.decodeResource(r, R.drawable.hud_bottom_new,
					myOptions);
		if (comboFlashBitmap.isRecycled())
			comboFlashBitmap = BitmapFactory.decodeResource(r, R.drawable.combo_flash,
					myOptions);
		if (longShotBitmap.isRecycled())
			longShotBitmap = BitmapFactory.decodeResource(r,
					R.drawable.long_shot, myOptions);
		if (asteroidBitmap.isRecycled())
			asteroidBitmap = BitmapFactory.decodeResource(r, R.drawable.asteroid,
					myOptions);
		if (ufoBulletBitmap.isRecycled())
			ufoBulletBitmap = BitmapFactory.decodeResource(r, R.drawable.bullet_ufo,
					myOptions);
		if (ufoBulletAltBitmap.isRecycled())
			ufoBulletAltBitmap = BitmapFactory.decodeResource(r,
					R.drawable.bullet_ufo, myOptions);
		if (fuelCellAnimBitmap.isRecycled())
			fuelCellAnimBitmap = BitmapFactory.decodeResource(r,
					R.drawable.fuel_cell_anim, myOptions);
		if (explodePinkBitmap.isRecycled())
			explodePinkBitmap = BitmapFactory.decodeResource(r,
					R.drawable.explode_pink, myOptions);
		if (explodeBlueBitmap.isRecycled())
			explodeBlueBitmap = BitmapFactory.decodeResource(r,
					R.drawable.explode_blue, myOptions);
		if (explodeGreenBitmap.isRecycled())
			explodeGreenBitmap = BitmapFactory.decodeResource(r,
					R.drawable.explode_green, myOptions);
		if (explodeOrangeBitmap.isRecycled())
			explodeOrangeBitmap = BitmapFactory.decodeResource(r,
					R.drawable.explode_orange, myOptions);
		if (fuelCellExplodeBitmap.isRecycled())
			fuelCellExplodeBitmap = BitmapFactory.decodeResource(r,
					R.drawable.fuel_cell_explode, myOptions);
		if (bulletHitBitmap.isRecycled())
			bulletHitBitmap = BitmapFactory.decodeResource(r, R.drawable.bullet_hit,
					myOptions);
		if (plasmaBombExplodeBitmap.isRecycled())
			plasmaBombExplodeBitmap = BitmapFactory.decodeResource(r,
					R.drawable.plasma_bomb_explode, myOptions);
		if (shockwaveBitmap.isRecycled())
			shockwaveBitmap = BitmapFactory.decodeResource(r,
					R.drawable.shockwave, myOptions);
		if (explodeBlueAltBitmap.isRecycled())
			explodeBlueAltBitmap = BitmapFactory.decodeResource(r,
					R.drawable.explode_blue, myOptions);
		if (plasmaBulletBitmap.isRecycled())
			plasmaBulletBitmap = BitmapFactory.decodeResource(r,
					R.drawable.plasma_bullet, myOptions);
		if (nukePickupBitmap.isRecycled())
			nukePickupBitmap = BitmapFactory.decodeResource(r,
					R.drawable.nuke_pickup, myOptions);
		if (nemesisBulletBitmap.isRecycled())
			nemesisBulletBitmap = BitmapFactory.decodeResource(r,
					R.drawable.bullet_nemesis, myOptions);
		if (cometDozerBitmap.isRecycled())
			cometDozerBitmap = BitmapFactory.decodeResource(r,
					R.drawable.comet_dozer_anim, myOptions);
		if (sniperBulletBitmap.isRecycled())
			sniperBulletBitmap = BitmapFactory.decodeResource(r,
					R.drawable.sniper_bullet, myOptions);
		if (cometPickupBitmap.isRecycled())
			cometPickupBitmap = BitmapFactory.decodeResource(r,
					R.drawable.comet_pickup, myOptions);
		if (bulletShotBitmap.isRecycled())
			bulletShotBitmap = BitmapFactory.decodeResource(r,
					R.drawable.bullet_shot, myOptions);
		if (orbAnimBitmap.isRecycled())
			orbAnimBitmap = BitmapFactory.decodeResource(r, R.drawable.orb_anim,
					myOptions);
		if (orbAnimGreenBitmap.isRecycled())
			orbAnimGreenBitmap = BitmapFactory.decodeResource(r,
					R.drawable.orb_anim_green, myOptions);
		if (rechargeBitmap.isRecycled())
			rechargeBitmap = BitmapFactory.decodeResource(r, R.drawable.recharge,
					myOptions);
		if (enemyBulletBitmap.isRecycled())
			enemyBulletBitmap = BitmapFactory.decodeResource(r,
					R.drawable.bullet_enemy01, myOptions);
		if (shrapnelOneBitmap.isRecycled())
			shrapnelOneBitmap = BitmapFactory.decodeResource(r,
					R.drawable.shrapnel_1, myOptions);
		if (shrapnelTwoBitmap.isRecycled())
			shrapnelTwoBitmap = BitmapFactory.decodeResource(r,
					R.drawable.shrapnel_2, myOptions);
		if (sparkBitmap.isRecycled())
			sparkBitmap = BitmapFactory.decodeResource(r, R.drawable.spark_orange,
					myOptions);
		if (smokeCloudBitmap.isRecycled())
			smokeCloudBitmap = BitmapFactory.decodeResource(r,
					R.drawable.smoke_cloud_01, myOptions);
		if (smokeTrailBitmap.isRecycled())
			smokeTrailBitmap = BitmapFactory.decodeResource(r,
					R.drawable.smoke_trail_ufo, myOptions);
		if (smokeOrbBitmap.isRecycled())
			smokeOrbBitmap = BitmapFactory.decodeResource(r, R.drawable.smoke_orb,
					myOptions);
		if (level1BotBitmap.isRecycled())
			level1BotBitmap = BitmapFactory.decodeResource(r,
					R.drawable.level1_bot_med, myOptions);
		if (snakeBotBitmap.isRecycled())
			snakeBotBitmap = BitmapFactory.decodeResource(r, R.drawable.snake_bot,
					myOptions);
		if (snakeBotBlueBitmap.isRecycled())
			snakeBotBlueBitmap = BitmapFactory.decodeResource(r,
					R.drawable.snake_bot_blue, myOptions);
		if (ufoFinalBitmap.isRecycled())
			ufoFinalBitmap = BitmapFactory.decodeResource(r,
					R.drawable.ufo_final_med, myOptions);
		if (ziixbyUfoBitmap.isRecycled())
			ziixbyUfoBitmap = BitmapFactory.decodeResource(r,
					R.drawable.ziixby_ufo_med, myOptions);
		if (ufoSpinNemesisBitmap.isRecycled())
			ufoSpinNemesisBitmap = BitmapFactory.decodeResource(r,
					R.drawable.ufo_spin_nemesis, myOptions);
		if (nemesisCharacterBitmap.isRecycled())
			nemesisCharacterBitmap = BitmapFactory.decodeResource(r,
					R.drawable.nemesis_character_med, myOptions);

		if (this.running == true)// only when the game is being played
			this.soundId = SoundManager.playEngineLoop();

		// run thread
		this.renderThread = new RenderThread(this.getHolder(), this);
		this.renderThread.setRunning(true);
		this.renderThread.start();

		// reload sensor preferences
		SharedPreferences pref = this.getContext().getSharedPreferences(
				"KateleoPrefsFile", Context.MODE_PRIVATE);
		if (pref.getBoolean("FORCE_ACCEL_PREF", false) == true) {
			this.useRotationSensor = false;
		} else {
			// Without the preference, rotation tilt is used exactly when the device has an
			// orientation sensor.
			this.useRotationSensor = this.orientationSensor != null;
		}
		// The world loaders recycle and decode the background, so this restores the current
		// world's image after the bitmap checks above.
		this.setWorld(this.worldIndex);

		// keep screen on
		holder.setKeepScreenOn(true);
	}

	/**
	 * Stops the render thread and the engine sound, then waits for the thread to finish, retrying
	 * the join after each interrupt, so drawing has ended before the surface is released.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		int retry = 1;
		this.renderThread.setRunning(false);
		SoundManager.stop(this.soundId);
		while (retry != 0) {
			try {
				this.renderThread.join();
				retry = 0;
			} catch (InterruptedException e) {
				// try again
			}
		}

		holder.setKeepScreenOn(false);
	}

}
