package com.lanvilin.task_manager.fields.boundary_field

/**
 * Steps of the boundary screen: offset set-up before driving, recording, paused, and editing the
 * recorded field before it is saved.
 */
enum class BoundaryScreenMode {
    OFFSET_MODE,
    BOUNDARY_RECORDING,
    BOUNDARY_PAUSE,
    FIELD_EDIT
}
