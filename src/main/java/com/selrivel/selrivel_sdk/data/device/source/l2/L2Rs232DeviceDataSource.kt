/*
 * Runs RS-232 reads and writes on the injected I/O dispatcher. Unlike the ASB sources, these
 * writes send and return the bare DTO with no EcuDto envelope.
 */
package com.selrivel.selrivel_sdk.data.device.source.l2

import com.selrivel.selrivel_sdk.data.device.api.l2.L2Rs232Api
import com.selrivel.selrivel_sdk.data.device.dto.l2.*
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class L2Rs232DeviceDataSource(
    private val rs232Api: L2Rs232Api,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    suspend fun getRs232(): L2Rs232Dto =
        withContext(ioDispatcher) { rs232Api.getRs232() }

    suspend fun putRs232(rs232: L2Rs232Dto): L2Rs232Dto =
        withContext(ioDispatcher) { rs232Api.putRs232(rs232) }
}
