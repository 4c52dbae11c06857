/*
 * Reads and sets plain steer-ready values (integers, an angle and a model string), each with one
 * data source call inside deviceCall that yields a Result. Getters read one field of the DTO with
 * no mapping. Setters return that field from the answer's nesting, so the result is the device's
 * echo.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbActuatorDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSteerControlDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbTractorModelDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbWheelsAngleDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.SrDto
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbSteerReadyDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.SteerReadyRepository

internal class AsbSteerReadyRepository(
    private val deviceSource: AsbSteerReadyDeviceDataSource,
) : SteerReadyRepository {

    override suspend fun sendHandshake(handshakeNumber: Int): Result<Int> = deviceCall {
        // sendHandshake writes through setSteerControl, so getSteerControl reads the same value
        // back. The result is the echoed number, which the caller can compare with
        // handshakeNumber.
        deviceSource.setSteerControl(SrDto(AsbSteerControlDto(handshakeNumber))).nesting.value
    }

    override suspend fun getSteerControl(): Result<Int> = deviceCall { deviceSource.getSteerControl().value }

    override suspend fun getActuator(): Result<Int> = deviceCall { deviceSource.getActuator().actuatorType }

    override suspend fun setActuator(actuatorType: Int): Result<Int> = deviceCall {
        // Unlike the other setters here, which wrap their DTO in SrDto, the actuator type goes
        // inside EcuDto.
        deviceSource.setActuator(EcuDto(AsbActuatorDto(actuatorType))).nesting.actuatorType
    }

    override suspend fun getWheelsAngle(): Result<Double> = deviceCall { deviceSource.getWheelsAngle().angle }

    override suspend fun setWheelsAngle(angle: Double): Result<Double> = deviceCall {
        deviceSource.setWheelsAngle(SrDto(AsbWheelsAngleDto(angle))).nesting.angle
    }

    override suspend fun getTractorModel(): Result<String> = deviceCall { deviceSource.getTractorModel().model }

    override suspend fun setTractorModel(model: String): Result<String> = deviceCall {
        deviceSource.setTractorModel(SrDto(AsbTractorModelDto(model))).nesting.model
    }
}
