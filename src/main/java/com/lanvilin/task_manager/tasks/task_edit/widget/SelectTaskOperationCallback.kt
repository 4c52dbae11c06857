package com.lanvilin.task_manager.tasks.task_edit.widget

/** Told which operation was picked for the task, or the typed operation name to keep. */
interface SelectTaskOperationCallback {
    fun onOperationSelect(operationId: Long)

    fun saveOperation(operationName: String)
}
