package com.lanvilin.gps_guidance.ui.map

import android.view.View
import com.lanvilin.gps_guidance.maps.model.FiledBoundaryOverlay
import com.lanvilin.gps_guidance.maps.model.RouteMapOverlay
import com.lanvilin.gps_guidance.nav.NavHelper
import com.lanvilin.gps_guidance.nav.map_builder.AbstractRouteMapBuilder
import com.lanvilin.gps_guidance.nav.map_builder.RouteMapBuilder
import com.lanvilin.gps_guidance.nav.map_builder.RouteMapBuilderListener
import com.lanvilin.gps_guidance.nav.route_map_manager.RouteMapMapper
import com.lanvilin.gps_guidance.ui.viewmodel.RecordingStateViewModel
import com.lanvilin.passbuilder.pass_builder.PassType
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.fragments.GoogleMapFragment
import com.alvorix.lanvilin.fragments.MapTileFilterListener
import com.alvorix.lanvilin.location.LocationProvider
import com.alvorix.lanvilin.maps.model.MapOptionsFactory
import com.alvorix.lanvilin.maps.model.MapOverlay
import com.alvorix.lanvilin.maps.model.TrackOverlay
import com.alvorix.lanvilin.viewcomp.MapHelperLayout
import com.vividsolutions.jts.geom.LineString
import java.util.ArrayList
import java.util.HashMap
import java.util.TreeMap

class RecordTrackMapFragment :
        GoogleMapFragment(),
    MapTileFilterListener, MapHelperLayout.OnSwipeListener,
    RouteMapBuilderListener {
    private var hasMarkers = false
    private var isWheelBaseWider3m = false
    private var trackOverlay: TrackOverlay? = null
    private var routeMapOverlay: RouteMapOverlay? = null
    private var filedBoundaryOverlay: FiledBoundaryOverlay? = null
    private var goesReverse = false
    private var isEnablePipMode = false
    private var tramLinesMapOverlay: MutableList<Polyline>? = null
    private var recentRouteMapOverlay: RouteMapOverlay? = null
    private var recentRouteA: Marker? = null
    private var recentRouteB: Marker? = null
    private var trackPolyline: Polyline? = null
    private var temporaryPointA: Marker? = null
    private var baseRoutePolyline: Polyline? = null
    private var isMagnifierUsedForManualPointA: Boolean = false
    private var implementLineOverlay: Polyline? = null
    private lateinit var recordingStateViewModel: RecordingStateViewModel
    private var trackBounds: LatLngBounds.Builder? = null
    private var passes: HashMap<PassType, TreeMap<Int, RouteMapEntity>>? = null
    private var passType = PassType.INNER

    fun onNavHint(navHint: NavHelper.NavHint) {
        // Does nothing
    }

    override fun addRouteMap(passType: PassType, routeMapEntity: RouteMapEntity) {
        // SINGLE_NAVIGATION passes are never drawn by this overlay, so they are dropped before
        // reaching it.
        if (passType === PassType.SINGLE_NAVIGATION) {
            return
        }
        if (routeMapOverlay != null) {
            routeMapOverlay!!.addRouteMap(passType, routeMapEntity)
        }
    }

    override fun updateRouteMap(passType: PassType, index: Int, routeMapEntity: RouteMapEntity?) {
        if (passType === PassType.SINGLE_NAVIGATION) {
            return
        }
        if (routeMapOverlay != null) {
            routeMapOverlay!!.updateRouteMap(passType, index, routeMapEntity)
        }
    }

    override fun setCurrentPass(passType: PassType, listIndex: Int, passIndex: Int) {
        if (passType === PassType.SINGLE_NAVIGATION) {
            return
        }
        if (routeMapOverlay != null) {
            routeMapOverlay!!.setCurrentPass(passType, listIndex, passIndex)
        }
    }

    override fun clearCurrentPass() {
    }

    /**
     * Uses the fragment's current pass type.
     */
    fun setPassConfirmed(passIndex: Int) {
        setPassConfirmed(passType, passIndex)
    }

    private fun setPassConfirmed(passType: PassType, passIndex: Int) {
        if (routeMapOverlay != null) {
            routeMapOverlay!!.setPassConfirmed(passType, passIndex)
        }
    }

    /**
     * The tram-line list is emptied but kept, so later code can still add to it.
     */
    fun removeRouteMapOverlay() {
        routeMapOverlay?.remove()
        routeMapOverlay = null
        implementLineOverlay?.remove()
        implementLineOverlay = null

        tramLinesMapOverlay?.forEach { it.remove() }
        tramLinesMapOverlay?.clear()
    }

    fun reset() {
        // A fresh bounds builder drops every point collected before the reset.
        trackBounds = LatLngBounds.builder()
        trackOverlay?.remove()
        trackOverlay = null
    }

    private fun createRouteMapOverlay(routeMapBuilder: AbstractRouteMapBuilder) {
        // -1.0 is passed when no recording state exists yet.
        var coverageWidth = -1.0
        val trackRecordState = recordingStateViewModel.trackRecordingStateLiveData.value
        if (trackRecordState != null) {
            coverageWidth = trackRecordState.track.coverageWidth
        }

        // Recent routes and their markers are cleared first so they are not drawn under the new
        // route map.
        removeRecentRoutesMap()

        val res = resources
        // The overlay flag is true only for a RouteMapBuilder that does not allow extending; other
        // builders get false.
        routeMapOverlay = RouteMapOverlay(context, map,
            res.getColor(R.color.pass_color_n),
            res.getColor(R.color.white),
            res.getColor(R.color.pass_color_inactive),
            res.getColor(R.color.pass_color_uturn),
            res.getColor(R.color.pass_color_single_line),
            res.getDimensionPixelSize(R.dimen.pass_width),
            res.getDimensionPixelSize(R.dimen.pass_active_width),
            routeMapBuilder is RouteMapBuilder && !routeMapBuilder.isExtendingAllowed,
            coverageWidth)
        routeMapOverlay!!.update(routeMapBuilder)
    }

    /**
     * The previous boundary is removed first; the field is set only after the new overlay is
     * drawn.
     */
    private fun createFieldBoundaryOverlay(fieldBoundary: LineString) {
        filedBoundaryOverlay?.remove()

        val res = resources
        val filedBoundary = FiledBoundaryOverlay(
            requireContext(), map!!,
            res.getColor(R.color.field_boundary),
            res.getDimensionPixelSize(R.dimen.pass_width)
        )
        filedBoundary.update(fieldBoundary)
        filedBoundaryOverlay = filedBoundary
    }

    private fun createRouteMapOverlay(passes: HashMap<PassType, TreeMap<Int, RouteMapEntity>>) {
        val coverageWidth: Double = if (recordingStateViewModel.trackRecordingStateLiveData.value != null) {
            recordingStateViewModel.trackRecordingStateLiveData.value!!.track.coverageWidth
        } else {
            -1.0
        }

        removeRecentRoutesMap()

        // The previous overlay and implement line are removed before being replaced, so repeated
        // calls leave no stale drawings.
        routeMapOverlay?.remove()
        implementLineOverlay?.remove()
        implementLineOverlay = null

        // The implement line is redrawn from the view model's current value; when that value is
        // null none is shown.
        val implementLine = passesViewModel.implementLineLiveData.value
        if (implementLine != null) {
            addCenterImplementLine(implementLine)
        }

        val res = resources
        routeMapOverlay = RouteMapOverlay(context, map,
            res.getColor(R.color.pass_color_n),
            res.getColor(R.color.white),
            res.getColor(R.color.pass_color_inactive),
            res.getColor(R.color.pass_color_uturn),
            res.getColor(R.color.pass_color_single_line),
            res.getDimensionPixelSize(R.dimen.pass_width),
            res.getDimensionPixelSize(R.dimen.pass_active_width),
            hasMarkers,
            coverageWidth)

        // Passes are drawn with the fragment's current pass type as active.
        routeMapOverlay!!.update(passes, passType)
    }

    /**
     * Returns the marker the caller must keep: null when the point is null (the old marker is
     * removed), or when no marker exists and the map is null. An existing marker is moved, not
     * recreated.
     */
    private fun updateNavMarker(
        gMap: GoogleMap?, mar: Marker?, point: LatLng?,
        iconResId: Int
    ): Marker? {
        var marker = mar
        if (point == null) {
            marker?.remove()
            marker = null
        } else {
            if (marker == null) {
                if (gMap != null) {
                    val markerOptions = MapOptionsFactory.newNavMarkerOptions(point, iconResId)
                    marker = gMap.addMarker(markerOptions)
                }
            } else {
                marker.position = point
            }
        }
        return marker
    }

    /**
     * Always returns null so a caller can write `x = removePolyline(x)` in one step.
     */
    private fun removePolyline(polyline: Polyline?): Polyline? {
        polyline?.remove()
        return null
    }

    private fun updatePolyline(
        gMap: GoogleMap, polyline: Polyline?,
        points: List<LatLng>,
        options: PolylineOptions
    ): Polyline {
        // An existing polyline is reused and the options apply only when one is created; points
        // are always replaced.
        val pol = polyline ?: gMap.addPolyline(options)
        pol.points = points
        return pol
    }

    /**
     * Same pattern as removePolyline: always returns null for reassignment.
     */
    private fun <T : MapOverlay> removeOverlay(overlay: T?): T? {
        overlay?.remove()
        return null
    }

    /**
     * Icon table: the PiP flag picks the PiP drawables, the wheel-base flag picks the large or
     * small ones. In reverse without PiP the crosshair depends only on passes existing, so
     * provider type is not checked there.
     */
    private fun getMyLocationMarkerResource(): Int {
        return if (goesReverse) {
            if (isEnablePipMode) {
                if (isNeedRingMarker()) {
                    R.drawable.cursor_crosshair_pip
                } else {
                    R.drawable.navigation_icon_new_pip
                }
            } else {
                if (isAnyPassesOfCurrentType()) {
                    getCrosshairReverseIcon()
                } else {
                    getNavigationMarkerIcon()
                }
            }
        } else // go forward
        {
            if (isEnablePipMode) {
                if (isNeedRingMarker()) {
                    R.drawable.cursor_crosshair_new_pip
                } else {
                    R.drawable.navigation_icon_new_pip
                }
            } else {
                if (isNeedRingMarker()) {
                    getCrosshairIcon()
                } else {
                    getNavigationMarkerIcon()
                }
            }
        }
    }

    private fun getCrosshairIcon(): Int {
        return if (isWheelBaseWider3m) {
            R.drawable.cursor_crosshair_new
        } else {
            R.drawable.cursor_crosshair_new_small
        }
    }

    private fun getCrosshairReverseIcon(): Int {
        return if (isWheelBaseWider3m) {
            R.drawable.cursor_crosshair
        } else {
            R.drawable.cursor_crosshair_small
        }
    }

    private fun getNavigationMarkerIcon(): Int {
        return if (isWheelBaseWider3m) {
            R.drawable.navigation_icon_new
        } else {
            R.drawable.navigation_icon_new_small
        }
    }

    /**
     * @return `true` - if there are any passes of the current [PassType],
     * `false` - if there are none.
     */
    private fun isAnyPassesOfCurrentType(): Boolean {
        // False when no passes are loaded, when the current type has no entry, or when its entry
        // is empty.
        var passesByType: TreeMap<Int, RouteMapEntity>? = null
        if (passes != null) passesByType = passes!![passType]
        return passesByType != null && passesByType.size > 0
    }

    /**
     * The ring marker needs passes of the current type and a provider other than ASB or
     * MOVING_ROVER.
     */
    private fun isNeedRingMarker(): Boolean {
        return isAnyPassesOfCurrentType()
                && lanviLinSettings.getProviderType() !== LocationProvider.ProviderType.ASB
                && lanviLinSettings.getProviderType() !== LocationProvider.ProviderType.MOVING_ROVER
    }

    private fun getBlueDotMarkerDescriptor(): BitmapDescriptor {
        return BitmapDescriptorFactory.fromResource(
            if (isEnablePipMode) R.drawable.ic_dot_location_pip
            else R.drawable.ic_dot_location
        )
    }

    private fun getImplementMarkerDescriptor(): BitmapDescriptor {
        return BitmapDescriptorFactory.fromResource(
            if (isEnablePipMode) R.drawable.ic_implement_indicator_pip
            else R.drawable.ic_implement_indicator
        )
    }

    /**
     * This function sets visible of subcribe maps and gps status buttons.
     *
     * @param isShow visible or not
     */
    fun visibleGpsStatus(isShow: Boolean) {
        // GONE rather than INVISIBLE, so hidden controls take no layout space; both views always
        // share one visibility.
        btnGpsStatus.visibility = if (isShow) View.VISIBLE else View.GONE
        subscriptionViewFragment.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    fun addRecentRoutesMap(routes: List<RouteMapEntity>) {
        // Old tram-line polylines are taken off the map before the list is replaced with an empty
        // one.
        tramLinesMapOverlay?.forEach { it.remove() }
        tramLinesMapOverlay?.clear()

        tramLinesMapOverlay = ArrayList()

        var coverageWidth = -1.0
        val trackRecordState = recordingStateViewModel.trackRecordingStateLiveData.value
        if (trackRecordState != null) {
            coverageWidth = trackRecordState.track.coverageWidth
        }
        val res = resources

        // The recent-routes overlay is always created with the flag set to true.
        recentRouteMapOverlay = RouteMapOverlay(context, map,
            res.getColor(R.color.pass_color_n),
            res.getColor(R.color.white),
            res.getColor(R.color.pass_color_inactive),
            res.getColor(R.color.pass_color_uturn),
            res.getColor(R.color.pass_color_single_line),
            res.getDimensionPixelSize(R.dimen.pass_width),
            res.getDimensionPixelSize(R.dimen.pass_active_width),
            true,
            coverageWidth)

        val groupedRoutes = RouteMapMapper.map(routes)
        // When any HEADLAND routes exist they become the overlay's current pass type before routes
        // are added.
        if (groupedRoutes.containsKey(PassType.HEADLAND)) {
            val length = groupedRoutes[PassType.HEADLAND]?.size ?: 0
            if (length > 0) {
                recentRouteMapOverlay?.setCurrentPassType(PassType.HEADLAND)
            }
        }
        for (type in groupedRoutes.keys) {
            // SINGLE_NAVIGATION routes are left out of the recent-routes overlay, as in the live
            // overlay.
            if (type === PassType.SINGLE_NAVIGATION) {
                continue
            }

            val routesMappedByType = groupedRoutes[type]
            if (routesMappedByType != null) {
                for (route in routesMappedByType.values) {
                    recentRouteMapOverlay?.addRouteMap(type, route)
                }
            }
        }
    }

    @JvmOverloads
    fun removeRecentRoutesMap(isRemoveOnlyInner: Boolean = false) {
        // The flag only limits what is removed from the recent-routes overlay; the A/B markers,
        // temporary point A and both polylines are always removed.
        if (isRemoveOnlyInner) {
            recentRouteMapOverlay?.removeByType(PassType.INNER)
        } else {
            recentRouteMapOverlay?.remove()
        }

        recentRouteA?.remove()
        recentRouteB?.remove()
        temporaryPointA?.remove()
        trackPolyline?.remove()
        baseRoutePolyline?.remove()
        // Reset so the next manual point A starts without the magnifier state.
        isMagnifierUsedForManualPointA = false
    }

    fun addRecentAB(a: LatLng?, b: LatLng?) {
        // A null point adds no marker and leaves the matching field unchanged.
        if (a != null) {
            recentRouteA = map?.addMarker(
                MapOptionsFactory.newNavMarkerOptions(
                    a,
                    R.drawable.pin_a_new
                )
            )
        }
        if (b != null) {
            recentRouteB = map?.addMarker(
                MapOptionsFactory.newNavMarkerOptions(
                    b,
                    R.drawable.pin_b_new
                )
            )
        }
    }
}
