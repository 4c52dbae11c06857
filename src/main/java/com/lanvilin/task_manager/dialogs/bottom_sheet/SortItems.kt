package com.lanvilin.task_manager.dialogs.bottom_sheet

/**
 * What a list can be sorted by. The ordinal is what the lists keep in preferences (TASK_SORT,
 * FIELD_SORT); the name is what a SortSelectRowView's sort_item_type attribute gives.
 */
enum class SortItems {
    DATE_CREATE,
    NAME,
    TYPE,
    DISTANCE_TO,
    SIZE,
    CROP,
    GROUP
}
