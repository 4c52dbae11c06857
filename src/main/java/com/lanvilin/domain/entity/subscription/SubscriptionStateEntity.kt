package com.lanvilin.domain.entity.subscription

/**
 * Trial and premium state of the user, with the days left where one is running.
 */
sealed class SubscriptionStateEntity {

    object Idle : SubscriptionStateEntity()

    object TrialAvailable : SubscriptionStateEntity()

    data class TrialInWork(val daysLeft: Int) : SubscriptionStateEntity()

    object TrialExpired : SubscriptionStateEntity()

    data class SubscriptionInWork(val daysLeft: Int) : SubscriptionStateEntity()

    object SubscriptionExpired : SubscriptionStateEntity()
}
