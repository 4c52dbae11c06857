package com.lanvilin.asb_connect.presentation.wheel_override.edit

/** Saving the manual wheel override settings to the device. */
enum class SaveProgress {
    IDLE,
    IN_PROGRESS,
    SAVED,
    FAILED
}
