package com.lanvilin.gps_guidance.ui.map

import android.graphics.Color
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.lanvilin.gps_guidance.maps.model.section_control.NavigationSectionControl
import com.lanvilin.gps_guidance.nav.map_builder.RouteMapBuilderListener
import com.lanvilin.gps_guidance.ui.viewmodel.GoogleMapPropertiesViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.NavConfiguratorViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.NavHintViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.RecordingStateViewModel
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.fragments.GoogleMapFragment
import com.alvorix.lanvilin.fragments.MapTileFilterListener
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.maps.model.MapOptionsFactory
import com.alvorix.lanvilin.maps.model.MultiPolygonOverlay
import com.alvorix.lanvilin.maps.model.TrackOverlay
import com.alvorix.lanvilin.viewcomp.MapHelperLayout
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class RecordTrackMapFragment
	: GoogleMapFragment(),
	MapTileFilterListener,
	RouteMapBuilderListener,
	MapHelperLayout.OnSwipeListener {

	private lateinit var recordingStateViewModel: RecordingStateViewModel
	private lateinit var mapPropertiesViewModel: GoogleMapPropertiesViewModel
	private lateinit var navHintViewModel: NavHintViewModel
	private lateinit var navConfiguratorViewModel: NavConfiguratorViewModel

	private var googleLogo: View? = null
	private var adjustSource: Marker? = null
	private var adjustTarget: Marker? = null
	private var adjustLimit: Circle? = null
	private var isRecording: Boolean = false
	private var navEnabled = false

	private var trackOverlay: TrackOverlay? = null
	private var fieldBufferOverlay: MultiPolygonOverlay? = null

	private var hasSections: Boolean = false

	private var sectionsState: List<NavigationSectionControl?>? = null

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		// With no view the logo stays null, and the watermark padding below is skipped.
		view?.let {
			googleLogo = (it as ViewGroup).findViewWithTag("GoogleWatermark")
		}

		recordingStateViewModel.sectionsStateLiveData.observe(viewLifecycleOwner) { sectionState ->
			sectionsState = sectionState
			trackOverlay?.updateSectionState(sectionsState)
		}
		recordingStateViewModel.trackRecordingStateLiveData.observe(viewLifecycleOwner) { recrdingState ->
			recrdingState?.let { recordingState ->
				Log.d("M_PG_RSC", "$isRecording")
				// Runs only when the recording flag actually flips, so repeated emissions with the
				// same flag skip it.
				if (isRecording != recordingState.recording) {
					onIsRecordingChanged(recordingState)
				}
				// Track-specific drawing needs a buffer, but the general recording-state update
				// below runs on every emission.
				if (recordingState.track.buffer != null) {
					onTrackRecordingStateChanged(recordingState)
				}
				onRecordingStateChanged(recordingState)
			}
		}
		recordingStateViewModel.segmentSaveId.observe(viewLifecycleOwner) { value ->
			value?.toInt()
		}
		recordingStateViewModel.fieldRecordingStateLiveData.observe(viewLifecycleOwner) { recordingState ->
			recordingState?.let {
				if (isRecording != recordingState.recording) {
					onIsRecordingChanged(recordingState)
				}
				onFieldRecordingStateChanged(recordingState)
				onRecordingStateChanged(recordingState)
			}
		}
		// Field and POI recording share this observer. A start removes the field buffer overlay, a
		// stop redraws it from the latest field state, and null does nothing.
		val fieldPoiRecordingObserver = Observer<Boolean> {
			if (it == true) {
				fieldBufferOverlay = removeOverlay(fieldBufferOverlay) as MultiPolygonOverlay?
			} else if (it == false) {
				val fieldBuffer = recordingStateViewModel.fieldRecordingStateLiveData.value?.fieldBuffer
				// Before the map is ready nothing is drawn, and a later stop is needed to show the
				// buffer.
				if (fieldBuffer != null && map != null) {
					fieldBufferOverlay = MultiPolygonOverlay(MapOptionsFactory.newDrawingFieldPolygonOptions(context).zIndex(10f), fieldBuffer)
					fieldBufferOverlay?.add(map)
				}
			}
		}
		recordingStateViewModel.fieldRecordingIsRunningLiveData.observe(viewLifecycleOwner, fieldPoiRecordingObserver)
		recordingStateViewModel.poiRecordingIsRunningLiveData.observe(viewLifecycleOwner, fieldPoiRecordingObserver)
		// Null is ignored. Stopping turns off camera following and shows the recorded coverage.
		recordingStateViewModel.trackRecordingIsRunningLiveData.observe(viewLifecycleOwner) {
			if (it == true) {
				trackOverlay?.setCameraUpdatesEnabled(true)
			} else if (it == false) {
				trackOverlay?.setCameraUpdatesEnabled(false)
				trackOverlay?.setTrackCoverageVisible(true)
			}
		}
		navConfiguratorViewModel.navStateLiveData.observe(viewLifecycleOwner) {
			// A null nav state throws here.
			onNavConfiguratorStateChanged(it!!)
			Log.d("postNavStateValue", "get")
		}
		recordingStateViewModel.isNavEnabledLiveData.observe(viewLifecycleOwner) {
			navEnabled = it
		}
		navHintViewModel.navHintLiveData.observe(viewLifecycleOwner) {
			onNavHint(it!!)
		}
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
		mapPropertiesViewModel.perspectiveLiveData.observe(viewLifecycleOwner) { is3D ->
			map?.let {
				val isPerspective = is3D!!
				// Saves the choice under "map_2d_3d"; the tilt requested is 90 in 3D and 0 in 2D.
				PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("map_2d_3d", isPerspective).apply()
				val newCameraPosition: CameraPosition = Utils.animateCameraTilt(it, if (isPerspective) 90 else 0)
				updateCameraPosition(newCameraPosition, it)
			}
		}
		// Lock modes: 1 - my location, 2 - recording location, 4 - recorded track
		mapPropertiesViewModel.locationLockLiveData.observe(viewLifecycleOwner) { locationLock: Int? ->
			when (locationLock) {
				// Any other value, including null, leaves the camera as it is.
				1 -> centerOnMyLocation()
				2 -> centerOnRecordingLocation()
				4 -> {
					centerOnTrack(recordingStateViewModel.trackRecordingStateLiveData.value)
				}
			}
		}
		mapPropertiesViewModel.initAdjustModeLiveData.observe(viewLifecycleOwner) {
			// Adjust mode is set up only when this emits null; a non-null value returns without
			// touching the map.
			if (it != null) return@observe
			getMapAsync {
				val recordingPosition: LatLng? = mapPropertiesViewModel.recordingPositionLiveData.value
				if (recordingPosition != null) {
					// Assumes a bearing is always posted along with the recording position; a null
					// bearing throws here.
					val bearing = mapPropertiesViewModel.recordingBearingLiveData.value!!.toFloat()
					// A semi-transparent flat marker anchored at its bottom centre, rotated to the
					// current bearing.
					adjustSource = it.addMarker(
						MarkerOptions()
							.alpha(0.54f)
							.anchor(0.5f, 1f)
							.flat(true)
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.navigation_icon_new))
							.position(recordingPosition)
							.rotation(bearing)
					)
					// Zooms to the map's maximum at the recording position, keeping the current
					// tilt.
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
		mapPropertiesViewModel.initReturnToPassLiveData.observe(viewLifecycleOwner) {
			if (it != null) {
				getMapAsync { gMap: GoogleMap ->
					adjustTarget = gMap.addMarker(
						MarkerOptions()
							.anchor(0.5f, 0.5f)
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_target))
							.position(it)
					)
					// The displaced pair is posted only when a source marker exists from
					// adjust-mode setup.
					adjustSource?.let { source ->
						mapPropertiesViewModel.postOnLocationDisplacedPairLiveData(Pair(source.position, adjustTarget!!.position))
					}
					// A 15 m circle with a 2 dp stroke converted to pixels. zIndex 1000 keeps it
					// above the other overlays.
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
		// Every emission, null included, clears the target and limit but keeps the source marker,
		// so adjust mode stays active.
		mapPropertiesViewModel.initPassToLocationLiveData.observe(viewLifecycleOwner) {
			adjustTarget?.remove()
			adjustTarget = null
			adjustLimit?.remove()
			adjustLimit = null
		}
		// Only a non-null value tears down all three adjust-mode objects.
		mapPropertiesViewModel.destroyAdjustModeLiveData.observe(viewLifecycleOwner) { it: LatLng? ->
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
		// Collected only while the view is at least STARTED, and only true values trigger the
		// function click on both view models.
		getPassesBuildingViewModel().controlSwitchPanelA_BFlow
			.onEach { ab ->
				if (ab) {
					Log.d("CSP_EVENT_A_B", "A_B click on UI - $ab")
					getPassesBuildingViewModel().onFuncClick()
					navConfiguratorViewModel.onFuncClick()
				}
			}
			.flowWithLifecycle(this.viewLifecycleOwner.lifecycle)
			.launchIn(this.viewLifecycleOwner.lifecycleScope)
		// Without flowWithLifecycle this keeps collecting while the view is stopped, until it is
		// destroyed.
		getSelriVelAsbViewModel()
			.controlSwitchPanelMapViewFlow
			.onEach { flag ->
				Log.d("CSP_EVENT_MAP", "MAP 3D on UI - $flag")
				onPerspectiveChange(flag)
			}
			.launchIn(viewLifecycleOwner.lifecycleScope)
		updateMapProperties()
		fabLocation.hide()

		// Scoped to the fragment rather than its view, so collection outlives view recreation.
		getTrackParamsViewModel().sections
			.onEach { list ->
				hasSections = list.isNotEmpty()
			}
			.launchIn(lifecycleScope)
	}


}
