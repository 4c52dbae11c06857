/*
 * Forwards guidance, field and track analytics from domain entities to the static AppboyHelper
 * groups GUIDANCE, FIELDS and TRACK, passing the stored context with every call. Status entities
 * are sent as their name strings, not as objects. The class keeps no state beyond the context, and
 * its methods can be called in any order.
 */
package com.lanvilin.gps_guidance.data.repository

import android.content.Context
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.gps_guidance.domain.entity.LogAsymmetricImplementStatus
import com.lanvilin.gps_guidance.domain.entity.LogHeadlandStatus
import com.lanvilin.gps_guidance.domain.entity.LogPremiumFeatureInfoEntity
import com.lanvilin.gps_guidance.domain.entity.LogTrackParamsEntity
import com.lanvilin.gps_guidance.domain.entity.LogUTurnStatus
import com.lanvilin.gps_guidance.domain.entity.LogVehicleParamEntity
import com.lanvilin.gps_guidance.domain.repository.AppBoyHelperRepository
import com.alvorix.lanvilin.core.AppboyHelper

class AppBoyHelperRepositoryImpl(val context: Context) : AppBoyHelperRepository {

    /**
     * Passes wheelBase, wheelAngle and frontOffset unchanged and in that order, so the order must
     * match profileParams' parameters.
     */
    override fun logVehicleParams(vehicleParam: LogVehicleParamEntity) {
        AppboyHelper.GUIDANCE.profileParams(
            context,
            vehicleParam.wheelBase,
            vehicleParam.wheelAngle,
            vehicleParam.frontOffset,
        )
    }

    /**
     * Only the status's name is recorded, so renaming a LogUTurnStatus constant changes the value
     * that gets logged.
     */
    override fun logUTurnStatus(logUTurnStatus: LogUTurnStatus) {
        AppboyHelper.GUIDANCE.uTurnStatus(context, logUTurnStatus.name)
    }

    override fun logHeadlandStatus(logHeadlandStatus: LogHeadlandStatus) {
        AppboyHelper.GUIDANCE.headlandStatus(context, logHeadlandStatus.name)
    }

    override fun logAsymmetricImplementStatus(logAsymmetricImplementStatus: LogAsymmetricImplementStatus) {
        AppboyHelper.GUIDANCE.asymmetricImplementStatus(
            context,
            logAsymmetricImplementStatus.name,
        )
    }

    /**
     * This one goes to the FIELDS group rather than GUIDANCE, and it logs the offset position's
     * name.
     */
    override fun logBoundaryFieldMeasuringOffset(offsetPosition: OffsetPosition) {
        AppboyHelper.FIELDS.gpsFieldMeasuringOffset(context, offsetPosition.name)
    }

    /**
     * A null operationType selects the overload without that argument, so it is left out rather
     * than sent as null. In both branches isFieldPresent is sent in its toString form.
     */
    override fun logTrackParams(trackParamsEntity: LogTrackParamsEntity) {
        if (trackParamsEntity.operationType == null) {
            AppboyHelper.TRACK.logTrackParams(
                context,
                trackParamsEntity.trackArea,
                trackParamsEntity.trackTime,
                trackParamsEntity.isFieldPresent.toString(),
                trackParamsEntity.gpsSource,
            )
        } else {
            AppboyHelper.TRACK.logTrackParams(
                context,
                trackParamsEntity.trackArea,
                trackParamsEntity.trackTime,
                trackParamsEntity.operationType,
                trackParamsEntity.isFieldPresent.toString(),
                trackParamsEntity.gpsSource,
            )
        }
    }

    /**
     * Sends four status names in a fixed order: u-turn, headland, asymmetric, reversible. The
     * reversible status is logged only here and has no method of its own.
     */
    override fun logPremiumFeatureParams(premiumFeatureLogInfoEntity: LogPremiumFeatureInfoEntity) {
        AppboyHelper.GUIDANCE.premiumFeatureInfo(
            context,
            premiumFeatureLogInfoEntity.uTurnStatus.name,
            premiumFeatureLogInfoEntity.headlandStatus.name,
            premiumFeatureLogInfoEntity.asymmetricImplementStatus.name,
            premiumFeatureLogInfoEntity.reversibleImplementStatus.name,
        )
    }
}
