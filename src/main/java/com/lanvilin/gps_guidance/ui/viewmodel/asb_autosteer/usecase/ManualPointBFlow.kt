/*
 * Wraps a nullable String flow so that ManualPointBMapCollector re-emits each value as
 * EventData.ManualPointB, and a null value fails during collection.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ManualPointBFlow(private val upstream: Flow<String?>) :
    Flow<EventData.ManualPointB> {
    override suspend fun collect(collector: FlowCollector<EventData.ManualPointB>) {
        upstream.collect(ManualPointBMapCollector(collector))
    }

}
