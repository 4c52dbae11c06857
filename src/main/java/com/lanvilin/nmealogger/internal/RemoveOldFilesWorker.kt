/*
 * Deletes log files aged 30 days or more from each of the four LogFolder directories, and is run
 * once a day by WorkManager. enqueueSelf registers the periodic job under a fixed unique name.
 * doWork then sweeps the folders in turn and reports success however many deletions succeed.
 */
package com.lanvilin.nmealogger.internal

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.io.File
import java.util.Calendar
import java.util.concurrent.TimeUnit

class RemoveOldFilesWorker(appContext: Context, workerParams: WorkerParameters) :
        Worker(appContext, workerParams) {


    override fun doWork(): Result {

        removeOldFiles(LogFolder.getNmeaFolder(applicationContext))
        removeOldFiles(LogFolder.getAutosteerFolder(applicationContext))
        removeOldFiles(LogFolder.getHttpFolder(applicationContext))
        removeOldFiles(LogFolder.getQualityTestFolder(applicationContext))

        return Result.success()
    }

    // Deletes files last modified 30 or more days ago
    private fun removeOldFiles(folder: File) {

        // listFiles returns null when the folder is missing or cannot be read, and then nothing is
        // done; subfolders are not searched.
        folder.listFiles()?.let { files ->
            for (nmeaFile in files) {
                //get the current time
                val c = Calendar.getInstance()

                // Age is counted in whole days by integer division. A file modified 29.9 days ago
                // gives 29 and stays, while one modified exactly 30 days ago gives 30 and is
                // deleted.
                if ((c.time.time - nmeaFile.lastModified()) / ONE_DAY_IN_MILLIS >= 30) {
                    nmeaFile.delete()
                }
            }
        }
    }


    companion object {
        private const val REMOVE_FILES_JOB_ID = "RemoveOldFilesWorker"
        const val ONE_DAY_IN_MILLIS = 86400000L

        fun enqueueSelf(context: Context) {

            val workManager = WorkManager.getInstance(context)

            val request = PeriodicWorkRequest.Builder(RemoveOldFilesWorker::class.java, 1, TimeUnit.DAYS)
                    .build()

            // KEEP leaves a job that is already scheduled untouched, so calls made on each boot or
            // update do not reset the one-day period.
            workManager.enqueueUniquePeriodicWork(
                    REMOVE_FILES_JOB_ID,
                    ExistingPeriodicWorkPolicy.KEEP,
                    request)
        }
    }
}
