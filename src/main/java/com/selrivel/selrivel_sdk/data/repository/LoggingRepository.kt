package com.selrivel.selrivel_sdk.data.repository


/**
 * Switches the device's own log levels; each call answers whether the device took it.
 */
interface LoggingRepository : DeviceRepository {

    suspend fun disableAllLogging(): Result<Boolean>

    suspend fun enableAllLogging(): Result<Boolean>

    suspend fun disableLogging(): Result<Boolean>

    suspend fun enableErrorLogging(): Result<Boolean>

    suspend fun enableWarningLogging(): Result<Boolean>

    suspend fun enableInfoLogging(): Result<Boolean>

    suspend fun enableDebugLogging(): Result<Boolean>

    suspend fun enableVerboseLogging(): Result<Boolean>
}
