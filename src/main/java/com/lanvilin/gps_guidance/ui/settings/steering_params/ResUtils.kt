package com.lanvilin.gps_guidance.ui.settings.steering_params

import android.content.res.Resources
import kotlin.math.roundToInt

/**
 * Unit conversions for views built in code.
 */
object ResUtils {
    /** dp to whole pixels at the display's density. */
    @JvmStatic
    fun convertDpToPixel(dp: Float): Int =
        (dp * Resources.getSystem().displayMetrics.density).roundToInt()
}
