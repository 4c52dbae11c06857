package com.lanvilin.task_manager.tasks.task_list.view.adapter

import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.enums.TaskStatus

/**
 * Every task status has a tab of its own in the task list.
 */
val TaskStatus.isTaskManager: Boolean
    get() = true

/**
 * Title of the status's tab.
 */
val TaskStatus.resName: Int
    get() = when (this) {
        TaskStatus.OPEN -> R.string.task_status_open
        TaskStatus.IN_WORK_ON_FO -> R.string.task_status_in_work
        TaskStatus.EXECUTED -> R.string.task_status_executed
    }
