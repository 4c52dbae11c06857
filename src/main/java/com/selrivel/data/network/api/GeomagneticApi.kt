/*
 * Retrofit interface for the geomagnetic calculator: a GET to calculateIgrfwmm with a point,
 * elevation, start year and key. The defaults ask for elevation in metres and a JSON answer, which
 * GeomagneticDto decodes.
 */
package com.selrivel.data.network.api

import com.selrivel.data.network.dto.GeomagneticDto
import retrofit2.http.GET
import retrofit2.http.Query

interface GeomagneticApi {
    @GET("calculateIgrfwmm")
    suspend fun getGeomagnetic(
        @Query("lat1") latitude: Double,
        @Query("lon1") longitude: Double,
        @Query("elevation") altitude: Double,
        @Query("startYear") year: String,
        @Query("key") key: String,
        @Query("elevationUnits") elevationUnits: String = "M",
        @Query("resultFormat") resultFormat: String = "json",
    ): GeomagneticDto
}
