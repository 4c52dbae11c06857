package com.lanvilin.task_manager.crop.crop_detail.view

import com.alvorix.lanvilin.objects.response.CropEntity
import com.lanvilin.gps_guidance.view.MVPView

/** Screen side of an MVP pair: what its presenter shows through it. */
interface CropDetailView : MVPView {
    fun showCropNameSymbolException()
    fun showCropNameDuplicateException()
    fun updateCrop(cropEntity: CropEntity)
    fun updateCropName(cropName: String)
    fun updateCropColor(cropColor: Int)
    fun close()
}
