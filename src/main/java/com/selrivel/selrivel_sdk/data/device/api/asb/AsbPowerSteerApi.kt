/*
 * Retrofit endpoints for the kySDU module: each GET selects keys from kySDU/config by bare query
 * names, and every PUT goes to the relative config path with its DTO wrapped in KySduDto. Several
 * GETs overlap, so one key can be read through more than one call. Reading and applying
 * configuration each pair a PUT with a GET on the same key.
 */
package com.selrivel.selrivel_sdk.data.device.api.asb

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbApplyConfigDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbMotorModeDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbMotorParamsDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbMotorStateDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbOvercurrentDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbPowersteerStatusDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbReadConfigDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbWheelPositionAngleDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.KySduDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface AsbPowerSteerApi {
    //region MotorParams
    @GET("kySDU/config?ctr_mode&overcurrent")
    suspend fun getMotorParams(): AsbMotorParamsDto

    @PUT("config")
    suspend fun putMotorParams(@Body motorParams: KySduDto<AsbMotorParamsDto>): KySduDto<AsbMotorParamsDto>
    //endregion

    //region MotorMode
    @GET("kySDU/config?ctr_mode")
    suspend fun getMotorMode(): AsbMotorModeDto

    @PUT("config")
    suspend fun putMotorMode(@Body motorParams: KySduDto<AsbMotorModeDto>): KySduDto<AsbMotorModeDto>
    //endregion

    //region MotorState
    @GET("kySDU/config?ctr_state")
    suspend fun getMotorState(): AsbMotorStateDto

    @PUT("config")
    suspend fun putMotorState(@Body state: KySduDto<AsbMotorStateDto>): KySduDto<AsbMotorStateDto>
    //endregion

    @PUT("config")
    suspend fun putWheelPositionAngle(@Body angle: KySduDto<AsbWheelPositionAngleDto>): KySduDto<AsbWheelPositionAngleDto>

    @PUT("config")
    suspend fun putSteeringOvercurrent(@Body steeringOverride: KySduDto<AsbOvercurrentDto>): KySduDto<AsbOvercurrentDto>

    /**
     * Reads eight keys in one request, from position through fw_ver.
     */
    @GET("kySDU/config?position&speed&voltage&current&temperature&fault_code&electric_angle&fw_ver")
    suspend fun getPowersteerStatus(): AsbPowersteerStatusDto

    //region Config
    @PUT("config")
    suspend fun fetchMotorParams(@Body read: KySduDto<AsbReadConfigDto>): KySduDto<AsbReadConfigDto>

    @GET("kySDU/config?read_cfg")
    suspend fun checkFetchingMotorParams(): AsbReadConfigDto

    /**
     * Sends an AsbApplyConfigDto, and checkApplyingMotorParams reads the same apply_cfg key back
     * as that DTO type.
     */
    @PUT("config")
    suspend fun applyMotorParams(@Body apply: KySduDto<AsbApplyConfigDto>): KySduDto<AsbApplyConfigDto>

    @GET("kySDU/config?apply_cfg")
    suspend fun checkApplyingMotorParams(): AsbApplyConfigDto
    //endregion
}
