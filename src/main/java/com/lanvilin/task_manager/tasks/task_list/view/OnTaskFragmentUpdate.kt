package com.lanvilin.task_manager.tasks.task_list.view

/** Told when a task list changed, so the other tabs reload. */
interface OnTaskFragmentUpdate {
    fun onTasksUpdate()
    fun onTaskUpdateWithBlinkingItems(blinkingItems: List<String>)
}
