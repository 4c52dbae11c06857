package com.lanvilin.task_manager.billing.domain

import com.alvorix.lanvilin.billing.BillingEntity

/**
 * The service packages (subscriptions, add-ons) the billing server offers this user, and the
 * actions on them: trial start and licence-key activation.
 */
interface BillingRepository {

    suspend fun getBillingEntity(): BillingEntity?

    suspend fun getAddonsBillingEntities(): List<BillingEntity>

    suspend fun getPaidPackageBillingEntities(): List<BillingEntity>

    suspend fun startTrial(billingEntity: BillingEntity?): StartTrialResult

    suspend fun updateServicePackages()

    suspend fun activateLicenseKey(code: String): ActivationResult
}
