/*
 * Removes empty pass maps from an upstream flow by collecting it through
 * NonEmptyPassesFilterCollector.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.lanvilin.passbuilder.pass_builder.PassType
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import java.util.TreeMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NonEmptyPassesFlow(val upstream: Flow<HashMap<PassType, TreeMap<Int, RouteMapEntity>>>) :
    Flow<HashMap<PassType, TreeMap<Int, RouteMapEntity>>> {
    override suspend fun collect(collector: FlowCollector<HashMap<PassType, TreeMap<Int, RouteMapEntity>>>) {
        // Each collect call restarts the upstream with a fresh wrapper, and upstream errors
        // propagate straight through.
        upstream.collect(
            NonEmptyPassesFilterCollector(collector)
        )
    }
}
