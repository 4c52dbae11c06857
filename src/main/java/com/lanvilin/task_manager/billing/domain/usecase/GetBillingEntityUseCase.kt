package com.lanvilin.task_manager.billing.domain.usecase

import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.task_manager.billing.domain.BillingRepository
import com.alvorix.lanvilin.billing.BillingEntity

/**
 * Loads the current [BillingEntity] and returns it, or a failure if there is none
 *
 * @see BillingRepository.getBillingEntity
 */
class GetBillingEntityUseCase(
    private val billingRepository: BillingRepository,
) : UseCase<BillingEntity, Unit>() {

    override suspend fun run(params: Unit): Result<BillingEntity> {
        // A missing entity becomes a failed Result instead of a thrown exception, so callers only
        // need to check the Result.
        return billingRepository.getBillingEntity()?.let {
            Result.success(it)
        } ?: Result.failure(
            NullPointerException("Nothing found")
        )
    }
}
