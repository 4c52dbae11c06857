/*
 * Splits each upstream pair into the two arguments of a pass-changed event and forwards it.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import kotlinx.coroutines.flow.FlowCollector

class PassChangedCollector<T>(private val downstream: FlowCollector<EventData.PassChanged>) :
    FlowCollector<T> {
    /**
     * A null item throws, and the pair's type arguments go unchecked.
     */
    override suspend fun emit(value: T) =
        downstream.emit((value as Pair<Int, RouteMapEntity>).let { EventData.PassChanged(it.first, it.second) })
}
