/*
 * Moves each power-steering call onto a coroutine dispatcher and passes it straight to
 * AsbPowerSteerApi, returning the API's result unchanged. Write calls take a payload wrapped in
 * KySduDto and return the same wrapped type. Read calls return the bare DTO. applyMotorParams and
 * fetchMotorParams send a default-constructed request body, while checkApplyingMotorParams and
 * checkFetchingMotorParams read back a bare DTO of the matching type. The class holds no state of
 * its own, so it imposes no call order.
 */
package com.selrivel.selrivel_sdk.data.device.source.asb

import com.selrivel.selrivel_sdk.data.device.api.asb.AsbPowerSteerApi
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbApplyConfigDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbMotorModeDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbMotorParamsDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbMotorStateDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbOvercurrentDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbPowersteerStatusDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbReadConfigDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbWheelPositionAngleDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.KySduDto

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * ioDispatcher defaults to Dispatchers.IO, and a caller or test can pass another dispatcher to
 * make every API call run there instead.
 */
class AsbPowerSteerDeviceDataSource(
    private val powerSteerApi: AsbPowerSteerApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    /**
     * withContext suspends the caller until the API call finishes on ioDispatcher, and any
     * exception the API throws is rethrown to the caller.
     */
    suspend fun putSteeringOvercurrent(steeringOverride: KySduDto<AsbOvercurrentDto>): KySduDto<AsbOvercurrentDto> = withContext(ioDispatcher) {
        powerSteerApi.putSteeringOvercurrent(steeringOverride)
    }

    suspend fun getMotorMode(): AsbMotorModeDto = withContext(ioDispatcher) {
        powerSteerApi.getMotorMode()
    }

    suspend fun getMotorParams(): AsbMotorParamsDto = withContext(ioDispatcher) {
        powerSteerApi.getMotorParams()
    }

    suspend fun putMotorParams(motorParams: KySduDto<AsbMotorParamsDto>): KySduDto<AsbMotorParamsDto> = withContext(ioDispatcher) {
        powerSteerApi.putMotorParams(motorParams)
    }

    suspend fun putMotorMode(motorMode: KySduDto<AsbMotorModeDto>): KySduDto<AsbMotorModeDto> = withContext(ioDispatcher) {
        powerSteerApi.putMotorMode(motorMode)
    }

    /**
     * The request wraps a default AsbApplyConfigDto in KySduDto, so it carries no values chosen by
     * the caller, and the reply is returned as received.
     */
    suspend fun applyMotorParams(): KySduDto<AsbApplyConfigDto> = withContext(ioDispatcher) {
        powerSteerApi.applyMotorParams(KySduDto(AsbApplyConfigDto()))
    }

    suspend fun checkApplyingMotorParams(): AsbApplyConfigDto = withContext(ioDispatcher) {
        powerSteerApi.checkApplyingMotorParams()
    }

    /**
     * Like applyMotorParams, this builds its body from a default AsbReadConfigDto instead of
     * taking one from the caller.
     */
    suspend fun fetchMotorParams(): KySduDto<AsbReadConfigDto> = withContext(ioDispatcher) {
        powerSteerApi.fetchMotorParams(KySduDto(AsbReadConfigDto()))
    }

    suspend fun checkFetchingMotorParams(): AsbReadConfigDto = withContext(ioDispatcher) {
        powerSteerApi.checkFetchingMotorParams()
    }

    suspend fun getPowersteerStatus(): AsbPowersteerStatusDto = withContext(ioDispatcher) {
        powerSteerApi.getPowersteerStatus()
    }

    suspend fun putWheelPositionAngle(angle: KySduDto<AsbWheelPositionAngleDto>): KySduDto<AsbWheelPositionAngleDto> = withContext(ioDispatcher) {
        powerSteerApi.putWheelPositionAngle(angle)
    }

    suspend fun putMotorState(
        state: KySduDto<AsbMotorStateDto>,
    ): KySduDto<AsbMotorStateDto> = withContext(ioDispatcher) {
        powerSteerApi.putMotorState(state)
    }

    suspend fun getMotorState(): AsbMotorStateDto = withContext(ioDispatcher) {
        powerSteerApi.getMotorState()
    }
}
