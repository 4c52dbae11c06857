// Stand-in for com.google.android.gms.analytics.Logger (play-services-analytics, not served).
package com.google.android.gms.analytics;

import android.util.Log;

/**
 * The library's Logger also declares info, warn and error; this stub has only verbose.
 */
public interface Logger {

    void setLogLevel(int level);

    int getLogLevel();

    void verbose(String message);

    class LogLevel {
        public static final int VERBOSE = 0;
        public static final int INFO = 1;
        public static final int WARNING = 2;
        public static final int ERROR = 3;
    }

    class LogcatLogger implements Logger {
        private int level = LogLevel.WARNING;

        @Override
        public void setLogLevel(int level) {
            this.level = level;
        }

        @Override
        public int getLogLevel() {
            return level;
        }

        @Override
        public void verbose(String message) {
            if (level <= LogLevel.VERBOSE) {
                Log.v("GAv4", message);
            }
        }
    }
}
