package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer

import com.alvorix.lanvilin.lanviLinSettings

import kotlinx.coroutines.CoroutineScope

/**
 * This action is used to switch between 2D and 3D map views.
 */
class ToggleMap2d3dAction(
    private val model: SelriVelAsbViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val is3D = lanviLinSettings.getPref("map_2d_3d", false)

        // The new mode is emitted before it is saved, so code reading the preference during emit
        // still sees the old value.
        model._controlSwitchPanelMapViewFlow.emit(!is3D)

        lanviLinSettings.setPref("map_2d_3d", !is3D)
    }
}
