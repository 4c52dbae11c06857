package com.lanvilin.task_manager.tasks.task_edit.presenter

import android.content.Context

import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.task_manager.tasks.task_edit.view.LinkTrackToTaskView
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.TrackDBHelper
import com.alvorix.lanvilin.utils.CrashlyticsUtils

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

class LinkTrackToTaskPresenterImpl(val taskId: Int) : BasePresenter<LinkTrackToTaskView>(), LinkTrackToTaskPresenter {
    override fun loadTracks(context: Context) {
        // The subscription is kept in disposables so it is cleared with the presenter. The query
        // runs on the database read scheduler, and the result is delivered on the main thread.
        disposables.add(
                Single.fromCallable { TrackDBHelper.TRACK_DB_HELPER.getTrackNoTask(context.contentResolver) }
                        .subscribeOn(DBHelper.DB_SCHEDULER_READ)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // mvpView is null once the view has detached, and then the list is
                            // dropped.
                            mvpView?.postTrackList(it)
                        }, {
                            // Errors are only logged, and the view receives nothing.
                            CrashlyticsUtils.logThrowable(it)
                        })
        )
    }
}
