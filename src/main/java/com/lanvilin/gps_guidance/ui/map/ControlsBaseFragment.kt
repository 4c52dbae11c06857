/*
 * Base class for map control fragments that links the location, zoom-in and zoom-out buttons from
 * BaseControlsProvider to two view models held by the activity. The view models are fetched in
 * onAttach. onViewCreated then sets up the click listeners, a throttled stream of press events,
 * and LiveData observers that enable the buttons and cache the recording state. onDestroyView
 * clears the subscriptions and the binding, so the next onViewCreated starts fresh.
 */
package com.lanvilin.gps_guidance.ui.map

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.annotation.LayoutRes
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.lanvilin.gps_guidance.ui.RecordTrackActivity
import com.lanvilin.gps_guidance.ui.dialog.DialogUtils
import com.lanvilin.gps_guidance.ui.listener.OnPressListener
import com.lanvilin.gps_guidance.ui.viewmodel.GoogleMapPropertiesViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.RecordingStateViewModel
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.alvorix.lanvilin.core.LOG
import com.alvorix.lanvilin.location.LocationService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

abstract class ControlsBaseFragment<B : ViewBinding>(@LayoutRes contentLayoutId: Int = 0) :
    BaseBindingFragment<B>(contentLayoutId), BaseControlsProvider {

    protected lateinit var mapPropertiesViewModel: GoogleMapPropertiesViewModel
    protected lateinit var recordingStateViewModel: RecordingStateViewModel

    private val disposables = CompositeDisposable()

    /**
     * This stays null until isRecordingLiveData delivers its first value. onDestroyView does not
     * reset it, so it carries over when the view is recreated.
     */
    private var isRecording: Boolean? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Scoping to the activity gives the same instance that other fragments of that activity
        // get. It throws if the fragment is not attached to an activity.
        mapPropertiesViewModel = activity?.let { ViewModelProvider(it).get(GoogleMapPropertiesViewModel::class.java)}
                ?: throw RuntimeException("Activity is null")
        recordingStateViewModel = activity?.let { ViewModelProvider(it).get(RecordingStateViewModel::class.java)}
                ?: throw RuntimeException("Activity is null")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getLocationButton()?.setOnClickListener {
            // When location is not ready, no lock is posted, and checkLocationProviderReady may
            // show a dialog.
            if(!checkLocationProviderReady())
                return@setOnClickListener

            // 1 while no recording state is known yet, 2 otherwise
            when(isRecording) {
                null -> {
                    mapPropertiesViewModel.postLockLocation(1)
                }
                else -> {
                    mapPropertiesViewModel.postLockLocation(2)
                }
            }
        }

        // Each subscription replaces the plus and minus touch listeners. OnPressListener callbacks
        // emit true for plus and false for minus.
        val zoomObservable: Observable<Boolean> = Observable.create {

            getPlusButton()?.setOnTouchListener(OnPressListener {
                it.onNext(true)
            })
            getMinusButton()?.setOnTouchListener(OnPressListener {
                it.onNext(false)
            })
        }

        // throttleLast lets through only the last value in each 300 ms window. For example, plus
        // callbacks at 0, 100 and 250 ms give a single zoom-in when the window ends.
        val disposable = zoomObservable
                .throttleLast(ZOOM_BUTTONS_THROTTLE, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {mapPropertiesViewModel.zoomCameraPosition(it)},
                        {LOG.e(TAG, "got err: $it")
                }
                )

        disposables.add(disposable)

        // Clicks zoom at once and bypass the throttle, alongside the touch stream.
        getMinusButton()?.setOnClickListener {
            mapPropertiesViewModel.zoomCameraPosition(false)
        }
        getPlusButton()?.setOnClickListener {
            mapPropertiesViewModel.zoomCameraPosition(true)
        }

        // Button enabled states follow the view model, tied to the view lifecycle.
        mapPropertiesViewModel.zoomInEnabledLiveData.observe(
                viewLifecycleOwner,
                Observer {
                    getPlusButton()?.isEnabled = it }
        )

        mapPropertiesViewModel.zoomOutEnabledLiveData.observe(
                viewLifecycleOwner,
                Observer { getMinusButton()?.isEnabled = it }
        )

        recordingStateViewModel.isRecordingLiveData.observe(
                viewLifecycleOwner,
                Observer { isRecording = it }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear rather than dispose, because a disposed CompositeDisposable would dispose anything
        // added on the next onViewCreated straight away.
        disposables.clear()
        // This drops the base class's reference to the destroyed view's binding.
        binding = null
    }

    /**
     * Returns true when LocationService is ready. Otherwise it shows the provider dialog, but only
     * while the fragment is resumed inside RecordTrackActivity, and returns false.
     */
    private fun checkLocationProviderReady(): Boolean {
        if (LocationService.isReady()) {
            return true
        }
        if (isResumed && activity is RecordTrackActivity) {
            DialogUtils.showProviderStatusDialog(fragmentManager)
        }
        return false
    }

    companion object {
        const val TAG = "ControlsBaseFragment"

        /**
         * The throttle window, in milliseconds.
         */
        private const val ZOOM_BUTTONS_THROTTLE = 300L
    }
}
