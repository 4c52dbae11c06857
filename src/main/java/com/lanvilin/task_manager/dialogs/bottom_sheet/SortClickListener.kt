package com.lanvilin.task_manager.dialogs.bottom_sheet

/** Told which sort row was picked in a sort bottom sheet. */
interface SortClickListener {
    fun onSortChange(sortItems: SortItems)
}
