package com.lanvilin.asb_connect.presentation.calibration_tilt.contract

import android.view.View
import androidx.annotation.StringRes
import com.lanvilin.asb_connect.R

/**
 * The three tilt calibration steps: First (vehicle standing, first reading), Second (vehicle
 * turned by 180 degrees), Third (reading in the reverse position). next() of the last step is
 * null: calibration is done.
 */
sealed class Step(open val stepProgress: StepProgress) {

    data class First(override val stepProgress: StepProgress) : Step(stepProgress) {
        override fun next(): Step = Second(StepProgress.START)
        override fun updateStepProgress(stepProgress: StepProgress): Step = copy(stepProgress = stepProgress)
    }

    data class Second(override val stepProgress: StepProgress) : Step(stepProgress) {
        override fun next(): Step = Third(StepProgress.START)
        override fun updateStepProgress(stepProgress: StepProgress): Step = copy(stepProgress = stepProgress)
    }

    data class Third(override val stepProgress: StepProgress) : Step(stepProgress) {
        override fun next(): Step? = null
        override fun updateStepProgress(stepProgress: StepProgress): Step = copy(stepProgress = stepProgress)
    }

    abstract fun next(): Step?

    abstract fun updateStepProgress(stepProgress: StepProgress): Step

    /** While a reading runs, the device decides when the step ends: Continue is hidden. */
    val btnContinueVisibility: Int
        get() = if (stepProgress == StepProgress.IN_PROGRESS) View.INVISIBLE else View.VISIBLE

    /** Going back is offered before calibration starts and after an error. */
    val isBackBtnVisible: Boolean
        get() = (this is First && stepProgress == StepProgress.IDLE) || stepProgress == StepProgress.ERROR

    val isProgressIndicatorVisible: Boolean
        get() = stepProgress == StepProgress.IN_PROGRESS

    @get:StringRes
    val btnText: Int
        get() = when (stepProgress) {
            StepProgress.IDLE -> R.string.common_start
            StepProgress.START -> R.string.common_start
            StepProgress.IN_PROGRESS -> R.string.common_continue
            StepProgress.SUCCESS -> if (this is Third) R.string.common_finish else R.string.common_next
            StepProgress.ERROR -> R.string.common_try_again
        }
}
