/*
 * Reads, updates and deletes tracks through DBHelper's content-resolver helpers, and keeps
 * section-matrix attachment files in the folder at ExternalDataManager.SECTION_FOLDER_PATH. A
 * track update is wrapped in a DocumentChange and announces its U-turn parameters through DataHub.
 * Deleting a track clears its segments before the track row. Matrix file names pass through
 * sectionFile, so they cannot resolve outside that folder. Each file is fetched from its URL into
 * a ".part" file and renamed once complete, so a file present on disk counts as fully downloaded.
 */
package com.lanvilin.gps_guidance.data.repository

import android.content.Context
import android.util.Log
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.TrackParametersEventType
import com.lanvilin.gps_guidance.data_mediators.TrackUTurnParametersEvent
import com.lanvilin.gps_guidance.domain.repository.TrackEntityRepository
import com.alvorix.lanvilin.ExternalDataManager
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.db.entity.attachment.DocumentAttachmentEntity
import com.alvorix.lanvilin.db.entity.track.TrackUTurnParameters
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.objects.response.CommonEntity
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL
import mobi.lanvilin.sync.document.DocumentChange
import mobi.lanvilin.sync.document.SyncDocument

class TrackEntityRepositoryImpl(private val context: Context) : TrackEntityRepository {
    override fun getTrackWithOperation(
        taskId: Int,
        fieldId: Int,
        isSortDataAscending: Boolean
    ): List<TrackEntity> {
        // The Int ids are widened to Long; the sort direction is passed through unchanged.
        return DBHelper.TRACK_DB_HELPER.getTrackWithOperation(
            context.contentResolver,
            taskId.toLong(),
            fieldId.toLong(),
            isSortDataAscending
        )
    }

    override fun updateTrack(trackEntity: TrackEntity) {
        try {
            // The modification is started before the database write and ended with the entity
            // re-read by foId afterwards, so the stored row, not the passed object, closes the
            // change. Any exception goes to Crashlytics and is swallowed, so callers cannot tell
            // that the update failed.
            val change: DocumentChange =
                DocumentChange.startModification(trackEntity as SyncDocument)
            DBHelper.TRACK_DB_HELPER.update(context.contentResolver, trackEntity)
            val uTurnParams: TrackUTurnParameters? = trackEntity.trackUTurnParameters
            // The event is sent only when the track carries U-turn parameters; a track without
            // them is updated without notifying DataHub.
            if (uTurnParams != null) {
                DataHub.receiveTrackUTurnParametersEvent(
                    TrackUTurnParametersEvent(
                        TrackParametersEventType.UPDATE,
                        uTurnParams
                    )
                )
            }
            val updatedTrackEntity = DBHelper.TRACK_DB_HELPER.getEntity(
                context.contentResolver,
                trackEntity.foId.toLong()
            )
            change.endModification(updatedTrackEntity)
        } catch (ex: Exception) {
            CrashlyticsUtils.logThrowable(ex)
        }
    }

    override fun deleteTrack(trackId: Int) {
        // The order is segments first, then the DELETE event, then the track row. The event's
        // parameters hold the track id, with every other field zeroed or blank.
        DBHelper.TRACK_SEGMENT_DB_HELPER.deleteTrackSegmentsByTrackId(context.contentResolver, trackId.toLong())
        DataHub.receiveTrackUTurnParametersEvent(
            TrackUTurnParametersEvent(TrackParametersEventType.DELETE, TrackUTurnParameters(
                trackId,
                0,
                0,
                0.0,
                0.0,
                0.0,
                0,
                "",
                0,
                0
            ))
        )
        DBHelper.TRACK_DB_HELPER.delete(context.contentResolver, trackId);


    }

    override fun getTrackSectionControlMatrixFile(trackId: Int): String {
        val track =
            DBHelper.TRACK_DB_HELPER.getEntity(context.contentResolver, trackId.toLong())
        // This value is replaced only when the matrix file already exists, and then by the
        // attachment name, not a full path. When the file is missing, downloadFile runs
        // synchronously, but this call still returns the initial value.
        var resultPath: String = ""
        if (track != null) {
            val prevMatrix: DocumentAttachmentEntity? =
                DBHelper.ATTACHMENT_DB_HELPER.getLastMatrixFileByTaskId(
                    context.contentResolver,
                    track.taskId.toInt()
                )

            if (prevMatrix != null) {
                // A null here means the name resolves outside the section folder, so neither a
                // path nor a download is attempted.
                val file = sectionFile(prevMatrix.name)
                if (file != null) {
                    if (file.exists()) {
                        resultPath = prevMatrix.name
                    } else {
                        downloadFile(prevMatrix)
                    }
                }

            }

        }
        return resultPath
    }

    override fun loadTrackSectionControlMatrixFile(trackIds: List<Int>): Boolean {
        // The first failing track ends the loop and returns false, leaving later ids unprocessed.
        // Tracks whose file already exists are skipped, and only the first SECTION_MATRIX
        // attachment of each track is used.
        return try {
            Log.i("MatrixFile_LOAD", "ENTER " + trackIds)
            val rootPath = File(ExternalDataManager.SECTION_FOLDER_PATH)
            if (!rootPath.exists()) rootPath.mkdirs()

            // загрузка файлов матричных карт
            trackIds.forEach {
                val track =
                    DBHelper.TRACK_DB_HELPER.getEntity(context.contentResolver, it.toLong())
                val attachments =
                    DBHelper.ATTACHMENT_DB_HELPER.getAttachmentsByFkUri(
                        context.contentResolver,
                        track.uri
                    )
                val documentAttachment =
                    attachments!!.find { it.attachmentType == "SECTION_MATRIX" }
                if (documentAttachment != null) {
                    val file = sectionFile(documentAttachment.name)
                    if (file != null && !file.exists()) {

                        Log.i("MatrixFile", "Download start ${documentAttachment.url}")
                        //Downloading
                        if (!rootPath.exists()) rootPath.mkdirs()
                        // Copying into a ".part" file and renaming only after the copy completes
                        // keeps a half-written file from passing the exists() check on a later
                        // call.
                        val tmpFile = File(file.path + ".part")
                        URL(documentAttachment.url).openStream().use { input ->
                            FileOutputStream(tmpFile).use { output ->
                                input.copyTo(output)
                            }
                        }
                        if (!tmpFile.renameTo(file)) throw IOException("Rename failed ${file.absolutePath}")
                        Log.i("MatrixFile_e", "Download end ${file.absolutePath}")
                    }
                }
            }
            true
        } catch (ex: Exception) {
            Log.e("MatrixFile_ERROR", "NOot created  created $ex")
            false
        }
    }


    /**
     * This runs the same download steps as the loop above, but failures are only logged, so the
     * caller cannot tell whether the download succeeded.
     */
    private fun downloadFile(
        documentAttachment: DocumentAttachmentEntity
    ) {
        try {
            val rootPath = File(ExternalDataManager.SECTION_FOLDER_PATH)
            Log.i("MatrixFile", "${documentAttachment.url}")
            val file = sectionFile(documentAttachment.name) ?: return
            if (!rootPath.exists()) rootPath.mkdirs()
            val tmpFile = File(file.path + ".part")
            URL(documentAttachment.url).openStream().use { input ->
                FileOutputStream(tmpFile).use { output ->
                    input.copyTo(output)
                }
            }
            if (!tmpFile.renameTo(file)) throw IOException("Rename failed ${file.absolutePath}")

        } catch (ex: Exception) {
            Log.e("MatrixFile", "NOot created  created $ex")
        }
    }

    /**
     * Both the folder and the candidate are canonicalised, and the folder gets a trailing
     * separator before the prefix test. With the folder /data/sections, a name "../x" is rejected,
     * and /data/sections2/x cannot match by prefix alone. An IOException while resolving also
     * yields null.
     */
    private fun sectionFile(name: String): File? {
        return try {
            val base = File(ExternalDataManager.SECTION_FOLDER_PATH, ".").canonicalPath
            val file = File(ExternalDataManager.SECTION_FOLDER_PATH, name)
            val prefix = if (base.endsWith(File.separator)) base else base + File.separator
            if (file.canonicalPath.startsWith(prefix)) file else null
        } catch (ex: IOException) {
            null
        }
    }


}
