package com.lanvilin.gps_guidance.ui.map

import android.preference.PreferenceManager
import android.util.Log
import com.lanvilin.gps_guidance.maps.model.FiledBoundaryOverlay
import com.lanvilin.gps_guidance.maps.model.RouteMapOverlay
import com.lanvilin.gps_guidance.nav.map_builder.RouteMapBuilderListener
import com.lanvilin.gps_guidance.ui.viewmodel.GoogleMapPropertiesViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.PassBuilderExceptionUI
import com.lanvilin.gps_guidance.ui.viewmodel.PassesBuildingViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.PassesViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.TypePassBuilderExceptionUI
import com.lanvilin.passbuilder.pass_builder.PassType
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.alvorix.lanvilin.fragments.GoogleMapFragment
import com.alvorix.lanvilin.fragments.MapTileFilterListener
import com.alvorix.lanvilin.location.LocationService
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.maps.model.MapOptionsFactory
import com.alvorix.lanvilin.spatial.LatLngSequence
import com.alvorix.lanvilin.viewcomp.MapHelperLayout
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Polygon
import java.util.HashMap
import java.util.TreeMap

class RecordTrackMapFragment : GoogleMapFragment(),
    MapTileFilterListener,
    RouteMapBuilderListener, MapHelperLayout.OnSwipeListener {

    private var routeA: Marker? = null

    private var routeB: Marker? = null

    private var passes: HashMap<PassType, TreeMap<Int, RouteMapEntity>>? = null
    private var passesCandidates: HashMap<PassType, TreeMap<Int, RouteMapEntity>>? = null

    private var perimeter: Polyline? = null

    private var perimeterStart: Marker? = null

    private var routeMapOverlay: RouteMapOverlay? = null

    private lateinit var mapPropertiesViewModel: GoogleMapPropertiesViewModel
    private var filedBoundaryOverlay: FiledBoundaryOverlay? = null
    private var fieldBoundary: LineString? = null
    private var requestPointAUri: String? = null
    private var requestPointBUri: String? = null
    private var passType: PassType? = null
    private var isEnablePipMode: Boolean = false
    private var myLocation: Marker? = null
    private var myDotLocation: Marker? = null

    private var implementDotLocation: Marker? = null
    private var implementLineOverlay: Polyline? = null

    private fun addCenterImplementLine(lineString: LineString) {
        // Only one implement line is kept; the previous one is removed before drawing.
        implementLineOverlay?.remove()
        val lineOverlayOptions = PolylineOptions()
        lineOverlayOptions.color(resources.getColor(R.color.pass_color_uturn))
        lineOverlayOptions.width(6f)
        lineOverlayOptions.zIndex(12f)

        // JTS y is treated as latitude and x as longitude, hence the swapped order.
        for (coord in lineString.coordinateSequence.toCoordinateArray()) {
            lineOverlayOptions.add(LatLng(coord.y, coord.x))
        }

        implementLineOverlay = getMap()?.addPolyline(lineOverlayOptions)
    }

    private fun handlePassesBuildingException(exception: PassBuilderExceptionUI) {
        when (exception.type) {
            TypePassBuilderExceptionUI.INVALID_A -> {
                removeRouteAMarker()
            }
            TypePassBuilderExceptionUI.INVALID_B -> {
                removeRouteBMarker()
            }
            else -> {

            }
        }
    }

    private fun handlePassesBuildingState(state: PassesBuildingViewModel.PassesBuildingState) {
        if (state.perimeter == null) {
            removePerimeterLine()
        }

        if (isNeedToRemoveABS(state)) {
            requestPointAUri = ""
            requestPointBUri = ""
            removePerimeterStartMarker()
            Log.w(AB_MARKER_TAG, state.toString())
        } else {
            if (isNeedToShowPerimeterStart(state)) {
                state.perimeterStart?.let {
                    val pointLatLong = Utils.toLatLng(it.coordinate)
                    showPerimeterStartMarker(pointLatLong)
                }
            }
        }

        if (isNeedToShowPointA(state)) {
            // A shown point A satisfies any pending manual request for A, so its URI is blanked.
            requestPointAUri = ""
            state.pointA?.let {
                val pointLatLong = Utils.toLatLng(it.coordinate)
                showRouteAMarker(pointLatLong)
            }
        }

        if (isNeedToShowPointB(state)) {
            // Same as for A: a shown point B blanks the pending B request.
            requestPointBUri = ""
            state.pointB?.let {
                val pointLatLong = Utils.toLatLng(it.coordinate)
                showRouteBMarker(pointLatLong)
            }
        }
        // A drawn perimeter replaces both its start marker and any earlier line.
        if (isNeedToShowPerimeterGeometry(state)) {
            state.perimeter?.let {
                removePerimeterStartMarker()
                removePerimeterLine()
                showPerimeterLine(it)
            }
        }
        // This runs last, so a manual request can re-set a URI that was blanked earlier in the
        // same call. A takes precedence: when both are requested, only A is handled in this state.
        if (isAManualRequested(state)) {
            requestPointAUri = state.requestPointAManualUri
            handleAbManualPatternState(
                isRequestA = true,
                isRequestB = false
            )
        } else if (isBManualRequested(state)) {
            requestPointBUri = state.requestPointBManualUri
            handleAbManualPatternState(
                isRequestA = false,
                isRequestB = true
            )
        }
    }

    private fun isAManualRequested(state: PassesBuildingViewModel.PassesBuildingState) =
        state.requestPointAManualUri.isNotBlank()

    private fun isBManualRequested(state: PassesBuildingViewModel.PassesBuildingState) =
        state.requestPointBManualUri.isNotBlank()

    private fun isNeedToRemoveABS(state: PassesBuildingViewModel.PassesBuildingState): Boolean {
        // Kotlin's && binds tighter than ||. Markers are cleared on reset, while passes are
        // building, once they are built, or when pointA, pointB and perimeterStart are all null.
        return state.isPatternReset || state.arePassesBuilding || state.arePassesBuilt || state.pointA == null && state.pointB == null && state.perimeterStart == null
    }

    private fun isNeedToShowPerimeterStart(state: PassesBuildingViewModel.PassesBuildingState): Boolean {
        return state.perimeterStart != null
    }

    private fun isNeedToShowPointA(state: PassesBuildingViewModel.PassesBuildingState): Boolean {
        return state.pointA != null
    }

    private fun isNeedToShowPointB(state: PassesBuildingViewModel.PassesBuildingState): Boolean {
        return state.pointB != null
    }

    private fun isNeedToShowPerimeterGeometry(state: PassesBuildingViewModel.PassesBuildingState): Boolean {
        return state.perimeter != null
    }

    private fun deselectCurrentPass() {
        getMap()?.let {
            routeMapOverlay?.clearCurrentPass()
        }
    }

    private fun updateCurrentPass(currentPassIndex: Int?) {
        getMap()?.let {
            // A null index falls back to pass 0.
            routeMapOverlay?.setCurrentPass(
                passType,
                -1,
                currentPassIndex ?: 0
            )
        }
    }

    private fun updateFieldBoundary(fieldBoundary: LineString?) {
        // A null boundary never removes the existing overlay; only an empty one does. The stored
        // boundary is updated only while a map is available.
        if (fieldBoundary?.isEmpty == true) {
            filedBoundaryOverlay?.let {
                it.remove()
            }
        }
        val map = getMap()
        if (map != null) {
            createFieldBoundaryOverlay(fieldBoundary)
            this.fieldBoundary = fieldBoundary
        }
    }

    private fun handlePassesEvent(passesEvent: PassesViewModel.PassesEvent) {
        when (passesEvent) {
            is PassesViewModel.PassesEvent.ClearPasses -> clearPasses()
            is PassesViewModel.PassesEvent.AddPasses -> addPasses(passesEvent.passes)
        }
    }

    private fun addPasses(passesToAdd: HashMap<PassType, TreeMap<Int, RouteMapEntity>>) {
        if (routeMapOverlay == null) {
            createRouteMapOverlay(passesToAdd)
            // A fresh overlay has no selection, so the current pass index already held by the view
            // model is reapplied.
            getPassesViewModel().currentPassDataLiveData.value?.passIndex?.let {
                updateCurrentPass(it)
            }
            // The caller's map is kept by reference, so later merges write into that same
            // instance.
            passes = passesToAdd
        } else {
            // The overlay receives only the new batch, before it is merged into the stored passes.
            routeMapOverlay?.update(passesToAdd, passType)
            if (passes == null) {
                passes = passesToAdd
            } else {
                // Merge the new passes into the stored ones, type by type
                for (type: PassType in passesToAdd.keys) {
                    val passesToAddList = passesToAdd[type]
                    // A null or empty incoming batch for a type leaves the stored passes
                    // untouched.
                    if (passesToAddList.isNullOrEmpty()) {
                        continue
                    }
                    // Merge rule per type. An absent or empty stored map is replaced by the
                    // incoming TreeMap instance. Otherwise incoming entries overwrite by index;
                    // stored {0,1} merged with incoming {1,2} gives {0,1,2}, with 1 replaced.
                    val currentPassesList = passes!![type]
                    if (currentPassesList.isNullOrEmpty()) {
                        passes!![type] = passesToAddList
                    } else {
                        for (pass in passesToAddList.entries) {
                            passes!![type]!![pass.key] = pass.value
                        }
                    }
                }
            }
        }
        // The location icon is refreshed after every pass update.
        myLocation?.setIcon(BitmapDescriptorFactory.fromResource(getMyLocationMarkerResource()))
    }

    private fun clearPasses() {
        removeRouteMapOverlay()
        passes?.clear()
    }

    private fun updatePassesCandidates(passesCandidates: HashMap<PassType, TreeMap<Int, RouteMapEntity>>?) {
        if (getMap() != null) {
            // With no stored candidates, the overlay is created even when the new value is null.
            // It is removed only when candidates existed before and the new value is null.
            // Nothing, including the stored value, changes without a map.
            if (this.passesCandidates == null) {
                createRouteMapOverlay(passesCandidates)
            } else {
                if (passesCandidates != null) {
                    createRouteMapOverlay(passesCandidates)
                } else {
                    removeRouteMapOverlay()
                }
            }
            this.passesCandidates = passesCandidates
        }
    }

    private fun showRouteAMarker(pointA: LatLng) {
        val gMap = getMap()
        if (gMap != null) {
            routeA = updateNavMarker(
                gMap,
                routeA,
                pointA,
                R.drawable.pin_a_new
            )
        }
    }

    private fun showRouteBMarker(pointB: LatLng) {
        val gMap = getMap()
        if (gMap != null) {
            routeB = updateNavMarker(
                gMap,
                routeB,
                pointB,
                R.drawable.pin_b_new
            )
        }
    }

    private fun showPerimeterStartMarker(perimeterStartPoint: LatLng) {
        val gMap = getMap()
        if (gMap != null) {
            perimeterStart = updateNavMarker(
                gMap,
                perimeterStart,
                perimeterStartPoint,
                R.drawable.pin_set
            )
        }
    }

    /**
     * The exterior ring must be backed by a LatLngSequence, or this cast throws
     * ClassCastException.
     */
    private fun showPerimeterLine(geometry: Polygon) {
        val gMap = getMap()
        if (gMap != null) {
            perimeter = updatePolyline(
                gMap,
                perimeter,
                geometry.exteriorRing.coordinateSequence as LatLngSequence,
                MapOptionsFactory.newRecordingFieldOptions(
                    context
                )
            )
        }
    }

    private fun removeRouteAMarker() {
        Log.d(AB_MARKER_TAG+"A",routeA.toString())
        // A null map and point remove the marker. The return value is assigned back, so the field
        // no longer references the removed marker.
        routeA = updateNavMarker(null, routeA, null, 0)
    }

    private fun removeRouteBMarker() {
        Log.d(AB_MARKER_TAG+"B",routeB.toString())
        routeB = updateNavMarker(null, routeB, null, 0)
    }

    private fun removePerimeterStartMarker() {
        perimeterStart = updateNavMarker(null, perimeterStart, null, 0)
    }

    private fun removePerimeterLine() {
        perimeter = removePolyline(perimeter)
    }

    private fun updateMapProperties() {
        getMapAsync { gMap: GoogleMap ->
            val mapUiSettings = gMap.uiSettings
            mapUiSettings.isTiltGesturesEnabled = false
            mapUiSettings.isCompassEnabled = false
            mapUiSettings.isZoomControlsEnabled = false
            mapUiSettings.isMapToolbarEnabled = false

            val perspective = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(
                "map_2d_3d", false
            )
                val cp = gMap.cameraPosition
                mapPropertiesViewModel.perspectiveLiveData.value = perspective
                // Exact float comparison: the button is disabled only when the zoom sits exactly
                // at the limit.
                mapPropertiesViewModel.zoomInEnabledLiveData.value = cp.zoom != gMap.maxZoomLevel
                mapPropertiesViewModel.zoomOutEnabledLiveData.value = cp.zoom != gMap.minZoomLevel
                // Centering on the user's location uses the deepest zoom the map allows.
                mapPropertiesViewModel.defaultMyLocationZoomLiveData.value = gMap.maxZoomLevel
                activity?.findViewById<MapHelperLayout>(R.id.mapfragment)?.setOnSwipeListener(this)
        }
    }

    fun removeOldNavMarker() {
        if (myLocation != null) {
            myLocation!!.remove()
        }
        if (myDotLocation != null) {
            myDotLocation!!.remove()
        }
        if (implementDotLocation != null) {
            implementDotLocation!!.remove()
        }
        // The fields are nulled after removal so that later updates create new markers instead of
        // touching removed ones.
        myDotLocation = null
        myLocation = null
        implementDotLocation = null
    }

    private fun updateCameraPosition(pos: CameraPosition, gMap: GoogleMap) {
        mapPropertiesViewModel.postCameraPosition(pos, gMap.minZoomLevel, gMap.maxZoomLevel)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Called after super, so the overlay is dropped once the view is gone.
        removeRouteMapOverlay()
    }

    fun centerOnMyLocation() {
        val gMap = getMap()
        if (gMap != null) {
            val loc = LocationService.getLastKnownLocation()
            if (loc != null) {
                // Does nothing until a last known location exists. Tilt is 90 in perspective mode,
                // otherwise flat, and the current bearing is kept.
                mapPropertiesViewModel.cameraPositionLiveData.value = Utils.animateCamera(
                    gMap,
                    LatLng(loc.latitude, loc.longitude),
                    gMap.maxZoomLevel,
                    if (mapPropertiesViewModel.perspectiveLiveData.value == true) 90f else 0f,
                    gMap.cameraPosition.bearing,
                    300,
                    false
                )
            }
        }
    }

    fun updateZoomLevelPip() {
        val gMap = getMap()
        gMap?.run {
            val currentPos = cameraPosition
            // Jumps without animation, keeping target, tilt and bearing. Only the zoom changes: 19
            // in PiP mode, 21 otherwise.
            moveCamera(
                CameraUpdateFactory.newCameraPosition(
                    CameraPosition(
                        currentPos.target,
                        if (isEnablePipMode) 19f else 21f,
                        currentPos.tilt,
                        currentPos.bearing
                    )
                )
            )
        }
    }

    companion object {
        private const val AB_MARKER_TAG = "RouteMarker_"
    }
}
