package com.lanvilin.gps_guidance.ui.better_accuracy.demonstration

/**
 * A recorded track replayed by a demo stream server at ip:port: the fix quality it shows
 * (accuracy) and the pattern driven.
 */
data class DemonstrationTrack(
    val accuracy: String,
    val pattern: String,
    val ip: String,
    val port: String
)
