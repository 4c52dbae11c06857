package com.lanvilin.nmealogger.sender

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.lanvilin.nmealogger.MultipleUploadResultListener
import com.lanvilin.nmealogger.R
import com.lanvilin.nmealogger.ResultListener
import com.lanvilin.nmealogger.internal.LogFolder
import com.lanvilin.nmealogger.internal.RetryFileSenderWorker
import com.google.firebase.FirebaseNetworkException
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import java.io.File
import java.io.FileInputStream
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Sends a logs to a Firebase Storage.
 */
class LogFileSender private constructor(private val context: Context): FileSender {

    companion object {
        private const val CHANNEL_ID = "nmeaLoggerChannel"

        /**
         * A single ID is shared by all uploads, so every batch and every file updates the same
         * notification.
         */
        private const val notificationId: Int = 10012
        private const val PROGRESS_MAX: Int = 100
        private const val LOGIN: String = "user@logger.example"
        private const val PASSWORD: String = "PASSWORD_PLACEHOLDER"

        @Volatile
        private var instance: FileSender? = null

        fun getInstance(context: Context) = instance
                ?: synchronized(this) {
                    instance ?: LogFileSender(context).also { instance = it }
                }
    }

    /**
     * A single thread runs batch uploads one after another. Each blocks until its latch is
     * released.
     */
    private val pool: ExecutorService = Executors.newSingleThreadExecutor()
    private val builder: NotificationCompat.Builder =
        NotificationCompat.Builder(context, CHANNEL_ID)
            .setContentTitle(context.getString(R.string.send_logs))
            .setSmallIcon(android.R.drawable.ic_menu_upload)
            .setPriority(NotificationCompat.PRIORITY_LOW)
    private val notificationManagerCompat: NotificationManagerCompat =
        NotificationManagerCompat.from(context)
    private val nmeaFolder: File = LogFolder.getNmeaFolder(context)
    private val asFolder: File = LogFolder.getAutosteerFolder(context)
    private val httpFolder: File = LogFolder.getHttpFolder(context)
    private val qualityTestFolder: File = LogFolder.getQualityTestFolder(context)
    private val reference: StorageReference = FirebaseStorage.getInstance().reference

    /**
     * Only the last package segment is used. For example, "a.b.logger" becomes "logger", which
     * logRef joins to the folder name with no separator, giving "loggernmea".
     */
    private val packageName: String = context.applicationContext.packageName
        .substringAfterLast('.')

    private fun logRef(folderName: String): StorageReference {
        return reference.child(packageName + folderName)
    }

    override fun getLogFolderDetails(): List<FolderDetails> {
        return listOf(
            nmeaFolder,
            asFolder,
            httpFolder,
            qualityTestFolder
        )
            .map {
                FolderDetails(
                    it.name,
                    it.listFiles()?.size ?: 0,
                    folderSize(it)
                )
            }
    }

    /**
     * Sends a single file from the nmea folder.
     *
     * @param file file from nmea folder
     * @param resultListener listener for returning a result of the operation to the caller
     * @param targetDir target directory on a remote server
     */
    override fun sendSingleFile(
        file: File,
        resultListener: ResultListener,
        targetDir: String,
        isShowNotification: Boolean
    ) {
        checkAuthenticated({
            // The caller's targetDir is used as given, with no prefix taken from the file name.
            val reference = logRef(targetDir).child(file.name)
            sendFile(file, resultListener::onSuccess, resultListener::onError, reference, isShowNotification)
        }, {
            resultListener.onError(it)
            checkThrowableAndRetry(it, file, targetDir)
        })
    }

    /**
     * Sends a multiple files from a nmea folder.
     *
     * @param files a files from nmea folder
     * @param multipleUploadResultListener listener for returning a result of the operation to the caller
     * @param targetDir target directory on a remote server
     */
    override fun sendMultipleFiles(
        files: Array<File>?,
        multipleUploadResultListener: MultipleUploadResultListener,
        targetDir: String,
        isShowNotification: Boolean
    ) {
        // Clears the previous batch's notification and text before a new batch starts.
        notificationManagerCompat.cancel(notificationId)
        builder.setContentText("")

        checkAuthenticated({
            pool.execute {
                if (files != null) {
                    val max = files.size

                    // An empty selection reports 0 of 0 without uploading anything.
                    if (max == 0) {
                        sendResultToMainThread(multipleUploadResultListener, 0, 0)
                    } else {
                        var counter = 0
                        var exception: Throwable? = null

                        // One count per file, taken on success or error, so await returns only
                        // after every upload has finished. Each callback must count down exactly
                        // once, including the error reported from sendFile's catch block.
                        val latch = CountDownLatch(max)
                        files.forEach { file ->
                            val done = {
                                counter += 1
                                latch.countDown()
                            }
                            val error = { throwable: Throwable ->
                                exception = throwable
                                latch.countDown()
                            }

                            val reference = logRef(targetDir).child(file.name)
                            val isNotificationShowable = isShowNotification

                            sendFile(file, done, error, reference, isNotificationShowable)
                        }
                        // Blocks the pool thread, never the caller. The upload callbacks are
                        // Firebase Task listeners, which run on the main thread by default, so
                        // waiting there would stop them from ever firing.
                        latch.await()

                        builder.setContentText(context.getString(R.string.upload_complete))
                            .setWhen(System.currentTimeMillis())
                        if (isShowNotification) {
                            notificationManagerCompat.notify(notificationId, builder.build())
                        }
                        sendResultToMainThread(multipleUploadResultListener, counter, max, exception)
                    }
                } else {
                    // A null array is reported the same way as an empty one.
                    sendResultToMainThread(multipleUploadResultListener, 0, 0)
                }
            }
        }, { error ->
            multipleUploadResultListener.onResult(0, 0, error)
            // Every given file is queued for retry, but only when the error is a network failure.
            files?.forEach {
                checkThrowableAndRetry(error, it, targetDir)
            }
        })
    }

    /**
     * Sends all files from a nmea folder.
     *
     * @param multipleUploadResultListener listener for returning a result of the operation to the caller
     * @param tagDir tag directory on a remote server
     */
    override fun sendAllNmeaFiles(
        multipleUploadResultListener: MultipleUploadResultListener,
        tagDir: String?,
        isShowNotification: Boolean
    ) {
        sendAllFiles(nmeaFolder, multipleUploadResultListener, tagDir, isShowNotification)
    }

    /**
     * Sends a last file from the nmea folder.
     *
     * @param resultListener listener for returning a result of the operation to the caller
     * @param tagDir tag directory on a remote server
     */
    override fun sendLastNmeaFile(resultListener: ResultListener, tagDir: String?, isShowNotification: Boolean) {
        sendLastFile(nmeaFolder, resultListener, tagDir)
    }

    /**
     * Sends all files from a as folder.
     *
     * @param multipleUploadResultListener listener for returning a result of the operation to the caller
     * @param tagDir tag directory on a remote server
     */
    override fun sendAllAutosteerFiles(
        multipleUploadResultListener: MultipleUploadResultListener,
        tagDir: String?,
        isShowNotification: Boolean
    ) {
        sendAllFiles(asFolder, multipleUploadResultListener, tagDir, isShowNotification)
    }

    /**
     * Sends a last file from the as folder.
     *
     * @param resultListener listener for returning a result of the operation to the caller
     * @param tagDir tag directory on a remote server
     */
    override fun sendLastAutosteerFile(
        resultListener: ResultListener,
        tagDir: String?,
        isShowNotification: Boolean
    ) {
        sendLastFile(asFolder, resultListener, tagDir)
    }

    /**
     * Sends the last file from the http folder.
     *
     * @param resultListener listener for returning a result of the operation to the caller
     * @param tagDir tag directory on a remote server
     */
    override fun sendLastHttpFile(
        resultListener: ResultListener,
        tagDir: String?,
        isShowNotification: Boolean
    ) {
        sendLastFile(httpFolder, resultListener, tagDir)
    }

    /**
     * Sends the last file from the quality test folder.
     *
     * @param resultListener listener for returning a result of the operation to the caller
     * @param tagDir tag directory on a remote server
     */
    override fun sendLastQualityTestFile(
        resultListener: ResultListener,
        tagDir: String?,
        isShowNotification: Boolean
    ) {
        sendLastFile(qualityTestFolder, resultListener, tagDir)
    }

    /**
     * Deletes the folders themselves along with their contents.
     */
    override fun removeAllFiles() {
        nmeaFolder.deleteRecursively()
        asFolder.deleteRecursively()
        httpFolder.deleteRecursively()
        qualityTestFolder.deleteRecursively()
    }

    private fun sendAllFiles(
        folder: File,
        multipleUploadResultListener: MultipleUploadResultListener,
        tagDir: String?,
        isShowNotification: Boolean
    ) {
        notificationManagerCompat.cancel(notificationId)
        builder.setContentText("")

        checkAuthenticated({
            pool.execute {
                // listFiles returns null when the folder is missing or cannot be read.
                val files = folder.listFiles()
                if (files != null) {
                    val max = files.size

                    if (max == 0) {
                        sendResultToMainThread(multipleUploadResultListener, 0, 0)
                    } else {
                        var counter = 0
                        var exception: Throwable? = null

                        // Shows "0 of max" before the first upload completes.
                        builder.setContentText(
                            context.getString(R.string.upload_from, counter, max)
                        ).setWhen(System.currentTimeMillis())
                        if (isShowNotification) {
                            notificationManagerCompat.notify(notificationId, builder.build())
                        }

                        val latch = CountDownLatch(max)
                        files.forEach { file ->
                            val done = {
                                counter += 1
                                latch.countDown()

                                builder.setContentText(
                                    context.getString(R.string.upload_from, counter, max)
                                ).setWhen(System.currentTimeMillis())
                                if (isShowNotification) {
                                    notificationManagerCompat.notify(notificationId, builder.build())
                                }
                            }
                            val error = { throwable: Throwable ->
                                exception = throwable
                                latch.countDown()
                            }

                            // The path is derived from the file name and tagDir (see
                            // getTargetReference).
                            val reference = getTargetReference(folder, file, tagDir)
                            sendFile(file, done, error, reference)
                        }

                        latch.await()
                        // counter counts successes only. exception holds the error of the last
                        // failing file, or null if all succeeded.
                        sendResultToMainThread(multipleUploadResultListener, counter, max, exception)
                    }
                } else {
                    sendResultToMainThread(multipleUploadResultListener, 0, 0)
                }
            }
        }, { error ->
            multipleUploadResultListener.onResult(0, 0, error)
            // The folder is listed again here because the list made on the pool thread is not
            // available in this branch.
            folder.listFiles()?.forEach {
                checkThrowableAndRetry(error, it, tagDir)
            }
        })
    }

    private fun sendLastFile(
        folder: File,
        resultListener: ResultListener,
        tagDir: String?
    ) {
        checkAuthenticated({
            val files = folder.listFiles()
            // Newest first, so firstOrNull picks the most recently modified file. A missing,
            // unreadable or empty folder leads to the no_files_found error.
            files?.sortByDescending { it.lastModified() }
            val file = files?.firstOrNull()
            if (file != null) {
                val reference = getTargetReference(folder, file, tagDir)
                sendFile(file, resultListener::onSuccess, resultListener::onError, reference)
            } else {
                resultListener.onError(IllegalStateException(context.getString(R.string.no_files_found)))
            }
        }, { throwable ->
            resultListener.onError(throwable)
            // On failure, the same newest file is chosen and queued for a retry.
            val files = folder.listFiles()
            files?.sortByDescending { it.lastModified() }
            files?.firstOrNull()?.let {
                checkThrowableAndRetry(throwable, it, tagDir)
            }
        })
    }

    /**
     * Sends a file to a Firebase Storage with notification showing progress.
     *
     * @param done callback will be run on successful upload
     * @param error callback will be run in case upload exception
     * @param fileRef target path on a remote server
     * @param file file for sending
     */
    private fun sendFile(
        file: File,
        done: () -> Unit,
        error: (Throwable) -> Unit,
        fileRef: StorageReference,
        isShowNotification: Boolean = false
    ) {
        try {
            var progressCurrent = 0
            builder.setProgress(
                PROGRESS_MAX,
                progressCurrent,
                false
            ).setWhen(System.currentTimeMillis())
            if (isShowNotification) {
                notificationManagerCompat.notify(notificationId, builder.build())
            }

            // Notifications need a channel from API 26 on. Creating a channel with an existing ID
            // does not add a second one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val importance = NotificationManager.IMPORTANCE_LOW
                val mChannel = NotificationChannel(CHANNEL_ID, "Nmea", importance)
                notificationManagerCompat.createNotificationChannel(mChannel)
            }
            val task = fileRef.putStream(FileInputStream(file))
            // Percent of the file length. For example, 512 of 2048 bytes gives 25.
            val onProgress = { it: UploadTask.TaskSnapshot ->
                val fileSize = file.readBytes().size
                progressCurrent = ((it.bytesTransferred.toDouble() / fileSize) * PROGRESS_MAX).toInt()
                builder.setProgress(
                    PROGRESS_MAX,
                    progressCurrent,
                    false
                ).setWhen(System.currentTimeMillis())
                if (isShowNotification) {
                    notificationManagerCompat.notify(notificationId, builder.build())
                }
            }
            task.addOnProgressListener { onProgress(it) }.addOnCompleteListener {
                if (!it.isSuccessful) {
                    // The retry keeps the exact remote reference, so the retried file lands at the
                    // same path.
                    checkThrowableAndRetry(it.exception, file, fileRef)
                    builder.setContentText(it.exception?.localizedMessage)
                        .setProgress(0, 0, false).setWhen(System.currentTimeMillis())
                    // A fallback is used when the task has no exception, so error always receives
                    // a Throwable.
                    error(it.exception ?: IllegalStateException(context.getString(R.string.task_unsuccess)))
                } else {
                    builder.setProgress(0, 0, false).setContentText("")
                        .setWhen(System.currentTimeMillis())
                    if (isShowNotification) {
                        notificationManagerCompat.notify(notificationId, builder.build())
                    }
                    // The local file is deleted only after a confirmed upload, so sending the
                    // folder again sends just the files that are still pending.
                    file.delete()
                    done()
                }
                builder.setWhen(System.currentTimeMillis())
                if (isShowNotification) {
                    notificationManagerCompat.notify(notificationId, builder.build())
                }
            }
        } catch (e: Exception) {
            // Failures raised before the upload starts, such as FileNotFoundException from
            // FileInputStream for a missing file, go through error, so batch latches are still
            // released.
            error(e)
        }
    }

    /**
     * Sends a callback function output parameters to a main thread of a client code.
     *
     * @param multipleUploadResultListener listener of the client class
     * @param uploaded quantity of successful file uploads
     * @param from total quantity of a successful and unsuccessful file uploads
     * @param throwable cause of failure
     */
    private fun sendResultToMainThread(
        multipleUploadResultListener: MultipleUploadResultListener,
        uploaded: Int,
        from: Int,
        throwable: Throwable? = null
    ) {
        // Results are posted to the main looper, so listeners can update UI directly.
        Handler(Looper.getMainLooper()).post {
            multipleUploadResultListener.onResult(uploaded, from, throwable)
        }
    }

    /**
     * Returns a remote target path
     *
     * @param folder a nmea folder
     * @param file file for sending
     * @param tagDir tag directory on a remote server
     */
    private fun getTargetReference(folder: File, file: File, tagDir: String?): StorageReference {
        return if (tagDir.isNullOrBlank()) {
            logRef(folder.name).child(
                file.name
                    .substringBeforeLast('.')
                    .dropLast(19)
            ).child(file.name)
        } else {
            logRef(folder.name).child(
                file.name
                    .substringBeforeLast('.')
                    .dropLast(19)
            ).child(
                tagDir
            ).child(file.name)
        }

    }

    private fun checkAuthenticated(
        onSuccess: () -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // Runs onSuccess right away, on the calling thread.
        onSuccess()
    }

    internal fun retryFileSend(
        file: File,
        resultListener: ResultListener,
        targetDir: String?
    ) {
        checkAuthenticated({
            // The file must have a parent directory, whose name selects the remote folder.
            // Otherwise this throws.
            val reference = getTargetReference(file.parentFile!!, file, targetDir)
            sendFile(file, resultListener::onSuccess, resultListener::onError, reference)
        }, {
            resultListener.onError(it)
            checkThrowableAndRetry(it, file, targetDir)
        })
    }

    internal fun retryFileSend(
        file: File,
        resultListener: ResultListener,
        reference: StorageReference
    ) {
        checkAuthenticated({
            sendFile(file, resultListener::onSuccess, resultListener::onError, reference)
        }, {
            resultListener.onError(it)
            checkThrowableAndRetry(it, file, reference)
        })
    }

    private fun checkThrowableAndRetry(
        exception: Throwable?,
        file: File,
        targetDir: String?
    ) {
        // Only network failures are queued for a later retry. Other errors reach the listener
        // only.
        if (exception is FirebaseNetworkException) {
            RetryFileSenderWorker.enqueueRetryForFile(context, file, targetDir)
        }
    }

    private fun checkThrowableAndRetry(
        exception: Throwable?,
        file: File,
        reference: StorageReference
    ) {
        if (exception is FirebaseNetworkException) {
            RetryFileSenderWorker.enqueueRetryForFile(context, file, reference)
        }
    }

    /**
     * Sum of bytes of files in the folder
     */
    private fun folderSize(directory: File): Long {
        var length: Long = 0
        if (directory.isDirectory) {
            // Sums file sizes at every depth.
            directory.listFiles()?.forEach { file ->
                // Recursive call if it's a directory
                length += if (file.isFile) {
                    file.length()
                } else {
                    folderSize(file)
                }
            }
        } else {
            // A plain file contributes its own length. A missing path contributes 0.
            length += directory.length()
        }
        return length
    }
}
