/*
 * Collects an upstream string flow through a NonEmptyUriFilterCollector wrapped around each
 * caller's collector.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NonEmptyUriFlow(val upstream: Flow<String>) :
    Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // The upstream restarts for every collect call.
        upstream.collect(
            NonEmptyUriFilterCollector(collector)
        )
    }
}
