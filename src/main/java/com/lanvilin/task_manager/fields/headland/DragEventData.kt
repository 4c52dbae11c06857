/*
 * Bundles a dragged coordinate with the kind of drag and a head-point flag.
 */
package com.lanvilin.task_manager.fields.headland

import com.vividsolutions.jts.geom.Coordinate

data class DragEventData(
    val coordinate: Coordinate,
    val isHeadPoint: Boolean,
    val type: DragEventType)
