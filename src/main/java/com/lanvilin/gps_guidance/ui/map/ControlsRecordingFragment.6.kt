package com.lanvilin.gps_guidance.ui.map

import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import androidx.lifecycle.Observer
import com.lanvilin.gps_guidance.nav.ConfigurationStep
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.nav.NavState
import com.lanvilin.gps_guidance.recorder.AutosteerProvider
import com.lanvilin.gps_guidance.recorder.FieldRecordingState
import com.lanvilin.gps_guidance.recorder.Recorder
import com.lanvilin.gps_guidance.recorder.TrackRecordingState
import com.lanvilin.gps_guidance.ui.TrackRecorderServiceProvider
import com.lanvilin.gps_guidance.ui.widget.SteerButton
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.FragmentControlsRecordingBinding
import com.alvorix.lanvilin.utils.animBtnRoundIn
import com.alvorix.lanvilin.utils.animBtnRoundOut
import com.alvorix.lanvilin.utils.animBtnRoundOutGone

class ControlsRecordingFragment : ControlsBaseFragment<FragmentControlsRecordingBinding>() {

    /**
     * Set to true after a completed perimeter step. It lets the Set button stay shown at point A
     * for headland patterns even when a perimeter end exists.
     */
    private var isSetVisible = false
    private var implementOffset: Double = 0.0
    private var implementOffsetBtnMustBeShown: Boolean = false
    private var isWaitingForA = false

    private var isShowOffsetButtonHint = false

    private lateinit var callbacks: NavABWidgetCallbacks

    interface NavABWidgetCallbacks : TrackRecorderServiceProvider {
        fun adjustSteerClick(view: View)

        fun autosteerChange(isSteer: Boolean)

        fun selectPattern()

        fun stopNav()
    }

    /**
     * Does nothing if the view already has the target visibility, so repeated state updates do not
     * replay the show or hide animation.
     */
    private fun updateVisibility(view: View, visibility: Int) {
        if (view.visibility == visibility) return

        when (visibility) {
            View.VISIBLE -> animBtnRoundIn(view)
            View.INVISIBLE -> animBtnRoundOut(view)
            View.GONE -> animBtnRoundOutGone(view)
        }
    }

    /**
     * Keeps clickability matched to the enabled flag and skips the work when nothing changes.
     */
    private fun updateEnabled(view: View, isEnabled: Boolean) {
        if (view.isEnabled == isEnabled) return

        view.isEnabled = isEnabled
        view.isClickable = isEnabled
    }

    /**
     * The offset, the offset-button flag, the waiting-for-A flag and the Set-visible flag are
     * saved under the companion keys.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putDouble(ARG_IMPLEMENT_OFFSET, implementOffset)
        outState.putBoolean(ARG_IMPLEMENT_OFFSET_MUST_BE_SHOWN, implementOffsetBtnMustBeShown)
        outState.putBoolean(KEY_IS_WAITING_FOR_A, isWaitingForA)
        outState.putBoolean(KEY_IS_SET_VISIBLE, isSetVisible)
    }

    private fun getAutosteerProvider(): AutosteerProvider? = callbacks.getTrackRecorderService()?.autosteerProvider

    /**
     * On ASB, ENABLED starts the inactivity-dialog countdown. DISABLED and ERROR stop it. The
     * spoken status plays only when isNotify is true.
     */
    private fun setBtnSteerState(state: SteerButton.State, isNotify: Boolean = false) {
        if (isAsb()) {
            when (state) {
                SteerButton.State.ENABLED -> getSelriVelAsbViewModel().startInactiveDialogCountdownIfNotActive()
                SteerButton.State.DISABLED -> getSelriVelAsbViewModel().stopInactiveDialogCountdown()
                SteerButton.State.ERROR -> getSelriVelAsbViewModel().stopInactiveDialogCountdown()
            }
        }

        if (isNotify) speechAsbStatusSteer(state)

        getControlsRecordingFragmentUiViewModel().setBtnSteerState(state, isNotify)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The !! makes a null emission from navStateLiveData throw. The configurator observer
        // below ignores nulls instead.
        getNavConfiguratorViewModel().navStateLiveData.observe(viewLifecycleOwner, Observer { state ->
            onNavConfiguratorStateChanged(state!!)
        })

        getNavConfiguratorViewModel().navConfiguratorLiveData.observe(viewLifecycleOwner, Observer {
            it?.let { onNavConfiguratorStateChanged(it.state) }
        })

        getRecordingStateViewModel().trackRecordingStateLiveData.observe(viewLifecycleOwner) {
            Log.d("LOC_STATE", it.toString())
            if (it != null) {
                onTrackRecordingStateChanged(it)
            }
        }

        getRecordingStateViewModel().fieldRecordingStateLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                onFieldRecordingStateChanged(it)
            }
        }

        // Each change of the autosteer flag re-checks the current nav state, so autosteer can
        // start without waiting for a new nav state.
        getRecordingStateViewModel().isAutosteerEnabled().observe(viewLifecycleOwner) {
            getNavConfiguratorViewModel().navStateLiveData.value?.let { checkAutosteerConfig(it) }
        }

        // Runs once here so the offset button matches the current state before any recording state
        // arrives.
        validateImplementOffsetButton()
    }

    private fun onTrackRecordingStateChanged(state: TrackRecordingState) {
        requireBinding().apply {
            // The offset is stored before validateImplementOffsetButton runs further down.
            implementOffset = state.track.implementOffset

            btnImplement.isChecked = state.implementOn
            // Selected only for a strictly positive offset. Zero or a negative offset leaves it
            // unselected.
            btnSwitchImplement?.isSelected = implementOffset > 0.0

            onGeneralRecordingStateChanged(state)

            validateImplementOffsetButton()

            // The flag is cleared before the hint is shown, so it appears at most once per
            // request.
            if (isShowOffsetButtonHint) {
                isShowOffsetButtonHint = false
                showImplementButtonHint()
            }
        }
    }

    /**
     * Show or hide is called only when the computed value differs from the previous one. Unchanged
     * states cause no animation.
     */
    private fun validateImplementOffsetButton() {
        implementOffsetBtnMustBeShown.let { oldValue ->
            implementOffsetBtnMustBeShown = isBtnImplementSwitchMustBeShown()
            if (oldValue != implementOffsetBtnMustBeShown) {
                showHideBtnImplementSwitch(implementOffsetBtnMustBeShown)
            }
        }
    }

    private fun onFieldRecordingStateChanged(state: FieldRecordingState) {
        onGeneralRecordingStateChanged(state)
    }

    private fun onGeneralRecordingStateChanged(state: Recorder.RecordingState) {
        getMapPropertiesViewModel().recordingPositionLiveData.value = state.latLng
        getMapPropertiesViewModel().recordingBearingLiveData.value = state.bearing
        getRecordingStateViewModel().updateCanTrackInfoState(state)
    }

    fun changeVisibilityAllDialogs(canShowDialogFlag: Boolean) {
        val bottomNavigators = childFragmentManager.findFragmentById(R.id.bottom_fragment)
        if (bottomNavigators is NewBottomWidget) bottomNavigators.hideAllDialogs(canShowDialogFlag)
    }

    @Deprecated("Its part of old flow - remove it")
    private fun onNavConfiguratorStateChanged(state: NavState){
        updateControls(state)
    }

    @Deprecated("Its part of old flow - remove it")
    private fun updateControls(navConfiguratorState: NavState) {
        requireBinding().apply {
            // Controls update only for user-interaction steps while a configurator value exists.
            // Otherwise both function buttons are hidden.
            if (navConfiguratorState.step.userInteractionStep
                && getNavConfiguratorViewModel().navConfiguratorLiveData.value != null
            ) {
                enableDisableFuncButton(navConfiguratorState.canTakeAction)
                when (navConfiguratorState.step) {
                    ConfigurationStep.PATTERN_SELECTING -> Unit
                    ConfigurationStep.CHANGE_DIRECTION -> Unit
                    ConfigurationStep.POINT_A_SETTING -> {
                        isWaitingForA = true
                        setPointARequestUI()
                        // At point A, Set is shown only for headland patterns, and only if it was
                        // already shown or no perimeter end is set yet.
                        if (arrayOf(NavPattern.HEADLAND_STRAIGHT, NavPattern.HEADLAND_CURVE).contains(navConfiguratorState.pattern)
                            && (isSetVisible || navConfiguratorState.perimeterEnd == null)
                        ) {
                            btnSet?.let { animBtnRoundIn(it) }
                        } else {
                            btnSet?.let { animBtnRoundOutGone(it) }
                        }
                    }
                    ConfigurationStep.POINT_B_SETTING -> setPointBRequestUI()
                    ConfigurationStep.CIRCLE_RADIUS_SETTING -> hideFuncButton()
                    ConfigurationStep.CIRCLE_RADIUS_SETTING_IN_PROGRESS -> Unit
                    ConfigurationStep.PERIMETER_BUILD_START -> hideFuncButton()
                    ConfigurationStep.PERIMETER_BUILD_END -> hideFuncButton()
                    ConfigurationStep.PERIMETER_BUILD_IN_PROGRESS -> hideFuncButton()
                    ConfigurationStep.PERIMETER_BUILD_COMPLETED_IDLE, ConfigurationStep.PERIMETER_BUILD_COMPLETED_GUIDANCE -> {
                        btnFunc.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.sp18_27))
                        btnFunc?.setText(R.string.set)
                        btnFunc?.let { animBtnRoundIn(it) }

                        // btnFunc and btnFuncInvalid always get the same text and size, so
                        // whichever one is visible reads the same.
                        btnFuncInvalid.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.sp18_27))
                        btnFuncInvalid?.setText(R.string.set)
                        btnFuncInvalid?.let { animBtnRoundIn(it) }

                        isSetVisible = true
                    }
                    ConfigurationStep.CREATING, ConfigurationStep.CREATED -> setNormalModeUI()
                }

                checkAutosteerConfig(navConfiguratorState)
            } else {
                btnFunc?.let { animBtnRoundOutGone(it) }
                btnFuncInvalid?.let { animBtnRoundOutGone(it) }
            }
        }
    }

    private fun setPointARequestUI() {
        requireBinding().apply {
            btnFunc.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.btn_round_text_size))
            btnFunc.setText(R.string.nav_point_a)
            animBtnRoundIn(btnFunc)

            btnFuncInvalid.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.btn_round_text_size))
            btnFuncInvalid.setText(R.string.nav_point_a)
            animBtnRoundIn(btnFuncInvalid)
        }
    }

    private fun setPointBRequestUI() {
        requireBinding().apply {
            animBtnRoundOut(btnSet)

            btnFunc.setText(R.string.nav_point_b)
            animBtnRoundIn(btnFunc)

            btnFuncInvalid.setText(R.string.nav_point_b)
            animBtnRoundIn(btnFuncInvalid)
        }
    }

    private fun enableDisableFuncButton(isEnable: Boolean) {
        requireBinding().apply {
            btnFunc.isEnabled = isEnable
            btnFunc.isClickable = isEnable
            btnFuncInvalid.isEnabled = isEnable
            btnFuncInvalid.isClickable = isEnable
        }
    }

    private fun setNormalModeUI() {
        hideFuncButton()
    }

    private fun hideFuncButton() {
        requireBinding().apply {
            animBtnRoundOutGone(btnSet)
            animBtnRoundOutGone(btnFunc)
            animBtnRoundOutGone(btnFuncInvalid)
        }
    }

    /**
     * A missing service counts as autosteer disabled.
     */
    private fun handlePassesAreBuiltEvent(areBuilt: Boolean) {
       if (areBuilt) {
           if (callbacks.getTrackRecorderService()?.isAutosteerEnabled == true) {
               initiateAutosteering()
           }
       }
    }

    /**
     * CREATED starts autosteering only when autosteer is enabled. The early return keeps it from
     * being started twice.
     */
    private fun checkAutosteerConfig(navConfiguratorState: NavState) {
        if (callbacks.getTrackRecorderService()?.isAutosteerEnabled == true && navConfiguratorState.step == ConfigurationStep.CREATED) {
            initiateAutosteering()
            return
        }

        // CREATING starts autosteering whatever the autosteer flag is. Every other step does
        // nothing.
        if (navConfiguratorState.step != ConfigurationStep.CREATING) return

        initiateAutosteering()
    }

    companion object {

        private const val ARG_IMPLEMENT_OFFSET = "arg_implement_offset"
        private const val ARG_IMPLEMENT_OFFSET_MUST_BE_SHOWN = "arg_implement_offset_must_be_shown"
        private const val KEY_IS_WAITING_FOR_A = "key_is_waiting_for_a"
        private const val KEY_IS_SET_VISIBLE = "key_is_set_visible"
    }

}
