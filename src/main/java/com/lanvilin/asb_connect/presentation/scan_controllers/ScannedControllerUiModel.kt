/*
 * Holds the controller selection for the scan screen, shaped by equipment type: a dual kit has a
 * moving base slot and a moving rover slot, any other type a single slot. fromList builds the
 * default choice from a scan list, copyWithControllerEntity replaces the matching slot, and
 * contains compares by equality.
 */
package com.lanvilin.asb_connect.presentation.scan_controllers

import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.entity.device.EquipmentType

import java.io.Serializable

sealed class ScannedControllerUiModel : Serializable {

    open fun contains(item: ControllerEntity): Boolean {
        return when (val uiModel = this) {
            is DoubleKitController -> item == uiModel.movingBaseController || item == uiModel.movingRoverController

            is SingleController -> item == uiModel.selectedController
        }
    }

    fun copyWithControllerEntity(item: ControllerEntity): ScannedControllerUiModel {
        return when (this) {
            is DoubleKitController -> when (item.providerType) {
                EquipmentProviderType.MOVING_ROVER -> copy(movingRoverController = item)
                EquipmentProviderType.MOVING_BASE -> copy(movingBaseController = item)
                else -> this
            }

            is SingleController -> copy(selectedController = item)
        }
    }

    data class SingleController(val selectedController: ControllerEntity?) : ScannedControllerUiModel()

    data class DoubleKitController(
        val movingBaseController: ControllerEntity?,
        val movingRoverController: ControllerEntity?,
    ) : ScannedControllerUiModel()

    companion object {
        fun fromList(equipmentType: EquipmentType, items: List<ControllerEntity>): ScannedControllerUiModel {
            return when (equipmentType) {
                // For example, the list [rover A, base B, rover C] gives base B and rover A for
                // DUAL_KIT, and A for any other type.
                EquipmentType.DUAL_KIT -> DoubleKitController(
                    movingBaseController = items.firstOrNull { it.providerType == EquipmentProviderType.MOVING_BASE },
                    movingRoverController = items.firstOrNull { it.providerType == EquipmentProviderType.MOVING_ROVER }
                )

                else -> SingleController(items.firstOrNull())
            }
        }
    }
}
