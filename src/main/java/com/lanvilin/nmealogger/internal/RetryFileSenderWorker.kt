/*
 * Retries uploading one log file in the background once the device has a network, using
 * LogFileSender.retryFileSend. Each companion enqueue method stores the file's absolute path, plus
 * either a Firebase Storage path or a target directory, in the work input. doWork reads these
 * back, picks the matching retryFileSend overload and blocks on a latch until the sender's
 * listener reports. The listener's outcome becomes the work result, so a failed send ends the work
 * as failed rather than retried.
 */
package com.lanvilin.nmealogger.internal

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.lanvilin.nmealogger.ResultListener
import com.lanvilin.nmealogger.sender.LogFileSender
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import java.io.File
import java.util.concurrent.CountDownLatch

class RetryFileSenderWorker(private val appContext: Context, workerParams: WorkerParameters)
    : Worker(appContext, workerParams) {

    override fun doWork(): Result {

        // The latch turns the asynchronous send into a blocking call, because doWork must return
        // its result on its own background thread.
        val countDownLatch = CountDownLatch(1)
        // The listener writes this and doWork reads it after await; pairing countDown with await
        // makes that write visible here.
        var result = Result.failure()

        //Unpack the file that needs to be sent
        val filePath = inputData.getString(ABSOLUTE_PATH_KEY) ?: return Result.failure()
        val file = File(filePath)

        val logFileSender = LogFileSender.getInstance(appContext) as LogFileSender

        val firebaseStoragePath = inputData.getString(FIREBASE_STORAGE_PATH_KEY)
        //Firebase storage
        if (firebaseStoragePath != null) {
            // The reference is rebuilt from its path string, because the work input holds only
            // simple values such as strings.
            val firebaseReference = FirebaseStorage.getInstance().getReference(firebaseStoragePath)

            logFileSender.retryFileSend(file, object : ResultListener {
                override fun onError(throwable: Throwable) {
                    result = Result.failure()
                    countDownLatch.countDown()
                }

                override fun onSuccess() {
                    result = Result.success()
                    countDownLatch.countDown()
                }
            }, firebaseReference)
        }else{
            // This may be null, since the enqueue overload accepts a null targetDir and stores it
            // unchanged.
            val targetDir = inputData.getString(TARGET_DIR_PATH_KEY)
            logFileSender.retryFileSend(file, object : ResultListener {
                override fun onError(throwable: Throwable) {
                    result = Result.failure()
                    countDownLatch.countDown()
                }

                override fun onSuccess() {
                    result = Result.success()
                    countDownLatch.countDown()
                }
            }, targetDir)
        }

        try {
            // await has no timeout, so the work waits until the sender calls one of the listener
            // methods.
            countDownLatch.await()
        } catch (e: InterruptedException) {
            // An interruption while waiting is reported as retry rather than as failure.
            return Result.retry()
        }

        return result
    }

    companion object {

        /**
         * doWork reads the input with the same keys that both enqueue methods use to write it.
         */
        private const val ABSOLUTE_PATH_KEY = "ABSOLUTE_PATH_KEY"
        private const val FIREBASE_STORAGE_PATH_KEY = "FIREBASE_STORAGE_PATH_KEY"
        private const val TARGET_DIR_PATH_KEY = "TARGET_DIR_PATH_KEY"

        fun enqueueRetryForFile(context: Context, file: File, storageReference: StorageReference) {

            //Network constraint
            val constraintBuilder = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)

            // The CONNECTED constraint holds the work until some network is available.
            val constraints = constraintBuilder.build()

            val jobBuilder = OneTimeWorkRequest.Builder(RetryFileSenderWorker::class.java)
                    .setConstraints(constraints)

            val inputDataBuilder = Data.Builder()
            inputDataBuilder.putString(ABSOLUTE_PATH_KEY, file.absolutePath)
            inputDataBuilder.putString(FIREBASE_STORAGE_PATH_KEY, storageReference.path)
            val inputData = inputDataBuilder.build()

            jobBuilder.setInputData(inputData)

            //Enqueue
            WorkManager.getInstance(context)
                    .enqueue(jobBuilder.build())
        }

        fun enqueueRetryForFile(context: Context, file: File, targetDir: String?) {

            //Network constraint
            val constraintBuilder = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)

            val constraints = constraintBuilder.build()

            val jobBuilder = OneTimeWorkRequest.Builder(RetryFileSenderWorker::class.java)
                    .setConstraints(constraints)

            val inputDataBuilder = Data.Builder()
            inputDataBuilder.putString(ABSOLUTE_PATH_KEY, file.absolutePath)
            inputDataBuilder.putString(TARGET_DIR_PATH_KEY, targetDir)
            val inputData = inputDataBuilder.build()

            jobBuilder.setInputData(inputData)

            //Enqueue
            WorkManager.getInstance(context)
                    .enqueue(jobBuilder.build())
        }

    }
}
