/*
 * Helper functions that turn billing data into values for the subscription UI. They compute a
 * remaining fraction from timestamps and look up drawable and string resource IDs for add-on and
 * paid-package enum constants. None of the when expressions has an else branch, so each must name
 * every constant of its enum. Adding a constant to AddonType or PackageSubscriptionType stops the
 * matching function from compiling until the new constant is mapped.
 */
package com.lanvilin.task_manager.billing.ui.new_subscription.view_model

import androidx.annotation.StringRes
import com.lanvilin.task_manager.billing.domain.entity.AddonType
import com.lanvilin.task_manager.billing.domain.entity.AddonType.*
import com.lanvilin.task_manager.billing.domain.entity.PackageSubscriptionType
import com.lanvilin.task_manager.billing.domain.entity.PackageSubscriptionType.*
import com.alvorix.lanvilin.R

import java.util.concurrent.TimeUnit

/**
 * Divides days left by the package length in whole days, where the millisecond span is truncated
 * to days before the Float conversion; e.g. a 30-day span with 15 days left gives 0.5. Equal start
 * and end give a zero denominator, so the result becomes Infinity or NaN.
 */
fun getSubscriptionProgress(startData: Long, endDate: Long, daysLeft: Int): Float {
    val packageDays = TimeUnit.DAYS.convert(endDate - startData, TimeUnit.MILLISECONDS).toFloat()
    return daysLeft / packageDays
}

fun getPremiumPackageType(startData: Long, endDate: Long): SubscriptionPackageType {
    TimeUnit.DAYS.convert(endDate - startData, TimeUnit.MILLISECONDS)
    return SubscriptionPackageType.TRIAL_PREMIUM
}

/**
 * The icon, name and description lookups map the same two add-on constants and must stay in step.
 */
fun AddonType.getAddonIcon() = when (this) {
    SELRIVEL_STEER_READY -> R.drawable.ic_addon_steer_ready
    SELRIVEL_SECTION_DISPLAY -> R.drawable.ic_addon_imlement_display
}

fun AddonType.getAddonName() = when (this) {
    SELRIVEL_STEER_READY -> R.string.steer_ready_addon_name
    SELRIVEL_SECTION_DISPLAY -> R.string.implement_section_display_addon_name
}

fun AddonType.getAddonDescription() = when (this) {
    SELRIVEL_STEER_READY -> R.string.steer_ready_addon_description
    SELRIVEL_SECTION_DISPLAY -> R.string.implement_section_display_addon_description
}

@StringRes
fun getPaidPackageName(paidPackageType: PackageSubscriptionType) = when (paidPackageType) {
    // Both basic package types share one label.
    TAFE_BASIC, SELRIVEL_BASIC -> R.string.basic
    TAFE_PS_PRO -> R.string.tafe_ps_pro_name
    TAFE_PS_ADV -> R.string.tafe_ps_advanced_name
    FIELD_GUIDANCE_LICENSE -> R.string.common_premium
}


/**
 * Same mapping as getPaidPackageName, except the two paid tiers use short string variants.
 */
@StringRes
fun getPaidPackageShortName(paidPackageType: PackageSubscriptionType) = when (paidPackageType) {
    TAFE_BASIC, SELRIVEL_BASIC -> R.string.basic
    TAFE_PS_PRO -> R.string.tafe_ps_pro_name_short
    TAFE_PS_ADV -> R.string.tafe_ps_advanced_name_short
    FIELD_GUIDANCE_LICENSE -> R.string.common_premium
}

fun getPaidPackageDescription(paidPackageType: PackageSubscriptionType) = when (paidPackageType) {
    TAFE_BASIC, SELRIVEL_BASIC -> R.string.basic_desc_3
    TAFE_PS_PRO -> R.string.tafe_ps_pro_desc
    TAFE_PS_ADV -> R.string.tafe_ps_advanced_desc
    // Reuses the first feature string from SubscriptionState's default list as this package's
    // description.
    FIELD_GUIDANCE_LICENSE -> R.string.pay_desc_1
}
