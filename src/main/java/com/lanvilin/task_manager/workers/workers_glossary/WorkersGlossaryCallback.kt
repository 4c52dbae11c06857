package com.lanvilin.task_manager.workers.workers_glossary

/** Host of the workers glossary: opens the worker that was tapped. */
interface WorkersGlossaryCallback {
    fun onWorkerClick(workerId: Int)
}
