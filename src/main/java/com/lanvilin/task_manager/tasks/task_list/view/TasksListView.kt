package com.lanvilin.task_manager.tasks.task_list.view

import com.alvorix.lanvilin.db.entity.tasks.TaskEntity
import com.lanvilin.gps_guidance.view.MVPView
import java.util.LinkedHashMap

/** Screen side of the task list: the tasks grouped under their headers, or the load error. */
interface TasksListView : MVPView {
    fun onTasksLoad(
        tasks: LinkedHashMap<String, List<TaskEntity>>,
        sortType: Int,
        sortDirection: Int,
        blinkingItems: List<String> = emptyList(),
    )

    fun onTaskLoadError(localizeException: String)
}
