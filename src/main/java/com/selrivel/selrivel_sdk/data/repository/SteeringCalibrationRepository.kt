/*
 * Declares steering calibration control on a device. Each of the three start calls returns a Flow
 * of SteeringCalibrationStatus rather than a Result. Stopping, and reading or writing the
 * asymmetry, are one-shot suspend calls.
 */
package com.selrivel.selrivel_sdk.data.repository

import com.selrivel.selrivel_sdk.model.Response
import com.selrivel.selrivel_sdk.model.SteeringCalibrationStatus

import kotlinx.coroutines.flow.Flow

interface SteeringCalibrationRepository : DeviceRepository {

    suspend fun stopCalibration(): Result<Response>

    fun startAutoCalibration(): Flow<SteeringCalibrationStatus>

    fun startDeadbandCalibration(): Flow<SteeringCalibrationStatus>

    fun startManualCalibration(): Flow<SteeringCalibrationStatus>

    suspend fun getSteeringAsymmetry() : Result<Double>

    suspend fun setSteeringAsymmetry(asymmetry: Double) : Result<Double>

}
