package com.lanvilin.domain.entity.subscription

/**
 * Where a subscription check is asked from.
 */
enum class CheckSubscriptionFlow {
    SUBSCRIPTION_VIEW
}
