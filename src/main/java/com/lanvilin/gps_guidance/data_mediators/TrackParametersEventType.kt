package com.lanvilin.gps_guidance.data_mediators

/**
 * What happened to a track's parameters.
 */
enum class TrackParametersEventType {
    CREATE, READ, UPDATE, DELETE
}
