/*
 * Loads the repository's add-on billing entities, wraps each with its parsed add-on type and
 * returns only the recognised ones, always as a success.
 */
package com.lanvilin.task_manager.billing.domain.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.task_manager.billing.domain.BillingRepository
import com.lanvilin.task_manager.billing.domain.entity.AddonEntity
import com.lanvilin.task_manager.billing.domain.entity.AddonEntity.Companion.toAddonEntity

class GetAddonsUseCase(
    private val billingRepository: BillingRepository
) : UseCase<List<AddonEntity>, Unit>() {

    override suspend fun run(params: Unit): Result<List<AddonEntity>> {
        val addons = billingRepository.getAddonsBillingEntities()
            .map { it.toAddonEntity() }
            .filter { it.addonType != null }
        return success(addons)
    }
}
