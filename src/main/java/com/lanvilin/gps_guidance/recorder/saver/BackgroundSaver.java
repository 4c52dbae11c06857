/*
 * Lazily builds one HandlerThread at background priority and exposes a scheduler on its looper.
 * All work scheduled through it therefore runs one task at a time on that thread, in queue order.
 */
package com.lanvilin.gps_guidance.recorder.saver;

import android.os.HandlerThread;
import android.os.Process;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class BackgroundSaver {

	private static BackgroundSaver instance;

	static Scheduler scheduler() {
		if (instance == null) {
			instance = new BackgroundSaver();
		}
		return instance.scheduler;
	}

	private final Scheduler scheduler;

	private BackgroundSaver() {
		HandlerThread workerThread = new HandlerThread(getClass().getSimpleName(), Process.THREAD_PRIORITY_BACKGROUND);
		workerThread.start();
		scheduler = AndroidSchedulers.from(workerThread.getLooper());
	}

}
