/*
 * Suspends for a fixed delay, then runs the callback; cancelling the waiting coroutine skips the
 * callback.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer

import kotlinx.coroutines.delay

/**
 * Waits 14 minutes, then calls [onCountdownFinished].
 */
internal suspend fun awaitInactiveDialogCountdown(onCountdownFinished: () -> Unit) {
    delay(840_000L)
    onCountdownFinished()
}
