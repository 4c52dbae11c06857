/*
 * Gives suspend access to the device's RTK mode, reference position and survey configuration as
 * get and put pairs, each run on an injected dispatcher that defaults to Dispatchers.IO. Each put
 * returns the DTO that the API call gives back.
 */
package com.selrivel.selrivel_sdk.data.device.source.l2

import com.selrivel.selrivel_sdk.data.device.api.l2.L2RefPositionApi
import com.selrivel.selrivel_sdk.data.device.dto.l2.L2RefPositionDto
import com.selrivel.selrivel_sdk.data.device.dto.l2.L2RtkModeDto
import com.selrivel.selrivel_sdk.data.device.dto.l2.L2SurveyConfigDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class L2RefPositionDeviceDataSource(
    private val refPositionApi: L2RefPositionApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    internal suspend fun getRtkMode(): L2RtkModeDto {
        return withContext(ioDispatcher) {
            refPositionApi.getRtkMode()
        }
    }

    /**
     * The returned mode is the API's reply, so callers should read it rather than reuse the
     * argument.
     */
    internal suspend fun putRtkMode(rtkMode: L2RtkModeDto): L2RtkModeDto {
        return withContext(ioDispatcher) {
            refPositionApi.putRtkMode(rtkMode)
        }
    }

    suspend fun getRefPosition(): L2RefPositionDto {
        return withContext(ioDispatcher) {
            refPositionApi.getRefPosition()
        }
    }

    /**
     * The sent position goes to the API unchanged, and the result is whatever the API returns.
     */
    suspend fun putRefPosition(refPosition: L2RefPositionDto): L2RefPositionDto {
        return withContext(ioDispatcher) {
            refPositionApi.putRefPosition(refPosition)
        }
    }

    suspend fun getSurveyConfig(): L2SurveyConfigDto {
        return withContext(ioDispatcher) {
            refPositionApi.getSurveyConfig()
        }
    }

    /**
     * As with the other puts, callers should use the returned configuration as the device's
     * current one.
     */
    suspend fun putSurveyConfig(surveyConfig: L2SurveyConfigDto): L2SurveyConfigDto {
        return withContext(ioDispatcher) {
            refPositionApi.putSurveyConfig(surveyConfig)
        }
    }
}
