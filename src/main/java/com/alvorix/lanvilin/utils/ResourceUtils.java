/*
 * Resolves resource names to ids at runtime through Resources.getIdentifier in the app's own
 * package. It falls back to a default id when the name is null or not found.
 */
package com.alvorix.lanvilin.utils;

import android.content.Context;

public class ResourceUtils {

    public static int lookupDrawableId(Context context, String drawableName) {
        return lookupResId(context, drawableName, "drawable");
    }

    public static int lookupDrawableId(Context context, String drawableName, int defaultId) {
        return lookupResId(context, drawableName, "drawable", defaultId);
    }

    public static int lookupResId(Context context, String resName, String resType) {
        return lookupResId(context, resName, resType, 0);
    }
    public static int lookupResId(Context context, String resName, String resType, int defaultId) {
        if (resName == null) {
            return defaultId;
        }
        int resId = context.getResources().getIdentifier(resName, resType, context.getPackageName());
        // getIdentifier returns 0 when no resource matches, and that is mapped to defaultId; for
        // example, an unknown name with default 5 yields 5.
        return resId == 0 ? defaultId : resId;
    }
}
