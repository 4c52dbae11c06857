/*
 * Bundles one tracking update: position, bearing and geodetic origin, then buffer, per-section
 * implement and track-line coordinates each tagged with an Int, plus reverse and implement-down
 * flags.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.lanvilin.passbuilder.util.GeodeticUtils
import com.google.android.gms.maps.model.LatLng
import com.vividsolutions.jts.geom.Coordinate

import kotlin.Pair

data class TrackInfoData(
    val position: LatLng,
    val bearing: Float,
    val originGeoPoint: GeodeticUtils.GeoPoint,
    val newBuffer: Pair<Int, List<Coordinate>>,
    val newImplementSections: Map<Int, Pair<Int, List<Coordinate>>>,
    val trackLine: Pair<Int, List<Coordinate>>,
    val goesReverse: Boolean,
    val isImplementDown: Boolean
)
