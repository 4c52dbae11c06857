/*
 * Sends screen views and exceptions to Google Analytics through trackers that are created lazily
 * and cached per TrackerName, each tagged with the current user id when fetched. Screen names are
 * read from string resources in English whatever the device locale, and every send is followed by
 * dispatching the locally queued hits at once.
 */
package com.alvorix.lanvilin.core;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

public class GoogleAnalyticsHelper {

    public enum TrackerName {
        APP_TRACKER,
    }

    private static final String PROPERTY_ID = "UA-XXXXXXXX-X";
    private String LOGTAG = GoogleAnalyticsHelper.class.getSimpleName();

    private Context context;

    HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

    public GoogleAnalyticsHelper(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that concurrent first calls create only one tracker per name; a new tracker
     * gets verbose logging and advertising-id collection.
     */
    synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
            analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
            Tracker t = analytics.newTracker(PROPERTY_ID);
            t.enableAdvertisingIdCollection(true);

            mTrackers.put(trackerId, t);
        }
        return mTrackers.get(trackerId);
    }

    public Tracker getDefaultTracker() {
        Tracker t = getTracker(TrackerName.APP_TRACKER);
        int uid = UserDBHelper.getCurrentUserId(context.getContentResolver());
        // The tracker is cached, so a uid set earlier is removed when the current id is not
        // positive.
        if (uid > 0) {
            t.set("&uid", String.valueOf(uid));
        } else {
            t.set("&uid", null);
        }
        return t;
    }

    public void dispatchLocalHits() {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
        analytics.dispatchLocalHits();
    }

    private String getLocaleEN(int resId) {
        // The configuration is copied so the context's own resources keep their locale; a separate
        // Resources object with locale "en" resolves resId.
        Configuration conf = new Configuration(context.getResources().getConfiguration());
        conf.locale = new Locale("en");
        Resources resources = new Resources(context.getAssets(), context.getResources().getDisplayMetrics(), conf);
        return resources.getString(resId);
    }

    public void sendAppView(int appViewId) {
        String appView = getLocaleEN(appViewId);
        Tracker tracker = getDefaultTracker();
        tracker.setScreenName(appView);
        tracker.send(new HitBuilders.AppViewBuilder().build());
        // Hits are dispatched right after sending instead of waiting for the next scheduled
        // dispatch.
        dispatchLocalHits();
    }

    public void sendException(Throwable e) {
        Tracker tracker = getDefaultTracker();
        // The description is the message plus the stack frames from Arrays.toString; a null
        // message gives "null:[...]", and every exception is reported as fatal.
        String description = e.getMessage() + ":" + Arrays.toString(e.getStackTrace());
        tracker.send(new HitBuilders.ExceptionBuilder()
                .setDescription(description)
                .setFatal(true)
                .build());
        dispatchLocalHits();
    }
}
