package com.lanvilin.task_manager.tasks.task_edit.view

import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.entity.tasks.operation.TaskOperationParameterValueEntity
import com.lanvilin.gps_guidance.view.MVPView
import kotlin.Pair

/** Screen side of an MVP pair: what its presenter shows through it. */
interface CoveredFieldProgressView : MVPView {
    fun setProgress(progressValue: Pair<FieldEntity, TaskOperationParameterValueEntity?>)
    fun saveSucsess()
    fun showErrorMessage(errorMessage: String)
}
