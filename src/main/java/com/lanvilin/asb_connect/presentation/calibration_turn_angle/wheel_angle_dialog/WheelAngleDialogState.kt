package com.lanvilin.asb_connect.presentation.calibration_turn_angle.wheel_angle_dialog

import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.ui.android_components.mvi.IReduceEvent
import com.lanvilin.ui.android_components.mvi.ISingleAction
import com.lanvilin.ui.android_components.mvi.IViewEvent
import com.lanvilin.ui.android_components.mvi.IViewState

data class WheelAngleDialogState(
    val progressState: Progress,
    val asbInstallationEntity: ASBInstallationEntity? = null,
    val vehicleDetailsEntity: VehicleDetailsEntity? = null,
) : IViewState {

    sealed class Progress {
        object Idle : Progress()
        object Loading : Progress()
        object Success : Progress()
        object Error : Progress()
    }
}

sealed class WheelAngleDialogEvent : IViewEvent {
    object LoadProfiles : WheelAngleDialogEvent()
    data class SaveAngle(val angle: Double) : WheelAngleDialogEvent()
}

sealed class WheelAngleDialogSingleAction : ISingleAction {
    /** The stored average wheel angle, to prefill the field. */
    data class SetPrevValue(val value: Double) : WheelAngleDialogSingleAction()
}

sealed class WheelAngleDialogReduceEvent : IReduceEvent<WheelAngleDialogState> {

    data class UpdateProgressState(val progressState: WheelAngleDialogState.Progress) : WheelAngleDialogReduceEvent() {
        override fun reduce(previousState: WheelAngleDialogState) = previousState.copy(
            progressState = progressState
        )
    }

    data class UpdateAsbInstallationEntity(val asbInstallationEntity: ASBInstallationEntity) : WheelAngleDialogReduceEvent() {
        override fun reduce(previousState: WheelAngleDialogState) = previousState.copy(
            asbInstallationEntity = asbInstallationEntity
        )
    }

    data class UpdateVehicleDetailsEntity(val vehicleDetailsEntity: VehicleDetailsEntity) : WheelAngleDialogReduceEvent() {
        override fun reduce(previousState: WheelAngleDialogState) = previousState.copy(
            vehicleDetailsEntity = vehicleDetailsEntity
        )
    }
}
