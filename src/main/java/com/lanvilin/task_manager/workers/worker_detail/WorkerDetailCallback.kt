package com.lanvilin.task_manager.workers.worker_detail

/** Host of the worker editor: shows the worker's name, and closes the editor. */
interface WorkerDetailCallback {
    fun onWorkerNameFetched(name: String)
    fun onWorkerDetailClose()
}
