/*
 * Declares the suspend contract for a power-steer device: status, motor mode, motor state, motor
 * parameters, wheel angle and default restore, each returning a Result. Several single-value calls
 * are deprecated in favour of the combined MotorParams get and set.
 */
package com.selrivel.selrivel_sdk.data.repository

import com.selrivel.selrivel_sdk.model.MotorMode
import com.selrivel.selrivel_sdk.model.MotorParams
import com.selrivel.selrivel_sdk.model.MotorState
import com.selrivel.selrivel_sdk.model.PowersteerStatus

interface PowerSteerRepository : DeviceRepository {

    suspend fun getStatus(): Result<PowersteerStatus>

    /**
     * Per the deprecation message, callers on newer firmware should read the mode through
     * getMotorParams instead.
     */
    @Deprecated(message = "Doesn't work with 2.3.7 version and newer. Use getMotorParams() instead")
    suspend fun getMotorMode(): Result<MotorMode>

    suspend fun getMotorModeNotFetch(): Result<MotorMode>

    suspend fun setMotorMode(motorMode: MotorMode): Result<MotorMode>

    @Deprecated(message = "Use getMotorParams() instead")
    suspend fun getSteeringOverride(): Result<Int>

    /**
     * The setter is named for overcurrent while the getter above is named for override; both carry
     * the same Int value.
     */
    @Deprecated(message = "Use setMotorParams() instead")
    suspend fun setSteeringOvercurrent(steeringOverride: Int): Result<Int>

    suspend fun getMotorState(): Result<MotorState>

    suspend fun setMotorState(motorState: MotorState): Result<MotorState>

    suspend fun getMotorParams(): Result<MotorParams>

    suspend fun getMotorParamsNotFetch(): Result<MotorParams>

    suspend fun setMotorParams(motorParams: MotorParams): Result<MotorParams>

    suspend fun setWheelAnglePosition(angle: Double): Result<Double>

    /**
     * Returns MotorParams, so the caller receives the parameters after the restore without a
     * separate read.
     */
    suspend fun restoreDefaultSettings(): Result<MotorParams>

    suspend fun isMotorModeAvailable() : Result<Boolean>
}
