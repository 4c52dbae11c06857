/*
 * Runs every call of AsbWheelCalibrationApi inside withContext(ioDispatcher), so callers can use
 * the API from any coroutine while the call itself runs on that dispatcher. Each method passes its
 * argument through unchanged and returns the API's result. The class keeps no state beyond the API
 * and the dispatcher. Writes take wrapped DTOs and return the same wrapper type.
 */
package com.selrivel.selrivel_sdk.data.device.source.asb

import com.selrivel.selrivel_sdk.data.device.api.asb.AsbWheelCalibrationApi
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbCanImuEnableDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbDeadbandCalibrationDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSteerMaxAngleDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbWheelCalibrationDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbWheelDeadbandDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.CanDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.ImuDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * ioDispatcher defaults to Dispatchers.IO; passing another dispatcher, for example in a test,
 * moves every call here onto it.
 */
class AsbWheelCalibrationDeviceDataSource(
    private val wheelCalibrationApi: AsbWheelCalibrationApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    suspend fun getWheelCalibration(): AsbWheelCalibrationDto {
        // The caller suspends until the API returns, and an exception thrown by the API propagates
        // to the caller.
        return withContext(ioDispatcher) { wheelCalibrationApi.getWheelCalibration() }
    }

    suspend fun putWheelCalibration(wheelCalibration: EcuDto<AsbWheelCalibrationDto>): EcuDto<AsbWheelCalibrationDto> {
        // Returns the API's response object rather than the argument that was sent.
        return withContext(ioDispatcher) { wheelCalibrationApi.putWheelCalibration(wheelCalibration) }
    }

    suspend fun getWheelDeadband(): AsbWheelDeadbandDto {
        return withContext(ioDispatcher) { wheelCalibrationApi.getWheelDeadband() }
    }

    suspend fun getDeadbandCalibration(): AsbDeadbandCalibrationDto {
        return withContext(ioDispatcher) { wheelCalibrationApi.getDeadbandCalibration() }
    }

    suspend fun putWheelDeadband(deadband: EcuDto<AsbWheelDeadbandDto>): EcuDto<AsbWheelDeadbandDto> {
        return withContext(ioDispatcher) { wheelCalibrationApi.putWheelDeadband(deadband) }
    }

    suspend fun getSteerMaxAngle(): AsbSteerMaxAngleDto {
        // Runs on ioDispatcher, so a replacement ioDispatcher applies here too.
        return withContext(ioDispatcher) {
            wheelCalibrationApi.getSteerMaxAngle()
        }
    }

    suspend fun putSteerMaxAngle(steerMaxAngleDto: EcuDto<AsbSteerMaxAngleDto>): EcuDto<AsbSteerMaxAngleDto> {
        return withContext(ioDispatcher) {
            wheelCalibrationApi.putSteerMaxAngle(steerMaxAngleDto)
        }
    }

    /**
     * Unlike the other writes, this one takes a CanDto wrapping an ImuDto instead of an EcuDto.
     */
    suspend fun putImuCanModuleStatus(status: CanDto<ImuDto<AsbCanImuEnableDto>>): CanDto<ImuDto<AsbCanImuEnableDto>> {
        return withContext(ioDispatcher) {
            wheelCalibrationApi.putImuCanModuleStatus(status)
        }
    }

    /**
     * Follows the same pattern as putWheelDeadband, but for the deadband calibration DTO.
     */
    suspend fun putDeadbandCalibration(deadband: EcuDto<AsbDeadbandCalibrationDto>): EcuDto<AsbDeadbandCalibrationDto> {
        return withContext(ioDispatcher) { wheelCalibrationApi.putDeadbandCalibration(deadband) }
    }
}
