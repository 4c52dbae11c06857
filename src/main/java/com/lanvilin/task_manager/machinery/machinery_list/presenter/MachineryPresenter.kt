package com.lanvilin.task_manager.machinery.machinery_list.presenter

import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.lanvilin.task_manager.machinery.machinery_list.MachineryView

/** Presenter side of an MVP pair: what its screen asks for. */
interface MachineryPresenter : MVPPresenter<MachineryView> {
    fun loadMachinery(selection: IntArray?, selectTypeVal: Int)
    fun clearSearch()
    fun updateSelection(id: Int)
    fun getSelectedIdsArray()
}
