package com.quaneto.Game1;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

// A drawable game sprite with movement, animation and particle effects
public final class Sprite extends BitmapDrawable {

	// Instance variables
	private float posX;
	private double posY;
	private double width;
	private double height;
	private float velY;
	private float velX;
	private RectF clipRect;
	private float speed;
	private Rect dstRect;
	private Rect tileSrc;
	private Rect tileDst;
	private boolean active;
	private double scale = 1f;
	private Bitmap frameSheet;	
	private PointF hitOffset = new PointF();
	private Bitmap tileStrip;
	private RectF boundsF;
	private int health;
	private int maxHealth;
	private int startX;
	private int startY;
	private int stock = 1;
	private long disableDuration = -1;
	private long enableDuration = -1;
	private int areaWidth;
	private int areaHeight;
	private long disabledElapsed;
	private long enabledElapsed;
	private boolean unbounded;
	private boolean blocked = false;
	private boolean steered;
	private boolean rotates;
	private boolean animating;
	private int frameCount;
	private Rect frameSrc;
	private int frameWidth;
	private int frameHeight;
	private double offsetX;
	private double offsetY;
	private int frameIndex = 0;
	private long frameTimer = 0;
	private int frameDelay;
	private double radius;
	private boolean tiled = false;	
	private float threshold = 370;
	private double angle;
	private Bitmap animSheet;
	private boolean animated = false;
	private int animFrameCount;
	private int animWidth;
	private int animHeight;
	private int animFps;
	private Rect animSrc = new Rect(0,0,0,0);
	private Rect animDst = new Rect(0,0,0,0);
	private int animIndex;
	private int animDelay;
	private long animTimer = 0;
	private float tileWidth;
	private int rotationFrame;
	private int tileCount;
	private boolean spinning = false;
	private boolean boosted = false;
	private float spinAngle = 0;
	private double spinSpeed = 0;
	private int tileHeight;
	private boolean spawning = false;
	private Sprite[] children;
	private int childIndex = 0;
	private double spawnInterval;
	private double spawnTimer;
	private int childCount;
	private double frameScale = 1;
	private double clampedAngle = 0;
	private boolean wraps;
	private RectF spareRect = new RectF();
	private boolean selected = false;
	private boolean enabling = false;
	Particle[] particles = new Particle[25];
	private int particleIndex = 0;
	private long particleTimer = 0;
	private boolean particlesActive = false;
	private Bitmap sparkImage;
	private boolean sparksActive = false;
	private boolean trailActive = false;
	Spark[] sparks = new Spark[25];
	public int sparkIndex = 0;
	private long sparkTimer = 0;
	private boolean autoMove;
	
	private int layer;
	private int group;
	private boolean tracking = false;

	// Drawing state
	private Paint paint = new Paint();
	private Paint overlayPaint = new Paint();
	public boolean paused = false;	
	boolean hasOverlay = false;
	Rect overlaySrc = new Rect();
	Bitmap overlay;

	// Constructor for a bitmap-backed sprite
	public Sprite(Resources res, Bitmap bitmap, boolean steered, boolean rotates) {
		super(res, bitmap);
		this.steered = steered;
		this.rotates = rotates;
		boundsF = new RectF();
		boundsF.setEmpty();
		animating = false;
		frameSrc = new Rect(0,0,0,0);
		dstRect = new Rect(0,0,0,0);
		tileSrc = new Rect(0,0,0,0);
		tileDst = new Rect(0,0,0,0);		
		frameIndex = 0;
		frameTimer = 0;
		active = true;
		this.baseBitmap = bitmap;
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		paint.setAlpha(255);				
	}

	// Overloaded constructor for steerable objects
	public Sprite(boolean steered) {
		this.steered = steered;
		rotates = false;
		boundsF = new RectF();
		boundsF.setEmpty();
		animating = false;
		frameSrc = new Rect(0,0,0,0);
		dstRect = new Rect(0,0,0,0);
		tileSrc = new Rect(0,0,0,0);
		tileDst = new Rect(0,0,0,0);
		frameIndex = 0;
		frameTimer = 0;
		active = true;
		paint.setAlpha(255);
	}

	// Method to stop the ship from going off the visible area (ensures all sprites are on the screen)
	private void clampPosition() {
		if(active){
			// Wrap takes priority over bounds. A sprite that passes fully beyond one edge
			// reappears fully beyond the opposite edge, so posX above areaWidth becomes -width.
			if (wraps) {
				// Handle wrap around
				if (posX < 0 - width)
					posX = areaWidth;
				if (posY < 0 - height)
					posY = areaHeight;
				if (posX > areaWidth)
					posX = - (float)width;
				if (posY > areaHeight)
					posY = (float) (0 - height);
			} else if (!unbounded) {
				// Don't let ship go out of bounds
				if (posX < 0)
					posX = 0;
				if (posY < 0)
					posY = 0;
				// Keeps the whole box inside the area given to setAreaSize.
				if (posX > areaWidth - width)
					posX = (float) (areaWidth - width);
				if (posY > areaHeight - height)
					posY = areaHeight - height;
			}
		}
	}	

	// Method to reset the particles
	private void resetParticles() {
		if(particlesActive){
			for (int i = 0; i < particles.length; ++i) {
				particles[i].paint.setAlpha(0);
				particles[i].randomizeX(0,(float)width);
				particles[i].randomizeY(0,(float)height);
			}
		}
	}

	// Method to make the animation speed up with the sprite's speed
	public void boost(){
		boosted = true;
	}

	// Method to set the scale of the sprite
	public void setScale(double scale){
		this.scale = scale;
		// Scales the current size, not the bitmap's, so repeated calls compound: 64 scaled by 2
		// twice is 256.
		width = width * this.scale;
		height = height * this.scale;
		offsetX = (int) width - (frameWidth*frameScale);
		offsetY = (int) height - (frameHeight*frameScale);				
	}

	// Method to set the position (and start position) of the sprite
	public void setPosition(double x, double y){
		posX = (float) x;
		posY = y;
		// The start point is the unclamped request, and reset and enableFor return the sprite
		// there.
		startX = (int) x;
		startY = (int) y;
		clampPosition();
	}

	// Method to set the x component of location
	public void setX(float x){
		posX = x;
	}

	// Method to shoot a child sprite
	public void shoot( float xVel, float yVel){
		if(active){
			children[childIndex].resetParticles();
			children[childIndex].active = true;
			children[childIndex].health = 1;
			children[childIndex].setPosition(posX + (width/2), posY + (height/2));
			// Uses the same angle convention as launch. setBullets must run first; the child gets
			// health 1, and the index cycles through childCount.
			double newAngle = Math.atan2(-yVel, -xVel) + Math.PI;
			newAngle = newAngle * (180 / Math.PI); 
			children[childIndex].angle = (float) newAngle;
			childIndex++;
			if(childIndex >= childCount) childIndex = 0;
		}
	}

	// Setting the hit circle
	public void setHitCircle(float offsetX, float offsetY, float radius){
		hitOffset.x = offsetX;
		hitOffset.y = offsetY;
		this.radius = radius;
	}

	// Method to adjust the health of the sprite
	public void setHealth(int level){
		health = level;
	}

	// Method to set the angle
	public void faceTowards(int x, int y) {
		double newAngle = Math.atan2((posY - y), (posX - x)) + Math.PI;
		newAngle = 180/Math.PI  * newAngle;
		angle = newAngle;
	}

	// Second method to set the angle
	public void turnTowards(int x, int y, float maxTurn) {
		double desiredAngle = Math.atan2((posY - y), (posX - x)) + Math.PI;
		desiredAngle = 180/Math.PI  * desiredAngle;
		turnToAngle(desiredAngle, maxTurn);
	}

	// Turns towards the desired angle in degrees, the shorter way round, by at most maxTurn
	private void turnToAngle(double desiredAngle, double maxTurn) {
		double turnDegrees = angle;
		double difference = desiredAngle - turnDegrees;
		// Brings the difference into (-180, 180] so the shorter way round is taken. Desired 10
		// with current 350 gives -340, then 20, a clockwise turn.
		if (difference < 0) difference += 360.0;
		if (difference > 180) difference -= 360.0;	
		if (difference >= 0) {
			// Turn right/clockwise
			if (difference > maxTurn) difference = maxTurn; // Never turn more than max
		} else {
			// Turn left/counter clockwise
			if (difference < -maxTurn) difference = -maxTurn; // Never turn more than max
		}	
		// Update angle
		angle = angle + difference;
		// 350 plus 20 is 370, which wraps back to 10, so the angle stays in [0, 360).
		if (angle >= 360) angle = angle - 360;
		if (angle < 0) angle = angle + 360;
	}

	// Method to set the particles
	public void initParticles(int r, int g, int b, float size,int count,int duration) {
		// Method for an explosion
		particlesActive = true;
		for (int i = 0; i <particles.length; i++) {
			// Each particle size lies in [size/2, size).
			float size2 = (float) ((size/2) + Math.random() * size/2);
			// Each call replaces all 25 particles.
			particles[i] = new Particle(this, size2, count, duration);
			particles[i].paint.setARGB(255, r, g, b);
		}
	}
	
	// Method to update the sprite
	public void update(long elapsedTime) {
		// Fudge a pause
		if (elapsedTime > 2000) return;
		// Check whether free to move
		if(active){
			if(steered){
				// Go forward
				posX = (float) (posX + Math.cos((double)(360-angle)/180*Math.PI) * speed * (elapsedTime / 1000.0f));
				// Angle is in degrees, clockwise on screen because y grows downward: at 90 degrees
				// cos(270°) is 0 and sin(270°) is -1, so the sprite moves straight down. Speed is
				// pixels per second, so 500 over a 20 ms update moves 10 pixels.
				posY = posY - Math.sin((double)(360-angle)/180*Math.PI) * speed * (elapsedTime / 1000.0f); 		
			} else {
				if(!blocked){
					// Accelerometer
					posX = (float) (posX + velX);
					posY = posY + velY;
				} else {
					// Check for auto move
					if(autoMove){
						// Go forward
						posX = (float) (posX + Math.cos((double)(360-angle)/180*Math.PI) * speed * (elapsedTime / 1000.0f));
						posY = posY - Math.sin((double)(360-angle)/180*Math.PI) * speed * (elapsedTime / 1000.0f); 
					}
				}
			}
			// Don't go off the edges			
			clampPosition();
			// Spawn child
			if(spawning){
				// Counts milliseconds toward spawnInterval, which is 1500 once setSpawning is
				// called. Resetting to 0 drops any overshoot.
				spawnTimer = spawnTimer + elapsedTime;
				if(spawnTimer > spawnInterval){
					spawnTimer = 0;
					if(active){
						if (children != null) {
							// Children are reused in a ring of childCount entries. A spawned child
							// starts at this sprite's centre with its heading.
							children[childIndex].active = true;	
							children[childIndex].setPosition(posX + (width/2), posY + (height/2));
							children[childIndex].angle = (float)angle;
							// Move to the next in the array
							childIndex++;
							if(childIndex >= childCount) {
								childIndex = 0;
							}
						}							
					}					
				}		
			}
			// Check to see whether the particles are active or not
			if(particlesActive){
				for(int i = 0; i < particles.length; i++){
					Particle particle = particles[i];

					// Calculate transparency
					int a = (int)(particle.alpha * ((float)(particle.lifetime - particle.age) / (float)particle.lifetime));
					if (a < 0) a = 0;
					particle.paint.setAlpha(a);

					// Age the particle
					particle.age = particle.age + elapsedTime;
				}

				// Respawn any dead particles
				particleTimer = particleTimer + elapsedTime;
				// One particle is recycled per update that pushes the timer past 10 ms,
				// round-robin. The overshoot is discarded, so recycling never runs faster than one
				// per update.
				if (particleTimer > 10) {
					particles[particleIndex].randomizeX(posX, (float) width); // Reset
					particles[particleIndex].randomizeY((float) posY, (float) height); // Reset
					particles[particleIndex].age = 0;
					// The new starting opacity is 155 to 254.
					particles[particleIndex].alpha = (int) (155 + (Math.random() * 100));
					// Move to the next particle
					particleIndex++;
					if(particleIndex >= particles.length) particleIndex = 0;				
					particleTimer = 0;
				}
			}
		}

		// Check for animation
		if(animating){
			// Check the delay
			frameTimer = frameTimer + elapsedTime;
			if (frameTimer > frameDelay) {
				// Reset the animation timer
				frameTimer = 0;
				frameIndex++;
				// Frame-sheet animation plays once. After the last frame it stops, and an inactive
				// sprite is parked at (-1000, -1000) so the area test in render culls it.
				if (frameIndex >= frameCount) {
					frameIndex = 0;
					animating = false;
					// Remove from screen if not active
					if(!active) {
						posX = -1000;
						posY = -1000;
					}
				}
			}
			// Update animation frame
			frameSrc.left = frameIndex * frameWidth;
			frameSrc.right = frameSrc.left + frameWidth;
		}
		
		// Deal with tile angles
		if(tiled){
			clampedAngle = angle;
			if(angle < 0) clampedAngle = 0;
			if(clampedAngle > 359) clampedAngle = 359;
			// 72 tiles cover 360 degrees at 5 degrees each, so angle 100 gives floor(100 * 0.2) =
			// 20. Clamping to 0..359 keeps the index within 0..71, and negative angles show tile 0
			// instead of wrapping.
			rotationFrame = (int) (Math.floor(clampedAngle * (tileCount/360f)));
			tileSrc.left = (int) (rotationFrame * tileWidth);
			tileSrc.right = (int) (tileSrc.left + tileWidth);
		}
		
		// Check for animation
		if(animated){
			animTimer = animTimer + elapsedTime;
			// Check for animation boost
			if(boosted){
				// The frame delay shrinks as speed grows: animFps 20 and speed 4 give 1000 / (10 +
				// 20) = 33 ms. Both divisions are integer.
				animDelay = 1000 / ((animFps/2) + (int) (speed * 5));
			} else {
				animDelay = 1000 / animFps;
			}
			if(animDelay >= 0){
				if (animTimer > animDelay) {
					animTimer = 0;
					animIndex++;
					if (animIndex >= animFrameCount) {
						animIndex = 0;
					}
				}
			} else {
				// A negative delay plays the strip backwards, waiting its magnitude between
				// frames.
				if (animTimer > -animDelay) {
					animTimer = 0;
					animIndex--;
					if (animIndex < 0) {
						animIndex = animFrameCount-1;
					}
				}
			}
			// Update animation frame
			animSrc.left = animIndex * animWidth;
			animSrc.right = animSrc.left + animWidth;
		}

		// Spin the sprite
		if(spinning){
			// spinSpeed is in turns per second, so 0.5 over 1000 ms adds 180 degrees. The
			// remainder keeps the angle within (-360, 360).
			spinAngle = (float) (spinAngle + (elapsedTime / 1000f) * (360.0 * spinSpeed)) % 360;
		}
		
		// Disabled sprite
		if(disableDuration > 0){
			// A duration of -1 means no timer. setLifetime leaves the sprite active, and it
			// deactivates here once the elapsed time exceeds the duration.
			disabledElapsed = disabledElapsed + elapsedTime;
			if(disabledElapsed > disableDuration){
				active = false;
				disableDuration = -1;
			}
		}
		// After enableFor the sprite becomes active when its duration runs out, and isEnabling
		// turns false.
		if(enableDuration > 0){
			enabledElapsed = enabledElapsed + elapsedTime;
			if(enabledElapsed > enableDuration){
				active = true;
				enabling = false;
				enableDuration = -1;
			}
		}

		// Update the sparks if they are active
		if(sparksActive){
			for(int i =0; i < sparks.length; i++){
				sparks[i].update(elapsedTime);
			}
			// Spawn any new sparks as needed
			if(active){
				sparkTimer = sparkTimer + elapsedTime;
				// A spark is emitted per 50 ms. The index does not wrap here, so at most 25 are
				// emitted until setLifetime sets it back to 0.
				if(sparkIndex < sparks.length && sparkTimer > 50){
					sparks[sparkIndex].scale = 0.5f;
					sparks[sparkIndex].setOffsetX((posX));
					sparks[sparkIndex].setOffsetY((float) posY);
					sparks[sparkIndex].elapsed = 0L;
					sparks[sparkIndex].fading = true;
					sparks[sparkIndex].alpha = (int) (200 + (Math.random() * 55));
					sparkIndex++;
					sparkTimer = 0;
				}
			}
		}
		
		// Update trail if active
		if(trailActive && active){
			// Add some new particles
			sparkTimer = sparkTimer + elapsedTime;
			// The previous emission may leave the index at the array length, so it wraps before
			// use.
			if(sparkIndex >= sparks.length) sparkIndex = 0;
			if(sparkTimer > 50){
				sparks[sparkIndex].scale = 0.5f;
				sparks[sparkIndex].alpha = (int) (200 + (Math.random() * 55));
				sparks[sparkIndex].elapsed = 0L;
				sparks[sparkIndex].setOffsetX(posX + ((float)width/2.0f));
				sparks[sparkIndex].setOffsetY((float) posY + ((float)height/2.0f));
				sparks[sparkIndex].fading = true;
				sparkIndex++;
				sparkTimer = 0;
			}
			for(int i =0; i < sparks.length; i++){
				sparks[i].update(elapsedTime);
			}
		}

	}

	// Method to set the tile strip
	public void setTileStrip(Bitmap bitmap) {
		// Register tile strip and inform engine to use tile engine
		tileStrip = bitmap;
		tileCount = 72;
		tileHeight = tileStrip.getHeight();
		// The strip holds 72 equal tiles side by side. A strip 2880 pixels wide gives 40-pixel
		// tiles, and any remainder is dropped.
		tileWidth = (int) tileStrip.getWidth() / 72;
		// Set the source 
		tileSrc.top = 0;
		tileSrc.bottom = tileHeight;
		tileSrc.left = 0;
		tileSrc.right = (int) tileWidth;
		tiled = true;
		// From here width and height describe one scaled tile, which clamping and culling use.
		width = tileWidth * scale;
		height = tileHeight * scale;
		// offsetX is the gap between the sprite box and the scaled frame, and render adds half of
		// it to centre the frame. Width 64 with a 32-pixel frame at scale 1 gives 32, so the frame
		// starts 16 pixels in. Every size setter recomputes both offsets.
		offsetX = (int) width - (frameWidth*frameScale);
		offsetY = (int) height - (frameHeight*frameScale);		
	}

	// Method to set the animation
	public void setAnimation(Bitmap bitmap, int frames, int fps) {
		// Register the animation sheet and inform the engine to use it
		animSheet = bitmap;
		animFrameCount = frames;
		animFps = fps;
		// fps and frames must be nonzero, since integer division by zero throws
		// ArithmeticException.
		animDelay  = 1000 / fps;
		animHeight = animSheet.getHeight();
		animWidth = (int) animSheet.getWidth() / frames;
		animated = true;
		animSrc.top = 0;
		animSrc.bottom = animHeight;
		animSrc.left = 0;
		animSrc.right = animWidth;
		width = animWidth * scale;
		height = animHeight * scale;
		offsetX = (int) width - (frameWidth*frameScale);
		offsetY = (int) height - (frameHeight*frameScale);
	}

	// Method to set the frames in the engine
	public void setFrameSheet(Bitmap frameSheet, int frameCount, int fps, double frameScale) {
		// Register the frame sheet with the engine
		this.frameSheet = frameSheet;
		this.frameCount = frameCount;
		// fps and frameCount must be nonzero because both are integer divisors.
		this.frameDelay = 1000 / fps;
		frameHeight = this.frameSheet.getHeight();
		frameWidth = (int) this.frameSheet.getWidth() / frameCount;
		frameSrc.top = 0;
		frameSrc.bottom = frameHeight;
		frameSrc.left = 0;
		frameSrc.right = frameWidth;	
		this.frameScale = frameScale;
		offsetX = (int) width - (frameWidth*this.frameScale);
		offsetY = (int) height - (frameHeight*this.frameScale);
	}

	// Render method
	public void render (Canvas canvas, RectF area) {
		// Method to check if any part of the sprite will be on the screen
		if(area != null)
        {
            // Culls against the full sprite box, so the sparks of an off-screen sprite are skipped
            // too. A null area always draws.
            if(!area.intersects(posX, (float) posY, (float) (posX + width), (float) (posY + height)))
                return;
        }		
		// Check whether trail and sparks need to be drawn
		if(sparksActive || trailActive){
			for(int i = 0; i < sparks.length; i++){
				Spark particle = sparks[i];
				// Only sparks marked fading are drawn; setLifetime clears the flag on all of them.
				if(particle.fading){
					canvas.save();
					canvas.translate(particle.offsetX, particle.offsetY);
					canvas.drawBitmap(particle.bitmap, particle.rect, particle.scaledRect, particle.paint);
					canvas.restore();
				}
			}
		}
		// Check for moving sprite
		if(active){
			// Check for particles
			if(particlesActive){
				for (int i = 0; i < particles.length; ++i) {
					particles[i].render(canvas);
				}
			}
			// Check for animation
			if(tiled){
				tileDst.set((int)posX, (int) posY, (int)(posX + (tileWidth * scale)), (int)(posY + (tileHeight * scale)));
				canvas.drawBitmap(tileStrip, tileSrc, tileDst, paint);
			} else if(animated && rotates) {
				// Draw animation with rotation
				canvas.save();
				// Rotation pivots on the sprite's left edge at half its height. The frame is then
				// drawn with its top-left corner at that pivot.
				canvas.translate(posX, (float)(posY + (height/2f)));
				canvas.rotate((float) angle);
				animDst.set(0, 0, (int) (animWidth * scale), (int) (animHeight * scale));
				canvas.drawBitmap(animSheet, animSrc, animDst, paint);
				canvas.restore();
			} else if(animated) {
				animDst.set((int)posX, (int) posY, (int)(posX + (animWidth * scale)), (int)(posY + (animHeight * scale)));
				canvas.drawBitmap(animSheet, animSrc, animDst, paint);
			} else if(rotates) {
				// Currently just rotate the drawable
				canvas.save();
				canvas.translate(posX, (float)(posY + (height/2f)));
				canvas.rotate((float) angle);
				// BitmapDrawable draws into its own bounds, so the translation offsets those
				// bounds.
				super.draw(canvas);					
				canvas.restore();				
			} else if (spinning) {
				canvas.save();
				canvas.translate(posX, (float)(posY));
				// Spinning turns the image about the centre of the sprite box.
				canvas.rotate(spinAngle, (float)(width/2f), (float)(height/2f));
				super.draw(canvas);
				canvas.restore();
			} else {
				canvas.save();
				canvas.translate(posX, (float)(posY ));
				super.draw(canvas);
				canvas.restore();
			}
		} else {
			// An inactive sprite is drawn only while its one-shot frame animation runs, centred in
			// the sprite box by half the offsets.
			if(animating){
				if(hasOverlay){
					// The overlay grows in proportion to frameIndex / frameCount. Its top sits 30%
					// of the scaled frame height below the frame's top.
					dstRect.set(
							(int) ((posX) + offsetX/2 + (((frameWidth*frameScale) - ((overlaySrc.right*frameScale)*frameIndex)/frameCount)*0.5)),
							(int) ((posY) + offsetY/2 + ((frameHeight*0.3f)*frameScale)),
							(int) ((posX) + offsetX/2 + (((frameWidth*frameScale) + ((overlaySrc.right*frameScale)*frameIndex)/frameCount)*0.5)),
							(int) ((posY) + offsetY/2 + ((frameHeight*0.3f)*frameScale) + ((overlaySrc.bottom*frameScale)*frameIndex)/frameCount)
							);
					// The overlay fades as the animation advances: frame 3 of 12 gives 255 -
					// 63.75, truncated to 191.
					int opacity = (int) (255 - (((float)frameIndex/(float)frameCount) * 255));
					overlayPaint.setAlpha(opacity);
					canvas.drawBitmap(overlay, overlaySrc, dstRect, overlayPaint);
				}
				dstRect.set(
						(int) ((posX) + offsetX/2), 
						(int) ((posY) + offsetY/2), 
						(int) ((posX) + offsetX/2 + (frameWidth*frameScale)), 
						(int) ((posY) + offsetY/2 + (frameHeight*frameScale))
						);
				canvas.drawBitmap(frameSheet, frameSrc, dstRect, paint);
			}
		}
	}

	// Method to set the area
	public void setArea(RectF area) {
		clipRect = area;	
	}

	// Launch the spriteB
	public void launch(Sprite spriteB, float distX, float distY){
		// Check for active and then fire
		if(active){
			spriteB.resetParticles();
			spriteB.active = true;
			spriteB.setPosition(posX + (width/2), posY + (height/2));
			// atan2 of the negated vector plus pi gives the direction of (distX, distY) in [0,
			// 2pi]. distX 0 and distY 10 give 90 degrees, which update turns into downward motion.
			double newAngle = Math.atan2(-distY, -distX) + Math.PI;
			newAngle = newAngle * (180 / Math.PI); 
			spriteB.angle = (float) newAngle;
		}
	}

	// Method to set unbounded
	public void setUnbounded(boolean unbounded) {
		this.unbounded  = unbounded;
	}

	// Method to set the flags associated with whether the sprite is blocked of steered
	public void setFlags(boolean blocked, boolean steered) {
		this.blocked = blocked;
		// steered ends up false only when the sprite is blocked and not steered. Any unblocked
		// sprite is steered whatever the argument.
		if(this.blocked && !steered){
			this.steered = false;
		} else {
			this.steered = true;
		}
	}

	// Method to add children
	public void setBullets(Sprite[] children) {
		childCount = children.length;
		this.children = children;
	}

	// Method to burst a series of sprites
	public void burst(Sprite[] children,  float distX, float distY) {
		// Check for active and then fire
		if(active){
			double newAngle = Math.atan2(-distY, -distX) + Math.PI;
			newAngle = newAngle * (180 / Math.PI); 
			// Loop through the children
			for (int i = 0; i < children.length; i++) {
				children[i].resetParticles();
				children[i].active = true;
				children[i].setPosition(posX + (width/2), posY + (height/2));
				// Create the fire pattern
				float angleNew = (float) ((Math.random() * 10) - 5);
				children[i].angle = (float) newAngle + angleNew;
				children[i].speed = ((float)(500 + (angleNew * 3)));				
			}
		}
	}

	// Method to check for collisions between sprites
	public boolean collidesWith(Sprite spriteB) {
		boolean collision = false;
		if(active){
			float aX = spriteB.posX + spriteB.hitOffset.x;
			float aY = (float) (spriteB.posY + spriteB.hitOffset.y);
			// Circles are centred on each position plus its hit offset, and touching circles
			// count. Only this sprite's active flag is checked.
			double distance = Math.hypot((posX + hitOffset.x) - aX, (posY + hitOffset.y) - aY);	
			if(distance <= spriteB.radius + radius){
				collision = true;
			}
		}
		return collision;		
	}

	// Enable wrap around to opposite side
	public void enableWrap() {
		wraps = true;
	}

	// Method to start a trail of sparks
	public void setSmokeBitmap(Bitmap sparkBitmap){
		// Set the bitmap to the spark bitmap
		sparkImage = sparkBitmap;
		// Set spark to true
		sparksActive = true;
		for(int i = 0; i < sparks.length; i++){
			// Spark size takes half the current width, so size setters need to run before this.
			sparks[i] = new Spark(this, 1200, sparkImage, (int) (width/2), 0.5f);
		}
	}

	// Method to steer towards a sprite
	public void steerToward(Sprite spriteB){
		// Calculate desired angle
		double desiredAngle = Math.atan2((posY - spriteB.posY), (posX - spriteB.posX)) + Math.PI;
		desiredAngle = 180/Math.PI  * desiredAngle;
		turnToAngle(desiredAngle, 5);
	}

	
	// Method to set whether the sprite should auto-move
	public void setAutoMove(boolean autoMove) {
		this.autoMove = autoMove;
	}

	// Method to check whether a point lies within the hit radius of the sprite
	public boolean isNear(float x, float y) {
		// Measured from posX, posY rather than the hit offset, with 5 pixels of slack beyond the
		// radius.
		return Math.hypot(posX - x, posY - y) <= radius + 5.0;
	}

	// Method to specify the velocity
	public void setVelocity(double dx, double dy) {
		// Set the sprite's movement
		if(active){
			velX = (float) dx;
			velY = (float) dy;
			clampPosition();
			// Same convention as launch: the heading in degrees comes from the velocity, and speed
			// is its length.
			double newAngle = Math.atan2(-dy, -dx) + Math.PI;
			angle = 180/Math.PI * newAngle;
			speed = (float) Math.hypot(dx, dy);
		}
	}

	// Method to set the Y component of location
	public void setY(float y){
		posY = (float) y;
	}

	// Methods to set the maximum health
	public void setMaxHealth(int health) {
		this.health = health;
		maxHealth = health;
	}

	// Methods to set the size of the area
	public void setAreaSize(int areaWidth, int areaHeight) {
		this.areaWidth = areaWidth;
		this.areaHeight = areaHeight;		
	}

	// Method to disable sprite for a certain duration
	public void setLifetime(long duration) {
		// Set the duration	
		active = true;
		disabledElapsed = 0;
		disableDuration = duration;
		// Clear any current particles
		if(sparksActive){
			for(int i = 0; i < sparks.length; i++){
				sparks[i].fading = false;
			}
			sparkIndex = 0;
		}
	}

	// Start a trail off particles
	public void startTrail(Bitmap sparkBitmap) {
		// Set the bitmap to the spark bitmap
		sparkImage = sparkBitmap;
		// Set trail to true
		trailActive = true;
		for(int i = 0; i < sparks.length; i++){
			sparks[i] = new Spark(this, 2400, sparkImage,(int) (width/2), 0.75f);
		}
	}

	// Method to steer away from a sprite
	public void steerAway(Sprite spriteB){
		// Calculate desired angle
		double desiredAngle = Math.atan2((posY - spriteB.posY), (posX - spriteB.posX)) + Math.PI;
		desiredAngle = 180/Math.PI  * desiredAngle; 
		// Heads opposite the bearing to the target, with the same 5-degree limit per call.
		desiredAngle = (desiredAngle + 180) % 360;
		turnToAngle(desiredAngle, 5);
	}
	
	// Set to pass in the base sprite
	private Bitmap baseBitmap;

	// Method to set the active status
	public void setActive(boolean active){
		this.active = active;
	}

	// Method to set the accelerometer input
	public void setAccel(double aX, double aY) {
		// Set the sprite's movement
		if(active){
			velX = (float) aX;
			velY = (float) aY;
			clampPosition();
			// The heading is left unchanged; only speed follows the accelerometer vector.
			speed = (float) Math.hypot(aX, aY);
		}
	}

	// Method to set the angle
	public void setAngle(float newAngle) {
		angle = newAngle;
	}

	// Method to set the layer of the sprite
	public void setLayer(int layer){
		this.layer = layer;		
	}

	// Method to enable the sprite for a certain duration
	public void enableFor(long duration) {
		// Reset the sprite back to the start + start the cycle
		posX = startX;
		posY = startY;
		animating = false;
		health = maxHealth;
		// Set the duration
		enabledElapsed = 0;
		enableDuration = duration;
		enabling = true;
	}

	// Method to get the angle
	public double getAngle(){
		return angle;
	}

	// Method to set the overlay bitmap drawn while animating
	public void setShockwave(Bitmap overlay) {
		this.overlay = overlay;
		overlaySrc.top = 0;
		overlaySrc.bottom = overlay.getHeight();
		overlaySrc.left = 0;
		overlaySrc.right = overlay.getWidth();
		hasOverlay = true;
	}

	// Method to set whether the sprite should spawn children
	public void setSpawning(boolean spawning){
		// The interval is fixed at 1500 ms whenever this is called.
		spawnInterval = 1500;
		this.spawning = spawning;
	}

	// Method to set the speed
	public void setSpeed(float speed){
		this.speed = speed;		
	}

	// Method to set the group for the sprite
	public void setGroup(int group){
		this.group = group;
	}

	// Method to get the speed
	public float getSpeed(){
		return speed;		
	}

	// Method to set whether the sprite is selected or not
	public void setSelected(boolean selected){
		this.selected = selected;		
	}

	// Method to set the animating variable
	public void startAnimating() {
		animating = true;
	}

	// Method to set the tracking flag
	public void setTracking(boolean tracking){
		this.tracking = tracking;
	}

	// Method to check whether the sprite is animating
	public boolean isAnimating() {
		return animating;
	}

	// Method to get the x location
	public int getX(){		
		return (int)posX;
	}

	// Method to get the y location
	public int getY(){ 
		return (int)posY;
	}

	// Method to get the width
	public int getWidth(){
		return (int)width;
	}

	// Method to get the height
	public int getHeight(){
		return (int)height;
	}

	// Method to get active status
	public boolean isActive(){
		return active;
	}

	// Method to decrement health
	public int decrementHealth(){
		health--;
		return health;
	}

	// Method to carry out a power blow
	public int takeHeavyHit(){
		// No lower bound is applied, so health can go negative; only healOne caps health, at
		// maxHealth.
		health = health -2;
		return health;
	}

	// Method to take a stock
	public int consumeStock(){
		// Stock can drop below zero, and refillStock sets it back to exactly 1.
		stock--;
		return stock;
	}

	// Method to reset
	public void reset(){
		posX = startX;
		posY = startY;
		active = true;
		animating = false;
		health = maxHealth;
	}

	// Method to add more stock
	public void refillStock(){
		stock = 1;
	}

	// Method to get the stock number
	public int getStock(){
		return stock;
	}

	// Method to get the current health of the sprite
	public int getHealth(){
		return health;
	}

	// Method to set transparency
	@Override
	public void setAlpha(int alpha){
		super.setAlpha(alpha);
		paint.setAlpha(alpha);
	}

	// Method to heal one health point
	public void healOne() {
		health++;
		if(health > maxHealth){
			health = maxHealth;
		}
	}

	// Method to check whether the sprite is selected
	public boolean isComboLocked() {
		return selected;
	}

	// Method to return whether the sprite is enabling + disabling
	public boolean isEnabling(){
		return enabling;
	}

	// Method to fetch the layer for the sprite
	public int getLayer(){
		return layer;
	}

	// Method to fetch the group for the sprite
	public int getGroup(){
		return group;
	}

	// Method to return the status of tracking
	public boolean isTracking(){
		return tracking;
	}

	// Method to check whether the sprite is blocked, so that its path moves it
	public boolean isCharged(){
		return blocked;
	}

	// Method to stop the trail
	public void stopSparks() {
		// Only the trail flag is cleared, so sparks started by setSmokeBitmap keep emitting.
		trailActive = false;
	}


}
