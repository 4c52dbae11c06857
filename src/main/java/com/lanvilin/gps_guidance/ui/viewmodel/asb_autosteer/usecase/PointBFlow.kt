/*
 * Wraps a nullable String flow so that PointBMapCollector re-emits each value as EventData.PointB,
 * and a null value fails during collection.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PointBFlow(private val upstream: Flow<String?>) :
    Flow<EventData.PointB> {
    override suspend fun collect(collector: FlowCollector<EventData.PointB>) {
        upstream.collect(PointBMapCollector(collector))
    }

}
