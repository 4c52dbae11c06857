/*
 * Outcomes of a license-key activation: success, failure with its cause and key, or no connection.
 */
package com.lanvilin.task_manager.billing.domain

sealed class ActivationResult {
    object ActivatedSuccessfully : ActivationResult()

    data class ActivationFailed(
        val exception: Throwable,
        val licenseKey: String
    ) : ActivationResult()

    object NoInternetConnection : ActivationResult()
}
