/*
 * WorkManager worker that uploads local document attachment files one at a time, writes the
 * returned URL and storage path back to the row, and offers a creation change to DocumentSync.
 * runSync enqueues a single delayed run, guarded by the workerAlreadySchedule flag, while
 * scheduleSync keeps one unique periodic request; both require a connected network and battery not
 * low. doWork loads the rows into attachmentList and sends the first one. Each success or error
 * callback then removes that item and sends the next, so the list is shared between doWork and the
 * callbacks.
 */
package com.alvorix.lanvilin.synchronize.document_sync

import android.content.Context
import android.util.Log
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.lanvilin.nmealogger.UrlResultListener
import com.lanvilin.nmealogger.attachment.DocumentAttachmentSender
import com.alvorix.lanvilin.db.entity.attachment.DocumentAttachmentEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.SimpleDBHelper
import com.alvorix.lanvilin.db.helper.SynchronizableTable
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import mobi.lanvilin.sync.document.DocumentChange

class DocumentAttachmentSyncWorker(
        val context: Context,
        workerParameters: WorkerParameters)
    : Worker(context, workerParameters) {

    companion object {
        private const val UNIQUE_WORK_NAME = "DocumentAttachmentSync"
        private const val ONE_TIME_WORK_NAME = "DocumentAttachmentSyncOnce"
        private const val MAX_FILE_SEND_TRY_COUNT = 5
        private const val DATE_TIME_PATTERN = "yyyy.MM"
        private const val ATTACHMENT_LOGGER = "ATTACH_FIREBASE"
        private val constrains = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresBatteryNotLow(true)
                .build()

        /**
         * lazy builds this request once per process, and every runSync call enqueues that same
         * request object.
         */
        private val workRequest: OneTimeWorkRequest by lazy {
            Log.d(ATTACHMENT_LOGGER, "Create WorkManager")
            OneTimeWorkRequest.Builder(DocumentAttachmentSyncWorker::class.java)
                    .setInitialDelay(10, TimeUnit.SECONDS)
                    .setConstraints(constrains)
                    .addTag(TAG)
                    .build()
        }

        private val workRequestPeriodic: PeriodicWorkRequest by lazy {
            // WorkManager enforces a minimum periodic interval of 15 minutes, so the 1-minute
            // value is clamped to that minimum.
            PeriodicWorkRequest.Builder(DocumentAttachmentSyncWorker::class.java, 1, TimeUnit.MINUTES)
                    .setConstraints(constrains)
                    .addTag(TAG)
                    .build()
        }

        val TAG: String = DocumentAttachmentSyncWorker::class.java.simpleName


        /**
         * Set by runSync and cleared when doWork finds no attachments or when a callback chain
         * runs out of items; while it is true, runSync enqueues nothing.
         */
        var workerAlreadySchedule = false

        @JvmStatic
        fun runSync(context: Context) {
            if (!workerAlreadySchedule) {
                workerAlreadySchedule = true
                Log.d(ATTACHMENT_LOGGER, "RUN!!!!")
                // This unique name is separate from the periodic request's name.
                WorkManager.getInstance(context)
                        .enqueueUniqueWork(ONE_TIME_WORK_NAME, ExistingWorkPolicy.REPLACE, workRequest)
            }
        }

        @JvmStatic
        fun scheduleSync(context: Context) {
            Log.d(ATTACHMENT_LOGGER, "RUN SCHEDULE!!!!")

            // UPDATE keeps already enqueued periodic work of this name and updates its spec
            // instead of cancelling it, so repeated calls do not restart the schedule.
            WorkManager.getInstance(context)
                    .enqueueUniquePeriodicWork(UNIQUE_WORK_NAME, ExistingPeriodicWorkPolicy.UPDATE, workRequestPeriodic)
        }
    }

    /**
     * Month stamp in the default locale, used as the folder for attachments whose name lacks
     * "_cache".
     */
    private fun getFormattedTimestamp() = SimpleDateFormat(DATE_TIME_PATTERN, Locale.getDefault()).format(Date())

    private var attachmentList: ArrayList<DocumentAttachmentEntity> = ArrayList()

    /**
     * Retry counts keyed by attachment URI, or by name when the URI is null. The map lives on the
     * worker instance, so counts start over in each new run.
     */
    private var notSendAttachment = hashMapOf<String, Int>()

    override fun doWork(): Result {
        Log.d(ATTACHMENT_LOGGER, "Start worker")
        var failed = Result.failure()

        attachmentList = SimpleDBHelper.getEntityList(
                SimpleDBHelper.query(context.contentResolver, TABLES.DOCUMENT_ATTACHMENTS,
                        SynchronizableTable.URI_COLUMN, ""),
                DocumentAttachmentEntity.ENTITY_CREATOR)
        Log.d(ATTACHMENT_LOGGER, "Get list of attachments from DB: (size = ${attachmentList.size}) $attachmentList")

        // Only the first attachment is sent here; the rest follow from the upload callbacks.
        if (attachmentList.size > 0) {
            syncFileToServer(attachmentList.first())
        } else {
            Log.d(ATTACHMENT_LOGGER, "Attachments not found")
            failed = Result.success()
        }
        // Whether this check sees an empty list depends on whether the callbacks have already run.
        // If items remain, the result stays Result.failure() while the callback chain goes on.
        if (attachmentList.size == 0) {
            Log.d(ATTACHMENT_LOGGER, "All attache sent!!!")
            failed = Result.success()
            workerAlreadySchedule = false
        }

        Log.d(ATTACHMENT_LOGGER, "Worker finished")
        return failed
    }

    fun syncFileToServer(attachment: DocumentAttachmentEntity) {
        val user = UserDBHelper.getCurrentUser(context.contentResolver)
        // A name containing "_cache" goes to clientAttachments/<login>/cache/<name>; any other
        // name goes under a year.month folder, as clientAttachments/<login>/<year.month>/<name>.
        val targetDir = if (attachment.name.contains("_cache")) {
            "clientAttachments/" + user.login + "/cache/" + attachment.name
        } else {
            "clientAttachments/" + user.login + "/" + getFormattedTimestamp() + "/" + attachment.name
        }
        Log.d(ATTACHMENT_LOGGER, "Create targetDir for ${attachment.name}: $targetDir")

        val fileForUpload = attachment.file
        Log.d(ATTACHMENT_LOGGER, "Get file from attachment. Name: ${fileForUpload.name}, absolute path: ${fileForUpload.absolutePath}")
        Log.d(ATTACHMENT_LOGGER, "Can read file: ${fileForUpload.canRead()}")

        DocumentAttachmentSender.getInstance(context).sendAttachment(
                fileForUpload,
                targetDir,
                object : UrlResultListener {
                    override fun onSuccess(url: String) {
                        Log.d(TAG, "Successfully sent attachment ${attachment.name} $url")
                        // The URL and storage path are set before the database writes and the
                        // DocumentSync offer below, so that all of them carry these values.
                        attachment.url = url
                        attachment.firebaseUri = targetDir
                        Log.d(ATTACHMENT_LOGGER, "File url: ${attachment.url}")
                        Log.d(ATTACHMENT_LOGGER, "File firebaseUri: ${attachment.firebaseUri}")

                        SimpleDBHelper.update(context.contentResolver, attachment)
                        DocumentSync.offer(DocumentChange.creation(attachment))
                        DBHelper.ATTACHMENT_DB_HELPER.update(context.contentResolver, attachment)
                        attachmentList.remove(attachment)

                        // Each callback starts the next upload itself, so the whole list is
                        // processed as a chain of callbacks rather than as a loop in doWork.
                        if (attachmentList.size > 0) {
                            syncFileToServer(attachmentList.first())
                        } else {
                            workerAlreadySchedule = false
                        }
                    }

                    override fun onError(throwable: Throwable) {
                        Log.d(TAG, "Error sending attachment: attachment name ${attachment.name}")
                        Log.w(TAG, throwable)
                        try {
                            attachmentList.remove(attachment)
                            // The first failure stores 1. Later failures raise the count while the
                            // stored value is below 5, and a failure seen at 5 drops the file from
                            // this run, so one file gets at most six attempts per worker.
                            notSendAttachment[attachment.uri ?: attachment.name]?.let {
                                val tryCount = it + 1
                                if (it != MAX_FILE_SEND_TRY_COUNT) {
                                    Log.d(TAG, "Error sending attachment: retry count $tryCount")
                                    notSendAttachment[attachment.uri] = tryCount
                                    notSendAttachment[attachment.uri ?: attachment.name] = tryCount
                                    // The failed file goes back at index size-1, just before the
                                    // last item, not at the end. With [B, C] left it becomes [B,
                                    // A, C]; with [B] it becomes [A, B] and is retried at once;
                                    // with an empty list it is [A].
                                    attachmentList.add(if (attachmentList.size == 0) {
                                        0
                                    } else {
                                        attachmentList.size - 1
                                    }, attachment)
                                }
                            } ?: let {
                                Log.d(TAG, "Error sending attachment: retry count 1")
                                notSendAttachment[attachment.uri ?: attachment.name] = 1
                                attachmentList.add(if (attachmentList.size == 0) {
                                    0
                                } else {
                                    attachmentList.size - 1
                                }, attachment)
                            }
                            if (attachmentList.size > 0) {
                                syncFileToServer(attachmentList.first())
                            } else {
                                workerAlreadySchedule = false
                            }
                        } catch (ex: Exception) {
                            // An exception reaching here is only logged, and this callback then
                            // sends no further file and leaves workerAlreadySchedule unchanged.
                            CrashlyticsUtils.logThrowable(ex)
                        }
                    }
                }
        )
    }
}
