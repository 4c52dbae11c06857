/*
 * Wraps a nullable String flow so that ManualPointAMapCollector re-emits each value as
 * EventData.ManualPointA, and a null value fails during collection.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ManualPointAFlow(private val upstream: Flow<String?>) :
    Flow<EventData.ManualPointA> {
    override suspend fun collect(collector: FlowCollector<EventData.ManualPointA>) {
        upstream.collect(ManualPointAMapCollector(collector))
    }

}
