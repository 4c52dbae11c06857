package com.lanvilin.passbuilder.common

import android.os.Build

object Constants {
    /**
     * Low-performance devices get the coarser curve simplification; the app marks them by model,
     * as in its other "potato device" checks.
     */
    @JvmStatic
    fun isPotatoDevice(): Boolean = Build.MODEL?.contains("Kcosit") == true
}
