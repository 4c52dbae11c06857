package com.lanvilin.task_manager.fields.tramlines

import android.graphics.Color
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.db.entity.routes.RouteEntity
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Polygon

/**
 * State of the tramline manager: the route the tramlines are laid on, its passes (index and
 * points), which passes are tramlines (every skipLineNumber + 1 from startLineIndex), their shift
 * and colour, and the tramline's name.
 */
data class TramLineManagerState(
    val route: RouteEntity = RouteEntity(),
    val name: String = "",
    val perimeter: Polygon? = null,
    val fieldPerimeter: List<LatLng> = emptyList(),
    val baseRoute: LineString? = null,
    val implementWidth: Double = 0.0,
    val paths: List<Pair<Int, List<LatLng>>> = emptyList(),
    val pathIndices: IntRange = IntRange.EMPTY,
    val maxLinesNumber: Int = 0,
    val tramLineIndices: List<Int> = emptyList(),
    val startLineIndex: Int = 0,
    val skipLineNumber: Int = 0,
    val lineOffset: Double = 0.0,
    val color: Int = Color.RED,
    val loading: Boolean = false,
    val existing: Boolean = false,
    val showNameError: Boolean = false,
) {
    companion object {
        val EMPTY = TramLineManagerState()
    }
}
