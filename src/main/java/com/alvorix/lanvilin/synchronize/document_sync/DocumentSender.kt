/*
 * Pushes locally queued document changes to the server, then starts the attachment sync. A
 * process-wide flag makes a call return at once while another send is running. The queue is sent
 * in adaptive batches until it is empty. Analytics are logged only on failure. Exceptions are
 * rethrown as DocumentSyncException or InvalidRefreshToken.
 */
package com.alvorix.lanvilin.synchronize.document_sync

import android.content.Context

import com.alvorix.lanvilin.auth.OAuthHelper
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.lanviLinHelper
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.helper.NetworkHelper
import com.alvorix.lanvilin.synchronize.document_sync.exception.DocumentSyncException
import com.alvorix.lanvilin.synchronize.document_sync.exception.InvalidRefreshToken
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.raldetia.rest.api.client.http.HttpException

import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

import mobi.lanvilin.sync.exception.SyncSystemException

class DocumentSender {

    companion object {
        /**
         * Shared by all instances. It is set only once the preconditions have passed, and the
         * finally block clears it.
         */
        private var isDocumentSenderRun = false
    }

    @Throws(DocumentSyncException::class)
    fun sendDocuments(context: Context) {
        // A skipped call returns quietly, with no analytics and no settings change.
        if (isDocumentSenderRun) return
        val startSyncDate = Calendar.getInstance().time

        try {
            if (OAuthHelper.getInstance(context).getRefreshToken() == null) {
                throw DocumentSyncException("User not authorized: refresh token is null")
            }

            if (NetworkHelper.isNetworkConnected(context).not()) {
                throw DocumentSyncException("No connection to the network")
            }
        } catch (e: Exception) {
            logAnalytics(context, startSyncDate, e)
            throw e
        }

        try {
            isDocumentSenderRun = true
            sendDocumentToServer(context, DocumentSync.changesQueue)
            DocumentAttachmentSyncWorker.runSync(context)
        } catch (e: Exception) {
            CrashlyticsUtils.logThrowable(e)
            logAnalytics(context, startSyncDate, e)
            if (e.toString().contains("invalid_refresh_token")) {
                throw InvalidRefreshToken(e.toString(), e)
            } else if (e is DocumentSyncException) {
                throw e
            } else throw DocumentSyncException(e.toString(), e)
        } finally {
            isDocumentSenderRun = false
            // The time is recorded after every send that passed the preconditions, whether it
            // failed or not.
            lanviLinSettings.setPref(
                "LAST_SYNC_DATE_FROM",
                System.currentTimeMillis()
            )
        }
    }

    // The batch size doubles after a successful send and halves after a failed one.
    private fun sendDocumentToServer(context: Context, changesQueue: DocumentChangesQueue) {
        // Worked trace: 32 fails and drops to 16. 16 succeeds and doubles to 32. The queue is now
        // empty, so the loop stops. A failure at size 1 propagates to sendDocuments.
        var syncSize = 32
        while (true) {
            try {
                changesQueue.maxSend = syncSize
                DocumentSyncClientHelper.getClient(context).saveChanges(changesQueue)
                syncSize *= 2
                // Emptiness is checked only after a successful save. A save that leaves changes
                // queued repeats with the doubled size.
                if (changesQueue.size == 0) {
                    break
                }
            } catch (e: HttpException) {
                // Other exception types leave the loop at once, whatever the current size.
                if (syncSize == 1) throw e
                syncSize /= 2
            } catch (e: SyncSystemException) {
                if (syncSize == 1) throw e
                syncSize /= 2
            }
        }
    }

    private fun logAnalytics(context: Context, startSyncDate: Date, e: Exception) {
        val endSyncDate = Calendar.getInstance().time
        val diff = endSyncDate.time - startSyncDate.time
        val durationSec = TimeUnit.MILLISECONDS.toSeconds(diff)
        // This reports only failures, so the status is fixed as ERROR and both traffic counts are
        // 0.
        AppboyHelper.logParamEventsWithFirebase(
            context,
            "Sync",
            "Sync entity" to "To server",
            "Sync start" to lanviLinHelper.getDateTimeFormatUTC().format(startSyncDate),
            "Sync finish" to lanviLinHelper.getDateTimeFormatUTC().format(endSyncDate),
            "Sync duration" to durationSec,
            "Sync traffic in" to 0,
            "Sync traffic out" to 0,
            "Sync status" to "ERROR" as String,
            "Error message" to e.message
        )
    }
}
