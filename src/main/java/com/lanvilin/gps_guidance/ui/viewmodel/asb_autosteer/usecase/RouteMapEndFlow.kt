/*
 * Wraps the pass-map flow so that each collection runs it through a new RouteMapEndCollector,
 * producing Result<Complete> values only for finished maps.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.lanvilin.domain.entity.base.Complete
import com.lanvilin.passbuilder.pass_builder.PassType
import java.util.HashMap
import java.util.TreeMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class RouteMapEndFlow(private val flow: Flow<Map<PassType, Map<*, *>>>) : Flow<Result<Complete>> {

    override suspend fun collect(collector: FlowCollector<Result<Complete>>) {
        // Suspends until the upstream ends, and anything it throws reaches the subscriber.
        flow.collect(RouteMapEndCollector(collector))
    }

}
