/*
 * Models the subscription screen's state as one of three variants: no premium, a running trial, or
 * a running paid package. Each variant derives what the screen shows from its days left and
 * billing record: the active package type, a progress fraction, whether to draw that progress, and
 * which packages to offer. The base class holds the shared defaults, which are four fixed feature
 * strings, no lifetime flag, zero progress, and a package list computed once at construction.
 * Variants override these with getters, so the values follow their own fields.
 */
package com.lanvilin.task_manager.billing.ui.new_subscription.view_model

import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.billing.BillingEntity
import com.alvorix.lanvilin.db.entity.billing.ServicePackageEntity

/**
 * Subclasses redeclare the constructor properties as overrides, so reads return the subclass's own
 * values even where Basic and SubscriptionInWork pass only daysLeft and billingEntity up.
 */
sealed class SubscriptionState(open val daysLeft: Int, open val billingEntity: BillingEntity?,
                               open val packageLink: String? = null, open val price: String? = null) {

    open val availableFeatures: List<Int> = listOf(
        R.string.pay_desc_1,
        R.string.pay_desc_2,
        R.string.pay_desc_3,
        R.string.pay_desc_4
    )

    open val isLifetimeSubscription: Boolean = false
    abstract val activatedPackageType: SubscriptionPackageType
    open val subscriptionProgress: Float = 0f

    open val isNeedToShowProgress = false

    /**
     * Evaluated once when any variant is constructed; the overriding getters below filter this
     * stored list again on every read.
     */
    open val availablePackages = getAllAvailableSubscriptionPackages()

    /**
     * Defaults to Int.MAX_VALUE days left and no billing record; as a data class, equality and
     * copy cover only these five constructor values.
     */
    data class Basic(
        override val daysLeft: Int = Int.MAX_VALUE, override val billingEntity: BillingEntity? = null,
        override val packageLink: String? = null, override val price: String? = null,
        val isTrialAvailable : Boolean = false,
    ) : SubscriptionState(daysLeft, billingEntity) {
        override val activatedPackageType: SubscriptionPackageType
            get() = SubscriptionPackageType.BASIC

        // The trial package stays on offer only while isTrialAvailable is true; otherwise every
        // TRIAL_PREMIUM item is dropped.
        override val availablePackages: List<SubscriptionPackageItemEntity>
            get() = if (!isTrialAvailable)
                super.availablePackages.filter { it.subscriptionPackageType != SubscriptionPackageType.TRIAL_PREMIUM }
            else
                super.availablePackages
    }

    data class TrialInWork(
        override val daysLeft: Int, override val billingEntity: BillingEntity,
        override val packageLink: String? = null, override val price: String? = null
    ) : SubscriptionState(daysLeft, billingEntity, packageLink, price) {

        /**
         * Fraction of the fixed 14-day trial that remains, e.g. 7 days left gives 0.5; the value
         * is not clamped, so more than 14 days gives a value above 1.
         */
        override val subscriptionProgress: Float
            get() = daysLeft.toFloat() / COMMON_TRIAL_PERIOD

        override val activatedPackageType: SubscriptionPackageType
            get() = SubscriptionPackageType.TRIAL_PREMIUM

        override val isNeedToShowProgress = true

    }

    data class SubscriptionInWork(
        override val daysLeft: Int, override val billingEntity: BillingEntity,
        override val packageLink: String? = null, override val price: String? = null
    ) : SubscriptionState(daysLeft, billingEntity) {

        override val isLifetimeSubscription: Boolean
            get() = billingEntity.getServicePackage().billingPeriod == ServicePackageEntity.BillingPeriod.LIFETIME

        /**
         * Uses the package's own start and end timestamps, so the denominator is that package's
         * length rather than the trial constant.
         */
        override val subscriptionProgress: Float
            get() = getSubscriptionProgress(
                billingEntity.getServicePackage().premiumStartDate,
                billingEntity.getServicePackage().premiumEndDate, daysLeft
            )

        override val activatedPackageType: SubscriptionPackageType
            get() = getPremiumPackageType(
                billingEntity.getServicePackage().premiumStartDate,
                billingEntity.getServicePackage().premiumEndDate
            )

        /**
         * A running paid subscription never offers the trial package.
         */
        override val availablePackages: List<SubscriptionPackageItemEntity>
            get() = super.availablePackages.filter { it.subscriptionPackageType != SubscriptionPackageType.TRIAL_PREMIUM }

        /**
         * Lifetime packages hide progress; every other paid package shows it.
         */
        override val isNeedToShowProgress: Boolean
            get() = !isLifetimeSubscription
    }

    companion object {
        const val COMMON_TRIAL_PERIOD = 14

        /**
         * Three adjacent inclusive ranges: 0..299, 300..1799 and 1800..1900.
         */
        val oneMonthRange = IntRange(0, 299)
        val oneYearRange = IntRange(300, 1799)
        val fiveYearRange = IntRange(1800, 1900)
    }

}
