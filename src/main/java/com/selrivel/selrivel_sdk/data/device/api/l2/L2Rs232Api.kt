/*
 * Reads and writes the rs232_br key of an L2 receiver with an unwrapped PUT to the L2 config path.
 */
package com.selrivel.selrivel_sdk.data.device.api.l2

import com.selrivel.selrivel_sdk.data.device.dto.l2.*
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface L2Rs232Api {
    @GET("L2/config?rs232_br")
    suspend fun getRs232(): L2Rs232Dto

    @PUT("L2/config")
    suspend fun putRs232(@Body rs232: L2Rs232Dto): L2Rs232Dto
}
