package com.lanvilin.task_manager.utils.sort_list

/** Told when the sort-direction toggle in a list header is clicked. */
interface SortOrientationClickListener {
    fun onSortChange()
}
