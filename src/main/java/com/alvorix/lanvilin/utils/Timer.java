package com.alvorix.lanvilin.utils;

import android.os.SystemClock;

/**
 * Simple class to measure execution time of a code
 */
public class Timer {
    /**
     * Zero means no start was logged. logEnd then counts a zero duration toward the mean.
     */
    private long timeMillis;
    private double timeSum;
    private long logCount;

    public Timer() {
    }

    public void logStart() {
        timeMillis = SystemClock.elapsedRealtime();
    }

    /**
     * Must use the same clock as the time later passed to logEnd(long).
     */
    public void logStart(long time) {
        timeMillis = time;
    }

    /**
     * @return the spend time from start time
     */
    public long logEnd() {
        // The start is not reset, so repeated logEnd calls all measure from the same start.
        long currentTimeDiff = timeMillis != 0 ? SystemClock.elapsedRealtime() - timeMillis : 0;
        timeSum += currentTimeDiff;
        ++logCount;
        return currentTimeDiff;
    }

    /**
     * @return the spend time from start time
     */
    public long logEnd(long time) {
        long currentTimeDiff = timeMillis != 0 ? time - timeMillis : 0;
        timeSum += currentTimeDiff;
        ++logCount;
        return currentTimeDiff;
    }

    public long getMeanLogTime() {
        // For example, durations 10 and 15 give 12, since 12.5 is truncated. Before any logEnd,
        // 0/0 is NaN, which casts to 0.
        return (long) (timeSum / logCount);
    }

    public void reset() {
        timeMillis = 0;
        timeSum = 0;
        logCount = 0;
    }
}
