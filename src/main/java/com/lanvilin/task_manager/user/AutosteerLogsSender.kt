/*
 * Finds log files whose names contain "Autosteer" in the app folder and uploads them in one batch
 * through LogFileSender. calculateLogsSize fills logsList as a side effect, so it must run before
 * sendAutosteerLogs. Until it runs, or if it found nothing, sending does nothing.
 */
package com.lanvilin.task_manager.user

import android.content.Context
import android.widget.Toast
import com.lanvilin.nmealogger.MultipleUploadResultListener
import com.lanvilin.nmealogger.sender.LogFileSender
import com.alvorix.lanvilin.ExternalDataManager
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.lanviLinSettings
import java.io.File

class AutosteerLogsSender {

    /**
     * Null until calculateLogsSize runs, and also null when the folder cannot be listed.
     */
    var logsList: Array<File>? = null

    fun calculateLogsSize(): Long {
        // The name match is case-sensitive. listFiles returns null if the path is not a readable
        // directory, and the total size is then 0.
        logsList = File(ExternalDataManager.APP_FOLDER_PATH)
            .listFiles { _, name ->
                name.contains("Autosteer", false)
            }
        var totalSize = 0L
        logsList?.let {
            for (file in it) {
                totalSize += file.length()
            }
        }
        return totalSize
    }

    fun sendAutosteerLogs(context: Context, isShowMessage: Boolean = true) {
        logsList?.let { files ->
            if (files.isNotEmpty()) {
                // Files go to a remote folder named "Autosteer/" plus the part of the email before
                // "@". If the email has no "@", the whole email is used, so "name@host" gives
                // "Autosteer/name".
                LogFileSender.getInstance(context)
                    .sendMultipleFiles(
                        files,
                        object : MultipleUploadResultListener {
                            // Nothing is shown unless isShowMessage is true. An error shows its
                            // message, a nonzero total shows a done toast, and a zero total shows
                            // the counts.
                            override fun onResult(sent: Int, from: Int, throwable: Throwable?) {
                                if (isShowMessage) {
                                    if (throwable != null) {
                                        Toast.makeText(context, throwable.message, Toast.LENGTH_SHORT)
                                            .show()
                                    } else {
                                        if (from != 0) {
                                            MessageToast.showToastInfo(
                                                context,
                                                context.getString(R.string.common_done),
                                                0
                                            )
                                            // This rescan runs only when messages are enabled, and
                                            // it refreshes logsList with the files that are
                                            // present now.
                                            calculateLogsSize()
                                        } else {
                                            MessageToast.showToastInfo(
                                                context,
                                                "Send from = $from - Files count: ${
                                                    logsList?.size
                                                }"
                                            )
                                        }
                                    }
                                }
                            }
                        },
                        "Autosteer/" + lanviLinSettings.getEmail().substringBefore(
                            "@",
                            lanviLinSettings.getEmail()
                        ),
                        true
                    )
            }
        }
    }
}
