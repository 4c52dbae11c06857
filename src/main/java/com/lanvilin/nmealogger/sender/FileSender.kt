/*
 * The contract for pushing log files to storage and deleting them locally. Single-file sends
 * report through ResultListener. Batch sends report through MultipleUploadResultListener with the
 * uploaded count out of the total. Every send takes a flag that says whether to show a
 * notification.
 */
package com.lanvilin.nmealogger.sender

import com.lanvilin.nmealogger.MultipleUploadResultListener
import com.lanvilin.nmealogger.ResultListener
import java.io.File

/**
 * Uploads log files to the remote storage.
 */
interface FileSender {

    fun getLogFolderDetails(): List<FolderDetails>

    fun sendSingleFile(file: File, resultListener: ResultListener, targetDir: String, isShowNotification: Boolean)

    /**
     * The files array is nullable, unlike the single-file send.
     */
    fun sendMultipleFiles(
        files: Array<File>?,
        multipleUploadResultListener: MultipleUploadResultListener,
        targetDir: String,
        isShowNotification: Boolean
    )

    /**
     * The send-all and send-last methods pick files by log kind and take a nullable tagDir, while
     * the explicit sends require a targetDir.
     */
    fun sendAllNmeaFiles(multipleUploadResultListener: MultipleUploadResultListener, tagDir: String?, isShowNotification: Boolean)

    fun sendLastNmeaFile(resultListener: ResultListener, tagDir: String?, isShowNotification: Boolean)

    fun sendAllAutosteerFiles(multipleUploadResultListener: MultipleUploadResultListener, tagDir: String?, isShowNotification: Boolean)

    fun sendLastAutosteerFile(resultListener: ResultListener, tagDir: String?, isShowNotification: Boolean)

    fun sendLastHttpFile(resultListener: ResultListener, tagDir: String?, isShowNotification: Boolean)

    fun sendLastQualityTestFile(resultListener: ResultListener, tagDir: String?, isShowNotification: Boolean)

    fun removeAllFiles()
}
