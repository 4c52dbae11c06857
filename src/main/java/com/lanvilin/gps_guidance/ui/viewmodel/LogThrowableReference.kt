/*
 * Function object that forwards each throwable to Crashlytics logging.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import com.alvorix.lanvilin.utils.CrashlyticsUtils

private object LogThrowableReference : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        CrashlyticsUtils.logThrowable(throwable)
    }

}
