package com.lanvilin.gps_guidance.ui.map

import android.content.Context
import android.location.Location
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.MotionEvent
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.loader.app.LoaderManager
import com.lanvilin.gps_guidance.maps.AnimUtils
import com.lanvilin.gps_guidance.maps.model.MapOverlayGroup
import com.lanvilin.gps_guidance.nav.ConfigurationStep
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.nav.NavState
import com.lanvilin.gps_guidance.nav.map_builder.RouteMapBuilderListener
import com.lanvilin.gps_guidance.recorder.Recorder
import com.lanvilin.gps_guidance.ui.viewmodel.GoogleMapPropertiesViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.RecordingStateViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.GroundOverlay
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.poi.PointOfInterest
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.enums.MapTileExtraType
import com.alvorix.lanvilin.fragments.GoogleMapFragment
import com.alvorix.lanvilin.fragments.MapTileFilterListener
import com.alvorix.lanvilin.maps.model.MapOptionsFactory
import com.alvorix.lanvilin.maps.model.MultiPolygonOverlay
import com.alvorix.lanvilin.maps.model.RecordingFieldOverlay
import com.alvorix.lanvilin.maps.model.TrackOverlay
import com.alvorix.lanvilin.maps.objectviewer.SegmentLoader
import com.alvorix.lanvilin.spatial.LatLngSequence
import com.alvorix.lanvilin.viewcomp.MapHelperLayout
import java.util.Calendar
import java.util.concurrent.atomic.AtomicBoolean

class RecordTrackMapFragment : GoogleMapFragment(), MapTileFilterListener,
    RouteMapBuilderListener, MapHelperLayout.OnSwipeListener {

    private lateinit var mapPropertiesViewModel: GoogleMapPropertiesViewModel
    private lateinit var recordingStateViewModel: RecordingStateViewModel

    private val isWaitingForManualA = AtomicBoolean(false)
    private val isWaitingForManualB = AtomicBoolean(false)

    private var recordingFieldOverlay: RecordingFieldOverlay? = null


    private var trackOverlay: TrackOverlay? = null


    private var myLocation: Marker? = null
    private var myDotLocation: Marker? = null
    private var implementDotLocation: Marker? = null
    private var endMarker: Marker? = null
    private var fieldBufferOverlay: MultiPolygonOverlay? = null
    private var perimeterStart: Marker? = null
    private var routeA: Marker? = null
    private var routeB: Marker? = null
    private var perimeter: Polyline? = null
    private var segmentLoader: SegmentLoader? = null
    private var implementLineOverlay: Polyline? = null
    private var tramLinesMapOverlay: List<Polyline>? = null
    private var fieldMapLayerGroundOverlay: GroundOverlay? = null

    private var goesReverse: Boolean = false
    private var isRecording: Boolean = false
    private var navEnabled: Boolean = false

    private var idleUpdateTime: Long = 0
    private var idleZoom: Float = 0.0f

    private fun updateGoesReverse(state: Recorder.RecordingState) {
        // The icon is replaced only when the direction flips, not on every state update.
        if (goesReverse == state.goesReverse) return
        goesReverse = state.goesReverse
        myLocation?.setIcon(BitmapDescriptorFactory.fromResource(myLocationMarkerResource))
    }

    private fun updateMarkers(state: Recorder.RecordingState) {
        implementDotLocation?.let {
            AnimUtils.animateMarker(
                it, state.implementLatLng,
                state.implementBearing, 300
            )
        }
        // The implement dot moves only if it exists, while the location markers always move, each
        // over 300 ms.
        AnimUtils.animateMarker(myLocation, state.latLng, state.bearing, 300)
        AnimUtils.animateMarker(myDotLocation, state.latLng, state.bearing, 300)
    }

    private fun checkAndCenterOnRecordingLocation() {
        // Lock mode 2 keeps the camera on the recording position
        val isCenterOnRecordingLocally =
            mapPropertiesViewModel.locationLockLiveData.value == 2
        if (isCenterOnRecordingLocally) centerOnRecordingLocation()
    }

    private fun onNavConfiguratorStateChanged(state: NavState) {
        // This runs before the map null check so the manual A/B flags follow the nav state even
        // when no map is ready.
        handleAbManualPatternState(state)
        val googleMap = map ?: return
        perimeterStart =
            updateNavMarker(googleMap, perimeterStart, state.perimeterStart, R.drawable.pin_set)

        routeA =
            updateNavMarker(googleMap, routeA, state.routeA, R.drawable.pin_a_new)

        routeB =
            updateNavMarker(googleMap, routeB, state.routeB, R.drawable.pin_b_new)

        // Without a perimeter start the in-progress outline is dropped. Once the perimeter end is
        // set, the start pin and the in-progress outline are both cleared, and the outline below
        // is redrawn from the confirmed bounds.
        if (state.perimeterStart == null) {
            perimeter = removePolyline(perimeter)

        } else if (state.perimeterEnd != null) {
            perimeterStart = updateNavMarker(null, perimeterStart, null, 0)
            perimeter = removePolyline(perimeter)
        }

        // This must come after the removals above, or the outline drawn from the bounds would be
        // cleared in the same update.
        if (state.boundsConfiguration != null && state.pattern.hasBounds) {
            perimeter = updatePolyline(
                googleMap, perimeter,
                state.boundsConfiguration.perimeter.exteriorRing.coordinateSequence as LatLngSequence,
                MapOptionsFactory.newRecordingFieldOptions(context)
            )
        }
        // Once configuration reaches CREATED, the cursor changes to a crosshair and the route
        // overlay is built from the state's builder.
        if (state.step == ConfigurationStep.CREATED && !navEnabled) {
            myLocation?.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.cursor_crosshair_new))
            createRouteMapOverlay(state.routeMapBuilder)
        }
    }

    private fun handleAbManualPatternState(state: NavState) {
        // For patterns other than AB_MANUAL both flags are cleared. For AB_MANUAL, each flag is
        // true only while its matching SET step is active, so at most one is set.
        if (state.pattern != NavPattern.AB_MANUAL) {
            if (isWaitingForManualA.get()) isWaitingForManualA.set(false)
            if (isWaitingForManualB.get()) isWaitingForManualB.set(false)
        } else {
            isWaitingForManualA.set(state.step == ConfigurationStep.SET_A_MANUAL)
            isWaitingForManualB.set(state.step == ConfigurationStep.SET_B_MANUAL)
        }
    }

    private fun handleAbManualPatternState(isRequestA: Boolean, isRequestB: Boolean) {
        isWaitingForManualA.set(isRequestA)
        isWaitingForManualB.set(isRequestB)
    }

    override fun onTileTypeChange(tileType: Int) {
        map?.mapType = tileType
        // The tile type is saved under "map_type" so the same tile type can be read back later.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(
            "map_type", tileType
        ).apply()
    }

    private fun addMarkersOnRecordingState() {
        val trackParamsViewModel = activity?.let { ViewModelProvider(it).get<TrackParamsViewModel>(TrackParamsViewModel::class.java) }
        // Nothing changes when no field is selected for the track.
        val fieldParam = trackParamsViewModel?.field?.value ?: return
        val field = fieldParam.field ?: return
        val pois = DBHelper.POI_DB_HELPER.getPoiByField(context, field.foId)
        addPois(pois)
    }

    override fun onExtraTileChange(mapTileExtraType: MapTileExtraType?, isShow: Boolean) {
        when (mapTileExtraType) {
            MapTileExtraType.POI -> {
                if (isShow) {
                    // While recording, only the recorded field's POIs are shown; other POIs come
                    // from the map.
                    if (isRecording) {
                        addMarkersOnRecordingState()
                    } else {
                        addPois(map)
                    }
                } else {
                    removeMarkers()
                }
            }
            MapTileExtraType.PRESCRIPTION -> {
                fieldMapLayerGroundOverlay?.isVisible = isShow
            }
            MapTileExtraType.CROPS -> {
                val bundle = Bundle()
                bundle.putBoolean("SHOW_FILL_COLOR", isShow)
                // 104 is the id of the field geometry loader
                LoaderManager.getInstance(this).restartLoader(
                    104,
                    bundle,
                    createFieldGeometryLoaderCallback(requireContext())
                )
            }
            else -> {}
        }
    }

    override fun onPerspectiveChange(is3D: Boolean) {
        mapPropertiesViewModel.perspectiveLiveData.value = is3D
    }

    override fun onLocationChanged(location: Location) {
        super.onLocationChanged(location)

        // Lock mode 1 keeps the camera on the device location
        val isCenterLiveOnMyLocation = mapPropertiesViewModel.locationLockLiveData.value == 1
        if (isCenterLiveOnMyLocation) {
            centerOnMyLocation()
        }
    }

    override fun onSwipe(e1: MotionEvent?, e2: MotionEvent?) {
        // Zeroing idleUpdateTime makes the next camera idle reload track segments, and lock mode 0
        // stops the camera following either position.
        idleUpdateTime = 0L
        mapPropertiesViewModel.postLockLocation(0)
    }

    fun addPois(pois: List<PointOfInterest>) {
        // The POI preference defaults to true, so POIs show unless explicitly turned off.
        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean(MapTileExtraType.POI.getName(), true)) return
        removeMarkers()
        markers?.clear()
        markerCircleList?.clear()
        poiPolygonOverlay?.clear()
        for (pointOfInterest in pois) {
            val point = pointOfInterest.point
            // Points with status 1 and POIs without a point are skipped.
            if (point != null && pointOfInterest.status != 1) {
                // The geometry stores x as longitude and y as latitude.
                val currentLocation = LatLng(point.coordinate.y, point.coordinate.x)
                // Markers are added in the map callback, so they can appear after this method
                // returns, once per point of interest.
                getMapAsync { gMap: GoogleMap ->
                    markers?.add(gMap.addMarker(
                        MarkerOptions().position(currentLocation)
                                .icon(PointOfInterest.getPinByEntityType(context, pointOfInterest.entityTypeId))
                                .draggable(false)
                                .title(pointOfInterest.name)))
                    val radius = pointOfInterest.radius
                    // A zero radius means no circle is drawn.
                    if (radius != 0.0) {
                        val circleOptions = CircleOptions()
                                .center(currentLocation)
                                .radius(radius)
                                .strokeColor(ContextCompat.getColor(requireContext(), R.color.drawing_field_stroke))
                                .strokeWidth(2.5f)
                                .fillColor(ContextCompat.getColor(requireContext(), R.color.edit_text_color))
                        markerCircleList?.add(gMap.addCircle(circleOptions))
                    }
                    pointOfInterest.geometry?.let {
                        val poiGeometry = MultiPolygonOverlay(
                                MapOptionsFactory.newDrawingFieldPolygonOptions(context).zIndex(10.0f),
                                it)
                        poiPolygonOverlay?.add(poiGeometry)
                        poiGeometry.add(gMap)
                    }
                }
            }
        }
    }

    fun createFieldGeometryLoaderCallback(
        context: Context
    ): LoaderManager.LoaderCallbacks<MapOverlayGroup<MultiPolygonOverlay>> {
        return FieldGeometryLoaderCallback(context, this)
    }


    override fun onCameraIdle() {
        super.onCameraIdle()
        trackOverlay?.onCameraIdle()
        val map = map ?: return
        updateCameraPosition(map.cameraPosition, map)

        val idleDiff: Long
        val zoomDiff = idleZoom != map.cameraPosition.zoom
        // Any zoom change restarts the throttle: idleDiff becomes 0 and idleUpdateTime becomes 0,
        // so the zero check below reloads segments at once.
        if (zoomDiff) {
            idleZoom = map.cameraPosition.zoom
            idleUpdateTime = 0
            idleDiff = 0L
        } else {
            idleDiff = Calendar.getInstance().timeInMillis - idleUpdateTime
            Log.d("onCameraIdle", " idleDiff = $idleDiff")
        }

        // Reload throttling depends on zoom. At or above CLOSE zoom the CLOSE period applies,
        // between MIDLE and CLOSE the MIDLE period, and at or below MIDLE the FAR period. At the
        // exact MIDLE or CLOSE zoom, either of the neighbouring tiers' periods can satisfy the
        // check.
        var isNeedUpdateSegments =
                idleZoom >= SegmentUpdateValue.CLOSE.zoom &&
                        idleDiff >= SegmentUpdateValue.CLOSE.updatePeriod

        if (!isNeedUpdateSegments) {
            isNeedUpdateSegments =
                    SegmentUpdateValue.MIDLE.zoom <= idleZoom &&
                            idleZoom <= SegmentUpdateValue.CLOSE.zoom &&
                            idleDiff >= SegmentUpdateValue.MIDLE.updatePeriod
        }
        if (!isNeedUpdateSegments) {
            isNeedUpdateSegments =
                    idleZoom <= SegmentUpdateValue.MIDLE.zoom &&
                            idleDiff >= SegmentUpdateValue.FAR.updatePeriod
        }

        // A zero idleUpdateTime forces a segment reload regardless of tier. It is zero before the
        // first idle, after a zoom change and after a swipe, so any of these triggers an immediate
        // reload.
        if (idleUpdateTime == 0L || isNeedUpdateSegments) {
            Log.d("onCameraIdle", map.cameraPosition.zoom.toString() + "; " + idleUpdateTime + " dif = " + idleDiff)
            val recordingState = recordingStateViewModel.trackRecordingStateLiveData.value
            recordingState?.run {
                // The loader is created once, on the first idle that has a recording state, and
                // stays bound to the map passed here.
                if (segmentLoader == null) {
                    segmentLoader = SegmentLoader(requireActivity(), map)
                }
                // Whenever a recording state exists, its track must be non-null here.
                val segments = track!!.segmentsId
                if (segments != null && latLng != null) {
                    // The query area is built from the last bearing and current position. Without
                    // a track overlay no polygon is built and nothing is loaded.
                    val polygon = trackOverlay?.getCrossSegmentVectors(lastBearing, latLng!!)
                    polygon?.let { segmentLoader?.loadTrackSegmentsPolygon(segments, it, this@RecordTrackMapFragment.isRecording) }
                }
            }
            // The timestamp is stamped even when no segments were requested, which restarts the
            // throttle period.
            idleUpdateTime = Calendar.getInstance().timeInMillis
        }
    }

    fun removeOverlays() {
        trackOverlay = removeOverlay(trackOverlay)
        myLocation?.remove()
        myLocation = null
        myDotLocation?.remove()
        myDotLocation = null
        implementDotLocation?.remove()
        implementDotLocation = null
        endMarker?.remove()
        endMarker = null
        recordingFieldOverlay = removeOverlay(recordingFieldOverlay)
        fieldBufferOverlay = removeOverlay(fieldBufferOverlay)

        // Passing a null map and position together with the existing pin clears that pin, as in
        // the perimeter handling above.
        perimeterStart = updateNavMarker(null, perimeterStart, null, 0)
        routeA = updateNavMarker(null, routeA, null, 0)
        routeB = updateNavMarker(null, routeB, null, 0)
        perimeter = removePolyline(perimeter)
        segmentLoader?.clearSegments()

        trackOverlay?.remove()

        implementLineOverlay?.remove()
        tramLinesMapOverlay?.forEach {
            it.remove()
        }
        tramLinesMapOverlay = null
        fieldMapLayerGroundOverlay?.remove()
    }

}
