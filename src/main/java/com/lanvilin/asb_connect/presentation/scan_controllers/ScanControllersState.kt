/*
 * Defines the three screen states of a controller scan: scanning, error, and a result list with
 * the current selection. When a new scan result arrives, the Results state keeps any selection
 * already made and fills only the empty slots from the new list.
 */
package com.lanvilin.asb_connect.presentation.scan_controllers

import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.ui.android_components.mvi.IViewState

sealed class ScanControllersState : IViewState {

    object Scanning : ScanControllersState()

    data class Results(
        val controllers: List<ControllerEntity>,
        val selectedControllerUiModel: ScannedControllerUiModel,
    ) : ScanControllersState() {

        /**
         * Merges a fresh scan. A null slot takes the first matching entity, while a non-null slot
         * is kept even if it is absent from the new list. For example, with the base already
         * picked, the rover null and the list holding a rover, the rover is filled and the base
         * stays unchanged.
         */
        fun copyWithControllerEntities(controllerEntities: List<ControllerEntity>) = copy(
            controllers = controllerEntities,
            selectedControllerUiModel = selectedControllerUiModel.run {
                when (this) {
                    is ScannedControllerUiModel.DoubleKitController -> copy(
                        movingBaseController = movingBaseController ?: controllerEntities.firstOrNull {
                            it.providerType == EquipmentProviderType.MOVING_BASE
                        },
                        movingRoverController = movingRoverController ?: controllerEntities.firstOrNull {
                            it.providerType == EquipmentProviderType.MOVING_ROVER
                        },
                    )

                    is ScannedControllerUiModel.SingleController -> copy(
                        selectedController = selectedController ?: controllerEntities.firstOrNull(),
                    )
                }
            },
        )
    }

    object Error : ScanControllersState()
}
