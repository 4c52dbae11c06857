package com.lanvilin.task_manager.billing.ui.new_subscription.view_model

import androidx.annotation.StringRes

/** One-off actions [NewSubscriptionViewModel] sends to the subscription screen. */
sealed class SubscriptionUIAction {
    /** A link given as a string resource. */
    data class OpenBuyLink(@StringRes val link: Int) : SubscriptionUIAction()
    data class OpenBuyStraightLink(val link: String) : SubscriptionUIAction()
    data object OpenNavigation : SubscriptionUIAction()
    data object ShowInvalidKeyError : SubscriptionUIAction()
    data object ShowInternetError : SubscriptionUIAction()
    data class ShowError(@StringRes val message: Int) : SubscriptionUIAction()
    data class ShowMsgError(val message: String) : SubscriptionUIAction()
    data object ShowAlreadyActivatedError : SubscriptionUIAction()
    data class ActivatePackageFinish(val state: SubscriptionState) : SubscriptionUIAction()
    data object OpenMyEquipment : SubscriptionUIAction()
}
