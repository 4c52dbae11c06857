// Stand-in for com.google.android.gms.analytics.GoogleAnalytics (play-services-analytics, not served): hits are kept until
// dispatched, and dispatching only writes them to the log.
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final Logger logger = new Logger.LogcatLogger();
    private final List<Map<String, String>> localHits = new ArrayList<>();

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Logger getLogger() {
        return logger;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(this, trackingId);
    }

    synchronized void queue(Map<String, String> hit) {
        localHits.add(hit);
        logger.verbose("hit queued " + hit);
    }

    /**
     * The library sends queued hits to its servers; this stub only logs each hit and drops it.
     */
    public synchronized void dispatchLocalHits() {
        for (Map<String, String> hit : localHits) {
            Log.d("GoogleAnalytics", "dispatch " + hit);
        }
        localHits.clear();
    }
}
