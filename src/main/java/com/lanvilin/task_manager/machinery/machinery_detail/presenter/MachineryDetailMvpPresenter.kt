/*
 * Contract the machinery editor uses to drive its presenter: load one machinery by id and type,
 * hand over the edited values, then save or delete it.
 */
package com.lanvilin.task_manager.machinery.machinery_detail.presenter

import android.content.Context
import com.alvorix.lanvilin.enums.CategoryTypeHelper.CategoryTypeEnum
import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.lanvilin.task_manager.machinery.machinery_detail.view.MachineryDetailView

/** Presenter side of an MVP pair: what its screen asks for. */
interface MachineryDetailMvpPresenter : MVPPresenter<MachineryDetailView> {
    fun fetchInitialData(machineryId: Int, machineryType: CategoryTypeEnum)
    /**
     * Parameters follow MachineryDetailView.updateMachinery in the same order, with name where the
     * view has modelOrType; only the view side also carries a minimal turn radius.
     */
    fun updateMachineryData(machineryType: CategoryTypeEnum, name: String, width: Double, additionalInfo: String, distanceToImplement: Double, implementOffset: Double, implementHeight: Double)
    fun saveMachinery(context: Context)
    fun deleteMachinery()
}
