/*
 * Uploads an image file whose path arrives in the work input, and on success stores the returned
 * URL on the current user, saves that user and queues the resulting document change. syncPhoto
 * builds a one-time request under a fixed unique name and enqueues it with constraints. doWork
 * starts the upload, then blocks its worker thread on a latch until the sender calls back. The
 * `result` variable is shared with the callback and is what doWork returns.
 */
package com.lanvilin.task_manager.profile.worker

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.lanvilin.nmealogger.UrlResultListener
import com.lanvilin.nmealogger.attachment.DocumentAttachmentSender
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import mobi.lanvilin.sync.document.DocumentChange
import java.io.File
import java.util.concurrent.CountDownLatch

class UploadAvatarWorker(
    private val context: Context,
    private val workerParameters: WorkerParameters
) : Worker(context, workerParameters) {

    override fun doWork(): Result {
        // A count of one means whichever callback runs first releases the waiting thread.
        val latch = CountDownLatch(1)
        var result = Result.failure()
        val user = UserDBHelper.getCurrentUser(context.contentResolver)
        // Without a path in the input data, the work fails at once and nothing is sent.
        val path = workerParameters.inputData.getString(PHOTO_PATH_KEY) ?: return Result.failure()
        val photo = File(path)
        // The remote name depends only on the login, so every upload for one user goes to the same
        // name.
        val filePath = "clientAttachments/${user.login}/avatar.png"
        val callback = object : UrlResultListener {
            override fun onSuccess(url: String) {
                // The change is opened before photoPath and status are edited and ended after the
                // database update, so it spans exactly those edits.
                val change = DocumentChange.startModification(user)
                user.photoPath = url
                user.status = 2
                UserDBHelper.updateUser(context.contentResolver, user)
                change.endModification(user)
                DocumentSync.offer(change)
                // `result` is set before countDown, so the thread released from await reads the
                // new value.
                result = Result.success()
                latch.countDown()
            }

            override fun onError(ex: Throwable) {
                result = Result.failure()
                latch.countDown()
            }
        }
        DocumentAttachmentSender.getInstance(context).sendAttachment(
            photo,
            filePath,
            callback
        )

        return try {
            latch.await()
            result
        } catch (ex: InterruptedException) {
            // An interrupted wait asks WorkManager to retry rather than report failure.
            Result.retry()
        }
    }

    companion object {

        /**
         * doWork reads the path under the same key that syncPhoto writes it with.
         */
        private const val PHOTO_PATH_KEY = "UploadAvatarWorker.PHOTO_PATH_KEY"

        fun syncPhoto(context: Context, avatarPath: String) {
            val worker = OneTimeWorkRequest.Builder(UploadAvatarWorker::class.java)
                .setInputData(
                    Data.Builder()
                        .put(PHOTO_PATH_KEY, avatarPath)
                        .build()
                ).setConstraints(constraints)
                .build()
            WorkManager.getInstance(context)
                .enqueueUniqueWork("UploadAvatarWorker", ExistingWorkPolicy.REPLACE, worker)
        }

        /**
         * WorkManager starts the work only while both conditions hold: battery not low and a
         * network connection.
         */
        private val constraints = Constraints.Builder()
            .setRequiresBatteryNotLow(true)
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
    }
}
