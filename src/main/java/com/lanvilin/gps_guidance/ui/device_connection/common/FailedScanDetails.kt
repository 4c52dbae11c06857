/*
 * Plain value bundle matching FailedScanModel's six attributes, but with Kotlin function click
 * handlers instead of listeners; the defaults are 0 and null.
 */
package com.lanvilin.gps_guidance.ui.device_connection.common

import android.view.View
import androidx.annotation.DrawableRes

data class FailedScanDetails(
    @DrawableRes val iconRes: Int = 0,
    val messageText: String? = null,
    val blackButtonText: String? = null,
    val onBlackButtonClick: ((View) -> Unit)? = null,
    val yellowButtonText: String? = null,
    val onYellowButtonClick: ((View) -> Unit)? = null
)
