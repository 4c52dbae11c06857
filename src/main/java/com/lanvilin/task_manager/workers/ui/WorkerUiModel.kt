/*
 * Pairs a worker entity with an edit-mode flag, false unless given.
 */
package com.lanvilin.task_manager.workers.ui

import com.alvorix.lanvilin.objects.response.WorkerEntity

data class WorkerUiModel(
    val worker: WorkerEntity,
    val isEditMode: Boolean = false
)
