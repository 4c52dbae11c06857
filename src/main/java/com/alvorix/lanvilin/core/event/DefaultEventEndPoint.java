/*
 * Default event sink that passes plain events and events with key-value parameters on, unchanged,
 * to the two matching static helpers of AppboyHelper.
 */
package com.alvorix.lanvilin.core.event;

import android.content.Context;

import com.alvorix.lanvilin.core.AppboyHelper;

import kotlin.Pair;

public class DefaultEventEndPoint implements EventEndPoint {

    @Override
    public void logEvent(Context context, String event) {
        AppboyHelper.logCustomEventsWithFirebase(context, event);
    }

    @Override
    public void logEvent(Context context, String event, Pair<String, Object>... params) {
        AppboyHelper.logParamEventsWithFirebase(context, event, params);
    }

}
