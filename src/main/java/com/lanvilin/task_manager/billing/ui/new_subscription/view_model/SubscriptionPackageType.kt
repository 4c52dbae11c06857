/*
 * Lists the five subscription tiers in the catalogue's order.
 */
package com.lanvilin.task_manager.billing.ui.new_subscription.view_model

enum class SubscriptionPackageType {
    BASIC,
    TRIAL_PREMIUM,
    ONE_MONTH_PREMIUM,
    ONE_YEAR_PREMIUM,
    FIVE_YEAR_PREMIUM,
}
