/*
 * Contract between the subscription screen and its view model: events carry user requests in,
 * single actions carry one-off results out, such as links to open, errors, navigation and dialogs.
 */
package com.lanvilin.task_manager.billing.ui.contracts

import com.lanvilin.ui.android_components.mvi.ISingleAction
import com.lanvilin.ui.android_components.mvi.IViewEvent

/** What the subscription screen asks of its view model. */
sealed class SubscriptionFragmentEvent : IViewEvent {
    data object CheckSubscription : SubscriptionFragmentEvent()
    data object StartTrial : SubscriptionFragmentEvent()
    data object OpenWebsite : SubscriptionFragmentEvent()
    data object BuyLicenseKey : SubscriptionFragmentEvent()
    /**
     * A plain class rather than a data class, so two events with the same key are equal only if
     * they are the same instance.
     */
    class ActivateSubscriptionLicense(val licenseKey: String) : SubscriptionFragmentEvent()
    class SelectBillingPackage(val packageLink: String?, val price: String?) : SubscriptionFragmentEvent()
}

/** One-off answers of the subscription view model. */
sealed class SubscriptionFragmentSingleAction : ISingleAction {
    data object ActivatePackageFinish : SubscriptionFragmentSingleAction()
    class OpenBuyLink(val link: String) : SubscriptionFragmentSingleAction()
    class ShowError(val message: String) : SubscriptionFragmentSingleAction()
    data object ShowAlreadyActivatedError : SubscriptionFragmentSingleAction()
    data object ShowInternetError : SubscriptionFragmentSingleAction()
    data object ShowInvalidKeyError : SubscriptionFragmentSingleAction()
    data object OpenNavigation : SubscriptionFragmentSingleAction()
    /**
     * link is required here, while price may be null; in SelectBillingPackage both may be null.
     */
    class OpenSubscriptionDialog(val link: String, val price: String?) : SubscriptionFragmentSingleAction()
    data object ShowTrialDialogInfo : SubscriptionFragmentSingleAction()
}
