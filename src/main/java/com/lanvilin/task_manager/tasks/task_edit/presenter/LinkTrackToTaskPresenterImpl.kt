/*
 * Loads the tracks that have no task and links a chosen one to the task id given at construction.
 * loadTracks reads on the DB read scheduler and hands the list to the attached view on the main
 * thread, keeping the subscription in the presenter's disposables. linkTrack runs on the calling
 * thread: it records a before/after document change around setting taskId and taskUri, offers that
 * change to sync, then writes the track.
 */
package com.lanvilin.task_manager.tasks.task_edit.presenter

import android.content.Context

import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.task_manager.tasks.task_edit.view.LinkTrackToTaskView
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.TrackDBHelper
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import com.alvorix.lanvilin.utils.CrashlyticsUtils

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import mobi.lanvilin.sync.document.DocumentChange

class LinkTrackToTaskPresenterImpl(val taskId: Int) : BasePresenter<LinkTrackToTaskView>(), LinkTrackToTaskPresenter {
    override fun loadTracks(context: Context) {
        disposables.add(
                Single.fromCallable { TrackDBHelper.TRACK_DB_HELPER.getTrackNoTask(context.contentResolver) }
                        .subscribeOn(DBHelper.DB_SCHEDULER_READ)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // mvpView is null once the view has detached, so a late result is
                            // dropped.
                            mvpView?.postTrackList(it)
                        }, {
                            // A failed read is only logged, and the view is never told.
                            CrashlyticsUtils.logThrowable(it)
                        })
        )
    }

    /** The picked track joins this task: stored through the track DB helper, the change offered to sync. */
    override fun linkTrack(context: Context, track: TrackEntity) {
        try {
            // The snapshot must be taken before the fields change, or the change would carry no
            // difference.
            val change = DocumentChange.startModification(track)
            track.taskId = taskId.toLong()
            track.taskUri = SynchronizeDBHelper.getUriEntityByFoId(context.contentResolver, TABLES.TASK, taskId)
            // The change is offered to sync before the database update runs.
            DocumentSync.offer(change.endModification(track))
            DBHelper.TRACK_DB_HELPER.update(context.contentResolver, track)
        } catch (ex: Exception) {
            // Any failure, including the task URI lookup, is only logged, and the track object may
            // already hold the new taskId.
            CrashlyticsUtils.logThrowable(ex)
        }
    }
}
