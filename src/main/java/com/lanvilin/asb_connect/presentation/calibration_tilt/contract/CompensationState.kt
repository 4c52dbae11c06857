package com.lanvilin.asb_connect.presentation.calibration_tilt.contract

import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.ui.android_components.mvi.IViewState

/**
 * Compensation: calibration in progress at [currentStep]. Success: calibration finished
 * (currentStep null, or a failed third step when the parameters could not be saved).
 */
sealed class CompensationState : IViewState {
    abstract val currentStep: Step?

    data class Compensation(override val currentStep: Step?) : CompensationState()

    data class Success(
        override val currentStep: Step? = null,
        val asbInstallation: ASBInstallationEntity? = null,
    ) : CompensationState()

    companion object {
        val initialState: CompensationState = Compensation(Step.First(StepProgress.IDLE))
    }
}

/** Copy of either state with another step. */
fun CompensationState.copy(currentStep: Step?): CompensationState = when (this) {
    is CompensationState.Compensation -> copy(currentStep = currentStep)
    is CompensationState.Success -> copy(currentStep = currentStep)
}

/** Last heading read while step one or two runs. */
data class InternalHeadingState(
    val lastHeadingValue: Double = 0.0,
)
