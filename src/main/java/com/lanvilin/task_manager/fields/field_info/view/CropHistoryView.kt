package com.lanvilin.task_manager.fields.field_info.view

import com.alvorix.lanvilin.db.entity.crop_rotation.FieldsCropHistory
import com.lanvilin.gps_guidance.view.MVPView

/** Screen side of an MVP pair: what its presenter shows through it. */
interface CropHistoryView : MVPView {
    fun updateFieldCropHistory(cropHistory: List<FieldsCropHistory>)
}
