package com.lanvilin.asb_connect.presentation.common.model

/** Progress of a save or load that the screen shows. */
enum class ProgressState {
    IDLE,
    IN_PROGRESS,
    SUCCESS,
    FAILED
}
