package com.lanvilin.task_manager.fields.boundary_field

import com.alvorix.lanvilin.maps.model.DisplacementSide
import com.lanvilin.domain.entity.vehicle.OffsetPosition

/**
 * The side the recorded boundary line is shifted to for the chosen offset position; an undefined
 * position draws it where it was recorded.
 */
fun toDisplacementSide(offsetPosition: OffsetPosition): DisplacementSide = when (offsetPosition) {
    OffsetPosition.LEFT -> DisplacementSide.LEFT
    OffsetPosition.RIGHT -> DisplacementSide.RIGHT
    OffsetPosition.CENTER, OffsetPosition.UNDEFINE -> DisplacementSide.CENTER
}
