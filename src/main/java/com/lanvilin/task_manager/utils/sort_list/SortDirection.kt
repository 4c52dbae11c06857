package com.lanvilin.task_manager.utils.sort_list

/** Sort order of a list; the ordinal is kept in preferences (TASK_SORT_DIRECTION). */
enum class SortDirection {
    ASCENDING,
    DESCENDING
}
