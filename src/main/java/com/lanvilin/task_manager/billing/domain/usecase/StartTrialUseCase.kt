/*
 * Starts a trial for the given billing entity through the repository and maps each
 * StartTrialResult it returns to a Result: success with Complete, or failure with either a network
 * exception or the exception the repository reported.
 */
package com.lanvilin.task_manager.billing.domain.usecase

import android.accounts.NetworkErrorException
import com.lanvilin.domain.entity.base.Complete
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.task_manager.billing.domain.BillingRepository
import com.lanvilin.task_manager.billing.domain.StartTrialResult
import com.alvorix.lanvilin.billing.BillingEntity

/**
 * Starts a free trial for the specified billing entity
 *
 * @see BillingRepository.startTrial
 */
class StartTrialUseCase(
    private val billingRepository: BillingRepository
) : UseCase<Complete, BillingEntity>() {

    override suspend fun run(params: BillingEntity): Result<Complete> {
        // The when is an expression with no else branch, so any new StartTrialResult case needs
        // its own branch here.
        return when (val result = billingRepository.startTrial(params)) {
            is StartTrialResult.TrialActivated -> {
                Result.success(Complete())
            }
            is StartTrialResult.NoInternetConnection -> {
                // No connection is reported as NetworkErrorException, which lets callers tell it
                // apart from activation errors by type.
                Result.failure(
                    NetworkErrorException("There is no Internet connection")
                )
            }
            is StartTrialResult.ActivationFailed -> {
                Result.failure(result.exception)
            }
        }
    }
}
