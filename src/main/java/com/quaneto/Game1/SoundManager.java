/*
 * Wraps a single static SoundPool on the music stream. Game sound numbers 1–17 map to loaded
 * sample IDs. init must run before loadSounds, and both must run before play or playEngineLoop,
 * because those read the static pool, map and audio manager. Volumes follow the music stream's
 * current level.
 */
package com.quaneto.Game1;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public final class SoundManager {
	private static SoundManager instance;
	private static SoundPool soundPool;
	private static HashMap<Integer, Integer> soundIds;
	private static AudioManager audioManager;
	private static Context context;
	static boolean soundEnabled = true;

	private SoundManager() {
	}

	/**
	 * Lazily creates the lone instance; every other member is static, so the instance holds no
	 * state.
	 */
	public static synchronized SoundManager getInstance() {
		if (instance == null) {
			instance = new SoundManager();
		}
		return instance;
	}

	/**
	 * IDs 6, 8 and 9 play only when sound is enabled; all other IDs always play. Volume is the
	 * music stream's current level as a 0–1 ratio.
	 */
	public static void play(int soundId) {
		if (soundEnabled || (soundId != 6 && soundId != 8 && soundId != 9)) {
			int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// For example, a stream at level 7 of 15 plays at about 0.47 on both channels.
			float volumeRatio = (float) currentVolume / maxVolume;
			// soundIds.get returns null for a number that loadSounds never stored, and unboxing
			// that null throws NullPointerException.
			soundPool.play(soundIds.get(soundId), volumeRatio, volumeRatio, 1, 0, 1.0F);
		}
	}

	public static void setRate(int streamId, float rate) {
		soundPool.setRate(streamId, rate);
	}

	public static void setVolume(int streamId, float left, float right) {
		soundPool.setVolume(streamId, left, right);
	}

	public static void init(Context ctx) {
		context = ctx;
		// Allows up to 127 simultaneous streams; the last argument is the sample-rate converter
		// quality.
		soundPool = new SoundPool(127, AudioManager.STREAM_MUSIC, 0);
		soundIds = new HashMap<Integer, Integer>();
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	public static void loadSounds() {
		// SoundPool loads samples in the background, so a sound played right after this call may
		// not be ready yet.
		soundIds.put(1, soundPool.load(context, R.raw.bullet2, 1));
		soundIds.put(2, soundPool.load(context, R.raw.explosion, 1));
		soundIds.put(3, soundPool.load(context, R.raw.comet_buster, 1));
		soundIds.put(4, soundPool.load(context, R.raw.sniper, 1));
		soundIds.put(5, soundPool.load(context, R.raw.cool_man, 1));
		soundIds.put(6, soundPool.load(context, R.raw.hate_mines, 1));
		soundIds.put(7, soundPool.load(context, R.raw.bullet_hit, 1));
		soundIds.put(8, soundPool.load(context, R.raw.great, 1));
		soundIds.put(9, soundPool.load(context, R.raw.awesome, 1));
		soundIds.put(10, soundPool.load(context, R.raw.nuke_explode, 1));
		soundIds.put(11, soundPool.load(context, R.raw.nuke_launch, 1));
		soundIds.put(12, soundPool.load(context, R.raw.shotgun, 1));
		soundIds.put(13, soundPool.load(context, R.raw.gui_button_sporn2, 1));
		soundIds.put(14, soundPool.load(context, R.raw.gui_button_press, 1));
		soundIds.put(15, soundPool.load(context, R.raw.ufo_engine_start4, 1));
		soundIds.put(16, soundPool.load(context, R.raw.ufo_engine_fly2, 1));
		soundIds.put(17, soundPool.load(context, R.raw.fuel_orb_hit, 1));
	}

	public static void stop(int streamId) {
		soundPool.stop(streamId);
	}

	/**
	 * Plays sound 16 with loop count -1, which repeats until stopped, and ignores soundEnabled.
	 * The returned stream ID is what stop, setRate and setVolume expect.
	 */
	public static int playEngineLoop() {
		int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float volumeRatio = (float) currentVolume / maxVolume;
		return soundPool.play(soundIds.get(16), volumeRatio, volumeRatio, 1, -1, 1.0F);
	}
}
