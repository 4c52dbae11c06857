package com.lanvilin.task_manager.tasks.task_edit.view

import com.alvorix.lanvilin.db.entity.TrackEntity
import com.lanvilin.gps_guidance.view.MVPView

/** Screen side of "link a track to a task": the tracks that belong to no task yet. */
interface LinkTrackToTaskView : MVPView {
    fun postTrackList(tracks: List<TrackEntity>)
}
