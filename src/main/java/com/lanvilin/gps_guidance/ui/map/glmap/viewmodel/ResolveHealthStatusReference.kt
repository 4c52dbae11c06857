/*
 * Lets code that expects a suspend function of a health-status entity hand each status to the view
 * model's resolveHealthStatus.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.lanvilin.gps_guidance.ui.map.section_control.SectionControlHealthStatusEntity

internal class ResolveHealthStatusReference(
    private val viewModel: RecordTrackGlViewModel,
) : suspend (SectionControlHealthStatusEntity) -> Unit {
    override suspend fun invoke(status: SectionControlHealthStatusEntity) {
        viewModel.resolveHealthStatus(status)
    }
}
