package com.lanvilin.gps_guidance.ui.map

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.lanvilin.gps_guidance.maps.model.section_control.SectionControlMode
import com.lanvilin.gps_guidance.recorder.RecorderType
import com.lanvilin.gps_guidance.ui.TrackRecorderServiceProvider
import com.lanvilin.gps_guidance.ui.map.section_control.getStringRes
import com.lanvilin.gps_guidance.ui.map.section_control.section_control_btn.SectionControlBtn
import com.lanvilin.gps_guidance.ui.map.section_control.section_control_view.SectionControlView
import com.lanvilin.gps_guidance.ui.map.section_control.showSectionControlWarningDialog
import com.lanvilin.gps_guidance.ui.viewmodel.NavigationSectionControlViewModel
import com.lanvilin.gps_guidance.ui.widget.SteerButton
import com.lanvilin.gps_guidance.utils.getRecordFieldHelp
import com.lanvilin.gps_guidance.utils.getRecordPOIHelp
import com.selrivel.nmea_parser.nmea.model.efr.SteeringState
import com.alvorix.lanvilin.BuildConfig
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.databinding.FragmentControlsRecordingBinding
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.alvorix.lanvilin.utils.animBtnRoundOut
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Map controls shown while a field or POI track is being recorded.
 */
class ControlsRecordingFragment : ControlsBaseFragment<FragmentControlsRecordingBinding>() {

    /**
     * Must be assigned before any listener below fires. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var callbacks: NavABWidgetCallbacks
    private var dialogHoldStill: AlertDialog? = null
    private var implementOffsetBtnMustBeShown: Boolean = false
    private var isSetVisible: Boolean = false
    private var isWaitingForA: Boolean = false
    private lateinit var onImplementChangedListener: OnImplementChangedListener
    private lateinit var recordingCallbacks: RecordingCallbacks
    private var steeringState: SteeringState? = null
    private var topNavWidget: TopNavWidget? = null
    private val uiState = UiState()

    interface NavABWidgetCallbacks : TrackRecorderServiceProvider {
        fun adjustSteerClick(view: View)

        fun autosteerChange(isSteer: Boolean)

        fun selectPattern()

        fun stopNav()
    }

    interface OnImplementChangedListener {
        fun setImplementEnabled(enabled: Boolean)

        fun switchImplement()
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        val binding = requireBinding()

        if (isAsb()) {
            getSelriVelAsbViewModel().observeRoutes()
        }

        topNavWidget = childFragmentManager.findFragmentById(R.id.top_nav_widget) as TopNavWidget

        // The fragment requires a RecorderType under "arg_recorderType". If the argument is
        // missing, the cast of null to a non-null type throws here.
        val recorderType: RecorderType =
            arguments?.getSerializable("arg_recorderType") as RecorderType

        topNavWidget?.setRecorderType(recorderType)

        when (recorderType) {
            RecorderType.FIELD -> {
                topNavWidget?.displayHelp(
                    getRecordFieldHelp(
                        requireContext(),
                        R.string.record_field_gps_help_1
                    ),
                    0L
                )

                // Field and POI recording hide the implement button.
                uiState.apply {
                    implementBtnVisibility = View.GONE
                }
                updateUi()
            }
            RecorderType.POI -> {
                topNavWidget?.displayHelp(
                    getRecordPOIHelp(
                        requireContext(),
                        R.string.record_poi_gps_help_1
                    ),
                    0L
                )
                uiState.apply {
                    implementBtnVisibility = View.GONE
                }
                updateUi()
            }
            else -> {
                /* Do not display hints */
            }
        }

        binding.btnShiftToCurrent.setOnClickListener {
            try {
                // Shifting is allowed when real-time shift is available or steering is not
                // engaged. Shifting while engaged without real-time support only shows an error.
                if (uiState.isRealTimeShiftAble || binding.btnSteer.state != SteerButton.State.ENABLED) {
                    getControlsAdjustViewModel().onPassesShiftToPosition(true)
                    getSelriVelAsbViewModel().onShiftPressed(true)
                    AppboyHelper.SHIFT_LINES.shiftInRecording((requireContext()))
                } else {
                    showRealTimeShiftError()
                }
            } catch (ex: Exception) {
                // Failures here are logged and swallowed, so a shift problem does not crash the
                // map controls.
                CrashlyticsUtils.logError("javaClass", "Error shift lines to current position", ex)
            }
        }

        getSelriVelAsbViewModel().checkRealTimeShiftAvailability()

        binding.btnFunc.setOnClickListener {
            getPassesBuildingViewModel().onFuncClick()
            getNavConfiguratorViewModel().onFuncClick()
            // Any function press ends waiting for point A.
            if (isWaitingForA) {
                isWaitingForA = false
            }
        }

        binding.btnFuncInvalid?.setOnClickListener {
            getPassesBuildingViewModel().onInvalidFuncClick()
            if (isWaitingForA) {
                isWaitingForA = false
            }
        }

        binding.btnSet?.setOnClickListener {
            // The set button animates out only while waiting for A. Every press hides it.
            if (isWaitingForA) {
                binding.btnSet?.animBtnRoundOut()
            }
            isSetVisible = false
            getPassesBuildingViewModel().onSetClick()
            getNavConfiguratorViewModel().onSetClick()
        }

        binding.btnPlayPauseRecording.setOnClickListener {
            Log.d("SteerButton", uiState.steerBtnStateData.state.name)
            // While steering is ENABLED, the steer button's click path runs first. Only after that
            // is recording reported as stopped.
            if (isAsb() && uiState.steerBtnStateData.state == SteerButton.State.ENABLED) {
                onButtonSteerClick()
            }
            recordingCallbacks.onRecordingRunningChanged(false)
        }

        binding.btnImplement.setOnCheckedChangeListener { _, isChecked ->
            Log.d("CSP_EVENT_", "Implement click from UI- $isChecked")
            onImplementChangedListener.setImplementEnabled(isChecked)
            // The implement switch button's visibility depends on the new implement state, so it
            // is recomputed after every change.
            implementOffsetBtnMustBeShown = isBtnImplementSwitchMustBeShown()
            showHideBtnImplementSwitch(implementOffsetBtnMustBeShown)
        }

        binding.btnSwitchImplement.setOnClickListener {
            onImplementChangedListener.switchImplement()
        }

        binding.btnSteer.setOnClickListener {
            onButtonSteerClick()
        }

        binding.btnSteerAdjust.setOnClickListener {
            callbacks.adjustSteerClick(it)
        }

        // The same visibility is computed once at start, since the listener only fires on later
        // changes.
        implementOffsetBtnMustBeShown = isBtnImplementSwitchMustBeShown()
        showHideBtnImplementSwitch(implementOffsetBtnMustBeShown)

        observePbmViewModels()

        binding.btnHeadlandInner.setOnClickListener {
            getPassesViewModel().switchPassesType()
            getTrackParamsViewModel().onSwitchToInnerPattern()
            getSelriVelAsbViewModel().resetHeadLend()
        }

        binding.btnCancelBackwardMovement.setOnClickListener {
            getControlsRecordingFragmentUiViewModel().cancelBackwardsMovement()
        }

        if (BuildConfig.DEBUG) {
            binding.btnCrash?.visibility = View.GONE
            binding.btnCrash?.setOnClickListener {
                // Deliberately crashes to test crash reporting
                val createTrackCrashImitation: String? = null
                createTrackCrashImitation!!.contains("l", true)
            }
        }

        if (isAsb()) {
            // The steer button starts DISABLED until the view model's state flow emits a value.
            setBtnSteerState(SteerButton.State.DISABLED)
            getSelriVelAsbViewModel().steeringButtonStateFlow
                .filterNotNull()
                .onEach { buttonState ->
                    callbacks.autosteerChange(buttonState == SteerButton.State.ENABLED)
                    setBtnSteerState(buttonState, true)
                }
                .launchIn(viewLifecycleOwner.lifecycleScope)

            getSelriVelAsbViewModel().steeringStateFlow.filterNotNull().onEach { event ->
                steeringState = event.steeringState
                // On disengage the button drops to DISABLED and an error is raised, unless it is
                // already in ERROR. This keeps an existing ERROR state and avoids raising the
                // error twice.
                if (event.steeringState == SteeringState.DISENGAGED) {
                    if (getSelriVelAsbViewModel().steeringButtonState != SteerButton.State.ERROR) {
                        getSelriVelAsbViewModel().updateSteerButtonState(SteerButton.State.DISABLED)
                        generateAsbError()
                    }
                } else {
                    // Any state other than DISENGAGED is treated as engaged, and both the button
                    // and the view model's stored state are set to match.
                    setBtnSteerState(SteerButton.State.ENABLED)
                    getSelriVelAsbViewModel().updateSteerButtonState(SteerButton.State.ENABLED)
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)

            getSelriVelAsbViewModel().controlSwitchPanelImplementFlow.onEach { implement ->
                if (implement) {
                    // With no sections, the panel's implement switch toggles the implement
                    // directly, and the checkbox is updated to match. With sections, the same
                    // press asks to change the section control mode instead.
                    if (getSectionControlViewModel().navigationSectionControlState.value.sections.isEmpty()) {
                        val newValue = !binding.btnImplement.isChecked
                        onImplementChangedListener.setImplementEnabled(newValue)
                        binding.btnImplement.isChecked = newValue
                    } else {
                        getSectionControlViewModel().tryChangeSectionControlMode()
                    }
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)

            getSelriVelAsbViewModel().controlSwitchPanelShiftFlow.onEach { shiftButton ->
                if (!uiState.isRealTimeShiftAble
                    && binding.btnSteer.state == SteerButton.State.ENABLED
                    && uiState.shiftPassesBtnVisibility == View.VISIBLE
                ) {
                    showRealTimeShiftError()
                } else if (uiState.shiftPassesBtnVisibility == View.GONE) {
                    showRealTimeShiftError(R.string.no_hl_shift_title)
                } else {
                    getControlsAdjustViewModel().cspShift(shiftButton)
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)

            getSelriVelAsbViewModel().inactivityDialogShowFlow.onEach {
                if (it) {
                    handleShowInactivitySafetyDialog()
                }

            }.launchIn(viewLifecycleOwner.lifecycleScope)
        }

        // At low speed under autosteer, location centering is locked and the button only shows a
        // tip. Clearing the tint keeps the locked icon's own colours.
        if (isAutoSteer() && isLowSpeed()) {
            binding.btnLocation.apply {
                setImageResource(R.drawable.ic_location_locked)
                imageTintList = null
                setOnClickListener {
                    showLocationBtnLockedTip()
                }
            }
        }

        getPlusButton()?.visibility = View.GONE
        getMinusButton()?.visibility = View.GONE

        binding.cvSectionControl.setContent {
            val state by getSectionControlViewModel().navigationSectionControlState.collectAsState()
            SectionControlView(
                modifier = Modifier.fillMaxWidth(),
                sections = state.sections,
                opened = state.isExpanded,
                sectionControlState = state.sectionControlMode,
                healthStatus = state.healthStatus,
                onTurnOn = remember(::getSectionControlViewModel) {
                    {
                        getSectionControlViewModel().turnOnOffSections(true)
                    }
                },
                onTurnOff = remember(::getSectionControlViewModel) {
                    {
                        getSectionControlViewModel().turnOnOffSections(false)
                    }
                },
                onExpand = remember(::getSectionControlViewModel) {
                    {
                        getSectionControlViewModel().expandSection(it)
                    }
                },
                onSectionsUpdated = remember(::getSectionControlViewModel) {
                    {
                        getSectionControlViewModel().sendUpdatedSections(it)
                    }
                }
            )
        }

        binding.btnSection.setContent {
            val state by getSectionControlViewModel().navigationSectionControlState.collectAsState()
            SectionControlBtn(
                Modifier.wrapContentSize(),
                sectionControlState = state.sectionControlMode,
                onClick = remember { { getSectionControlViewModel().tryChangeSectionControlMode() } }
            )
        }

        binding.cvSectionControlModeWarning.setContent {

        }

        // The warning's visibility reads cvSectionControl's visibility before the next line
        // updates it, so it sees the value from the previous emission. Swapping these two lines
        // would change when the warning shows.
        getSectionControlViewModel().navigationSectionControlState.onEach { state ->
            binding.cvSectionControlModeWarning.isVisible = state.showDisclaimer && !binding.cvSectionControl.isVisible
            binding.cvSectionControl.isVisible = state.showDisclaimer
            binding.btnSectionControlEditor.isVisible = state.showEditor && state.isSectionControlEnabled && (state.sectionControlMode != SectionControlMode.UNAVAILABLE)

            binding.sectionControlGroup.isVisible =
                state.isSectionControlEnabled && state.sectionControlMode != SectionControlMode.UNAVAILABLE

            // When the disclaimer position is used, the panel sits above the disclaimer slot and
            // the button's bottom margin is saved. Otherwise the panel sits above the normal slot
            // and the saved margin is restored.
            if (state.showDisclaimerPosition) {
                (binding.cvSectionControl.layoutParams as ConstraintLayout.LayoutParams).apply {
                    bottomToTop = binding.sectionControlDisclaimerLayoutPosition.id
                }
                (binding.btnSection.layoutParams as ConstraintLayout.LayoutParams).apply {
                    button_margin_bottom = bottomMargin
                }
            } else {
                (binding.cvSectionControl.layoutParams as ConstraintLayout.LayoutParams).apply {
                    bottomToTop = binding.sectionControlLayoutPosition.id
                }
                binding.cvSectionControl.requestLayout()

                (binding.btnSection.layoutParams as ConstraintLayout.LayoutParams).apply {
                    bottomMargin = button_margin_bottom
                }
            }
            // Layout params were changed in place, so a relayout has to be requested for them to
            // take effect.
            binding.cvSectionControl.requestLayout()
            binding.btnSection.requestLayout()
        }.launchIn(lifecycleScope)

        getSectionControlViewModel().sectionControlAction.onEach { action ->
            when (action) {
                is NavigationSectionControlViewModel.SectionControlAction.ShowError -> {
                    showSectionControlWarningDialog(
                        this@ControlsRecordingFragment,
                        getString(R.string.section_control_issue),
                        String.format(
                            "%s \n%s",
                            getString(getStringRes(action.error)),
                            getString(R.string.section_control_error_submessage)
                        )
                    )
                }
                NavigationSectionControlViewModel.SectionControlAction.ShowHoldStillDialog -> {
                    // Only the most recent hold-still dialog is kept, so
                    // CloseHoldStillDialogIfShowing can dismiss it.
                    dialogHoldStill = showSectionControlWarningDialog(
                        this@ControlsRecordingFragment,
                        getString(R.string.please_hold_still),
                        getString(R.string.section_control_preparation_message)
                    )
                }
                NavigationSectionControlViewModel.SectionControlAction.ShowWarning -> {
                    showSectionControlChangeModeWarning()
                }

                NavigationSectionControlViewModel.SectionControlAction.CloseHoldStillDialogIfShowing -> {
                    // Does nothing if no hold-still dialog was ever shown.
                    dialogHoldStill?.dismiss()
                }
            }
        }.launchIn(lifecycleScope)
    }
}
