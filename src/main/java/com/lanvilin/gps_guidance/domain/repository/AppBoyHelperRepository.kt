/*
 * Declares logging calls that each take one value: vehicle parameters, U-turn, headland and
 * asymmetric implement status, boundary measuring offset, track parameters and premium feature
 * info. All of them return Unit, so a caller gets no result back from a log.
 */
package com.lanvilin.gps_guidance.domain.repository

import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.gps_guidance.domain.entity.LogAsymmetricImplementStatus
import com.lanvilin.gps_guidance.domain.entity.LogHeadlandStatus
import com.lanvilin.gps_guidance.domain.entity.LogPremiumFeatureInfoEntity
import com.lanvilin.gps_guidance.domain.entity.LogTrackParamsEntity
import com.lanvilin.gps_guidance.domain.entity.LogUTurnStatus
import com.lanvilin.gps_guidance.domain.entity.LogVehicleParamEntity

interface AppBoyHelperRepository {
    fun logVehicleParams(vehicleParam: LogVehicleParamEntity)
    fun logUTurnStatus(logUTurnStatus: LogUTurnStatus)
    fun logHeadlandStatus(logHeadlandStatus: LogHeadlandStatus)
    fun logAsymmetricImplementStatus(logAsymmetricImplementStatus: LogAsymmetricImplementStatus)
    /**
     * Takes an OffsetPosition from the shared domain package rather than one of the Log entities.
     */
    fun logBoundaryFieldMeasuringOffset(offsetPosition: OffsetPosition)
    fun logTrackParams(trackParamsEntity: LogTrackParamsEntity)
    fun logPremiumFeatureParams(premiumFeatureLogInfoEntity: LogPremiumFeatureInfoEntity)
}
