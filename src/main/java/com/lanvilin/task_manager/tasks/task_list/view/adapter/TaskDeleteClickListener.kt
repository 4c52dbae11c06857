package com.lanvilin.task_manager.tasks.task_list.view.adapter

/** Told when the delete button of a task row is tapped. */
interface TaskDeleteClickListener {
    fun onTaskDeleteClicked(taskId: Int)
}
