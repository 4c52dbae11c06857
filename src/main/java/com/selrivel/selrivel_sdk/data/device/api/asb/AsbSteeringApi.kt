/*
 * Declares Retrofit suspend calls for the steering keys of the device configuration. Reads put the
 * section in the path and choose keys with bare query names. Every write goes to the shared config
 * path and carries its section in the body wrapper, so the wrapper type, not the URL, decides
 * where a value lands. Each write is typed to return the same wrapped DTO it sends, except the
 * curve upload.
 */
package com.selrivel.selrivel_sdk.data.device.api.asb

import com.selrivel.selrivel_sdk.data.device.dto.asb.*
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

/**
 * Guidance lines and steering switches. The v1.0 AB line is four flat keys; later versions send a
 * nested ab_line. Reference and segment type live in the steering section.
 */
interface AsbSteeringApi {
    @GET("ECU/config?ab_a_lat&ab_a_lon&ab_b_lat&ab_b_lon")
    suspend fun getAbLineLegacy(): AsbAbLineLegacyDto

    @PUT("config")
    suspend fun putAbLineLegacy(@Body abLine: EcuDto<AsbAbLineLegacyDto>): EcuDto<AsbAbLineLegacyDto>

    @GET("ECU/config?ab_line")
    suspend fun getAbLine(): AsbAbLineWrapperDto

    @PUT("config")
    suspend fun putAbLine(@Body abLine: EcuDto<AsbAbLineWrapperDto>): EcuDto<AsbAbLineWrapperDto>

    @GET("ECU/config?ab_curve")
    suspend fun getAbCurve(): AsbAbCurveWrapperDto

    /**
     * The reply is a received count rather than the curve, and its mapper counts zero or more as
     * success.
     */
    @PUT("config")
    suspend fun putAbCurve(@Body coordinateList: EcuDto<AsbAbCurveWrapperDto>): EcuDto<AsbAbCurveResponseDto>

    @GET("ECU/config?steer_state")
    suspend fun getSteeringState(): AsbSteeringStateDto

    @PUT("config")
    suspend fun putSteeringState(@Body steeringState: EcuDto<AsbSteeringStateDto>): EcuDto<AsbSteeringStateDto>

    @GET("ECU/config?steer_hold")
    suspend fun getSteeringHoldState(): AsbSteeringHoldStateDto

    @PUT("config")
    suspend fun putSteeringHoldState(@Body steeringHoldState: EcuDto<AsbSteeringHoldStateDto>): EcuDto<AsbSteeringHoldStateDto>

    @GET("ECU/config?steer_mode")
    suspend fun getSteeringMode(): AsbSteeringModeDto

    @GET("steering/config?ref_type")
    suspend fun getReferenceType(): AsbReferenceTypeDto

    /**
     * These writes use SteeringDto, not EcuDto, to match the section the values are read from.
     */
    @PUT("config")
    suspend fun putReferenceType(@Body referenceType: SteeringDto<AsbReferenceTypeDto>): SteeringDto<AsbReferenceTypeDto>

    @GET("steering/config?segment_type")
    suspend fun getSegmentType(): AsbSegmentTypeDto

    @PUT("config")
    suspend fun putSegmentType(@Body segmentType: SteeringDto<AsbSegmentTypeDto>): SteeringDto<AsbSegmentTypeDto>

    /**
     * Tail restart and sections control are write-only here.
     */
    @PUT("config")
    suspend fun putTailRestart(@Body restart: EcuDto<AsbTailRestartDto>): EcuDto<AsbTailRestartDto>

    @PUT("config")
    suspend fun putSectionsControl(@Body sectionsState: EcuDto<SectionsStateDto>): EcuDto<SectionsStateDto>
}
