/*
 * Activates a license key through the repository and folds its sealed outcome into a Kotlin Result
 * for callers of the base use case.
 */
package com.lanvilin.task_manager.billing.domain.usecase

import android.accounts.NetworkErrorException
import com.lanvilin.domain.entity.base.Complete
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.task_manager.billing.domain.ActivationResult
import com.lanvilin.task_manager.billing.domain.BillingRepository

class ActivateLicenseUseCase(
    private val billingRepository: BillingRepository,
) : UseCase<Complete, String>() {

    override suspend fun run(params: String): Result<Complete> {
        // The when is exhaustive over the sealed class, so a new ActivationResult case will not
        // compile here until it is mapped.
        return when (val result = billingRepository.activateLicenseKey(params)) {
            ActivationResult.ActivatedSuccessfully -> Result.success(Complete())
            is ActivationResult.ActivationFailed -> Result.failure(result.exception)
            // No connection becomes a NetworkErrorException, so callers see a network failure
            // rather than the repository's own type.
            ActivationResult.NoInternetConnection -> Result.failure(NetworkErrorException())
        }
    }
}
