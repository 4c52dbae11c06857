/*
 * Reads and writes the panel's paired ID, and the write goes straight to the CSP config path with
 * an unwrapped DTO.
 */
package com.selrivel.selrivel_sdk.data.device.api.csp

import com.selrivel.selrivel_sdk.data.device.dto.csp.*
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface CspPairedIdApi {
    @GET("CSP/config?paired_id")
    suspend fun getPairedId(): CspPairedIdDto

    @PUT("CSP/config")
    suspend fun putPairedId(@Body pairedId: CspPairedIdDto): CspPairedIdDto
}
