package com.lanvilin.task_manager.core.floating_menu;

/**
 * Which set of entries a floating menu or pick dialog shows; pick dialogs pass the ordinal.
 */
public enum FloatingTypes {
    TASKS,
    FIELDS,
    FIELDS_NAVI,
    MATERIALS,
    POI,
    MACHINERY,
    IMAGE_CAPTURE,
    EXPORT_REPORT,
    TASKS_EDIT,
    TASK_EXTENDED
}
