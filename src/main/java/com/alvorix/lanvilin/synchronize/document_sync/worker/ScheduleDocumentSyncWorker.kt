/*
 * Enqueues the periodic DocumentSyncWorker and does nothing else. It builds a request that runs
 * every six hours with the input case ALL and requires a connected network and a battery that is
 * not low. It then enqueues that request as unique periodic work. Because of the KEEP policy,
 * running this worker again while the periodic work already exists leaves the existing schedule
 * unchanged.
 */
package com.alvorix.lanvilin.synchronize.document_sync.worker

import android.content.Context
import android.util.Log
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import java.util.concurrent.TimeUnit

class ScheduleDocumentSyncWorker(val context: Context, workerParams: WorkerParameters) :
        Worker(context, workerParams) {

    companion object {

        const val SYNC_PERIOD_HOURS = 6L

        const val WORK_NAME = "ScheduleDocumentSyncWorker"

    }


    override fun doWork(): Result {

        Log.i("ATTACH_FIREBASE_SY", "Start")

        // Set up worker constraints
        val syncWorkerConstraints = Constraints.Builder()
            .setRequiresBatteryNotLow(true)
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // Set up work request
        val syncWorkRequest = buildSyncAllCasePeriodicWorkRequest(syncWorkerConstraints)

        // Enqueue
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(DocumentSyncWorker.WORK_NAME_PERIODIC,
            ExistingPeriodicWorkPolicy.KEEP, syncWorkRequest)

        return Result.success()
    }


    private fun buildSyncAllCasePeriodicWorkRequest(constraints: Constraints): PeriodicWorkRequest {
        val inputData = workDataOf(Pair(DocumentSyncWorker.INPUT_SYNC_CASE, "ALL"))

        // The flex interval is SYNC_PERIOD_HOURS / 2, which is 6 / 2 = 3 hours, so each run may
        // start within the last 3 hours of every 6-hour period.
        return PeriodicWorkRequest.Builder(
            DocumentSyncWorker::class.java, SYNC_PERIOD_HOURS, TimeUnit.HOURS,
            SYNC_PERIOD_HOURS / 2, TimeUnit.HOURS
        )
            .setConstraints(constraints)
            .setInputData(inputData)
            .build()
    }

}
