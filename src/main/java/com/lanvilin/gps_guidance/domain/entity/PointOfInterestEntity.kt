package com.lanvilin.gps_guidance.domain.entity

import com.vividsolutions.jts.geom.MultiPolygon
import com.vividsolutions.jts.geom.Point

/**
 * A point of interest of a field (an obstacle or a marked place) as the guidance screens use it.
 * An id of -1 marks a point that is not stored yet; an entityTypeId of -1 means the type is
 * looked up by its old name (entityTypeOldName, e.g. "OBSTACLE").
 */
data class PointOfInterestEntity(
    val id: Int = -1,
    val name: String,
    val entityTypeOldName: String = "",
    val entityTypeId: Int = -1,
    val point: Point? = null,
    val isObstacle: Boolean = false,
    val description: String? = null,
    val fieldId: Int,
    val radius: Double = 0.0,
    val poiCategoryId: Int? = null,
    val geometry: MultiPolygon? = null,
) {
    companion object
}
