/*
 * Pairs a required route entity with an optional tram line and an optional thumbnail URL and name,
 * so a route with no tram line can still be represented.
 */
package com.lanvilin.gps_guidance.domain.usecase.tramline

import com.lanvilin.datastore.model.track.TramLine
import com.alvorix.lanvilin.db.entity.routes.RouteEntity

data class FieldTramLine(
    val tramLine: TramLine? = null,
    val route: RouteEntity,
    val tramLineThumbnailUrl: String? = null,
    val tramLineThumbnailName: String? = null,
)
