/*
 * Draws live GPS guidance on a Google map: the vehicle position markers, the track or field being
 * recorded, guidance passes with their A/B and perimeter points, tram lines, points of interest
 * and a field layer image. onAttach fetches the activity-scoped view models, onActivityCreated
 * subscribes to recording and map-property streams, and onMapReady subscribes to pass-building
 * data through observePBMViewModels. Each marker, polyline or overlay lives in one nullable field.
 * The helpers updateNavMarker, updatePolyline, removePolyline and removeOverlay return the new
 * reference, and callers must assign it back to that field. Camera moves are mostly not applied
 * here: positions go to GoogleMapPropertiesViewModel, and its observers drive the camera.
 */
package com.lanvilin.gps_guidance.ui.map

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.lanvilin.gps_guidance.maps.model.FiledBoundaryOverlay
import com.lanvilin.gps_guidance.utils.PermissionChecker
import com.alvorix.lanvilin.loader.FieldGeometryLoaderCallbacks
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
import android.graphics.Color
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.util.TypedValue
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.maps.model.MapOptionsFactory
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import com.lanvilin.datastore.model.track.TramLine
import com.google.android.gms.maps.model.PolylineOptions
import com.lanvilin.gps_guidance.ui.viewmodel.PassBuilderExceptionUI
import com.lanvilin.gps_guidance.ui.viewmodel.TypePassBuilderExceptionUI
import com.google.android.gms.maps.CameraUpdateFactory
import com.alvorix.lanvilin.location.LocationService
import com.alvorix.lanvilin.spatial.LatLngSequence
import com.vividsolutions.jts.geom.Polygon
import com.lanvilin.gps_guidance.recorder.FieldRecordingState
import com.lanvilin.gps_guidance.recorder.Recorder
import com.lanvilin.gps_guidance.recorder.TrackRecordingState
import com.selrivel.nmea_parser.nmea.model.GpsFixQuality
import com.alvorix.lanvilin.enums.MapTileExtraType
import com.alvorix.lanvilin.maps.model.TrackOverlayOptions
import com.alvorix.lanvilin.spatial.DisplaceOp
import android.location.Location
import android.view.MotionEvent
import androidx.core.content.ContextCompat
import androidx.loader.app.LoaderManager
import com.lanvilin.gps_guidance.maps.AnimUtils
import com.lanvilin.gps_guidance.nav.ConfigurationStep
import com.lanvilin.gps_guidance.nav.NavState
import com.alvorix.lanvilin.db.entity.poi.PointOfInterest
import com.alvorix.lanvilin.db.helper.DBHelper
import java.util.Calendar
import com.lanvilin.gps_guidance.nav.NavHelper
import com.lanvilin.gps_guidance.nav.map_builder.AbstractRouteMapBuilder
import com.lanvilin.gps_guidance.nav.map_builder.RouteMapBuilder
import com.lanvilin.gps_guidance.nav.route_map_manager.RouteMapMapper
import com.google.android.gms.maps.model.BitmapDescriptor
import com.alvorix.lanvilin.maps.model.MapOverlay
import com.lanvilin.domain.entity.layer.FieldMapLayerEntity
import com.lanvilin.gps_guidance.ui.dialog.snap_boundary.SnapBoundaryPopup
import com.lanvilin.passbuilder.util.SpatialUtils
import com.lanvilin.ui.extensions.isLandscape
import com.alvorix.lanvilin.utils.SharedPrefUtils
import kotlinx.coroutines.launch

/**
 * Tile and extra-layer changes come in through MapTileFilterListener. Route-map builder callbacks
 * are passed to routeMapOverlay, and a swipe on the map helper layout drops any location lock.
 */
class RecordTrackMapFragment : GoogleMapFragment(), MapTileFilterListener,
    RouteMapBuilderListener, MapHelperLayout.OnSwipeListener {

    companion object {
        private const val DEFAULT_ANIM_DURATION = 300
        private const val DEFAULT_ANIM_INTERVAL = 250
        /**
         * The same loader id is used on every restart, so restartLoader replaces the previous
         * field-geometry load instead of running a second one beside it.
         */
        private const val FIELD_GEOMETRY_LOADER_ID = 104
        private const val IMPLEMENT_LINE_WIDTH = 6.0f
        private const val IMPLEMENT_LINE_Z_INDEX = 12.0f
        private const val MARKER_ANIM_DURATION = 300L
        private const val MAX_ADJUST_DISTANCE = 15
        /**
         * Vehicle widths strictly greater than this value choose the large cursor icons. A width
         * of 3.0 gets the small variant and 3.5 gets the large one.
         */
        private const val MINIMAL_WHEEL_BASE_FOR_MARKER = 3.0
        const val TAG = "RecordTrackMapFragment"
        /**
         * Log tag prefix. The marker removal methods append "A" or "B" to it.
         */
        private const val AB_MARKER_TAG = "RouteMarker_"

        fun newInstance(): RecordTrackMapFragment {
            return RecordTrackMapFragment()
        }
    }


    /**
     * These view models come from the activity scope, so other fragments of the same activity
     * share the same instances and their state survives this fragment's view being recreated.
     */
    private val selriVelAsbViewModel: SelriVelAsbViewModel by activityViewModel()
    private val trackParamsViewModel by activityViewModels<TrackParamsViewModel>()
    private val passesBuildingViewModel by activityViewModels<PassesBuildingViewModel>()
    private val passesViewModel by activityViewModels<PassesViewModel>()
    private val navigationViewModel by activityViewModels<NavigationViewModel>()
    private var prevFieldsOverlay: MapOverlayGroup<MultiPolygonOverlay>? = null
    /**
     * Heading marker for the current position. While it is null, onRecordingStateChanged creates
     * the markers; once it is set, later states animate them instead.
     */
    var myLocation: Marker? = null
        private set

    /**
     * Dot marker drawn at the same position as myLocation and moved with it.
     */
    private var myDotLocation: Marker? = null
    /**
     * updateMarkers animates this marker only when it is already set.
     */
    private var implementDotLocation: Marker? = null
    private var implementLineOverlay: Polyline? = null
    /**
     * A single polyline serves both the dotted line from the perimeter start to the current
     * position and the finished perimeter ring. updatePolyline reuses an existing polyline, so it
     * keeps the style it was first created with.
     */
    private var perimeter: Polyline? = null
    private var perimeterStart: Marker? = null
    private var trackPolyline: Polyline? = null
    private var endMarker: Marker? = null

    // routes
    private var recentRouteA: Marker? = null
    /**
     * Replaced by addRecentRoutesMap and removed before any live routeMapOverlay is built.
     */
    private var recentRouteMapOverlay: RouteMapOverlay? = null
    private var recentRouteB: Marker? = null

    /**
     * Live A/B markers and the pass overlay that setCurrentPass, setPassConfirmed and the builder
     * callbacks act on.
     */
    private var routeA: Marker? = null
    private var routeMapOverlay: RouteMapOverlay? = null
    private var routeB: Marker? = null

    /**
     * Pin placed where the user tapped for a manual point A. It is removed once that point is sent
     * or snapped to the boundary.
     */
    private var temporaryPointA: Marker? = null
    private var recordingFieldOverlay: RecordingFieldOverlay? = null
    private var trackOverlay: TrackOverlay? = null
    private var baseRoutePolyline: Polyline? = null
    private var filedBoundaryOverlay: FiledBoundaryOverlay? = null
    private var fieldBufferOverlay: MultiPolygonOverlay? = null
    /**
     * Adjust-mode objects: a semi-transparent arrow at the recording position, a target pin, and a
     * limit circle around the recording position.
     */
    private var adjustSource: Marker? = null
    private var adjustTarget: Marker? = null
    private var adjustLimit: Circle? = null
    private var fieldMapLayerGroundOverlay: GroundOverlay? = null
    var googleLogo: View? = null
    private var gpsFixQualityFilter: GPSFilter? = null
    /**
     * Created in onAttach only if the map already exists. Otherwise onCameraIdle or
     * loadSegmentsByTrackId creates it on first use.
     */
    private var segmentLoader: SegmentLoader? = null
    /**
     * Number of segment ids used for the last segment load. onTrackRecordingStateChanged reloads
     * only when the current count differs from it.
     */
    private var segmentSize: Int = 0
    /**
     * Time in milliseconds of the last segment reload on camera idle. A value of 0 forces a reload
     * on the next idle event; swipes and zoom changes reset it to 0.
     */
    private var idleUpdateTime: Long = 0
    /**
     * Zoom seen at the previous camera idle, used to tell a zoom change apart from a pan.
     */
    private var idleZoom = 0f
    /**
     * Switches marker icons to their pip variants and makes recording-location centring use
     * defaultPipModeZoom.
     */
    var isEnablePipMode = false

    /**
     * Last recording flag received. Incoming states are compared against it to detect a start or
     * stop.
     */
    var isRecording = false
    /**
     * Non-blank while a manual point request is pending. The chosen point is sent back together
     * with this value.
     */
    private var requestPointAUri = ""
    private var requestPointBUri = ""

    /**
     * Passed to RouteMapOverlay when passes or candidates are drawn. TRACK_FOLLOW and dynamic
     * passes set it to false.
     */
    private var hasMarkers = true
    private var pattern = NavPattern.AB_STRAIGHT
    private var passType = PassType.INNER
    private var goesReverse = false
    private var isWheelBaseWider3m = false

    /**
     * Passes received through addPasses, grouped by type and ordered by pass index. The cursor
     * icon choice reads them to see whether the current type has any passes.
     */
    private var passes: HashMap<PassType, TreeMap<Int, RouteMapEntity>>? = null
    private var passesCandidates: HashMap<PassType, TreeMap<Int, RouteMapEntity>>? = null
    private var hasSections: Boolean = false
    /**
     * Accumulates every bounds passed to includeTrackBounds. It only grows until reset() replaces
     * it.
     */
    private var trackBounds: LatLngBounds.Builder = LatLngBounds.builder()
    private val defaultPipModeZoom: Float = 19f

    // Manual Point A / B select mode indicators
    private var isWaitingForManualA = AtomicBoolean(false)
    private var isWaitingForManualB = AtomicBoolean(false)

    /**
     * True after point A was snapped through the popup. The next manual B tap is then snapped to
     * the boundary as well.
     */
    private var isMagnifierUsedForManualPointA = false
    /**
     * Latest section states. They are also used later when drawing the implement line.
     */
    private var sectionsState: List<NavigationSectionControl> = emptyList()
    /**
     * Mirrors the navigating flag. It changes the cursor icon and stops the navigator's CREATED
     * step from drawing passes while navigation is active.
     */
    private var navEnabled = false

    /**
     * Read fresh on every access, so a provider-type change in lanviLinSettings shows up without
     * recreating the fragment. All three ASB-family provider types count as ASB here.
     */
    private val isAsb: Boolean
        get() = lanviLinSettings.getProviderType() === LocationProvider.ProviderType.ASB ||
                lanviLinSettings.getProviderType() === LocationProvider.ProviderType.MOVING_ROVER ||
                lanviLinSettings.getProviderType() === LocationProvider.ProviderType.STEER_READY

    /**
     * Last boundary applied while a map was available.
     */
    private var fieldBoundary: LineString? = null
    /**
     * Markers for ASB curve points. They are removed before each new set of points is drawn.
     */
    private val testMarkers = ArrayList<Marker?>()
    /**
     * The view models are assigned here because the lateinit fields must be set before
     * onActivityCreated registers observers on them.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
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
        map?.let { googleMap -> segmentLoader = SegmentLoader(activity as FragmentActivity, googleMap) }
    }

	/**
	 * Assigned in onAttach. Reading any of these earlier throws
	 * UninitializedPropertyAccessException.
	 */
	private lateinit var recordingStateViewModel: RecordingStateViewModel
	private lateinit var mapPropertiesViewModel: GoogleMapPropertiesViewModel
	private lateinit var navHintViewModel: NavHintViewModel
	private lateinit var navConfiguratorViewModel: NavConfiguratorViewModel



	/**
	 * Every LiveData observer here is tied to viewLifecycleOwner, so it is detached when the view
	 * is destroyed and registered again for a new view.
	 */
	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		view?.let {
			// The map's watermark view is looked up by tag so that mapPaddingLiveData can shift it
			// sideways.
			googleLogo = (it as ViewGroup).findViewWithTag("GoogleWatermark")
		}

		// A null section list becomes an empty list. It is pushed to the track overlay immediately
		// and kept for later implement lines.
		recordingStateViewModel.sectionsStateLiveData.observe(viewLifecycleOwner) { sectionState ->
			sectionsState = sectionState ?: emptyList()
			trackOverlay?.updateSectionState(sectionsState)
		}
		// Order matters. A start or stop is handled first, because it changes the lock mode and
		// clears markers. The track overlay is updated only once a buffer exists, and the position
		// markers are updated last.
		recordingStateViewModel.trackRecordingStateLiveData.observe(viewLifecycleOwner) { recrdingState ->
			recrdingState?.let { recordingState ->
				Log.d("M_PG_RSC", "$isRecording")
				if (isRecording != recordingState.recording) {
					onIsRecordingChanged(recordingState)
				}
				if (recordingState.track.buffer != null) {
					onTrackRecordingStateChanged(recordingState)
				}
				onRecordingStateChanged(recordingState)
			}
		}
		recordingStateViewModel.segmentSaveId.observe(viewLifecycleOwner) { value ->
			value?.toInt()
		}
		// Field recording follows the same order as track recording but has no buffer check.
		recordingStateViewModel.fieldRecordingStateLiveData.observe(viewLifecycleOwner) { recordingState ->
			recordingState?.let {
				if (isRecording != recordingState.recording) {
					onIsRecordingChanged(recordingState)
				}
				onFieldRecordingStateChanged(recordingState)
				onRecordingStateChanged(recordingState)
			}
		}
		// Shared by field and POI recording. True removes the field buffer overlay, false redraws
		// it at z-index 10 from the current field state's buffer, and null leaves it as it is.
		val fieldPoiRecordingObserver = Observer<Boolean?> {
			if (it == true) {
				fieldBufferOverlay = removeOverlay(fieldBufferOverlay) as MultiPolygonOverlay?
			} else if (it == false) {
				val fieldBuffer = recordingStateViewModel.fieldRecordingStateLiveData.value?.fieldBuffer
				if (fieldBuffer != null && map != null) {
					fieldBufferOverlay?.remove()
					fieldBufferOverlay = MultiPolygonOverlay(MapOptionsFactory.newDrawingFieldPolygonOptions(context).zIndex(10f), fieldBuffer)
					fieldBufferOverlay?.add(map)
				}
			}
		}
		recordingStateViewModel.fieldRecordingIsRunningLiveData.observe(viewLifecycleOwner, fieldPoiRecordingObserver)
		recordingStateViewModel.poiRecordingIsRunningLiveData.observe(viewLifecycleOwner, fieldPoiRecordingObserver)
		// Camera following by the track overlay is enabled only while track recording runs. When
		// recording stops, the coverage area is made visible.
		recordingStateViewModel.trackRecordingIsRunningLiveData.observe(viewLifecycleOwner) {
			if (it == true) {
				trackOverlay?.isCameraUpdatesEnabled = true
			} else if (it == false) {
				trackOverlay?.isCameraUpdatesEnabled = false
				trackOverlay?.setTrackCoverageVisible(true)
			}
		}
		navConfiguratorViewModel.navStateLiveData.observe(viewLifecycleOwner) {
			onNavConfiguratorStateChanged(it!!)
			Log.d("postNavStateValue", "get")
		}
		recordingStateViewModel.isNavEnabledLiveData.observe(viewLifecycleOwner) {
			navEnabled = it ?: false
		}
		navHintViewModel.navHintLiveData.observe(viewLifecycleOwner) {
			onNavHint(it!!)
		}
		// Each event zooms by +0.5, or by -0.5 for zoom out, from the current camera. The new
		// position goes to the view model together with the map's zoom limits.
		mapPropertiesViewModel.zoomInLiveData.observe(viewLifecycleOwner) {
			if (it != null) {
				map?.let {
					val cameraPosition: CameraPosition = Utils.animateCameraZoom(it, 0.5f)
					updateCameraPosition(cameraPosition, it)
				}
			}
		}
		mapPropertiesViewModel.zoomOutLiveData.observe(viewLifecycleOwner) {
			if (it != null) {
				map?.let {
					val cameraPosition: CameraPosition = Utils.animateCameraZoom(it, -0.5f)
					updateCameraPosition(cameraPosition, it)
				}
			}
		}
		// The choice is saved under "map_2d_3d", which updateMapProperties reads back at startup.
		// 3D uses a tilt of 90 and 2D a tilt of 0.
		mapPropertiesViewModel.perspectiveLiveData.observe(viewLifecycleOwner) { is3D ->
			map?.let {
				val isPerspective = is3D!!
				PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("map_2d_3d", isPerspective).apply()
				val newCameraPosition: CameraPosition = Utils.animateCameraTilt(it, if (isPerspective) 90f else 0f)
				updateCameraPosition(newCameraPosition, it)
			}
		}
		// Lock modes: 1 - my location, 2 - recording location, 4 - recorded track
		mapPropertiesViewModel.locationLockLiveData.observe(viewLifecycleOwner) { locationLock: Int? ->
			when (locationLock) {
				// The when has no branch for other values, so 0, which onSwipe posts, stops every
				// follow mode.
				1 -> centerOnMyLocation()
				2 -> centerOnRecordingLocation()
				4 -> {
					centerOnTrack(recordingStateViewModel.trackRecordingStateLiveData.value)
				}
			}
		}
		mapPropertiesViewModel.initAdjustModeLiveData.observe(viewLifecycleOwner) {
			if (it != null) return@observe
			getMapAsync {
				val recordingPosition: LatLng? = mapPropertiesViewModel.recordingPositionLiveData.value
				if (recordingPosition != null) {
					// onTrackRecordingStateChanged writes the recording position and the bearing
					// one right after the other, so a known position is expected to come with a
					// bearing.
					val bearing = mapPropertiesViewModel.recordingBearingLiveData.value!!.toFloat()
					// The arrow is anchored at its bottom centre and laid flat, so it rotates with
					// the map to the recorded bearing.
					adjustSource = it.addMarker(
						MarkerOptions()
							.alpha(0.54f)
							.anchor(0.5f, 1f)
							.flat(true)
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.navigation_icon_new))
							.position(recordingPosition)
							.rotation(bearing)
					)
					// The camera flies to the recording position at maximum zoom in 300 ms and
					// keeps the current tilt.
					val cameraPosition = Utils.animateCamera(
						it,
						recordingPosition,
						it.maxZoomLevel,
						it.cameraPosition.tilt,
						bearing,
						300,
						false
					)
					updateCameraPosition(cameraPosition, it)
				}
			}
		}
		// Places the target pin. If an adjust source already exists, the source-to-target
		// displacement pair is posted. The limit circle is drawn 15 metres around the recording
		// position, with a 2 dp stroke converted to pixels and a z-index of 1000 so it stays above
		// other overlays.
		mapPropertiesViewModel.initReturnToPassLiveData.observe(viewLifecycleOwner) {
			if (it != null) {
				getMapAsync { gMap: GoogleMap ->
					adjustTarget = gMap.addMarker(
						MarkerOptions()
							.anchor(0.5f, 0.5f)
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_target))
							.position(it)
					)
					adjustSource?.let { source ->
						mapPropertiesViewModel.postOnLocationDisplacedPairLiveData(Pair(source.position, adjustTarget!!.position))
					}
					mapPropertiesViewModel.recordingPositionLiveData.value?.let { position ->
						adjustLimit = gMap.addCircle(
							CircleOptions()
								.center(position)
								.fillColor(Color.parseColor("#5cb9d9ff"))
								.radius(15.toDouble())
								.strokeColor(Color.parseColor("#b9d9ff"))
								.strokeWidth(
									TypedValue.applyDimension(
										TypedValue.COMPLEX_UNIT_DIP, 2f, resources.displayMetrics
									)
								)
								.zIndex(1000f)
						)
					}
				}
			}
		}
		// Clears only the target and the circle. The source arrow stays until
		// destroyAdjustModeLiveData fires.
		mapPropertiesViewModel.initPassToLocationLiveData.observe(viewLifecycleOwner) {
			adjustTarget?.remove()
			adjustTarget = null
			adjustLimit?.remove()
			adjustLimit = null
		}
		// Ends adjust mode by removing and nulling all three adjust-mode objects.
		mapPropertiesViewModel.destroyAdjustModeLiveData.observe(viewLifecycleOwner) { it: Any? ->
			if (it != null) {
				adjustSource?.remove()
				adjustSource = null
				adjustTarget?.remove()
				adjustTarget = null
				adjustLimit?.remove()
				adjustLimit = null
			}
		}
		mapPropertiesViewModel.mapPaddingLiveData.observe(viewLifecycleOwner) {
			if (it != null) {
				getMapAsync { gmap ->
					gmap.setPadding(0, it.bottom, 0, it.bottom)
					googleLogo?.setPadding(it.left, 0, 0, 0)
				}
			}
		}
		// Only true values trigger the function click on both view models. flowWithLifecycle
		// pauses collection while the view is below STARTED.
		passesBuildingViewModel.controlSwitchPanelA_BFlow
			.onEach { ab ->
				if (ab) {
					Log.d("CSP_EVENT_A_B", "A_B click on UI - $ab")
					passesBuildingViewModel.onFuncClick()
					navConfiguratorViewModel.onFuncClick()
				}
			}
			.flowWithLifecycle(this.viewLifecycleOwner.lifecycle)
			.launchIn(this.viewLifecycleOwner.lifecycleScope)
		// Not wrapped in flowWithLifecycle, so it collects for as long as the view's
		// lifecycleScope is active.
		selriVelAsbViewModel
			.controlSwitchPanelMapViewFlow
			.onEach { flag ->
				Log.d("CSP_EVENT_MAP", "MAP 3D on UI - $flag")
				onPerspectiveChange(flag)
			}
			.launchIn(viewLifecycleOwner.lifecycleScope)
		updateMapProperties()
		// The base fragment's location button is hidden; centring is driven by the lock modes
		// instead.
		fabLocation.hide()

		// Collected in the fragment's scope rather than the view's, so hasSections keeps updating
		// while the view is gone.
		trackParamsViewModel.sections
			.onEach { list ->
				hasSections = list.isNotEmpty()
			}
			.launchIn(lifecycleScope)
	}

    private var tramLinesMapOverlay: MutableList<Polyline>? = null

    /**
     * Called from onMapReady once the map exists. Several handlers below draw directly on the map,
     * so they rely on it being present.
     */
    private fun observePBMViewModels() {
        trackParamsViewModel.pattern.observe(viewLifecycleOwner) {
            pattern = it.navPattern

            // Only TRACK_FOLLOW clears hasMarkers. Other patterns do not set it back;
            // isDynamicPassesLiveData can.
            if (it.navPattern == NavPattern.TRACK_FOLLOW) hasMarkers = false
        }
        // Ignores routes with a missing or empty route map. Tram lines are loaded only when at
        // least one pass has passUseType "REGULAR". The recent-route overlay is always rebuilt.
        trackParamsViewModel.route.observe(viewLifecycleOwner) { routeData ->
            routeData.route?.let { pbmRoute ->
                pbmRoute.routeMap?.takeIf { it.isNotEmpty() }?.let { routeMap ->
                    val regularPassesSize =
                        routeMap.filter { it.passUseType == "REGULAR" } .size

                    if (regularPassesSize > 0) passesViewModel.loadTramLines(pbmRoute.foId)

                    removeRecentRoutesMap()
                    addRecentRoutesMap(routeMap)
                }
            }
        }
        // A width of 3.5 sets the flag to true and 3.0 sets it to false. The flag only chooses
        // between large and small cursor icons.
        trackParamsViewModel.vehicleWidth.observe(viewLifecycleOwner) { vehicleWidth ->
            isWheelBaseWider3m = vehicleWidth > MINIMAL_WHEEL_BASE_FOR_MARKER
        }
        passesBuildingViewModel.getPassesBuildingState()
            .observe(viewLifecycleOwner) { passesBuildingState ->
                handlePassesBuildingState(passesBuildingState)
            }
        passesBuildingViewModel.getPassesBuildingException()
            .observe(viewLifecycleOwner) { buildingException ->
                if (!buildingException.isEmpty) handlePassesBuildingException(buildingException)
            }
        // The old highlight is cleared first. passType is then set, with null becoming INNER,
        // before updateCurrentPass runs, because that call reads passType.
        passesViewModel.currentPassDataLiveData.observe(viewLifecycleOwner) { currentPassData ->
            deselectCurrentPass()

            passType = currentPassData.passType ?: PassType.INNER

            currentPassData.passIndex?.let { index -> updateCurrentPass(index) }
        }
        passesViewModel.passesEventsLiveData.observe(viewLifecycleOwner) { passesEvent ->
            handlePassesEvent(passesEvent)
        }
        // Each value pairs a tram line, which supplies the colour, with the routes to draw in it.
        passesViewModel.tramLinePassesLiveData.observe(viewLifecycleOwner) { tramLinesData ->
            val tramLine = tramLinesData.first
            val tramLinesRouteMap = tramLinesData.second
            showTramLinesOnMap(tramLine, tramLinesRouteMap)
        }
        passesViewModel.passesCandidatesLiveData.observe(viewLifecycleOwner) { passesCandidates ->
            updatePassesCandidates(passesCandidates)
        }
        passesViewModel.fieldBoundaryLiveData.observe(viewLifecycleOwner) { fieldBoundary ->
            updateFieldBoundary(fieldBoundary)
        }
        // Only overlays created afterwards are affected, because createRouteMapOverlay reads
        // hasMarkers at creation time.
        passesViewModel.isDynamicPassesLiveData.observe(viewLifecycleOwner) { isDynamicPasses ->
            hasMarkers = !isDynamicPasses
        }
        // JTS points hold longitude in x and latitude in y, so LatLng is built as (y, x). A
        // missing point removes its marker.
        passesViewModel.abPointLiveData.observe(viewLifecycleOwner) { aBPointEntity ->
            aBPointEntity.pointA?.let { pointA ->
                showRouteAMarker(LatLng(pointA.y, pointA.x))
            } ?: removeRouteAMarker()

            aBPointEntity.pointB?.let { pointB ->
                showRouteBMarker(LatLng(pointB.y, pointB.x))
            } ?: removeRouteBMarker()
        }
        // Stopping navigation clears every live overlay and marker through removeOverlays.
        navigationViewModel.getIsNavigating().observe(viewLifecycleOwner) { isNavigating ->
            if (!isNavigating) removeOverlays()
        }
        // isAsb is read once, when these observers are registered, so the curve-point markers are
        // collected only if the provider was ASB-family at that moment.
        if (isAsb) {
            selriVelAsbViewModel.curvePointsActionsFlow
                .onEach { coordinates ->
                    map?.let { googleMap ->

                        testMarkers.forEach { it?.remove() }

                        // First point gets the obstacle pin, last point the set pin
                        coordinates.forEachIndexed { index, coor ->
                            when (index) {
                                // A when takes its first matching branch. With a single
                                // coordinate, index 0 is also size - 1, so that point gets the
                                // obstacle pin. With three points, the indices get the obstacle
                                // pin, a default marker and the set pin.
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
        // Each new implement line replaces the previous one through addCenterImplementLine.
        passesViewModel.implementLineLiveData.observe(viewLifecycleOwner) { implementLine ->
            addCenterImplementLine(implementLine)
        }
        // A non-null track data value draws its field map layer. Null removes the current ground
        // overlay but leaves the field pointing at it.
        trackParamsViewModel.fieldLayerDataStateFlow.onEach { currentTrackData ->
            if (currentTrackData != null) drawFieldMapLayerOnMap(currentTrackData.fieldMapLayer)
            else fieldMapLayerGroundOverlay?.remove()
        }
            .launchIn(lifecycleScope)
    }

    /**
     * Clears the previous highlights, then draws each route in the tram line's colour at pass
     * width and z-index 2.
     */
    private fun showTramLinesOnMap(tramLine: TramLine, tramLineRoutes: List<RouteMapEntity>) {
        fun removeTramLineHighlights() {
            tramLinesMapOverlay?.forEach { it.remove() }
            tramLinesMapOverlay?.clear()
            // A new empty list is assigned after clearing, so the add calls below work even after
            // removeOverlays set the list to null.
            tramLinesMapOverlay = mutableListOf()
        }

        fun drawTramLinesOnMap(routeEntity: RouteMapEntity) {
            // Without a map, nothing is drawn for that route.
            map?.let { googleMap ->
                val tramLinePolylineOptions = PolylineOptions()
                    .color(Color.parseColor(tramLine.tramLineColor))
                    .width(resources.getDimensionPixelSize(R.dimen.pass_width).toFloat())
                    .zIndex(2.0f)

                routeEntity.route?.let { route ->
                    route.coordinateSequence?.toCoordinateArray()?.forEach { coordinate ->
                        tramLinePolylineOptions.add(LatLng(coordinate.y, coordinate.x))
                    }
                }

                tramLinesMapOverlay?.add(googleMap.addPolyline(tramLinePolylineOptions))
            }
        }

        removeTramLineHighlights()
        tramLineRoutes.forEach { routeEntity ->
            drawTramLinesOnMap(routeEntity)
        }
    }


    /**
     * Replaces any earlier implement line with a width-6, z-index-12 polyline through the
     * coordinates as (y, x). If getMap() is null, the field becomes null.
     */
    private fun addCenterImplementLine(lineString: LineString) {
        implementLineOverlay?.remove()
        val lineOverlayOptions = PolylineOptions()
        lineOverlayOptions.color(resources.getColor(R.color.pass_color_uturn))
        lineOverlayOptions.width(6f)
        lineOverlayOptions.zIndex(12f)

        for (coord in lineString.coordinateSequence.toCoordinateArray()) {
            lineOverlayOptions.add(LatLng(coord.y, coord.x))
        }

        implementLineOverlay = getMap()?.addPolyline(lineOverlayOptions)
    }

    /**
     * Only an invalid A or B removes the matching marker. Other exception types are ignored.
     */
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

    /**
     * The steps run in a fixed order. A missing perimeter removes the line. Then the perimeter
     * start is either cleared together with the pending URIs or shown. Present A and B points are
     * drawn and clear their pending URI. A perimeter geometry replaces the start marker and the
     * dotted line with the ring. Last, a pending manual request arms the map click, and A takes
     * precedence over B.
     */
    private fun handlePassesBuildingState(state: PassesBuildingViewModel.PassesBuildingState) {
        if (state.perimeter == null) {
            removePerimeterLine()
        }

        if (isNeedToRemoveABS(state)) {
            requestPointAUri = ""
            requestPointBUri = ""
            // This branch removes only the perimeter start marker. A and B markers are handled by
            // the checks below.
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
            requestPointAUri = ""
            state.pointA?.let {
                val pointLatLong = Utils.toLatLng(it.coordinate)
                showRouteAMarker(pointLatLong)
            }
        }

        if (isNeedToShowPointB(state)) {
            requestPointBUri = ""
            state.pointB?.let {
                val pointLatLong = Utils.toLatLng(it.coordinate)
                showRouteBMarker(pointLatLong)
            }
        }
        if (isNeedToShowPerimeterGeometry(state)) {
            state.perimeter?.let {
                removePerimeterStartMarker()
                removePerimeterLine()
                showPerimeterLine(it)
            }
        }
        // The pending URI is stored before arming the click, because onMapClick needs both a
        // waiting flag and a non-blank URI.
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

    /**
     * && binds tighter than ||, so the null checks form one clause. The result is true when the
     * pattern is reset, passes are building or built, or when A, B and the perimeter start are all
     * null.
     */
    private fun isNeedToRemoveABS(state: PassesBuildingViewModel.PassesBuildingState): Boolean {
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

    /**
     * Clears the highlight only when a map exists.
     */
    private fun deselectCurrentPass() {
        getMap()?.let {
            routeMapOverlay?.clearCurrentPass()
        }
    }

    private fun updateCurrentPass(currentPassIndex: Int?) {
        getMap()?.let {
            // The list index is passed as -1, and a null pass index becomes 0.
            routeMapOverlay?.setCurrentPass(
                passType,
                -1,
                currentPassIndex ?: 0
            )
        }
    }

    /**
     * An empty boundary first removes the drawn boundary. With a map, the overlay is rebuilt from
     * the given boundary and the boundary is stored; without a map, nothing is rebuilt or stored.
     */
    private fun updateFieldBoundary(fieldBoundary: LineString?) {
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

    /**
     * The first batch creates the overlay, highlights the current pass and stores the map as
     * given. Later batches update the overlay and merge by type and index. For example, stored
     * INNER {0, 1} plus added INNER {1, 2} gives {0, 1 (new), 2}, and empty additions are skipped.
     */
    private fun addPasses(passesToAdd: HashMap<PassType, TreeMap<Int, RouteMapEntity>>) {
        if (routeMapOverlay == null) {
            createRouteMapOverlay(passesToAdd)
            passesViewModel.currentPassDataLiveData.value?.passIndex?.let {
                updateCurrentPass(it)
            }
            passes = passesToAdd
        } else {
            routeMapOverlay?.update(passesToAdd, passType)
            if (passes == null) {
                passes = passesToAdd
            } else {
                // Merge the new passes into the stored ones, type by type
                for (type: PassType in passesToAdd.keys) {
                    val passesToAddList = passesToAdd[type]
                    if (passesToAddList.isNullOrEmpty()) {
                        continue
                    }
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
        // The cursor icon depends on whether passes of the current type exist, so it is refreshed
        // after every addition.
        myLocation?.setIcon(BitmapDescriptorFactory.fromResource(getMyLocationMarkerResource()))
    }

    /**
     * Removes the drawn passes together with the implement line and tram lines, then empties the
     * stored map.
     */
    private fun clearPasses() {
        removeRouteMapOverlay()
        passes?.clear()
    }

    /**
     * Runs only when a map exists. Non-null candidates rebuild the overlay. Null removes it only
     * if candidates were shown before; if none were shown, the overlay is built from null.
     */
    private fun updatePassesCandidates(passesCandidates: HashMap<PassType, TreeMap<Int, RouteMapEntity>>?) {
        if (getMap() != null) {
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

    /**
     * Moves the existing A marker or creates one. Without a map, nothing changes.
     */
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
     * The ring's coordinate sequence must be a LatLngSequence, because it is passed directly as
     * the polyline's point list.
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
        // A null point removes the marker and returns null, which clears the field.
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

    /**
     * Disables tilt gestures, the compass, the zoom buttons and the toolbar. It then seeds the
     * view model from the map: the saved perspective, whether zoom in or out is still possible,
     * and maximum zoom as the default my-location zoom. Last, it registers this fragment for
     * swipes on the map helper layout.
     */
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
                // Setting this value triggers the perspective observer, which applies the saved
                // tilt to the camera.
                mapPropertiesViewModel.perspectiveLiveData.value = perspective
                mapPropertiesViewModel.zoomInEnabledLiveData.value = cp.zoom != gMap.maxZoomLevel
                mapPropertiesViewModel.zoomOutEnabledLiveData.value = cp.zoom != gMap.minZoomLevel
                mapPropertiesViewModel.defaultMyLocationZoomLiveData.value = gMap.maxZoomLevel
                activity?.findViewById<MapHelperLayout>(R.id.mapfragment)?.setOnSwipeListener(this)
        }
    }

    /**
     * Removes the heading, dot and implement markers and nulls them, so the next recording state
     * creates them again.
     */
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
        myDotLocation = null
        myLocation = null
        implementDotLocation = null
    }

    /**
     * The camera is not moved here. The position is handed to the view model along with the map's
     * zoom limits.
     */
    private fun updateCameraPosition(pos: CameraPosition, gMap: GoogleMap) {
        mapPropertiesViewModel.postCameraPosition(pos, gMap.minZoomLevel, gMap.maxZoomLevel)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        removeRouteMapOverlay()
    }

    /**
     * Does nothing without a map or a last known location. Otherwise it sets a 300 ms animated
     * camera at maximum zoom, with the tilt taken from the perspective and the current bearing
     * kept.
     */
    fun centerOnMyLocation() {
        val gMap = getMap()
        if (gMap != null) {
            val loc = LocationService.getLastKnownLocation()
            if (loc != null) {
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

    /**
     * Moves instantly to zoom 19 in pip mode and 21 otherwise, keeping the target, tilt and
     * bearing.
     */
    fun updateZoomLevelPip() {
        val gMap = getMap()
        gMap?.run {
            val currentPos = cameraPosition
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

    /**
     * Fits the camera to everything recorded so far. Field states supply the field line and track
     * states supply the track. Any other state, including null, does nothing.
     */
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
            // Tilt and bearing are reset to 0 first, so the bounds fit is computed on a north-up,
            // flat view.
            gMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(cp.target, cp.zoom, 0f, 0f)))
            // JTS caches a geometry's envelope. geometryChanged drops that cache so the bounds
            // include points added since it was last computed.
            recordingGeometry.geometryChanged()
            val bounds = Utils.envelopeToBounds(recordingGeometry)
            if (bounds != null) {
                includeTrackBounds(bounds)
            }

            // Building empty bounds or fitting bounds before the map is laid out throws
            // IllegalStateException. Either way the move is skipped. On success, the original
            // target and bearing are animated back.
            try {
                Utils.animateCamera(gMap, trackBounds.build(), 300)
                Utils.animateCameraPosBearing(gMap, cp.target, cp.bearing, 300)
            } catch (e: IllegalStateException) {
            }
        }
    }

    /**
     * Adds both corners, so trackBounds grows to cover every bounds passed in until reset()
     * replaces the builder.
     */
    fun includeTrackBounds(bounds: LatLngBounds?) {
        if (bounds != null) {
            trackBounds.include(bounds.southwest).include(bounds.northeast)
        }
    }

    /**
     * A recording zoom of 0 means none has been chosen yet, so the default my-location zoom is
     * used. Pip mode always uses zoom 19. Without a recording position, it falls back to the
     * device location.
     */
    private fun centerOnRecordingLocation() {
        val map = getMap()
        if (null != map) {
            if (mapPropertiesViewModel.recordingPositionLiveData.value != null) {
                val zoom = (if (0f == mapPropertiesViewModel.recordingZoomLiveData.value) mapPropertiesViewModel.defaultMyLocationZoomLiveData
                else mapPropertiesViewModel.recordingZoomLiveData).value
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
    /**
     * Stopping switches to lock 4, which frames the track; starting switches to lock 2, which
     * follows the recording position. POI markers are then redrawn, and onExtraTileChange picks
     * field POIs while recording.
     */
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

        removeMarkers()
        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity)
        val isShowPoi = sharedPrefs.getBoolean(MapTileExtraType.POI.getName(), true)
        onExtraTileChange(MapTileExtraType.POI, isShowPoi)
    }

    /**
     * Returns early without a map or when the fix quality is rejected. The first accepted state
     * creates the track overlay using the dev_live_track and dev_live_area preferences. Later
     * states move the implement and notify the overlay only about the parts that changed.
     */
    private fun onTrackRecordingStateChanged(state: TrackRecordingState) {
        val gMap = getMap() ?: return
        if (isIncorectGpsFixQuality(state)) {
            return
        }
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

            if (state.trackChanged) {

                trackOverlay?.notifyTrackChanged()
                // The implement line is drawn from the LiveData's current state with the stored
                // section states, not only from the state passed in.
                recordingStateViewModel.trackRecordingStateLiveData.value?.let {
                    trackOverlay?.addImplementLine(sectionsState, state.implementBearing, it.track.coverageWidth, it.track.distanceToImplement, it.track.implementOffset)
                }
            }
            if (state.trackCoverageChanged) {
                trackOverlay?.notifyTrackCoverageChanged()
            }
        }
        // The navigating flag is posted only when it changes, and the cursor icon is refreshed
        // with it.
        if (navEnabled != state.navigating) {
            navEnabled = state.navigating
            recordingStateViewModel.isNavEnabledLiveData.postValue(state.navigating)
            myLocation?.setIcon(BitmapDescriptorFactory.fromResource(getMyLocationMarkerResource()))
        }

        // Headland patterns skip this. Other patterns keep a dotted line from the perimeter start
        // marker to the current position while a start exists.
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
            // Auto-fits once, while no zoom has been chosen. The box spans coverageWidth on each
            // side, perpendicular to the camera bearing. At bearing 10, the points lie at 100 and
            // -80 degrees, so the view fits twice the coverage width. The zoom reached is stored
            // so later states keep it.
            if (0f == mapPropertiesViewModel.recordingZoomLiveData.value && state.latLng != null) {

                val bearing = Utils.normalizeAngle360(gMap.cameraPosition.bearing)
                val zoomBounds: LatLngBounds =
                        LatLngBounds.Builder()
                                .include(DisplaceOp.displacePoint(state.latLng, (bearing + 90f).toDouble(), state.track.coverageWidth.toDouble()))
                                .include(DisplaceOp.displacePoint(state.latLng, (bearing - 90f).toDouble(), state.track.coverageWidth.toDouble()))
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

        // Segments are reloaded only when their count changes and the overlay can supply
        // cross-segment vectors. segmentSize is updated only after a load was started.
        val segments = state.track.segmentsId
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

    /**
     * The first state creates the recording field overlay; later states redraw it only when the
     * geometry changed. While recording, an unset zoom takes the default my-location zoom.
     */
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
            if (0f == mapPropertiesViewModel.recordingZoomLiveData.value) {
                mapPropertiesViewModel.recordingZoomLiveData.value = mapPropertiesViewModel.defaultMyLocationZoomLiveData.value
            }
        }
    }

    /**
     * True only when a filter exists, rejects the quality, and the quality is not INVALID. INVALID
     * fixes are therefore not filtered here, and every state passes before onResume creates the
     * filter.
     */
    private fun isIncorectGpsFixQuality(state: Recorder.RecordingState): Boolean {
        return gpsFixQualityFilter?.isValid(state.fixQuality) == false && state.fixQuality != GpsFixQuality.INVALID
    }

    /**
     * A state without a position only re-centres. Otherwise the built-in my-location layer is
     * hidden while recording. Without location permission, permissions are requested and this same
     * state is replayed once they are granted. Then the markers are created or animated, and the
     * camera re-centres under lock 2.
     */
    private fun onRecordingStateChanged(state: Recorder.RecordingState) {
        val gMap = getMap() ?: return
        if (isIncorectGpsFixQuality(state)) {
            return
        }
        if (state.latLng == null) {
            checkAndCenterOnRecordingLocation()
            return
        }
        if (permissionChecker.isLocationPermissionGranted) {
            gMap.isMyLocationEnabled = !state.recording
        } else {
            permissionChecker.requestAllLocationsPermissions()
            grantedCallback = PermissionChecker.GrantedCallback { onRecordingStateChanged(state) }
        }
        if (myLocation == null) {
            addMarkers(gMap, state)
        } else {
            updateGoesReverse(state)
            updateMarkers(state)
        }
        checkAndCenterOnRecordingLocation()
    }

    /**
     * The heading marker is anchored at its bottom centre and rotated to the bearing. The dot sits
     * at the same position and is not rotated.
     */
    private fun addMarkers(gMap: GoogleMap, state: Recorder.RecordingState) {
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

    /**
     * The cursor icon is reloaded only when the direction actually flips.
     */
    private fun updateGoesReverse(state: Recorder.RecordingState) {
        if (goesReverse == state.goesReverse) return
        goesReverse = state.goesReverse
        myLocation?.setIcon(BitmapDescriptorFactory.fromResource(getMyLocationMarkerResource()))
    }

    /**
     * Each marker is animated to its new position and bearing over 300 ms. The implement marker is
     * moved only if it exists.
     */
    private fun updateMarkers(state: Recorder.RecordingState) {
        implementDotLocation?.let {
            AnimUtils.animateMarker(
                it, state.implementLatLng,
                state.implementBearing, 300
            )
        }
        AnimUtils.animateMarker(myLocation, state.latLng, state.bearing, 300)
        AnimUtils.animateMarker(myDotLocation, state.latLng, state.bearing, 300)
    }

    private fun checkAndCenterOnRecordingLocation() {
        // Lock mode 2 keeps the camera on the recording position
        val isCenterOnRecordingLocally =
            mapPropertiesViewModel.locationLockLiveData.value == 2
        if (isCenterOnRecordingLocally) centerOnRecordingLocation()
    }

    /**
     * Manual A/B flags are updated before the map check, so they change even without a map. The
     * perimeter start, A and B markers then follow the state, and a null point removes its marker.
     */
    private fun onNavConfiguratorStateChanged(state: NavState) {
        handleAbManualPatternState(state)
        val googleMap = map ?: return
        perimeterStart =
            updateNavMarker(googleMap, perimeterStart, state.perimeterStart, R.drawable.pin_set)

        routeA =
            updateNavMarker(googleMap, routeA, state.routeA, R.drawable.pin_a_new)

        routeB =
            updateNavMarker(googleMap, routeB, state.routeB, R.drawable.pin_b_new)

        // No perimeter start removes the line. A finished perimeter, where an end exists, removes
        // both the start marker and the dotted line.
        if (state.perimeterStart == null) {
            perimeter = removePolyline(perimeter)

        } else if (state.perimeterEnd != null) {
            perimeterStart = updateNavMarker(null, perimeterStart, null, 0)
            perimeter = removePolyline(perimeter)
        }

        // Patterns with bounds draw the configured perimeter ring into the shared perimeter
        // polyline.
        if (state.boundsConfiguration != null && state.pattern.hasBounds) {
            perimeter = updatePolyline(
                googleMap, perimeter,
                state.boundsConfiguration.perimeter.exteriorRing.coordinateSequence as LatLngSequence,
                MapOptionsFactory.newRecordingFieldOptions(context)
            )
        }
        // When configuration reaches CREATED and navigation is not active, the cursor becomes a
        // crosshair and passes are drawn from the route-map builder.
        if (state.step == ConfigurationStep.CREATED && !navEnabled) {
            myLocation?.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.cursor_crosshair_new))
            createRouteMapOverlay(state.routeMapBuilder)
        }
    }

    /**
     * Outside AB_MANUAL both flags are cleared. Inside it, each flag is true only at its own SET
     * step.
     */
    private fun handleAbManualPatternState(state: NavState) {
        if (state.pattern != NavPattern.AB_MANUAL) {
            if (isWaitingForManualA.get()) isWaitingForManualA.set(false)
            if (isWaitingForManualB.get()) isWaitingForManualB.set(false)
        } else {
            isWaitingForManualA.set(state.step == ConfigurationStep.SET_A_MANUAL)
            isWaitingForManualB.set(state.step == ConfigurationStep.SET_B_MANUAL)
        }
    }

    /**
     * The callers always arm exactly one of the two flags.
     */
    private fun handleAbManualPatternState(isRequestA: Boolean, isRequestB: Boolean) {
        isWaitingForManualA.set(isRequestA)
        isWaitingForManualB.set(isRequestB)
    }

    /**
     * Applies the tile type and saves it under "map_type".
     */
    override fun onTileTypeChange(tileType: Int) {
        map?.mapType = tileType
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(
            "map_type", tileType
        ).apply()
    }

    /**
     * Shows only the POIs of the field being recorded. Nothing is drawn when no field or field
     * entity is selected.
     */
    private fun addMarkersOnRecordingState() {
        val trackParamsViewModel = activity?.let { ViewModelProvider(it).get<TrackParamsViewModel>(TrackParamsViewModel::class.java) }
        val fieldParam = trackParamsViewModel?.field?.value ?: return
        val field = fieldParam.field ?: return
        val pois = DBHelper.POI_DB_HELPER.getPoiByField(context, field.foId)
        addPois(pois)
    }

    /**
     * POI shows field POIs while recording and all POIs otherwise, or removes them when hidden.
     * PRESCRIPTION toggles the field layer image. CROPS reloads the field geometry with
     * SHOW_FILL_COLOR set to the new flag. Other types are ignored.
     */
    override fun onExtraTileChange(mapTileExtraType: MapTileExtraType?, isShow: Boolean) {
        when (mapTileExtraType) {
            MapTileExtraType.POI -> {
                if (isShow) {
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
                LoaderManager.getInstance(this).restartLoader(
                    FIELD_GEOMETRY_LOADER_ID,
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

    /**
     * Any swipe drops the follow lock and forces a segment reload on the next camera idle.
     */
    override fun onSwipe(e1: MotionEvent?, e2: MotionEvent?) {
        idleUpdateTime = 0L
        mapPropertiesViewModel.postLockLocation(0)
    }

    /**
     * Does nothing when POIs are turned off in preferences. Otherwise it clears the old markers,
     * circles and polygons and adds each POI with a point whose status is not 1, each inside its
     * own getMapAsync callback. A radius of 0 draws no circle. A geometry adds a polygon overlay
     * at z-index 10.
     */
    fun addPois(pois: List<PointOfInterest>) {
        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean(MapTileExtraType.POI.getName(), true)) return
        removeMarkers()
        markers?.clear()
        markerCircleList?.clear()
        poiPolygonOverlay?.clear()
        for (pointOfInterest in pois) {
            val point = pointOfInterest.point
            if (point != null && pointOfInterest.status != 1) {
                val currentLocation = LatLng(point.coordinate.y, point.coordinate.x)
                getMapAsync { gMap: GoogleMap ->
                    markers?.add(gMap.addMarker(
                        MarkerOptions().position(currentLocation)
                                .icon(PointOfInterest.getPinByEntityType(context, pointOfInterest.entityTypeId))
                                .draggable(false)
                                .title(pointOfInterest.name)))
                    val radius = pointOfInterest.radius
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
        return FieldGeometryLoaderCallbacks(context, this)
    }

    /**
     * Throttles segment reloads by zoom tier. A zoom change resets the timer, so idleUpdateTime is
     * 0 and the reload runs at once. At the same zoom, the time since the last reload must reach
     * the CLOSE, MIDLE or FAR update period that matches the current zoom. The tiers are checked
     * in that order.
     */
    override fun onCameraIdle() {
        super.onCameraIdle()
        trackOverlay?.onCameraIdle()
        val map = map ?: return
        updateCameraPosition(map.cameraPosition, map)

        val idleDiff: Long
        val zoomDiff = idleZoom != map.cameraPosition.zoom
        if (zoomDiff) {
            idleZoom = map.cameraPosition.zoom
            idleUpdateTime = 0
            idleDiff = 0L
        } else {
            // When idleUpdateTime is 0, for example after a swipe, this difference equals the
            // current time, so any period is met.
            idleDiff = Calendar.getInstance().timeInMillis - idleUpdateTime
            Log.d("onCameraIdle", " idleDiff = $idleDiff")
        }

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

        if (idleUpdateTime == 0L || isNeedUpdateSegments) {
            Log.d("onCameraIdle", map.cameraPosition.zoom.toString() + "; " + idleUpdateTime + " dif = " + idleDiff)
            val recordingState = recordingStateViewModel.trackRecordingStateLiveData.value
            recordingState?.run {
                if (segmentLoader == null) {
                    segmentLoader = SegmentLoader(requireActivity(), map)
                }
                val segments = track!!.segmentsId
                if (segments != null && latLng != null) {
                    val polygon = trackOverlay?.getCrossSegmentVectors(lastBearing, latLng!!)
                    polygon?.let { segmentLoader?.loadTrackSegmentsPolygon(segments, it, this@RecordTrackMapFragment.isRecording) }
                }
            }
            // Marks the reload time, including when no track state existed, so the throttle
            // restarts from now.
            idleUpdateTime = Calendar.getInstance().timeInMillis
        }
    }

    /**
     * Called when navigation stops. It removes the live track and field overlays, the position and
     * end markers, the A/B and perimeter objects, the loaded segments, the implement line, the
     * tram lines and the field layer image.
     */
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

    fun onNavHint(navHint: NavHelper.NavHint) {
        // Does nothing
    }

    /**
     * SINGLE_NAVIGATION passes are never drawn. Calls made before routeMapOverlay exists are
     * dropped.
     */
    override fun addRouteMap(passType: PassType, routeMapEntity: RouteMapEntity) {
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
     * Confirms the pass in the current pass type.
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
     * Unlike removeOverlays, this keeps the tram line list object and only empties it.
     */
    fun removeRouteMapOverlay() {
        routeMapOverlay?.remove()
        routeMapOverlay = null
        implementLineOverlay?.remove()
        implementLineOverlay = null

        tramLinesMapOverlay?.forEach { it.remove() }
        tramLinesMapOverlay?.clear()
    }

    /**
     * Starts a fresh bounds accumulation, so centerOnTrack no longer includes earlier tracks.
     */
    fun reset() {
        trackBounds = LatLngBounds.builder()
        trackOverlay?.remove()
        trackOverlay = null
    }

    /**
     * Builds the pass overlay from a navigator route-map builder. The coverage width is -1 when no
     * track state exists. The argument that other callers fill with hasMarkers is true only for a
     * RouteMapBuilder whose isExtendingAllowed is false.
     */
    private fun createRouteMapOverlay(routeMapBuilder: AbstractRouteMapBuilder) {
        var coverageWidth = -1.0
        val trackRecordState = recordingStateViewModel.trackRecordingStateLiveData.value
        if (trackRecordState != null) {
            coverageWidth = trackRecordState.track.coverageWidth
        }

        removeRecentRoutesMap()

        routeMapOverlay?.remove()

        val res = resources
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
     * Uses map!!, so it must run only after a non-null map was seen, as updateFieldBoundary
     * checks.
     */
    private fun createFieldBoundaryOverlay(fieldBoundary: LineString?) {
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

    /**
     * Rebuilds the pass overlay from grouped passes. The recent-route overlay is removed first,
     * and the implement line is redrawn from the view model's current value.
     */
    private fun createRouteMapOverlay(passes: HashMap<PassType, TreeMap<Int, RouteMapEntity>>?) {
        val coverageWidth: Double = if (recordingStateViewModel.trackRecordingStateLiveData.value != null) {
            recordingStateViewModel.trackRecordingStateLiveData.value!!.track.coverageWidth
        } else {
            -1.0
        }

        removeRecentRoutesMap()

        routeMapOverlay?.remove()
        implementLineOverlay?.remove()
        implementLineOverlay = null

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

        routeMapOverlay!!.update(passes, passType)
    }

    /**
     * A null point removes the marker and returns null. With a point, an existing marker is moved
     * even without a map, while a missing marker is created only if a map is given. For example,
     * no marker and a null map returns null.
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
     * Returns null so the caller can write field = removePolyline(field) and clear the reference
     * in one step.
     */
    private fun removePolyline(polyline: Polyline?): Polyline? {
        polyline?.remove()
        return null
    }

    /**
     * The options are used only when no polyline exists yet. An existing polyline keeps its first
     * style and only gets new points.
     */
    private fun updatePolyline(
        gMap: GoogleMap, polyline: Polyline?,
        points: List<LatLng>,
        options: PolylineOptions
    ): Polyline {
        val pol = polyline ?: gMap.addPolyline(options)
        pol.points = points
        return pol
    }

    /**
     * Generic so the null result can be assigned straight back to a field of any overlay type.
     */
    private fun <T : MapOverlay> removeOverlay(overlay: T?): T? {
        overlay?.remove()
        return null
    }

    /**
     * In pip mode, the pip crosshair is used when a ring marker is needed and the pip arrow
     * otherwise. Outside pip mode, reverse driving shows the reverse crosshair whenever passes of
     * the current type exist, whatever the provider. Forward driving shows the crosshair only
     * under isNeedRingMarker. For example, forward with an ASB provider and passes present gives
     * the arrow.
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
        // True when the stored passes map has at least one pass under the current passType. For
        // example, INNER with {0, 1} gives true, and a missing or empty entry gives false.
        var passesByType: TreeMap<Int, RouteMapEntity>? = null
        if (passes != null) passesByType = passes!![passType]
        return passesByType != null && passesByType.size > 0
    }

    /**
     * Excludes only ASB and MOVING_ROVER, so STEER_READY providers can still get the crosshair,
     * although isAsb counts them as ASB.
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
        btnGpsStatus.visibility = if (isShow) View.VISIBLE else View.GONE
        subscriptionViewFragment.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Clears the tram lines and builds a new recent-route overlay with markers shown. If any
     * HEADLAND routes exist, that type becomes current. SINGLE_NAVIGATION routes are skipped. The
     * previous overlay is not removed here, which is why the route observer calls
     * removeRecentRoutesMap first.
     */
    fun addRecentRoutesMap(routes: List<RouteMapEntity>) {
        tramLinesMapOverlay?.forEach { it.remove() }
        tramLinesMapOverlay?.clear()

        tramLinesMapOverlay = ArrayList()

        var coverageWidth = -1.0
        val trackRecordState = recordingStateViewModel.trackRecordingStateLiveData.value
        if (trackRecordState != null) {
            coverageWidth = trackRecordState.track.coverageWidth
        }
        val res = resources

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
        if (groupedRoutes.containsKey(PassType.HEADLAND)) {
            val length = groupedRoutes[PassType.HEADLAND]?.size ?: 0
            if (length > 0) {
                recentRouteMapOverlay?.setCurrentPassType(PassType.HEADLAND)
            }
        }
        for (type in groupedRoutes.keys) {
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

    /**
     * JvmOverloads generates the no-argument version for Java callers. With the inner-only option,
     * just INNER passes are removed. The recent A/B pins, the temporary A pin and both route
     * polylines are removed in either case, and the magnifier flag is reset.
     */
    @JvmOverloads
    fun removeRecentRoutesMap(isRemoveOnlyInner: Boolean = false) {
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
        isMagnifierUsedForManualPointA = false
    }

    /**
     * Only non-null points get a pin. Each call assigns new markers without removing the previous
     * ones.
     */
    fun addRecentAB(a: LatLng?, b: LatLng?) {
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

    /**
     * Replaces the previous base route with a white polyline through the coordinates as (y, x).
     */
    fun addBaseRoute(baseRoute: LineString) {
        baseRoutePolyline?.remove()

        map?.run {
            val latlngCoordinates = ArrayList<LatLng>()

            for (coord in baseRoute.coordinateSequence.toCoordinateArray()) {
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

    /**
     * Removes the recent routes first, then draws the track in the pass colour.
     */
    fun showTrackRoute(linestring: LineString) {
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
        // The fix-quality filter is rebuilt from the stored setting on every resume, so a changed
        // setting takes effect without recreating the fragment.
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

    /**
     * POIs are drawn right away if enabled. User gestures that start a camera move store the
     * current zoom as the recording zoom, which stops the once-only auto-fit in
     * onTrackRecordingStateChanged. Pass-building observers are registered once the map field is
     * set.
     */
    override fun onMapReady(map: GoogleMap) {
        super.onMapReady(map)

        val showPois = PreferenceManager.getDefaultSharedPreferences(activity)
            .getBoolean(MapTileExtraType.POI.getName(), true)
        if (showPois) {
            addPois(map)
        }

        this.map?.let { gmap ->
            gmap.setOnCameraMoveStartedListener { reason ->
                if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                    mapPropertiesViewModel.recordingZoomLiveData.value =
                        gmap.cameraPosition.zoom
                }
            }

            observePBMViewModels()
        }
    }

    /**
     * While either manual flag is armed, the navigator view model always receives the tap. The
     * pass-building flow also handles it when a request URI is pending, so both can run for one
     * tap.
     */
    override fun onMapClick(latLng: LatLng) {
        super.onMapClick(latLng)

        if (isWaitingForManualA.get() || isWaitingForManualB.get()) {
            navConfiguratorViewModel.onMapClick(latLng)
        }

        if (isWaitingForManualA.get() && requestPointAUri.isNotBlank()) {
            handleOnManualMapClick(latLng, requestPointAUri, true)
        }

        if (isWaitingForManualB.get() && requestPointBUri.isNotBlank()) {
            handleOnManualMapClick(latLng, requestPointBUri, false)
        }
    }

    /**
     * Without a map, nothing is loaded.
     */
    fun loadSegmentsByTrackId(trackId: Int) {
        map?.run {
            if (segmentLoader == null) {
                segmentLoader = SegmentLoader(requireActivity(), this)
            }

            segmentLoader?.loadTrackSegments(trackId)
        }
    }

    /**
     * For MULTI_HEADLAND, the snap distance is three times the vehicle width, so a width of 4
     * gives 12; other patterns pass null. The snap popup can be offered only when a non-empty
     * field boundary exists.
     */
    private fun handleOnManualMapClick(latLng: LatLng, requestUri: String, isPointA: Boolean) {
        val fieldLineString = passesViewModel.fieldBoundaryLiveData.value
        val isMultiHeadland = pattern == NavPattern.MULTI_HEADLAND
        var isNeedToShowSnapToBoundaryPopup = false
        // Snap distance is only used for the multi-headland pattern
        val snapDistanceForMHL: Double? =
            trackParamsViewModel.vehicleWidth.value
                ?.takeIf { isMultiHeadland }
                ?.let { it * 3 }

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

    /**
     * Pins the tapped point at once. Then it either offers the snap popup or removes the pin and
     * sends the raw point with the request URI.
     */
    private fun handleOnManualPointAClicked(
        isNeedToShowSnapToBoundaryPopup: Boolean,
        fieldLineString: LineString?,
        latLng: LatLng,
        requestUri: String,
    ) {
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

    /**
     * If A was snapped, B is snapped to the boundary as well and the flag is cleared. Otherwise
     * the raw tap is sent. Both paths use the stored B request URI.
     */
    private fun handleOnManualPointBClicked(fieldLineString: LineString?, latLng: LatLng) {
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

    /**
     * The first callback accepts the tapped point as is. The second snaps it to the boundary and,
     * for A, sets the flag that makes the next B tap snap too. Both callbacks remove the temporary
     * A pin when the request was for A.
     */
    private fun showSnapToBoundaryPopup(
        fieldLineString: LineString,
        latLng: LatLng,
        requestUri: String,
        isPointA: Boolean
    ) {
        // In landscape the popup is anchored to the header stub
        SnapBoundaryPopup.show(
            requireActivity(), (requireContext().isLandscape().takeIf { !it }?.let {
                // Outside landscape the popup anchors to the fragment's own view.
                view
            } ?: headerStub)!!,
            {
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

    /**
     * The ground overlay options are computed in a coroutine. If they are null, nothing is drawn
     * and the previous image stays. Otherwise the previous image is removed inside the map
     * callback right before the new one is added.
     */
    private fun drawFieldMapLayerOnMap(fieldMapLayerEntity: FieldMapLayerEntity) {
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
