/*
 * Gets and sets the device's NTRIP rover and base settings, one L2NtripApi call per method, each
 * run on the injected dispatcher with withContext. The getters and setters are independent: no
 * state is kept here, so the order of calls is not enforced here.
 */
package com.selrivel.selrivel_sdk.data.device.source.l2

import com.selrivel.selrivel_sdk.data.device.api.l2.L2NtripApi
import com.selrivel.selrivel_sdk.data.device.dto.l2.L2NtripBaseDto
import com.selrivel.selrivel_sdk.data.device.dto.l2.L2NtripRoverDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class L2NtripDeviceDataSource(
    private val ntripConfigApi: L2NtripApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    /**
     * Return types here and below are inferred from the matching API methods.
     */
    suspend fun getRoverNtrip() = withContext(ioDispatcher) {
        ntripConfigApi.getRoverNtrip()
    }

    /**
     * The rover DTO is handed to the API as given, with no checks made here.
     */
    suspend fun setRoverNtrip(ntripRover: L2NtripRoverDto) = withContext(ioDispatcher) {
        ntripConfigApi.setRoverNtrip(ntripRover)
    }

    suspend fun getBaseNtrip() = withContext(ioDispatcher) {
        ntripConfigApi.getBaseNtrip()
    }

    /**
     * The base DTO is passed to the API as is, just like the rover DTO.
     */
    suspend fun setBaseNtrip(ntripBase: L2NtripBaseDto) = withContext(ioDispatcher) {
        ntripConfigApi.setBaseNtrip(ntripBase)
    }
}
