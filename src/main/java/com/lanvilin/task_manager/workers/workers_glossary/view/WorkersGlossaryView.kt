package com.lanvilin.task_manager.workers.workers_glossary.view

import com.lanvilin.gps_guidance.view.MVPView
import com.lanvilin.task_manager.workers.ui.WorkerUiModel

/** Screen side of an MVP pair: what its presenter shows through it. */
interface WorkersGlossaryView : MVPView {
    fun updateWorkers(workers: List<WorkerUiModel>)
}
