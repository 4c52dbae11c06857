/*
 * Stateless helpers that set an activity's orientation, convert dp to pixels and resolve a theme
 * color attribute.
 */
package com.selrivel.core.ui.view.utils

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import com.selrivel.core.ui.view.extensions.isTablet

object UiUtils {
    fun setScreenOrientation(activity: Activity) {
        // On a tablet the activity stays in its current orientation. Any other device is forced
        // into portrait.
        activity.requestedOrientation = if (activity.isTablet()) {
            ActivityInfo.SCREEN_ORIENTATION_LOCKED

        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    fun dpToPixel(dp: Int): Float {
        // This uses the system display metrics, not the activity's. For example, 16 dp at density
        // 2.0 gives 32.0f.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), Resources.getSystem().displayMetrics)
    }

    @ColorInt
    fun getColorFromAttr(
        context: Context,
        @AttrRes attr: Int
    ): Int {
        val typedArray = context.obtainStyledAttributes(intArrayOf(attr))
        // If the attribute is not defined in the theme, this returns -1, which as a ColorInt is
        // opaque white.
        val color = typedArray.getColor(0, -1)
        typedArray.recycle()
        return color
    }
}
