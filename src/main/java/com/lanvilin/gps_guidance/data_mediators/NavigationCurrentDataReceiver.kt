/*
 * Declares the write-only entry points for live guidance values: steering state, base route shift,
 * bearing, current and raw position, and distances to the boundary, route end and U-turn boundary;
 * every method returns Unit.
 */
package com.lanvilin.gps_guidance.data_mediators

import com.google.android.gms.maps.model.LatLng
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.Side
import com.selrivel.nmea_parser.provider.event.efr.SteeringStateEvent
import com.selrivel.selrivel_sdk.model.SegmentType

/**
 * Side of the DataHub bus that producers push values into. DataHub implements it.
 */
interface NavigationCurrentDataReceiver {
    fun receiveASBSteerState(aSBSteerState: SteeringStateEvent)
    /**
     * Side and shift come as two arguments, unlike the Pair<Side, Double> that
     * PassesDataObserver.observePassesShiftValues emits.
     */
    fun receiveBaseRouteShiftValues(side: Side, shift: Double)
    fun receiveCurrentBearing(currentBearing: Float)
    fun receiveCurrentPointData(currentPointData: CurrentPointData)
    fun receiveCurrentRawPoint(currentRawPoint: LatLng)
    fun receiveDistanceToBoundary(distanceToBoundary: Double)
    fun receiveDistanceToEndOfCurrentRoute(distanceToEndOfCurrentRoute: Double)
    fun receiveSegmentTypeEvent(segmentTypeEvent: SegmentType)
    fun receiveUTurnBoundaryDistance(uTurnBoundaryDistance: Double)
}
