/*
 * Turns the implement position held in TrackRecordingState into map lines in cartesian coordinates
 * relative to originGeoPoint. onImplementPositionUpdated hands the state's values to
 * updateImplementLine, which builds a width line across the bearing and a holder line along it in
 * latitude/longitude. Bearings in degrees are converted to radians, and metres are divided by the
 * Earth radius. When sections exist, calculateSectionLines splits the width line into consecutive
 * per-section segments, and buildImplementWithSections with buildOneSection converts each segment
 * to cartesian pairs. Nothing is kept between calls; each result is a copy of the
 * ImplementPosition passed in.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.lanvilin.gps_guidance.maps.model.section_control.NavigationSectionControl
import com.lanvilin.gps_guidance.recorder.TrackRecordingState
import com.lanvilin.passbuilder.util.GeodeticUtils
import com.lanvilin.passbuilder.util.GeodeticUtils.GeoPoint
import com.lanvilin.passbuilder.util.GeometryUtils
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.spatial.SpatialUtils
import com.vividsolutions.jts.geom.Coordinate
import kotlinx.coroutines.coroutineScope

class ImplementPositionHandler {

    /**
     * Position and bearing come from state, and coverage width, implement distance and offset come
     * from its track. The caller's implementPosition serves only as the template for the returned
     * copy.
     */
    suspend fun onImplementPositionUpdated(
        sections: List<NavigationSectionControl>,
        originGeoPoint: GeoPoint,
        implementPosition: ImplementPosition,
        state: TrackRecordingState,
    ): ImplementPosition = coroutineScope {

        val implementLatLng = state.implementLatLng

        // Without a known implement point nothing can be placed, so the given position is returned
        // unchanged.
        if (implementLatLng == null) return@coroutineScope implementPosition
        else updateImplementLine(
            sections = sections,
            implementPositionFromState = implementPosition,
            originGeoPoint = originGeoPoint,
            implementLatLng = implementLatLng,
            bearing = state.implementBearing,
            width = state.track.coverageWidth,
            distance = state.track.distanceToImplement,
            offset = state.track.implementOffset)
    }

    private fun updateImplementLine(
        sections: List<NavigationSectionControl>,
        implementPositionFromState: ImplementPosition,
        originGeoPoint: GeoPoint,
        implementLatLng: LatLng,
        bearing: Float,
        width: Double,
        distance: Double,
        offset: Double,
    ): ImplementPosition {
        /**
         * Rules are :
         *
         * Section width is not constant */
        val center = implementLatLng

        var sectionImplementLine = listOf<ImplementUiSection>()
        // Earth radius in meters, used to turn distances into angular distances
        val d = 6378137f.toDouble()
        // This is half the coverage width as an angle, because the width line reaches that far to
        // each side. Example: width 6.0 gives 3 / 6378137 ≈ 4.7e-7.
        val implementDistance = width / 2 / d
        // A nonzero offset shifts the anchor sideways: a negative offset moves |offset| metres at
        // bearing - 90, and a positive one moves at bearing + 90. For example, bearing 0 with
        // offset -1.5 puts it 1.5 m at 270°. Zero leaves this null, so center is used.
        val implementOffsetLatLng = if (offset != 0.0) {
            if (offset < 0) SpatialUtils.getLatLngDistanceBearing(center,
                Math.toRadians(bearing - 90.0), -1 * offset / d)
            else SpatialUtils.getLatLngDistanceBearing(center,
                Math.toRadians(bearing + 90.0), offset / d)
        } else null

        val vehicleWidthLine = arrayOfNulls<LatLng>(2)
        val vehicleHolderLine =
            arrayOf(center,
                SpatialUtils.getLatLngDistanceBearing(center, Math.toRadians(bearing.toDouble()),
                    distance / d))
        // Index 0 lies at bearing - 90 and index 1 at bearing + 90, each half the width from the
        // anchor. Sections are laid out starting from index 0.
        vehicleWidthLine[0] = SpatialUtils.getLatLngDistanceBearing(
            implementOffsetLatLng ?: center, Math.toRadians(bearing - 90.0), implementDistance)
        vehicleWidthLine[1] = SpatialUtils.getLatLngDistanceBearing(
            implementOffsetLatLng ?: center, Math.toRadians(bearing + 90.0), implementDistance)
        var implementPosition: ImplementPosition
        if (sections.isNotEmpty()) {
            val sectionCoordinates = calculateSectionLines(vehicleWidthLine,
                bearing.toDouble(),
                sections)
            sectionImplementLine = buildImplementWithSections(originGeoPoint, sectionCoordinates)
        }
        implementPosition = if (sections.isEmpty()) {
            // With no sections, the whole width line becomes a single section numbered 0.
            implementPositionFromState.copy(listOf(ImplementUiSection(0,
                with(GeodeticUtils) { vehicleWidthLine.filterNotNull().toList()
                    .mapToCartesian(originGeoPoint) })),
                with(GeodeticUtils) { vehicleHolderLine.toList().mapToCartesian(originGeoPoint) },
                implementOffsetLatLng ?: center,
                bearing,
                offset,
                width)

        } else {
            implementPositionFromState.copy(sectionImplementLine,
                with(GeodeticUtils) { vehicleHolderLine.toList().mapToCartesian(originGeoPoint) },
                implementOffsetLatLng ?: center,
                bearing,
                offset,
                width)
        }

        return implementPosition
    }


    /**
     * Sections are laid side by side from the width line's first end, each section.width metres
     * long at 90 + bearing, and each one starts where the previous ended. Widths 2 and 3 give
     * segments 0–2 m and 2–5 m from that end, whatever the coverage width. A repeated section
     * number keeps only its last segment.
     */
    private fun calculateSectionLines(
        vehicleWidthLine: Array<LatLng?>,
        implementBearing: Double?,
        sections: List<NavigationSectionControl>,
    ): HashMap<Int, Pair<Coordinate, Coordinate>> = HashMap<Int, Pair<Coordinate, Coordinate>>().apply {
        // An empty array or a null end yields an empty map.
        val lastLatLng = vehicleWidthLine.lastOrNull() ?: return this
        val firstLatLng = vehicleWidthLine.firstOrNull() ?: return this
        val lastPoint = Utils.toCoordinate(lastLatLng)
        var leftCornerPoint = Utils.toCoordinate(firstLatLng)
        val bearing = implementBearing ?: GeometryUtils.calcBearing(leftCornerPoint, lastPoint)
        sections.forEach { section ->
            val rightPoint = GeometryUtils.displaceCoordinatePrecisely(leftCornerPoint,
                90 + bearing,
                section.width)
            put(section.number, Pair(leftCornerPoint, rightPoint))
            leftCornerPoint = rightPoint
        }
    }

    private fun buildImplementWithSections(
        originGeoPoint: GeoPoint,
        params: HashMap<Int, Pair<Coordinate, Coordinate>>,
    ): List<ImplementUiSection> {
        if (params.isEmpty()) return emptyList()
        else {
            // Entries follow HashMap iteration order, not the order of the sections list.
            return params.map {
                ImplementUiSection(it.key, buildOneSection(it.value, originGeoPoint))
            }
        }
    }

    private fun buildOneSection(
        coordinates: Pair<Coordinate?, Coordinate?>,
        originGeoPoint: GeoPoint,
    ): List<Pair<Double, Double>> {
        val lng = coordinates.first?.let { Utils.toLatLng(it) }
        val endOfSection = coordinates.second?.let { Utils.toLatLng(it) }
        // A missing end gives a section with no coordinates instead of an exception.
        if (lng == null || endOfSection == null) return emptyList()
        else return with(GeodeticUtils) { listOf(lng, endOfSection).mapToCartesian(originGeoPoint) }
    }
}
