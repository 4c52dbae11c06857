package com.lanvilin.task_manager.fields.field_side

/** Whether a new route is being created or a saved one edited. */
enum class ManualRouteCreationMode {
    CREATION,
    EDITING
}
