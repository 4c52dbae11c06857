/*
 * Configures the receiver's RTK mode together with its fixed reference position and its survey-in
 * limits. All three getters request rtk_mode, so the position and survey reads come back with the
 * current mode beside their own keys. Every setter PUTs its DTO unwrapped to the L2 config path.
 */
package com.selrivel.selrivel_sdk.data.device.api.l2

import com.selrivel.selrivel_sdk.data.device.dto.l2.*
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface L2RefPositionApi {
    @GET("L2/config?rtk_mode")
    suspend fun getRtkMode(): L2RtkModeDto

    @PUT("L2/config")
    suspend fun putRtkMode(@Body rtkMode: L2RtkModeDto): L2RtkModeDto

    @GET("L2/config?rtk_mode&ref_lat&ref_lon&ref_hgt")
    suspend fun getRefPosition(): L2RefPositionDto

    @PUT("L2/config")
    suspend fun putRefPosition(@Body refPosition: L2RefPositionDto): L2RefPositionDto

    @GET("L2/config?rtk_mode&svin_min_dur&svin_acc_limit")
    suspend fun getSurveyConfig(): L2SurveyConfigDto

    @PUT("L2/config")
    suspend fun putSurveyConfig(@Body surveyConfig: L2SurveyConfigDto): L2SurveyConfigDto
}
