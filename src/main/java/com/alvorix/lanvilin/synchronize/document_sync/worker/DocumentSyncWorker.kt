/*
 * Loads and sends in one run: it reads a SyncCase name from input, loads documents for that case,
 * then sends them, and outputs the case name and the loaded count. The periodic request built by
 * ScheduleDocumentSyncWorker runs this worker with the input ALL.
 */
package com.alvorix.lanvilin.synchronize.document_sync.worker

import android.content.Context
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.alvorix.lanvilin.synchronize.document_sync.DocumentLoader
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSender
import com.alvorix.lanvilin.utils.EnumUtils
import mobi.lanvilin.sync.document.SyncCase

class DocumentSyncWorker(context: Context, workerParams: WorkerParameters) :
    AbstractDocumentSyncWorker(context, workerParams) {

    companion object {

        const val WORK_NAME_PERIODIC = "DocumentSyncWorker:periodic"

        const val WORK_NAME_ONE_TIME = "DocumentSyncWorker:one-time"

        const val INPUT_SYNC_CASE = "sync_case"

        const val OUTPUT_DOCUMENT_COUNT = "document_count"

    }


    /**
     * Sync all synchronizable documents
     */
    override fun doSync(): Result {
        val syncCase: SyncCase? = EnumUtils.safeValueOf(SyncCase::class.java, inputData.getString(INPUT_SYNC_CASE))

        syncCase?.let {
            val documentCount = DocumentLoader().loadDocuments(context, it)

            // Sending starts only after loading returns, and a DocumentSyncException from either
            // step skips the rest and becomes a coded failure in doWork.
            DocumentSender().sendDocuments(context)

            return Result.success(workDataOf(
                    Pair(INPUT_SYNC_CASE, it.name),
                    Pair(OUTPUT_DOCUMENT_COUNT, documentCount)
            ))

        } ?: return Result.failure()
    }

}
