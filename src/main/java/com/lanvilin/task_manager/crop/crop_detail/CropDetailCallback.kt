package com.lanvilin.task_manager.crop.crop_detail

/** Host of the crop editor: picks the crop's colour, and closes the editor. */
interface CropDetailCallback {
    fun onCropDetailPickColorClick()
    fun onCropDetailClose()
}
