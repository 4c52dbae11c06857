package com.lanvilin.task_manager.prescription_map.selection

/**
 * Screen that opened the layer picker: the guidance parameters (NAVIGATION) or the task editor
 * (TASK). Passed to the dialog as the ordinal.
 */
enum class SelectFieldMapLayerParent {
    NAVIGATION,
    TASK
}
