/*
 * Retrofit interface for the geoid height service: a GET to ght with lat and lon, decoded into
 * GeoidHeightDto.
 */
package com.selrivel.data.network.api

import com.selrivel.data.network.dto.GeoidHeightDto
import retrofit2.http.GET
import retrofit2.http.Query

interface GeoidHeightApi {
    @GET("ght")
    suspend fun getGeoidHeight(
        @Query("lat") latitude: Double,
        @Query("lon") longitude: Double,
    ): GeoidHeightDto
}
