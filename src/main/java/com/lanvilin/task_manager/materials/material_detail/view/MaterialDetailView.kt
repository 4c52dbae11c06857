package com.lanvilin.task_manager.materials.material_detail.view

import com.alvorix.lanvilin.objects.response.MeasureUnit
import com.lanvilin.gps_guidance.view.MVPView

/** Screen side of an MVP pair: what its presenter shows through it. */
interface MaterialDetailView : MVPView {
    fun updateUnits(units: List<MeasureUnit>)
    fun updateMaterial(name: String, description: String, unitFoId: Int)
    fun showEmptyNameWarning()
    fun close()
}
