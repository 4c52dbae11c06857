package com.lanvilin.task_manager.billing.ui.new_subscription.view_model

import androidx.annotation.StringRes

/** What the subscription screen asks of [NewSubscriptionViewModel]. */
sealed class SubscriptionViewModelEvent {
    data object CheckSubscription : SubscriptionViewModelEvent()
    data object StartTrial : SubscriptionViewModelEvent()
    data object OpenWebsite : SubscriptionViewModelEvent()
    data class ActivateSubscriptionLicense(val licenseKey: String?) : SubscriptionViewModelEvent()
    data object BuyLicenseKey : SubscriptionViewModelEvent()
    data class OnScreenModeChange(val mode: SubscriptionStateMode) : SubscriptionViewModelEvent()
    data class OnTriggerPackage(val packageItem: SubscriptionPackageItemEntity) : SubscriptionViewModelEvent()
    data class OpenLink(@StringRes val link: Int) : SubscriptionViewModelEvent()
    data object OpenMyEquipment : SubscriptionViewModelEvent()
}
