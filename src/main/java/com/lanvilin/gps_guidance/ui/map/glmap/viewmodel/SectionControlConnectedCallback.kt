package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.selrivel.section_control.SectionControlManager
import com.selrivel.section_control.service.ServiceBinder

/**
 * Holds the position fix and values captured when it is created and hands them, with the manager,
 * to the view model once the service connects.
 */
class SectionControlConnectedCallback(
    private val viewModel: RecordTrackGlViewModel,
    private val serial: String,
    private val deviceName: String,
    private val index: Int,
    private val latitude: Double,
    private val longitude: Double,
    private val altitude: Double,
    private val bearing: Double,
    private val values: DoubleArray,
) : ServiceBinder.OnServiceConnected {
    override fun onServiceConnected(manager: SectionControlManager) {
        viewModel.onSectionControlConnected(
            serial,
            deviceName,
            index,
            latitude,
            longitude,
            altitude,
            bearing,
            values,
            manager
        )
    }
}
