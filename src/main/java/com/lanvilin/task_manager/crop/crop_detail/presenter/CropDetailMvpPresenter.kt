package com.lanvilin.task_manager.crop.crop_detail.presenter

import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.lanvilin.task_manager.crop.crop_detail.view.CropDetailView

/** Presenter side of an MVP pair: what its screen asks for. */
interface CropDetailMvpPresenter : MVPPresenter<CropDetailView> {
    fun fetchCrop(cropId: Int, cropName: String = "", cropColor: Int = 0)
    fun saveCrop(name: String, color: Int)
    fun deleteCrop()
}
