/*
 * Reports any throwable through CrashlyticsUtils; the object is called like a function.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import com.alvorix.lanvilin.utils.CrashlyticsUtils

internal object PostTaskIdErrorHandler {

    operator fun invoke(throwable: Throwable) {
        CrashlyticsUtils.logThrowable(throwable)
    }
}
