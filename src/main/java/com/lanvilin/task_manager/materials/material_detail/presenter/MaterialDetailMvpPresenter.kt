package com.lanvilin.task_manager.materials.material_detail.presenter

import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.lanvilin.task_manager.materials.material_detail.view.MaterialDetailView

/** Presenter side of an MVP pair: what its screen asks for. */
interface MaterialDetailMvpPresenter : MVPPresenter<MaterialDetailView> {
    fun fetchInitialData(materialTypeId: Int, materialId: Int)
    fun updateMaterial(materialName: String, materialAdditionalInfo: String, unitId: Int)
    fun saveMaterial()
    fun deleteMaterial()
}
