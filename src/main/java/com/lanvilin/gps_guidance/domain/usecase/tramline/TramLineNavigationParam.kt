package com.lanvilin.gps_guidance.domain.usecase.tramline

/**
 * How the tram line for navigation is looked up: by the id of its route or of a recorded track.
 */
enum class TramLineLoadType {
    BY_ROUTE,
    BY_TRACK
}

/**
 * The tram line to load for navigation: [id] is a route id (BY_ROUTE) or a track id (BY_TRACK).
 */
data class TramLineNavigationParam(
    val tramLineLoadType: TramLineLoadType,
    val id: Int
)
