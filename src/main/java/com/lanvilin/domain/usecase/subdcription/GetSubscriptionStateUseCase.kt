/*
 * Looks up the subscription state for a given CheckSubscriptionFlow by delegating to the
 * repository, and returns that state as a success.
 */
package com.lanvilin.domain.usecase.subdcription

import com.lanvilin.domain.entity.subscription.CheckSubscriptionFlow
import com.lanvilin.domain.entity.subscription.SubscriptionStateEntity
import com.lanvilin.domain.repository.subscription.SubscriptionRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetSubscriptionStateUseCase(
    private val subscriptionRepository: SubscriptionRepository,
) : UseCase<SubscriptionStateEntity, CheckSubscriptionFlow>() {
    /**
     * The flow value is passed through unchanged, so the state that comes back depends only on the
     * repository. Exceptions it throws are not caught here.
     */
    override suspend fun run(params: CheckSubscriptionFlow): Result<SubscriptionStateEntity> {
        val state = subscriptionRepository.getSubscriptionState(params)
        return Result.success(state)
    }
}
