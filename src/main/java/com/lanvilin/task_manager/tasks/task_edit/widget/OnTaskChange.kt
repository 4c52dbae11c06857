package com.lanvilin.task_manager.tasks.task_edit.widget

import com.alvorix.lanvilin.enums.TaskStatus

/** Told of edits to the task header: name, description and status. */
interface OnTaskChange {
    fun onNameChange(taskName: String)

    fun onDescriptionChange(taskDescription: String)

    /** The description field lost focus: keep what was typed. */
    fun saveDescriptionChange()

    fun onStatusChange(taskStatus: TaskStatus)
}
