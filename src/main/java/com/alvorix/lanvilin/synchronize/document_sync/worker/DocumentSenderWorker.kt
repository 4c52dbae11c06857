/*
 * Sends documents through DocumentSender and reports success with no output data; a
 * DocumentSyncException thrown while sending becomes a coded failure in the base class's doWork.
 */
package com.alvorix.lanvilin.synchronize.document_sync.worker

import android.content.Context
import androidx.work.WorkerParameters
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSender

class DocumentSenderWorker(context: Context, workerParams: WorkerParameters) :
        AbstractDocumentSyncWorker(context, workerParams) {

    companion object {
        const val WORK_NAME = "DocumentSenderWorker"
    }


    /**
     * Send all synchronizable documents
     */
    override fun doSync(): Result {
        DocumentSender().sendDocuments(context)

        return Result.success()
    }

}
