package com.lanvilin.task_manager.fields.field_side.view

/** The page of the manual-route info dialog: the basic hints or the "learn more" page. */
enum class ManualRouteCreationDialogSteps {
    BASIC,
    LEARN_MORE
}
