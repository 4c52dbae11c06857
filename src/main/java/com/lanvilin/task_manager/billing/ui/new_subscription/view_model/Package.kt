/*
 * Builds the fixed catalogue of subscription tiers offered on the new-subscription screen, one
 * SubscriptionPackageItemEntity per SubscriptionPackageType in the same order as the enum declares
 * them. Names, descriptions, periods, notes and button titles are Android string resource ids that
 * the UI resolves later, while price is a literal euro string shown as is. The basic and trial
 * tiers are free and carry a null link. The three paid tiers each point at a URL resource and
 * share the same four description lines. Only the five-year tier sets a discount.
 */
package com.lanvilin.task_manager.billing.ui.new_subscription.view_model

import com.alvorix.lanvilin.R

/**
 * Returns a new five-element list on every call, so reordering entries changes which package sits
 * at each index. No entry passes showButton, so each keeps the default of true. The basic tier
 * reuses free_lifetime for both period and perPeriod.
 */
fun getAllAvailableSubscriptionPackages() = listOf(
    SubscriptionPackageItemEntity(//0
        subscriptionPackageType = SubscriptionPackageType.BASIC,
        packageName = R.string.basic,
        packageDescription = listOf(
            R.string.basic_desc_1,
            R.string.basic_desc_2,
            R.string.basic_desc_3,
            R.string.basic_desc_4,
            R.string.basic_desc_5
        ),
        price = "0€",
        period = R.string.free_lifetime,
        perPeriod = R.string.free_lifetime,
        note = R.string.note_basic_package,
        discount = null,
        btnTitle = R.string.start_basic_subscription,
        link = null
    ),
    SubscriptionPackageItemEntity(//1
        subscriptionPackageType = SubscriptionPackageType.TRIAL_PREMIUM,
        packageName = R.string.trial,
        packageDescription = listOf(
            R.string.pay_desc_1,
            R.string.pay_desc_2,
            R.string.pay_desc_3,
            R.string.pay_desc_4
        ),
        price = "0€",
        period = R.string.fourteen_days,
        perPeriod = R.string.month,
        note = R.string.note_trial_premium_package,
        discount = null,
        btnTitle = R.string.start_trial,
        link = null
    ),
    SubscriptionPackageItemEntity(
        subscriptionPackageType = SubscriptionPackageType.ONE_MONTH_PREMIUM,
        packageName = R.string.month,
        packageDescription = listOf(
            R.string.pay_desc_1,
            R.string.pay_desc_2,
            R.string.pay_desc_3,
            R.string.pay_desc_4
        ),
        price = "50€",
        period = R.string.month,
        perPeriod = R.string.per_months,
        note = R.string.note_month_premium_package,
        discount = null,
        btnTitle = R.string.buy_key,
        link = R.string.url_month
    ),
    SubscriptionPackageItemEntity(
        subscriptionPackageType = SubscriptionPackageType.ONE_YEAR_PREMIUM,
        packageName = R.string.months_12,
        packageDescription = listOf(
            R.string.pay_desc_1,
            R.string.pay_desc_2,
            R.string.pay_desc_3,
            R.string.pay_desc_4
        ),
        price = "200€",
        period = R.string.months_12,
        perPeriod = R.string.per_12_months,
        note = R.string.note_12_month_premium_package,
        discount = null,
        btnTitle = R.string.buy_key,
        link = R.string.url_month_12
    ),
    SubscriptionPackageItemEntity(
        subscriptionPackageType = SubscriptionPackageType.FIVE_YEAR_PREMIUM,
        packageName = R.string.months_60,
        packageDescription = listOf(
            R.string.pay_desc_1,
            R.string.pay_desc_2,
            R.string.pay_desc_3,
            R.string.pay_desc_4
        ),
        price = "800€",
        period = R.string.months_60,
        perPeriod = R.string.per_60_months,
        note = R.string.note_60_month_premium_package,
        discount = R.string.month_discount,
        btnTitle = R.string.buy_key,
        link = R.string.url_month_60
    )
)
