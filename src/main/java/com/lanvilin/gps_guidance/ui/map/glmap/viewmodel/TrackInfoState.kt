/*
 * Immutable UI state for the track view. Its defaults give an empty location and track, forward
 * travel and the implement down.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.dorbetec.components.GLLocation

data class TrackInfoState(
    val userLocation: GLLocation = GLLocation(),
    val trackLineState: TrackLineState = TrackLineState(),
    val tackImplementState: TrackImplementState = TrackImplementState(),
    val goesReverse: Boolean = false,
    val isImplementDown: Boolean = true
)
