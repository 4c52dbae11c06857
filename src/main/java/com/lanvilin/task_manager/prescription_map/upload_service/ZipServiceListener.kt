package com.lanvilin.task_manager.prescription_map.upload_service

/** Told when the upload service was stopped from its notification. */
interface ZipServiceListener {
    fun serviceStoppedByAction()
}
