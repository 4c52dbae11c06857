package com.lanvilin.gps_guidance.ui.map

import android.graphics.Color
import androidx.lifecycle.lifecycleScope
import com.lanvilin.datastore.model.track.TramLine
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.passbuilder.pass_builder.PassType
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.GroundOverlay
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.alvorix.lanvilin.fragments.GoogleMapFragment
import com.alvorix.lanvilin.fragments.MapTileFilterListener
import com.alvorix.lanvilin.viewcomp.MapHelperLayout
import com.lanvilin.gps_guidance.nav.map_builder.RouteMapBuilderListener
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

// This file holds one section of the RecordTrackMapFragment class: the code that
// subscribes the fragment to its view models and draws tram lines on the map.
// Members used here but declared in other sections:
//   private fun getSelriVelAsbViewModel()
//   private fun getTrackParamsViewModel()
//   private fun getPassesBuildingViewModel()
//   private fun getPassesViewModel()
//   private fun getNavigationViewModel()
//   private fun isAsb()
//   private fun addCenterImplementLine(line: LineString)
//   private fun handlePassesBuildingException(exception: PassBuilderExceptionUI)
//   private fun handlePassesBuildingState(state: PassesBuildingViewModel.PassesBuildingState)
//   private fun deselectCurrentPass()
//   private fun updateCurrentPass(currentPassIndex: Int?)
//   private fun updateFieldBoundary(fieldBoundary: LineString?)
//   private fun handlePassesEvent(passesEvent: PassesViewModel.PassesEvent)
//   private fun updatePassesCandidates(passesCandidates: HashMap<PassType, TreeMap<Int, RouteMapEntity>>)
//   private fun showRouteAMarker(pointA: LatLng)
//   private fun showRouteBMarker(pointB: LatLng)
//   private fun removeRouteAMarker()
//   private fun removeRouteBMarker()
//   fun removeOverlays()
//   fun addRecentRoutesMap(routes: List<RouteMapEntity>)
//   fun removeRecentRoutesMap()
//   fun removeRecentRoutesMap(isRemoveOnlyInner: Boolean)
//   private fun drawFieldMapLayerOnMap(fieldMapLayerEntity: FieldMapLayerEntity?)
class RecordTrackMapFragment : GoogleMapFragment(), MapTileFilterListener, RouteMapBuilderListener,
    MapHelperLayout.OnSwipeListener {

    private var fieldMapLayerGroundOverlay: GroundOverlay? = null
    /**
     * Stays null until the first tram-line draw. It then holds the polylines currently on the map.
     */
    private var tramLinesMapOverlay: MutableList<Polyline>? = null

    private var isWheelBaseWider3m = false
    private var hasMarkers = false
    private var pattern: NavPattern? = null
    private var passType: PassType? = null
    private val testMarkers = ArrayList<Marker?>()

    /**
     * Every observer is bound to viewLifecycleOwner, so this must run after the view exists. It is
     * registered once per view.
     */
    private fun observePBMViewModels() {
        getTrackParamsViewModel().pattern.observe(viewLifecycleOwner) {
            pattern = it.navPattern

            // TRACK_FOLLOW turns markers off. Any other pattern leaves hasMarkers as last set by
            // isDynamicPassesLiveData.
            if (it.navPattern == NavPattern.TRACK_FOLLOW) hasMarkers = false
        }
        getTrackParamsViewModel().route.observe(viewLifecycleOwner) { routeData ->
            routeData.route?.let { pbmRoute ->
                pbmRoute.routeMap?.takeIf { it.isNotEmpty() }?.let { routeMap ->
                    val regularPassesSize =
                        routeMap.filter { it.passUseType == "REGULAR" } .size

                    // Tram lines are requested only when the route has at least one REGULAR pass.
                    if (regularPassesSize > 0) getPassesViewModel().loadTramLines(pbmRoute.foId)

                    // The old routes are cleared before adding, so the map never shows two route
                    // sets. An empty or null route map leaves the current drawing untouched.
                    removeRecentRoutesMap()
                    addRecentRoutesMap(routeMap)
                }
            }
        }
        // The comparison is strict: a width of exactly 3.0 counts as not wider.
        getTrackParamsViewModel().getVehicleWidth().observe(viewLifecycleOwner) { vehicleWidth ->
            isWheelBaseWider3m = vehicleWidth > 3.0
        }
        getPassesBuildingViewModel().getPassesBuildingState()
            .observe(viewLifecycleOwner) { passesBuildingState ->
                handlePassesBuildingState(passesBuildingState)
            }
        // Empty exceptions are ignored.
        getPassesBuildingViewModel().passesBuildingException
            .observe(viewLifecycleOwner) { buildingException ->
                if (!buildingException.isEmpty) handlePassesBuildingException(buildingException)
            }
        // The old pass is always deselected. A null passIndex leaves nothing selected.
        getPassesViewModel().currentPassDataLiveData.observe(viewLifecycleOwner) { currentPassData ->
            deselectCurrentPass()

            // A missing pass type falls back to INNER.
            passType = currentPassData.passType ?: PassType.INNER

            currentPassData.passIndex?.let { index -> updateCurrentPass(index) }
        }
        getPassesViewModel().passesEventsLiveData.observe(viewLifecycleOwner) { passesEvent ->
            handlePassesEvent(passesEvent)
        }
        getPassesViewModel().tramLinePassesLiveData.observe(viewLifecycleOwner) { tramLinesData ->
            val tramLine = tramLinesData.first
            val tramLinesRouteMap = tramLinesData.second
            showTramLinesOnMap(tramLine, tramLinesRouteMap)
        }
        getPassesViewModel().passesCandidatesLiveData.observe(viewLifecycleOwner) { passesCandidates ->
            updatePassesCandidates(passesCandidates)
        }
        getPassesViewModel().fieldBoundaryLiveData.observe(viewLifecycleOwner) { fieldBoundary ->
            updateFieldBoundary(fieldBoundary)
        }
        // Markers apply only to non-dynamic passes.
        getPassesViewModel().isDynamicPassesLiveData.observe(viewLifecycleOwner) { isDynamicPasses ->
            hasMarkers = !isDynamicPasses
        }
        // Coordinates store longitude in x and latitude in y, hence LatLng(y, x). A null point
        // removes its marker.
        getPassesViewModel().aBPointLiveData.observe(viewLifecycleOwner) { aBPointEntity ->
            aBPointEntity.pointA?.let { pointA ->
                showRouteAMarker(LatLng(pointA.y, pointA.x))
            } ?: removeRouteAMarker()

            aBPointEntity.pointB?.let { pointB ->
                showRouteBMarker(LatLng(pointB.y, pointB.x))
            } ?: removeRouteBMarker()
        }
        // Overlays are cleared once navigation stops.
        getNavigationViewModel().getIsNavigating().observe(viewLifecycleOwner) { isNavigating ->
            if (!isNavigating) removeOverlays()
        }
        if (isAsb()) {
            // Each emission removes the previous markers from the map before drawing new ones.
            // Middle points get the default marker. Collection stops when the view is destroyed.
            getSelriVelAsbViewModel().curvePointsActionsFlow
                .onEach { coordinates ->
                    map?.let { googleMap ->

                        testMarkers.forEach { it?.remove() }

                        // First point gets the obstacle pin, last point the set pin
                        coordinates.forEachIndexed { index, coor ->
                            when (index) {
                                // With a single coordinate, index 0 also equals size - 1, so this
                                // branch wins and only the obstacle pin is shown.
                                0 -> {
                                    val marker = googleMap.addMarker(
                                        MarkerOptions()
                                            .icon(
                                                BitmapDescriptorFactory.fromResource(
                                                    R.drawable.pin_obstacle
                                                )
                                            )
                                            .position(LatLng(coor.y, coor.x))
                                    )
                                    testMarkers.add(marker)
                                }
                                coordinates.size - 1 -> {
                                    val marker = googleMap.addMarker(
                                        MarkerOptions()
                                            .icon(
                                                BitmapDescriptorFactory.fromResource(
                                                    R.drawable.pin_set
                                                )
                                            )
                                            .position(LatLng(coor.y, coor.x))
                                    )
                                    testMarkers.add(marker)
                                }
                                else -> {
                                    val marker = googleMap.addMarker(
                                        MarkerOptions()
                                            .position(LatLng(coor.y, coor.x))
                                    )
                                    testMarkers.add(marker)
                                }
                            }
                        }
                    }
                }
                .launchIn(viewLifecycleOwner.lifecycleScope)
        }
        getPassesViewModel().implementLineLiveData.observe(viewLifecycleOwner) { implementLine ->
            addCenterImplementLine(implementLine)
        }
        // This collector runs on the fragment's lifecycleScope, not the view's. A null track state
        // removes the field map overlay.
        getTrackParamsViewModel().fieldLayerDataStateFlow.onEach { currentTrackData ->
            if (currentTrackData != null) drawFieldMapLayerOnMap(currentTrackData.fieldMapLayer)
            else fieldMapLayerGroundOverlay?.remove()
        }
            .launchIn(lifecycleScope)
    }

    /**
     * Redraws every tram-line route in the tram line's colour, above z-index 0. Earlier tram-line
     * polylines are removed first, so repeated emissions never stack.
     */
    private fun showTramLinesOnMap(tramLine: TramLine, tramLineRoutes: List<RouteMapEntity>) {
        fun removeTramLineHighlights() {
            tramLinesMapOverlay?.forEach { it.remove() }
            tramLinesMapOverlay?.clear()
            // Replacing the list with a new one guarantees it is non-null, so the first call (when
            // it is still null) makes the add in drawTramLinesOnMap work.
            tramLinesMapOverlay = mutableListOf()
        }

        fun drawTramLinesOnMap(routeEntity: RouteMapEntity) {
            map?.let { googleMap ->
                val tramLinePolylineOptions = PolylineOptions()
                    .color(Color.parseColor(tramLine.tramLineColor))
                    .width(resources.getDimensionPixelSize(R.dimen.pass_width).toFloat())
                    .zIndex(2.0f)

                // A null route or coordinate sequence still adds a polyline, just one with no
                // points.
                routeEntity.route?.let { route ->
                    route.coordinateSequence?.toCoordinateArray()?.forEach { coordinate ->
                        tramLinePolylineOptions.add(LatLng(coordinate.y, coordinate.x))
                    }
                }

                // The polyline handle is kept so the next call can remove it. If the map is null,
                // nothing is drawn or tracked.
                tramLinesMapOverlay?.add(googleMap.addPolyline(tramLinePolylineOptions))
            }
        }

        removeTramLineHighlights()
        tramLineRoutes.forEach { routeEntity ->
            drawTramLinesOnMap(routeEntity)
        }
    }

}
