/*
 * Holds a LatLng point and its cross-track error, which is NaN unless given.
 */
package com.lanvilin.gps_guidance.data_mediators

import com.google.android.gms.maps.model.LatLng

data class CurrentPointData(
    val point: LatLng,
    val crossTrackError: Double = Double.NaN
)
