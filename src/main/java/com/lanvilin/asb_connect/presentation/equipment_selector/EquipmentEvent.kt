/*
 * Events of the equipment selector screen: loading, tapping a device type, pressing continue, and
 * setting the GPS source.
 */
package com.lanvilin.asb_connect.presentation.equipment_selector

import com.lanvilin.domain.entity.device.EquipmentType
import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class EquipmentEvent : IViewEvent {
    object Load : EquipmentEvent()
    data class OnDeviceClick(val type: EquipmentType) : EquipmentEvent()
    object OnContinueClick : EquipmentEvent()
    object SetGpsSource : EquipmentEvent()
}
