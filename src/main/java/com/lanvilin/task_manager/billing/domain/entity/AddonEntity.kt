/*
 * Pairs a billing entity with the add-on type its code names, if any.
 */
package com.lanvilin.task_manager.billing.domain.entity

import com.alvorix.lanvilin.billing.BillingEntity

data class AddonEntity(
    val billingEntity: BillingEntity,
    val addonType: AddonType? = null
) {
    companion object {
        fun BillingEntity.toAddonEntity(): AddonEntity {
            val addonType: AddonType? = try {
                // The code is uppercased before lookup, and an unmatched code makes valueOf throw,
                // which the catch turns into a null type.
                AddonType.valueOf(this.getCode().uppercase())
            } catch (e: Exception) {
                null
            }
            return AddonEntity(this, addonType)
        }
    }
}
