/*
 * Tests an NTRIP base station login by watching the manager's connection flow for the entity's
 * login, password and mount point.
 */
package com.lanvilin.domain.usecase.ntrip_provider

import com.lanvilin.domain.entity.BaseStationEntity
import com.lanvilin.domain.repository.BaseStationManager
import com.lanvilin.domain.usecase.base.UseCase
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first

class CheckBaseStationConnectionUseCase(
    private val baseStationManager: BaseStationManager,
) : UseCase<Boolean, BaseStationEntity>() {

    override suspend fun run(params: BaseStationEntity): Result<Boolean> = runCatching {
        baseStationManager
            .isDeviceConnected(params.login, params.password, params.mountPoint)
            .drop(3)
            .first()
    }
}
