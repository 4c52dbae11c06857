/*
 * Runs a subclass's doSync inside WorkManager's doWork and turns a thrown DocumentSyncException
 * into a failed Result whose output holds an integer under error_code: 0 for InvalidRefreshToken,
 * 1 for any other DocumentSyncException.
 */
package com.alvorix.lanvilin.synchronize.document_sync.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.alvorix.lanvilin.synchronize.document_sync.exception.DocumentSyncException
import com.alvorix.lanvilin.synchronize.document_sync.exception.InvalidRefreshToken

abstract class AbstractDocumentSyncWorker(val context: Context, workerParams: WorkerParameters) :
        Worker(context, workerParams) {

    companion object {

        const val ERROR_CODE_INVALID_REFRESH_TOKEN = 0
        const val ERROR_CODE_DOCUMENT_SYNC = 1

        const val DATA_ERROR_CODE = "error_code"

    }


    override fun doWork(): Result {
        return try {
            // Only DocumentSyncException and its subtypes are caught here; any other exception
            // propagates out of doWork.
            doSync()
        } catch (failure: DocumentSyncException) {
            when (failure) {
                is InvalidRefreshToken -> {
                    Result.failure(workDataOf(Pair(DATA_ERROR_CODE, ERROR_CODE_INVALID_REFRESH_TOKEN)))
                }
                else -> Result.failure(workDataOf(Pair(DATA_ERROR_CODE, ERROR_CODE_DOCUMENT_SYNC)))
            }
        }
    }



    @Throws(DocumentSyncException::class)
    internal abstract fun doSync(): Result

}
