/*
 * Declares what the worker editor asks of its presenter: loading a worker by id, editing its name
 * and fields, setting or removing its photo, including one from a gallery Uri, and saving or
 * deleting it, with results returned through WorkerDetailView.
 */
package com.lanvilin.task_manager.workers.worker_detail.presenter

import android.content.Context
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.lanvilin.task_manager.workers.worker_detail.view.WorkerDetailView

/** Presenter side of an MVP pair: what its screen asks for. */
interface WorkerDetailMvpPresenter : MVPPresenter<WorkerDetailView> {
    fun fetchInitialData(workerId: Int)
    fun isWorkerSaved(): Boolean
    fun updateWorkerName(name: String)
    fun updateWorkerData(name: String, position: String, additionalInfo: String)
    fun onUnsavedWorkerPhotoFabClick()
    fun onDeletePhoto()
    fun saveWorkerPhoto(activity: FragmentActivity)
    fun saveWorkerImageFromGallery(context: Context, uri: Uri)
    fun getWorkerUri(): String
    fun saveWorker(isKeepScreen: Boolean)
    fun deleteWorker()
}
