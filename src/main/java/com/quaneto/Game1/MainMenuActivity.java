/*
 * Runs the game's menu screens and hands control to the shared GameView for play. The int field
 * screen records which overlay is showing. Each show method removes the overlay layouts from the
 * FrameLayout, inflates its own layout into it, registers this activity as listener and sets
 * screen. onBackPressed and onResume switch on that value to choose where to go next. The static
 * GameView sits at child index 0 of the frame, so removing the overlays uncovers play. Per-level
 * best scores are kept in a 40-slot world-major array, copied to and from SharedPreferences by
 * loadScores and saveScores; the stored per-world totals decide which worlds unlock.
 */
package com.quaneto.Game1;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

/**
 * Serves as its own click, touch and animation listener, so every button, story page and menu
 * animation in this class reports back to the three handlers below.
 */
public class MainMenuActivity extends Activity implements View.OnClickListener, View.OnTouchListener, Animation.AnimationListener {
	/**
	 * Starts at the main menu value and is set again in onCreate. onResume only rebuilds the
	 * screen for values 1 to 3; other values leave the current views as they are.
	 */
	private int screen = 1;
	/**
	 * Cleared after the first showMainMenu, so only that call delays the menu items and plays the
	 * spinning title button.
	 */
	private boolean firstShow = true;
	/**
	 * Level number shown on the result screen. The next-level button increments it before asking
	 * GameView to advance.
	 */
	private long level = 0;
	/**
	 * Filled by loadScores from a stored int that defaults to 0.
	 */
	private int screenAngle = 0;
	/**
	 * Filled by loadScores from a stored int that defaults to 50.
	 */
	private int accelSensitivity = 0;
	/**
	 * Slot for world w, level n is (w - 1) * 10 + (n - 1); world 3, level 5 gives 24. After
	 * saveScores this field holds the array returned by GameView.getLevelScores instead of the one
	 * allocated here.
	 */
	long[] highScores = new long[40];
	/**
	 * These four fields are set only by the switch statements in showLevelResult and
	 * showLevelSelect; showWorldSelect declares locals with the same names and reads the stored
	 * totals instead.
	 */
	long world1Total = 0;
	long world2Total = 0;
	long world3Total = 0;
	long world4Total = 0;
	/**
	 * Set to 100000 in every world case; shown on the level select screen next to the world total.
	 */
	long neededScore = 0;
	/**
	 * Static, so it survives the activity being recreated. 1 to 4 are campaign worlds; the
	 * tutorial buttons set 0, which makes onBackPressed return to the main menu instead of level
	 * select.
	 */
	private static int world = 1;
	/**
	 * First highScores slot of the current world, (world - 1) * 10. It is only recomputed in
	 * selectWorld and showLevelResult, not when a tutorial button sets world to 0.
	 */
	static int levelOffset = 0;
	/**
	 * Must already be assigned when this activity is created, because onCreate and onResume
	 * dereference it without a null check.
	 */
	public static GameView gameView = null;
	SharedPreferences prefs;
	FrameLayout menuFrame;
	/**
	 * Loaded from SHOW_STORY_PREF in onResume and updated by its checkbox; the campaign button
	 * shows the story pages only when it is true.
	 */
	private boolean showStory;
	/**
	 * 0 while the first story image is shown; onTouch moves it through 1, 2 and 3 and resets it to
	 * 0 when leaving the story.
	 */
	int storyPage = 0;
	
	//screen
	// 1 = main menu
	// 2 = world selection / tutorial menu
	// 3 = level selection
	// 4 = playing
	// 5 = story
	// 6 = level result
	// 8 = options menu
	
	private void selectWorld(int selectedworld){
		// Sets screen here as well as in showLevelSelect. The offset must be computed before
		// showLevelSelect runs, because that method reads highScores through levelOffset; world 4
		// gives offset 30.
		screen = 3;
		world = selectedworld;
		levelOffset = (world - 1) * 10;
		showLevelSelect();
		// The shared MediaPlayer may never have been created, so it is paused only when present.
		if (SplashActivity.music != null){
			SplashActivity.music.pause();
		}
	}
	
	// Sets every stored level score and world total back to zero
	static void resetScores(MainMenuActivity activity) {
		// Static and given the activity as a parameter, so it can be called without an instance of
		// this class, for example from a dialog click listener. It uses the same preferences file
		// and keys as loadScores and saveScores.
		SharedPreferences.Editor editor = activity.getSharedPreferences("KateleoPrefsFile", MODE_PRIVATE).edit();
		// Java zero-fills a new int array, and putLong widens each int to long, so every level key
		// is stored as 0L.
		int[] zeroScores = new int[40];
		for (int i = 0; i < 40; i++) {
			zeroScores[i] = 0;
		}
		
		//W1
		editor.putLong("HS_W1L1", zeroScores[0]);
		editor.putLong("HS_W1L2", zeroScores[1]);
		editor.putLong("HS_W1L3", zeroScores[2]);
		editor.putLong("HS_W1L4", zeroScores[3]);
		editor.putLong("HS_W1L5", zeroScores[4]);
		editor.putLong("HS_W1L6", zeroScores[5]);
		editor.putLong("HS_W1L7", zeroScores[6]);
		editor.putLong("HS_W1L8", zeroScores[7]);
		editor.putLong("HS_W1L9", zeroScores[8]);
		editor.putLong("HS_W1L10", zeroScores[9]);
		// The world total keys are zeroed with the levels; showWorldSelect reads only these totals
		// to unlock worlds, so after a reset only world 1 is enabled.
		editor.putLong("HS_W1_TOTAL", 0);
		
		//W2
		editor.putLong("HS_W2L1", zeroScores[10]);
		editor.putLong("HS_W2L2", zeroScores[11]);
		editor.putLong("HS_W2L3", zeroScores[12]);
		editor.putLong("HS_W2L4", zeroScores[13]);
		editor.putLong("HS_W2L5", zeroScores[14]);
		editor.putLong("HS_W2L6", zeroScores[15]);
		editor.putLong("HS_W2L7", zeroScores[16]);
		editor.putLong("HS_W2L8", zeroScores[17]);
		editor.putLong("HS_W2L9", zeroScores[18]);
		editor.putLong("HS_W2L10", zeroScores[19]);
		editor.putLong("HS_W2_TOTAL", 0);
		
		//W3
		editor.putLong("HS_W3L1", zeroScores[20]);
		editor.putLong("HS_W3L2", zeroScores[21]);
		editor.putLong("HS_W3L3", zeroScores[22]);
		editor.putLong("HS_W3L4", zeroScores[23]);
		editor.putLong("HS_W3L5", zeroScores[24]);
		editor.putLong("HS_W3L6", zeroScores[25]);
		editor.putLong("HS_W3L7", zeroScores[26]);
		editor.putLong("HS_W3L8", zeroScores[27]);
		editor.putLong("HS_W3L9", zeroScores[28]);
		editor.putLong("HS_W3L10", zeroScores[29]);
		editor.putLong("HS_W3_TOTAL", 0);
		
		//W4
		editor.putLong("HS_W4L1", zeroScores[30]);
		editor.putLong("HS_W4L2", zeroScores[31]);
		editor.putLong("HS_W4L3", zeroScores[32]);
		editor.putLong("HS_W4L4", zeroScores[33]);
		editor.putLong("HS_W4L5", zeroScores[34]);
		editor.putLong("HS_W4L6", zeroScores[35]);
		editor.putLong("HS_W4L7", zeroScores[36]);
		editor.putLong("HS_W4L8", zeroScores[37]);
		editor.putLong("HS_W4L9", zeroScores[38]);
		editor.putLong("HS_W4L10", zeroScores[39]);
		editor.putLong("HS_W4_TOTAL", 0);
		
		// Save changes
		editor.commit();
	}
	
	/**
	 * Expects world and, for campaign play, levelOffset to be set already. The tutorial buttons
	 * set world to 0 first, and the level buttons rely on the value left by selectWorld.
	 */
	private void startLevel(int levelNumber ) {
		screen = 4;
		// Removes only the overlays that can be on screen when a level is picked: the main menu,
		// world select, level select and tutorial. With them gone, the GameView that onResume
		// placed at index 0 is what remains visible.
		menuFrame = (FrameLayout) findViewById(R.id.MainMenuFrameLayout);
		View selectWorldLayout = findViewById(R.id.SelectWorldLayout);
		View mainMenuLinearLayout = findViewById(R.id.MainMenuLinearLayout);
		View levelSelectLayout = findViewById(R.id.LevelSelectLayout);
		View tutorialMenuLayout = findViewById(R.id.TutorialMenuLayout);
		menuFrame.removeView(selectWorldLayout);
		menuFrame.removeView(mainMenuLinearLayout);
		menuFrame.removeView(levelSelectLayout);
		menuFrame.removeView(tutorialMenuLayout);
		
		// Reloading first hands GameView the stored bests, not stale values from an earlier load.
		loadScores();
		gameView.setLevelScores(highScores);
		gameView.startLevel(world, levelNumber);
		// setAngle is called on the class while setSensitivity is called on the instance; both
		// come after startLevel.
		GameView.setAngle();
		gameView.setSensitivity();
		// Focus moves to the game view so key events reach it instead of the removed menu buttons.
		gameView.requestFocus();
	}
	
	/**
	 * Opened from the options button and from the menu key on any screen, so it first detaches
	 * every overlay, including its own, to avoid stacking a second copy.
	 */
	private void showOptionsMenu(){
		screen = 8;
		View selectWorldLayout = findViewById(R.id.SelectWorldLayout);
		View mainMenuLinearLayout = findViewById(R.id.MainMenuLinearLayout);
		View levelSelectLayout = findViewById(R.id.LevelSelectLayout);
		View storyLayout = findViewById(R.id.StoryLayout);
		View levelResultLayout = findViewById(R.id.LevelResultLayout);
		View tutorialMenuLayout = findViewById(R.id.TutorialMenuLayout);
		View optionsMenuLayout = findViewById(R.id.OptionsMenuLayout);
		menuFrame = (FrameLayout) findViewById(R.id.MainMenuFrameLayout);

		menuFrame.removeView(selectWorldLayout);
		menuFrame.removeView(mainMenuLinearLayout);
		menuFrame.removeView(levelSelectLayout);
		menuFrame.removeView(storyLayout);
		menuFrame.removeView(levelResultLayout);
		menuFrame.removeView(tutorialMenuLayout);
		menuFrame.removeView(optionsMenuLayout);
	
		LayoutInflater li = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		
		// Inflate your menu
		View menuItemsOptions = li.inflate(R.layout.options_menu_items, null);
		menuFrame.addView(menuItemsOptions);
		
		//Animation
		ScaleAnimation menuItemMoveIn1 = new ScaleAnimation(0.0f, 1.0f, 0.1f, 1.0f);
				menuItemMoveIn1.setDuration(500);// animation duration
				menuItemMoveIn1.setStartOffset(0); 
				menuItemMoveIn1.setInterpolator(new OvershootInterpolator(0.5f)); 
				menuItemMoveIn1.setFillAfter(true);
				menuItemMoveIn1.setAnimationListener(this);
				
				//Animation
				ScaleAnimation menuItemMoveIn2 = new ScaleAnimation(0.0f, 1.0f, 0.1f, 1.0f);
				menuItemMoveIn2.setDuration(500);// animation duration
				menuItemMoveIn2.setStartOffset(250); 
				menuItemMoveIn2.setInterpolator(new OvershootInterpolator(0.5f)); 
				menuItemMoveIn2.setAnimationListener(this);
				
				//Animation
				ScaleAnimation menuItemMoveIn3 = new ScaleAnimation(0.0f, 1.0f, 0.1f, 1.0f);
				menuItemMoveIn3.setDuration(500);// animation duration
				menuItemMoveIn3.setStartOffset(500); 
				menuItemMoveIn3.setInterpolator(new OvershootInterpolator(0.5f)); 
				menuItemMoveIn3.setAnimationListener(this);
								
				AnimationSet set1 = new AnimationSet(false);
				AnimationSet set2 = new AnimationSet(false);
				AnimationSet set3 = new AnimationSet(false);
				
			    set1.addAnimation(menuItemMoveIn1);
			    set2.addAnimation(menuItemMoveIn2);
			    set3.addAnimation(menuItemMoveIn3);
		
		// Each checkbox is read from its preference with a default: music, voice and story default
		// to on, forced accelerometer to off. onClick writes the new value back when the box is
		// toggled.
		boolean musicOn = prefs.getBoolean("MUSIC_ON_PREF", true);
		CheckBox musicCheckBox = (CheckBox) findViewById(R.id.musicCheckBox);
		musicCheckBox.setChecked(musicOn);
		musicCheckBox.setOnClickListener(this);
		
		boolean voiceOn = prefs.getBoolean("VOICE_ON_PREF", true);
		CheckBox voiceCheckBox = (CheckBox) findViewById(R.id.voiceCheckBox);
		voiceCheckBox.setChecked(voiceOn);
		voiceCheckBox.setOnClickListener(this);
		
		boolean forceAccelOn = prefs.getBoolean("FORCE_ACCEL_PREF", false);
		CheckBox forceAccelCheckBox = (CheckBox) findViewById(R.id.forceAccelCheckBox);
		forceAccelCheckBox.setChecked(forceAccelOn);
		forceAccelCheckBox.setOnClickListener(this);
		
		boolean showStoryOn = prefs.getBoolean("SHOW_STORY_PREF", true);
		CheckBox showStoryCheckBox = (CheckBox) findViewById(R.id.showStoryCheckBox);
		showStoryCheckBox.setChecked(showStoryOn);
		showStoryCheckBox.setOnClickListener(this);
					
		// The reset button only opens dialog 2; the reset itself runs from that dialog's OK
		// listener.
		View resetScoresbutton = findViewById(R.id.resetscores_button);
		resetScoresbutton.setOnClickListener(this);
	}
	
	private void loadScores() {
		// Uses a local preferences handle for the same file as the prefs field. Keys that were
		// never written read as 0, so a fresh install shows zero for every level.
		SharedPreferences prefs = getSharedPreferences("KateleoPrefsFile", MODE_PRIVATE); 
		 
		// Key HS_WxLy goes to slot (x - 1) * 10 + (y - 1); this mapping must stay the same in
		// resetScores and saveScores.
		highScores[0] = prefs.getLong("HS_W1L1", 0);
		highScores[1] = prefs.getLong("HS_W1L2", 0);
		highScores[2] = prefs.getLong("HS_W1L3", 0);
		highScores[3] = prefs.getLong("HS_W1L4", 0);
		highScores[4] = prefs.getLong("HS_W1L5", 0);
		highScores[5] = prefs.getLong("HS_W1L6", 0);
		highScores[6] = prefs.getLong("HS_W1L7", 0);
		highScores[7] = prefs.getLong("HS_W1L8", 0);
		highScores[8] = prefs.getLong("HS_W1L9", 0);
		highScores[9] = prefs.getLong("HS_W1L10", 0);
		
		highScores[10] = prefs.getLong("HS_W2L1", 0);
		highScores[11] = prefs.getLong("HS_W2L2", 0);
		highScores[12] = prefs.getLong("HS_W2L3", 0);
		highScores[13] = prefs.getLong("HS_W2L4", 0);
		highScores[14] = prefs.getLong("HS_W2L5", 0);
		highScores[15] = prefs.getLong("HS_W2L6", 0);
		highScores[16] = prefs.getLong("HS_W2L7", 0);
		highScores[17] = prefs.getLong("HS_W2L8", 0);
		highScores[18] = prefs.getLong("HS_W2L9", 0);
		highScores[19] = prefs.getLong("HS_W2L10", 0);
		
		highScores[20] = prefs.getLong("HS_W3L1", 0);
		highScores[21] = prefs.getLong("HS_W3L2", 0);
		highScores[22] = prefs.getLong("HS_W3L3", 0);
		highScores[23] = prefs.getLong("HS_W3L4", 0);
		highScores[24] = prefs.getLong("HS_W3L5", 0);
		highScores[25] = prefs.getLong("HS_W3L6", 0);
		highScores[26] = prefs.getLong("HS_W3L7", 0);
		highScores[27] = prefs.getLong("HS_W3L8", 0);
		highScores[28] = prefs.getLong("HS_W3L9", 0);
		highScores[29] = prefs.getLong("HS_W3L10", 0);
		
		highScores[30] = prefs.getLong("HS_W4L1", 0);
		highScores[31] = prefs.getLong("HS_W4L2", 0);
		highScores[32] = prefs.getLong("HS_W4L3", 0);
		highScores[33] = prefs.getLong("HS_W4L4", 0);
		highScores[34] = prefs.getLong("HS_W4L5", 0);
		highScores[35] = prefs.getLong("HS_W4L6", 0);
		highScores[36] = prefs.getLong("HS_W4L7", 0);
		highScores[37] = prefs.getLong("HS_W4L8", 0);
		highScores[38] = prefs.getLong("HS_W4L9", 0);
		highScores[39] = prefs.getLong("HS_W4L10", 0);
		
		// Display and control settings are loaded together with the scores, so every startLevel
		// refreshes them too.
		screenAngle = prefs.getInt("SCREEN_ANGLE_PREF", 0);
		accelSensitivity = prefs.getInt("ACCEL_SENSITIVITY_PREF", 50);
	}
	
	private void saveScores() {
		SharedPreferences myScores1 = getSharedPreferences("KateleoPrefsFile", MODE_PRIVATE); 

		SharedPreferences.Editor editor1 = myScores1.edit(); 
		// GameView owns the newest scores while playing. This replaces the array reference in the
		// field, so later reads of highScores see GameView's array until the next assignment.
		highScores = gameView.getLevelScores();
		
		//W1
		editor1.putLong("HS_W1L1", highScores[0]);
		editor1.putLong("HS_W1L2", highScores[1]);
		editor1.putLong("HS_W1L3", highScores[2]);
		editor1.putLong("HS_W1L4", highScores[3]);
		editor1.putLong("HS_W1L5", highScores[4]);
		editor1.putLong("HS_W1L6", highScores[5]);
		editor1.putLong("HS_W1L7", highScores[6]);
		editor1.putLong("HS_W1L8", highScores[7]);
		editor1.putLong("HS_W1L9", highScores[8]);
		editor1.putLong("HS_W1L10", highScores[9]);
		
		// Each world total is recomputed from its ten slots on every save rather than added to, so
		// a total never counts a level twice. World 1 sums slots 0 to 9.
		long world1Total = 0;
		for (int i = 0; i < 10; i++) {
			world1Total=world1Total+highScores[i];			
		}
		editor1.putLong("HS_W1_TOTAL", world1Total);
		
		//W2
		editor1.putLong("HS_W2L1", highScores[10]);
		editor1.putLong("HS_W2L2", highScores[11]);
		editor1.putLong("HS_W2L3", highScores[12]);
		editor1.putLong("HS_W2L4", highScores[13]);
		editor1.putLong("HS_W2L5", highScores[14]);
		editor1.putLong("HS_W2L6", highScores[15]);
		editor1.putLong("HS_W2L7", highScores[16]);
		editor1.putLong("HS_W2L8", highScores[17]);
		editor1.putLong("HS_W2L9", highScores[18]);
		editor1.putLong("HS_W2L10", highScores[19]);
		
		long world2Total = 0;
		for (int i = 10; i < 20; i++) {
			world2Total=world2Total+highScores[i];			
		}
		editor1.putLong("HS_W2_TOTAL", world2Total);
		
		//W3
		editor1.putLong("HS_W3L1", highScores[20]);
		editor1.putLong("HS_W3L2", highScores[21]);
		editor1.putLong("HS_W3L3", highScores[22]);
		editor1.putLong("HS_W3L4", highScores[23]);
		editor1.putLong("HS_W3L5", highScores[24]);
		editor1.putLong("HS_W3L6", highScores[25]);
		editor1.putLong("HS_W3L7", highScores[26]);
		editor1.putLong("HS_W3L8", highScores[27]);
		editor1.putLong("HS_W3L9", highScores[28]);
		editor1.putLong("HS_W3L10", highScores[29]);
		
		long world3Total = 0;
		for (int i = 20; i < 30; i++) {
			world3Total=world3Total+highScores[i];			
		}
		editor1.putLong("HS_W3_TOTAL", world3Total);
		
		//W4
		editor1.putLong("HS_W4L1", highScores[30]);
		editor1.putLong("HS_W4L2", highScores[31]);
		editor1.putLong("HS_W4L3", highScores[32]);
		editor1.putLong("HS_W4L4", highScores[33]);
		editor1.putLong("HS_W4L5", highScores[34]);
		editor1.putLong("HS_W4L6", highScores[35]);
		editor1.putLong("HS_W4L7", highScores[36]);
		editor1.putLong("HS_W4L8", highScores[37]);
		editor1.putLong("HS_W4L9", highScores[38]);
		editor1.putLong("HS_W4L10", highScores[39]);
		
		long world4Total = 0;
		for (int i = 30; i < 40; i++) {
			world4Total=world4Total+highScores[i];			
		}
		// This is the only place totals become non-zero. A world's total only grows in storage
		// after a level result, or a back press or the menu key while playing.
		editor1.putLong("HS_W4_TOTAL", world4Total);

		// Save changes
		editor1.commit();
	}
	
	/**
	 * Called on back from world select, story and options, on back from a tutorial level, and from
	 * onResume. Each call inflates a fresh main menu and wires the four buttons again.
	 */
	final void showMainMenu() {
		screen = 1;
		View selectWorldLayout = findViewById(R.id.SelectWorldLayout);
		View mainMenuLinearLayout = findViewById(R.id.MainMenuLinearLayout);
		View levelSelectLayout = findViewById(R.id.LevelSelectLayout);
		View storyLayout = findViewById(R.id.StoryLayout);
		View levelResultLayout = findViewById(R.id.LevelResultLayout);
		View tutorialMenuLayout = findViewById(R.id.TutorialMenuLayout);
		View optionsMenuLayout = findViewById(R.id.OptionsMenuLayout);
		menuFrame = (FrameLayout) findViewById(R.id.MainMenuFrameLayout);
		menuFrame.removeView(selectWorldLayout);
		menuFrame.removeView(mainMenuLinearLayout);
		menuFrame.removeView(levelSelectLayout);
		menuFrame.removeView(storyLayout);
		menuFrame.removeView(levelResultLayout);
		menuFrame.removeView(tutorialMenuLayout);
		menuFrame.removeView(optionsMenuLayout);
		
		LayoutInflater li = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		
		// Inflate your menu
		View menuItems = li.inflate(R.layout.main_menu_items, null);
		menuFrame.addView(menuItems);
		
		
		// Looked up after inflation, so the title button found is the one in the layout just
		// added.
		View imageButton01 = findViewById(R.id.ImageButton01);
		
		int centerX = imageButton01.getMeasuredWidth()/2;
		int centerY = imageButton01.getMeasuredHeight()/2;
		
		//Animation
		ScaleAnimation scaleButtonIn = new ScaleAnimation(0f, 1f, 0f, 1f);
		scaleButtonIn.setDuration(1500);// animation duration
		scaleButtonIn.setAnimationListener(this);
		
		Rotate3DAnimation rotation = new Rotate3DAnimation(240,100);
		rotation.setDuration(1250);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		
		AnimationSet spinButtonIn = new AnimationSet(false);
		spinButtonIn.addAnimation(scaleButtonIn);
		spinButtonIn.addAnimation(rotation);
		
		// 1 is Animation.ZORDER_TOP, which draws the spinning button above its siblings while it
		// animates.
		spinButtonIn.setZAdjustment(1);
		
		// The first time, 1500 ms holds the menu items back until the 1500 ms title spin has
		// finished. Items then start at 1500, 2000 and 2500 ms; later calls use 0, 500 and 1000
		// ms.
		int menuDelay = 0;
		//On first startup
		if (firstShow){
			menuDelay = 1500;
		}
		else {
			menuDelay = 0;
		}
		//Animation
		ScaleAnimation menuItemMoveIn1 = new ScaleAnimation(0.0f, 1.0f, 0.1f, 1.0f);
		menuItemMoveIn1.setDuration(500);// animation duration
		menuItemMoveIn1.setStartOffset(menuDelay); 
		menuItemMoveIn1.setInterpolator(new OvershootInterpolator(0.5f)); 
		menuItemMoveIn1.setFillAfter(true);
		menuItemMoveIn1.setAnimationListener(this);
		
		//Animation
		ScaleAnimation menuItemMoveIn2 = new ScaleAnimation(0.0f, 1.0f, 0.1f, 1.0f);
		menuItemMoveIn2.setDuration(500);// animation duration
		menuItemMoveIn2.setStartOffset(menuDelay+500); 
		menuItemMoveIn2.setInterpolator(new OvershootInterpolator(0.5f)); 
		menuItemMoveIn2.setAnimationListener(this);
		
		//Animation
		ScaleAnimation menuItemMoveIn3 = new ScaleAnimation(0.0f, 1.0f, 0.1f, 1.0f);
		menuItemMoveIn3.setDuration(500);// animation duration
		menuItemMoveIn3.setStartOffset(menuDelay+1000); 
		menuItemMoveIn3.setInterpolator(new OvershootInterpolator(0.5f)); 
		menuItemMoveIn3.setAnimationListener(this);
		
		//Animation
		ScaleAnimation menuItemMoveIn4 = new ScaleAnimation(0.0f, 1.0f, 0.1f, 1.0f);
		menuItemMoveIn4.setDuration(500);// animation duration
		menuItemMoveIn4.setStartOffset(menuDelay+1500); 
		menuItemMoveIn4.setInterpolator(new OvershootInterpolator(0.5f)); 
		menuItemMoveIn4.setAnimationListener(this);
		
		AnimationSet set1 = new AnimationSet(false);
		AnimationSet set2 = new AnimationSet(false);
		AnimationSet set3 = new AnimationSet(false);
		AnimationSet set4 = new AnimationSet(false);
		
	    set1.addAnimation(menuItemMoveIn1);
	    set2.addAnimation(menuItemMoveIn2);
	    set3.addAnimation(menuItemMoveIn3);
	    set4.addAnimation(menuItemMoveIn4);
	    
		View tutorialButton = findViewById(R.id.TutorialButton);
		tutorialButton.setOnClickListener(this);
		Button button = (Button) findViewById(R.id.campaign_button);
		button.setOnClickListener(this);
		
		View optionsButton = findViewById(R.id.options_button);
		optionsButton.setOnClickListener(this);
		
		View twitterButton = findViewById(R.id.TwitterButton);
		twitterButton.setOnClickListener(this);
		
		// Each started set calls onAnimationStart and onAnimationEnd through its child, so every
		// item that flies in plays sound 13 twice.
		tutorialButton.startAnimation(set1);
		button.startAnimation(set2);
		optionsButton.startAnimation(set3);
		
		//On first startup
		if (firstShow){
			imageButton01.startAnimation(spinButtonIn);
			menuFrame.bringChildToFront(imageButton01);
			firstShow = false;
		}
	}
	
	
	/**
	 * Called when a level ends, with the world and level played, the five score values to display
	 * and whether the last one is a new best. The method does not write the passed scores; it
	 * saves whatever GameView currently holds.
	 */
	final void showLevelResult(int worldNum, long levelNum, long scoreGathered, long score2, long score3, long score4, long score5, boolean highScore) {
		screen = 6;
		level = levelNum;
		// world and levelOffset are refreshed from the arguments so the totals below and a later
		// level select use the world that was actually played.
		world = worldNum;
		levelOffset = (world - 1) * 10;
		
        // Save then load: GameView's array is written to storage with fresh world totals, then
        // highScores is read back from storage for the totals shown here.
        if (gameView != null){
            saveScores();
        }
        loadScores();
        
		View selectWorldLayout = findViewById(R.id.SelectWorldLayout);
		View mainMenuLinearLayout = findViewById(R.id.MainMenuLinearLayout);
		View levelSelectLayout = findViewById(R.id.LevelSelectLayout);
		View storyLayout = findViewById(R.id.StoryLayout);
		View levelResultLayout = findViewById(R.id.LevelResultLayout);
		View tutorialMenuLayout = findViewById(R.id.TutorialMenuLayout);
		View optionsMenuLayout = findViewById(R.id.OptionsMenuLayout);
		// menuFrame is not looked up here; this relies on it having been set by onCreate, onResume
		// or an earlier screen.
		menuFrame.removeView(selectWorldLayout);
		menuFrame.removeView(mainMenuLinearLayout);
		menuFrame.removeView(levelSelectLayout);
		menuFrame.removeView(storyLayout);
		menuFrame.removeView(levelResultLayout);
		menuFrame.removeView(tutorialMenuLayout);
		menuFrame.removeView(optionsMenuLayout);
		
		LayoutInflater li = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		
		// Inflate your menu
		View menuItems = li.inflate(R.layout.level_result_items, null);
		menuFrame.addView(menuItems);
		
		ImageButton returnButton = (ImageButton) findViewById(R.id.TitleButton);
		
		
		// Only worlds 1 to 4 have a header image; any other value keeps the layout's own
		// background.
		switch (world){
		case 1:
			returnButton.setBackgroundResource(R.drawable.gui_moon_01_top);
			break;
		case 2:
			returnButton.setBackgroundResource(R.drawable.gui_moon_02_top);
			break;
		case 3:
			returnButton.setBackgroundResource(R.drawable.gui_moon_03_top);
			break;
		case 4:
			returnButton.setBackgroundResource(R.drawable.gui_moon_04_top);
			break;
		}
		
	    // Starts 1500 pixels left of its final place and slides in. moveRight mirrors it from the
	    // right, and each instance is shared by several buttons below.
	    TranslateAnimation moveLeft = new TranslateAnimation(-1500, 0, 0, 0); 
	    moveLeft.setDuration(1500);//animation duration
	    moveLeft.setStartTime(3500);
	    moveLeft.setInterpolator(new OvershootInterpolator(0.5f)); 
	    moveLeft.setFillAfter(true);
	    moveLeft.setAnimationListener(this);
	    
	    TranslateAnimation moveRight = new TranslateAnimation(1500, 0, 0, 0); 
	    moveRight.setDuration(1500);//animation duration
	    moveRight.setStartTime(3000);
	    moveRight.setInterpolator(new OvershootInterpolator(0.55f)); 
	    moveRight.setAnimationListener(this);
	    
        
        Button levelnumbutton = (Button) findViewById(R.id.ButtonLevel);
    	levelnumbutton.setOnClickListener(this);
    	// Concatenating with an empty string turns the long level number into text.
    	levelnumbutton.setText(level + "");
        
    	Button score1button = (Button) findViewById(R.id.Score1);
    	score1button.setOnClickListener(this);
    	
    	score1button.setText(scoreGathered+"");
    	score1button.startAnimation(moveRight);
    	
    	Button score2button = (Button) findViewById(R.id.Score2);
    	score2button.setOnClickListener(this);
    	
    	score2button.setText(score2+"");
    	score2button.startAnimation(moveLeft);
    	
    	Button score3button = (Button) findViewById(R.id.Score3);
    	score3button.setOnClickListener(this);
    	
    	score3button.setText(score3+"");
    	score3button.startAnimation(moveRight);
    	
    	Button score4button = (Button) findViewById(R.id.Score4);
    	score4button.setOnClickListener(this);
    	
    	score4button.setText(score4+"");
    	score4button.startAnimation(moveLeft);
    	
    	Button score5button = (Button) findViewById(R.id.Score5);
    	score5button.setOnClickListener(this);
    	
    	score5button.setText(score5+"");
    	
    	// A new best swaps in the highlight background and spins the fifth score endlessly with a
    	// 3D rotation after 500 ms. Otherwise it slides in like the other scores.
    	if (highScore){
    		score5button.setBackgroundResource(R.drawable.score5_hi_score);
    		ScaleAnimation scaleButtonIn = new ScaleAnimation(0f, 1f, 0f, 1f);
    		
    		int centerX = score5button.getWidth()/2;
    		int centerY = score5button.getHeight()/2;
    		
    		Rotate3DAnimation rotation = new Rotate3DAnimation(120,0);
    		rotation.setDuration(2500);
    		rotation.setStartOffset(500); 
    		rotation.setFillAfter(true);
    		rotation.setInterpolator(new AccelerateInterpolator());
    		rotation.setRepeatCount(Animation.INFINITE);
    		
    		score5button.startAnimation(rotation);
    	}	
    	else{
    		score5button.setBackgroundResource(R.drawable.score5);
    		score5button.startAnimation(moveRight);
    	}
    	
    	Button nextLevelbutton = (Button) findViewById(R.id.ButtonNextLevel);
    	nextLevelbutton.setOnClickListener(this);
    	nextLevelbutton.setText("");
    	
    	// This uses levelOffset as set above from the worldNum argument.
    	long worldTotal = 0;
    	// To filter the scores per world, careful not to step over the bounds
    	for (int i = 0; i < 10; i++) {
			// World 2 gives levelOffset 10, so slots 10 to 19 are summed.
			worldTotal = worldTotal + highScores[levelOffset+i];			
		}
    	
    	Button moonTotalbutton = (Button) findViewById(R.id.ButtonMoonTotal);
    	moonTotalbutton.setText(worldTotal+"");
    	moonTotalbutton.startAnimation(moveLeft);
    	
    	// Copies the fresh total into the matching field and sets the same 100000 target for every
    	// world.
    	switch (world){
		case 1:
			world1Total = worldTotal;
			neededScore = 100000;
	    	break;
		case 2:
			world2Total = worldTotal;
			neededScore = 100000;
			break;
		case 3:
			world3Total = worldTotal;
			neededScore = 100000;
			break;
		case 4:
			world4Total = worldTotal;
			neededScore = 100000;
			break;
    	}	
	}
	
	/**
	 * Builds the world picker from the totals stored by saveScores, not from highScores. World n +
	 * 1 unlocks once world n's stored total reaches 100000.
	 */
	final void showWorldSelect() {
		screen = 2;
		View selectWorldLayout = findViewById(R.id.SelectWorldLayout);
		View mainMenuLinearLayout = findViewById(R.id.MainMenuLinearLayout);
		View levelSelectLayout = findViewById(R.id.LevelSelectLayout);
		View storyLayout = findViewById(R.id.StoryLayout);
		View levelResultLayout = findViewById(R.id.LevelResultLayout);
		View tutorialMenuLayout = findViewById(R.id.TutorialMenuLayout);
		View optionsMenuLayout = findViewById(R.id.OptionsMenuLayout);
		findViewById(R.id.MainMenuFrameLayout);
		menuFrame.removeView(selectWorldLayout);
		menuFrame.removeView(mainMenuLinearLayout);
		menuFrame.removeView(levelSelectLayout);
		menuFrame.removeView(storyLayout);
		menuFrame.removeView(levelResultLayout);
		menuFrame.removeView(tutorialMenuLayout);
		menuFrame.removeView(optionsMenuLayout);
	
		LayoutInflater li = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		
		// Inflate your menu
		View menuItems = li.inflate(R.layout.world_select_items, null);
		menuFrame.addView(menuItems);
		
		//Animation
		ScaleAnimation scaleButtonIn1 = new ScaleAnimation(0f, 1f, 0f, 1f);
		scaleButtonIn1.setDuration(250);// animation duration
		scaleButtonIn1.setInterpolator(new OvershootInterpolator(0.5f)); 
		scaleButtonIn1.setFillAfter(true);
		scaleButtonIn1.setAnimationListener(this);
		
		//Animation
		ScaleAnimation scaleButtonIn2 = new ScaleAnimation(0f, 1f, 0f, 1f);
		// setStartTime is given before startAnimation is called on the buttons below.
		scaleButtonIn2.setDuration(500);// animation duration
		scaleButtonIn2.setStartTime(3000);
		scaleButtonIn2.setInterpolator(new OvershootInterpolator(0.55f)); 
		scaleButtonIn2.setAnimationListener(this);
		
		// These locals shadow the world total fields, so the fields are not changed here. Missing
		// keys read as 0, which leaves worlds 2 to 4 locked.
		SharedPreferences prefs = getSharedPreferences("KateleoPrefsFile", MODE_PRIVATE);
        long world1Total = prefs.getLong("HS_W1_TOTAL", 0);
        long world2Total = prefs.getLong("HS_W2_TOTAL", 0);
        long world3Total = prefs.getLong("HS_W3_TOTAL", 0);
        long world4Total = prefs.getLong("HS_W4_TOTAL", 0);
        Button world1button = (Button) findViewById(R.id.ButtonWorld01);
    	world1button.setOnClickListener(this);
    	world1button.setText(world1Total+"");
    	world1button.startAnimation(scaleButtonIn1);
        
    	Button world2button = (Button) findViewById(R.id.ButtonWorld02);
    	world2button.setOnClickListener(this);
    	world2button.startAnimation(scaleButtonIn2);
    	
    	// Example: a world 1 total of 99999 keeps world 2 locked with blank text and the button
    	// disabled, while 100000 enables it and shows its own total.
    	if (world1Total >= 100000){
    		world2button.setBackgroundResource(R.drawable.moon_2_button);
    		world2button.setEnabled(true);
    		world2button.setText(world2Total+"");
    	}
    	else {
        world2button.setBackgroundResource(R.drawable.button_moon_locked);
        world2button.setText("");
        world2button.setEnabled(false);
    	}
    
    	Button world3button = (Button) findViewById(R.id.ButtonWorld03);
    	world3button.setOnClickListener(this);
    	world3button.setText(world3Total+"");
    	world3button.startAnimation(scaleButtonIn1);
    	
    	if (world2Total >= 100000){
    		world3button.setBackgroundResource(R.drawable.moon_3_button);
    		world3button.setEnabled(true);
    		world3button.setText(world3Total+"");
    	}
    	else {
    		world3button.setBackgroundResource(R.drawable.button_moon_locked);
    		world3button.setText("");
    		world3button.setEnabled(false);
    	}
    	
    	Button world4button = (Button) findViewById(R.id.ButtonWorld04);
    	world4button.setOnClickListener(this);
    	world4button.setText(world4Total+"");
    	world4button.startAnimation(scaleButtonIn2);
    	
    	if (world3Total >= 100000){
    		world4button.setBackgroundResource(R.drawable.moon_4_button);
    		world4button.setEnabled(true);
    		world4button.setText(world4Total+"");
    	}
    	else {
    		world4button.setBackgroundResource(R.drawable.button_moon_locked);
    		world4button.setText("");
    		world4button.setEnabled(false);
    	}
    	
    	long campaignTotal = 0;

			// Sum of the four stored world totals, shown after leading spaces that push the number
			// past the button's background art.
			campaignTotal=campaignTotal+world4Total + world3Total + world2Total + world1Total;			

    	
    	Button campaignTotalbutton = (Button) findViewById(R.id.ButtonCampTotal);
    	campaignTotalbutton.setText("      " + campaignTotal);
    	
    	//start music
		if (SplashActivity.music == null) {
			SplashActivity.music = MediaPlayer.create(this.getApplication(),
					R.raw.gui_music_002);
			SplashActivity.music.setLooping(true);
		}
		if (SplashActivity.music != null) {
			boolean musicOn = getSharedPreferences("KateleoPrefsFile", MODE_PRIVATE)
					.getBoolean("MUSIC_ON_PREF", true);
			if (musicOn) {
				SplashActivity.music.start();
			} else {
				if (SplashActivity.music.isPlaying()) {
					SplashActivity.music.pause();
				}
			}
		}
	}
	
	/**
	 * Loads first so the per-level bests and world total shown are current. This depends on world
	 * and levelOffset already being set by selectWorld or showLevelResult.
	 */
	final void showLevelSelect(){
		loadScores();
		screen = 3;
		View selectWorldLayout = findViewById(R.id.SelectWorldLayout);
		View mainMenuLinearLayout = findViewById(R.id.MainMenuLinearLayout);
		View levelSelectLayout = findViewById(R.id.LevelSelectLayout);
		View storyLayout = findViewById(R.id.StoryLayout);
		View levelResultLayout = findViewById(R.id.LevelResultLayout);
		View tutorialMenuLayout = findViewById(R.id.TutorialMenuLayout);
		View optionsMenuLayout = findViewById(R.id.OptionsMenuLayout);
		menuFrame.removeView(selectWorldLayout);
		menuFrame.removeView(mainMenuLinearLayout);
		menuFrame.removeView(levelSelectLayout);
		menuFrame.removeView(storyLayout);
		menuFrame.removeView(levelResultLayout);
		menuFrame.removeView(tutorialMenuLayout);
		menuFrame.removeView(optionsMenuLayout);
		
		LayoutInflater li = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		
		// Inflate your menu
		View menuItems = li.inflate(R.layout.level_select_items, null);
		menuFrame.addView(menuItems);
		
		ImageButton returnButton = (ImageButton) findViewById(R.id.TitleButton);
		Button levelHS = (Button) findViewById(R.id.ButtonLevelHS);
		Button needed = (Button) findViewById(R.id.ButtonNeeded);
		
		// World 4 also swaps the art behind the world total and target buttons.
		switch (world){
		case 1:
			returnButton.setBackgroundResource(R.drawable.gui_moon_01_top);
			break;
		case 2:
			returnButton.setBackgroundResource(R.drawable.gui_moon_02_top);
			break;
		case 3:
			returnButton.setBackgroundResource(R.drawable.gui_moon_03_top);
			break;
		case 4:
			returnButton.setBackgroundResource(R.drawable.gui_moon_04_top);
			levelHS.setBackgroundResource(R.drawable.gui_moon_4_complete_a);
			needed.setBackgroundResource(R.drawable.gui_moon_4_complete_b);
			break;
		}
		
	    // A short linear slide from 500 pixels off screen. moveLeft keeps its final frame, and odd
	    // rows use moveLeft while even rows use moveRight.
	    TranslateAnimation moveLeft = new TranslateAnimation(-500, 0, 0, 0); 
	    moveLeft.setDuration(400);//animation duration  
	    moveLeft.setInterpolator(new LinearInterpolator()); 
	    moveLeft.setFillAfter(true);
	    moveLeft.setAnimationListener(this);
	    
	    TranslateAnimation moveRight = new TranslateAnimation(500, 0, 0, 0); 
	    moveRight.setDuration(400);//animation duration  
	    moveRight.setInterpolator(new LinearInterpolator());
	    moveRight.setAnimationListener(this);
		
		// Each row has a number button and a best-score button; both start the same level in
		// onClick. The touch listener does nothing off the story screen and returns false, so
		// clicks still go through.
		Button levelbutton1 = (Button) findViewById(R.id.ButtonLevel01);
		levelbutton1.setOnClickListener(this);
		levelbutton1.setOnTouchListener(this);
		levelbutton1.setText("1");
        levelbutton1.startAnimation(moveLeft);
        
        Button levelbutton1Right = (Button) findViewById(R.id.ButtonLevel01Right);
		levelbutton1Right.setOnClickListener(this);
		levelbutton1Right.setOnTouchListener(this);
		// Level 1 of the current world reads slot levelOffset + 0; with world 3 that is
		// highScores[20].
		levelbutton1Right.setText(highScores[levelOffset+0] + "");
		levelbutton1Right.startAnimation(moveLeft);
		
		Button levelbutton2 = (Button) findViewById(R.id.ButtonLevel02);
		levelbutton2.setOnClickListener(this);
		levelbutton2.setOnTouchListener(this);
		levelbutton2.setText("2");
		levelbutton2.startAnimation(moveRight);
		
		Button levelbutton2Right = (Button) findViewById(R.id.ButtonLevel02Right);
		levelbutton2Right.setOnClickListener(this);
		levelbutton2Right.setOnTouchListener(this);
		levelbutton2Right.setText(highScores[levelOffset+1] + "");
		levelbutton2Right.startAnimation(moveRight);
		
		Button levelbutton3 = (Button) findViewById(R.id.ButtonLevel03);
		levelbutton3.setOnClickListener(this);
		levelbutton3.setOnTouchListener(this);
		levelbutton3.setText("3");
		levelbutton3.startAnimation(moveLeft);
		
		Button levelbutton3Right = (Button) findViewById(R.id.ButtonLevel03Right);
		levelbutton3Right.setOnClickListener(this);
		levelbutton3Right.setOnTouchListener(this);
		levelbutton3Right.setText(highScores[levelOffset+2] + "");
		levelbutton3Right.startAnimation(moveLeft);
		
		Button levelbutton4 = (Button) findViewById(R.id.ButtonLevel04);
		levelbutton4.setOnClickListener(this);
		levelbutton4.setOnTouchListener(this);
		levelbutton4.setText("4");
		levelbutton4.startAnimation(moveRight);
		
		Button levelbutton4Right = (Button) findViewById(R.id.ButtonLevel04Right);
		levelbutton4Right.setOnClickListener(this);
		levelbutton4Right.setOnTouchListener(this);
		levelbutton4Right.setText(highScores[levelOffset+3] + "");
		levelbutton4Right.startAnimation(moveRight);
		
		Button levelbutton5 = (Button) findViewById(R.id.ButtonLevel05);
		levelbutton5.setOnClickListener(this);
		levelbutton5.setOnTouchListener(this);
		levelbutton5.setText("5");
		levelbutton5.startAnimation(moveLeft);
		
		Button levelbutton5Right = (Button) findViewById(R.id.ButtonLevel05Right);
		levelbutton5Right.setOnClickListener(this);
		levelbutton5Right.setOnTouchListener(this);
		levelbutton5Right.setText(highScores[levelOffset + 4] + "");
		levelbutton5Right.startAnimation(moveLeft);
		
		Button levelbutton6 = (Button) findViewById(R.id.ButtonLevel06);
		levelbutton6.setOnClickListener(this);
		levelbutton6.setOnTouchListener(this);
		levelbutton6.setText("6");
		levelbutton6.startAnimation(moveRight);
		
		Button levelbutton6Right = (Button) findViewById(R.id.ButtonLevel06Right);
		levelbutton6Right.setOnClickListener(this);
		levelbutton6Right.setOnTouchListener(this);
		levelbutton6Right.setText(highScores[levelOffset+5] + "");
		levelbutton6Right.startAnimation(moveRight);
		
		Button levelbutton7 = (Button) findViewById(R.id.ButtonLevel07);
		levelbutton7.setOnClickListener(this);
		levelbutton7.setOnTouchListener(this);
		levelbutton7.setText("7");
		levelbutton7.startAnimation(moveLeft);
		
		Button levelbutton7Right = (Button) findViewById(R.id.ButtonLevel07Right);
		levelbutton7Right.setOnClickListener(this);
		levelbutton7Right.setOnTouchListener(this);
		levelbutton7Right.setText(highScores[levelOffset+6] + "");
		levelbutton7Right.startAnimation(moveLeft);
		
		Button levelbutton8 = (Button) findViewById(R.id.ButtonLevel08);
		levelbutton8.setOnClickListener(this);
		levelbutton8.setOnTouchListener(this);
		levelbutton8.setText("8");
		levelbutton8.startAnimation(moveRight);
		
		Button levelbutton8Right = (Button) findViewById(R.id.ButtonLevel08Right);
		levelbutton8Right.setOnClickListener(this);
		levelbutton8Right.setOnTouchListener(this);
		levelbutton8Right.setText(highScores[levelOffset+7] + "");
		levelbutton8Right.startAnimation(moveRight);
		
		Button levelbutton9 = (Button) findViewById(R.id.ButtonLevel09);
		levelbutton9.setOnClickListener(this);
		levelbutton9.setOnTouchListener(this);
		levelbutton9.setText("9");
		levelbutton9.startAnimation(moveLeft);
		
		Button levelbutton9Right = (Button) findViewById(R.id.ButtonLevel09Right);
		levelbutton9Right.setOnClickListener(this);
		levelbutton9Right.setOnTouchListener(this);
		levelbutton9Right.setText(highScores[levelOffset+8] + "");
		levelbutton9Right.startAnimation(moveLeft);
		
		Button levelbutton10 = (Button) findViewById(R.id.ButtonLevel10);
		levelbutton10.setOnClickListener(this);
		levelbutton10.setOnTouchListener(this);
		levelbutton10.setText("10");
		levelbutton10.startAnimation(moveRight);
		
		Button levelbutton10Right = (Button) findViewById(R.id.ButtonLevel10Right);
		levelbutton10Right.setOnClickListener(this);
		levelbutton10Right.setOnTouchListener(this);
		levelbutton10Right.setText(highScores[levelOffset+9] + "");
		levelbutton10Right.startAnimation(moveRight);
		
		// Same ten-slot sum as in showLevelResult. Unlike the stored total that showWorldSelect
		// reads, this one comes straight from the freshly loaded per-level values.
		long worldTotal = 0;
    	// To filter the scores per world, careful not to step over the bounds
		
    	for (int i = 0; i < 10; i++) {
			worldTotal = worldTotal + highScores[levelOffset+i];			
		}
    	Button levelHSbutton = (Button) findViewById(R.id.ButtonLevelHS);
    	// Leading spaces push the number past the button's background art, as for the target
    	// below.
    	levelHSbutton.setText("                                    " + worldTotal);
    	
    	switch (world){
		case 1:
			world1Total = worldTotal;
			neededScore = 100000;
	    	break;
		case 2:
			world2Total = worldTotal;
			neededScore = 100000;
			break;
		case 3:
			world3Total = worldTotal;
			neededScore = 100000;
			break;
		case 4:
			world4Total = worldTotal;
			neededScore = 100000;
			break;
    	}	
    	
    	Button neededScorebutton = (Button) findViewById(R.id.ButtonNeeded);
    	neededScorebutton.setText("                                    " + neededScore);
	}
	
	/**
	 * Every animation that lists this activity plays sound 13 when it ends and again when it
	 * starts, so menus with staggered items play a run of sounds.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		SoundManager.play(13);
	}



	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}



	@Override
	public void onAnimationStart(Animation animation) {
		SoundManager.play(13);
	}
    
	/**
	 * Walks one step back up the screen hierarchy. From the main menu it only opens the exit
	 * dialog, id 1.
	 */
	@Override
	public void onBackPressed() {

	    switch (screen) {
	    case 1: // main menu
	    	showDialog(1);
	    	return;
	    	
	    case 2: // world selection
	    	showMainMenu();
	    	return;
	    	
	    case 3: // level selection
	    	showWorldSelect();
	    	return;
	    	
	    // Leaving a level saves GameView's scores with fresh world totals before stopping and
	    // resetting the game. Tutorial levels, where world is 0, return to the main menu; campaign
	    // levels return to level select.
	    case 4: // playing
	    	if (gameView != null){
	            saveScores();
	        }
	    	if (gameView != null){
	    		gameView.stop();
	    	}
	    	if (gameView != null){
	    		gameView.resetFlags();
	    	}
	    	if (gameView != null){
	    		gameView.resetLevel();
	    	}
	    	if (world == 0){
	    		screen = 1;
	    		showMainMenu();
	    	}
	    	else {
	    		screen = 3;
	    		showLevelSelect();
	    		return;
	    	}
	    	break;
	    	
	    case 5: // story
	    	showMainMenu();
	    	return;
	    case 6: // level results
	    	showLevelSelect();
	    	return;
	    // No code shown here sets screen to 7; it is handled like the story and options screens.
	    case 7:
	    	showMainMenu();
	    	return;
	    case 8: // options
	    	showMainMenu();
	    	return;
	    }
	}
	
	/**
	 * Central click handler for every button registered in this class; it first plays the system
	 * click and sound 13. The editor is taken up front but is only committed in the checkbox
	 * cases.
	 */
	public void onClick(final View v) {
		
		v.playSoundEffect(android.view.SoundEffectConstants.CLICK);
		SoundManager.play(13);
		
	   SharedPreferences.Editor editor = prefs.edit(); 
        
		switch (v.getId()) {
			
		case R.id.TutorialButton: {
			// The tutorial list reuses the world select value, so back and onResume treat it as
			// world select.
			screen = 2;
			
			View mainMenuLinearLayout2 = findViewById(R.id.MainMenuLinearLayout);
			View selectWorldLayout2 = findViewById(R.id.SelectWorldLayout);
			View levelSelectLayout2 = findViewById(R.id.LevelSelectLayout);
			View storyLayout2 = findViewById(R.id.StoryLayout);
			View levelResultLayout2 = findViewById(R.id.LevelResultLayout);
			View tutorialMenuLayout2 = findViewById(R.id.TutorialMenuLayout);
			View optionsMenuLayout2 = findViewById(R.id.OptionsMenuLayout);
			menuFrame = (FrameLayout) findViewById(R.id.MainMenuFrameLayout);
			menuFrame.removeView(mainMenuLinearLayout2);
			menuFrame.removeView(selectWorldLayout2);
			menuFrame.removeView(levelSelectLayout2);
			menuFrame.removeView(storyLayout2);
			menuFrame.removeView(levelResultLayout2);
			menuFrame.removeView(tutorialMenuLayout2);
			menuFrame.removeView(optionsMenuLayout2);
			
			LayoutInflater li = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			
			// Inflate your menu
			View menuItemsTutorial = li.inflate(R.layout.tutorial_menu_items, null);
			menuFrame.addView(menuItemsTutorial);
			
			//Animation
			ScaleAnimation menuItemMoveIn1 = new ScaleAnimation(0.0f, 1.0f, 0.1f, 1.0f);
					menuItemMoveIn1.setDuration(500);// animation duration
					menuItemMoveIn1.setStartOffset(0); 
					menuItemMoveIn1.setInterpolator(new OvershootInterpolator(0.5f)); 
					menuItemMoveIn1.setFillAfter(true);
					menuItemMoveIn1.setAnimationListener(this);
					
					//Animation
					ScaleAnimation menuItemMoveIn2 = new ScaleAnimation(0.0f, 1.0f, 0.1f, 1.0f);
					menuItemMoveIn2.setDuration(500);// animation duration
					menuItemMoveIn2.setStartOffset(250); 
					menuItemMoveIn2.setInterpolator(new OvershootInterpolator(0.5f)); 
					menuItemMoveIn2.setAnimationListener(this);
					
					//Animation
					ScaleAnimation menuItemMoveIn3 = new ScaleAnimation(0.0f, 1.0f, 0.1f, 1.0f);
					menuItemMoveIn3.setDuration(500);// animation duration
					menuItemMoveIn3.setStartOffset(500); 
					menuItemMoveIn3.setInterpolator(new OvershootInterpolator(0.5f)); 
					menuItemMoveIn3.setAnimationListener(this);
					
					//Animation
					ScaleAnimation menuItemMoveIn4 = new ScaleAnimation(0.0f, 1.0f, 0.1f, 1.0f);
					menuItemMoveIn4.setDuration(500);// animation duration
					menuItemMoveIn4.setStartOffset(750); 
					menuItemMoveIn4.setInterpolator(new OvershootInterpolator(0.5f)); 
					menuItemMoveIn4.setAnimationListener(this);
					
					//Animation
					ScaleAnimation menuItemMoveIn5 = new ScaleAnimation(0.0f, 1.0f, 0.1f, 1.0f);
					menuItemMoveIn5.setDuration(500);// animation duration
					menuItemMoveIn5.setStartOffset(1000); 
					menuItemMoveIn5.setInterpolator(new OvershootInterpolator(0.5f)); 
					menuItemMoveIn5.setAnimationListener(this);
					
					//Animation
					ScaleAnimation menuItemMoveIn6 = new ScaleAnimation(0.0f, 1.0f, 0.1f, 1.0f);
					menuItemMoveIn6.setDuration(500);// animation duration
					menuItemMoveIn6.setStartOffset(1250); 
					menuItemMoveIn6.setInterpolator(new OvershootInterpolator(0.5f)); 
					menuItemMoveIn6.setAnimationListener(this);
					
					AnimationSet set1 = new AnimationSet(false);
					AnimationSet set2 = new AnimationSet(false);
					AnimationSet set3 = new AnimationSet(false);
					
				    set1.addAnimation(menuItemMoveIn1);
				    set2.addAnimation(menuItemMoveIn2);
				    set3.addAnimation(menuItemMoveIn3);
			
			// The six tutorial buttons map to levels 1 to 6 of world 0 further down this switch.
			View flyingView = findViewById(R.id.flying);
			flyingView.setOnClickListener(this);
			View shootingView = findViewById(R.id.shooting);
			shootingView.setOnClickListener(this);
			View cometView = findViewById(R.id.comet);
			cometView.setOnClickListener(this);
			View nukeView = findViewById(R.id.nuke);
			nukeView.setOnClickListener(this);
			View sniperView = findViewById(R.id.sniper);
			sniperView.setOnClickListener(this);
			View sweeperView = findViewById(R.id.sweeper);
			sweeperView.setOnClickListener(this);
			
			flyingView.startAnimation(set1);
			shootingView.startAnimation(set2);
			cometView.startAnimation(set3);
			nukeView.startAnimation(menuItemMoveIn4);
			sniperView.startAnimation(menuItemMoveIn5);
			sweeperView.startAnimation(menuItemMoveIn6);
			
			//pause the menu music while in the tutorial
			if (SplashActivity.music != null){
				boolean musicOn = getSharedPreferences("KateleoPrefsFile", MODE_PRIVATE)
				.getBoolean("MUSIC_ON_PREF", true);
				if (musicOn) {
					if (SplashActivity.music.isPlaying()){
						SplashActivity.music.pause();
					}
				}
			}
			break;
		}

		case R.id.campaign_button:
			// With the story enabled, the story layout replaces the menu and screen becomes 5.
			// Touches on the story image advance pages through onTouch, and the skip button jumps
			// to world select.
			if(showStory == true){
				View mainMenuLinearLayout5 = findViewById(R.id.MainMenuLinearLayout);
				View selectWorldLayout5 = findViewById(R.id.SelectWorldLayout);
				View levelSelectLayout5 = findViewById(R.id.LevelSelectLayout);
				View storyLayout5 = findViewById(R.id.StoryLayout);
				View levelResultLayout5 = findViewById(R.id.LevelResultLayout);
				View tutorialMenuLayout5 = findViewById(R.id.TutorialMenuLayout);
				View optionsMenuLayout5 = findViewById(R.id.OptionsMenuLayout);
				menuFrame.removeView(mainMenuLinearLayout5);
				menuFrame.removeView(selectWorldLayout5);
				menuFrame.removeView(levelSelectLayout5);
				menuFrame.removeView(storyLayout5);
				menuFrame.removeView(levelResultLayout5);
				menuFrame.removeView(tutorialMenuLayout5);
				menuFrame.removeView(optionsMenuLayout5);
				
				LayoutInflater li = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				
				// Inflate your menu
				View menuItemsStory = li.inflate(R.layout.story_pages_items, null);
				menuFrame.addView(menuItemsStory);
				
				FrameLayout storyImage = (FrameLayout) findViewById(R.id.StoryLayout);
				storyImage.setOnTouchListener(this);
				
				ImageButton skipButton = (ImageButton) findViewById(R.id.skip_button);
				skipButton.setOnClickListener(this);
				
				ImageView iv = (ImageView) findViewById(R.id.StoryImageView);
				// ImageView.setAlpha takes 0 to 255, so 225 leaves the first page slightly
				// see-through.
				iv.setAlpha(225);
				screen = 5;
				storyPage = 0;
			}
			else{
				showWorldSelect();
			}
			break;
			
		case R.id.skip_button:
			
			showWorldSelect();
			
			break;
			
		case R.id.options_button:
			
			showOptionsMenu();
			
			break;
			
		case R.id.TwitterButton:
			
			// Opens the studio's social media page in whatever app handles the view intent.
			Intent intent2 = new Intent(Intent.ACTION_VIEW)
		    .setData(Uri.parse("http://twitter.com/#!/ExampleStudio"));
				startActivity(intent2);
				
			break;

		case R.id.resetscores_button:
			
			// Opens the confirmation dialog built in onCreateDialog; scores change only if the
			// player confirms.
			showDialog(2);
			
			break;
			
		case R.id.ButtonLevel01:
		case R.id.ButtonLevel01Right:
			startLevel(1);
			break;
			
		case R.id.ButtonLevel02:
		case R.id.ButtonLevel02Right:
			startLevel(2);
			break;
			
		case R.id.ButtonLevel03:
		case R.id.ButtonLevel03Right:
			startLevel(3);
			break;
			
		case R.id.ButtonLevel04:
		case R.id.ButtonLevel04Right:
			startLevel(4);
			break;
			
		case R.id.ButtonLevel05:
		case R.id.ButtonLevel05Right:
			startLevel(5);
			break;
			
		case R.id.ButtonLevel06:
		case R.id.ButtonLevel06Right:
			startLevel(6);
			break;
			
		case R.id.ButtonLevel07:
		case R.id.ButtonLevel07Right:
			startLevel(7);
			break;
			
		case R.id.ButtonLevel08:
		case R.id.ButtonLevel08Right:
			startLevel(8);
			break;
			
		case R.id.ButtonLevel09:
		case R.id.ButtonLevel09Right:
			startLevel(9);
			break;
			
		case R.id.ButtonLevel10:
		case R.id.ButtonLevel10Right:
			startLevel(10);
			break;
		
		case R.id.ButtonNextLevel:
			// Like startLevel, this removes the overlays so the game view shows, then passes fresh
			// stored bests to GameView before advancing.
			screen = 4;
			
	        menuFrame = (FrameLayout) findViewById(R.id.MainMenuFrameLayout);
			View selectWorldLayout3 = findViewById(R.id.SelectWorldLayout);
			View mainMenuLinearLayout3 = findViewById(R.id.MainMenuLinearLayout);
			View levelSelectLayout3 = findViewById(R.id.LevelSelectLayout);
			View storyLayout3 = findViewById(R.id.StoryLayout);
			View levelResultLayout3 = findViewById(R.id.LevelResultLayout);
			View tutorialMenuLayout3 = findViewById(R.id.TutorialMenuLayout);
			menuFrame.removeView(selectWorldLayout3);
			menuFrame.removeView(mainMenuLinearLayout3);
			menuFrame.removeView(levelSelectLayout3);
			menuFrame.removeView(storyLayout3);
			menuFrame.removeView(levelResultLayout3);
			menuFrame.removeView(tutorialMenuLayout3);
			
			loadScores();
			gameView.setLevelScores(highScores);
			
			// level is incremented before nextLevel is asked; if GameView reports false, the
			// increment is undone and the player goes back to level select for the current world.
			// The game view still receives focus either way.
			level++;
			if (!gameView.nextLevel()){
				level--;
				
				showLevelSelect();
			}
			gameView.requestFocus();
			
			break;
			
		case R.id.voiceCheckBox:
		// Is the toggle on?
			SoundManager.soundEnabled  = ((CheckBox) v).isChecked();
			
			editor.putBoolean("VOICE_ON_PREF", ((CheckBox) v).isChecked()); 
			editor.commit();
			break;
			
		case R.id.musicCheckBox:
			
			editor.putBoolean("MUSIC_ON_PREF", ((CheckBox) v).isChecked()); 
			editor.commit();
			// Is the toggle on?
			if (((CheckBox) v).isChecked()) {
				// Starts or pauses the shared player immediately, in addition to storing the
				// choice that showWorldSelect and the tutorial case read.
				SplashActivity.music.start();
			} else {
				SplashActivity.music.pause();
			}
			break;
			
		case R.id.forceAccelCheckBox:
			editor.putBoolean("FORCE_ACCEL_PREF", ((CheckBox) v).isChecked()); 
			editor.commit();
			break;
			
		case R.id.showStoryCheckBox:
			// Updates the field as well as the preference, so the campaign button honours the
			// change without waiting for onResume.
			showStory  = ((CheckBox) v).isChecked();
			editor.putBoolean("SHOW_STORY_PREF", showStory); 
			editor.commit();
			break;
		
		//Buttons for world selecting
		case R.id.ButtonWorld01:
			
			// GameView is told only when the world actually changes; selectWorld then updates the
			// offset and shows level select.
			if (world != 1){
				gameView.setWorld(1);
			}
			selectWorld(1);
			
			break;
			
		case R.id.ButtonWorld02:
			
			if (world != 2){
				gameView.setWorld(2);
			}
			selectWorld(2);
			
			break;
			
		case R.id.ButtonWorld03:
			
			if (world != 3){
				gameView.setWorld(3);
			}
			selectWorld(3);
			
			break;
			
		case R.id.ButtonWorld04:
			
			if (world != 4){
				gameView.setWorld(4);
			}
			selectWorld(4);
			
			break;
			
			
			
		case R.id.flying:
			// Tutorial levels run as world 0 so that back returns to the main menu; levelOffset is
			// left unchanged.
			world = 0;
			startLevel(1);
			break;
			
		case R.id.shooting:
			world = 0;
			startLevel(2);
			break;
			
		case R.id.comet:
			world = 0;
			startLevel(3);
			break;
			
		case R.id.nuke:
			world = 0;
			startLevel(4);
			break;
			
		case R.id.sniper:
			world = 0;
			startLevel(5);
			break;
			
		case R.id.sweeper:
			world = 0;
			startLevel(6);
			break;

		default: 
			break;
		}

	}	
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Sets up the layout, the shared preferences handle, sounds and the back-reference from
		// the static GameView. The GameView itself is attached to the frame in onResume, which
		// runs after this.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_menu);
		
		screen = 1;
		
		prefs = getSharedPreferences("KateleoPrefsFile", MODE_PRIVATE); 
		
		Application _app = getApplication(); 
		
		// The sound manager is initialised with the application context, and its sounds are loaded
		// before any menu animation can call play.
		SoundManager.getInstance();
		SoundManager.init(_app);
		SoundManager.loadSounds();
		
		SoundManager.soundEnabled  = prefs.getBoolean("VOICE_ON_PREF", true);
		
		// Lets the game view call back into this activity, for example to show the level result
		// screen.
		gameView.menuActivity = this;
		menuFrame = (FrameLayout) findViewById(R.id.MainMenuFrameLayout); 
		
		Runtime.getRuntime().gc();
    	System.gc();
		
	}
	
	/**
	 * Builds the two confirmation dialogs: id 1 comes from back on the main menu and uses
	 * ExitClickListener for OK, and id 2 comes from the reset button and uses ConfirmClickListener
	 * for OK. Any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) 
	{
	  	AlertDialog dialog = null;
	   	AlertDialog.Builder builder;

	   	switch(id)
	   	{
	   	case 1:
	   		builder = new AlertDialog.Builder(MainMenuActivity.this)
	   	  			.setIcon(R.drawable.zigby_icon)
	   				.setTitle("Sure?") 
	   				.setPositiveButton("OK", new ExitClickListener(this)) 
	   				.setNegativeButton("Cancel", new DismissClickListener(this)); 
	
	   // Create the dialog 
	   		dialog = builder.create(); 
	   		break;
	   		
	   	case 2:
	        builder = new AlertDialog.Builder(MainMenuActivity.this)
	             .setIcon(R.drawable.zigby_icon)
	             .setTitle("Sure?") 
	             .setPositiveButton("OK", new ConfirmClickListener(this)) 
	             .setNegativeButton("Cancel", new CancelClickListener(this));
	
	// Create the dialog 
	        dialog = builder.create(); 
	        break;
	   		
	   	}
	
		return dialog;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * The menu key opens options from any screen. While playing it first saves, stops and resets
	 * the level as back does, and it still passes the key to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {

		if (keyCode == KeyEvent.KEYCODE_MENU) {
			
			if (screen == 4 && gameView != null){
	            saveScores();
	        }
	    	if (screen == 4 && gameView != null){
	    		gameView.stop();
	    	}
			if (screen == 4 && gameView != null){
				gameView.resetFlags();
			}
			if (screen == 4 && gameView != null){
				gameView.resetLevel();
			}
			showOptionsMenu();
		}
		return super.onKeyDown(keyCode, msg);
	}
	
	@Override
	protected void onPause () {
		super.onPause();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	/**
	 * Runs after onCreate and on every return to the activity. The game view is detached from any
	 * earlier parent and put at index 0 so the overlays draw above it; adding a view that already
	 * has a parent throws, which makes the detach step necessary.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		ViewParent parentOfGameView = gameView.getParent();
	    if (parentOfGameView != null){
	        ((ViewGroup) parentOfGameView).removeView(gameView);
	    }
	    menuFrame = (FrameLayout) findViewById(R.id.MainMenuFrameLayout); 
	    menuFrame.addView(gameView,0);
	    
	    // Only the menu screens are rebuilt. Playing, story, result and options keep whatever
	    // views are attached.
	    switch (screen) {
	    	case 1: // main menu
	    		showMainMenu();
	    		break;
	    	case 2: // world selection
	    		showWorldSelect();
	    		break;
	    	case 3: // level selection
	    		showLevelSelect();
	    		break;
	    	default:
	    		break;
	    }
	    
	    showStory = prefs.getBoolean("SHOW_STORY_PREF", true);
	}
	
	/**
	 * The shared track is paused whenever the activity leaves the screen; showWorldSelect resumes
	 * it based on the music preference.
	 */
	@Override
	protected void onStop(){
		super.onStop();
		if (SplashActivity.music != null){
			SplashActivity.music.pause();
		}
	}
	
	/**
	 * Acts only on a press on the story screen: taps 1 to 3 show story images 1 to 3, and the
	 * fourth resets the page and opens world select. It returns false so the event keeps going,
	 * which lets the level buttons still receive their clicks.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (screen == 5){
			if(event.getAction() == MotionEvent.ACTION_DOWN) {
				// advance to the next story page
				storyPage++;
				ImageView iv = (ImageView) findViewById(R.id.StoryImageView); 
				if (storyPage == 1){
					iv.setImageResource(R.drawable.story_banner1);
				}
				else if (storyPage == 2){
					iv.setImageResource(R.drawable.story_banner2);
				}
				else if (storyPage == 3){
					iv.setImageResource(R.drawable.story_banner3);
				}
				else{
				storyPage = 0;
				screen = 2;
				showWorldSelect();
				}
			}
		}
		return false;
	}
	
}
