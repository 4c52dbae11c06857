/*
 * Downloads server documents for one sync case into the local database and returns how many sync
 * entries were handled. Login and network are checked before any sync work starts. A failed case
 * name is then kept in settings, so the next run rolls that case back and syncs it again. Every
 * outcome that passes the first-sync check is reported to analytics. Failures are turned into the
 * document-sync exception types callers expect.
 */
package com.alvorix.lanvilin.synchronize.document_sync

import android.content.Context
import android.util.Log

import com.lanvilin.nmealogger.MultipleUploadResultListener
import com.lanvilin.task_manager.user.AutosteerLogsSender
import com.alvorix.lanvilin.FeedbackMaker
import com.alvorix.lanvilin.auth.OAuthHelper
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.db.entity.tasks.operation.ProgressDBHelper
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper
import com.alvorix.lanvilin.lanviLinHelper
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.helper.NetworkHelper
import com.alvorix.lanvilin.synchronize.ServerURLHelper
import com.alvorix.lanvilin.synchronize.SyncStatus
import com.alvorix.lanvilin.synchronize.document_sync.exception.CaptivePortalException
import com.alvorix.lanvilin.synchronize.document_sync.exception.DocumentSyncException
import com.alvorix.lanvilin.synchronize.document_sync.exception.InvalidRefreshToken
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.raldetia.rest.api.client.http.HttpException

import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

import mobi.lanvilin.sync.document.SyncCase
import mobi.lanvilin.client.oauth.IllegalContentTypeException

class DocumentLoader : MultipleUploadResultListener {
    private val logTag = DocumentSender::class.java.simpleName

    /**
     * Returns -1 without any work or analytics until the first sync has succeeded.
     */
    @Throws(DocumentSyncException::class)
    fun loadDocuments(
        context: Context,
        syncCase: SyncCase,
        firstSync: Boolean = false,
        progressListener: LoadDocumentsProgressListener? = null
    ): Int {
        if (lanviLinSettings.isFirstSyncSuccessful().not()) {
            return -1
        }
        val startSyncDate = Calendar.getInstance().time

        val documentSyncDaoHelper = DocumentSyncDaoHelper(context)

        // These checks run before the main try, so a failure here skips the case-name bookkeeping
        // and the diagnostic upload in its finally block.
        try {
            if (OAuthHelper.getInstance(context).getRefreshToken() == null) {
                throw DocumentSyncException("User not authorized: refresh token is null")
            }

            if (NetworkHelper.isNetworkConnected(context).not()) {
                throw DocumentSyncException("No connection to the network")
            }
        } catch (e: Exception) {
            logAnalytics(context, syncCase, startSyncDate, 0, e)
            throw e
        }

        try {
            // A non-empty value means an earlier run failed on that case name.
            val rollbackSyncCase = lanviLinSettings.getPref("ERR_SYNC_CASE_NAME", "")
            val client = DocumentSyncClientHelper.getClient(context)
            Log.d(logTag, "syncCase.name: ${syncCase.name}")
            // The client's sync state is reset only when this setting holds the string "false".
            if (lanviLinSettings.getPref("firs_sync_positive", "true") == "false") {
                client.resetSyncState()
            }
            val isRollback = rollbackSyncCase.isNotEmpty()
            if (isRollback) {
                Log.d("rollbackSyncCase", "$rollbackSyncCase")
                client.rollbackSyncCase(rollbackSyncCase, documentSyncDaoHelper)
            }
            // During recovery the failed case is synced in place of the requested one. On success
            // the stored name is cleared below, so the requested case runs only on a later call.
            client.syncCase(
                if (isRollback) rollbackSyncCase else syncCase.name,
                documentSyncDaoHelper,
                false
            )
            // The maximum is twice the entry count. For example, 25 entries give a maximum of 50,
            // and the loop below adds 10 to the progress after each getDocuments round until the
            // helper reports completion.
            progressListener?.setMaxProgress(documentSyncDaoHelper.documentSyncEntries.size * 2)
            Log.d(logTag, "documentSyncEntries.size: ${documentSyncDaoHelper.documentSyncEntries.size}")
            if (documentSyncDaoHelper.documentSyncEntries.isNotEmpty()) {
                documentSyncDaoHelper.setMaxSyncCount(10)
                var loadProgress = 0
                while (!documentSyncDaoHelper.isCompleted) {
                    client.getDocuments(documentSyncDaoHelper)
                    loadProgress += 10
                    progressListener?.onCurrentProgressChanged(loadProgress)
                }
                // The listener is attached only after the download loop and before save().
                documentSyncDaoHelper.documentLoadListener = progressListener
                documentSyncDaoHelper.save()
                // The task progress row is updated only for cases other than ALL, and only when
                // there were entries.
                if (syncCase != SyncCase.ALL) {
                    ProgressDBHelper("Area", context.contentResolver)
                        .updateTaskProgress("TASK_WORKERS")
                }
            }
            lanviLinSettings.setPref("ERR_SYNC_CASE_NAME", "")
            logAnalytics(
                context,
                syncCase,
                startSyncDate,
                documentSyncDaoHelper.documentSyncEntries.size,
                null
            )
            progressListener?.onCompleteLoad()
            return documentSyncDaoHelper.documentSyncEntries.size
        } catch (e: Exception) {
            CrashlyticsUtils.logThrowable(e)
            // The requested case name is stored even when this run was itself retrying another
            // case, so the next call rolls back and re-syncs it.
            lanviLinSettings.setPref("ERR_SYNC_CASE_NAME", syncCase.name)
            logAnalytics(
                context,
                syncCase,
                startSyncDate,
                documentSyncDaoHelper.documentSyncEntries.size,
                e
            )
            // The order matters. The text check comes before the type checks, so a
            // DocumentSyncException whose text holds "invalid_refresh_token" is raised as
            // InvalidRefreshToken.
            if (e is IllegalContentTypeException) {
                throw CaptivePortalException()
            } else if (e.toString().contains("invalid_refresh_token")) {
                throw InvalidRefreshToken("$e\n${documentSyncDaoHelper.currentSyncEntity}", e)
            } else if (e is DocumentSyncException) {
                Log.d("ERROR_SYNCK", e.toString())
                throw e
            } else if (e is HttpException) {
                Log.d("ERROR_SYNCK", e.toString())
                // HTTP failures keep only the error code and message, without the cause.
                throw DocumentSyncException("${e.errorCode}; ${e.message}")
            } else {
                Log.d("ERROR_SYNCK", e.toString())
                throw DocumentSyncException(
                    "$e\n${documentSyncDaoHelper.currentSyncEntity}",
                    e
                )
            }
        } finally {
            // This runs after success and after failure. Its own errors are only logged, so they
            // never replace the result or the exception being thrown.
            try {
                if (DocumentSyncClientHelper.isDbNeeded(context)) {
                    FeedbackMaker(context).sendDatabase()
                    sendDiagnosticLogs(context)
                }
            } catch (e: Exception) {
                CrashlyticsUtils.logThrowable(e)
            }
        }
    }

    private fun logAnalytics(
        context: Context,
        syncCase: SyncCase,
        startSyncDate: Date,
        documents: Int,
        exception: Exception?
    ) {
        // The duration is cut to whole seconds, so 1999 ms is logged as 1.
        val endSyncDate = Calendar.getInstance().time
        val diff = endSyncDate.time - startSyncDate.time
        val durationSec = TimeUnit.MILLISECONDS.toSeconds(diff)
        Log.d(logTag, "durationSec: $durationSec")
        val errorMessage = exception?.toString() ?: ""
        val syncStatus = when (exception) {
            null -> SyncStatus.OK
            else -> SyncStatus.ERROR
        }
        AppboyHelper.logParamEventsWithFirebase(
            context,
            "Sync",
            "Sync entity" to syncCase.toString(),
            "Sync start" to lanviLinHelper.getDateTimeFormatUTC().format(startSyncDate),
            "Sync finish" to lanviLinHelper.getDateTimeFormatUTC().format(endSyncDate),
            "Sync duration" to durationSec,
            "Sync traffic in" to documents,
            "Sync traffic out" to 0,
            "Sync status" to syncStatus,
            "Error message" to errorMessage,
            "Sync server URL" to ServerURLHelper.getURL(),
            "Organizations count" to OrganizationDBHelper.getCountOrganizations(context.contentResolver)
        )

        // The counter goes up on every report, whether the sync failed or not.
        AppboyHelper.incrementAction(context, "Syncs count")
    }

    private fun sendDiagnosticLogs(context: Context) {
        val autosteerLogsSender = AutosteerLogsSender()
        autosteerLogsSender.calculateLogsSize()
        autosteerLogsSender.sendAutosteerLogs(context, false)
    }

    /**
     * Only failures are handled here. The upload counts are ignored.
     */
    override fun onResult(uploaded: Int, from: Int, throwable: Throwable?) {
        throwable?.let {
            CrashlyticsUtils.logThrowable(it)
        }
    }
}
