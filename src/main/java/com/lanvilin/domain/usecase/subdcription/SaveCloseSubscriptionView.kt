/*
 * Passes the given subscription state to the repository's closeForDaySubscription and reports
 * success with Unit.
 */
package com.lanvilin.domain.usecase.subdcription

import com.lanvilin.domain.entity.subscription.SubscriptionStateEntity
import com.lanvilin.domain.repository.subscription.SubscriptionRepository
import com.lanvilin.domain.usecase.base.UseCase

class SaveCloseSubscriptionView(
    private val subscriptionRepository: SubscriptionRepository,
) : UseCase<Unit, SubscriptionStateEntity>() {
    override suspend fun run(params: SubscriptionStateEntity): Result<Unit> {
        // Nothing is read back from this call, so reaching the next line always yields success.
        subscriptionRepository.closeForDaySubscription(params)
        return Result.success(Unit)
    }
}
