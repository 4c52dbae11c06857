/*
 * Moves NMEA output reads and writes onto the injected I/O dispatcher and keeps no state between
 * calls, so the two methods may be called in any order.
 */
package com.selrivel.selrivel_sdk.data.device.source.asb

import com.selrivel.selrivel_sdk.data.device.api.asb.AsbNmeaOutputApi
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbNmeaOutputDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AsbNmeaOutputDataSource(
    private val nmeaOutputApi: AsbNmeaOutputApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    suspend fun getNmeaOutput(): AsbNmeaOutputDto = withContext(ioDispatcher) { nmeaOutputApi.getNmeaOutput() }

    /**
     * The write takes and returns the DTO wrapped in EcuDto, while the read returns it bare, so
     * callers must build the envelope themselves.
     */
    suspend fun putNmeaOutput(nmeaOutput: EcuDto<AsbNmeaOutputDto>): EcuDto<AsbNmeaOutputDto> =
        withContext(ioDispatcher) { nmeaOutputApi.putNmeaOutput(nmeaOutput) }
}
