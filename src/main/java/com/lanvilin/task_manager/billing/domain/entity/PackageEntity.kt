/*
 * Pairs a billing entity with the subscription type its code names, built through a plain
 * companion factory rather than an extension function.
 */
package com.lanvilin.task_manager.billing.domain.entity

import com.alvorix.lanvilin.billing.BillingEntity

data class PackageEntity(
    val billingEntity: BillingEntity,
    val packageSubscriptionType: PackageSubscriptionType? = null
) {
    companion object {
        fun toPackageEntity(packageSubscriptionBillingEntity: BillingEntity): PackageEntity {
            val packageSubscriptionType: PackageSubscriptionType? = try {
                // Matching uses the uppercased code, and any exception, including an unmatched
                // name, yields a null type instead of failing the whole conversion.
                PackageSubscriptionType.valueOf(packageSubscriptionBillingEntity.getCode().uppercase())
            } catch (e: Exception) {
                null
            }
            return PackageEntity(packageSubscriptionBillingEntity, packageSubscriptionType)
        }
    }
}
