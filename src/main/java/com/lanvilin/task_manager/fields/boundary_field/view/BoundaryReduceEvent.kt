/*
 * Holds state reductions for the boundary screen, where each event maps the previous BoundaryState
 * to a new one.
 */
package com.lanvilin.task_manager.fields.boundary_field.view

import com.lanvilin.task_manager.fields.boundary_field.BoundaryState
import com.lanvilin.ui.android_components.mvi.IReduceEvent
import com.vividsolutions.jts.geom.LineString

sealed class BoundaryReduceEvent : IReduceEvent<BoundaryState> {

    data class UpdateLineString(
        val lineString: LineString
    ) : BoundaryReduceEvent() {
        /**
         * copy swaps in only lineString; every other field carries over unchanged.
         */
        override fun reduce(previousState: BoundaryState): BoundaryState {
            return previousState.copy(lineString = lineString)
        }
    }
}
