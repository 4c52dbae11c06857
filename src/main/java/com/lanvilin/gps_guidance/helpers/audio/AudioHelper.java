/*
 * Singleton that loads every raw resource whose name starts with "al_" into one SoundPool when the
 * class is loaded, and plays them by resource id. Playback volume follows the current music-stream
 * volume. beep() repeats a sound through a Handler that reposts itself. The audio flag starts from
 * the "app_sound" preference, which defaults to on, and is checked on every play and beep.
 */
package com.lanvilin.gps_guidance.helpers.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.alvorix.lanvilin.lanviLinApplication;
import com.alvorix.lanvilin.R;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Plays Audio signals
 */
public class AudioHelper {

    /**
     * Created eagerly when the class loads. lanviLinApplication.getInstance() must already be set,
     * and the loading thread needs a Looper for new Handler().
     */
    private static AudioHelper instance = new AudioHelper();

	private boolean audioEnabled = true;
	private boolean vibroEnabled = true;
	/**
	 * Maps a raw resource id to the sample id returned by SoundPool.load; only "al_" resources are
	 * in it, so play() with any other id is silent.
	 */
	private HashMap<Integer, Integer> soundLibrary;
	private AudioManager audioManager;
	private Handler handler;
	private SoundPool soundPool;

	private AudioHelper() {
		Context context = lanviLinApplication.getInstance();
		handler = new Handler();
		// Sized to the count of all raw fields, which is an upper bound on the "al_" entries.
		soundLibrary = new HashMap<>(R.raw.class.getFields().length);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        soundPool = new SoundPool.Builder().build();
		for (Field f : R.raw.class.getFields()) {
			if (f.getName().startsWith("al_")) {
				try {
					// The R.raw fields are static, so a null receiver is valid and the value is
					// the resource id.
					int id = f.getInt(null);
					soundLibrary.put(id, soundPool.load(context, id, 1));
				} catch (IllegalAccessException ignored) {
				}
			}
		}
        setAudioEnabled(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("app_sound", true));
	}

    public static AudioHelper getInstance() {
        return instance;
    }

	/**
	 * Returns the SoundPool stream id, or 0 when audio is off or the resource id was not
	 * preloaded.
	 */
	public int play(int resId) {
		int streamId = 0;
		if (audioEnabled) {
			Integer id = soundLibrary.get(resId);
			if (id != null) {
                float curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // Example: music volume 7 of max 15 gives 0.47 for both left and right.
                float volume = curVolume / maxVolume ;
                // Priority 1, loop 0 (play once) and rate 1 (normal speed).
                streamId = soundPool.play(id, volume, volume , 1, 0, 1);
            }
		}
		return streamId;
	}

	/**
	 * A positive repeat counts down; for example, beep(2, 500) beeps at 0, 500 and 1000 ms. Zero
	 * beeps once. A negative repeat never changes, so it beeps until stopBeep() is called or audio
	 * is turned off.
	 */
	public void beep(final int repeat, final int delay) {
		// Clearing pending posts first makes a new call replace a running sequence instead of
		// overlapping it.
		handler.removeCallbacksAndMessages(null);
		if (audioEnabled){
			if(repeat != 0){
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						beep(repeat > 0 ? repeat-1 : repeat, delay);
					}
				}, delay);
			}
			play(R.raw.al_beep);
		}
	}

	/**
	 * Cancels only the scheduled repeats; a sound already playing is not stopped.
	 */
	public void stopBeep(){
		handler.removeCallbacksAndMessages(null);
	}
	public boolean isAudioEnabled() {
		return audioEnabled;
	}

	public void setAudioEnabled(boolean audioEnabled) {
		this.audioEnabled = audioEnabled;
	}

	public boolean isVibroEnabled() {
		return vibroEnabled;
	}

	public void setVibroEnabled(boolean vibroEnabled) {
		this.vibroEnabled = vibroEnabled;
	}
}
