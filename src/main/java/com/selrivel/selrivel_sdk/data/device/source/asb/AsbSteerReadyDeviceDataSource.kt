/*
 * Runs each steer-ready API call inside withContext on one injected dispatcher, so callers suspend
 * rather than block; every setting pairs a read returning the bare DTO with a write that sends and
 * returns a wrapped one.
 */
package com.selrivel.selrivel_sdk.data.device.source.asb

import com.selrivel.selrivel_sdk.data.device.api.asb.AsbSteerReadyApi
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbActuatorDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSteerControlDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbTractorModelDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbWheelsAngleDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.SrDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Dispatchers.IO is used unless another dispatcher is passed, which then hosts every call below.
 */
class AsbSteerReadyDeviceDataSource(
    private val steerReadyApi: AsbSteerReadyApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    /**
     * Exceptions thrown by the API call propagate through withContext to the caller.
     */
    suspend fun getSteerControl(): AsbSteerControlDto = withContext(ioDispatcher) {
        steerReadyApi.getSteerControl()
    }

    /**
     * Callers must wrap the DTO in SrDto before writing and unwrap the reply, unlike the read
     * above.
     */
    suspend fun setSteerControl(steerControl: SrDto<AsbSteerControlDto>): SrDto<AsbSteerControlDto> = withContext(ioDispatcher) {
        steerReadyApi.putSteerControl(steerControl)
    }

    suspend fun getActuator(): AsbActuatorDto = withContext(ioDispatcher) {
        steerReadyApi.getActuator()
    }

    /**
     * Only the actuator write uses EcuDto rather than SrDto.
     */
    suspend fun setActuator(actuator: EcuDto<AsbActuatorDto>): EcuDto<AsbActuatorDto> = withContext(ioDispatcher) {
        steerReadyApi.putActuator(actuator)
    }

    suspend fun getWheelsAngle(): AsbWheelsAngleDto = withContext(ioDispatcher) {
        steerReadyApi.getWheelsAngle()
    }

    suspend fun setWheelsAngle(angle: SrDto<AsbWheelsAngleDto>): SrDto<AsbWheelsAngleDto> = withContext(ioDispatcher) {
        steerReadyApi.putWheelsAngle(angle)
    }

    suspend fun getTractorModel(): AsbTractorModelDto = withContext(ioDispatcher) {
        steerReadyApi.getTractorModel()
    }

    suspend fun setTractorModel(tractorModel: SrDto<AsbTractorModelDto>): SrDto<AsbTractorModelDto> = withContext(ioDispatcher) {
        steerReadyApi.putTractorModel(tractorModel)
    }
}
