/*
 * Declares a device repository contract to read and write an NmeaOutputParam, each returning a
 * Result.
 */
package com.selrivel.selrivel_sdk.data.repository

import com.selrivel.selrivel_sdk.model.NmeaOutputParam

interface AsbNmeaOutputParamRepository : DeviceRepository {

    suspend fun getNmeaOutputParam() : Result<NmeaOutputParam>

    suspend fun setNmeaOutputParam(config: NmeaOutputParam) : Result<NmeaOutputParam>
}
