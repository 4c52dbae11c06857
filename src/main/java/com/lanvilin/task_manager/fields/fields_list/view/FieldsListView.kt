package com.lanvilin.task_manager.fields.fields_list.view

import com.alvorix.lanvilin.db.entity.FieldEntity
import com.lanvilin.gps_guidance.view.MVPView

/** Screen side of an MVP pair: what its presenter shows through it. */
interface FieldsListView : MVPView {
    fun onFieldsCountUpdate(fieldsCount: Int)
    fun updateActivityHeader(headerText: String)
    fun updateFields(fields: LinkedHashMap<String, List<FieldEntity>>, sortType: Int, sortDirection: Int)
}
