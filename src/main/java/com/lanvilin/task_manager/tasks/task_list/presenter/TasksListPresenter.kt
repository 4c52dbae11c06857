package com.lanvilin.task_manager.tasks.task_list.presenter

import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.lanvilin.task_manager.tasks.task_list.view.TasksListView

/** Presenter side of an MVP pair: what its screen asks for. */
interface TasksListPresenter : MVPPresenter<TasksListView> {
    fun loadTasks(blinkingItems: List<String> = emptyList())
    fun searchTask(searchText: String)
    fun updateSortDirection()
    fun deleteTasks()
    fun selectTask(taskId: Int)
}
