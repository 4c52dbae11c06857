package com.lanvilin.domain.entity.headland

import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.MultiPoint
import java.io.Serializable
import java.util.Date

/**
 * A headland of a field: its inner line, the segment of the field perimeter it starts from, the
 * points the user placed, and its width from the corner (distanceFromCorner).
 */
data class FieldHeadLand(
    val id: Int = 0,
    val name: String? = null,
    val uri: String? = null,
    val description: String? = null,
    val headLandType: HeadLandType,
    val distanceFromCorner: Double,
    val fieldId: Int,
    val headLandLine: LineString,
    val originalPoints: MultiPoint? = null,
    val headLandOnPerimeterSegment: LineString,
    val traverseDirection: TraverseDirection,
    val imageUrl: String? = null,
    val imageName: String? = null,
    val trackHeadLandType: String? = null,
    val createDate: Date? = null,
) : Serializable
