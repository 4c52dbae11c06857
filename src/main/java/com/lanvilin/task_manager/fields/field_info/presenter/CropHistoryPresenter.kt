package com.lanvilin.task_manager.fields.field_info.presenter

import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.lanvilin.task_manager.fields.field_info.view.CropHistoryView

/** Presenter side of an MVP pair: what its screen asks for. */
interface CropHistoryPresenter : MVPPresenter<CropHistoryView> {
    fun loadCropHistory(fieldId: Int)
}
