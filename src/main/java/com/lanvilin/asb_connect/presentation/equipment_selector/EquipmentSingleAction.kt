/*
 * One-time actions of the equipment selector: proceed with a chosen EquipmentType, show an error,
 * close the screen, or open the steer-ready purchase dialog.
 */
package com.lanvilin.asb_connect.presentation.equipment_selector

import com.lanvilin.domain.entity.device.EquipmentType
import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class EquipmentSingleAction : ISingleAction {
    data class ProceedWithEquipment(val equipment: EquipmentType) : EquipmentSingleAction()
    object ShowError : EquipmentSingleAction()
    object Close : EquipmentSingleAction()
    object ShowBuySteerReadyDialog : EquipmentSingleAction()
}
