package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

/**
 * What the map controls report back to RecordTrackGlViewModel.onUserEvent.
 */
sealed class RecordTrackUserEvent {
    /** The steering button was pressed: start or stop steering. */
    data object OnSteeringClicked : RecordTrackUserEvent()

    /** Move the guidance lines so that a pass runs through the current position. */
    data object ShiftLineToMyPosition : RecordTrackUserEvent()
}
