/*
 * Reads and writes the steering tuning parameters on the ECU through one data source, each method
 * inside deviceCall so the caller gets a Result. Getters map the device DTO to the model with
 * asExternalModel. Setters take one of two routes: plain Int or Double values are wrapped by hand
 * in their DTO and EcuDto, while the algorithm, fuzzy, fuzzy-and-speed and PID models build their
 * request with asAsbDeviceDto. Either way the answer's nesting is mapped back, so the returned
 * value is the device's echo.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbAheadTimeDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSteeringResponseDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.ImplementCoefficientDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.asExternalModel
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbSteeringAdjustmentDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.SteeringAdjustmentRepository
import com.selrivel.selrivel_sdk.model.Algorithm
import com.selrivel.selrivel_sdk.model.Fuzzy
import com.selrivel.selrivel_sdk.model.FuzzyAndSpeed
import com.selrivel.selrivel_sdk.model.Pid
import com.selrivel.selrivel_sdk.model.asAsbDeviceDto

internal class AsbSteeringAdjustmentRepository(
    private val deviceSource: AsbSteeringAdjustmentDeviceDataSource,
) : SteeringAdjustmentRepository {

    override suspend fun getSteeringAlgorithm(): Result<Algorithm> = deviceCall {
        deviceSource.getSteeringAlgorithm().asExternalModel()
    }

    override suspend fun setSteeringAlgorithm(algorithm: Algorithm): Result<Algorithm> = deviceCall {
        // The result of the model's asAsbDeviceDto is passed as is, with no EcuDto added here.
        deviceSource.putSteeringAlgorithm(algorithm.asAsbDeviceDto()).nesting.asExternalModel()
    }

    override suspend fun getSteeringResponse(): Result<Int> = deviceCall {
        deviceSource.getSteeringResponse().asExternalModel()
    }

    override suspend fun setSteeringResponse(steeringResponse: Int): Result<Int> = deviceCall {
        // The Int is wrapped in AsbSteeringResponseDto and EcuDto. The answer is mapped with
        // asExternalModel rather than read as a field, so any conversion lives in that mapper.
        deviceSource.putSteeringResponse(EcuDto(AsbSteeringResponseDto(steeringResponse))).nesting.asExternalModel()
    }

    override suspend fun getAheadTime(): Result<Int> = deviceCall { deviceSource.getAheadTime().asExternalModel() }

    override suspend fun setAheadTime(aheadTime: Int): Result<Int> = deviceCall {
        deviceSource.putAheadTime(EcuDto(AsbAheadTimeDto(aheadTime))).nesting.asExternalModel()
    }

    override suspend fun getFuzzy(): Result<Fuzzy> = deviceCall { deviceSource.getFuzzyParameters().asExternalModel() }

    override suspend fun setFuzzy(fuzzy: Fuzzy): Result<Fuzzy> = deviceCall {
        deviceSource.putFuzzyParameters(fuzzy.asAsbDeviceDto()).nesting.asExternalModel()
    }

    override suspend fun getFuzzyAndSpeed(): Result<FuzzyAndSpeed> = deviceCall {
        deviceSource.getFuzzyAndSpeedParameters().asExternalModel()
    }

    override suspend fun setFuzzyAndSpeed(fuzzyAndSpeed: FuzzyAndSpeed): Result<FuzzyAndSpeed> = deviceCall {
        deviceSource.putFuzzyAndSpeedParameters(fuzzyAndSpeed.asAsbDeviceDto()).nesting.asExternalModel()
    }

    override suspend fun getPid(): Result<Pid> = deviceCall { deviceSource.getPidParameters().asExternalModel() }

    override suspend fun setPid(pid: Pid): Result<Pid> = deviceCall {
        deviceSource.putPidParameters(pid.asAsbDeviceDto()).nesting.asExternalModel()
    }

    override suspend fun getImplementCoefficient(): Result<Double> = deviceCall {
        deviceSource.getImplementCoefficient().asExternalModel()
    }

    override suspend fun setImplementCoefficient(implementCoefficient: Double): Result<Double> = deviceCall {
        // The Double goes to the device unchanged here, unlike the wheel calibration setters,
        // which pass their values through format(5).
        deviceSource.putImplementCoefficient(EcuDto(ImplementCoefficientDto(implementCoefficient))).nesting.asExternalModel()
    }
}
