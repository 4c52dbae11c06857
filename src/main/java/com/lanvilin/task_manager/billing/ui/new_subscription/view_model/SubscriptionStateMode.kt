package com.lanvilin.task_manager.billing.ui.new_subscription.view_model

/** Which page the subscription screen shows: the current status or the packages on offer. */
enum class SubscriptionStateMode {
    STATUS,
    PACKAGES
}
