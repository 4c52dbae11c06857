/*
 * Asks the recent routes repository for the field info tied to the route id given as params, and
 * returns it unchanged inside a successful Result.
 */
package com.lanvilin.gps_guidance.domain.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.RecentRoutesRepository
import com.lanvilin.gps_guidance.domain.usecase.domain_entity.RouteFieldInfoDomainEntity

class GetFieldInfoForRouteUseCase(
    private val recentRoutesRepository: RecentRoutesRepository
) : UseCase<RouteFieldInfoDomainEntity, Int>() {

    override suspend fun run(params: Int): Result<RouteFieldInfoDomainEntity> {
        return success(recentRoutesRepository.getRouteFieldInfo(params))
    }
}
