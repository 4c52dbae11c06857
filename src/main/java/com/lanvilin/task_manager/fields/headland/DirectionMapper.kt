package com.lanvilin.task_manager.fields.headland

import com.lanvilin.domain.entity.headland.TraverseDirection
import com.lanvilin.passbuilder.headland.Direction

/**
 * The stored traverse direction of a headland and the pass builder's direction share their
 * constants (ascending, descending).
 */
fun TraverseDirection.toDirection(): Direction = when (this) {
    TraverseDirection.ASCENDING -> Direction.ASCENDING
    TraverseDirection.DESCENDING -> Direction.DESCENDING
}

fun Direction.toTraverseDirection(): TraverseDirection = when (this) {
    Direction.ASCENDING -> TraverseDirection.ASCENDING
    Direction.DESCENDING -> TraverseDirection.DESCENDING
}
