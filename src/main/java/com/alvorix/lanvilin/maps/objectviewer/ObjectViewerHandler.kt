/*
 * Draws one selected track on a Google Map as a polyline with a finish marker, then draws the
 * task's other tracks as a second set of polylines, and can also add coverage polygons and field
 * outlines. Track geometry is read on DBHelper.DB_SCHEDULER and delivered on the main thread,
 * where JTS coordinates become LatLng lists, with y as latitude and x as longitude. The main chain
 * is loadObjectFieldsTracksOnMap, then loadTrackLine, then loadStopMarker and
 * startLoadRecentTrackByTask, which runs loadRecentTrackLine. Map objects, the breakLoad flag and
 * the idle handler live in the companion object, so every instance shares them and they are
 * cleared through removeAllGeometry, removeTrackGeometry or removeLineAndStop.
 */
package com.alvorix.lanvilin.maps.objectviewer

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.MessageQueue
import android.preference.PreferenceManager
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.lanvilin.gps_guidance.listeners.TrackLoadListener
import com.lanvilin.gps_guidance.maps.model.MapOverlayGroup
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.enums.MapTileExtraType
import com.alvorix.lanvilin.maps.LatLngBoundsBuilder
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.maps.model.MapOptionsFactory
import com.alvorix.lanvilin.maps.model.MultiPolygonOverlay
import com.alvorix.lanvilin.spatial.LatLngSequence
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.Polygon as JtsPolygon
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

/**
 * The activity supplies the lifecycle that ends the subscriptions, plus the content resolver and
 * resources used for every query and color.
 */
class ObjectViewerHandler(private val fragmentActivity: FragmentActivity) {

    /**
     * Id of the track currently shown; a request for the same id returns at once.
     */
    var trackId = 0
    /**
     * A value of -1 together with a task id other than -1 makes onLoadFinished outline all of the
     * task's fields instead of one.
     */
    private var fieldId = 0
    private var mapProvider: GoogleMapProvider? = null

    private var trackLoadListener: TrackLoadListener? = null

    /**
     * Set by the first idle pass, so the delayed fallback calls the handler only if the queue
     * never went idle; reset when the handler is removed.
     */
    private var isIdleStart = false
    /**
     * True while coverage polygons remain to be added; it is also the idle handler's return value,
     * which decides whether the MessageQueue keeps the handler.
     */
    private var isRunIdle = false

    private var isRunManual = false

    private var taskId = 0

    /**
     * Every drawing step goes through getMapAsync, so nothing is drawn before the caller's map is
     * ready.
     */
    interface GoogleMapProvider {
        fun getMapAsync(onMapReadyCallback: OnMapReadyCallback)
    }

    private val TRACK_LINE_WIDTH = 5f
    private val TRACK_Z_INDEX = 20f
    private val disposables = CompositeDisposable()
    private var selectedFieldsId: LongArray? = null
    /**
     * Never replaced after construction, so it gathers every track point and overlay bound this
     * instance loads, and each camera animation fits all of them.
     */
    private var boundsBuilder: LatLngBoundsBuilder? = LatLngBoundsBuilder()
    /**
     * Replaced on each loadStopMarker call and disposed by its own subscription after the first
     * result or error.
     */
    private var stopMarkerDisposable: CompositeDisposable? = null
    /**
     * The track excluded from the recent-track query; -1 means nothing is left to load.
     */
    private var notInTrackId = 0

    /**
     * Created without a Looper argument, so it posts to the constructing thread's looper; it is
     * used only for the fallback timer.
     */
    private val checkLoadTrackHendler = Handler()

    private var isShowTrackCoverage = true
    var recreateAfrerResume = false

    init {
        // Companion geometry outlives instances, so a new handler first removes the polygons,
        // lines and marker left by an earlier one.
        removeTrackGeometry()
        removeLineAndStop()
        Log.d("removeTrackGeometry", "recreate ObjectViewerHandler")
        fragmentActivity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                disposables.dispose()
                stopMarkerDisposable?.dispose()
            }
        })
    }

    fun setTrackLoadListener(trackLoadListener: TrackLoadListener) {
        this.trackLoadListener = trackLoadListener
    }

    /**
     * The ids are stored in fields before loadTrackLine because its callbacks and the later
     * recent-track query read taskId, fieldId, notInTrackId and mapProvider from the fields, not
     * from parameters.
     */
    fun loadObjectFieldsTracksOnMap(taskId: Int, selectedFieldId: Int, selectedTrackId: Int, notInTrackId: Int, mapProvider: GoogleMapProvider) {
        if (trackId == selectedTrackId) return
        // removeAllGeometry leaves breakLoad true to stop a running idle pass; clearing it here
        // keeps the new load's idle handler from quitting on its first pass.
        breakLoad = false
        Log.d("SSSS_S",""+selectedTrackId)
        trackLoadListener?.onLoadTrackChange(R.string.track_load_msg)
        this.mapProvider = mapProvider
        this.notInTrackId = notInTrackId
        this.taskId = taskId
        this.fieldId = selectedFieldId
        trackId = selectedTrackId
        loadTrackLine(trackId)
        isShowTrackCoverage = false
        if (isShowTrackCoverage) {
            val polygoneLoader = PolygonLoader(fragmentActivity, taskId, fieldId, trackId, -1)
            if (isRunIdle) disposables.dispose()
            disposables.add(polygoneLoader.polygonOverlayMaybe
                .subscribe(Consumer { onLoadFinished(it, false) }, Consumer { ex: Throwable ->
                    CrashlyticsUtils.logThrowable(ex)
                    trackLoadListener?.onLoadTrackChange(R.string.geometry_loading_err_msg)
                })
            )
        }
    }

    fun loadObjectFieldsTracksOnMap(selectedFieldsId: LongArray, mapProvider: GoogleMapProvider) {
        trackLoadListener?.onLoadTrackChange(R.string.track_load_msg)
        this.mapProvider = mapProvider
        this.selectedFieldsId = selectedFieldsId
    }

    @SuppressLint("CheckResult")
    private fun loadStopMarker(googleMapProvider: GoogleMapProvider?, selectedTrackId: Int) {
        stopMarkerDisposable = CompositeDisposable()
        if (stopMarkerDisposable == null) return
        stopMarkerDisposable?.add(
            TaskDBHelper
                .getTrackEndPoint(fragmentActivity.contentResolver, selectedTrackId)
                .subscribe(Consumer { latLng: LatLng? ->
                    trackStopMarker?.remove()
                    // The old finish marker has already been removed here, so a null end point
                    // leaves no marker; otherwise pin_finish_new is placed once the map is ready.
                    if (latLng != null && googleMapProvider != null) {
                        googleMapProvider.getMapAsync { it ->
                            trackStopMarker = it.addMarker(MarkerOptions().position(latLng)
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_finish_new)))
                        }
                    }
                    // Disposing after the first value makes the lookup one-shot; the error branch
                    // ends it the same way.
                    stopMarkerDisposable?.dispose()
                }, Consumer {throwable->
                    CrashlyticsUtils.logThrowable(throwable)
                    stopMarkerDisposable?.dispose()
                })
        )
    }

    /**
     * Outlines the relevant fields in gray, adds their bounds and those of the coverage data, then
     * adds the coverage polygons through an idle handler rather than in one block.
     */
    private fun onLoadFinished(data: MultiPolygonOverlay?, isHistory: Boolean) {
        mapProvider?.getMapAsync(OnMapReadyCallback { googleMap: GoogleMap ->
            val multiPolygonLoader = MultiPolygonLoader(googleMap, PreferenceManager.getDefaultSharedPreferences(fragmentActivity)
                    .getBoolean(MapTileExtraType.CROPS.getName(), true))
            // A task id with fieldId -1 selects every field of the task; any other case looks up
            // the single field.
            if (taskId != -1 && fieldId == -1) {
                val fields = DBHelper.FIELD_DB_HELPER.getTaskFields(fragmentActivity.contentResolver, taskId)
                overlayGroup = multiPolygonLoader.getFieldOverlayGroup(fragmentActivity, fields, Color.GRAY)
            } else {
                // If the field is not found, overlayGroup keeps its previous value and those older
                // bounds are still included below.
                DBHelper.FIELD_DB_HELPER.getEntity(fragmentActivity.contentResolver, fieldId)?.let { field ->
                    val fields = ArrayList<FieldEntity>()
                    fields.add(field)
                    overlayGroup = multiPolygonLoader.getFieldOverlayGroup(fragmentActivity, fields, Color.GRAY)
                }
            }
            if (overlayGroup != null) {
                boundsBuilder?.include(overlayGroup!!.bounds)
            }
            if (data != null) {
                boundsBuilder?.include(data.bounds)
                // Only one idle handler is registered at a time: the previous one is removed
                // before idle is replaced.
                idle?.let{ messageQueue.removeIdleHandler(it) }
                idle = getIdle(data, isHistory, googleMap)
                messageQueue.addIdleHandler(idle!!)
                // Fallback start in case the queue never becomes idle
                checkLoadTrackHendler.postDelayed({
                    idle?.let { if (!isIdleStart) it.queueIdle() }
                }, DELAY_TRACK_LOAD)
            } else trackLoadListener?.onLoadTrackFinish()
            // The camera move waits until the map has finished loading, then fits everything
            // gathered in boundsBuilder.
            googleMap.setOnMapLoadedCallback { Utils.animateCamera(googleMap, boundsBuilder?.build(), 300) }
        })
    }

    // Adds one coverage polygon per idle pass so the UI thread is not blocked
    private fun getIdle(data: MultiPolygonOverlay, isHistory: Boolean, googleMap: GoogleMap) = object : MessageQueue.IdleHandler {
        // Index of the next geometry in the multipolygon to add.
        private var i = 0
        override fun queueIdle(): Boolean {
            Log.d("loadRecentTrackLine",""+ breakLoad+"; History = "+isHistory)
            isIdleStart = true
            // Set by removeAllGeometry; the pass reports completion, clears both flags and returns
            // false so the queue drops this handler.
            if (breakLoad) {
                trackLoadListener?.onLoadTrackFinish()
                isRunIdle = false
                breakLoad = false
                return false
            }
            data.multiPolygon.run {
                if (this.numGeometries > i) {
                    val polygon = this.getGeometryN(i++) as JtsPolygon
                    val polygonExterior = polygon.exteriorRing.coordinateSequence as LatLngSequence
                    (if (!isHistory) MapOptionsFactory.newTrackCoverageOptions().addAll(polygonExterior) else {
                            MapOptionsFactory.trackHistoryCoverageOptions().addAll(polygonExterior)
                    }).also {  pol->
                        for (j in 0 until polygon.numInteriorRing) {
                            pol.addHole(polygon.getInteriorRingN(j).coordinateSequence as LatLngSequence)
                        }
                        trackPolygon.add(googleMap.addPolygon(pol))
                        // With three geometries, adding the third leaves i at 3, equal to
                        // numGeometries, so isRunIdle turns false and the finish callback fires.
                        isRunIdle = if (i != numGeometries) true else false
                    }
                    trackLoadListener?.run { if (!isRunIdle) onLoadTrackFinish() }
                    if (isRunIdle) idle?.queueIdle()
                    Log.d("SSSS_S_","loadRecentTrackLine = $isRunIdle")
                    // The recent-track lines are loaded only after the last coverage polygon is on
                    // the map.
                    if (!isRunIdle) startLoadRecentTrackByTask()
                } else isRunIdle = false
            }
            // Returning false unregisters the handler from the MessageQueue; true keeps it for the
            // next idle moment.
            return isRunIdle
        }
    }

    internal fun startLoadRecentTrackByTask(){
        // The -1 check makes this a no-op after the recent tracks are drawn, until a new selection
        // sets notInTrackId again.
        if (notInTrackId == -1) return
        // Removing the idle handler first keeps it from running again once the recent-track query
        // starts.
        idle?.let {
            messageQueue.removeIdleHandler(it);idle = null
            isIdleStart = false
        }
        loadRecentTrackLine()
    }

    private fun loadRecentTrackLine() {
        Log.d("SSSS_S","loadRecentTrackLine = "+notInTrackId)
        disposables.add(
            Maybe.fromCallable {
                // Fetches the task's other tracks, excluding notInTrackId and filtered by fieldId,
                // off the main thread.
                DBHelper.TRACK_DB_HELPER.getTrackByTaskIdNotInTrack(
                    fragmentActivity.contentResolver, taskId, notInTrackId, fieldId
                )
            }.subscribeOn(DBHelper.DB_SCHEDULER).observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    ArrayList<List<LatLng>>().also { res->
                        it.forEach {t->
                            val coordinate = ArrayList<LatLng>()
                            // A track with no geometry gives an empty list instead of failing the
                            // whole batch.
                            for (c in t.track?.coordinateSequence?.toCoordinateArray() ?: emptyArray<Coordinate>()) {
                                LatLng(c.y, c.x).also { latLng ->
                                    coordinate.add(latLng)
                                }
                            }
                            res.add(coordinate)
                        }
                        showTrackLine(res, true)
                        // Cleared after drawing, so a later startLoadRecentTrackByTask call does
                        // not fetch the same tracks again.
                        notInTrackId = -1
                    }
                }, Consumer {CrashlyticsUtils.logThrowable(it)})
        )
    }

    private fun loadTrackLine(trackId: Int) {
        disposables.add(Maybe.fromCallable {
            // A failed lookup reaches the error consumer, which reports geometry_loading_err_msg
            // to the listener.
            DBHelper.TRACK_DB_HELPER.getEntity(fragmentActivity.contentResolver, trackId).track
        }.subscribeOn(DBHelper.DB_SCHEDULER).observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {tr->
                ArrayList<LatLng>().run {
                    tr.coordinateSequence.toCoordinateArray().forEach { coord->
                        LatLng(coord.y, coord.x).also { latLng ->
                            add(latLng)
                            // Each point widens the camera bounds used just below and by
                            // animateToLastBounds.
                            if (boundsBuilder != null) boundsBuilder?.include(latLng)
                        }
                    }
                    arrayListOf<List<LatLng>>().also {
                        it.add(this)
                        showTrackLine(it)
                    }
                }
                // The stop marker and recent tracks start only after the main line is drawn,
                // reusing the trackId stored above.
                loadStopMarker(mapProvider, trackId)
                mapProvider?.getMapAsync(OnMapReadyCallback { map->
                     Utils.animateCamera(map, boundsBuilder?.build(), 300)
                })
                Log.d("removeTrackGeometry","loadTrackLine")
                startLoadRecentTrackByTask()
            }, Consumer {
                CrashlyticsUtils.logThrowable(it)
                trackLoadListener?.onLoadTrackChange(R.string.geometry_loading_err_msg)
            })
    )}

    /**
     * Recent lines are collected in recentTrackPolyline so they can be removed together; the main
     * line is always a single polyline.
     */
    private fun showTrackLine(coordinate: List<List<LatLng>>, isRecent : Boolean = false) {
       // Clearing happens before getMapAsync, so old recent lines disappear before the new ones
       // are added.
       if (isRecent) if (recentTrackPolyline==null) recentTrackPolyline = ArrayList() else clearRecentTrackLine()
       mapProvider?.getMapAsync {
            for (t in coordinate) {
                PolylineOptions().color(if (isRecent) fragmentActivity.resources.getColor(R.color.pass_color_recent) else fragmentActivity.resources.getColor(R.color.track_line_color))
                    .width(TRACK_LINE_WIDTH).zIndex(TRACK_Z_INDEX).addAll(t).run {
                        if (isRecent) {
                            Log.d("removeTrackGeometry","clearRecentTrackLine")
                            recentTrackPolyline?.add(it.addPolyline(this))
                        } else {
                            Log.d("removeTrackGeometry", if (trackPolyline == null) {"NULL"
                            } else {trackPolyline.toString()})
                            // The previous line and finish marker are removed before adding, so
                            // only one main track and marker are on the map.
                            trackPolyline?.remove(); trackPolyline=null; trackStopMarker?.remove()
                            trackPolyline = it.addPolyline(this)
                        }
                }

            }
        }
    }

    private fun clearRecentTrackLine() {
        recentTrackPolyline?.forEach { it.remove() }
        recentTrackPolyline?.clear()
    }

    companion object {
        /**
         * Time after which the fallback in onLoadFinished runs the idle handler itself.
         */
        private const val DELAY_TRACK_LOAD = 1000L
        private val trackPolygon = ArrayList<Polygon>()
        var overlayGroup: MapOverlayGroup<MultiPolygonOverlay>? = null
        var trackStopMarker: Marker? = null
        var trackPolyline: Polyline? = null
        var recentTrackPolyline: MutableList<Polyline>? = null
        private var breakLoad = false
        /**
         * Looper.myQueue returns the queue of whichever thread first touches the companion, so
         * idle handlers run on that thread's looper.
         */
        private val messageQueue: MessageQueue = Looper.myQueue()
        private var idle: MessageQueue.IdleHandler? = null

        @JvmStatic
        fun removeAllGeometry() {
            // Setting breakLoad first makes a pending idle pass stop and report completion instead
            // of adding more polygons.
            breakLoad = true
            trackPolygon.forEach { it.remove() }
            trackPolygon.clear()
            trackPolyline?.remove(); trackPolyline = null
            trackStopMarker?.remove()
            // The recent list is emptied but kept, so showTrackLine reuses it.
            recentTrackPolyline?.run {
                forEach { it.remove() }
                clear()
            }
        }
    }

    /**
     * Removes only the coverage polygons; lines and marker remain.
     */
    fun removeTrackGeometry() {
        Log.d("loadRecentTrackLine"," removeTrackGeometry dispose")
        trackPolygon.forEach { it.remove() }
        trackPolygon.clear()
    }

    fun removeLineAndStop() {
        Log.d("removeTrackGeometry","in")
        trackPolyline?.remove(); trackPolyline = null
        clearRecentTrackLine()
        // Cancels a pending end-point lookup so no finish marker appears after the line is
        // removed.
        stopMarkerDisposable?.run { dispose(); clear() }
        trackStopMarker?.remove()
    }

    /**
     * Uses the bounds gathered by earlier loads; it does nothing when boundsBuilder is null.
     */
    fun animateToLastBounds() {
        boundsBuilder?.also {
            mapProvider?.getMapAsync(OnMapReadyCallback { googleMap ->
                Utils.animateCamera(googleMap, it.build(), 300)
            })
        }
    }
}
