package com.lanvilin.task_manager.fields

/** Host of a fields list: shows the summary (count or area) of the selected fields. */
interface FieldsListListener {
    fun onFieldSelectAdd(headerText: String)
}
