package com.selrivel.selrivel_sdk.data.repository


/**
 * Settings of a steer-ready tractor driven over CAN.
 */
interface SteerReadyRepository : DeviceRepository {

    /**
     * Writes the handshake number to the steer control word; the result is what the device took.
     */
    suspend fun sendHandshake(handshakeNumber: Int): Result<Int>

    suspend fun getSteerControl(): Result<Int>

    suspend fun getActuator(): Result<Int>

    suspend fun setActuator(actuatorType: Int): Result<Int>

    suspend fun getWheelsAngle(): Result<Double>

    suspend fun setWheelsAngle(angle: Double): Result<Double>

    suspend fun getTractorModel(): Result<String>

    suspend fun setTractorModel(model: String): Result<String>
}
