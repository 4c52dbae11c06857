/*
 * Turns raw SectionControlHealthStatus values into SectionControlHealthStatusEntity values through
 * toSectionControlEntity and passes each result to the wrapped downstream collector.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.lanvilin.gps_guidance.ui.map.section_control.SectionControlHealthStatusEntity
import com.selrivel.section_control.model.SectionControlHealthStatus
import kotlinx.coroutines.flow.FlowCollector

public class HealthStatusEntityCollector(
    private val collector: FlowCollector<SectionControlHealthStatusEntity?>,
) : FlowCollector<SectionControlHealthStatus?> {
    override suspend fun emit(value: SectionControlHealthStatus?) {
        val entity: SectionControlHealthStatusEntity? = if (value != null) {
            SectionControlHealthStatusEntity.toSectionControlEntity(value)
        } else {
            // A null status is forwarded as null, not dropped, so downstream still sees the
            // absence of a status.
            null
        }
        collector.emit(value = entity)
    }
}
