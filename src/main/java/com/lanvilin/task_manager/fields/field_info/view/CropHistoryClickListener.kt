package com.lanvilin.task_manager.fields.field_info.view

/** Told when a crop history row (by its id) or the add row is tapped. */
interface CropHistoryClickListener {
    fun onAddClick()
    fun onRowClick(cropHistory: Int)
}
