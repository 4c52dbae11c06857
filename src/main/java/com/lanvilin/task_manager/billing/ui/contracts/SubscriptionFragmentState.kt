/*
 * Models each screen state of the subscription view as a sealed set of data classes, each carrying
 * billing data plus an optional package link and price. The base class gives default resource ids
 * for the title, the days-left colour, license-key visibility, the back-button text and the icon.
 * Each state overrides only the ids that differ, so the UI reads the same properties from any
 * state.
 */
package com.lanvilin.task_manager.billing.ui.contracts

import com.lanvilin.ui.android_components.mvi.IViewState
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.billing.BillingEntity

/**
 * Every subclass overrides billingEntity, packageLink and price, so callers read the subclass's
 * own values whatever is passed up here.
 */
sealed class SubscriptionFragmentState(
    open val billingEntity: BillingEntity?,
    open val packageLink: String? = null,
    open val price: String? = null
) : IViewState {

    /**
     * This is the only state whose billingEntity can be left out.
     */
    data class TrialAvailable(
        override val billingEntity: BillingEntity? = null,
        override val packageLink: String? = null,
        override val price: String? = null
    ) : SubscriptionFragmentState(billingEntity) {
        override val goBackBtnText: Int
            get() = R.string.start_trial
        override val premiumIconRes: Int
            get() = R.drawable.ic_subscription_trial_icon
    }

    /**
     * billingEntity has no default and is nullable, so callers must pass it even when it is null.
     */
    data class Synchronizing(
        override val billingEntity: BillingEntity?,
        override val packageLink: String? = null,
        override val price: String? = null
    ) : SubscriptionFragmentState(billingEntity) {
        override val premiumIconRes: Int
            get() = R.drawable.ic_subscription_trial_icon
    }

    /**
     * daysLeft is carried as plain data; no resource id here depends on it.
     */
    data class TrialInWork(
        val daysLeft: Int,
        override val billingEntity: BillingEntity,
        override val packageLink: String? = null,
        override val price: String? = null
    ) : SubscriptionFragmentState(billingEntity, packageLink, price) {
        override val tvTitlePremium: Int
            get() = R.string.subscription_trial_title
    }

    data class TrialExpired(
        override val billingEntity: BillingEntity,
        override val packageLink: String? = null,
        override val price: String? = null
    ) : SubscriptionFragmentState(billingEntity) {
        override val tvTitlePremium: Int
            get() = R.string.subscription_trial_title
        /**
         * Both expired states turn the days-left text red.
         */
        override val tvDaysLeftColor: Int
            get() = R.color.red
    }

    data class SubscriptionInWork(
        val daysLeft: Int,
        override val billingEntity: BillingEntity,
        override val packageLink: String? = null,
        override val price: String? = null
    ) : SubscriptionFragmentState(billingEntity) {
        override val tvTitlePremium: Int
            get() = R.string.subscription_premium_title
        /**
         * This is the only state that shows the license key.
         */
        override val licenseKeyVisibility: Boolean
            get() = true
    }

    data class SubscriptionExpired(
        override val billingEntity: BillingEntity,
        override val packageLink: String? = null,
        override val price: String? = null
    ) : SubscriptionFragmentState(billingEntity) {
        override val tvTitlePremium: Int
            get() = R.string.subscription_premium_title
        override val tvDaysLeftColor: Int
            get() = R.color.red
    }

    /**
     * These are resource ids, not literal values, and apply to any state that does not override
     * them.
     */
    open val tvDaysLeftColor: Int = R.color.color_black
    open val licenseKeyVisibility: Boolean = false
    open val goBackBtnText: Int = R.string.common_go_back
    open val tvTitlePremium: Int = R.string.subscription_premium_title_idle
    open val premiumIconRes: Int = R.drawable.ic_subscription_premium_icon
}
