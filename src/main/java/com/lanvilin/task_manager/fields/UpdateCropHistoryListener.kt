package com.lanvilin.task_manager.fields

/** Told when a crop history entry of a field was added or changed, so the list reloads. */
interface UpdateCropHistoryListener {
    fun onFieldCropHistoryAdd()
}
