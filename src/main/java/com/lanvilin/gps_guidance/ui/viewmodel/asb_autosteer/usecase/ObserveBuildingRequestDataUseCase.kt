/*
 * Turns twelve DataHub streams, converted from RxJava 2 sources, into one flow of building-data
 * snapshots. Each source is reduced to Unit, so only the fact that it emitted matters, and the
 * snapshot itself is read afresh from DataHub.getCurrentBuildingData() every time. The filter
 * wrappers drop empty point strings and empty pass maps, so those values cause no snapshot. Each
 * snapshot is wrapped in Result.success, and no failure result is built here.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.lanvilin.domain.usecase.base.FlowUseCase
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.passbuilder.pass_builder.PassType
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import java.util.TreeMap
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.asFlow

class ObserveBuildingRequestDataUseCase : FlowUseCase<CurrentBuildingData, Unit>() {

    /**
     * flatMapMerge needs the FlowPreview opt-in; its default concurrency limit, 16 unless
     * configured, lets all twelve sources be collected at once, so emissions interleave in arrival
     * order.
     */
    @OptIn(FlowPreview::class)
    override fun createFlow(params: Unit): Flow<Result<CurrentBuildingData>> {
        // Mapping each source to Unit gives the list one element type, so sources of different
        // types can be merged.
        val flows = listOf(
            PointAFilter(DataHub.observeRequestPointA().asFlow()).map { },
            PointBFilter(DataHub.observeRequestPointB().asFlow()).map { },
            PointAManualFilter(DataHub.observeRequestPointAManual().asFlow()).map { },
            PointBManualFilter(DataHub.observeRequestPointBManual().asFlow()).map { },
            DataHub.observeIsEnoughDistanceToB().asFlow().map { },
            PassesFilter(DataHub.observePasses().asFlow()).map { },
            DataHub.observePassChanged().asFlow().map { },
            DataHub.observePassesCandidates().asFlow().map { },
            DataHub.observePassesShiftValues().asFlow().map { },
            DataHub.observeArePassesBuilding().asFlow().map { },
            DataHub.observeResetEvent().asFlow().map { },
            DataHub.observePassesShiftEvent().asFlow().map { },
        )

        // Any of the merged sources triggers a fresh snapshot of the building data
        return flows.asFlow()
            .flatMapMerge { it }
            .map { DataHub.getCurrentBuildingData() }
            .map { Result.success(it) }
    }

    /**
     * Forwards only non-empty strings; the B and manual variants below use the same rule.
     */
    private class PointAFilter(private val origin: Flow<String>) : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) = origin.collect {
            if (it.isNotEmpty()) collector.emit(it)
        }
    }

    private class PointBFilter(private val origin: Flow<String>) : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) = origin.collect {
            if (it.isNotEmpty()) collector.emit(it)
        }
    }

    private class PointAManualFilter(private val origin: Flow<String>) : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) = origin.collect {
            if (it.isNotEmpty()) collector.emit(it)
        }
    }

    private class PointBManualFilter(private val origin: Flow<String>) : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) = origin.collect {
            if (it.isNotEmpty()) collector.emit(it)
        }
    }

    /**
     * Forwards a pass map only when it holds at least one pass type; an empty map is dropped
     * rather than forwarded.
     */
    private class PassesFilter(
        private val origin: Flow<HashMap<PassType, TreeMap<Int, RouteMapEntity>>>
    ) : Flow<HashMap<PassType, TreeMap<Int, RouteMapEntity>>> {
        override suspend fun collect(collector: FlowCollector<HashMap<PassType, TreeMap<Int, RouteMapEntity>>>) = origin.collect {
            if (it.isNotEmpty()) collector.emit(it)
        }
    }
}
