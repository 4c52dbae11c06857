/*
 * Declares a device repository contract to read and write an NmeaOutput, each returning a Result.
 */
package com.selrivel.selrivel_sdk.data.repository

import com.selrivel.selrivel_sdk.model.NmeaOutput

interface AsbNmeaOutputRepository : DeviceRepository {

    suspend fun getNmeaOutput() : Result<NmeaOutput>

    suspend fun setNmeaOutput(config: NmeaOutput) : Result<NmeaOutput>
}
