/*
 * Outcomes of starting a trial: activated, no connection, or failed with the thrown cause.
 */
package com.lanvilin.task_manager.billing.domain

sealed class StartTrialResult {

    object TrialActivated : StartTrialResult()

    object NoInternetConnection : StartTrialResult()

    data class ActivationFailed(
        val exception: Throwable
    ) : StartTrialResult()
}
