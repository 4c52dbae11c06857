/*
 * Holds the subscription screen's UI state: loading flag, display mode, the current subscription,
 * and domain add-on and paid package lists.
 */
package com.lanvilin.task_manager.billing.ui.new_subscription.view_model

import com.lanvilin.task_manager.billing.domain.entity.AddonEntity
import com.lanvilin.task_manager.billing.domain.entity.PackageEntity

/**
 * All fields are val, so any change produces a new instance; the defaults give a non-loading
 * STATUS screen with a basic subscription and empty lists.
 */
data class SubscriptionScreenState(
    val isLoading: Boolean = false,
    val mode: SubscriptionStateMode = SubscriptionStateMode.STATUS,

    val subscriptionState: SubscriptionState = SubscriptionState.Basic(),
    val addOnPackages: List<AddonEntity> = emptyList(),
    val paidPackages: List<PackageEntity> = emptyList(),
)
