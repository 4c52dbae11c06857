package com.lanvilin.task_manager.workers.worker_detail.view

import com.lanvilin.gps_guidance.view.MVPView

/** Screen side of an MVP pair: what its presenter shows through it. */
interface WorkerDetailView : MVPView {
    fun showEnterWorkerNameMessage()
    fun updateWorkerPhotoByUrl(photoURL: String)
    fun onAvatarDeleted()
    fun updateWorkerPhotoByName(photoName: String?)
    fun showWorkerNameEmptyWarning()
    fun updateWorker(id: Int, name: String, position: String, description: String)
    fun onWorkerAdded()
    fun close()
    fun onWorkerUpdated()
    fun onWorkerDeleted()
}
