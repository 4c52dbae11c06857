/*
 * Contract for reading and replacing the log server setting; each call returns a Result.
 */
package com.selrivel.selrivel_sdk.data.repository

import com.selrivel.selrivel_sdk.model.LogServer

interface LogServerRepository : DeviceRepository {

    suspend fun getLogServer(): Result<LogServer>

    suspend fun setLogServer(logServer: LogServer): Result<LogServer>
}
