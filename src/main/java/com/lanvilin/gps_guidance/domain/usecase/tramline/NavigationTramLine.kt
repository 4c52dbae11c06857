/*
 * Bundles a required tram line with its list of route map entities and a hasRegularLines flag,
 * which stays false unless the caller sets it.
 */
package com.lanvilin.gps_guidance.domain.usecase.tramline

import com.lanvilin.datastore.model.track.TramLine
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity

data class NavigationTramLine(
    val tramLine: TramLine,
    val lines: List<RouteMapEntity>,
    val hasRegularLines: Boolean = false
)
