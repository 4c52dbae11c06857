package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

/**
 * The message line of the recording top bar.
 */
sealed class TopBarMessage {
    /** Distance driven since point A, in metres. */
    data class DistanceMessage(val value: Int) : TopBarMessage()

    /** The driver has to set this point. */
    data class PointIsNeeded(val point: ManualPointState) : TopBarMessage()

    data object PassesAreBuilding : TopBarMessage()
}
