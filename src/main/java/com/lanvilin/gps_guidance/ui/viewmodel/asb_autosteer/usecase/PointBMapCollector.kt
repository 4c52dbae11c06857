/*
 * Emits each value as EventData.PointB, and the !! makes a null upstream value throw
 * NullPointerException.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import kotlinx.coroutines.flow.FlowCollector

class PointBMapCollector<T>(
    private val downstream: FlowCollector<EventData.PointB>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        downstream.emit(EventData.PointB((value as String?)!!))
    }

}
