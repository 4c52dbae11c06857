package com.alvorix.lanvilin.core.event;

import android.content.Context;

import kotlin.Pair;

/**
 * Where the events built by EventBuilder are sent.
 */
public interface EventEndPoint {

    void logEvent(Context context, String event);

    void logEvent(Context context, String event, Pair<String, Object>... params);
}
