package com.lanvilin.task_manager.fields.fields_list.view

import com.lanvilin.gps_guidance.view.MVPView

/** Screen side of an MVP pair: what its presenter shows through it. */
interface FieldsListView : MVPView {
    fun onFieldsCountUpdate(fieldsCount: Int)
    fun updateActivityHeader(headerText: String)
}
