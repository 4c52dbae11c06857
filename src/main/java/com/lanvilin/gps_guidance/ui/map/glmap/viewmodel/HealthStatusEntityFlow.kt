/*
 * Exposes a flow of raw health statuses as a flow of entities, converting each value during
 * collection rather than ahead of time.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.lanvilin.gps_guidance.ui.map.section_control.SectionControlHealthStatusEntity
import com.selrivel.section_control.model.SectionControlHealthStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class HealthStatusEntityFlow(
    private val source: Flow<SectionControlHealthStatus?>,
) : Flow<SectionControlHealthStatusEntity?> {
    override suspend fun collect(collector: FlowCollector<SectionControlHealthStatusEntity?>) {
        // Each collect call starts a fresh collection of the source, wrapped in its own converting
        // collector.
        source.collect(
            collector = HealthStatusEntityCollector(collector = collector),
        )
    }
}
