package com.lanvilin.task_manager.workers.adapter

import com.lanvilin.task_manager.workers.ui.WorkerUiModel

/** Told when a row of the workers list is tapped. */
interface WorkersListCallbacks {
    fun onWorkerClick(worker: WorkerUiModel)
    fun onWorkerChecked(worker: WorkerUiModel, isChecked: Boolean)
}
