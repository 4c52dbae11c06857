package com.lanvilin.asb_connect.presentation.connection.contract

import com.lanvilin.asb_connect.presentation.common.view.indicator.StepState

/**
 * Progress of one wizard step, shown by the step indicator and the step's own screen.
 */
enum class StepProgress {
    IDLE,
    START,
    IN_PROGRESS,
    SUCCESS,
    ERROR;

    /**
     * How the step indicator shows a step in this progress: an error marks the step, a success
     * completes it unless [successAsComplete] is false (the step stays selected).
     */
    fun mapToIndicatorState(successAsComplete: Boolean): StepState = when (this) {
        IDLE, START, IN_PROGRESS -> StepState.Selected()
        SUCCESS -> if (successAsComplete) StepState.Completed else StepState.Selected()
        ERROR -> StepState.Selected(showError = true)
    }
}
