/*
 * Wraps the RTK bridge mode get and put calls in withContext, so the API work runs on the supplied
 * dispatcher, or on Dispatchers.IO if none is given.
 */
package com.selrivel.selrivel_sdk.data.device.source.asb

import com.selrivel.selrivel_sdk.data.device.api.asb.RtkBridgeModeApi
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.RtkBridgeModeDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RtkBridgeModeDataSource(
    private val rtkBridgeModeApi: RtkBridgeModeApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    suspend fun getRtkBridgeModeData() =
        withContext(ioDispatcher) {
            rtkBridgeModeApi.getRtkBridgeMode()
        }

    /**
     * The EcuDto envelope is forwarded as is, and the inferred return type follows whatever
     * putRtkBridgeMode returns.
     */
    suspend fun putRtkBridgeModeData(rtkBridgeMode: EcuDto<RtkBridgeModeDto>) =
        withContext(ioDispatcher) {
            rtkBridgeModeApi.putRtkBridgeMode(rtkBridgeMode)
        }
}
