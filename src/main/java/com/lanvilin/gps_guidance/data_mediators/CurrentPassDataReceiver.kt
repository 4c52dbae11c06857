/*
 * Defines the write side of the same current-pass channels. Each method pushes one value, and
 * DataHub delivers it synchronously to every subscriber of the matching observe method.
 */
package com.lanvilin.gps_guidance.data_mediators

import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.google.android.gms.maps.model.LatLng
import com.lanvilin.passbuilder.pass_builder.PassParameters

/**
 * Side of the DataHub bus that producers push values into. DataHub implements it.
 */
interface CurrentPassDataReceiver {
    fun receiveCurrentNavigationPass(currentNavigationPass: RouteMapEntity)
    fun receiveCurrentPass(currentPass: RouteMapEntity)
    fun receiveCurrentPassBearing(currentPassBearing: Double)
    fun receiveCurrentPassData(currentPassData: CurrentPassData)
    fun receiveCurrentPassDeviation(currentPassDeviation: Float)
    fun receiveCurrentPassTypeEvent(currentPassTypeEvent: CurrentPassTypeEvent)
    fun receiveIsAnyPassesOfCurrentType(isAnyPassesOfCurrentType: Boolean)
    /**
     * DataHub wraps both arguments in one Pair and emits it as a single event, so consumers never
     * see one without the other.
     */
    fun receivePassesShifted(isShifted: Boolean, passParameters: PassParameters?)
    fun receiveClosestPointOnPass(closestPointOnPass: LatLng)
}
