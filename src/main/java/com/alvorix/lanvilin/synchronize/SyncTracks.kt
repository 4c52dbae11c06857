/*
 * Downloads a track's line and buffer geometry as GeoJSON through a chunked document-attachment
 * read session and stores it in the track row. It also renders preview bitmaps for tracks and
 * routes, which SaveFileHelper caches as attachments. The async entry point runs the blocking
 * download on a new thread and reports back through a Handler on the caller's thread. Every
 * preview save sets the foreign-key URI on SaveFileHelper first and then adds the image, so that
 * order must be kept.
 */
package com.alvorix.lanvilin.synchronize

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.util.Log
import com.alvorix.lanvilin.core.LOG
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.db.entity.attachment.FileNamesPrefix
import com.alvorix.lanvilin.db.entity.routes.RouteEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.fragments.attache.SaveFileHelper
import com.alvorix.lanvilin.geometry_preview.GeometryToBitmapConverter
import com.alvorix.lanvilin.geometry_preview.PolygonToBitmapConverter
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSyncClientHelper
import com.raldetia.rest.api.client.http.HttpException
import com.vividsolutions.jts.geom.Geometry
import java.io.IOException
import kotlin.text.Charsets
import mobi.lanvilin.sync.client.DocumentAttachmentSession

/**
 * Helper class that responds for load track geometry from REST service to local database on needed.
 * The track geometry load task running in a separate thread.
 */
object SyncTracks {

    private val LOGTAG = this::class.java.simpleName

    /**
     * URIs of tracks whose download has been claimed. Entries are added under a lock and never
     * removed here, so a later call for the same URI skips the download for the life of the
     * process.
     */
    private val trackGeometryUris = mutableListOf<String>()

    /**
     * Listen track geometry load task finish.
     */
    interface OnLoadedListener {
        fun onLoaded()
        fun onError()
    }

    /**
     * Load track geometry to local database (if needed) and call listener on finish load geometry.
     */
    @JvmStatic
    fun syncTrackGeometryToDeviceAsync(context: Context, trackEntity: TrackEntity, listener: OnLoadedListener) {
        // The no-argument Handler binds to the calling thread's Looper, so this must be called
        // from a thread that has one, and both callbacks run on that thread.
        Handler().let { listenerHandler ->
            Thread {
                // A null result means the download failed with an HttpException or IOException;
                // any other exception ends the thread without calling the listener.
                if (syncTrackGeometryToDevice(context, trackEntity) != null) {
                    listenerHandler.post {
                        listener.onLoaded()
                    }
                } else {
                    listenerHandler.post {
                        listener.onError()
                    }
                }
            }.start()
        }
    }

    /**
     * Load track geometry to local database if needed.
     */
    fun syncTrackGeometryToDevice(context: Context, trackEntity: TrackEntity): TrackEntity? {
        try {
            // Check and add happen in one synchronized block, so when two threads race on the same
            // URI only one gets true and downloads; the other returns the entity unchanged without
            // waiting.
            if (synchronized(trackGeometryUris) {
                    !trackGeometryUris.contains(trackEntity.uri) && trackGeometryUris.add(trackEntity.uri)
                }) {
                // Each loadGeometry call blocks until its session finishes, and the database
                // update and preview run only if both downloads succeed.
                trackEntity.trackJson = loadGeometry(context, trackEntity.uri, "track_geometry")
                trackEntity.bufferJson = loadGeometry(context, trackEntity.uri, "buffer_geometry")
                DBHelper.TRACK_DB_HELPER.update(context.contentResolver, trackEntity)

                generateGeometryPreview(context, trackEntity)
            }
        } catch (e: HttpException) {
            LOG.e(LOGTAG, e.message, e)
            return null
        } catch (e: IOException) {
            LOG.e(LOGTAG, e.message, e)
            return null
        }
        // Also reached when the URI was already claimed, so a non-null result does not mean this
        // call loaded any geometry.
        return trackEntity
    }

    @JvmStatic
    fun generateGeometryPreview(context: Context, trackEntity: TrackEntity) {

        // The whole method, including the buffer branch, is skipped when the entity already holds
        // a line preview, so a missing buffer preview is not rebuilt in that case.
        if (trackEntity.trackPreviewImage == null) {
            val lineAttache = DBHelper.ATTACHMENT_DB_HELPER.getTrackAttachment(context.contentResolver, trackEntity.foId, FileNamesPrefix.LINE)
            val bufferAttache = DBHelper.ATTACHMENT_DB_HELPER.getTrackAttachment(context.contentResolver, trackEntity.foId, FileNamesPrefix.BUFFER)

            lineAttache?.let { trackEntity.trackPreviewImage = it }
            bufferAttache?.let {trackEntity.bufferPreviewImage = it }

            val geoLoadFromDB = trackEntity.trackPreviewImage == null

            if (geoLoadFromDB) {
                // Uses the geometry already on the entity and falls back to reading the line from
                // the database by foId.
                val geo = if (trackEntity.track == null) {
                    DBHelper.TRACK_DB_HELPER.loadTrackLine(context.contentResolver, trackEntity.foId)
                } else {
                    trackEntity.track
                }

                if (geo != null && !trackEntity.uri.isBlank()) {
                    val pic = GeometryToBitmapConverter.makeTrackLinePreview(geo)
                    SaveFileHelper.setFkUri(trackEntity.uri)
                    Log.d("GENERATE_LINE", trackEntity.uri)
                    SaveFileHelper.addCashedImage(context, pic, FileNamesPrefix.LINE)
                }
            }

            if (trackEntity.bufferPreviewImage == null) {

                val geo = if (trackEntity.buffer == null) {
                    DBHelper.TRACK_DB_HELPER.loadTrackBuffer(context.contentResolver, trackEntity.foId)
                } else {
                    trackEntity.buffer
                }

                if (geo != null && !trackEntity.uri.isBlank()) {
                    // The bounding-box size gives the bitmap width and height truncated to Int,
                    // and is also stored as a "width;height" string with the foreign-key URI; for
                    // example 120.5 and 80.0 give a 120 by 80 bitmap and "120.5;80.0".
                    val bbox = PolygonToBitmapConverter.calcBBOXSize(geo)
                    val pic = PolygonToBitmapConverter.makeTrackBufferAreaPreview(geo, bbox.first.toInt(), bbox.second.toInt())
                    SaveFileHelper.setFkUri(trackEntity.uri, "${bbox.first};${bbox.second}")
                    SaveFileHelper.addCashedImage(context, pic, FileNamesPrefix.BUFFER)
                }
            }
        }
    }

    /**
     * Helper method that implements geometry download.
     * @param context context
     * @param trackUri url of track
     * @param jsonFieldName type of geometry: "track_geometry" or "buffer_geometry"
     * @return geometry in the GeoJson format.
     */
    private fun loadGeometry(context: Context, trackUri: String, jsonFieldName: String): String {
        // Reads one geometry field by loading content parts until the session reports done, then
        // decodes all the bytes as UTF-8; exceptions from the client propagate to the caller.
        val documentAttachmentClient = DocumentSyncClientHelper.getDocumentAttachmentClient(context)
        val session = documentAttachmentClient.startReadSession(DocumentAttachmentSession(trackUri, jsonFieldName))
        while (!session.isDone) {
            documentAttachmentClient.loadContentPart(session)
        }
        return String(session.result(), Charsets.UTF_8)
    }

    /**
     * Helper method to generate route thumbnail and put it in local database.
     * @param context context
     * @param route
     * @return generated route thumbnail bitmap
     */
    @JvmStatic
    fun generateRouteThumbnail(context: Context, route: RouteEntity) : Bitmap {
        // Route line in black and perimeter in gray, drawn with polygon stroke 1 and line stroke
        // 2, saved as the route's ROUTE attachment; the same bitmap is returned.
        val geoList = ArrayList<Pair<Geometry, Int>>()
        val lineColor = Color.BLACK
        val fieldColor = Color.GRAY
        val routeGeo = Pair(route.route, lineColor)
        val perimeter = Pair(route.perimeter, fieldColor)

        geoList.add(routeGeo)
        geoList.add(perimeter)

        val pic = GeometryToBitmapConverter.makeFieldAreaPreview(geoList, polygonsStrokeSize = 1f, linesStrokeSize = 2f)
        DBHelper.ATTACHMENT_DB_HELPER.getAttachmentByFkUri(context.contentResolver, route.uri)

        SaveFileHelper.setFkUri(route.uri)
        SaveFileHelper.addCashedImage(context, pic, FileNamesPrefix.ROUTE)
        return pic
    }

    /**
     * Helper method to save a given route thumbnail bitmap in local database.
     * @param context
     * @param bitmap that stands a preview for route
     * @param routeId for get route entity properties
     */
    @JvmStatic
    fun generateRouteThumbnail(context: Context, bitmap: Bitmap, routeId: Int) {
        // Nothing is saved when no route exists for routeId. Otherwise the given bitmap is stored
        // under the route's URI, and the attachment URI that gets logged is the one looked up
        // before saving.
        val route = DBHelper.ROUTE_DB_HELPER.getEntity(context.contentResolver, routeId)
        if (route != null) {
            val test = mutableListOf<Any>()
            val attach = DBHelper.ATTACHMENT_DB_HELPER.getAttachmentByFkUri(context.contentResolver, route.uri)

            SaveFileHelper.setFkUri(route.uri)
            SaveFileHelper.addCashedImage(context, bitmap, FileNamesPrefix.ROUTE)
            Log.d("RouteThumbnail", attach?.uri.toString())
        }

    }
}
