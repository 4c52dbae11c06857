package com.lanvilin.asb_connect.presentation.connection.contract

/**
 * Represents a contract for steps used in multi-step process (wizards, for example)
 * @property stepProgress represents progress step with the presented progress and indicator step
 * @see StepProgress
 */
interface StepProgressOwner {
    val stepProgress: StepProgress

    /**
     * As long as [stepProgress] represents single indicator step - we need to know how it should
     * look when step is succeeded - in case of completing the whole flow it should be [completed]
     */
    val successAsIndicatorComplete: Boolean get() = true

    /**
     * The new progress comes back as a step, so the caller must keep the returned step.
     */
    fun updateProgress(newStepProgress: StepProgress): DeviceConnectionStep<*>
}
