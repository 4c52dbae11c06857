/*
 * Runs each tilt-unit read and write of the injected AsbTiltApi inside withContext on one
 * dispatcher, so the work happens there rather than on the caller's thread. Every method forwards
 * to exactly one API call and returns its result unchanged. There is no caching, shared state or
 * required call order in this class. Reads return bare DTOs, while writes both take and return
 * values wrapped in EcuDto.
 */
package com.selrivel.selrivel_sdk.data.device.source.asb

import com.selrivel.selrivel_sdk.data.device.api.asb.AsbTiltApi
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbFirmwareImu2Dto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbImuModuleTypeDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbMagneticDeclinationDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbTiltCalibrationStateDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbTiltCalibrationStepDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbTiltDeviceAngularOffsetDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbTiltDeviceLinearOffsetDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbTiltStateDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbTiltVehicleDimensionsDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbTiltVehicleProfileDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AsbTiltDeviceDataSource(
    private val tiltApi: AsbTiltApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    /**
     * Nothing here catches errors, so any exception from the API call is rethrown to the caller by
     * withContext.
     */
    suspend fun getTiltState(): AsbTiltStateDto = withContext(ioDispatcher) { tiltApi.getTiltState() }

    /**
     * The returned EcuDto comes from the API's put call, not from the argument passed in.
     */
    suspend fun setTiltState(tiltState: EcuDto<AsbTiltStateDto>): EcuDto<AsbTiltStateDto> =
        withContext(ioDispatcher) { tiltApi.putTiltState(tiltState) }

    suspend fun getCalibrationState(): AsbTiltCalibrationStateDto =
        withContext(ioDispatcher) { tiltApi.getCalibrationState() }

    /**
     * This method is named with set like setTiltState, while the later writes use put, but all of
     * them forward to a put call on the API.
     */
    suspend fun setCalibrationStep(step: EcuDto<AsbTiltCalibrationStepDto>): EcuDto<AsbTiltCalibrationStepDto> =
        withContext(ioDispatcher) { tiltApi.putCalibrationStep(step) }

    suspend fun getImuModuleType(): AsbImuModuleTypeDto = withContext(ioDispatcher) { tiltApi.getImuModuleType() }

    suspend fun getImuFirmwareVersion(): AsbFirmwareImu2Dto =
        withContext(ioDispatcher) { tiltApi.getImuFirmwareVersion() }

    suspend fun getTiltVehicleProfile(): AsbTiltVehicleProfileDto =
        withContext(ioDispatcher) { tiltApi.getTiltVehicleProfile() }

    /**
     * The profile is sent as given, and no check of its contents is made before the put.
     */
    suspend fun putTiltVehicleProfile(vehicleProfile: EcuDto<AsbTiltVehicleProfileDto>): EcuDto<AsbTiltVehicleProfileDto> =
        withContext(ioDispatcher) { tiltApi.putTiltVehicleProfile(vehicleProfile) }

    suspend fun getVehicleDimensions(): AsbTiltVehicleDimensionsDto =
        withContext(ioDispatcher) { tiltApi.getVehicleDimensions() }

    suspend fun putVehicleDimensions(vehicleDimensions: EcuDto<AsbTiltVehicleDimensionsDto>): EcuDto<AsbTiltVehicleDimensionsDto> =
        withContext(ioDispatcher) { tiltApi.putVehicleDimensions(vehicleDimensions) }

    suspend fun getDeviceLinearOffset(): AsbTiltDeviceLinearOffsetDto =
        withContext(ioDispatcher) { tiltApi.getDeviceLinearOffset() }

    suspend fun putDeviceLinearOffset(linearOffset: EcuDto<AsbTiltDeviceLinearOffsetDto>): EcuDto<AsbTiltDeviceLinearOffsetDto> =
        withContext(ioDispatcher) { tiltApi.putDeviceLinearOffset(linearOffset) }

    suspend fun getDeviceAngularOffset(): AsbTiltDeviceAngularOffsetDto =
        withContext(ioDispatcher) { tiltApi.getDeviceAngularOffset() }

    suspend fun putDeviceAngularOffset(angularOffset: EcuDto<AsbTiltDeviceAngularOffsetDto>): EcuDto<AsbTiltDeviceAngularOffsetDto> =
        withContext(ioDispatcher) { tiltApi.putDeviceAngularOffset(angularOffset) }

    suspend fun getMagneticDeclination(): AsbMagneticDeclinationDto =
        withContext(ioDispatcher) { tiltApi.getMagneticDeclination() }

    /**
     * As with every write here, the value is passed straight through with no check before it is
     * sent.
     */
    suspend fun putMagneticDeclination(magneticDeclination: EcuDto<AsbMagneticDeclinationDto>): EcuDto<AsbMagneticDeclinationDto> =
        withContext(ioDispatcher) { tiltApi.putMagneticDeclination(magneticDeclination) }
}
