/*
 * Applies a pass-shift event: side and distance come from the event or are computed from the
 * current point, are sent to passesDataReceiver, and then pass candidates are rebuilt.
 */
package com.lanvilin.gps_guidance.nav.route_map_manager

import com.lanvilin.gps_guidance.data_mediators.PassShiftEvent

internal suspend fun DefaultRouteMapManager.handlePassesShiftEvent(passesShiftEvent: PassShiftEvent) {
    if (passesShiftEvent.isToPosition) {
        calcPassShiftSideAndDistanceToCurrentPoint()
    } else {
        passShiftSide = passesShiftEvent.side
        passShiftDistance = passesShiftEvent.distance
    }
    passesDataReceiver.receivePassesShiftValues(passShiftSide, passShiftDistance)
    acceptCandidatesRightAway = passesShiftEvent.acceptRightAway
    buildPassesCandidates()
}
