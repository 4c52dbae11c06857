/*
 * Lets the presenter fill the machinery form, flag a missing name or width, clear those flags,
 * report a save or a delete, and close the screen.
 */
package com.lanvilin.task_manager.machinery.machinery_detail.view

import com.alvorix.lanvilin.enums.CategoryTypeHelper.CategoryTypeEnum
import com.lanvilin.gps_guidance.view.MVPView

/** Screen side of an MVP pair: what its presenter shows through it. */
interface MachineryDetailView : MVPView {
    fun onMachinerySaved()
    fun close()
    fun onMachineryDeleted()
    fun hideErrors()
    fun showMachineryNameEmptyWarning()
    fun showMachineryWidthEmptyWarning()
    fun updateMachinery(machineryType: CategoryTypeEnum, modelOrType: String, width: Double, additionalInfo: String, distanceToImplement: Double, implementOffset: Double, implementHeight: Double, minimalTurnRadius: Double)
}
