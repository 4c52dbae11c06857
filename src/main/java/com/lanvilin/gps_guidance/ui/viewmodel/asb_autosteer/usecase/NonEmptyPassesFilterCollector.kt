/*
 * Wraps a downstream collector so empty pass maps are dropped before emission.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.lanvilin.passbuilder.pass_builder.PassType
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import java.util.TreeMap
import kotlinx.coroutines.flow.FlowCollector

// Passes on only non-empty pass maps
class NonEmptyPassesFilterCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Only the outer map is checked: a map whose sole TreeMap is empty still passes.
        if ((value as HashMap<PassType, TreeMap<Int, RouteMapEntity>>).isNotEmpty()) {
            collector.emit(value)
        }
    }
}
