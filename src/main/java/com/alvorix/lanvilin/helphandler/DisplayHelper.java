package com.alvorix.lanvilin.helphandler;

import android.content.res.Resources;

/**
 * Converts sizes given in dips to pixels for the current screen density.
 */
public class DisplayHelper {

    public static int getDipsFromPixel(Resources resources, float pixels) {
        final float scale = resources.getDisplayMetrics().density;
        return (int) (pixels * scale + 0.5f);
    }
}
