package com.lanvilin.gps_guidance.ui.map

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lanvilin.gps_guidance.ui.TrackRecorderServiceProvider
import com.lanvilin.gps_guidance.ui.widget.SteerButton
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.FragmentControlsRecordingBinding
import com.alvorix.lanvilin.status_check.StatusCode
import io.reactivex.disposables.CompositeDisposable

class ControlsRecordingFragment : ControlsBaseFragment<FragmentControlsRecordingBinding>() {

    private var callbacks: NavABWidgetCallbacks? = null
    private var selectTrackCallback: SelectTrackCallback? = null
    private var recordingCallbacks: RecordingCallbacks? = null
    private var mapAdjustmentListener: ControlsAdjustFragment.MapAdjustmentListener? = null

    // Implement
    private var onImplementChangedListener: OnImplementChangedListener? = null

    // Fragment
    private var isWaitingForA = false
    private var isSetVisible = false
    private var implementOffset = 0.0
    private var implementOffsetBtnMustBeShown = false

    private lateinit var steerDisposable: CompositeDisposable
    private var topNavWidget: TopNavWidget? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The observer is tied to the view lifecycle, so it is removed when the view is destroyed
        // and a recreated view does not stack a second observer.
        if (isAsb()) {
            getGpsStatusViewModel().gpsStatusLiveData.observe(viewLifecycleOwner) { status ->
                if (status != null) {
                    when (status) {
                        // ERROR updates both the local button and the shared view model, so other
                        // observers of that model also see the error state.
                        StatusCode.ERROR -> {
                            setBtnSteerState(SteerButton.State.ERROR, true)
                            getSelriVelAsbViewModel().updateSteerButtonState(SteerButton.State.ERROR)
                            topNavWidget?.setASBError(getString(R.string.autosteer_not_connected_error),
                                    getString(R.string.autosteer_not_connected_error))
                        }
                        // READY and IN_PROGRESS only clear the banner; any other status leaves the
                        // current state unchanged.
                        StatusCode.READY,
                        StatusCode.IN_PROGRESS -> {
                            topNavWidget?.cancelError()
                        }
                        else -> {
                            // no op
                        }
                    }

                }
            }
        }
        if (savedInstanceState != null) {
            // Missing keys fall back to these defaults, so the keys must match the ones the state
            // is saved under.
            implementOffset = savedInstanceState.getDouble("arg_implement_offset", 0.0)
            implementOffsetBtnMustBeShown = savedInstanceState.getBoolean("arg_implement_offset_must_be_shown", false)
            isWaitingForA = savedInstanceState.getBoolean("key_is_waiting_for_a", false)
            isSetVisible = savedInstanceState.getBoolean("key_is_set_visible", false)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val activity = activity
        // Fails at attach time rather than on first use; a null activity yields the message "null
        // must implement".
        if (activity !is NavABWidgetCallbacks) {
            throw RuntimeException(String.format("%s must implement %s", activity?.javaClass?.simpleName, NavABWidgetCallbacks::class.java.simpleName))
        }

        if (activity !is SelectTrackCallback) {
            throw RuntimeException(String.format("%s must implement %s", activity.javaClass.simpleName, SelectTrackCallback::class.java.simpleName))
        }

        if (activity !is RecordingCallbacks) {
            throw RuntimeException(String.format("%s must implement %s", activity.javaClass.simpleName, RecordingCallbacks::class.java.simpleName))
        }

        if (activity !is OnImplementChangedListener) {
            throw RuntimeException(String.format("%s must implement %s", activity.javaClass.simpleName, OnImplementChangedListener::class.java.simpleName))
        }
        // These casts cannot fail, because every interface was checked above.
        this.callbacks = getActivity() as NavABWidgetCallbacks
        this.selectTrackCallback = getActivity() as SelectTrackCallback
        this.recordingCallbacks = getActivity() as RecordingCallbacks
        this.onImplementChangedListener = getActivity() as OnImplementChangedListener
        // This listener is optional and stays null when the context does not implement it.
        if (context is ControlsAdjustFragment.MapAdjustmentListener) {
            this.mapAdjustmentListener = context
        }

        initTextToSpeech()
    }

    override fun onDestroy() {
        steerDisposable.clear()
        // Route state is reset only when the fragment itself is destroyed, not when its view is.
        getSelriVelAsbViewModel().clearRouteState()
        super.onDestroy()
    }

    interface NavABWidgetCallbacks : TrackRecorderServiceProvider {

        fun selectPattern()
        fun autosteerChange(isSteer: Boolean)
        fun adjustSteerClick(view: View)
        fun stopNav()
    }

    interface OnImplementChangedListener {
        fun setImplementEnabled(enabled: Boolean)

        fun switchImplement()
    }

    interface SelectTrackCallback {

        fun showSelectTrackFragment()
    }
}
