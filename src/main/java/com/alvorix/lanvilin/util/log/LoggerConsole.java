/*
 * Log output that writes messages to Android's logcat, choosing the call by level.
 */
package com.alvorix.lanvilin.util.log;

import android.util.Log;

public class LoggerConsole extends LoggerOut {

    private final String TAG;

    /**
     * Defaults to INFO, which under Logger's filter lets messages of every level reach the console.
     */
    public LoggerConsole() {
        this(Logger.LoggerLevel.INFO,"LOG");

    }

    public LoggerConsole(Logger.LoggerLevel level, String tag) {
        super(level);
        TAG = tag;
    }

    void init() {

    }

    void release() {

    }

    void postMessage() {

    }

    @Override
    void log(String who, String message, Logger.LoggerLevel level, Throwable tr) {
        switch (level) {
            case ERROR:
                // A null who falls back to the tag set in the constructor; only ERROR passes the
                // throwable on, DEBUG and INFO drop it.
                Log.e( who == null ? TAG : who, message, tr);
                break;
            case DEBUG:
                Log.d(who == null ? TAG : who, message);
                break;
            case INFO:
                Log.i(who == null ? TAG : who, message);
                break;
        }
    }
}
