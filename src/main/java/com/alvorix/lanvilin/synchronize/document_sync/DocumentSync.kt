/*
 * Gives the app one queue of outgoing document changes and schedules the background work that
 * sends, downloads and periodically re-syncs them. Each offer stores the change and then re-arms a
 * delayed send worker. Each send request also makes sure a six-hour scheduling worker is pending.
 * A separate one-time request downloads all documents.
 */
package com.alvorix.lanvilin.synchronize.document_sync

import android.content.Context

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.Operation
import androidx.work.WorkManager

import com.alvorix.lanvilin.lanviLinApplication
import com.alvorix.lanvilin.synchronize.document_sync.worker.DocumentSenderWorker
import com.alvorix.lanvilin.synchronize.document_sync.worker.DocumentSyncWorker
import com.alvorix.lanvilin.synchronize.document_sync.worker.ScheduleDocumentSyncWorker

import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmStatic

import mobi.lanvilin.sync.document.DocumentChange

import org.spatialite.database.SQLiteDatabase

object DocumentSync {

    /**
     * Built on first use from the application instance, so every caller shares one queue and one
     * storage.
     */
    internal val changesQueue by lazy {
        var storage = StorageImpl(lanviLinApplication.getInstance())
        DocumentChangesQueue(storage)
    }

    fun offer(documentChange: DocumentChange) {
        // The offer's result is ignored, and a send is scheduled even if the change was not
        // stored.
        changesQueue.offer(documentChange)
        sendDocuments()
    }

    fun offerInTransaction(documentChange: DocumentChange, sqLiteDatabase: SQLiteDatabase) {
        changesQueue.offer(documentChange, sqLiteDatabase)
        sendDocuments()
    }

    fun sendDocuments() {
        val sendDocumentsRequest = OneTimeWorkRequest.Builder(DocumentSenderWorker::class.java)
            .setInitialDelay(10, TimeUnit.SECONDS)
            .setConstraints(
                Constraints.Builder()
                    .setRequiresBatteryNotLow(true)
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            ).build()
        // REPLACE cancels any pending or running send under this name, so a burst of offers ends
        // in a single send about 10 seconds after the last one, once the battery is not low and a
        // network is connected.
        WorkManager.getInstance(lanviLinApplication.getInstance())
            .enqueueUniqueWork(
                "DocumentSenderWorker",
                ExistingWorkPolicy.REPLACE,
                sendDocumentsRequest
            )
        scheduleSync()
    }

    @JvmStatic
    fun scheduleSync() {
        // KEEP leaves an existing pending request in place, so repeated calls neither add requests
        // nor push the six-hour delay further back.
        WorkManager.getInstance(lanviLinApplication.getInstance())
            .enqueueUniqueWork(
                "ScheduleDocumentSyncWorker",
                ExistingWorkPolicy.KEEP,
                OneTimeWorkRequest.Builder(ScheduleDocumentSyncWorker::class.java)
                    .setInitialDelay(6, TimeUnit.HOURS)
                    .build()
            )
    }

    fun runSync(context: Context): Operation {
        val documentSyncRequest = OneTimeWorkRequest.Builder(DocumentSyncWorker::class.java)
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .setInputData(Data.Builder().putString("sync_case", "ALL").build())
            .build()

        // KEEP ignores this request while another full sync under the same name is unfinished. The
        // returned Operation tracks only the enqueue itself.
        return WorkManager.getInstance(context)
            .enqueueUniqueWork(
                "DocumentSyncWorker:one-time",
                ExistingWorkPolicy.KEEP,
                documentSyncRequest
            )
    }
}
