/*
 * Adapts an EventData.ResetEvent collector so that any upstream value, null included, triggers one
 * emission.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import kotlinx.coroutines.flow.FlowCollector

// Maps every upstream value to EventData.ResetEvent
class ResetEventMapCollector<T>(
    private val collector: FlowCollector<EventData.ResetEvent>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The value is never read, so no cast can fail here.
        collector.emit(EventData.ResetEvent)
    }
}
