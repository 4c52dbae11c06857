/*
 * Fetches the purchased subscription state from the repository and returns it as a successful
 * result. It takes no real input.
 */
package com.lanvilin.domain.usecase.subdcription

import com.lanvilin.domain.entity.subscription.SubscriptionStateEntity
import com.lanvilin.domain.repository.subscription.SubscriptionRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetPurchasedStateUseCase(
    private val subscriptionRepository: SubscriptionRepository,
) : UseCase<SubscriptionStateEntity, Unit>() {
    /**
     * The result is a success whenever getPurchasedState returns. An exception from that call is
     * not caught here.
     */
    override suspend fun run(params: Unit): Result<SubscriptionStateEntity> {
        val state = subscriptionRepository.getPurchasedState()
        return Result.success(state)
    }
}
