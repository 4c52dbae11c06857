/*
 * Holds map camera and guidance screen state as LiveData for a map view to observe and drive.
 * One-shot events are sent by setting a value and then null at once, so active observers get the
 * event followed by a null and must ignore nulls, while an observer attaching later only sees
 * null. Location signals pushed into locationObservable are throttled and switch the lock to
 * recording mode. The current pass bearing is mirrored from DataHub, and postCameraPosition keeps
 * zoom button states and the recording zoom in step with the camera.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lanvilin.gps_guidance.data_mediators.CurrentPassDataObserver
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.ExceptionLogger
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class GoogleMapPropertiesViewModel : BaseViewModel() {

    // Zoom for map camera
    val zoomInLiveData = MutableLiveData<Any>()
    val zoomOutLiveData = MutableLiveData<Any>()
    val locationLockLiveData = MutableLiveData<Int>()
    val perspectiveLiveData = MutableLiveData<Boolean>()
    // Set false when zoom level reaches the max and min thresholds
    val zoomInEnabledLiveData = MutableLiveData<Boolean>()
    val zoomOutEnabledLiveData = MutableLiveData<Boolean>()
    val defaultMyLocationZoomLiveData = MutableLiveData<Float>()
    val recordingPositionLiveData = MutableLiveData<LatLng>()
    val recordingBearingLiveData = MutableLiveData<Float>()
    val recordingZoomLiveData = MutableLiveData<Float>()
    val cameraPositionLiveData = MutableLiveData<CameraPosition>()
    val locationObservable = PublishSubject.create<Any>()

    val initPassToLocationLiveData = MutableLiveData<Any>()
    val initReturnToPassLiveData = MutableLiveData<LatLng>()
    val initAdjustModeLiveData = MutableLiveData<Any>()
    val destroyAdjustModeLiveData = MutableLiveData<Any>()

    val dpadReturnToPassDirectionLiveData = MutableLiveData<Int>()
    val onLocationDisplacedPairLiveData = MutableLiveData<Pair<LatLng, LatLng>>()
    val mapPaddingLiveData = MutableLiveData<MapPadding>()

    val currentPassBearingLiveData = MutableLiveData<Double>()

    /**
     * The cast throws ClassCastException when this view model is built if DataHub does not
     * implement CurrentPassDataObserver.
     */
    private val currentPassDataObserver = (DataHub as CurrentPassDataObserver)

    init {
        locationLockLiveData.value = LocationLock.LOCKED_LOCATION
        recordingZoomLiveData.value = 0F
        // throttleLast keeps only the last signal in each 250 ms window, so ten signals within one
        // window cause one lock change.
        disposables.add(
            locationObservable.throttleLast(DEFAULT_ANIM_INTERVAL.toLong(), TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // postValue applies the lock on a later main-thread pass, not at once.
                    postLockLocation(LocationLock.LOCKED_RECORDING_LOCATION)
                }) { t: Throwable -> t.printStackTrace() }
        )
        observePassesData()
    }

    private fun observePassesData() {
        disposables.add(
            currentPassDataObserver.observeCurrentPassBearing().subscribe({
                currentPassBearingLiveData.value = it
            }) {
                ExceptionLogger.logException(
                    GoogleMapPropertiesViewModel::class.java.simpleName,
                    "currentPassDataObserver.observeCurrentPassBearing()",
                    it
                )
            }
        )
    }

    @Suppress("SameParameterValue")
    fun zoomCameraPosition(zoomIn: Boolean) {

        // Setting a value and then null delivers the pulse synchronously to active observers and
        // leaves no event to replay on rotation or resubscription.
        if (zoomIn) {
            zoomInLiveData.value = Any()
            zoomInLiveData.value = null
        } else {
            zoomOutLiveData.value = Any()
            zoomOutLiveData.value = null
        }
    }

    @Suppress("SameParameterValue")
    fun postLockLocation(locationLock: Int) {
        // postValue can be called from any thread; if several posts happen before the main thread
        // runs, only the last is delivered.
        locationLockLiveData.postValue(locationLock)
    }

    fun postInitPassToLocationLiveData() {
        initPassToLocationLiveData.value = Any()
        initPassToLocationLiveData.value = null
    }

    fun postInitReturnToPassLiveData(projectedPoint: LatLng) {
        initReturnToPassLiveData.value = projectedPoint
        initReturnToPassLiveData.value = null
    }

    fun postInitAdjustModeLiveData() {
        initAdjustModeLiveData.value = Any()
        initAdjustModeLiveData.value = null
    }

    fun postDestroyAdjustModeLiveData() {
        destroyAdjustModeLiveData.value = Any()
        destroyAdjustModeLiveData.value = null
    }

    fun postOnLocationDisplacedPairLiveData(pair: Pair<LatLng, LatLng>?) {
        onLocationDisplacedPairLiveData.value = pair
        onLocationDisplacedPairLiveData.value = null
    }

    /**
     * Puts lock, recording position, recording zoom and bearing back to their start values.
     */
    fun reset() {
        locationLockLiveData.value = LocationLock.LOCKED_LOCATION
        recordingPositionLiveData.value = null
        recordingZoomLiveData.value = 0F
        currentPassBearingLiveData.value = (0f).toDouble()
    }

    fun postCameraPosition(cameraPosition: CameraPosition, minZoom: Float, maxZoom: Float) {
        cameraPositionLiveData.value = cameraPosition
        val currentZoom = cameraPosition.zoom
        // Exact float comparison: with maxZoom 21f, a camera zoom of 20.99f keeps zoom-in enabled.
        zoomInEnabledLiveData.value = currentZoom != maxZoom
        zoomOutEnabledLiveData.value = currentZoom != minZoom

        // The recording zoom follows the camera only while the lock is in recording-location mode.
        if (locationLockLiveData.value == LocationLock.LOCKED_RECORDING_LOCATION) {
            recordingZoomLiveData.setValue(currentZoom)
        }
    }

    /**
     * Lock modes stored in locationLockLiveData and compared with ==.
     */
    object LocationLock {
        const val UNLOCKED = 0
        const val LOCKED_LOCATION = 1
        const val LOCKED_RECORDING_LOCATION = 2
        const val LOCKED_RECORDING_GEOMETRY = 4
    }

    companion object {
        private const val DEFAULT_ANIM_INTERVAL = 250 // 250 ms
    }
}
