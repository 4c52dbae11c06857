/*
 * Immutable route record holding an A/B point pair, a coordinate path and a field id, with routeId
 * defaulting to -1.
 */
package com.lanvilin.gps_guidance.domain.usecase.domain_entity

import com.google.android.gms.maps.model.LatLng

data class RouteDomainEntity(
        val routeId: Int = -1,
        val routeName: String,
        val abPoints: Pair<LatLng, LatLng>,
        val routeCoordinates: List<LatLng>,
        val fieldId: Long
)
