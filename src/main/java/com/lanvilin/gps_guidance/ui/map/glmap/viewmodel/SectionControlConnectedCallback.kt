package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.selrivel.section_control.SectionControlManager
import com.selrivel.section_control.service.ServiceBinder

/**
 * Holds the field and implement settings captured when it is created and hands them, with the
 * manager, to the view model once the service connects.
 */
class SectionControlConnectedCallback(
    private val viewModel: RecordTrackGlViewModel,
    private val geoJson: String,
    private val prevMatrixFileName: String,
    private val sectionsAmount: Int,
    private val sectionsWidth: Double,
    private val implementOffset: Double,
    private val boundarySectionOffset: Double,
    private val overCoverValue: Double,
    private val sectionsWidthAll: DoubleArray,
) : ServiceBinder.OnServiceConnected {
    override fun onServiceConnected(manager: SectionControlManager) {
        viewModel.onSectionControlConnected(
            geoJson,
            prevMatrixFileName,
            sectionsAmount,
            sectionsWidth,
            implementOffset,
            boundarySectionOffset,
            overCoverValue,
            sectionsWidthAll,
            manager
        )
    }
}
