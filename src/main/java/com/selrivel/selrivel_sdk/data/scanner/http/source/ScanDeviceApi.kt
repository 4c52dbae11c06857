package com.selrivel.selrivel_sdk.data.scanner.http.source

import com.selrivel.selrivel_sdk.data.scanner.dto.ScanDeviceDto
import retrofit2.http.GET

/**
 * Identity of a device, asked before its REST version is known.
 */
interface ScanDeviceApi {

    @GET("api/v1.0/device")
    suspend fun getDeviceL2(): ScanDeviceDto

    @GET("api/device")
    suspend fun getDevice(): ScanDeviceDto
}
