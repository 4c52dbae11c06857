/*
 * Turns each upstream Pair into EventData.EnablePointB, widening the first element from any Number
 * to Double, so Pair(5, true) becomes 5.0 and true.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import kotlinx.coroutines.flow.FlowCollector

class EnablePointBMapCollector<T>(
    private val downstream: FlowCollector<EventData.EnablePointB>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val it = value as Pair<*, *>
        downstream.emit(EventData.EnablePointB((it.first as Number).toDouble(), it.second as Boolean))
    }

}
