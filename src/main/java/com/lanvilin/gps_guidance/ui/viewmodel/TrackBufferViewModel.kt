/*
 * Produces map ground-overlay images with their geographic bounds for track buffer areas. Each
 * image comes either from a document attachment's icon or URL, or is rendered from the buffer
 * geometry loaded through DBHelper. A single track is computed on an RxJava io thread and posted
 * to groundOverlayLiveData. A task's track history is loaded with the values stored by
 * initTaskParams, run through the same calculation track by track, and posted as a list to
 * groundOverlayTaskLiveData. initTaskParams must be called first, since a taskId of -1 makes the
 * task load return without doing anything.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.content.Context
import android.graphics.Bitmap
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.bumptech.glide.Glide
import com.lanvilin.passbuilder.util.GeometryUtils
import com.lanvilin.passbuilder.util.SpatialUtils
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.db.entity.attachment.DocumentAttachmentEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.geometry_preview.PolygonToBitmapConverter
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.vividsolutions.jts.geom.Geometry

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TrackBufferViewModel : BaseViewModel() {

    val groundOverlayLiveData = MutableLiveData<Pair<LatLngBounds?, Bitmap?>>()
    val groundOverlayTaskLiveData = MutableLiveData<List<Pair<LatLngBounds?, Bitmap?>>>()

    /**
     * -1 means no task has been set, and loadTaskBufferGeometry checks for it. The three values
     * stay as they are until the next initTaskParams call.
     */
    private var taskId = -1
    private var notInTrack = -1
    private var fieldId = -1

    fun loadTrackBufferGeometry(
        context: Context,
        trackId: Int,
        imageAddSize: Int = 0,
        documentAttachment: DocumentAttachmentEntity? = null
    ) {
        Log.d("LENOVO_T", "Start buffer: $trackId")
        // The work runs off the main thread because calculateBufferBitmap may block on a Glide
        // download and on a database read. Any exception, including a failed metadata parse, goes
        // to the error callback.
        val disposable = Single.fromCallable {
            calculateBufferBitmap(context, trackId, imageAddSize, documentAttachment)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                groundOverlayLiveData.postValue(it)
                Log.d("LENOVO_T", "Post buffer: ")
            }, {
                CrashlyticsUtils.logThrowable(it)
            })
        disposables.add(disposable)
    }

    /**
     * Cases in order: an attachment with both an image and metadata returns the metadata bounds.
     * An image taller or wider than 4096 returns a null pair. An empty or oversized buffer
     * envelope returns a null pair. An attachment image without metadata uses the envelope bounds.
     * Otherwise a preview is rendered from the geometry.
     */
    private fun calculateBufferBitmap(
        context: Context,
        trackId: Int,
        imageAddSize: Int,
        attachment: DocumentAttachmentEntity?
    ): Pair<LatLngBounds?, Bitmap?> {
        var bitmap = attachment?.icon
        if (bitmap == null && attachment?.url != null) {
            // submit().get() blocks the calling thread until Glide delivers the image. A 5000x300
            // image exits the whole function with null to null.
            bitmap = Glide.with(context).asBitmap().load(attachment.url).submit().get()?.let {
                if (it.height > 4096 || it.width > 4096) {
                    return null to null
                } else {
                    it
                }

            }
        }

        // Metadata holds the stored bounds as ';'-separated coordinates
        val latLonBounds = attachment?.metadata?.split(";")
        // The metadata must hold at least four numbers: southwest latitude and longitude, then
        // northeast latitude and longitude. Fewer parts or non-numeric text throw.
        if (bitmap != null && latLonBounds != null) {
            return LatLngBounds(
                LatLng(
                    latLonBounds[0].toDouble(),
                    latLonBounds[1].toDouble()
                ),
                LatLng(
                    latLonBounds[2].toDouble(),
                    latLonBounds[3].toDouble()
                )
            ) to bitmap
        }
        val bufferGeometry = DBHelper.TRACK_DB_HELPER
            .loadTrackBuffer(context.contentResolver, trackId)

        // For a non-empty geometry, the JTS envelope polygon starts at (minX, minY), and index 2
        // is (maxX, maxY). Coordinates hold longitude in x and latitude in y, so LatLng takes y
        // first.
        val boundingBox: Geometry = bufferGeometry.envelope
        if (boundingBox.coordinates.isEmpty()) {
            return null to null
        }

        val lowerLeft = LatLng(
            boundingBox.coordinates[0].y,
            boundingBox.coordinates[0].x
        )
        val lowerRight = LatLng(
            boundingBox.coordinates[2].y,
            boundingBox.coordinates[2].x
        )
        val upperRight = LatLng(
            boundingBox.coordinates[3].y,
            boundingBox.coordinates[3].x
        )

        // The two distances span the envelope from corner 0 to corner 3 and from corner 3 to
        // corner 2. If either exceeds 10096, the area is rejected. This also applies to attachment
        // images without metadata.
        val height = GeometryUtils.calcDistance(
            arrayListOf(
                SpatialUtils.toCoordinate(lowerLeft),
                SpatialUtils.toCoordinate(upperRight)
            )
        )

        val width = GeometryUtils.calcDistance(
            arrayListOf(
                SpatialUtils.toCoordinate(upperRight),
                SpatialUtils.toCoordinate(lowerRight)
            )
        )

        if (height > 10096 || width > 10096) {
            return null to null
        }


        // The metadata case has already returned, so this branch covers an attachment image placed
        // on the buffer envelope.
        if (bitmap != null && latLonBounds == null) {
            val bounds = LatLngBounds(
                LatLng(
                    boundingBox.coordinates[0].y,
                    boundingBox.coordinates[0].x
                ),
                LatLng(
                    boundingBox.coordinates[2].y,
                    boundingBox.coordinates[2].x
                )
            )

            return bounds to bitmap
        }

        val bounds = LatLngBounds(
            LatLng(
                boundingBox.coordinates[0].y,
                boundingBox.coordinates[0].x
            ),
            LatLng(
                boundingBox.coordinates[2].y,
                boundingBox.coordinates[2].x
            )
        )

        // The padding is added only if both padded sides stay within 4096. For example, 4000x2000
        // with an imageAddSize of 200 gives 4200, so the unpadded 4000x2000 is used.
        val widthHeight = PolygonToBitmapConverter.calcBBOXSize(boundingBox)
        bitmap = if (widthHeight.first + imageAddSize <= 4096 && widthHeight.second + imageAddSize <= 4096) {
            PolygonToBitmapConverter.makeTrackBufferAreaPreview(
                bufferGeometry,
                widthHeight.first + imageAddSize,
                widthHeight.second + imageAddSize
            )
        } else {
            PolygonToBitmapConverter.makeTrackBufferAreaPreview(
                bufferGeometry,
                widthHeight.first,
                widthHeight.second
            )
        }

        return bounds to bitmap
    }

    /**
     * Runs synchronously on the caller's thread, which must not be the main thread because of the
     * Glide wait. The result has one entry per track, in the same order, including null pairs for
     * skipped tracks.
     */
    fun getTrackHistoryBitmaps(
        context: Context,
        buffers: List<TrackEntity>,
        imageAddSize: Int = 0
    ): ArrayList<Pair<LatLngBounds?, Bitmap?>> {
        val result = ArrayList<Pair<LatLngBounds?, Bitmap?>>()

        buffers.forEach {
            Log.d("LENOVO_T", "Track history: ${it.foId}")

            val data = calculateBufferBitmap(context, it.foId, imageAddSize, it.bufferPreviewImage)
            result.add(data)
        }

        return result
    }

    fun loadTaskBufferGeometry(context: Context, imageAddSize: Int = 0) {
        Log.d("LENOVO_T", "Start task load: ")
        if (taskId == -1) return

        val disposable = Single.fromCallable {
            // Uses the taskId, notInTrack and fieldId stored by initTaskParams.
            DBHelper.TRACK_DB_HELPER.loadTrackHistoryByTaskIdNotInTrack(
                context.contentResolver,
                taskId,
                notInTrack,
                fieldId
            )

        }
            .map {
                getTrackHistoryBitmaps(context, it, imageAddSize)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                groundOverlayTaskLiveData.postValue(it)
                Log.d("LENOVO_T", "Post task load: ")
            }, {
                CrashlyticsUtils.logThrowable(it)
            })
        disposables.add(disposable)
    }

    fun initTaskParams(taskId: Int, notInTrack: Int, fieldId: Int) {
        this.taskId = taskId
        this.notInTrack = notInTrack
        this.fieldId = fieldId
    }

    companion object {
        const val MIN_BITMAP_WIDTH = 100
    }
}
