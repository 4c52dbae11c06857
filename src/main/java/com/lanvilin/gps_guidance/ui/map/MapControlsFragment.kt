/*
 * Overlays the map with buttons for centering on the device or on the recorded track, zooming,
 * toggling the implement and entering a manual position-adjust mode, and passes user choices to
 * the hosting activity through MapControlsCallbacks. The host must implement that interface before
 * attach, and most camera logic returns early until a GoogleMap is handed in through attachMap.
 * Two integer states, btnIndex (default, paused, recording) and btnLocationIndex (my location, my
 * location while recording, track), decide with locationLocked when location fixes move the camera
 * and when the user's zoom is remembered. A throttled PublishSubject subscription, made once per
 * attach and disposed on detach, animates the camera to recordingPosition whenever something is
 * emitted on it.
 */
package com.lanvilin.gps_guidance.ui.map

import android.content.Context
import android.location.Location
import android.os.Bundle
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.lanvilin.gps_guidance.recorder.Recorder
import com.lanvilin.gps_guidance.recorder.TrackRecordingState
import com.lanvilin.gps_guidance.ui.RecordTrackActivity
import com.lanvilin.gps_guidance.ui.dialog.DialogUtils
import com.lanvilin.gps_guidance.utils.translate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.databinding.MapControlsFragmentBinding
import com.alvorix.lanvilin.helper.MenuLocalizer
import com.alvorix.lanvilin.location.LocationService
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.utils.animBtnRoundIn
import com.alvorix.lanvilin.utils.animBtnRoundOut
import com.alvorix.lanvilin.viewcomp.MapHelperLayout
import com.vividsolutions.jts.geom.Geometry
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * Controls for observing and adjusting current position. GUI defined in map_controls_fragment.xml
 */
class MapControlsFragment : MapManageFragment<MapControlsFragmentBinding>(R.layout.map_controls_fragment),
    GoogleMap.OnCameraIdleListener, MapHelperLayout.OnSwipeListener {
    /**
     * Assigned in onAttach from the hosting activity; being lateinit, any use before attach
     * throws.
     */
    private lateinit var callbacks: MapControlsCallbacks
    private var actionMode: ActionMode? = null
    /**
     * Markers stay on the map until removed; onDestroyActionMode removes and clears adjustSource,
     * adjustTarget and adjustLimit together.
     */
    private var adjustSource /* Current position */: Marker? = null
    private var adjustTarget /* New manually specified position */: Marker? = null
    /**
     * Only removed in this code, by initPassToLocationControl and when the adjust action mode
     * ends.
     */
    private var adjustLimit: Circle? = null
    /**
     * Checked by type: only a TrackRecordingState shows the implement toggle and, when navigating,
     * the collision buttons; its bearing also rotates the adjust source marker.
     */
    private var state: Recorder.RecordingState? = null
    /**
     * Zero means no zoom remembered yet, so the follow animation falls back to
     * defaultMyLocationZoom; reset() sets it back to zero.
     */
    private var recordingZoom = 0f
    private var recordingBearing = 0f
    /**
     * Survives recreation through the lat/lon bundle entries; while null, startAdjustMode places
     * no marker and does not move the camera.
     */
    private var recordingPosition: LatLng? = null
    private var recordingGeometry: Geometry? = null
    private var recording3d = true
    /**
     * Grows through includeTrackBounds and is replaced by a fresh builder in reset, so bounds from
     * an earlier session no longer widen the framing.
     */
    private var trackBounds = LatLngBounds.builder()
    /**
     * Computed on attach as 85% of the map's maximum zoom, for example a maximum of 20 gives 17.
     */
    private var defaultMyLocationZoom = 0f

    /** Button index that left-most button clicks will lead to.  */
    private var btnIndex = 0
    /**
     * Null after reset, otherwise whether recording; only true makes the location button lock onto
     * the device instead of framing the track.
     */
    private var isRecording: Boolean? = null
    /**
     * True while the camera follows the location; a swipe on the map clears it through onSwipe.
     */
    private var locationLocked = false
    /**
     * Emissions are reduced to the last one in each 250 ms window before the camera is animated.
     */
    private val locationObservable = PublishSubject.create<Any>()
    private var disposable: Disposable? = null
    /**
     * Current image level of the location button, one of the BTN_LOCATION_* values 0 to 2.
     */
    private var btnLocationIndex = 0

    override fun bind(view: View): MapControlsFragmentBinding {
        return MapControlsFragmentBinding.bind(view)
    }

    /**
     * The host is checked before the base attach runs; an activity that does not implement
     * MapControlsCallbacks fails at once with a RuntimeException naming both classes.
     */
    override fun onAttach(context: Context) {
        if (activity is MapControlsCallbacks) {
            callbacks = activity as MapControlsCallbacks
        } else {
            throw RuntimeException(
                String.format(
                    "%s must implement %s",
                    activity!!.javaClass, MapControlsCallbacks::class.java.simpleName
                )
            )
        }
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base class builds the view; this override only restores recordingPosition from saved
        // state.
        val parentView = super.onCreateView(inflater, container, savedInstanceState)
        if (savedInstanceState != null) {
            // A latitude of -1.0 is read as not saved, and only the latitude is tested before the
            // pair is used.
            val lat = savedInstanceState.getDouble(LAT, -1.0)
            val lon = savedInstanceState.getDouble(LON, -1.0)
            if (lat != -1.0) recordingPosition = LatLng(lat, lon)
        }
        return parentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding().apply {
            btnLocation.setOnClickListener {
                // Nothing happens while the location provider is not ready; the check may show a
                // dialog instead.
                if (!checkLocationProviderReady()) return@setOnClickListener
                // While recording the button locks the camera onto the device; otherwise it frames
                // the track and tints itself with the locked color.
                if (isRecording == true) {
                    setLocationLocked(true)
                    centerOnMyLocation()
                } else {
                    centerOnTrack()
                    btnLocation.setColorFilter(resources.getColor(R.color.map_controls_locked))
                }
            }
            btnAdjust.setOnClickListener {
                AppboyHelper.logCustomEventsWithFirebase(activity, "eFP Manual Adjust")
                startAdjustMode()
            }
            // The event is logged only when the host reports that the action was performed.
            btnBack2Pass.setOnClickListener {
                if (callbacks.onReturnToPassClicked()) {
                    AppboyHelper.logCustomEventsWithFirebase(activity, "eFP Shift to AB")
                }
            }
            // On success the adjust target marker and limit circle are cleared, while the source
            // marker remains.
            btnPass2Loc.setOnClickListener {
                if (callbacks.onPassesToLocation()) {
                    AppboyHelper.logCustomEventsWithFirebase(activity, "eFP Passes to Location")
                    initPassToLocationControl()
                }
            }
            btnImplement.setOnCheckedChangeListener { _, isChecked: Boolean ->
                callbacks.setImplementEnabled(isChecked)
            }
            // Zoom moves by half a level; the returned camera position refreshes the zoom buttons
            // and may update recordingZoom.
            btnPlus.setOnClickListener {
                if (gMap != null) {
                    val position = Utils.animateCameraZoom(gMap, 0.5f)
                    updateCameraPosition(position)
                }
            }
            btnMinus.setOnClickListener {
                if (gMap != null) {
                    val position = Utils.animateCameraZoom(gMap, -0.5f)
                    updateCameraPosition(position)
                }
            }

        }
        // Starts locked; btnIndex is still default, so btnLocationIndex is not advanced and only
        // the tint is set.
        setLocationLocked(true) // set initial colors
    }

    /**
     * Prepare MapCallbacks' pass movement control.
     */
    private fun initPassToLocationControl() {
        if (adjustTarget != null) {
            adjustTarget!!.remove()
            adjustTarget = null
        }
        if (adjustLimit != null) {
            adjustLimit!!.remove()
            adjustLimit = null
        }
    }

    private fun setLocationButtonIndex(index: Int) {
        btnLocationIndex = index
        // The drawable level picks the icon variant, so the stored index and the shown image
        // change together.
        requireBinding().btnLocation.setImageLevel(btnLocationIndex)
    }

    override fun attachMap(gMap: GoogleMap) {
        super.attachMap(gMap)
        val uiSettings = gMap.uiSettings
        // The map's built-in controls are turned off because this fragment supplies its own
        // buttons.
        uiSettings.isTiltGesturesEnabled = false
        uiSettings.isMyLocationButtonEnabled = false
        uiSettings.isCompassEnabled = false
        uiSettings.isZoomControlsEnabled = false
        uiSettings.isMapToolbarEnabled = false
        val cp = gMap.cameraPosition
        // Each zoom button is disabled exactly at its limit, so at maximum zoom the plus button is
        // off.
        binding?.btnPlus?.isEnabled = cp.zoom != gMap.maxZoomLevel
        binding?.btnMinus?.isEnabled = cp.zoom != gMap.minZoomLevel
        defaultMyLocationZoom = gMap.maxZoomLevel * 0.85f // 85 %
        // Swipes on the map container reach onSwipe, which releases the follow lock.
        val mapHelperLayout = activity?.findViewById<MapHelperLayout>(R.id.mapfragment)
        mapHelperLayout?.setOnSwipeListener(this)
        // The guard keeps a repeated attach from adding a second subscription; onDetach disposes
        // it and clears the field so the next attach subscribes again.
        if (disposable == null) {
            disposable = locationObservable.throttleLast(DEFAULT_ANIM_INTERVAL.toLong(), TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        if (this.gMap != null) {
                            // Animates to recordingPosition with the remembered zoom or the
                            // default, the current tilt and recordingBearing; errors are only
                            // printed and end the subscription.
                            val position = Utils.animateCamera(
                                gMap,
                                recordingPosition,
                                if (recordingZoom == 0f) defaultMyLocationZoom else recordingZoom,
                                gMap.cameraPosition.tilt,
                                recordingBearing, DEFAULT_ANIM_DURATION, false
                            )
                            updateCameraPosition(position)
                        }
                    },
                    { throwable: Throwable -> throwable.printStackTrace() }
                )
        }
    }

    override fun onDetach() {
        super.onDetach()
        disposable?.dispose()
        disposable = null
    }

    /**
     * When the camera comes to rest, its final position re-syncs the zoom buttons and
     * recordingZoom.
     */
    override fun onCameraIdle() {
        val map: GoogleMap? = gMap ?: return
        val cameraPosition = map!!.cameraPosition
        cameraPosition.let { updateCameraPosition(it) }
    }

    /**
     * Jumps to the last known fix at maximum zoom, keeping tilt and bearing; with no fix the
     * camera stays, but the button still switches to level 0 in the default state or 1 otherwise.
     */
    fun centerOnMyLocation() {
        val map: GoogleMap? = gMap ?: return
        val loc = LocationService.getLastKnownLocation()
        if (loc != null) {
            val position = map?.let {
                Utils.animateCamera(
                    map,
                    LatLng(loc.latitude, loc.longitude),
                    it.maxZoomLevel,
                    it.cameraPosition.tilt,
                    it.cameraPosition.bearing,
                    DEFAULT_ANIM_DURATION, false
                )
            }
            position?.let { updateCameraPosition(it) }
        }
        setLocationButtonIndex(if (btnIndex == BTN_STATE_DEFAULT) BTN_LOCATION_MY else BTN_LOCATION_MY_RECORDING)
    }

    /**
     * Framing needs both a recording state and geometry; without them only the button level
     * changes to track.
     */
    fun centerOnTrack() {
        val map: GoogleMap? = gMap ?: return
        if (state != null && recordingGeometry != null) {
            map?.stopAnimation()
            var cp = map!!.cameraPosition
            // Tilt and bearing are set to zero without animation, so the following fit-to-bounds
            // animation starts from a flat, north-up view.
            map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(cp.target, cp.zoom, 0f, 0f)))
            // Flat top view
            includeTrackBounds(Utils.envelopeToBounds(recordingGeometry))
            try {
                // build() throws IllegalStateException when no point was included; that case is
                // ignored and the camera is left flat.
                val bounds = trackBounds.build()
                Utils.animateCamera(gMap, bounds, DEFAULT_ANIM_DURATION)
            } catch (ise: IllegalStateException) { /* no points included into bounds yet */
            }
        }
        setLocationButtonIndex(BTN_LOCATION_TRACK)
    }

    /**
     * Returns the controls to their starting state; setBtnState runs first and closes adjust mode,
     * and setLocationLocked(true) runs after btnIndex is default, so the location index is not
     * advanced.
     */
    fun reset() {
        isRecording = null
        setBtnState(BTN_STATE_DEFAULT)
        setAdjustModeAvailable(false)
        animBtnRoundOut(requireBinding().btnBack2Pass)
        animBtnRoundOut(requireBinding().btnPass2Loc)
        requireBinding().llCollisionButtons.visibility = View.GONE
        locationLocked = false
        recordingPosition = null
        state = null
        trackBounds = LatLngBounds.builder()
        setLocationLocked(true)
        recordingZoom = 0f
    }

    /**
     * Follows the device only in the default state, or when paused with the location button in
     * level 1; while recording (btnIndex 2) fixes do not move the camera here.
     */
    fun onLocationChanged(location: Location) {
        if (btnIndex == BTN_STATE_RECORDING_PAUSE && btnLocationIndex == BTN_LOCATION_MY_RECORDING
            || btnIndex == BTN_STATE_DEFAULT
        ) {
            centerOnMyLocation()
        }
    }

    /**
     * Returns true when LocationService is ready; otherwise a provider status dialog appears only
     * if the fragment is resumed inside RecordTrackActivity, and the result is false.
     */
    private fun checkLocationProviderReady(): Boolean {
        if (LocationService.isReady()) return true
        if (isResumed && activity is RecordTrackActivity) {
            DialogUtils.showProviderStatusDialog(fragmentManager)
        }
        return false
    }

    /**
     * The adjust button is offered only when paused, and the implement toggle appears only when
     * recording with a TrackRecordingState.
     */
    private fun setBtnState(state: Int) {
        btnIndex = state
        setAdjustModeAvailable(btnIndex == BTN_STATE_RECORDING_PAUSE)
        if (state == BTN_STATE_RECORDING) {
            if (this.state != null && this.state is TrackRecordingState) {
                requireBinding().btnImplement.let { animBtnRoundIn(it) }
            }
        } else {
            requireBinding().btnImplement.let { animBtnRoundOut(it) }
        }
        if (state == BTN_STATE_DEFAULT) {
            requireBinding().btnLocation!!.setImageLevel(BTN_LOCATION_MY)
        }
    }

    /**
     * Either value also finishes an open adjust action mode, so any change of availability ends
     * adjust mode.
     */
    fun setAdjustModeAvailable(available: Boolean) {
        if (available) {
            requireBinding().btnAdjust.let { animBtnRoundIn(it) }
        } else {
            requireBinding().btnAdjust.let { animBtnRoundOut(it) }
        }
        finishAdjustMode()
    }

    /**
     * Hides the adjust button, shows collision buttons for a navigating track recording, opens the
     * action mode and notifies the host; with a known position it then places a faded source
     * marker and zooms in north-up on it.
     */
    private fun startAdjustMode() {
        if (requireBinding().btnAdjust != null) {
            animBtnRoundOut(requireBinding().btnAdjust)
        }
        if (state is TrackRecordingState && (state as TrackRecordingState).navigating) {
            requireBinding().llCollisionButtons.visibility = View.VISIBLE
            if (requireBinding().btnBack2Pass != null)
                animBtnRoundIn(requireBinding().btnBack2Pass)
            if (requireBinding().btnPass2Loc != null)
                animBtnRoundIn(requireBinding().btnPass2Loc)
        }
        // applyAdjust belongs to this callback object: only the save item sets it, so any other
        // way of closing reports false to onAdjustModeFinished.
        actionMode = activity?.startActionMode(object : ActionMode.Callback {
            private var isMenuCreated = false
            private var applyAdjust = false
            override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                mode.setTitle(translate(getString(R.string.map_controls_adjust_position)))
                return true
            }

            override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
                // Prepare can run many times, for example after invalidate below; the flag
                // inflates the layer and apply menus once so items are not duplicated.
                if (!isMenuCreated) {
                    mode.menuInflater.inflate(R.menu.menu_map_layers, menu)
                    mode.menuInflater.inflate(R.menu.menu_apply, menu)
                    MenuLocalizer.localizeMenu(menu)
                    isMenuCreated = true
                }
                return true
            }

            override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
                if (item.itemId == R.id.menu_save) {
                    applyAdjust = true
                    mode.finish()
                } else {
                    // Other items, such as the layer entries, are passed to the activity's option
                    // handling and the mode stays open.
                    activity?.onOptionsItemSelected(item)
                }
                return true
            }

            // Runs however the mode ends, including finishAdjustMode; it restores the adjust
            // button, hides the collision buttons, removes all adjust overlays, then reports
            // applyAdjust.
            override fun onDestroyActionMode(mode: ActionMode) {
                actionMode = null
                requireBinding().btnAdjust.let { animBtnRoundIn(it) }
                if (requireBinding().btnBack2Pass != null)
                    animBtnRoundOut(requireBinding().btnBack2Pass)
                if (requireBinding().btnPass2Loc != null)
                    animBtnRoundOut(requireBinding().btnPass2Loc)
                if (adjustSource != null) {
                    adjustSource!!.remove()
                    adjustSource = null
                }
                if (adjustTarget != null) {
                    adjustTarget!!.remove()
                    adjustTarget = null
                }
                if (adjustLimit != null) {
                    adjustLimit!!.remove()
                    adjustLimit = null
                }
                callbacks.onAdjustModeFinished(applyAdjust)
            }
        })
        actionMode?.invalidate()
        callbacks.onAdjustModeStarted()
        // Without a known position the mode stays open with no marker and no camera move.
        if (recordingPosition == null) return
        // With no map adjustSource stays null; state is dereferenced with !! for its bearing, so
        // it must be set whenever recordingPosition is.
        adjustSource = if (gMap != null) {
            gMap!!.addMarker(
                MarkerOptions()
                    .alpha(0.54f)
                    .anchor(0.5f, 1.0f)
                    .flat(true)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.navigation_icon_new))
                    .position(recordingPosition!!)
                    .rotation(state!!.bearing)
            )
        } else null
        // Zooms to maximum at the current tilt with bearing 0, so the adjust view is north-up.
        val position = Utils.animateCamera(
            gMap, recordingPosition,
            gMap?.maxZoomLevel,
            gMap?.cameraPosition?.tilt,
            0.0f, DEFAULT_ANIM_DURATION, false
        )
        updateCameraPosition(position)
    }

    /**
     * Finishing runs onDestroyActionMode, which cleans up and calls onAdjustModeFinished; with no
     * open mode nothing happens.
     */
    private fun finishAdjustMode() {
        actionMode?.finish()
    }

    /**
     * Updated track bounding rectangle.
     *
     * @param bounds Additional bounds to add to whole track bounding rectangle.
     */
    fun includeTrackBounds(bounds: LatLngBounds?) {
        // Null bounds are ignored; adding both corners makes the builder grow until reset.
        if (bounds != null) {
            trackBounds.include(bounds.southwest).include(bounds.northeast)
        }
    }

    /**
     * Uses the given position, not the live camera, to set the zoom buttons' enabled states.
     */
    private fun updateCameraPosition(cameraPosition: CameraPosition) {
        val map: GoogleMap? = gMap ?: return
        requireBinding().btnPlus.isEnabled = cameraPosition.zoom != map?.maxZoomLevel
        requireBinding().btnMinus.isEnabled = cameraPosition.zoom != map?.minZoomLevel
        // The user's zoom is remembered only while recording, following the location and locked.
        // Until then recordingZoom stays zero, so the default zoom keeps applying.
        if (btnIndex == BTN_STATE_RECORDING
            && btnLocationIndex == BTN_LOCATION_MY_RECORDING
            && locationLocked
        ) {
            recordingZoom = cameraPosition.zoom
        }
    }

    /**
     * Any swipe on the map releases the follow lock.
     */
    override fun onSwipe(e1: MotionEvent, e2: MotionEvent) {
        setLocationLocked(false)
    }

    /**
     * Unlocking outside the default state cycles btnLocationIndex between 1 and 2: 0 or 2 become
     * 1, and 1 becomes 2.
     */
    fun setLocationLocked(locked: Boolean) {
        locationLocked = locked
        if (!locked && btnIndex != BTN_STATE_DEFAULT) {
            if (++btnLocationIndex > 2) {
                btnLocationIndex = 1
            }
        }
        // Locked tints the button with the locked color; a color of 0 clears the tint.
        val color = if (locked) ContextCompat.getColor(requireContext(), R.color.map_controls_locked) else 0
        requireBinding().btnLocation.setColorFilter(color)
    }

    /**
     * Coordinates are written only when known, matching the -1.0 default read in onCreateView.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (recordingPosition != null) {
            outState.putDouble(LAT, recordingPosition!!.latitude)
            outState.putDouble(LON, recordingPosition!!.longitude)
        }
    }

    /**
     * Interface for fragment callbacks.
     */
    interface MapControlsCallbacks : ControlsRecordingFragment.OnImplementChangedListener {
        /**
         * The fragment calls onAdjustModeStarted, onAdjustModeFinished, onPassesToLocation,
         * onReturnToPassClicked and the inherited setImplementEnabled on the host.
         */
        fun onContinueRecording()

        /**
         * Method was called when "Adjust ..." button is pressed and [ActionMode] was started.
         */
        fun onAdjustModeStarted()

        /**
         * Method was called when "Adjust ..." button is pressed and [ActionMode] was finished.
         */
        fun onAdjustModeFinished(apply: Boolean)

        /**
         * Event method - called when user tries to displays current location (alone line) to some specified by
         * user on map.
         */
        fun onLocationDisplaced(sourcePoint: LatLng, targetPoint: LatLng)

        /**
         * Event method - called when user tries to displays selected passes to some specified by
         * user on map.
         */
        fun onPassesMoved(direction: Int)

        /**
         * Method to be called when user moves passes to a specified location.
         *
         * @return True is action was performed successfully.
         */
        fun onPassesToLocation(): Boolean

        /**
         * Method to be called when user press ReturnToPass button in cord to collision navigation.
         */
        fun onReturnToPassClicked(): Boolean
    }

    /**
     * The button constants serve both as state values and as drawable levels;
     * DEFAULT_ANIM_INTERVAL is the throttle window in milliseconds, and LAT and LON are the
     * saved-state bundle keys.
     */
    companion object {
        private const val BTN_LOCATION_MY = 0
        private const val BTN_LOCATION_MY_RECORDING = 1
        private const val BTN_LOCATION_TRACK = 2
        private const val BTN_STATE_DEFAULT = 0
        private const val BTN_STATE_RECORDING_PAUSE = 1
        private const val BTN_STATE_RECORDING = 2
        private const val DEFAULT_ANIM_INTERVAL = 250
        private const val DEFAULT_ANIM_DURATION = 300
        private const val LAT = "lat"
        private const val LON = "lon"
        private const val MAX_ADJUST_DISTANCE = 15

    }
}
