package com.lanvilin.gps_guidance.maps.model.track_builder

import com.lanvilin.gps_guidance.nav.MovementRecognition
import com.google.android.gms.maps.model.LatLng

/**
 * This class used to send updates about Track Builder Change
 */
data class TrackPointChange(val point: LatLng,
                            val implementPoint: LatLng?,
                            val newLength: Double,
                            val moveType: MovementRecognition.MoveType)
