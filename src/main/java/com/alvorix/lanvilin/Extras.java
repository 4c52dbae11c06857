package com.alvorix.lanvilin;

import android.util.Pair;

/**
 * App-wide constants that do not belong to one screen.
 */
public final class Extras {

    /** Width and height (px) an attached photo is scaled down to fit before upload. */
    public static final Pair<Integer, Integer> commonPhotoSize = new Pair<>(1600, 1200);

    private Extras() {
    }
}
