package com.alvorix.lanvilin.utils;

/**
 * Process-wide timers. NAV_DELAY measures the time from a new location to the navigation widget
 * showing it (started by the location provider, ended by the top navigation widget).
 */
public final class GlobalTimers {

    public static final Timer NAV_DELAY = new Timer();

    private GlobalTimers() {
    }
}
