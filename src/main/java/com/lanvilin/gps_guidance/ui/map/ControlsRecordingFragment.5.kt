package com.lanvilin.gps_guidance.ui.map

import android.graphics.Typeface
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.view.View
import androidx.core.view.isVisible
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.ui.viewmodel.ControlsRecordingFragmentUiViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.PassesBuildingViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.PassesViewModel
import com.lanvilin.gps_guidance.ui.widget.SteerButton
import com.lanvilin.passbuilder.pass_builder.PassType
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.databinding.FragmentControlsRecordingBinding
import com.alvorix.lanvilin.lanviLinHelper
import com.alvorix.lanvilin.lanviLinSettings
import java.util.UUID

class ControlsRecordingFragment : ControlsBaseFragment<FragmentControlsRecordingBinding>() {

    /**
     * This state is merged from several observers, and each observer overwrites only its own
     * fields before calling updateUi.
     */
    private val uiState: UiState = UiState()

    private lateinit var textToSpeech: TextToSpeech
    private val speechParams: Bundle = Bundle()

    private var currentPassData: PassesViewModel.CurrentPassData? = null

    private fun observePbmViewModels() {
        getControlsRecordingFragmentUiViewModel().uiState.observe(viewLifecycleOwner) {
            updateUiState(it)
            updateUi()
        }

        getPassesBuildingViewModel().passesBuildingState.observe(viewLifecycleOwner) {
            updateUiState(it)
            handlePassesAreBuiltEvent(it.arePassesBuilt)
            updateUi()
            // Steering data is prepared only after the UI reflects the built passes.
            if (it.arePassesBuilt) {
                getSelriVelAsbViewModel().prepareDataForSteerAfterShift()
            }
        }
        getTrackParamsViewModel().pattern.observe(viewLifecycleOwner) {
            uiState.switchHeadlandInnerBtnVisibility = if (it.navPattern == NavPattern.MULTI_HEADLAND) View.VISIBLE else View.GONE
            isHeadlandRingType = it.navPattern == NavPattern.HEADLAND_RING
            isMultiHeadlandPattern = it.navPattern == NavPattern.MULTI_HEADLAND
            isTrackFollow = it.navPattern == NavPattern.TRACK_FOLLOW
            val isPatternShiftable = !isTrackFollow && !isHeadlandRingType

            if (it.navPattern == NavPattern.MULTI_HEADLAND) {
                val multiHeadlandSettings = getTrackParamsViewModel().multiHeadland.value
                // If the multi-headland settings or their inner pattern are null,
                // isRealTimeShiftAble keeps its previous value instead of being reset.
                multiHeadlandSettings?.innerPattern?.let { innerPattern ->
                    uiState.isRealTimeShiftAble = when(innerPattern) {
                        NavPattern.AB_STRAIGHT, NavPattern.AB_MANUAL -> true
                        else -> false
                    }
                }
            } else {
                uiState.isRealTimeShiftAble = when(it.navPattern) {
                    NavPattern.AB_STRAIGHT, NavPattern.AB_MANUAL -> true
                    else -> false
                }
            }
            // A U-turn overrides the pattern checks above, so this must stay after them or a
            // U-turn pattern could still be marked shiftable in real time.
            if (getTrackParamsViewModel().uTurn.value.isEnabled) {
                uiState.isRealTimeShiftAble = false
            }

            getControlsRecordingFragmentUiViewModel().setIsPatternShiftable(isPatternShiftable)
            updateUi()
        }

        getPassesViewModel().isAnyPassesOfCurrentTypeLiveData.observe(viewLifecycleOwner) {
            uiState.isAnyPassesOfCurrentType = it
            updateUi()
            getControlsRecordingFragmentUiViewModel().setIsAnyPassesOfCurrentType(it)
        }

        getPassesViewModel().currentPassDataLiveData.observe(viewLifecycleOwner) {
            requireBinding().btnHeadlandInner.isSelected =
                it.passType == PassType.INNER || it.passType == PassType.U_TURN || it.passType == PassType.U_TURN_MANUAL

            currentPassData = it

            val isPassTypeShiftable = it.passType == PassType.INNER &&
                !isHeadlandRingType && !isTrackFollow

            getControlsRecordingFragmentUiViewModel().setIsPassTypeShiftable(isPassTypeShiftable)
            // Asks for the pass index to be re-evaluated only when the steer view is hidden but
            // the state says the steer or adjust button should show.
            if (requireBinding().btnSteer.isVisible.not() &&
                    (uiState.steerBtnVisibility == View.VISIBLE || uiState.steerAdjustBtnVisibility == View.VISIBLE)) {
                getControlsRecordingFragmentUiViewModel().onCurrentPassIndexChanged()
            }
            updateUi()
        }
    }

    private var isHeadlandRingType: Boolean = false
    private var isMultiHeadlandPattern: Boolean = false
    private var isTrackFollow: Boolean = false
    private var isShowingHeadLandButtonHint = false

    private fun showImplementButtonHint() {
    }

    private fun showHeadlandButtonHint() {
        // The preference defaults to true, so the hint shows until it is first dismissed.
        if (uiState.switchHeadlandInnerBtnVisibility == View.VISIBLE &&
            lanviLinSettings.getPref(HEADLAND_BUTTON_HINT_PREF_KEY, true)
        ) {
            // Tips are shown unless the fragment arguments explicitly turn them off
            val isNeedShowTips = arguments?.getBoolean("ControlsStartFragment.IS_NEED_SHOW_TIPS_KEY", true) ?: true
            if (isNeedShowTips) {
                isShowingHeadLandButtonHint = true
                val tapTarget = TapTarget.forView(requireBinding().btnHeadlandInner, getText(R.string.headlands_switcher_button_hint))
                tapTarget.titleTextColor(R.color.white)
                tapTarget.outerCircleColor(R.color.colorSelriVelBlack)
                tapTarget.drawShadow(true)
                tapTarget.transparentTarget(true)
                tapTarget.cancelable(true)
                tapTarget.textTypeface(Typeface.SANS_SERIF)
                TapTargetView.showFor(requireActivity(), tapTarget, object : TapTargetView.Listener() {
                    override fun onTargetClick(view: TapTargetView) {
                        super.onTargetClick(view)
                        // Clicking and cancelling both clear the preference, so either way the
                        // hint is shown only once.
                        lanviLinSettings.setPref(HEADLAND_BUTTON_HINT_PREF_KEY, false)
                        isShowingHeadLandButtonHint = false
                        showImplementButtonHint()
                    }

                    override fun onTargetCancel(view: TapTargetView?) {
                        super.onTargetCancel(view)
                        lanviLinSettings.setPref(HEADLAND_BUTTON_HINT_PREF_KEY, false)
                        isShowingHeadLandButtonHint = false
                        showImplementButtonHint()
                    }
                })
            }
        }
    }

    private fun updateUiState(passBuildingState: PassesBuildingViewModel.PassesBuildingState) {
        uiState.funcBtnVisibility = if (passBuildingState.requestPointAUri.isBlank() &&
            passBuildingState.requestPointBUri.isBlank()
        ) View.GONE else View.VISIBLE
        // && binds tighter than ||. While point B is requested the button needs enough distance to
        // A; otherwise it stays enabled.
        uiState.funcBtnEnabled = passBuildingState.requestPointBUri.isNotBlank() && passBuildingState.isEnoughDistanceToA ||
            passBuildingState.requestPointBUri.isBlank()
        // Point B takes priority over point A. A value of 0 means no text, and updateUi then shows
        // an empty string instead of resolving a resource.
        uiState.funcBtnTextRes = when {
            passBuildingState.requestPointBUri.isNotBlank() -> R.string.nav_point_b
            passBuildingState.requestPointAUri.isNotBlank() -> R.string.nav_point_a
            else -> 0
        }
        uiState.setBtnVisibility = if (passBuildingState.requestGeometryStartedUri.isNotBlank() ||
            passBuildingState.requestGeometryEndedUri.isNotBlank()
        ) View.VISIBLE else View.GONE

        // Point A is set and point B of an inner pass is being requested
        val isInnerABPointProcessing = passBuildingState.pointA != null && passBuildingState.pointB == null &&
            (passBuildingState.requestPointBUri.isNotBlank() || passBuildingState.requestPointBManualUri.isNotBlank())

        // A null currentPassData counts as not inner.
        val isInnerType = currentPassData?.run {
            passType == PassType.INNER || passType == PassType.U_TURN || passType == PassType.U_TURN_MANUAL
        } == true

        // This overwrites the visibility set by the pattern observer, so whichever observer fires
        // last decides. The switch is hidden while point B of an inner pass is still pending.
        uiState.switchHeadlandInnerBtnVisibility = when {
            isMultiHeadlandPattern && !isInnerType -> View.VISIBLE
            isMultiHeadlandPattern && isInnerType -> if (isInnerABPointProcessing) View.GONE else View.VISIBLE
            else -> View.GONE
        }

        // The progress block stays visible during both the initial build and a shift of the
        // passes.
        requireBinding().llPassBuilding.isVisible =
            passBuildingState.arePassesBuilding || passBuildingState.isShiftPassesProcessing
    }

    private fun updateUiState(controlsUiState: ControlsRecordingFragmentUiViewModel.UiState) {
        uiState.steerBtnVisibility = controlsUiState.steerBtnVisibility
        uiState.steerBtnStateData = controlsUiState.steerBtnStateData
        uiState.steerAdjustBtnVisibility = controlsUiState.steerAdjustBtnVisibility
        uiState.currentPassIndex = controlsUiState.currentPassIndex
        uiState.cancelBackwardMovementBtnVisibility = controlsUiState.cancelBackwardMovementBtnVisibility
        uiState.shiftPassesBtnVisibility = controlsUiState.shiftPasseBtnVisibility
    }

    private fun updateUi() {
        requireBinding().btnFunc.run {
            // The function and set buttons are hidden once any passes of the current type exist,
            // whatever their own visibility says.
            updateVisibility(
                this,
                if (uiState.isAnyPassesOfCurrentType.not()) uiState.funcBtnVisibility else View.GONE
            )
            updateEnabled(this, uiState.funcBtnEnabled)
            if (uiState.funcBtnTextRes != 0) {
                setText(uiState.funcBtnTextRes)
            } else {
                setText("")
            }
        }
        requireBinding().btnSet.run {
            updateVisibility(
                this,
                if (uiState.isAnyPassesOfCurrentType.not()) uiState.setBtnVisibility else View.GONE
            )
        }
        updateSteerButton(uiState)
        requireBinding().btnSteerAdjust.run { updateVisibility(this, uiState.steerAdjustBtnVisibility) }
        requireBinding().btnHeadlandInner.run { updateVisibility(this, uiState.switchHeadlandInnerBtnVisibility) }
        requireBinding().tvCurrentPassIndex.run {
            isVisible = false
        }
        requireBinding().btnCancelBackwardMovement.run { updateVisibility(this, uiState.cancelBackwardMovementBtnVisibility) }
        requireBinding().btnShiftToCurrent.run { updateVisibility(this, uiState.shiftPassesBtnVisibility) }
    }

    private fun updateSteerButton(uiState: UiState) {
        requireBinding().btnSteer.run { updateVisibility(this, uiState.steerBtnVisibility) }
        // Visibility is applied before this early return. When the state has not changed, nothing
        // is reassigned, so the disengage statistic below cannot be logged twice for one
        // transition.
        if (requireBinding().btnSteer.state == uiState.steerBtnStateData.state) {
            return
        }

        // Logs only an ENABLED to DISABLED change that the state data marks for statistics. The
        // check reads the button's old state, so it must run before the assignment below.
        if (uiState.steerBtnStateData.shouldLogToStatistics &&
                requireBinding().btnSteer.state == SteerButton.State.ENABLED &&
                uiState.steerBtnStateData.state == SteerButton.State.DISABLED) {
            AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.onPowerSteerDisengageClick(
                    requireContext(), lanviLinHelper.getDeviceId(requireContext()))
        }
        requireBinding().btnSteer.state = uiState.steerBtnStateData.state
    }

    private fun speakSteeringWasDisabled() {
        // QUEUE_FLUSH drops any pending utterance. A fresh UUID gives each call its own utterance
        // id. textToSpeech is lateinit, so calling this before it is assigned throws.
        textToSpeech.speak(
            getString(R.string.as_status_not_steering),
            TextToSpeech.QUEUE_FLUSH,
            speechParams,
            UUID.randomUUID().toString()
        )
    }

    companion object {
        private const val HEADLAND_BUTTON_HINT_PREF_KEY = "MHL_SWITCHER_LEARN_SHOW"
    }
}
