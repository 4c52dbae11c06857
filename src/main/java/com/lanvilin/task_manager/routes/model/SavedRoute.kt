/*
 * Builds rows for the saved-pattern lists from database routes and tram lines. fromRouteEntity
 * maps a RouteEntity, preferring the given field's id, name and geometry over the field data
 * stored on the route. fromTramline starts from that mapping and copies over the row's identity,
 * name, favourite flag, thumbnails and width from the tram line. When the FieldTramLine has no
 * tram line, the route's own tram-line columns are used instead. The computed id keeps routes and
 * tram lines apart in one list.
 */
package com.lanvilin.task_manager.routes.model

import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.entity.routes.RouteEntity
import com.alvorix.lanvilin.db.entity.routes.RouteSourceType
import com.lanvilin.gps_guidance.domain.usecase.tramline.FieldTramLine
import com.lanvilin.gps_guidance.nav.NavPattern
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.MultiPolygon
import com.vividsolutions.jts.geom.Polygon
import java.util.Date

/**
 * One row of the saved-pattern lists: a saved route or a tram line on a route. The field shown
 * with it (geofoId, displayFieldName, displayFieldGeometry) is filled in from the field when one is
 * known.
 */
data class SavedRoute(
    val routeId: Int,
    val tramlineId: Int? = null,
    val name: String?,
    val date: Date,
    val pattern: NavPattern?,
    val innerPattern: NavPattern?,
    val route: LineString?,
    val isFavorite: Boolean,
    val isShifted: Boolean,
    val isImported: Boolean,
    val geofoId: Int = -1,
    val displayFieldName: String? = null,
    val displayFieldGeometry: MultiPolygon? = null,
    val thumbnailImage: String? = null,
    val thumbnailUrl: String? = null,
    val tramlineWidth: Double? = null,
) {
    /**
     * fromRouteEntity leaves tramlineId null, so only rows made by fromTramline, or by copy, can
     * be tram lines.
     */
    val isTramLine: Boolean get() = tramlineId != null
    /**
     * These are plain aliases of the display fields. fieldId is -1 only when a row is built
     * directly and keeps the geofoId default, because fromRouteEntity always sets it.
     */
    val fieldId: Int get() = geofoId
    val fieldName: String? get() = displayFieldName
    val fieldPolygon: MultiPolygon? get() = displayFieldGeometry

    /** Unique over routes and tram lines (a tram line shares its route's id). */
    val id: String get() = if (isTramLine) "tramline_$tramlineId" else "route_$routeId"

    /**
     * Both factories accept a null field, and each value then falls back to the data stored on the
     * route.
     */
    companion object {
        /**
         * Without a field, the id is route.fieldId converted to Int, the geometry is
         * route.fieldGeometry wrapped as a MultiPolygon, and the name stays null. isShifted and
         * isImported each compare sourceType with one enum name, so at most one of them is true.
         * tramlineWidth is left null.
         */
        fun fromRouteEntity(route: RouteEntity, field: FieldEntity? = null) = SavedRoute(
            routeId = route.foId,
            name = route.name,
            date = Date(route.uploadTime),
            pattern = route.pattern,
            innerPattern = route.innerPattern,
            route = route.route,
            isFavorite = route.isFavorite,
            isShifted = route.sourceType == RouteSourceType.SHIFTED.name,
            isImported = route.sourceType == RouteSourceType.IMPORTED.name,
            geofoId = field?.foId ?: route.fieldId.toInt(),
            displayFieldName = field?.name,
            displayFieldGeometry = field?.geometry ?: route.fieldGeometry?.toMultiPolygon(),
            thumbnailImage = route.routeThumbnailImage,
            thumbnailUrl = route.routeThumbnailUrl,
        )

        /**
         * isFavorite is stored as an Int on the tram line, so 1 gives true and 0 gives false,
         * whatever the route says. The thumbnails always come from the FieldTramLine and replace
         * the route's, even when tramLine is null.
         */
        fun fromTramline(fieldTramLine: FieldTramLine, field: FieldEntity? = null): SavedRoute {
            val route = fieldTramLine.route
            val tramLine = fieldTramLine.tramLine
            return fromRouteEntity(route, field).copy(
                tramlineId = tramLine?.id ?: route.tramLineId,
                name = tramLine?.name ?: route.tramLineName,
                isFavorite = tramLine?.let { it.isFavorite == 1 } ?: route.isFavorite,
                thumbnailImage = fieldTramLine.tramLineThumbnailName,
                thumbnailUrl = fieldTramLine.tramLineThumbnailUrl,
                tramlineWidth = tramLine?.widthBetweenLines,
            )
        }

        /**
         * Wraps one polygon in a one-element MultiPolygon built with that polygon's own geometry
         * factory, so both keep the same precision model and SRID.
         */
        private fun Polygon.toMultiPolygon() = MultiPolygon(arrayOf(this), factory)
    }
}
