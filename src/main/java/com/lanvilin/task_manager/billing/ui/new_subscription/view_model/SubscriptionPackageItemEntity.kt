/*
 * Describes one subscription tier as display data, mostly string resource ids.
 */
package com.lanvilin.task_manager.billing.ui.new_subscription.view_model

/**
 * Link has no default, so every caller must pass it, even as null.
 */
data class SubscriptionPackageItemEntity(
    val subscriptionPackageType: SubscriptionPackageType,
    val packageName: Int,
    val packageDescription: List<Int>,
    val price: String,
    val period: Int,
    val perPeriod: Int,
    val note: Int,
    val discount: Int? = null,
    val btnTitle: Int,
    val showButton: Boolean = true,
    val link: Int?
)
