package com.lanvilin.task_manager.tasks.task_edit.widget

import android.view.View

/** Told when the menu button of a task field is clicked. */
interface OnFieldActionClick {
    fun onShowPopupView(anchor: View, fieldId: Int)
}
