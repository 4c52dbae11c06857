/*
 * Passes raw JSON strings to and from an L2 device, returning the device replies as Result values
 * while letting coroutine cancellation propagate.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.source.l2.L2RawJsonDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.RawJsonRepository
import com.selrivel.selrivel_sdk.model.PathPage
import java.util.concurrent.CancellationException

internal class L2RawJsonRepository (private val deviceSource: L2RawJsonDeviceDataSource) : RawJsonRepository{
    override suspend fun getRawJson(page: PathPage?,requestParams:List<String>): Result<String> {
        return try {
            // The requestParams are spread into the data source's varargs in list order; an empty
            // list makes a call with no arguments.
            Result.success(deviceSource.getRawJson(*requestParams.toTypedArray()))
        }catch (e:CancellationException){
            throw e
        }catch (e:Exception){
            Result.failure(e)
        }
    }

    override suspend fun sendRawJson(json: String): Result<String> {
        return try {
            // The success value is the device's reply string to the put, passed through unchanged.
            Result.success(deviceSource.putRawJson(json))
        }catch (e:CancellationException){
            throw e
        }catch (e:Exception){
            Result.failure(e)
        }
    }
}
