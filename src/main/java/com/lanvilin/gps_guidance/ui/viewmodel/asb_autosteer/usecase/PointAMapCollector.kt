/*
 * Adapts an EventData.PointA collector so it can take raw upstream values.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import kotlinx.coroutines.flow.FlowCollector

// Wraps each upstream value into EventData.PointA
class PointAMapCollector<T>(
    private val collector: FlowCollector<EventData.PointA>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Null or non-String input throws at the cast.
        collector.emit(EventData.PointA(value as String))
    }
}
