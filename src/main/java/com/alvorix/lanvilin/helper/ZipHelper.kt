/*
 * Packs the given files into one zip in the attachments folder, along with a database export, a
 * freshly written device-info text file, an optional log file and the latest device logs, then
 * records the zip as a document attachment and starts its sync. It also reads zips from a content
 * Uri, either into a list of entry texts or as files written to a folder. Each job runs in
 * Single.fromCallable on the io scheduler. zipFile and the three-argument unzipFile subscribe
 * themselves, pass errors to CrashlyticsUtils.logThrowable and dispose after one result. The
 * two-argument unzipFile returns its Single for the caller to subscribe.
 */
package com.alvorix.lanvilin.helper

import android.content.Context
import android.net.Uri
import android.util.Log

import com.alvorix.lanvilin.ExternalDataManager
import com.alvorix.lanvilin.FeedbackMaker
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.db.entity.attachment.DocumentAttachmentEntity
import com.alvorix.lanvilin.db.helper.SimpleDBHelper
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper
import com.alvorix.lanvilin.device.DeviceLogger
import com.alvorix.lanvilin.synchronize.document_sync.DocumentAttachmentSyncWorker
import com.alvorix.lanvilin.util.DataBaseExporter
import com.alvorix.lanvilin.utils.CrashlyticsUtils

import io.reactivex.Single
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileWriter
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

object ZipHelper {

    private const val TAG = "ZipHelper"
    /**
     * Chunk size for every copy loop here, and the starting capacity of each in-memory entry
     * buffer when reading.
     */
    const val BUFFER = 512

    @JvmStatic
    fun zipFile(context: Context, filesPath: List<String>, zipFileName: String, infoText: String) {
        Single.fromCallable {
            val dataBaseExporter = DataBaseExporter(context)
            dataBaseExporter.exportDB()
            
            val folder = File(ExternalDataManager.ATTACHMENTS_FOLDER_PATH)
            if (!folder.exists()) {
                // mkdir creates only the final folder level, so the parent path must already exist
                // or opening the zip stream below fails.
                folder.mkdir()
            }
            val data = ByteArray(BUFFER)
            var origin: BufferedInputStream
            val filesToZip = ArrayList<String>()
            
            filesPath.mapTo(filesToZip) { it }
            // Order of entries: caller paths first, then the device info file, the Experience.log
            // file if present, then device logs.
            filesToZip.add(getDeviceInfo(context, infoText))

            val dataBaseFile = File(ExternalDataManager.APP_FOLDER_PATH + "Experience.log")
            if (dataBaseFile.exists()) {
                filesToZip.add(dataBaseFile.absolutePath)
            }
            // Appends to filesToZip in place; the returned list is the same object and is not
            // needed.
            attachDeviceLogs(filesToZip)
            val dest = FileOutputStream(ExternalDataManager.ATTACHMENTS_FOLDER_PATH + zipFileName + ".zip")
            val out = ZipOutputStream(BufferedOutputStream(dest))
            // An exception on any file stops the remaining entries, but the zip is still closed
            // and the attachment is still recorded and synced.
            try {
                for (i in filesToZip.indices) {
                    val file = filesToZip[i]
                    Log.v("Compress", "Adding: $file")
                    val fi = FileInputStream(file)
                    origin = BufferedInputStream(fi, BUFFER)
                    try {
                        // The entry name is the part after the last slash, so /a/b/Experience.log
                        // becomes Experience.log. Two inputs with the same file name make a
                        // duplicate entry, which ZipOutputStream rejects with an exception caught
                        // below.
                        val entry = ZipEntry(file.substring(file.lastIndexOf("/") + 1))
                        out.putNextEntry(entry)
                        // read returns up to 512 bytes per call and -1 at end of file, which ends
                        // the loop.
                        var count = origin.read(data, 0, BUFFER)
                        while (count != -1) {
                            out.write(data, 0, count)
                            count = origin.read(data, 0, BUFFER)
                        }
                    } finally {
                        origin.close()
                    }
                }
            } catch (e: Exception) {
                Log.e("Compress", "Exception: $e")
            } finally {
                // Closing writes the zip's central directory, so it must finish before the
                // attachment row is inserted and sync starts.
                out.close()
            }
            val user = UserDBHelper.getCurrentUser(context.contentResolver)
            // The stored name adds ".zip" to zipFileName, matching the file path opened above.
            SimpleDBHelper.insert(context.contentResolver, DocumentAttachmentEntity("ANDROID_DATABASE", zipFileName + ".zip", user.uri, true))
            DocumentAttachmentSyncWorker.runSync(context)
            AppboyHelper.logCustomEventsWithFirebase(context, "Send database")
        }.subscribeOn(Schedulers.io())
         .subscribe(object : DisposableSingleObserver<Unit>() {
            override fun onSuccess(retriever: Unit) {
                dispose()
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                CrashlyticsUtils.logThrowable(e)
                dispose()
            }
        })
    }

    /**
     * Cold Single: nothing is read until it is subscribed, and the caller chooses the scheduler.
     * Each entry is decoded with the platform default charset and held whole in memory, one string
     * per entry in zip order.
     */
    fun unzipFile(context: Context, zipFileUri: Uri): Single<List<String>> =

        Single.fromCallable {
            val exportedContent = mutableListOf<String>()

            val startTimeMs = System.currentTimeMillis()
            context.contentResolver.openInputStream(zipFileUri).use { inputStream ->
                ZipInputStream(inputStream).use { zis ->
                    var zipEntry = zis.nextEntry
                    while (zipEntry != null) {
                        val fileName = zipEntry.name
                        // Names holding the separator, whether directories or nested files, are
                        // skipped. nextEntry still moves past their data.
                        if (!fileName.contains(File.separator)) {
                            val file = ByteArrayOutputStream(BUFFER)
                            zis.copyTo(file)
                            val entryContent = file.toString()
                            exportedContent.add(entryContent)
                            Log.i(TAG, "unzipFile()::Processed file: ${zipEntry.name}")
                        } else {
                            Log.w(TAG, "unzipFile()::Ignored directory $fileName")
                        }
                        zipEntry = zis.nextEntry
                    }
                    zis.closeEntry()
                }
            }
            val stopTimeMs = System.currentTimeMillis()
            Log.d(TAG, "unzipFile()::Took ${stopTimeMs - startTimeMs} ms")

            exportedContent
        }

    /**
     * destPath is joined directly to each entry name, so it must end with a separator. For
     * example, "/x/out/" plus "a.txt" gives "/x/out/a.txt".
     */
    fun unzipFile(context: Context, zipFileUri: Uri, destPath: String) {
        Single.fromCallable {
            var fileCounter = 0

            val startTimeMs = System.currentTimeMillis()
            // Creates only the last folder level; an existing file with the same name is
            // overwritten by FileOutputStream below.
            File(destPath).apply { if (!exists()) mkdir() }
            context.contentResolver.openInputStream(zipFileUri).use { inputStream ->
                ZipInputStream(inputStream).use { zis ->
                    var zipEntry = zis.nextEntry
                    while (zipEntry != null) {
                        val fileName = zipEntry.name
                        if (!fileName.contains(File.separator)) {
                            val newFilePath = destPath + fileName
                            BufferedOutputStream(FileOutputStream(newFilePath)).use { bos ->
                                val buffer = ByteArray(BUFFER)
                                var readCount: Int
                                // ZipInputStream.read returns -1 at the end of the current entry,
                                // which ends the copy for that file.
                                do {
                                    readCount = zis.read(buffer)
                                    if (readCount > 0) bos.write(buffer, 0, readCount)
                                } while (readCount > 0)
                            }
                            Log.i(TAG, "unzipFile()::Imported file: ${zipEntry.name}")
                            fileCounter++
                        } else {
                            Log.w(TAG, "unzipFile()::Ignored directory $fileName")
                        }
                        zipEntry = zis.nextEntry
                    }
                    zis.closeEntry()
                }
            }
            val stopTimeMs = System.currentTimeMillis()
            Log.d(TAG, "unzipFile()::Took ${stopTimeMs - startTimeMs} ms")

            fileCounter
        }
            .subscribeOn(Schedulers.io())
            .subscribe(object : DisposableSingleObserver<Int>() {
                override fun onSuccess(emitFileCounter: Int) {
                    // One file logs "Imported 1 file"; three files log "Imported 3 files".
                    Log.i(TAG, "Imported $emitFileCounter file${if(emitFileCounter > 1) "s" else ""}")
                    dispose()
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    CrashlyticsUtils.logThrowable(e)
                    dispose()
                }
            })
    }

    /**
     * Rewrites DeviceInfo.txt on every call with FeedbackMaker's text and returns its absolute
     * path for zipping.
     */
    private fun getDeviceInfo(context: Context, infoText: String): String {
        val fileDeviceInfo = File(ExternalDataManager.APP_FOLDER_PATH, "DeviceInfo.txt")
        if (!fileDeviceInfo.exists()) {
            fileDeviceInfo.createNewFile()
        }
        val out = FileWriter(fileDeviceInfo)
        out.write(FeedbackMaker.makeText(context, infoText))
        out.close()
        return fileDeviceInfo.absolutePath
    }

    /**
     * mapTo appends to additionalFiles and returns it. When getLastFiles gives null, the list
     * comes back unchanged, so the result is the same list either way.
     */
    private fun attachDeviceLogs(additionalFiles: MutableList<String>): List<String> =
            DeviceLogger.getLastFiles()?.mapTo(additionalFiles) { it.absolutePath } ?: additionalFiles
}
