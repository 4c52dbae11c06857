/*
 * Extension functions give HeadLandViewModel suspendable loaders for a field's polygon data and
 * its headland, plus an entry point for drag events. loadHeadLand receives the field as a Deferred
 * and awaits it only when no stored headland exists.
 */
package com.lanvilin.task_manager.fields.headland

import com.lanvilin.domain.entity.headland.FieldData
import com.lanvilin.domain.entity.headland.FieldHeadLand
import com.lanvilin.domain.entity.headland.HeadLandType
import com.lanvilin.domain.entity.headland.TraverseDirection
import com.lanvilin.passbuilder.headland.HeadlandUtils
import kotlinx.coroutines.Deferred

/**
 * Delegates straight to processDragEvent and returns whatever it returns.
 */
suspend fun HeadLandViewModel.handleDragEvent(dragEvent: DragEventData) = processDragEvent(dragEvent)

/**
 * Unwraps the use case result with getOrThrow, so a failed load propagates out of this suspend
 * call.
 */
suspend fun HeadLandViewModel.loadFieldData(fieldId: Int)
    : FieldData = loadPolygonOptionsUseCase.invoke(fieldId).getOrThrow()

/**
 * For an id of 0 or above, the stored headland is loaded and field is never awaited. For an id
 * such as -1, field is awaited and its polygon is converted twice, once for the headland line and
 * once for the perimeter segment, with distance from corner set to 0.
 */
suspend fun HeadLandViewModel.loadHeadLand(headLandId: Int,
                                                   field: Deferred<FieldData>,
                                                   fieldId: Int)
    : FieldHeadLand {
    // A negative id means there is no stored headland yet, so a ring headland is built from the field perimeter
    return if (headLandId >= 0) loadHeadLandUseCase.invoke(headLandId).getOrThrow()
    else FieldHeadLand(headLandId, "", "",
        headLandType = HeadLandType.RING,
        headLandLine = HeadlandUtils.buildHeadLandLineString(field.await().polygon),
        headLandOnPerimeterSegment = HeadlandUtils.buildHeadLandLineString(field.await().polygon),
        distanceFromCorner = 0.0,
        traverseDirection = TraverseDirection.ASCENDING,
        fieldId = fieldId)
}
