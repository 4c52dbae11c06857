/*
 * Throws a RuntimeException naming both classes when the activity is not an instance of the given
 * callback type.
 */
package com.alvorix.lanvilin.utils;

import android.app.Activity;

public class FragmentUtils {

    public static void ensureImplements(Activity activity, Class<?> callback) {
        if (!callback.isInstance(activity)) {
            throw new RuntimeException(String.format("%s must implement %s",
                    activity.getClass().getSimpleName(), callback.getSimpleName()));
        }
    }
}
