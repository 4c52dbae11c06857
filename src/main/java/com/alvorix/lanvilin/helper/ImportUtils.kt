/*
 * Imports GeoJSON that the user picks through a content Uri, either by reading its text so it can
 * be checked or by copying it into the attachments folder. readGeoJson and saveGeoJson choose a
 * path the same way: a zip MIME type goes to ZipHelper, otherwise a name ending in ".geojson" is
 * handled as a single file, and anything else fails. verifyGeoJson then accepts a text only when
 * it holds exactly one feature whose geometry is a line with at least two points. Reading returns
 * a lazy Single that the caller must subscribe to, while saving subscribes on its own, working on
 * an IO thread and reporting on the main thread.
 */
package com.alvorix.lanvilin.helper

import android.content.Context
import android.net.Uri
import android.util.Log
import com.google.maps.android.data.Geometry
import com.google.maps.android.data.geojson.GeoJsonGeometryCollection
import com.google.maps.android.data.geojson.GeoJsonLayer
import com.google.maps.android.data.geojson.GeoJsonLineString
import com.google.maps.android.data.geojson.GeoJsonMultiLineString
import com.google.maps.android.data.geojson.GeoJsonMultiPoint
import com.google.maps.android.data.geojson.GeoJsonMultiPolygon
import com.google.maps.android.data.geojson.GeoJsonPoint
import com.google.maps.android.data.geojson.GeoJsonPolygon
import com.alvorix.lanvilin.ExternalDataManager
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.lanviLinHelper
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import org.json.JSONObject

object ImportUtils {

    private const val TAG = "ImportUtils"

    private const val GEO_JSON_EXTENSION = ".geojson"
    private const val MIME_ZIP = "application/zip"

    /**
     * Emits one string per GeoJSON text, so a single file gives a one-element list. The MIME check
     * runs first, so a zip whose name ends in .geojson still takes the zip path, and the file name
     * is only looked at when the type is not zip.
     */
    fun readGeoJson(context: Context, sourceUri: Uri): Single<List<String>> {
        val mimeType = context.contentResolver.getType(sourceUri)
        val fileName = lanviLinHelper.getFileName(context, sourceUri)

        return when {
            mimeType == MIME_ZIP -> {
                readGeoJsonFromZip(context, sourceUri)
            }

            fileName!!.endsWith(GEO_JSON_EXTENSION) -> {
                readGeoJsonFromFile(context, sourceUri)
            }

            else -> {
                Single.error(IllegalArgumentException(context.getString(R.string.not_geojson_file_load_error)))
            }
        }
    }

    /**
     * Rejects text that is not a JSON object, that has zero or several features, that has no
     * geometry, or whose geometry is a collection. Any other geometry is passed to verifyGeometry.
     * The layer is built with a null map, so it only parses the JSON and draws nothing.
     */
    fun verifyGeoJson(geoJson: String): Boolean {
        val json = try { JSONObject(geoJson) } catch (ex: Exception) {
            Log.w(TAG, "verifyGeoJson()::Malformed GeoJSON")
            return false
        }

        val layer = GeoJsonLayer(null, json)

        if (layer.features.count() != 1) {
            Log.w(TAG, "verifyGeoJson()::Zero or multiple features is unsupported")
            return false
        }

        val feature = layer.features.firstOrNull() ?: return false

        return if (!feature.hasGeometry()) {
            Log.w(TAG, "verifyGeoJson()::No geometry available")
            false
        } else {
            val geometry = feature.geometry
            if (geometry is GeoJsonGeometryCollection) {
                Log.w(TAG, "verifyGeoJson()::GeoJsonGeometryCollection is unsupported")
                false
            } else {
                verifyGeometry(geometry!!)
            }
        }
    }

    private fun readGeoJsonFromZip(context: Context, zipFileUri: Uri): Single<List<String>> {
        return ZipHelper.unzipFile(context, zipFileUri)
    }

    /**
     * Nothing is read until the Single is subscribed. If openInputStream gives null, the list
     * holds an empty string, which verifyGeoJson rejects because JSONObject("") throws.
     */
    private fun readGeoJsonFromFile(context: Context, fileUri: Uri): Single<List<String>> {
        return Single.fromCallable {
            var result = ""
            val start = System.currentTimeMillis()
            val fileName = lanviLinHelper.getFileName(context, fileUri)
            context.contentResolver.openInputStream(fileUri)?.use { inStream ->
                result = inStream.bufferedReader().use { bReader -> bReader.readText() }
            }

            Log.i(TAG, "readGeoJsonFromFile()::Processed file: $fileName")
            Log.d(TAG, "readGeoJsonFromFile()::Read took ${System.currentTimeMillis() - start} ms")
            listOf(result)
        }
    }

    /**
     * Canonical paths resolve ".." and symlinks, so a name like "../x" that escapes the folder
     * fails the prefix test. The trailing separator stops a sibling such as "/a/att2/f" from
     * matching the base "/a/att".
     */
    private fun isInsideFolder(folderPath: String, file: File): Boolean {
        val basePath = File(folderPath).canonicalFile.path
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        return file.canonicalFile.path.startsWith(prefix)
    }

    /**
     * Only line geometries pass. A LineString needs at least two coordinates, and a
     * MultiLineString needs exactly one line with at least two, so a MultiLineString of two long
     * lines is still rejected.
     */
    private fun verifyGeometry(geometry: Geometry<Any>): Boolean {
        return when (geometry) {
            is GeoJsonPoint -> {
                Log.w(TAG, "verifyGeometry()::GeoJsonPoint is unsupported")
                false
            }

            is GeoJsonPolygon -> {
                Log.w(TAG, "verifyGeometry()::GeoJsonPolygon is unsupported")
                false
            }

            is GeoJsonLineString -> {
                Log.d(TAG, "verifyGeometry()::GeoJsonLineString is supported")
                geometry.coordinates.size > 1
            }

            is GeoJsonMultiPoint -> {
                Log.w(TAG, "verifyGeometry()::GeoJsonMultiPoint is unsupported")
                false
            }

            is GeoJsonMultiPolygon -> {
                Log.w(TAG, "verifyGeometry()::GeoJsonMultiPolygon is unsupported")
                false
            }

            is GeoJsonMultiLineString -> {
                Log.d(TAG, "verifyGeometry()::GeoJsonMultiLineString is supported")
                geometry.lineStrings.size == 1 &&
                        (geometry.lineStrings.firstOrNull()?.coordinates?.size ?: 0) > 1
            }

            else -> {
                Log.w(TAG, "verifyGeometry()::$geometry is unsupported")
                false
            }
        }
    }

    /**
     * Uses the same dispatch as readGeoJson but returns nothing. The user learns the outcome only
     * through toasts, or through whatever ZipHelper does on the zip path.
     */
    fun saveGeoJson(context: Context, sourceUri: Uri) {
        val mimeType = context.contentResolver.getType(sourceUri)
        val fileName = lanviLinHelper.getFileName(context, sourceUri)

        if (mimeType == MIME_ZIP) {
            saveGeoJsonFromZip(context, sourceUri)
        } else if (fileName!!.endsWith(GEO_JSON_EXTENSION)) {
            saveGeoJsonFromFile(context, sourceUri)
        } else {
            MessageToast.showToastInfo(context, context.getString(R.string.not_geojson_file_load_error), 0)
        }
    }

    private fun saveGeoJsonFromZip(context: Context, zipFileUri: Uri) {
        ZipHelper.unzipFile(context, zipFileUri, ExternalDataManager.ATTACHMENTS_FOLDER_PATH)
    }

    private fun saveGeoJsonFromFile(context: Context, fileUri: Uri) {
        Single.fromCallable {
            val start = System.currentTimeMillis()
            val fileName = lanviLinHelper.getFileName(context, fileUri)
            // The parts are joined by plain concatenation. If the folder constant lacked a
            // trailing separator, "/a/att" + "x.geojson" would give "/a/attx.geojson", and the
            // check below would reject it.
            val destFilePath = ExternalDataManager.ATTACHMENTS_FOLDER_PATH + fileName
            val destFile = File(destFilePath)
            // The check runs before the output stream opens, so a rejected name creates and writes
            // no file.
            if (!isInsideFolder(ExternalDataManager.ATTACHMENTS_FOLDER_PATH, destFile)) {
                throw SecurityException("Destination is outside the attachments folder: $fileName")
            }

            // FileOutputStream replaces any existing file with the same name. Bytes are copied in
            // 512-byte chunks until read returns -1 at the end of the stream.
            context.contentResolver.openInputStream(fileUri)?.use { iStream ->
                BufferedOutputStream(FileOutputStream(destFile)).use { bos ->
                    val bytesIn = ByteArray(512)
                    var read: Int
                    while (iStream.read(bytesIn).also { read = it } > 0) {
                        bos.write(bytesIn, 0, read)
                    }
                }
            }

            Log.i(TAG, "saveGeoJsonFromFile()::Processed file: $fileName")
            Log.d(TAG, "saveGeoJsonFromFile()::Save took ${System.currentTimeMillis() - start} ms")
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DisposableSingleObserver<Any>() {
                    // Each callback disposes the observer once the Single has finished.
                    override fun onSuccess(t: Any) {
                        MessageToast.showToastInfo(context, "Imported 1 file", 0)
                        dispose()
                    }

                    // Errors, including the SecurityException from the folder check, are only
                    // printed and sent to the crash logger, and the user sees no toast.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        CrashlyticsUtils.logThrowable(e)
                        dispose()
                    }
                })
    }
}
