/*
 * Adapts an EventData.PassShiftData collector so it can take raw upstream values.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.lanvilin.gps_guidance.data_mediators.PassShiftEvent
import kotlinx.coroutines.flow.FlowCollector

// Wraps each upstream shift event into EventData.PassShiftData
class PassShiftDataMapCollector<T>(
    private val collector: FlowCollector<EventData.PassShiftData>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A value that is null or not a PassShiftEvent fails the cast and throws.
        collector.emit(EventData.PassShiftData(value as PassShiftEvent))
    }
}
