package com.lanvilin.task_manager.tasks.task_edit.presenter

import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.lanvilin.task_manager.tasks.task_edit.view.CoveredFieldProgressView

/** Presenter side of an MVP pair: what its screen asks for. */
interface CoveredFieldProgressPresenter : MVPPresenter<CoveredFieldProgressView> {
    fun saveProgress(progressValue: Double?)
}
