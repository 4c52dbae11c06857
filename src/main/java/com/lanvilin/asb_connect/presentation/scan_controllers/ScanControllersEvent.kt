/*
 * Events the controller scan screen sends: start a scan for an equipment type, which by default
 * scans anew, pick a found controller, or continue.
 */
package com.lanvilin.asb_connect.presentation.scan_controllers

import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.EquipmentType
import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class ScanControllersEvent : IViewEvent {
    /** [forceUpdate] false keeps results already found instead of scanning again. */
    data class StartScan(val type: EquipmentType, val forceUpdate: Boolean = true) : ScanControllersEvent()
    data class OnControllerSelected(val scannedController: ControllerEntity) : ScanControllersEvent()
    object OnContinueClick : ScanControllersEvent()
}
