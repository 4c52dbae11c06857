package com.lanvilin.task_manager.dialogs.pick_dialog.presenter

import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.lanvilin.task_manager.dialogs.pick_dialog.view.PickView

interface PickPresenter : MVPPresenter<PickView> {
    fun loadPickList(pickType: Int)

    fun loadTaskEditPicker(isFieldPresent: Boolean)
}
