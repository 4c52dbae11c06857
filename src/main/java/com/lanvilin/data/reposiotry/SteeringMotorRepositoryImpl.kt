/*
 * Fetches the rover controller's motor mode from the SDK power-steer API, obtained from the
 * factory on every call, and returns it as a Result.
 */
package com.lanvilin.data.reposiotry

import com.lanvilin.data.api.ControllerType
import com.lanvilin.data.api.SelrivelApiFactory
import com.lanvilin.domain.repository.SteeringMotorRepository
import com.selrivel.selrivel_sdk.data.repository.PowerSteerRepository
import com.selrivel.selrivel_sdk.model.MotorMode

class SteeringMotorRepositoryImpl(
    private val selrivelApiFactory: SelrivelApiFactory
) : SteeringMotorRepository {

    override suspend fun getMotorMode(): Result<MotorMode> {
        val powerSteerRepository = selrivelApiFactory.provideApi(PowerSteerRepository::class.java, ControllerType.ROVER)
        // A failed SDK Result becomes null here, so its original exception is not passed on and
        // the caller sees only the generic failure below.
        val motorParams = powerSteerRepository.getMotorModeNotFetch().getOrNull()

        if (motorParams == null) {
            return Result.failure(Exception("Motor params in NULL!"))
        }

        return Result.success(motorParams)
    }
}
