package com.lanvilin.task_manager.fields.fields_list.view.adapter

/** Told when the delete button of a field row is tapped. */
interface FieldsDeleteClickListener {
    fun onFieldsDeleteClick(fieldId: Int)
}
