/*
 * Runs an Android service, both started and bound, that uploads one zip file picked by URI. The
 * file is sent either as an ISO-XML import or as a map layer for a field. A start intent carries a
 * ZipFileUploadType. The service posts a foreground notification, reads the file into memory on
 * the IO dispatcher with a size cap, and passes the bytes to the matching injected use case. On
 * success it reloads documents through DocumentLoader. Each upload attempt publishes its outcome
 * to uploadStateFlow, which bound clients reach through ZipFileServiceBinder, where they can also
 * set a listener. A STOP_ACTION intent from the notification cancels the running upload and resets
 * that state.
 */
package com.lanvilin.task_manager.prescription_map.upload_service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat

import com.lanvilin.domain.usecase.value_rate.ISOXmlDocument
import com.lanvilin.domain.usecase.value_rate.PrescriptionDocument
import com.lanvilin.domain.usecase.value_rate.SendISOXmlFileUseCase
import com.lanvilin.domain.usecase.value_rate.SendMapLayerFileUseCase
import com.lanvilin.task_manager.fields.FieldsActivity
import com.lanvilin.task_manager.tasks.TasksActivity
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.synchronize.document_sync.DocumentLoader

import mobi.lanvilin.sync.document.SyncCase

import java.io.ByteArrayOutputStream
import java.io.InputStream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

import org.koin.android.ext.android.inject

import retrofit2.HttpException

class ZipFileUploadService : Service(), ZipFileUploadServiceInterface {

    /**
     * The Main dispatcher makes the upload's result handling run on the main thread. SupervisorJob
     * keeps a failed upload from cancelling the scope, so later uploads can still launch until
     * onDestroy cancels the whole scope.
     */
    private val serviceInternalScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * Holds the last launched upload. Each new upload cancels it before replacing it, so a new
     * start intent supersedes an upload that is still in flight.
     */
    private var uploadingJob: Job? = null

    /**
     * A new binder is made on every onBind. All of them read and write the same callBackListener
     * field of the service.
     */
    inner class ZipFileServiceBinder : Binder() {
        val service: ZipFileUploadServiceInterface get() = this@ZipFileUploadService
        var callback: ZipServiceListener?
            get() = this@ZipFileUploadService.callBackListener
            set(callback) {
                this@ZipFileUploadService.callBackListener = callback
            }
    }

    /**
     * Set or cleared by a bound client through the binder. Only STOP_ACTION handling calls it, and
     * onDestroy clears it.
     */
    private var callBackListener: ZipServiceListener? = null
    /**
     * Built in generateForegroundNotification. It is null before the first upload type arrives and
     * on devices below API 26, where no notification is built.
     */
    internal var notification: Notification? = null
    /**
     * Fetched in generateForegroundNotification, so it is null below API 26 and before the first
     * upload; all the ?. calls on it then do nothing.
     */
    internal var notificationManager: NotificationManager? = null
    private var iconNotification: Bitmap? = null
    /**
     * Shared by the ongoing notification and the upload failure paths. The failure paths change
     * only its content text and repost it under NOTIFICATION_ID.
     */
    val builder: NotificationCompat.Builder = NotificationCompat.Builder(this, "service_channel")

    private val sendMapLayerFileUseCase: SendMapLayerFileUseCase by inject()
    private val sendISOXmlFileUseCase: SendISOXmlFileUseCase by inject()

    private val stopIntent by lazy {
        Intent(this, javaClass).apply { action = STOP_ACTION }
    }
    /**
     * Delivers STOP_ACTION back to onStartCommand of this same service when the notification's
     * stop action is pressed.
     */
    private val stopPendingIntent by lazy {
        PendingIntent.getService(this, 0, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * Starts at InitialStatus and moves to Loading when an upload begins, then to Success or
     * Error. STOP_ACTION puts it back to InitialStatus. Code in the same module can write it,
     * while clients get the read-only uploadStateFlow.
     */
    internal val _uploadingStateFlow = MutableStateFlow<UploadingZipResult>(UploadingZipResult.InitialStatus)
    override val uploadStateFlow: StateFlow<UploadingZipResult> get() = _uploadingStateFlow

    override fun onBind(intent: Intent?): IBinder {
        return ZipFileServiceBinder()
    }

    /**
     * Any intent with an action is a control intent: only STOP_ACTION does anything, and other
     * actions are ignored. Intents without an action are upload requests. START_NOT_STICKY means
     * the system does not recreate the service with a null intent after killing it.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action != null) {
            when (intent.action) {
                STOP_ACTION -> {
                    // The job is cancelled before the state is reset. Its coroutine resumes on the
                    // main thread, so it throws at its next suspension point instead of writing a
                    // result over InitialStatus.
                    uploadingJob?.cancel()
                    callBackListener?.serviceStoppedByAction()
                    _uploadingStateFlow.update { UploadingZipResult.InitialStatus }
                    stopSelf()
                    notificationManager?.cancel(NOTIFICATION_ID)
                    notificationManager?.notify(NOTIFICATION_ID, notification)
                }
            }
            return START_NOT_STICKY
        }

        handleStartIntent(intent)
        return START_NOT_STICKY
    }

    private fun handleStartIntent(intent: Intent?) {
        // Typed lookup on API 33+, unchecked lookup with a safe cast below it
        val type = intent?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializableExtra(ZIP_UPLOAD_TYPE, ZipFileUploadType::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getSerializableExtra(ZIP_UPLOAD_TYPE) as? ZipFileUploadType
            }
        }
        // A null intent, a missing extra, or a serialized value of another type all reach the null
        // branch. That branch stops the service without touching the state flow.
        when (type) {
            is ZipFileUploadType.ISOXml -> {
                // The notification is posted before the upload starts, so the service is already
                // in the foreground while reading and sending (API 26 and up).
                generateForegroundNotification(type)
                uploadISOFile(Uri.parse(type.fileUri))
            }
            is ZipFileUploadType.MapLayer -> {
                generateForegroundNotification(type)
                uploadMapLayerFile(Uri.parse(type.fileUri), type.fieldId)
            }
            null -> {
                stopSelf()
                notificationManager?.cancel(NOTIFICATION_ID)
                notificationManager?.notify(NOTIFICATION_ID, notification)
            }
        }
    }

    /**
     * Copies the stream into memory in BUFFER_SIZE chunks and closes it through use. A null stream
     * gives CouldNotReadFile. Example: a 10,486,000-byte file read in full 1024-byte chunks passes
     * 10,240 chunks (10,485,760 bytes); the next 240-byte read fails the check and gives
     * FileIsTooBigForSending. An exception thrown by read leaves this method.
     */
    private fun readZipBody(inputStream: InputStream?): ZipFileReadingResult {
        return inputStream?.use { inputStream ->
            val outputStream = ByteArrayOutputStream()
            val buffer = ByteArray(BUFFER_SIZE)
            var bytesRead: Int
            var totalSize = 0
            while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                // The check runs before each chunk is written, so a file is rejected as soon as a
                // read would take the running total past MAX_FILE_SIZE. A file of exactly
                // 10,485,760 bytes is accepted.
                if (totalSize + bytesRead > MAX_FILE_SIZE) {
                    // return@use leaves only the use lambda, so the stream is still closed and the
                    // partial bytes are dropped.
                    return@use ZipFileReadingResult.FileIsTooBigForSending
                }
                outputStream.write(buffer, 0, bytesRead)
                totalSize += bytesRead
            }
            ZipFileReadingResult.SuccessRead(body = outputStream.toByteArray())
        } ?: ZipFileReadingResult.CouldNotReadFile
    }

    private fun uploadMapLayerFile(
        fileUri: Uri?,
        fieldId: Int,
    ) {
        _uploadingStateFlow.update { UploadingZipResult.Loading }

        // The field lookup runs synchronously before anything else. Its uri is used inside the
        // coroutine, where the !! requires it to be non-null.
        val fieldUri = DBHelper.FIELD_DB_HELPER.getEntity(contentResolver, fieldId.toLong()).uri

        // The file is opened on the calling thread and read into memory on the IO dispatcher inside
        // the coroutine; a null fileUri leaves zipFileData null, which is reported as an unreadable file.
        val zipFileData = fileUri?.let { uri ->
            val inputStream = try {
                // openInputStream can throw for a missing or unreadable URI. The catch publishes
                // an error, stops the service and returns before any upload job is launched.
                contentResolver.openInputStream(uri)
            } catch (_: Exception) {
                notificationManager?.cancel(NOTIFICATION_ID)
                notificationManager?.notify(NOTIFICATION_ID, notification)
                _uploadingStateFlow.update { UploadingZipResult.Error(getString(R.string.field_map_layer_couldnt_read_file)) }
                stopSelf()
                return
            }
            inputStream
        }

        // Uses the provider's display name. It falls back to the prescription-map string for a
        // null URI, an unsupported scheme, or a provider that gives no name.
        val filePath = fileUri?.let { uri ->
            getFileName(this, uri) ?: getString(R.string.common_prescription_map)
        } ?: getString(R.string.common_prescription_map)

        uploadingJob?.cancel()
        uploadingJob = serviceInternalScope.launch {
            val data = withContext(Dispatchers.IO) { readZipBody(zipFileData) }
            if (data is ZipFileReadingResult.SuccessRead) {
                sendMapLayerFileUseCase(
                    PrescriptionDocument(
                        fieldUri = fieldUri!!,
                        fileName = filePath,
                        fileBody = data.body
                    )
                ).onSuccess { isoXmlFile ->
                    withContext(Dispatchers.IO) { DocumentLoader().loadDocuments(this@ZipFileUploadService, SyncCase.ALL) }
                    // A non-numeric response counts as containing geometry
                    val doesISOContainsGeometry = runCatching { isoXmlFile.toInt() != 0 }.getOrDefault(true)
                    // Reached only after loadDocuments has finished on IO, so the success state is
                    // published after the local documents are reloaded.
                    notificationManager?.cancel(NOTIFICATION_ID)
                    // Removes the foreground notification. The success path posts no final
                    // notification.
                    ServiceCompat.stopForeground(this@ZipFileUploadService, ServiceCompat.STOP_FOREGROUND_REMOVE)
                    _uploadingStateFlow.update {
                        // Examples: a response of "0" gives the no-overlap Error, "3" gives
                        // PrescriptionMapUploaded("3"), and "abc" also counts as uploaded because
                        // of the default of true.
                        if (doesISOContainsGeometry) {
                            UploadingZipResult.Success.PrescriptionMapUploaded(isoXmlFile)
                        } else {
                            UploadingZipResult.Error(getString(R.string.field_map_llayer_geometry_is_not_overlaping))
                        }
                    }
                    stopSelf()
                }.onFailure {
                    notificationManager?.cancel(NOTIFICATION_ID)
                    // For HTTP 400 the server's error body text becomes the message. Other
                    // failures, an empty body, or an exception while reading the body all fall
                    // back to the generic failure string.
                    val message = runCatching {
                        if (it is HttpException && it.code() == 400) {
                            val error = it.response()?.errorBody()?.string()
                            error ?: getString(R.string.field_map_layer_download_failed_message)
                        } else {
                            getString(R.string.field_map_layer_download_failed_message)
                        }
                    }.getOrElse { getString(R.string.field_map_layer_download_failed_message) }
                    // Reuses the upload builder, so the error notification keeps the upload's
                    // title, stop action, ongoing flag and indeterminate progress, with only the
                    // text changed.
                    builder.setContentText(message)
                    notificationManager?.notify(NOTIFICATION_ID, builder.build())
                    // The state gets the message wrapped in common_error_placeholder, while the
                    // notification shows the bare message.
                    _uploadingStateFlow.update { UploadingZipResult.Error(getString(R.string.common_error_placeholder, message)) }
                    stopSelf()
                }
            } else {
                notificationManager?.cancel(NOTIFICATION_ID)
                notificationManager?.notify(NOTIFICATION_ID, notification)
                _uploadingStateFlow.update {
                    // Reached for FileIsTooBigForSending and for CouldNotReadFile, including a
                    // null fileUri, which gives a null stream.
                    val errorMessage = if (data is ZipFileReadingResult.FileIsTooBigForSending) {
                        getString(R.string.field_map_layer_fiel_is_too_large_for_sending)
                    } else {
                        getString(R.string.field_map_layer_couldnt_read_file)
                    }
                    UploadingZipResult.Error(errorMessage)
                }
                stopSelf()
            }
        }
    }

    /**
     * Follows the same flow as uploadMapLayerFile, without the field lookup. The result is a
     * collection of files rather than a single value to check.
     */
    private fun uploadISOFile(
        fileUri: Uri?,
    ) {
        _uploadingStateFlow.update { UploadingZipResult.Loading }

        val zipFileData = fileUri?.let { uri ->
            val inputStream = try {
                contentResolver.openInputStream(uri)
            } catch (_: Exception) {
                notificationManager?.cancel(NOTIFICATION_ID)
                notificationManager?.notify(NOTIFICATION_ID, notification)
                _uploadingStateFlow.update { UploadingZipResult.Error(getString(R.string.field_map_layer_couldnt_read_file)) }
                stopSelf()
                return
            }
            inputStream
        }

        val filePath = fileUri?.let { uri ->
            getFileName(this, uri) ?: getString(R.string.common_prescription_map)
        } ?: getString(R.string.common_prescription_map)

        uploadingJob?.cancel()
        uploadingJob = serviceInternalScope.launch {
            val data = withContext(Dispatchers.IO) { readZipBody(zipFileData) }
            if (data is ZipFileReadingResult.SuccessRead) {
                sendISOXmlFileUseCase(
                    ISOXmlDocument(
                        fileName = filePath,
                        fileBody = data.body
                    )
                ).onSuccess { files ->
                    withContext(Dispatchers.IO) { DocumentLoader().loadDocuments(this@ZipFileUploadService, SyncCase.ALL) }
                    // The success message formats the number of returned files, and the state
                    // carries them copied into a list.
                    val isOXMLResult = files
                    notificationManager?.cancel(NOTIFICATION_ID)
                    ServiceCompat.stopForeground(this@ZipFileUploadService, ServiceCompat.STOP_FOREGROUND_REMOVE)
                    _uploadingStateFlow.update {
                        UploadingZipResult.Success.ISOXmlUploaded(
                            message = getString(R.string.isoxml_was_imported, isOXMLResult.size.toString()),
                            files = isOXMLResult.toList()
                        )
                    }
                    stopSelf()
                }.onFailure { _ ->
                    notificationManager?.cancel(NOTIFICATION_ID)
                    // Every failure here uses the generic message. The exception is not inspected,
                    // unlike in the map-layer path.
                    val message = getString(R.string.field_map_layer_download_failed_message)
                    builder.setContentText(message)
                    notificationManager?.notify(NOTIFICATION_ID, builder.build())
                    _uploadingStateFlow.update { UploadingZipResult.Error(getString(R.string.common_error_placeholder, message)) }
                    stopSelf()
                }
            } else {
                notificationManager?.cancel(NOTIFICATION_ID)
                notificationManager?.notify(NOTIFICATION_ID, notification)
                _uploadingStateFlow.update {
                    val errorMessage = if (data is ZipFileReadingResult.FileIsTooBigForSending) {
                        getString(R.string.field_map_layer_fiel_is_too_large_for_sending)
                    } else {
                        getString(R.string.field_map_layer_couldnt_read_file)
                    }
                    UploadingZipResult.Error(errorMessage)
                }
                stopSelf()
            }
        }
    }

    /**
     * Does nothing below API 26, so notificationManager stays null and the service is not made
     * foreground there. The content intent opens TasksActivity for ISO-XML, or FieldsActivity with
     * EXTRA_FIELD_ID for a map layer. Request code 0 with FLAG_UPDATE_CURRENT means a later upload
     * replaces the extras of the earlier pending intent.
     */
    private fun generateForegroundNotification(type: ZipFileUploadType) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val intentFieldEditActivity = when (type) {
                is ZipFileUploadType.ISOXml -> Intent(this, TasksActivity::class.java)
                is ZipFileUploadType.MapLayer -> Intent(this, FieldsActivity::class.java).apply {
                    putExtra("EXTRA_FIELD_ID", type.fieldId)
                }
            }
            val intent = PendingIntent.getActivity(
                this,
                0,
                intentFieldEditActivity,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            iconNotification = BitmapFactory.decodeResource(resources, R.drawable.ic_upload_48)
            if (notificationManager == null) {
                notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            }
            assert(notificationManager != null)
            // Creating the same group and channel on every upload is allowed. Android keeps an
            // existing channel's importance and user settings.
            notificationManager?.createNotificationChannelGroup(
                NotificationChannelGroup("chats_group", "Chats")
            )
            // IMPORTANCE_MIN and VISIBILITY_SECRET keep the upload notification silent and hidden
            // on the lock screen.
            val notificationChannel = NotificationChannel(
                "service_channel", "Service Notifications",
                NotificationManager.IMPORTANCE_MIN
            )
            notificationChannel.enableLights(false)
            notificationChannel.lockscreenVisibility = Notification.VISIBILITY_SECRET
            notificationManager?.createNotificationChannel(notificationChannel)
            builder.setContentTitle(getString(R.string.field_map_layer_uploading))
                .setTicker(
                    resources.getString(com.talratec.R.string.app_name) + " " +
                            getString(R.string.field_map_layer_uploading)
                )
                .setSmallIcon(R.drawable.ic_upload_48)
                .addAction(
                    R.drawable.ic_stop_sign,
                    getString(R.string.common_stop),
                    stopPendingIntent
                )
                .setPriority(-1)
                .setWhen(0)
                .setOnlyAlertOnce(true)
                .setContentIntent(intent)
                .setOngoing(true)
                .setProgress(0, 0, true)
            builder.color = resources.getColor(R.color.grey)
            notification = builder.build()
            // Uses the same NOTIFICATION_ID as every later cancel and notify call, so those calls
            // remove or replace this notification.
            startForeground(NOTIFICATION_ID, notification)
        }
    }

    /**
     * Returns DISPLAY_NAME for content URIs and the last path segment for file URIs. It returns
     * null for other schemes or an empty cursor. getColumnIndexOrThrow throws if the provider has
     * no such column.
     */
    fun getFileName(context: Context, uri: Uri): String? {
        var fileName: String? = null

        // If the URI scheme is "content", get the file's display name
        if (uri.scheme == "content") {
            context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val nameIndex = cursor.getColumnIndexOrThrow(android.provider.OpenableColumns.DISPLAY_NAME)
                    fileName = cursor.getString(nameIndex)
                }
            }
        } else if (uri.scheme == "file") {
            // If the URI scheme is "file", handle it as a file path
            fileName = uri.lastPathSegment
        }
        return fileName
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope also cancels uploadingJob, which is its child, so no result reaches
        // the state flow after the service is destroyed.
        serviceInternalScope.cancel()
        uploadingJob?.cancel()
        callBackListener = null
        // Only the NOTIFICATION_ID notification is removed; other notifications of the app stay.
        notificationManager?.cancel(NOTIFICATION_ID)
    }

    companion object {
        /**
         * The byte cap enforced by readZipBody: 10 × 1024 × 1024.
         */
        const val MAX_FILE_SIZE = 10 * 1024 * 1024
        /**
         * Size of each read chunk in readZipBody. The size check runs per chunk.
         */
        const val BUFFER_SIZE = 1024
        /**
         * One id shared by startForeground and by every error notify and cancel.
         */
        const val NOTIFICATION_ID = 2188
        /**
         * Intent extra key for the Serializable ZipFileUploadType read in handleStartIntent.
         */
        const val ZIP_UPLOAD_TYPE = "ZIP_UPLOAD_TYPE"
        /**
         * Action of the notification's stop intent, handled in onStartCommand.
         */
        const val STOP_ACTION = "STOP_ACTION"
    }

}
