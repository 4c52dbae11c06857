package com.lanvilin.asb_connect.presentation.connection.contract

/**
 * Progress of one wizard step, shown by the step indicator and the step's own screen.
 */
enum class StepProgress {
    IDLE,
    START,
    IN_PROGRESS,
    SUCCESS,
    ERROR
}
