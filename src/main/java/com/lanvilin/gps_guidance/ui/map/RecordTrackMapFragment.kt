package com.lanvilin.gps_guidance.ui.map

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.lanvilin.gps_guidance.maps.model.FiledBoundaryOverlay
import com.lanvilin.gps_guidance.maps.model.MapOverlayGroup
import com.lanvilin.gps_guidance.maps.model.RouteMapOverlay
import com.lanvilin.gps_guidance.maps.model.section_control.NavigationSectionControl
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.nav.map_builder.RouteMapBuilderListener
import com.lanvilin.gps_guidance.ui.viewmodel.GoogleMapPropertiesViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.NavConfiguratorViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.NavHintViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.NavigationViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.PassesBuildingViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.PassesViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.RecordingStateViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.SelriVelAsbViewModel
import com.lanvilin.passbuilder.pass_builder.PassType
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.GroundOverlay
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polyline
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.filters.GPSFilter
import com.alvorix.lanvilin.fragments.GoogleMapFragment
import com.alvorix.lanvilin.fragments.MapTileFilterListener
import com.alvorix.lanvilin.location.LocationProvider
import com.alvorix.lanvilin.maps.model.MultiPolygonOverlay
import com.alvorix.lanvilin.maps.model.RecordingFieldOverlay
import com.alvorix.lanvilin.maps.model.TrackOverlay
import com.alvorix.lanvilin.maps.objectviewer.SegmentLoader
import com.alvorix.lanvilin.viewcomp.MapHelperLayout
import com.vividsolutions.jts.geom.LineString
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import java.util.ArrayList
import java.util.HashMap
import java.util.TreeMap
import java.util.concurrent.atomic.AtomicBoolean

class RecordTrackMapFragment : GoogleMapFragment(), MapTileFilterListener,
    RouteMapBuilderListener, MapHelperLayout.OnSwipeListener {

    companion object {
        private const val DEFAULT_ANIM_DURATION = 300
        private const val DEFAULT_ANIM_INTERVAL = 250
        private const val FIELD_GEOMETRY_LOADER_ID = 104
        private const val IMPLEMENT_LINE_WIDTH = 6.0f
        private const val IMPLEMENT_LINE_Z_INDEX = 12.0f
        private const val MARKER_ANIM_DURATION = 300L
        private const val MAX_ADJUST_DISTANCE = 15
        private const val MINIMAL_WHEEL_BASE_FOR_MARKER = 3.0
        const val TAG = "RecordTrackMapFragment"

        /**
         * Takes no arguments; all state comes from the activity-scoped ViewModels and settings.
         */
        fun newInstance(): RecordTrackMapFragment {
            return RecordTrackMapFragment()
        }
    }

    private var recordingStateViewModel: RecordingStateViewModel? = null
    private var navConfiguratorViewModel: NavConfiguratorViewModel? = null
    private var navHintViewModel: NavHintViewModel? = null
    private var mapPropertiesViewModel: GoogleMapPropertiesViewModel? = null

    /**
     * Koin and androidx delegates both resolve lazily against the host activity, so they must not
     * be read before the fragment is attached.
     */
    private val selriVelAsbViewModel: SelriVelAsbViewModel by activityViewModel()
    private val trackParamsViewModel by activityViewModels<TrackParamsViewModel>()
    private val passesBuildingViewModel by activityViewModels<PassesBuildingViewModel>()
    private val passesViewModel by activityViewModels<PassesViewModel>()
    private val navigationViewModel by activityViewModels<NavigationViewModel>()
    private var prevFieldsOverlay: MapOverlayGroup<MultiPolygonOverlay>? = null
    /**
     * Readable from outside, but only this fragment replaces the marker.
     */
    var myLocation: Marker? = null
        private set

    private var myDotLocation: Marker? = null
    private var implementDotLocation: Marker? = null
    private var implementLineOverlay: Polyline? = null
    private var perimeter: Polyline? = null
    private var perimeterStart: Marker? = null
    private var trackPolyline: Polyline? = null
    private var endMarker: Marker? = null

    // routes
    private var recentRouteA: Marker? = null
    private var recentRouteMapOverlay: RouteMapOverlay? = null
    private var recentRouteB: Marker? = null

    private var routeA: Marker? = null
    private var routeMapOverlay: RouteMapOverlay? = null
    private var routeB: Marker? = null

    private var temporaryPointA: Marker? = null
    private var tramLinesMapOverlay: List<Polyline>? = null
    private var recordingFieldOverlay: RecordingFieldOverlay? = null
    private var trackOverlay: TrackOverlay? = null
    private var baseRoutePolyline: Polyline? = null
    private var filedBoundaryOverlay: FiledBoundaryOverlay? = null
    private var fieldBufferOverlay: MultiPolygonOverlay? = null
    private var adjustSource: Marker? = null
    private var adjustTarget: Marker? = null
    private var adjustLimit: Circle? = null
    private var fieldMapLayerGroundOverlay: GroundOverlay? = null
    var googleLogo: View? = null
    private var gpsFixQualityFilter: GPSFilter? = null
    private var segmentLoader: SegmentLoader? = null
    private var segmentSize: Int = 0
    private var idleUpdateTime: Long = 0
    private var idleZoom = 0f
    var isEnablePipMode = false

    var isRecording = false
    private var requestPointAUri = ""
    private var requestPointBUri = ""

    private var hasMarkers = true
    private var pattern = NavPattern.AB_STRAIGHT
    private var passType = PassType.INNER
    private var goesReverse = false
    private var isWheelBaseWider3m = false

    /**
     * Passes are grouped by PassType; the TreeMap keeps each group's entries ordered by their Int
     * key, so iteration follows key order, not insertion order.
     */
    private var passes: HashMap<PassType, TreeMap<Int, RouteMapEntity>>? = null
    /**
     * Same layout as passes, kept separately so candidates can be shown without replacing the
     * committed set.
     */
    private var passesCandidates: HashMap<PassType, TreeMap<Int, RouteMapEntity>>? = null
    private var hasSections: Boolean = false
    /**
     * LatLngBounds.Builder.build() throws if no point was included, so build only after at least
     * one track point is added.
     */
    private var trackBounds: LatLngBounds.Builder = LatLngBounds.builder()
    /**
     * Zoom used in picture-in-picture mode when no other zoom is chosen.
     */
    private val defaultPipModeZoom: Float = 19f

    // Manual Point A / B select mode indicators
    private var isWaitingForManualA = AtomicBoolean(false)
    private var isWaitingForManualB = AtomicBoolean(false)

    private var isMagnifierUsedForManualPointA = false
    /**
     * Empty until a section state is delivered, so drawing code sees no sections rather than null.
     */
    private var sectionsState: List<NavigationSectionControl> = emptyList()
    private var navEnabled = false

    /**
     * Read fresh on every access, so a provider-type change in lanviLinSettings shows up without
     * recreating the fragment. All three ASB-family provider types count as ASB here.
     */
    private val isAsb: Boolean
        get() = lanviLinSettings.getProviderType() === LocationProvider.ProviderType.ASB ||
                lanviLinSettings.getProviderType() === LocationProvider.ProviderType.MOVING_ROVER ||
                lanviLinSettings.getProviderType() === LocationProvider.ProviderType.STEER_READY

    private var fieldBoundary: LineString? = null
    private val testMarkers = ArrayList<Marker>()
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Scoped to the activity, so this fragment shares these instances and their state with
        // every other fragment in the same activity.
        recordingStateViewModel = ViewModelProvider(requireActivity()).get(
            RecordingStateViewModel::class.java
        )
        navConfiguratorViewModel = ViewModelProvider(requireActivity()).get(
            NavConfiguratorViewModel::class.java
        )
        navHintViewModel = ViewModelProvider(requireActivity()).get(
            NavHintViewModel::class.java
        )
        mapPropertiesViewModel = ViewModelProvider(requireActivity()).get(
            GoogleMapPropertiesViewModel::class.java
        )
        // The SegmentLoader is created only if the map already exists at attach time; otherwise
        // segmentLoader stays null, so every use must handle null.
        map?.let { googleMap -> segmentLoader = SegmentLoader(activity as FragmentActivity, googleMap) }
    }
}
