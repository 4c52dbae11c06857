package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

/**
 * The guidance point the driver is asked for and the uri of the pass-builder request that asked for
 * it (handed back with the chosen point). The default asks for nothing.
 */
data class RoutePointsState(
    val point: ManualPointState = ManualPointState.NONE,
    val requestUri: String = "",
)
