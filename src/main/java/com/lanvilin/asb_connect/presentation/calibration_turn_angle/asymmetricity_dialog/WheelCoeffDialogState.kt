package com.lanvilin.asb_connect.presentation.calibration_turn_angle.asymmetricity_dialog

import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.ui.android_components.mvi.IReduceEvent
import com.lanvilin.ui.android_components.mvi.ISingleAction
import com.lanvilin.ui.android_components.mvi.IViewState

data class WheelCoeffDialogState(
    val progressState: Progress,
    val vehicleDetailsEntity: VehicleDetailsEntity? = null,
) : IViewState {

    sealed class Progress {
        object Idle : Progress()
        object Loading : Progress()
        object Success : Progress()
        object Error : Progress()
    }
}

sealed class WheelCoeffDialogSingleAction : ISingleAction {
    /** Stored coefficients, to prefill the fields. */
    data class SetPrevAsymmetricity(val value: Double) : WheelCoeffDialogSingleAction()
    data class SetPrevSteerScale(val value: Double) : WheelCoeffDialogSingleAction()
}

sealed class WheelCoeffDialogReduceEvent : IReduceEvent<WheelCoeffDialogState> {

    data class UpdateProgressState(val progressState: WheelCoeffDialogState.Progress) : WheelCoeffDialogReduceEvent() {
        override fun reduce(previousState: WheelCoeffDialogState) = previousState.copy(
            progressState = progressState
        )
    }

    data class UpdateVehicleDetailsEntity(val vehicleDetailsEntity: VehicleDetailsEntity) : WheelCoeffDialogReduceEvent() {
        override fun reduce(previousState: WheelCoeffDialogState) = previousState.copy(
            vehicleDetailsEntity = vehicleDetailsEntity
        )
    }
}
