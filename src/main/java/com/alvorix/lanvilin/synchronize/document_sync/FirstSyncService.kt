/*
 * Runs a full document synchronization inside a foreground service and reports its progress
 * through a notification. onStartCommand posts the notification, registers the service's own
 * receiver for SYNC_UPDATE_BROADCAST, and starts loadDocuments on a new thread. That thread sends
 * progress, finish and error intents through LocalBroadcastManager, and the receiver turns them
 * into notification updates. On finish, the receiver schedules the recurring DocumentSync and
 * stops the service. When a run fails, the "ERR_SYNC_CASE_NAME" preference keeps a case name, and
 * the next run rolls back and re-syncs that case instead of SyncCase.ALL.
 */
package com.alvorix.lanvilin.synchronize.document_sync

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Parcelable
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.lanvilin.task_manager.authorization.AuthActivity
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.billing.ServicePackagesUpdate
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.db.helper.lanviLinSQLiteHelper
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper
import com.alvorix.lanvilin.lanviLinHelper
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.synchronize.ServerURLHelper
import com.alvorix.lanvilin.synchronize.SyncStatus
import com.alvorix.lanvilin.utils.CrashlyticsUtils

import io.reactivex.disposables.CompositeDisposable

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.parcelize.Parcelize

import mobi.lanvilin.sync.document.SyncCase

import org.spatialite.database.SQLiteDatabase

/**
 * Acts as its own LoadDocumentsProgressListener: loadDocuments calls the callbacks directly, and
 * DocumentSyncDaoHelper calls them during save once documentLoadListener is set to this.
 */
class FirstSyncService : Service(), LoadDocumentsProgressListener {

    companion object {
        const val SYNC_DATE = "SYNC_DATE"
        const val SYNC_UPDATE_BROADCAST = "SYNC_UPDATE"
        const val SYNC_PROGRESS = "SYNC_PROGRESS"
        const val SYNC_FINISH = "SYNC_FINISH"
        const val SYNC_MAX = "SYNC_MAX"
        const val SYNC_ERROR = "SYNC_ERROR"
        /**
         * Set on every onStartCommand and cleared in onDestroy only while it still points to the
         * same service object, so a newer instance is not cleared by an older one being destroyed.
         */
        var instance: FirstSyncService? = null
    }

    /**
     * Keeps 100 until loadDocuments replaces it with twice the entry count; the receiver uses this
     * field, not the SYNC_MAX extra, as the notification's progress maximum.
     */
    private var maxProgress = 100
    private var iconNotification: Bitmap? = null
    var dateOfSynchronization: Long? = null
    private val notificationId = 1023
    private var notification: Notification? = null
    /**
     * The channel id must match the channel created in generateForegroundNotification, or the
     * notification has no channel on API 26+.
     */
    val builder: NotificationCompat.Builder by lazy { NotificationCompat.Builder(this, "service_channel") }
    var notificationManager: NotificationManager? = null
    val disposables = CompositeDisposable()

    private val localBroadcastManager: LocalBroadcastManager by lazy { LocalBroadcastManager.getInstance(applicationContext) }
    /**
     * LocalBroadcastManager delivers on the main thread, so these notification updates do not run
     * on the sync thread. An error message takes precedence and returns early, leaving the service
     * running.
     */
    val brodcastReciver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {

            intent?.let {
                it.extras?.getString(SYNC_ERROR)?.let {
                    this@FirstSyncService.builder.setContentText(it)
                    notification = this@FirstSyncService.builder.build()
                    notificationManager?.notify(notificationId, notification)
                    return
                }
                // Bundle.getInt gives 0 for a missing key, so this block runs for every broadcast
                // that has extras, including the finish broadcast.
                intent.extras?.getInt(SYNC_PROGRESS)?.let {
                    this@FirstSyncService.builder.setProgress(maxProgress, it, false)
                    notification = this@FirstSyncService.builder.build()
                    notificationManager?.notify(notificationId, notification)
                }

                intent.extras?.getString(SYNC_FINISH)?.let {
                    Log.d("FirstSyncService", it)
                    // Cancels the notification and then posts the last built notification again
                    // under the same id. It then schedules the recurring sync and stops the
                    // service.
                    notificationManager?.cancel(notificationId)
                    notificationManager?.notify(notificationId, notification)
                    DocumentSync.scheduleSync()
                    stopSelf()
                }
            }
        }
    }

    /**
     * Lets the worker thread send the error broadcast from the main thread.
     */
    val myHandler = Handler(Looper.getMainLooper())

    override fun onBind(intent: Intent): IBinder? = null

    override fun onDestroy() {
        localBroadcastManager.unregisterReceiver(brodcastReciver)
        if (instance === this) {
            instance = null
        }
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        instance = this
        generateForegroundNotification()
        val filter = IntentFilter(SYNC_UPDATE_BROADCAST)
        // Unregistering first stops a repeated start command from registering the same receiver
        // twice.
        localBroadcastManager.unregisterReceiver(brodcastReciver)
        localBroadcastManager.registerReceiver(brodcastReciver, filter)

        // -1 is the "no date" sentinel. An intent that is missing or has no extra produces null,
        // which means no last-update date is sent to the server.
        val dateOfSync = intent?.getLongExtra(SYNC_DATE, -1)?.takeIf { it != -1L }
        // Each start command launches a new thread, so two starts can run two syncs at the same
        // time.
        Thread { loadDocuments(this, dateOfSync) }.start()

        return Service.START_NOT_STICKY
    }

    private fun generateForegroundNotification() {
        // On lower API levels, no notification is built and startForeground is never called.
        if (Build.VERSION.SDK_INT >= 26) {
            val intentMainLanding = Intent(this, AuthActivity::class.java)
            val pendingIntent = PendingIntent.getActivity(this, 0, intentMainLanding, PendingIntent.FLAG_IMMUTABLE)

            iconNotification = BitmapFactory.decodeResource(resources, R.drawable.notification_logo)
            if (notificationManager == null) {
                notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                assert(notificationManager != null)
                notificationManager?.createNotificationChannelGroup(NotificationChannelGroup("chats_group", "Chats"))

                // IMPORTANCE_MIN and VISIBILITY_SECRET keep the sync notification quiet and off
                // the lock screen.
                val notificationChannel = NotificationChannel("service_channel", "Service Notifications", NotificationManager.IMPORTANCE_MIN)
                notificationChannel.enableLights(false)
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET)
                notificationManager?.createNotificationChannel(notificationChannel)
            }

            builder
                    .setContentTitle(getString(R.string.sync_data))
                    .setTicker(resources.getString(R.string.app_name) + " " + getString(R.string.sync_data))
                    .setSmallIcon(R.drawable.notification_logo)
                    .setPriority(Notification.PRIORITY_LOW)
                    .setWhen(0)
                    .setOnlyAlertOnce(true)
                    .setContentIntent(pendingIntent)
                    .setOngoing(true)
                    .setProgress(100, 0, false)
            builder.setColor(resources.getColor(R.color.grey))
            notification = builder.build()

            startForeground(notificationId, notification)

        }
    }

    /**
     * Returns the number of sync entries on success and -1 on any exception.
     */
    fun loadDocuments(context: Context, dateForSynchronization: Long? = null): Int {
        var sqLiteDatabase: SQLiteDatabase? = null
        val startSyncDate = Calendar.getInstance().time
        val documentSyncDaoHelper = DocumentSyncDaoHelper(context)

        try {
            onCurrentProgressChanged(0)
            // Left non-empty by a failed run; it selects the rollback path below.
            val rollbackSyncCase = lanviLinSettings.getPref("ERR_SYNC_CASE_NAME", "")
            ServicePackagesUpdate.update(context)
            val documentSyncClient = DocumentSyncClientHelper.getClient(context)
            val syncCase = SyncCase.ALL
            Log.d("FirstSyncService", "syncCase.name: " + syncCase)

            if (lanviLinSettings.getPref("firs_sync_positive", "true") == "false") {
                documentSyncClient.resetSyncState()
            }

            // For a rollback, the stored case is rolled back first and then re-synced in place of
            // ALL.
            val isRollback = rollbackSyncCase.isNotEmpty()
            if (isRollback) {
                Log.d("rollbackSyncCase", rollbackSyncCase)
                documentSyncClient.rollbackSyncCase(rollbackSyncCase, documentSyncDaoHelper)
            }

            // The date is formatted as a day, for example a timestamp that falls on 5 March 2024
            // becomes "20240305". The formatter uses the default time zone.
            val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
            val lastUpdateDate: String?
            val syncDate: Long? = dateForSynchronization?.takeIf { it != -1L }
            lastUpdateDate = syncDate?.let {
                dateFormat.format(it)
            }

            documentSyncClient.syncCase(if (isRollback) rollbackSyncCase else syncCase.name,
                    documentSyncDaoHelper, true, lastUpdateDate)
            // Doubles the count so that downloading and saving can each fill half the bar. For
            // example, 25 entries give a maximum of 50.
            setMaxProgress(documentSyncDaoHelper.documentSyncEntries.size * 2)
            Log.d("FirstSyncService", "documentSyncEntries.size: " + documentSyncDaoHelper.documentSyncEntries.size)
            var currentProgress = 0
            if (documentSyncDaoHelper.documentSyncEntries.size > 0) {
                val documentsPerRequest = 10
                documentSyncDaoHelper.setMaxSyncCount(documentsPerRequest)
                // Fetches in batches of 10 until the helper reports completion. Progress advances
                // by 10 per request whatever the actual batch size, so 25 entries reach 30 after
                // three requests.
                while (!documentSyncDaoHelper.isCompleted) {
                    documentSyncClient.getDocuments(documentSyncDaoHelper)
                    currentProgress += documentsPerRequest
                    onCurrentProgressChanged(currentProgress)
                }
                sqLiteDatabase = lanviLinSQLiteHelper.getLanvilinSQLiteHelper(context).writableDatabase
                documentSyncDaoHelper.documentLoadListener = this
                // Save runs in one transaction. If save throws, setTransactionSuccessful is
                // skipped and the catch block ends the transaction, which rolls the writes back.
                sqLiteDatabase.beginTransaction()
                documentSyncDaoHelper.save(sqLiteDatabase, currentProgress)
                sqLiteDatabase.setTransactionSuccessful()
                sqLiteDatabase.endTransaction()
                sqLiteDatabase.close()
                MetricConverter.reloadConverter(context)

                documentSyncDaoHelper.updateVehicleIdToEnum(context)
                documentSyncDaoHelper.migrateFormGltoRbVehicle()
            }

            // Clearing the rollback case name after a complete sync means the next run does a
            // normal ALL sync.
            lanviLinSettings.setPref("ERR_SYNC_CASE_NAME", "")

            lanviLinSettings.setFirstSyncSuccessful(true)
            logAnalytics(context, syncCase, startSyncDate, documentSyncDaoHelper.documentSyncEntries.size, null)

            // Force apply locale settings
            UserDBHelper.getCurrentUser(contentResolver)?.updateLocale(true)

            // Attachment sync is scheduled only after the documents are saved.
            DocumentAttachmentSyncWorker.scheduleSync(this)

            // Sends the finish broadcast; the receiver then stops the service.
            onCompleteLoad()
            return documentSyncDaoHelper.documentSyncEntries.size


        } catch (e: Exception) {
            CrashlyticsUtils.logThrowable(e)
            // Records ALL as the case to roll back, whichever case was being synced.
            lanviLinSettings.setPref("ERR_SYNC_CASE_NAME", SyncCase.ALL.getName())
            logAnalytics(context, SyncCase.ALL, startSyncDate, documentSyncDaoHelper.documentSyncEntries.size, e)
            sqLiteDatabase?.apply {
                // The database is ended and closed only if it is still open with a transaction in
                // progress. A failure after close, or before the database was opened, skips this.
                if (isOpen && inTransaction()) {
                    endTransaction()
                    close()
                }
            }

            myHandler.post {
                val localIntent = Intent(SYNC_UPDATE_BROADCAST)
                localIntent.putExtra(SYNC_ERROR, e.localizedMessage)
                localBroadcastManager.sendBroadcast(localIntent)
            }
            notificationManager?.cancel(notificationId)
            notificationManager?.notify(notificationId, notification)
            // Stops the service directly, because the receiver's error branch does not stop it.
            stopSelf()

            return -1
        }
    }

   private fun logAnalytics(context: Context, syncCase: SyncCase, startSyncDate: Date, documents: Int, exception: Exception?) {
        val endSyncDate = Calendar.getInstance().time
        // Seconds are truncated, so 1999 ms is logged as 1.
        val durationMillis = endSyncDate.time - startSyncDate.time
        val durationSec = TimeUnit.MILLISECONDS.toSeconds(durationMillis)
        Log.d("FirstSyncService", "durationSec: $durationSec")
        val errorMessage = exception?.toString() ?: ""
        // Status depends only on whether an exception was passed in.
        val syncStatus = if (exception == null) SyncStatus.OK else SyncStatus.ERROR
       AppboyHelper.logParamEventsWithFirebase(context, "Sync",
                "Sync entity" to syncCase.toString(),
                "Sync start" to lanviLinHelper.getDateTimeFormatUTC().format(startSyncDate),
                "Sync finish" to lanviLinHelper.getDateTimeFormatUTC().format(endSyncDate),
                "Sync duration" to durationSec,
                "Sync traffic in" to documents,
                "Sync traffic out" to 0,
                "Sync status" to syncStatus,
                "Error message" to errorMessage,
                "Sync server URL" to ServerURLHelper.getURL(),
                "Organizations count" to OrganizationDBHelper.getCountOrganizations(context.contentResolver))
       AppboyHelper.incrementAction(context, "Syncs count")
    }

    override fun setMaxProgress(maxProgress: Int) {
        this.maxProgress = maxProgress
    }

    /**
     * Called from the sync thread; it only sends the intent, and the receiver updates the
     * notification on the main thread.
     */
    override fun onCurrentProgressChanged(loadedCount: Int) {
        val localIntent = Intent(SYNC_UPDATE_BROADCAST)
        localIntent.putExtra(SYNC_MAX, maxProgress)
        localIntent.putExtra(SYNC_PROGRESS, loadedCount)
        localBroadcastManager.sendBroadcast(localIntent)
    }

    override fun onCompleteLoad() {
        val localIntent = Intent(SYNC_UPDATE_BROADCAST)
        // The receiver only checks that a string is present; its content is only logged.
        localIntent.putExtra(SYNC_FINISH, "FINSH")
        localBroadcastManager.sendBroadcast(localIntent)
    }

    /**
     * A parcelable snapshot of a sync case with progress values, both defaulting to 0.
     */
    @Parcelize
    data class LoadStatus(val syncCase: SyncCase, val maxProgress: Int = 0, val currentProgress: Int = 0) : Parcelable

}
