/*
 * Emits each value as EventData.ManualPointA, where the !! makes a null upstream value throw
 * NullPointerException instead of being emitted.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import kotlinx.coroutines.flow.FlowCollector

class ManualPointAMapCollector<T>(
    private val downstream: FlowCollector<EventData.ManualPointA>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        downstream.emit(EventData.ManualPointA((value as String?)!!))
    }

}
