package com.lanvilin.task_manager.fields.fields_list.view

/** Told when the check box of a field row changes in select mode. */
interface FieldsCheckChanged {
    fun onFieldCheckChanged(fieldId: Int, isChecked: Boolean)
}
