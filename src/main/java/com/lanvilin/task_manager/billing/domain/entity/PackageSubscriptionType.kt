package com.lanvilin.task_manager.billing.domain.entity

/**
 * Paid packages by their service-package code (matched against the code in upper case).
 */
enum class PackageSubscriptionType {
    TAFE_BASIC,
    SELRIVEL_BASIC,
    TAFE_PS_PRO,
    TAFE_PS_ADV,
    FIELD_GUIDANCE_LICENSE
}
