/*
 * Reads and writes the ECU tuning keys of the steering controller: algorithm, response, look-ahead
 * time, fuzzy sets, PID gains and implement impact. Each setting has a GET naming only its keys
 * and a PUT of the same DTO wrapped in EcuDto to the shared config path.
 */
package com.selrivel.selrivel_sdk.data.device.api.asb

import com.selrivel.selrivel_sdk.data.device.dto.asb.*
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface AsbSteeringAdjustmentApi {
    @GET("ECU/config?steer_algo")
    suspend fun getSteeringAlgorithm(): AsbSteeringAlgorithmDto

    @PUT("config")
    suspend fun putSteeringAlgorithm(@Body algorithm: EcuDto<AsbSteeringAlgorithmDto>): EcuDto<AsbSteeringAlgorithmDto>

    @GET("ECU/config?steer_response")
    suspend fun getSteeringResponse(): AsbSteeringResponseDto

    @PUT("config")
    suspend fun putSteeringResponse(@Body steeringResponse: EcuDto<AsbSteeringResponseDto>): EcuDto<AsbSteeringResponseDto>

    @GET("ECU/config?ahead_time")
    suspend fun getAheadTime(): AsbAheadTimeDto

    @PUT("config")
    suspend fun putAheadTime(@Body aheadTime: EcuDto<AsbAheadTimeDto>): EcuDto<AsbAheadTimeDto>

    @GET("ECU/config?fuzzy_o_low&fuzzy_o_high&fuzzy_d_zero&fuzzy_d_near&fuzzy_d_far&fuzzy_t_zero&fuzzy_t_near&fuzzy_t_far")
    suspend fun getFuzzyParameters(): AsbFuzzyDto

    @PUT("config")
    suspend fun putFuzzyParameters(@Body fuzzy: EcuDto<AsbFuzzyDto>): EcuDto<AsbFuzzyDto>

    /**
     * Same eight fuzzy keys as getFuzzyParameters plus the two speed keys, returned together in
     * AsbFuzzyAndSpeedDto.
     */
    @GET("ECU/config?fuzzy_o_low&fuzzy_o_high&fuzzy_d_zero&fuzzy_d_near&fuzzy_d_far&fuzzy_t_zero&fuzzy_t_near&fuzzy_t_far&fuzzy_s_low&fuzzy_s_high")
    suspend fun getFuzzyAndSpeedParameters(): AsbFuzzyAndSpeedDto

    @PUT("config")
    suspend fun putFuzzyAndSpeedParameters(@Body fuzzyAndSpeed: EcuDto<AsbFuzzyAndSpeedDto>): EcuDto<AsbFuzzyAndSpeedDto>

    @GET("ECU/config?pid_p&pid_i&pid_d")
    suspend fun getPidParameters(): AsbPidDto

    @PUT("config")
    suspend fun putPidParameters(@Body pid: EcuDto<AsbPidDto>): EcuDto<AsbPidDto>

    /**
     * Unlike its neighbours this DTO has no Asb prefix, but it is read and wrapped the same way.
     */
    @GET("ECU/config?impl_impact")
    suspend fun getImplementImpact(): ImplementCoefficientDto

    @PUT("config")
    suspend fun putImplementImpact(@Body implementImpact: EcuDto<ImplementCoefficientDto>): EcuDto<ImplementCoefficientDto>
}
