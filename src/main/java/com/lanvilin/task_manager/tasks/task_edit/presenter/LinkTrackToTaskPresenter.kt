package com.lanvilin.task_manager.tasks.task_edit.presenter

import android.content.Context
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.lanvilin.task_manager.tasks.task_edit.view.LinkTrackToTaskView

/** Presenter side of an MVP pair: what its screen asks for. */
interface LinkTrackToTaskPresenter : MVPPresenter<LinkTrackToTaskView> {
    fun loadTracks(context: Context)
    fun linkTrack(context: Context, track: TrackEntity)
}
