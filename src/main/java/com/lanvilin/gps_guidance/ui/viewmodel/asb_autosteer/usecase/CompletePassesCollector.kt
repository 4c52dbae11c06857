/*
 * Turns each untyped upstream item into one complete-passes event and forwards it downstream.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.alvorix.lanvilin.db.entity.routes.RouteEntity
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.lanvilin.passbuilder.pass_builder.PassType
import java.util.TreeMap
import kotlinx.coroutines.flow.FlowCollector

class CompletePassesCollector<T>(private val downstream: FlowCollector<EventData.CompletePasses>) :
    FlowCollector<T> {
    /**
     * The map's type arguments go unchecked, and a null or non-HashMap item throws.
     */
    override suspend fun emit(value: T) =
        downstream.emit(EventData.CompletePasses((value as HashMap<PassType, TreeMap<Int, RouteMapEntity>>?)!!))
}
