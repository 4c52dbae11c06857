/*
 * Exposes LiveData for a geometry preview and runs database and sync work on RxJava's io
 * scheduler, adding each subscription to disposables. loadTrackBufferGeometry reads a track buffer
 * in the background. Back on the main thread it sizes a bitmap from the geometry's envelope
 * through calcBBOXSize, renders it, and posts the bitmap alone and together with its bounds.
 * resetSyncState resets the document sync client in the background and discards the result.
 */
package com.lanvilin.task_manager.core.sidebar.tests

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.lanvilin.gps_guidance.ui.viewmodel.BaseViewModel
import com.lanvilin.passbuilder.util.GeometryUtils
import com.lanvilin.passbuilder.util.SpatialUtils
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.geometry_preview.PolygonToBitmapConverter
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSyncClientHelper
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.MultiPolygon
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DebugViewModel: BaseViewModel() {
    val multiPolygonLiveData = MutableLiveData<MultiPolygon>()
    val bitmapLiveData = MutableLiveData<Bitmap>()
    /**
     * Holds the envelope's southwest and northeast corners together with the same bitmap that is
     * posted to bitmapLiveData.
     */
    val groundOverlayLiveData: MutableLiveData<Pair<LatLngBounds, Bitmap>> = MutableLiveData<Pair<LatLngBounds, Bitmap>>()
    val groundOverlayTaskLiveData: MutableLiveData<List<Pair<LatLngBounds, Bitmap>>> = MutableLiveData<List<Pair<LatLngBounds, Bitmap>>>()

    fun resetSyncState(context: Context){
        disposables.add(
            Single.fromCallable {
                val documentSyncClientHelper = DocumentSyncClientHelper.getClient(context)
                documentSyncClientHelper.resetSyncState()
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        )
    }
    /**
     * imageAddSize is added to both the width and the height from calcBBOXSize before rendering;
     * the default 0 keeps the measured size.
     */
    fun loadTrackBufferGeometry(context: Context, trackId:Int, imageAddSize: Int = 0){
        disposables.add(
            Single.fromCallable {
                DBHelper.TRACK_DB_HELPER.loadTrackBuffer(context.contentResolver, trackId)
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ poly ->
                    val enlop: Geometry = poly.envelope
                    // A JTS envelope of a box is a closed ring: 0 is (minX, minY), 1 is (minX,
                    // maxY), 2 is (maxX, maxY) and 3 is (maxX, minY), so 0 and 2 are opposite
                    // corners.
                    val c = enlop.coordinates[0]
                    Log.d("BUFFER_BBOX_", enlop.toString())
                    Log.d("BUFFER_BBOX", c.toString())

                    // LatLng takes latitude first, so y comes before x. Corners 0 to 3 span the
                    // bottom edge, which gives the width, and corners 3 to 2 span the right edge,
                    // which gives the height.
                    val wh: Pair<Int, Int> = calcBBOXSize(
                        LatLng(enlop.coordinates[0].y, enlop.coordinates[0].x),
                        LatLng(enlop.coordinates[2].y, enlop.coordinates[2].x),
                        LatLng(enlop.coordinates[3].y, enlop.coordinates[3].x)
                    )
                    // The measured distances, truncated to Int, are used directly as the pixel
                    // width and height of the preview.
                    val polyBitmap = PolygonToBitmapConverter.makeTrackBufferAreaPreview(poly, wh.first + imageAddSize, wh.second + imageAddSize)
                    bitmapLiveData.postValue(polyBitmap)
                    // LatLngBounds expects southwest then northeast, and envelope corners 0 and 2
                    // supply them in that order.
                    groundOverlayLiveData.postValue(
                        Pair(
                        LatLngBounds(
                            LatLng(enlop.coordinates[0].y, enlop.coordinates[0].x),
                            LatLng(enlop.coordinates[2].y, enlop.coordinates[2].x)),
                        polyBitmap)
                    )
                }, {
                    // A failed read is only logged, and neither bitmapLiveData nor
                    // groundOverlayLiveData is updated.
                    CrashlyticsUtils.logThrowable(it)
                })
        )

    }

    /**
     * width is the distance from first to third, and height is the distance from third to second.
     */
    fun calcBBOXSize(first: LatLng, second: LatLng, third: LatLng): Pair<Int, Int> {
        var width = GeometryUtils.calcDistance(
            arrayListOf(
                SpatialUtils.toCoordinate(first),
                SpatialUtils.toCoordinate(third)
            )
        )
        var height = GeometryUtils.calcDistance(
            arrayListOf(
                SpatialUtils.toCoordinate(third),
                SpatialUtils.toCoordinate(second)
            )
        )
        // If either side is under 100, both sides get 100 added. For example, 40 by 250 becomes
        // 140 by 350, while 150 by 250 stays the same.
        if (height < 100 || width < 100) {
            height += 100
            width += 100
        }
        Log.d("MARGIN_IMAGE_W", "width = $width ; height = $height")
        // toInt truncates toward zero, so a width of 140.9 becomes 140.
        return Pair(width.toInt(), height.toInt())
    }
}
