/*
 * Map commands that either remove the AB line or draw it between two points.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer

import com.google.android.gms.maps.model.LatLng

sealed class RouteAction {
    object ClearABLine : RouteAction()
    data class DrawABLine(
        val latLngA: LatLng,
        val latLngB: LatLng,
    ) : RouteAction()
}
