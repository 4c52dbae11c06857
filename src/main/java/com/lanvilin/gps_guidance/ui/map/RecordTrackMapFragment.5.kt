package com.lanvilin.gps_guidance.ui.map

import android.preference.PreferenceManager
import android.util.Log
import com.lanvilin.gps_guidance.maps.model.section_control.NavigationSectionControl
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.nav.map_builder.RouteMapBuilderListener
import com.lanvilin.gps_guidance.recorder.FieldRecordingState
import com.lanvilin.gps_guidance.recorder.Recorder
import com.lanvilin.gps_guidance.recorder.TrackRecordingState
import com.lanvilin.gps_guidance.ui.viewmodel.GoogleMapPropertiesViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.RecordingStateViewModel
import com.selrivel.nmea_parser.nmea.model.GpsFixQuality
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.alvorix.lanvilin.enums.MapTileExtraType
import com.alvorix.lanvilin.filters.GPSFilter
import com.alvorix.lanvilin.fragments.GoogleMapFragment
import com.alvorix.lanvilin.fragments.MapTileFilterListener
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.maps.model.MapOptionsFactory
import com.alvorix.lanvilin.maps.model.RecordingFieldOverlay
import com.alvorix.lanvilin.maps.model.TrackOverlay
import com.alvorix.lanvilin.maps.model.TrackOverlayOptions
import com.alvorix.lanvilin.maps.objectviewer.SegmentLoader
import com.alvorix.lanvilin.spatial.DisplaceOp
import com.alvorix.lanvilin.viewcomp.MapHelperLayout
import com.vividsolutions.jts.geom.LineString

class RecordTrackMapFragment : GoogleMapFragment(),
    MapHelperLayout.OnSwipeListener, MapTileFilterListener, RouteMapBuilderListener {



    private val defaultPipModeZoom: Float

    private var isEnablePipMode = false

    private lateinit var recordingStateViewModel: RecordingStateViewModel
    private lateinit var mapPropertiesViewModel: GoogleMapPropertiesViewModel

    private var trackOverlay: TrackOverlay? = null
    private var segmentLoader: SegmentLoader? = null

    private var recordingFieldOverlay: RecordingFieldOverlay? = null
    private var myLocation: Marker? = null
    private var myDotLocation: Marker? = null

    private var perimeter: Polyline? = null
    private var perimeterStart: Marker? = null

    private var trackBounds = LatLngBounds.builder()

    private var sectionsState: List<NavigationSectionControl>? = null

    private var segmentSize: Int = 0

    private var navEnabled = false

    private var pattern: NavPattern? = null

    private var isRecording = false

    private var gpsFixQualityFilter: GPSFilter? = null

    fun centerOnTrack(state: Recorder.RecordingState?) {
        val gMap = getMap() ?: return
        var recordingGeometry: LineString? = null
        if (state is FieldRecordingState) {
            recordingGeometry = state.fieldLine
        } else if (state is TrackRecordingState) {
            recordingGeometry = state.track.track
        }
        if (recordingGeometry != null) {
            gMap.stopAnimation()
            val cp = gMap.cameraPosition
            // Flattens tilt and bearing before fitting the bounds, so the fit is computed on a
            // north-up view.
            gMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(cp.target, cp.zoom, 0f, 0f)))
            // Clears the cached JTS envelope so the bounds below include points appended since it
            // was last computed.
            recordingGeometry.geometryChanged()
            val bounds = Utils.envelopeToBounds(recordingGeometry)
            if (bounds != null) {
                includeTrackBounds(bounds)
            }


            try {
                // trackBounds keeps growing across calls and is never reset here. build() throws
                // IllegalStateException while nothing has been included, and the animation can
                // also throw before map layout, so both are ignored.
                Utils.animateCamera(gMap, trackBounds.build(), 300)
                // Restores the bearing captured before the flattening, around the previous target.
                Utils.animateCameraPosBearing(gMap, cp.target, cp.bearing, 300)
            } catch (e: IllegalStateException) {
            }
        }
    }

    fun includeTrackBounds(bounds: LatLngBounds?) {
        if (bounds != null) {
            trackBounds.include(bounds.southwest).include(bounds.northeast)
        }
    }

    private fun centerOnRecordingLocation() {
        val map = getMap()
        if (null != map) {
            if (mapPropertiesViewModel.recordingPositionLiveData.value != null) {
                // A zero recording zoom means it has not been set yet, so the default my-location
                // zoom is used.
                val zoom = (if (0f == mapPropertiesViewModel.recordingZoomLiveData.value) mapPropertiesViewModel.defaultMyLocationZoomLiveData
                else mapPropertiesViewModel.recordingZoomLiveData).value
                // Perspective mode tilts the camera fully, otherwise the view stays flat.
                val tilt = if (mapPropertiesViewModel.perspectiveLiveData.value == true) 90f else 0f
                mapPropertiesViewModel.cameraPositionLiveData.value =
                        Utils.animateCamera(
                                map,
                                mapPropertiesViewModel.recordingPositionLiveData.value,
                                if(isEnablePipMode) defaultPipModeZoom else zoom,
                                tilt,
                                mapPropertiesViewModel.recordingBearingLiveData.value,
                                300,
                                isEnablePipMode
                        )
            } else {
                centerOnMyLocation()
            }
        }
    }
    private fun onIsRecordingChanged(
            state: Recorder.RecordingState) {
        isRecording = state.recording
        when (isRecording) {
            false -> {
                mapPropertiesViewModel.postLockLocation(4)
            }
            true -> {
                mapPropertiesViewModel.postLockLocation(2)
            }
        }
        Log.d("isRecording", state.recording.toString())

        // A change in recording state drops the markers and re-applies the POI layer from
        // preferences, where it defaults to shown.
        removeMarkers()
        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity)
        val isShowPoi = sharedPrefs.getBoolean(MapTileExtraType.POI.getName(), true)
        onExtraTileChange(MapTileExtraType.POI, isShowPoi)
    }

    private fun onTrackRecordingStateChanged(state: TrackRecordingState) {
        val gMap = getMap() ?: return
        if (isIncorectGpsFixQuality(state)) {
            return
        }
        // The overlay is built on the first state only. The dev_live_track and dev_live_area
        // preferences are read just then.
        if (trackOverlay == null) {
            val showTrack: Boolean
            val showArea: Boolean
            PreferenceManager.getDefaultSharedPreferences(context).let {
                 showTrack = it.getBoolean("dev_live_track", true)
                 showArea = it.getBoolean("dev_live_area", true)

            }
            val options = TrackOverlayOptions()
                    .track(state.track)
                    .trackLineVisible(showTrack)
                    .trackCoverageVisible(showArea)

            TrackOverlay.create(options).let {
                trackOverlay = it
                trackOverlay?.add(gMap)
            }


        } else {
            trackOverlay?.implementLatLng = state.implementLatLng


            // The implement line uses widths and offsets from the view model's latest track state,
            // not from this state. It is skipped while that value is empty.
            if (state.trackChanged) {

                trackOverlay?.notifyTrackChanged()
                recordingStateViewModel.trackRecordingStateLiveData.value?.let {
                    trackOverlay?.addImplementLine(sectionsState, state.implementBearing, it.track.coverageWidth, it.track.distanceToImplement, it.track.implementOffset)
                }
            }
            if (state.trackCoverageChanged) {
                trackOverlay?.notifyTrackCoverageChanged()
            }
        }
        // The marker icon is reloaded only when the navigating flag flips, not on every position.
        if (navEnabled != state.navigating) {
            navEnabled = state.navigating
            recordingStateViewModel.isNavEnabledLiveData.postValue(state.navigating)
            myLocation?.setIcon(BitmapDescriptorFactory.fromResource(getMyLocationMarkerResource()))
        }

        // The dotted perimeter runs from the start marker to the current position. It is not drawn
        // for headland patterns.
        if(pattern != NavPattern.HEADLAND_STRAIGHT && pattern != NavPattern.HEADLAND_CURVE) {
           perimeterStart?.run {
                perimeter = updatePolyline(
                    gMap,
                    perimeter,
                    listOf(position, state.latLng),
                    MapOptionsFactory.newDrawingFieldDottedLineOptions(requireContext())
                )
            }
        }
        if(isRecording) {
            // One-off auto zoom. The camera fits a span reaching coverageWidth to each side of the
            // position, perpendicular to the current bearing. For a width of 12 that is 24 across.
            // The resulting zoom is then stored, so this runs once per unset zoom.
            if (0f == mapPropertiesViewModel.recordingZoomLiveData.value && state.latLng != null) {

                val bearing = Utils.normalizeAngle360(gMap.cameraPosition.bearing)
                val zoomBounds: LatLngBounds =
                        LatLngBounds.Builder()
                                .include(DisplaceOp.displacePoint(state.latLng, bearing + 90f, state.track.coverageWidth))
                                .include(DisplaceOp.displacePoint(state.latLng, bearing - 90f, state.track.coverageWidth))
                                .build()
                try {
                    gMap.moveCamera(CameraUpdateFactory.newLatLngBounds(zoomBounds, 0))
                    mapPropertiesViewModel.recordingZoomLiveData.value = gMap.cameraPosition.zoom
                } catch (e: IllegalStateException) {
                }
            }
        }
        mapPropertiesViewModel.recordingPositionLiveData.value = state.latLng
        Log.d("asbBearing_MAP", state.bearing.toString())
        mapPropertiesViewModel.recordingBearingLiveData.value = state.bearing


        val segments = state.track.segmentsId
        // Segments reload only when their count changes. segmentSize is updated only after a
        // polygon was obtained, so a failed attempt is retried on the next state.
        if (segments != null && segmentSize != segments.size) {
            if (state.latLng != null) {
                val pol = trackOverlay?.getCrossSegmentVectors(state.lastBearing, state.latLng)
                if (pol != null) {
                    segmentLoader?.loadTrackSegmentsPolygon(segments, pol, isRecording)
                    segmentSize = segments.size
                }
            }
        }
    }

    private fun onFieldRecordingStateChanged(state: FieldRecordingState) {
        val gMap = getMap() ?: return
        if (recordingFieldOverlay == null) {
            recordingFieldOverlay = RecordingFieldOverlay(
                    state.fieldLine,
                    MapOptionsFactory.newRecordingFieldOptions(context),
                    MapOptionsFactory.newDrawingFieldDottedLineOptions(context)
            )
            recordingFieldOverlay?.add(gMap)
        } else if (state.geometryChanged) {
            recordingFieldOverlay?.notifyChanged()
        }
        if(isRecording) {
            // Field recording has no width to fit, so an unset zoom takes the default zoom.
            if (0f == mapPropertiesViewModel.recordingZoomLiveData.value) {
                mapPropertiesViewModel.recordingZoomLiveData.value = mapPropertiesViewModel.defaultMyLocationZoomLiveData.value
            }
        }
    }

    private fun isIncorectGpsFixQuality(state: Recorder.RecordingState): Boolean {
        // True only when a filter is set, it rejects the fix, and the fix is not INVALID. INVALID
        // fixes and a missing filter never block an update.
        return gpsFixQualityFilter?.isValid(state.fixQuality) == false && state.fixQuality != GpsFixQuality.INVALID
    }

    private fun onRecordingStateChanged(state: Recorder.RecordingState) {
        val gMap = getMap() ?: return
        if (isIncorectGpsFixQuality(state)) {
            return
        }
        // Without a position no markers can be placed, but the camera is still re-centred.
        if (state.latLng == null) {
            checkAndCenterOnRecordingLocation()
            return
        }
        if (permissionChecker.isLocationPermissionGranted) {
            // The built-in location layer is hidden while recording, since the custom markers show
            // the position.
            gMap.isMyLocationEnabled = !state.recording
        } else {
            permissionChecker.requestAllLocationsPermissions()
            // Replays this same state once permission is granted. Marker handling still continues
            // below in the meantime.
            grantedCallback = Runnable { onRecordingStateChanged(state) }
        }
        // Markers are created on the first state with a position and only updated afterwards.
        if (myLocation == null) {
            addMarkers(gMap, state)
        } else {
            updateGoesReverse(state)
            updateMarkers(state)
        }
        checkAndCenterOnRecordingLocation()
    }

    private fun addMarkers(gMap: GoogleMap, state: Recorder.RecordingState) {
        // Bottom-centre anchor with a flat marker, so the icon rotates with the map to follow the
        // bearing.
        myLocation = gMap.addMarker(MarkerOptions()
                .anchor(0.5f, 1f)
                .flat(true)
                .icon(BitmapDescriptorFactory.fromResource(getMyLocationMarkerResource()))
                .position(state.latLng)
                .rotation(state.bearing))
        myDotLocation = gMap.addMarker(MarkerOptions()
                .flat(true)
                .icon(getBlueDotMarkerDescriptor())
                .position(state.latLng))
    }
}
