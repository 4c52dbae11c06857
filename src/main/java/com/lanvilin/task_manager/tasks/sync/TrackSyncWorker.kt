/*
 * Queues a document-creation change for each track returned by getEntityWithEmptyUri, as a
 * background WorkManager job. scheduleWorker enqueues one unique run that waits for a network
 * connection, and doWork then reads the tracks and offers each one to DocumentSync.
 */
package com.lanvilin.task_manager.tasks.sync

import android.content.Context

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.lanviLinApplication
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync

import mobi.lanvilin.sync.document.DocumentChange

class TrackSyncWorker(
        private val context: Context,
        workerParameters: WorkerParameters
) : Worker(context, workerParameters) {

    override fun doWork(): Result {
        val tracks = DBHelper.TRACK_DB_HELPER.getEntityWithEmptyUri(context.contentResolver)
        tracks.forEach {
            val change = DocumentChange.creation(it)
            DocumentSync.offer(change)
        }
        // Success is returned once every track has been offered. An exception thrown in the loop
        // would instead make WorkManager fail this run.
        return Result.success()
    }

    companion object {
        /**
         * Runs the worker once, when a network is there. KEEP leaves a run that is already waiting
         * in place.
         */
        @JvmStatic
        fun scheduleWorker() {
            val request = OneTimeWorkRequest.Builder(TrackSyncWorker::class.java)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                ).build()
            WorkManager.getInstance(lanviLinApplication.getInstance())
                .enqueueUniqueWork(WORK_NAME_ONE_TIME, ExistingWorkPolicy.KEEP, request)
        }

        /**
         * Every enqueue uses this same name, so KEEP can find a run that is already pending.
         */
        private const val WORK_NAME_ONE_TIME = "TrackSyncWorker:one-time"
    }
}
