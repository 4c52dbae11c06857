/*
 * Switches device logging on and off, or picks a logging level, with each method forwarding one
 * call to the ASB logging data source. Each Boolean answer is wrapped in a Result through
 * deviceCall. The repository holds no state and adds no checks, so calls reach the device in the
 * order they are made and are neither merged nor reordered here.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.source.asb.AsbLoggingDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.LoggingRepository

internal class AsbLoggingRepository(
    private val deviceSource: AsbLoggingDeviceDataSource,
) : LoggingRepository {

    override suspend fun disableAllLogging(): Result<Boolean> = deviceCall { deviceSource.disableAllLogging() }

    override suspend fun enableAllLogging(): Result<Boolean> = deviceCall { deviceSource.enableAllLogging() }

    override suspend fun disableLogging(): Result<Boolean> = deviceCall { deviceSource.disableLogging() }

    override suspend fun enableErrorLogging(): Result<Boolean> = deviceCall { deviceSource.enableErrorLogging() }

    override suspend fun enableWarningLogging(): Result<Boolean> = deviceCall { deviceSource.enableWarningLogging() }

    override suspend fun enableInfoLogging(): Result<Boolean> = deviceCall { deviceSource.enableInfoLogging() }

    override suspend fun enableDebugLogging(): Result<Boolean> = deviceCall { deviceSource.enableDebugLogging() }

    override suspend fun enableVerboseLogging(): Result<Boolean> = deviceCall { deviceSource.enableVerboseLogging() }
}
