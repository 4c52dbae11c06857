/*
 * Runs NMEA output parameter reads and writes on the injected dispatcher, with one API call per
 * method and no state shared between calls.
 */
package com.selrivel.selrivel_sdk.data.device.source.asb

import com.selrivel.selrivel_sdk.data.device.api.asb.AsbNmeaOutputParamApi
import com.selrivel.selrivel_sdk.data.device.dto.asb.*
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AsbNmeaOutputParamDataSource(
    private val nmeaOutputParamApi: AsbNmeaOutputParamApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    suspend fun getNmeaOutputParam(): AsbNmeaOutputParamDto =
        withContext(ioDispatcher) { nmeaOutputParamApi.getNmeaOutputParam() }

    /**
     * As with the other ASB writes, the DTO goes out and comes back wrapped in EcuDto, while the
     * read above returns it bare.
     */
    suspend fun putNmeaOutputParam(nmeaOutput: EcuDto<AsbNmeaOutputParamDto>): EcuDto<AsbNmeaOutputParamDto> =
        withContext(ioDispatcher) { nmeaOutputParamApi.putNmeaOutputParam(nmeaOutput) }
}
