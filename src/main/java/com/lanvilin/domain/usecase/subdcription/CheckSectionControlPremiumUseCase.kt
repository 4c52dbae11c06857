/*
 * Asks the subscription repository whether the user holds the section premium and returns that
 * boolean as the result.
 */
package com.lanvilin.domain.usecase.subdcription

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.subscription.SubscriptionRepository
import com.lanvilin.domain.usecase.base.UseCase

class CheckSectionControlPremiumUseCase(
    private val subscriptionRepository: SubscriptionRepository,
) : UseCase<Boolean, Unit>() {
    /**
     * Exceptions from the repository are not caught in run.
     */
    override suspend fun run(params: Unit) = subscriptionRepository.isUserHasSectionPremium().success()
}
