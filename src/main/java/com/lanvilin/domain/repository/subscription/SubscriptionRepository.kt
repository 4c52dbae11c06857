package com.lanvilin.domain.repository.subscription

import com.lanvilin.domain.entity.subscription.CheckSubscriptionFlow
import com.lanvilin.domain.entity.subscription.SubscriptionStateEntity

/**
 * Trial/purchase state from the local billing records, and the premium features it unlocks.
 */
interface SubscriptionRepository {

    suspend fun getSubscriptionState(checkSubscriptionFlow: CheckSubscriptionFlow): SubscriptionStateEntity

    suspend fun getPurchasedState(): SubscriptionStateEntity

    /** Hides the subscription banner for a day (for a running subscription, until it expires). */
    fun closeForDaySubscription(subscriptionStateEntity: SubscriptionStateEntity)

    fun isUserHasAsymmetricPremium(): Boolean

    fun isUserHasSectionPremium(): Boolean

    fun isUserHasSteerReadyPremium(): Boolean
}
