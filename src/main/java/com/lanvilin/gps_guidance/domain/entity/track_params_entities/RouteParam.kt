/*
 * Wraps one optional route entity, which defaults to null.
 */
package com.lanvilin.gps_guidance.domain.entity.track_params_entities

import com.alvorix.lanvilin.db.entity.routes.RouteEntity

data class RouteParam(
    val route: RouteEntity? = null,
)
