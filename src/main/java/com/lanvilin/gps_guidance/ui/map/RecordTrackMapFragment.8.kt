package com.lanvilin.gps_guidance.ui.map

import android.preference.PreferenceManager
import androidx.lifecycle.lifecycleScope
import com.lanvilin.domain.entity.layer.FieldMapLayerEntity
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.nav.map_builder.RouteMapBuilderListener
import com.lanvilin.gps_guidance.ui.dialog.snap_boundary.SnapBoundaryPopup
import com.lanvilin.gps_guidance.ui.viewmodel.GoogleMapPropertiesViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.NavConfiguratorViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.RecordingStateViewModel
import com.lanvilin.passbuilder.util.SpatialUtils
import com.lanvilin.ui.extensions.isLandscape
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.GroundOverlay
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.enums.MapTileExtraType
import com.alvorix.lanvilin.filters.GPSFilter
import com.alvorix.lanvilin.fragments.GoogleMapFragment
import com.alvorix.lanvilin.fragments.MapTileFilterListener
import com.alvorix.lanvilin.maps.model.MapOptionsFactory
import com.alvorix.lanvilin.maps.objectviewer.SegmentLoader
import com.alvorix.lanvilin.utils.SharedPrefUtils
import com.alvorix.lanvilin.viewcomp.MapHelperLayout
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Polygon
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch

class RecordTrackMapFragment : GoogleMapFragment(), MapTileFilterListener, RouteMapBuilderListener,
    MapHelperLayout.OnSwipeListener {

    private var segmentLoader: SegmentLoader? = null

    private var baseRoutePolyline: Polyline? = null

    private var trackPolyline: Polyline? = null

    private var temporaryPointA: Marker? = null
    private var isMagnifierUsedForManualPointA: Boolean = false

    private var fieldMapLayerGroundOverlay: GroundOverlay? = null


    private var gpsFixQualityFilter: GPSFilter? = null

    private lateinit var navConfiguratorViewModel: NavConfiguratorViewModel
    private lateinit var recordingStateViewModel: RecordingStateViewModel
    private lateinit var mapPropertiesViewModel: GoogleMapPropertiesViewModel

    private var pattern: NavPattern? = null

    private var isWaitingForManualA: AtomicBoolean = AtomicBoolean(false)
    private var isWaitingForManualB: AtomicBoolean = AtomicBoolean(false)

    private var requestPointAUri: String = ""
    private var requestPointBUri: String = ""

    companion object {

        /**
         * Creates new instance of [RecordTrackMapFragment].
         */
        fun newInstance(): RecordTrackMapFragment {

            return RecordTrackMapFragment()
        }
    }

    fun addBaseRoute(baseRoute: LineString) {
        // Removes the previous base route so only one is drawn at a time.
        baseRoutePolyline?.remove()

        map?.run {
            val latlngCoordinates = ArrayList<LatLng>()

            for (coord in baseRoute.coordinateSequence.toCoordinateArray()) {
                // JTS coordinates hold longitude in x and latitude in y, so they are swapped into
                // LatLng order.
                latlngCoordinates += LatLng(coord.y, coord.x)
            }


            val baseRoutePolylineOption = PolylineOptions().color(
                resources.getColor(R.color.white)
            ).addAll(latlngCoordinates)

            baseRoutePolyline = addPolyline(baseRoutePolylineOption)
        }
    }

    fun addPerimeter(perimeter: Polygon) {
        showPerimeterLine(perimeter)
    }

    fun showTrackRoute(linestring: LineString) {
        // Clears earlier routes so the new track is drawn alone.
        removeRecentRoutesMap()
        map?.run {
            val latlngCoordinates = ArrayList<LatLng>()
            for (coord in linestring.coordinateSequence.toCoordinateArray()) {
                latlngCoordinates += LatLng(coord.y, coord.x)
            }

            val baseRoutePolylineOption = PolylineOptions().color(
                resources.getColor(R.color.pass_color_n)
            ).addAll(latlngCoordinates)

            trackPolyline = addPolyline(baseRoutePolylineOption)
        }
    }

    override fun onResume() {
        super.onResume()
        // The filter is rebuilt on every resume so it picks up the GPS filter preference as it is
        // now.
        gpsFixQualityFilter = GPSFilter(SharedPrefUtils.getGPSFilter())
        gpsFixQualityFilter?.setTimeOff(true)
        (recordingStateViewModel.trackRecordingStateLiveData.value)?.track?.let {
            passesViewModel.loadRouteByTrack(
                it.foId
            )
        }

        (trackParamsViewModel.route.value)?.route?.let {
            passesViewModel.loadTramLines(
                it.foId
            )
        }
    }

    override fun onMapReady(map: GoogleMap) {
        super.onMapReady(map)

        // POIs are shown when the preference has never been set.
        val showPois = PreferenceManager.getDefaultSharedPreferences(activity)
            .getBoolean(MapTileExtraType.POI.getName(), true)
        if (showPois) {
            addPois(map)
        }

        this.map?.let { gmap ->
            gmap.setOnCameraMoveStartedListener { reason ->
                if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                    // Only user gestures store the zoom; camera moves made by code leave the saved
                    // recording zoom unchanged.
                    mapPropertiesViewModel.recordingZoomLiveData.value =
                        gmap.cameraPosition.zoom
                }
            }

            // Observers are registered only after the map exists, because the drawing they trigger
            // needs it.
            observePBMViewModels()
        }
    }

    override fun onMapClick(latLng: LatLng) {
        super.onMapClick(latLng)

        // The view model hears about the click whenever either point is awaited, before the
        // point-specific handling below.
        if (isWaitingForManualA.get() || isWaitingForManualB.get()) {
            navConfiguratorViewModel.onMapClick(latLng)
        }

        // A blank request URI means no point was asked for, so the click is not turned into a
        // point event.
        if (isWaitingForManualA.get() && requestPointAUri.isNotBlank()) {
            handleOnManualMapClick(latLng, requestPointAUri, true)
        }

        if (isWaitingForManualB.get() && requestPointBUri.isNotBlank()) {
            handleOnManualMapClick(latLng, requestPointBUri, false)
        }
    }

    fun loadSegmentsByTrackId(trackId: Int) {
        map?.run {
            // The loader is created once and reused, bound to the map that was present at that
            // moment.
            if (segmentLoader == null) {
                segmentLoader = SegmentLoader(requireActivity(), this)
            }

            segmentLoader?.loadTrackSegments(trackId)
        }
    }

    private fun handleOnManualMapClick(latLng: LatLng, requestUri: String, isPointA: Boolean) {
        val fieldLineString = passesViewModel.fieldBoundaryLiveData.value
        // With a vehicle width of 12, the multi-headland snap distance is 36; other patterns, or
        // an unknown width, pass null.
        val isMultiHeadland = pattern == NavPattern.MULTI_HEADLAND
        var isNeedToShowSnapToBoundaryPopup = false
        // Snap distance is only used for the multi-headland pattern
        val snapDistanceForMHL: Double? =
            trackParamsViewModel.vehicleWidth.value
                ?.takeIf { isMultiHeadland }
                ?.let { it * 3 }

        // A missing or empty boundary leaves the popup flag false, so the point is sent unsnapped.
        fieldLineString
            ?.takeIf { !it.isEmpty }
            ?.let {
                SpatialUtils.toPoint(latLng).run {
                    isNeedToShowSnapToBoundaryPopup =
                        passesBuildingViewModel.isNeedToShowMagnifierDialog(
                            it,
                            this,
                            snapDistanceForMHL
                        )
                }
            }

        if (isPointA) {
            handleOnManualPointAClicked(
                isNeedToShowSnapToBoundaryPopup,
                fieldLineString,
                latLng,
                requestUri
            )
        }else {
            handleOnManualPointBClicked(fieldLineString, latLng)
        }

    }

    private fun handleOnManualPointAClicked(
        isNeedToShowSnapToBoundaryPopup: Boolean,
        fieldLineString: LineString?,
        latLng: LatLng,
        requestUri: String,
    ) {
        // The pin is added before the decision so it stays visible while the popup is open; each
        // outcome below removes it.
        temporaryPointA = map?.addMarker(
            MapOptionsFactory.newNavMarkerOptions(
                latLng,
                R.drawable.pin_a_new
            )
        )

        if (isNeedToShowSnapToBoundaryPopup && fieldLineString != null) {
            showSnapToBoundaryPopup(fieldLineString, latLng, requestUri, true)

        } else {
            temporaryPointA?.remove()
            passesBuildingViewModel
                .sendPointASetEvent(Pair(requestUri, SpatialUtils.toPoint(latLng)))
        }
    }

    private fun handleOnManualPointBClicked(fieldLineString: LineString?, latLng: LatLng) {
        // B is snapped without asking only when A was snapped; the flag is cleared so this applies
        // to one B.
        if (isMagnifierUsedForManualPointA && fieldLineString != null) {
            isMagnifierUsedForManualPointA = false
            SpatialUtils.toPoint(latLng).run {
                passesBuildingViewModel.snapToBoundaryPoint(
                    fieldLineString,
                    this,
                    requestPointBUri,
                    false
                )
            }
        } else {
            passesBuildingViewModel.sendPointBSetEvent(
                Pair(requestPointBUri, SpatialUtils.toPoint(latLng))
            )
        }
    }

    private fun showSnapToBoundaryPopup(
        fieldLineString: LineString,
        latLng: LatLng,
        requestUri: String,
        isPointA: Boolean
    ) {
        // In landscape the popup is anchored to the header stub
        SnapBoundaryPopup.show(
            requireActivity(), (requireContext().isLandscape.takeIf { !it }?.let {
                // In portrait the popup anchors to this fragment's view; the non-null assertion
                // throws if the chosen anchor is missing.
                view
            } ?: headerStub)!!,
            {
                // This choice keeps the clicked point exactly as tapped.
                if (isPointA) {
                    temporaryPointA?.remove()
                    passesBuildingViewModel.sendPointASetEvent(
                        Pair(
                            requestUri,
                            SpatialUtils.toPoint(latLng)
                        )
                    )
                } else {
                    passesBuildingViewModel.sendPointBSetEvent(
                        Pair(
                            requestUri,
                            SpatialUtils.toPoint(latLng)
                        )
                    )
                }
            },
            {
                if (isPointA) {
                    temporaryPointA?.remove()
                }
                // Records whether A was snapped, so that a later manual B follows the same choice;
                // snapping B clears it.
                isMagnifierUsedForManualPointA = isPointA
                SpatialUtils.toPoint(latLng).run {
                    passesBuildingViewModel.snapToBoundaryPoint(
                        fieldLineString,
                        this,
                        requestUri,
                        isPointA
                    )
                }
            }
        )
    }

    private fun drawFieldMapLayerOnMap(fieldMapLayerEntity: FieldMapLayerEntity) {
        // The coroutine is tied to the fragment's lifecycle, and nothing is drawn when no overlay
        // options are returned.
        lifecycleScope.launch {
            trackParamsViewModel.getFieldMapLayerGroundOverlayOptions(
                requireContext(),
                fieldMapLayerEntity
            )?.let { groundOverlayOptions ->
                getMapAsync { googleMap ->
                    fieldMapLayerGroundOverlay?.remove()
                    fieldMapLayerGroundOverlay =
                        googleMap.addGroundOverlay(groundOverlayOptions)
                }
            }
        }
    }
}
