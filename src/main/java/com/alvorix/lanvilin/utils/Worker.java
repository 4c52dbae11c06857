/*
 * Pairs a main-thread Handler with a Handler on its own background HandlerThread, which the
 * constructor starts. Subclasses post Messages to worker or main and handle them in runOnWorker
 * and runOnMain. The thread runs until quit or quitSafely is called.
 */
package com.alvorix.lanvilin.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

/**
 * Class for run a task in background then perform actions on main thread.
 *
 */
public abstract class Worker {
    protected Handler worker;
    protected Handler main;
    private HandlerThread workerThread;

    public Worker() {
        main = new Handler(Looper.getMainLooper(), msg -> {
            runOnMain(msg);
            return true;
        });

        // The thread is named after the runtime subclass and runs at background priority.
        workerThread = new HandlerThread(this.getClass().getSimpleName(), Process.THREAD_PRIORITY_BACKGROUND);
        workerThread.start();

        worker = new Handler(workerThread.getLooper(), msg -> {
            runOnWorker(msg);
            return true;
        });
    }

    public boolean quit() {
        return workerThread.quit();
    }

    public boolean quitSafely() {
        return workerThread.quitSafely();
    }

    protected abstract void runOnWorker(Message msg);

    protected abstract void runOnMain(Message msg);
}
