package com.lanvilin.task_manager.tasks.task_edit

/** Host of the task editor: told the task's operation name once the task is loaded. */
interface TaskLoadFinishCallback {
    fun onTaskLoadFinish(taskOperationName: String?)
}
