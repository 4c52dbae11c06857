package com.lanvilin.gps_guidance.domain.entity

import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.passbuilder.pass_builder.UTurnParameters
import com.alvorix.lanvilin.db.entity.routes.RouteEntity

/**
 * [pattern]                   тип прохода
 */
data class SwitchRouteMapManagerEntity(
    val fieldId: Long,
    val pattern: NavPattern,
    val coverageWidth: Double,
    val implementOffset: Double,
    val routeEntity: RouteEntity?,
    val uturnParameters: UTurnParameters?,
    val isRoundedCorners: Boolean,
    val isImplementReversible: Boolean
)
