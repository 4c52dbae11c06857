/*
 * Declares the push methods for the implement status, implement switch, pattern reset, route map
 * manager switch and track record streams of NavigationOpenGLDataObservable, one method per
 * stream.
 */
package com.lanvilin.gps_guidance.data_mediators

import com.lanvilin.gps_guidance.domain.entity.SwitchRouteMapManagerEntity
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam
import com.lanvilin.gps_guidance.nav.NavPattern

/**
 * Side of the DataHub bus that producers push values into. DataHub implements it.
 */
interface NavigationOpenGLDataReceiver {
    fun receiveCurrentImplementStatus(currentImplementStatus: Boolean)
    fun receiveImplementSwitchEvent()
    /**
     * The pattern and its multi-headland settings travel as one Pair, so a reset always carries
     * both together.
     */
    fun receiveResetPattern(resetPattern: Pair<NavPattern, MultiHeadlandParam>)
    fun receiveSwitchRouteMapManagerEvent(switchRouteMapManagerEvent: SwitchRouteMapManagerEntity)
    fun receiveTrackRecordStatus(trackRecordStatus: Boolean)
}
