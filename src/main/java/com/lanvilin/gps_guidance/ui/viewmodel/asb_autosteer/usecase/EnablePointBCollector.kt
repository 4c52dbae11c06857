/*
 * Forwards each upstream item downstream as an enable-point-B event.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import kotlinx.coroutines.flow.FlowCollector

class EnablePointBCollector<T>(private val downstream: FlowCollector<EventData.EnablePointB>) : FlowCollector<T> {
    /**
     * A null or non-Boolean item throws.
     */
    override suspend fun emit(value: T) =
        downstream.emit(EventData.EnablePointB(value as Boolean))
}
