/*
 * Reads a SyncCase name from the input data, loads documents for that case with DocumentLoader,
 * and returns the case name and the loaded count as output data; when safeValueOf gives null, the
 * work fails with no output data.
 */
package com.alvorix.lanvilin.synchronize.document_sync.worker

import android.content.Context
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.alvorix.lanvilin.synchronize.document_sync.DocumentLoader
import com.alvorix.lanvilin.utils.EnumUtils
import mobi.lanvilin.sync.document.SyncCase

class DocumentLoaderWorker(context: Context, workerParams: WorkerParameters) :
        AbstractDocumentSyncWorker(context, workerParams) {

    companion object {

        const val WORK_NAME = "DocumentLoaderWorker"

        const val INPUT_SYNC_CASE = "sync_case"

        const val OUTPUT_DOCUMENT_COUNT = "document_count"

    }


    /**
     * Load all synchronizable documents
     */
    override fun doSync(): Result {
        val syncCase: SyncCase? = EnumUtils.safeValueOf(SyncCase::class.java, inputData.getString(INPUT_SYNC_CASE))

        syncCase?.let {
            val documentCount = DocumentLoader().loadDocuments(context, it)

            // The case name is returned under the same key used for input, next to document_count.
            return Result.success(workDataOf(
                    Pair(INPUT_SYNC_CASE, it.name),
                    Pair(OUTPUT_DOCUMENT_COUNT, documentCount)
            ))

        } ?: return Result.failure()
    }

}
