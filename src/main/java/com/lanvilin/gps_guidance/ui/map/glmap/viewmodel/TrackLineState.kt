package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

/**
 * The line driven in the current segment and the lines of the segments already closed, keyed
 * "trackLine 0", "trackLine 1", ...; all in the field's cartesian frame.
 */
data class TrackLineState(
    val currentTrackLine: List<Pair<Double, Double>> = emptyList(),
    val savedTrackLines: Map<String, List<Pair<Double, Double>>> = emptyMap(),
)
