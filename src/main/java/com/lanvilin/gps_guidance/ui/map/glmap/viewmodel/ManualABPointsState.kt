/*
 * Holds the two route points A and B, either of which may be null.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

data class ManualABPointsState(val pointA: MapRoutePoint? = null, val pointB: MapRoutePoint? = null)
