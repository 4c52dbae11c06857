/*
 * Turns the repository's paid package billing entities into PackageEntity values and keeps only
 * those with a subscription type that is neither of the two basic types, keeping the repository's
 * order.
 */
package com.lanvilin.task_manager.billing.domain.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.task_manager.billing.domain.BillingRepository
import com.lanvilin.task_manager.billing.domain.entity.PackageEntity
import com.lanvilin.task_manager.billing.domain.entity.PackageSubscriptionType

/**
 * Use case that gets the paid package list
 *
 * @see BillingRepository.getPaidPackageBillingEntities
 */
class GetPaidPackagesUseCase(
    private val billingRepository: BillingRepository
) : UseCase<List<PackageEntity>, Unit>() {

    override suspend fun run(params: Unit): Result<List<PackageEntity>> {
        // Filtering reads packageSubscriptionType from the converted PackageEntity, so mapping
        // comes first; entries whose type converts to null are dropped, and an empty list is still
        // a success.
        val paidPackages = billingRepository.getPaidPackageBillingEntities().map { PackageEntity.toPackageEntity(it) }
            .filter { it.packageSubscriptionType != null && it.packageSubscriptionType != PackageSubscriptionType.TAFE_BASIC && it.packageSubscriptionType != PackageSubscriptionType.SELRIVEL_BASIC }
        return success(paidPackages)
    }
}
