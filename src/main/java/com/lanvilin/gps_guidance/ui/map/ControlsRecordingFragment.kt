/*
 * Shows the control overlay used while recording or guiding on the map, and turns state from
 * several shared view models into button visibility, text and animation. Observers write into one
 * mutable UiState, and updateUi pushes that state to the views, animating only the buttons whose
 * visibility actually changes. Steering takes one of two paths. The ASB provider types go through
 * the flows of selriVelAsbViewModel, while the other types use the RxJava autosteer provider of
 * the recorder service. The host activity must implement four callback interfaces, checked in
 * onAttach. Text-to-speech lives from onAttach until onDestroy.
 */
package com.lanvilin.gps_guidance.ui.map

import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.lanvilin.gps_guidance.recorder.RecorderType
import com.lanvilin.gps_guidance.ui.TrackRecorderServiceProvider
import com.lanvilin.gps_guidance.ui.viewmodel.ControlsAdjustViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.ControlsRecordingFragmentUiViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.GpsStatusViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.NavConfiguratorViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.NavigationSectionControlViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.PassesBuildingViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.PassesViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.SelriVelAsbViewModel
import com.selrivel.nmea_parser.nmea.model.efr.SteeringState
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.FragmentControlsRecordingBinding
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import io.reactivex.disposables.CompositeDisposable
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import java.util.Locale
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.lanvilin.gps_guidance.ui.widget.SteerButton
import com.alvorix.lanvilin.status_check.StatusCode
import android.util.Log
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
import com.lanvilin.gps_guidance.ui.map.section_control.getStringRes
import com.lanvilin.gps_guidance.ui.map.section_control.section_control_btn.SectionControlBtn
import com.lanvilin.gps_guidance.ui.map.section_control.section_control_view.SectionControlView
import com.lanvilin.gps_guidance.ui.map.section_control.showSectionControlWarningDialog
import com.lanvilin.gps_guidance.utils.getRecordFieldHelp
import com.lanvilin.gps_guidance.utils.getRecordPOIHelp
import com.alvorix.lanvilin.BuildConfig
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.alvorix.lanvilin.utils.animBtnRoundOut
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.lanvilin.gps_guidance.ui.dialog.safety.BipSoundPlayer
import com.lanvilin.ui.dialogs.inactivity_safety_dialog.InactivitySafetyDialogFragment
import com.lanvilin.ui.extensions.makeFocusableForKeyListener
import java.util.UUID
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import android.graphics.Typeface
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.passbuilder.pass_builder.PassType
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import com.alvorix.lanvilin.lanviLinHelper
import android.util.TypedValue
import androidx.lifecycle.Observer
import com.lanvilin.gps_guidance.nav.ConfigurationStep
import com.lanvilin.gps_guidance.nav.NavState
import com.lanvilin.gps_guidance.recorder.AutosteerProvider
import com.lanvilin.gps_guidance.recorder.FieldRecordingState
import com.lanvilin.gps_guidance.recorder.Recorder
import com.lanvilin.gps_guidance.recorder.TrackRecordingState
import com.alvorix.lanvilin.utils.animBtnRoundIn
import com.alvorix.lanvilin.utils.animBtnRoundOutGone
import android.os.Build
import android.os.PowerManager
import android.view.WindowManager
import androidx.fragment.app.Fragment
import io.reactivex.Single

/**
 * The layout id is passed to the base class, and bind wraps the inflated view. Every
 * requireBinding call here assumes the view exists, so it is only used from view-lifecycle
 * callbacks and observers.
 */
class ControlsRecordingFragment :
    ControlsBaseFragment<FragmentControlsRecordingBinding>(R.layout.fragment_controls_recording) {

    companion object {

        /**
         * Milliseconds that the locked-location tip stays visible after the locked location button
         * is tapped.
         */
        private const val TIPS_SHOWING_TIME = 3000L
        private const val SHIFT_LINE_DELAY = 50L
        /**
         * Argument key holding the RecorderType. onViewCreated reads it back using the same
         * literal string, so the two must stay equal.
         */
        private const val ARG_RECORDER_TYPE = "arg_recorderType"
        /**
         * Saved-state key for implementOffset. onCreateView restores it using the identical
         * literal, so renaming one means renaming the other.
         */
        private const val ARG_IMPLEMENT_OFFSET = "arg_implement_offset"
        private const val ARG_IMPLEMENT_OFFSET_BTN_MUST_BE_SHOWN =
            "arg_implement_offset_must_be_shown"
        private const val K_IS_WAITING_FOR_A = "key_is_waiting_for_a"
        private const val K_IS_SET_VISIBLE = "key_is_set_visible"
        private const val TAG = "ControlsStartFragment"
        /**
         * Preference flag that stays true until the user taps or dismisses the headland switcher
         * hint once. After that the hint is never shown again.
         */
        private const val HEADLAND_BUTTON_HINT_PREF_KEY = "MHL_SWITCHER_LEARN_SHOW"
        /**
         * Saved-state key for implementOffsetBtnMustBeShown. Its value equals the literal read
         * back in onCreateView.
         */
        private const val ARG_IMPLEMENT_OFFSET_MUST_BE_SHOWN = "arg_implement_offset_must_be_shown"
        /**
         * Saved-state key for isWaitingForA, used both when saving and when restoring.
         */
        private const val KEY_IS_WAITING_FOR_A = "key_is_waiting_for_a"
        /**
         * Saved-state key for isSetVisible, used both when saving and when restoring.
         */
        private const val KEY_IS_SET_VISIBLE = "key_is_set_visible"

        /**
         * Stores the recorder type in the arguments so that it survives recreation. onViewCreated
         * casts the argument back without a null check, so instances must be built through this
         * factory.
         */
        fun newInstance(
            recorderType: RecorderType
        ): ControlsRecordingFragment =
            ControlsRecordingFragment().apply {
                arguments = Bundle().apply {
                    // RecorderType is stored as a Serializable. onViewCreated later chooses the
                    // help text and the implement button visibility from it.
                    putSerializable(ARG_RECORDER_TYPE, recorderType)
                }
            }
    }

    /**
     * Implemented by the host activity. onAttach throws if the activity does not implement it.
     */
    interface SelectTrackCallback {
        fun showSelectTrackFragment()
    }

    /**
     * Receives the implement state from the implement toggle and the switch request from the
     * implement switch button.
     */
    interface OnImplementChangedListener {
        fun switchImplement()
        fun setImplementEnabled(enabled: Boolean)
    }

    /**
     * Host activity contract. trackRecorderService is inherited from TrackRecorderServiceProvider
     * and is the only source of the autosteer provider, while autosteerChange reports whether
     * steering is now engaged.
     */
    public interface NavABWidgetCallbacks: TrackRecorderServiceProvider {
        fun adjustSteerClick(view: View?)
        fun autosteerChange(isSteer: Boolean)
        fun stopNav()
        fun selectPattern()
    }

    private var selectTrackCallback: SelectTrackCallback? = null



    /**
     * Activity-scoped state of the older configurator flow. It drives the point A/B, perimeter and
     * creating steps in updateControls and receives func and set clicks.
     */
    private val navConfiguratorViewModel: NavConfiguratorViewModel by activityViewModels()

    /**
     * Created in onAttach and shut down in onDestroy. Every speak call between those two points
     * uses it.
     */
    private lateinit var textToSpeech: TextToSpeech

    /**
     * Child fragment looked up in onViewCreated. It stays null before that, so every call goes
     * through safe access.
     */
    private var topNavWidget: TopNavWidget? = null


    /**
     * Last SteeringState received from the ASB steering flow. It is written in the steering-state
     * collector.
     */
    private var steeringState: SteeringState? = null

    /**
     * Set by the pattern observer. A headland ring pattern makes both the pattern and the inner
     * pass type non-shiftable.
     */
    private var isHeadlandRingType: Boolean = false

    /**
     * True for MULTI_HEADLAND. updateUiState reads it to decide whether the headland/inner switch
     * button is shown.
     */
    private var isMultiHeadlandPattern: Boolean = false

    /**
     * True for TRACK_FOLLOW. Like the ring flag, it makes both the pattern and the pass type
     * non-shiftable.
     */
    private var isTrackFollow: Boolean = false


    /**
     * The single mutable view state. Observers write fields into it, and updateUi and
     * updateSteerButton read from it. It is not saved, so after recreation it is rebuilt when the
     * observed LiveData redelivers its latest values.
     */
    private val uiState = UiState()

    /**
     * Fragment-scoped. Its uiState carries the steer button state and visibilities that
     * setBtnSteerState and the pattern/pass observers feed into it.
     */
    private val controlsRecordingFragmentUiViewModel: ControlsRecordingFragmentUiViewModel by viewModels()

    private val passesBuildingViewModel: PassesBuildingViewModel by activityViewModels()

    private val trackParamsViewModel: TrackParamsViewModel by activityViewModels()

    private val passesViewModel: PassesViewModel by activityViewModels()

    /**
     * Activity-scoped through Koin. It carries the whole ASB steering path: steer button state,
     * steering state, the inactivity countdown and the control switch panel events.
     */
    private val selriVelAsbViewModel: SelriVelAsbViewModel by activityViewModel()

    private val gpsStatusViewModel: GpsStatusViewModel by activityViewModels()

    /**
     * Fragment-scoped. Handles pass shifting from the shift button and from the control switch
     * panel.
     */
    private val controlsAdjustViewModel: ControlsAdjustViewModel by viewModels()

    private val sectionControlViewModel: NavigationSectionControlViewModel by activityViewModels()

    /**
     * Latest value from currentPassDataLiveData. updateUiState treats null, meaning nothing
     * received yet, as a non-inner pass.
     */
    private var currentPassData: PassesViewModel.CurrentPassData? = null

    /**
     * Kept so that a later CloseHoldStillDialogIfShowing action can dismiss this exact dialog.
     */
    private var dialogHoldStill: AlertDialog? = null

    /**
     * Set to true once the perimeter build completes and cleared on a Set click. For headland
     * straight or curve patterns, it keeps the Set button shown during the point A step. It is
     * saved across recreation.
     */
    private var isSetVisible: Boolean = false

    /**
     * Only assigned when the attached context implements the listener, so it can stay null.
     */
    private var mapAdjustmentListener: ControlsAdjustFragment.MapAdjustmentListener? = null

    /**
     * True while the old configurator is in the POINT_A_SETTING step. A func click clears it, and
     * a Set click while it is true animates the Set button out.
     */
    private var isWaitingForA: Boolean = false

    // The section button's bottom margin, saved while the panel sits in the disclaimer position
    // and restored when it leaves it (the layout gives the button none).
    private var button_margin_bottom: Int = 0

    /**
     * Name of the steer state spoken last. A repeated identical state is therefore not spoken
     * again.
     */
    private var textToSpeechMessage: String = ""

    /**
     * True only while the headland hint overlay is on screen.
     */
    private var isShowingHeadLandButtonHint = false

    /**
     * Starts true and is cleared on the first track recording state, so the implement hint is
     * requested at most once per fragment instance.
     */
    private var isShowOffsetButtonHint = true

    /**
     * Passed to every speak call so that announcements play at full volume.
     */
    private val speechParams = Bundle().apply {
        putFloat("volume", 1.0f)
    }

    /**
     * Taken from each track recording state and saved across recreation. A nonzero value together
     * with a reversible implement shows the implement switch button.
     */
    private var implementOffset = 0.0

    /**
     * Cached result of isBtnImplementSwitchMustBeShown. validateImplementOffsetButton compares
     * against it so the switch button animates only when the result changes.
     */
    private var implementOffsetBtnMustBeShown = false

    override fun bind(view: View): FragmentControlsRecordingBinding =
        FragmentControlsRecordingBinding.bind(view)

    /**
     * Engine initialisation is asynchronous. The language is set from the app localisation setting
     * only when the engine reports SUCCESS.
     */
    private fun initTextToSpeech() {
        textToSpeech = TextToSpeech(context) { status ->
            if (status == TextToSpeech.SUCCESS) {
                textToSpeech.language = Locale(lanviLinSettings.getAppLocalization())
            }
        }
    }

    /**
     * These three provider types use the ASB path through selriVelAsbViewModel, both for the steer
     * button and for the GPS status error handling. Every other type goes through the autosteer
     * provider.
     */
    private fun isAsb(): Boolean =
        lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB ||
            lanviLinSettings.getProviderType() == LocationProvider.ProviderType.MOVING_ROVER ||
            lanviLinSettings.getProviderType() == LocationProvider.ProviderType.STEER_READY

    /**
     * Only used together with isLowSpeed to decide whether the location button is locked.
     */
    private fun isAutoSteer(): Boolean =
        lanviLinSettings.getProviderType() == LocationProvider.ProviderType.AUTOSTEER

    /**
     * The low-speed preference defaults to false when it was never set.
     */
    private fun isLowSpeed(): Boolean = lanviLinSettings.getPref("APP_LOW_SPEED", false)

    /**
     * Base-class hook. It returns null whenever no binding exists.
     */
    override fun getMinusButton(): ImageButton? = binding?.btnMinus

    override fun getLocationButton(): ImageButton? = binding?.btnLocation

    override fun getPlusButton(): ImageButton? = binding?.btnPlus

    // Implement

    // Fragment


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // In ASB mode, GPS status drives the steer button. ERROR forces the button into the error
        // state, with speech, and shows a not-connected error in the top widget, while READY and
        // IN_PROGRESS clear that error. Null and other statuses change nothing.
        if (isAsb()) {
            gpsStatusViewModel.gpsStatusLiveData.observe(viewLifecycleOwner) { status ->
                if (status != null) {
                    when (status) {
                        StatusCode.ERROR -> {
                            setBtnSteerState(SteerButton.State.ERROR, true)
                            selriVelAsbViewModel.updateSteerButtonState(SteerButton.State.ERROR)
                            topNavWidget?.setASBError(getString(R.string.autosteer_not_connected_error),
                                    getString(R.string.autosteer_not_connected_error))
                        }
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
        // Restores the four saved values. The literal keys match the constants written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            implementOffset = savedInstanceState.getDouble("arg_implement_offset", 0.0)
            implementOffsetBtnMustBeShown = savedInstanceState.getBoolean("arg_implement_offset_must_be_shown", false)
            isWaitingForA = savedInstanceState.getBoolean(KEY_IS_WAITING_FOR_A, false)
            isSetVisible = savedInstanceState.getBoolean(KEY_IS_SET_VISIBLE, false)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Fails fast: any host activity that lacks one of the four callback interfaces throws a
     * RuntimeException here, before any view exists. After the checks, the four casts below cannot
     * fail.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val activity = activity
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
        this.callbacks = getActivity() as NavABWidgetCallbacks
        this.selectTrackCallback = getActivity() as SelectTrackCallback
        this.recordingCallbacks = getActivity() as RecordingCallbacks
        this.onImplementChangedListener = getActivity() as OnImplementChangedListener
        // Optional contract, checked on the context rather than the activity. It stays null if not
        // implemented.
        if (context is ControlsAdjustFragment.MapAdjustmentListener) {
            this.mapAdjustmentListener = context
        }

        // Created here so that textToSpeech is initialised before any steer state can be
        // announced.
        initTextToSpeech()
    }

    /**
     * Clears the subscriptions made by initiateAutosteering and releases the speech engine. It
     * also clears the route state in the activity-scoped ASB view model, which would otherwise
     * outlive this fragment.
     */
    override fun onDestroy() {
        steerDisposable.clear()
        textToSpeech.shutdown()
        selriVelAsbViewModel.clearRouteState()
        super.onDestroy()
    }



    /**
     * These three are assigned in onAttach. Reading any of them before onAttach throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var callbacks: NavABWidgetCallbacks
    private lateinit var onImplementChangedListener: OnImplementChangedListener
    private lateinit var recordingCallbacks: RecordingCallbacks


    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        val binding = requireBinding()

        // Route observation starts only in ASB mode, while onDestroy clears the route state in
        // every mode.
        if (isAsb()) {
            selriVelAsbViewModel.observeRoutes()
        }

        topNavWidget = childFragmentManager.findFragmentById(R.id.top_nav_widget) as TopNavWidget

        // Set by newInstance. If it is missing, the cast to the non-null RecorderType throws.
        val recorderType: RecorderType =
            arguments?.getSerializable("arg_recorderType") as RecorderType

        topNavWidget?.setRecorderType(recorderType)

        // FIELD and POI recordings show their help at once (delay 0) and mark the implement button
        // as GONE in uiState. Other recorder types show no hint and keep the default.
        when (recorderType) {
            RecorderType.FIELD -> {
                topNavWidget?.displayHelp(
                    getRecordFieldHelp(
                        requireContext(),
                        R.string.record_field_gps_help_1
                    ),
                    0L
                )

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

        // Shifting is allowed when the pattern supports real-time shifting or when steering is not
        // engaged. For example, with a curve pattern and steering ENABLED, the "only in pause"
        // message shows for 3 s instead. Exceptions are logged and swallowed.
        binding.btnShiftToCurrent.setOnClickListener {
            try {
                if (uiState.isRealTimeShiftAble || binding.btnSteer.state != SteerButton.State.ENABLED) {
                    controlsAdjustViewModel.onPassesShiftToPosition(true)
                    selriVelAsbViewModel.onShiftPressed(true)
                    AppboyHelper.SHIFT_LINES.shiftInRecording((requireContext()))
                } else {
                    showRealTimeShiftError()
                }
            } catch (ex: Exception) {
                CrashlyticsUtils.logError("javaClass", "Error shift lines to current position", ex)
            }
        }

        selriVelAsbViewModel.checkRealTimeShiftAvailability()

        // The old configurator and the passes builder both receive the click. Clearing
        // isWaitingForA means a later Set click no longer animates the Set button out.
        binding.btnFunc.setOnClickListener {
            passesBuildingViewModel.onFuncClick()
            navConfiguratorViewModel.onFuncClick()
            if (isWaitingForA) {
                isWaitingForA = false
            }
        }

        // Only the passes builder handles the invalid-func click.
        binding.btnFuncInvalid?.setOnClickListener {
            passesBuildingViewModel.onInvalidFuncClick()
            if (isWaitingForA) {
                isWaitingForA = false
            }
        }

        // The Set button only animates out when point A was being awaited. isSetVisible is cleared
        // before both view models are told.
        binding.btnSet?.setOnClickListener {
            if (isWaitingForA) {
                binding.btnSet?.animBtnRoundOut()
            }
            isSetVisible = false
            passesBuildingViewModel.onSetClick()
            navConfiguratorViewModel.onSetClick()
        }

        // In ASB mode with steering engaged, steering is toggled off before the activity is told
        // that recording stopped. Pausing therefore never leaves steering active.
        binding.btnPlayPauseRecording.setOnClickListener {
            Log.d("SteerButton", uiState.steerBtnStateData.state.name)
            if (isAsb() && uiState.steerBtnStateData.state == SteerButton.State.ENABLED) {
                onButtonSteerClick()
            }
            recordingCallbacks.onRecordingRunningChanged(false)
        }

        // Also fires when isChecked is set from code and the value changes, as in the panel
        // handler and onTrackRecordingStateChanged. Those paths therefore reach
        // setImplementEnabled too. The switch button visibility is then recomputed.
        binding.btnImplement.setOnCheckedChangeListener { _, isChecked ->
            Log.d("CSP_EVENT_", "Implement click from UI- $isChecked")
            onImplementChangedListener.setImplementEnabled(isChecked)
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

        // Initial visibility of the implement switch button, based on the restored offset and the
        // current implement.
        implementOffsetBtnMustBeShown = isBtnImplementSwitchMustBeShown()
        showHideBtnImplementSwitch(implementOffsetBtnMustBeShown)

        observePbmViewModels()

        // Switches between headland and inner passes, tells the track parameters, and resets the
        // ASB headland state.
        binding.btnHeadlandInner.setOnClickListener {
            passesViewModel.switchPassesType()
            trackParamsViewModel.onSwitchToInnerPattern()
            selriVelAsbViewModel.resetHeadLend()
        }

        binding.btnCancelBackwardMovement.setOnClickListener {
            controlsRecordingFragmentUiViewModel.cancelBackwardsMovement()
        }

        if (BuildConfig.DEBUG) {
            binding.btnCrash?.visibility = View.GONE
            binding.btnCrash?.setOnClickListener {
                // Deliberately crashes to test crash reporting
                val createTrackCrashImitation: String? = null
                createTrackCrashImitation!!.contains("l", true)
            }
        }

        // The ASB button starts DISABLED until the flows emit. Each later button state is reported
        // to the activity and applied with speech.
        if (isAsb()) {
            setBtnSteerState(SteerButton.State.DISABLED)
            selriVelAsbViewModel.steeringButtonStateFlow
                .filterNotNull()
                .onEach { buttonState ->
                    callbacks.autosteerChange(buttonState == SteerButton.State.ENABLED)
                    setBtnSteerState(buttonState, true)
                }
                .launchIn(viewLifecycleOwner.lifecycleScope)

            // DISENGAGED sets the button to DISABLED and rebuilds the error text, unless the
            // button is already in ERROR; generateAsbError may raise it to ERROR. Any other
            // steering state marks steering ENABLED.
            selriVelAsbViewModel.steeringStateFlow.filterNotNull().onEach { event ->
                steeringState = event.steeringState
                if (event.steeringState == SteeringState.DISENGAGED) {
                    if (selriVelAsbViewModel.steeringButtonState != SteerButton.State.ERROR) {
                        selriVelAsbViewModel.updateSteerButtonState(SteerButton.State.DISABLED)
                        generateAsbError()
                    }
                } else {
                    setBtnSteerState(SteerButton.State.ENABLED)
                    selriVelAsbViewModel.updateSteerButtonState(SteerButton.State.ENABLED)
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)

            // A true event toggles the implement when no sections are configured. For example, a
            // checked button becomes unchecked and the implement is disabled. With sections
            // present, the section control mode is changed instead.
            selriVelAsbViewModel.controlSwitchPanelImplementFlow.onEach { implement ->
                if (implement) {
                    if (sectionControlViewModel.navigationSectionControlState.value.sections.isEmpty()) {
                        val newValue = !binding.btnImplement.isChecked
                        onImplementChangedListener.setImplementEnabled(newValue)
                        binding.btnImplement.isChecked = newValue
                    } else {
                        sectionControlViewModel.tryChangeSectionControlMode()
                    }
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)

            // Panel shift requests are rejected in two cases. When steering is engaged but the
            // pattern cannot shift in real time, the shift button being visible, the "only in
            // pause" message shows. When the shift button is GONE, the no-headland-shift message
            // shows. Otherwise the shift is forwarded.
            selriVelAsbViewModel.controlSwitchPanelShiftFlow.onEach { shiftButton ->
                if (!uiState.isRealTimeShiftAble
                    && binding.btnSteer.state == SteerButton.State.ENABLED
                    && uiState.shiftPassesBtnVisibility == View.VISIBLE
                ) {
                    showRealTimeShiftError()
                } else if (uiState.shiftPassesBtnVisibility == View.GONE) {
                    showRealTimeShiftError(R.string.no_hl_shift_title)
                } else {
                    controlsAdjustViewModel.cspShift(shiftButton)
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)

            // Registers the two results of the inactivity dialog. The first stops steering and the
            // countdown, and the second restarts the countdown. Both clear the showing flag, and
            // the hide flow lets the view model close the dialog.
            with(InactivitySafetyDialogFragment) { this@ControlsRecordingFragment.listenForInactivitySafetyDialog(
                {
                    // Here we stop the inactivity countdown and stop autosteer
                    selriVelAsbViewModel.stopSteer()
                    selriVelAsbViewModel.stopInactiveDialogCountdown()
                    selriVelAsbViewModel.isShowingInactivityDialog = false
                },
                {
                    selriVelAsbViewModel.restartInactiveDialogCountdown()
                    selriVelAsbViewModel.isShowingInactivityDialog = false
                },
                selriVelAsbViewModel.inactivityDialogHideFlow
            ) }

            // Only true emissions show the dialog. False is handled through the hide flow.
            selriVelAsbViewModel.inactivityDialogShowFlow.onEach {
                if (it) {
                    handleShowInactivitySafetyDialog()
                }

            }.launchIn(viewLifecycleOwner.lifecycleScope)
        }

        // With autosteer at low speed, the location button shows a locked icon with its tint
        // removed. Its click handler is replaced, so a tap only shows the locked tip.
        if (isAutoSteer() && isLowSpeed()) {
            binding.btnLocation.apply {
                setImageResource(R.drawable.ic_location_locked)
                imageTintList = null
                setOnClickListener {
                    showLocationBtnLockedTip()
                }
            }
        }

        // Zoom buttons are always hidden on this screen.
        getPlusButton()?.visibility = View.GONE
        getMinusButton()?.visibility = View.GONE

        // The section control panel is rendered in Compose from the view model state. The
        // callbacks are remembered per view model instance, so recomposition does not create new
        // lambdas.
        binding.cvSectionControl.setContent {
            val state by sectionControlViewModel.navigationSectionControlState.collectAsState()
            SectionControlView(
                modifier = Modifier.fillMaxWidth(),
                sections = state.sections,
                isExpanded = state.isExpanded,
                sectionControlMode = state.sectionControlMode,
                healthStatus = state.healthStatus,
                onTurnOnClick = remember(sectionControlViewModel) {
                    {
                        sectionControlViewModel.turnOnOffSections(true)
                    }
                },
                onTurnOffClick = remember(sectionControlViewModel) {
                    {
                        sectionControlViewModel.turnOnOffSections(false)
                    }
                },
                onExpandClick = remember(sectionControlViewModel) {
                    {
                        sectionControlViewModel.expandSection(it)
                    }
                },
                onListUpdated = remember(sectionControlViewModel) {
                    {
                        sectionControlViewModel.sendUpdatedSections(it)
                    }
                }
            )
        }

        // The round section button cycles the section control mode on click.
        binding.btnSection.setContent {
            val state by sectionControlViewModel.navigationSectionControlState.collectAsState()
            SectionControlBtn(
                Modifier.wrapContentSize(),
                mode = state.sectionControlMode,
                onSectionBtnClick = remember { { sectionControlViewModel.tryChangeSectionControlMode() } }
            )
        }

        // Content is left empty. Only the visibility of this view is toggled, in the state
        // collector and in showSectionControlChangeModeWarning.
        binding.cvSectionControlModeWarning.setContent {

        }

        // The warning uses the panel visibility from before the next line updates it. With the
        // panel hidden and showDisclaimer true, the warning shows and then the panel appears; on
        // the next such emission the panel is already visible, so the warning hides.
        sectionControlViewModel.navigationSectionControlState.onEach { state ->
            binding.cvSectionControlModeWarning.isVisible = state.showDisclaimer && !binding.cvSectionControl.isVisible
            binding.cvSectionControl.isVisible = state.showDisclaimer
            // The editor button needs the editor flag, section control enabled, and a mode other
            // than UNAVAILABLE.
            binding.btnSectionControlEditor.isVisible = state.showEditor && state.isSectionControlEnabled && (state.sectionControlMode != SectionControlMode.UNAVAILABLE)

            binding.sectionControlGroup.isVisible =
                state.isSectionControlEnabled && state.sectionControlMode != SectionControlMode.UNAVAILABLE

            // In the disclaimer position, the panel is anchored above the disclaimer anchor view
            // and the button's current bottom margin is remembered. Otherwise the panel goes back
            // to the normal anchor and that margin is restored.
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
            // The layout params were changed in place, so a new layout pass is requested for both
            // views to apply them.
            binding.cvSectionControl.requestLayout()
            binding.btnSection.requestLayout()
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        sectionControlViewModel.sectionControlAction.onEach { action ->
            when (action) {
                is NavigationSectionControlViewModel.SectionControlAction.ShowError -> {
                    // The title is fixed. The body joins the error-specific text and a general
                    // submessage on two lines.
                    showSectionControlWarningDialog(
                        getString(R.string.section_control_issue),
                        String.format(
                            "%s \n%s",
                            getString(getStringRes(action.error)),
                            getString(R.string.section_control_error_submessage)
                        )
                    )
                }
                NavigationSectionControlViewModel.SectionControlAction.ShowHoldStillDialog -> {
                    // The returned dialog is kept so that the close action below can dismiss it.
                    dialogHoldStill = showSectionControlWarningDialog(
                        getString(R.string.please_hold_still),
                        getString(R.string.section_control_preparation_message)
                    )
                }
                NavigationSectionControlViewModel.SectionControlAction.ShowWarning -> {
                    showSectionControlChangeModeWarning()
                }

                // Does nothing when no hold-still dialog was ever shown.
                NavigationSectionControlViewModel.SectionControlAction.CloseHoldStillDialogIfShowing -> {
                    dialogHoldStill?.dismiss()
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }



    /**
     * Shows the inactivity safety dialog, or waits for the view to be resumed
     * when the fragment manager has already saved its state.
     */
    private fun handleShowInactivitySafetyDialog() {
        // Marks the dialog as showing before it is shown, and passes the simulation flag and the
        // hide flow to the dialog.
        val showInactivitySafetyDialog = {
            selriVelAsbViewModel.isShowingInactivityDialog = true
            val isSimulationMode = lanviLinSettings.isSimulationMode()
            val inactivityDialogHideFlow = selriVelAsbViewModel.inactivityDialogHideFlow
            with(InactivitySafetyDialogFragment) { this@ControlsRecordingFragment.showInactivitySafetyDialog(
                isSimulationMode,
                inactivityDialogHideFlow
            ) }
        }

        // Without an activity, no dialog is shown at all.
        val fragmentManagerNonNull = activity?.supportFragmentManager ?: return

        // A dialog transaction after state is saved would throw. In that case the code waits until
        // the view is RESUMED, shows the dialog once, and cancels the coroutine so that
        // repeatOnLifecycle does not show it again on each resume. Meanwhile the screen is woken.
        if (!fragmentManagerNonNull.isStateSaved) {
            showInactivitySafetyDialog()
        } else {
            viewLifecycleOwner.lifecycleScope.launch {
                viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    showInactivitySafetyDialog()
                    this@launch.cancel()
                }
            }
            manuallyTurnScreenOn()
        }
    }

    /**
     * Shows the message and hides it after 3000 ms through a main-thread handler. The default
     * message says shifting only works while paused.
     */
    private fun showRealTimeShiftError(
        @StringRes resStrResource: Int = R.string.shifting_only_in_pause
    ) {
        binding?.run {
            tvShiftErrorMessage.setText(resStrResource)
            llWarningShiftMessage.visibility = View.VISIBLE
            val handler = Handler(Looper.getMainLooper())
            val runnable = Runnable { llWarningShiftMessage.visibility = View.GONE }
            handler.postDelayed(runnable, 3000L)
        }
    }

    /**
     * Launched in the view lifecycle scope, so the tip coroutine is cancelled if the view is
     * destroyed during the delay.
     */
    private fun showLocationBtnLockedTip(): Job {
        return viewLifecycleOwner.lifecycleScope.launch {
            requireBinding().run {
                flLocationBtnContainerMessage.visibility = View.VISIBLE
                delay(TIPS_SHOWING_TIME)
                flLocationBtnContainerMessage.visibility = View.GONE
            }
        }
    }

    /**
     * The button first goes DISABLED with no speech. In ASB mode the view model toggles steering.
     * Otherwise the current steering value is read once, steering is stopped or started
     * accordingly, and the resulting boolean updates the activity and the button with speech. Any
     * error sets ERROR.
     */
    private fun onButtonSteerClick() {
        setBtnSteerState(SteerButton.State.DISABLED)
        if (isAsb()) {
            selriVelAsbViewModel.startOrStopSteer()
        } else {
            getAutosteerProvider()?.isSteering()?.take(1)?.flatMapSingle { steering ->
                if (steering) { // Current state is started so we need to stop
                    // The bip alert defaults to on. The stopping branch plays one sound, and the
                    // starting branch restarts playback.
                    if (lanviLinSettings.getPref("AUTOSTEER_BIP_SOUND_ALERT", true)) {
                        BipSoundPlayer.play(27)
                    }
                    // While stopping, the button shows ENABLED until the subscriber receives false
                    // and sets DISABLED.
                    setBtnSteerState(SteerButton.State.ENABLED)
                    getAutosteerProvider()?.stopSteering()?.toSingleDefault(false)
                } else {
                    if (lanviLinSettings.getPref("AUTOSTEER_BIP_SOUND_ALERT", true)) {
                        BipSoundPlayer.stop()
                        BipSoundPlayer.play()
                    }
                    setBtnSteerState(SteerButton.State.DISABLED)
                    getAutosteerProvider()?.startSteering()?.toSingleDefault(true)
                }
            }?.subscribe({
                callbacks.autosteerChange(it)
                setBtnSteerState(
                    if (it) SteerButton.State.ENABLED else SteerButton.State.DISABLED,
                    true
                )
            }, {
                setBtnSteerState(SteerButton.State.ERROR, true)
            })
        }
    }

    /**
     * Builds one text from all generic errors, then all position errors, each followed by a
     * newline, then the optional steer-ready message. Any non-blank text puts the button into
     * ERROR, and blank text puts it into DISABLED.
     */
    private fun generateAsbError() {
        val genericErrors = selriVelAsbViewModel.getGenericErrorList()
        val positionErrors = selriVelAsbViewModel.getPositionErrorList()
        val getSteerReadyMessage = selriVelAsbViewModel.steerReadyErrorStateFlow.value
        val solveMessage = StringBuilder()

        genericErrors.forEach { errorRes ->
            solveMessage.append(getString(errorRes)).append("\n")
        }
        positionErrors.forEach { errorRes ->
            solveMessage.append(getString(errorRes)).append("\n")
        }
        getSteerReadyMessage?.let {
            solveMessage.append(getString(it))
        }
        if (solveMessage.toString().isNotBlank()) {
            setBtnSteerState(SteerButton.State.ERROR)
            selriVelAsbViewModel.updateSteerButtonState(SteerButton.State.ERROR)
        } else {
            // No errors: set the steer button back to disabled
            setBtnSteerState(SteerButton.State.DISABLED)
        }

        // The headline comes from the generic errors when there are any, otherwise from the
        // position errors. With neither, the top widget error is cleared even if a steer-ready
        // message exists.
        if (genericErrors.size > 0) {
            topNavWidget?.setASBError(getString(genericErrors.first), solveMessage.toString())
        } else {
            if (positionErrors.size > 0) {
                topNavWidget?.setASBError(
                    getString(positionErrors.first),
                    solveMessage.toString()
                )
            } else {
                topNavWidget?.cancelError()
            }
        }
    }

    /**
     * Speaks the state's enum name, unlocalised, only when the voice alert preference, default
     * true, is on and the name differs from the last one spoken. The states ENABLED, ENABLED,
     * DISABLED produce two announcements. QUEUE_FLUSH cuts off any speech in progress.
     */
    private fun speechAsbStatusSteer(state: SteerButton.State) {
        if (lanviLinSettings.getPref(
                "AUTOSTEER_VOICE_SOUND_ALERT",
                true
            ) && state.name != textToSpeechMessage
        ) {
            textToSpeechMessage = state.name
            textToSpeech.speak(
                textToSpeechMessage,
                TextToSpeech.QUEUE_FLUSH,
                speechParams,
                UUID.randomUUID().toString()
            )
        }
    }

    /**
     * Hints are offered on each resume. The view is made focusable so the key listener receives
     * events. Only a key-down of the media next key is consumed, and it clicks the steer button as
     * a tap would.
     */
    override fun onResume() {
        super.onResume()
        showHeadlandButtonHint()
        showImplementButtonHint()
        requireView().apply {
            makeFocusableForKeyListener()
            setOnKeyListener { _, keyCode, keyEvent ->
                // The media "next" key toggles steering
                if (keyEvent.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
                    requireBinding().btnSteer.performClick()
                    return@setOnKeyListener true
                }
                false
            }
        }
    }


    private fun observePbmViewModels() {
        // Copies the view model state into uiState before redrawing.
        controlsRecordingFragmentUiViewModel.uiState.observe(viewLifecycleOwner) {
            updateUiState(it)
            updateUi()
        }

        // Each building state refreshes the func, set and headland buttons. Once passes are built,
        // autosteering starts if the service has it enabled, and the ASB view model prepares
        // steering data after the shift.
        passesBuildingViewModel.getPassesBuildingState().observe(viewLifecycleOwner) {
            updateUiState(it)
            handlePassesAreBuiltEvent(it.arePassesBuilt)
            updateUi()
            if (it.arePassesBuilt) {
                selriVelAsbViewModel.prepareDataForSteerAfterShift()
            }
        }
        // The headland switch button is visible only for MULTI_HEADLAND. Real-time shift is
        // allowed only for AB_STRAIGHT or AB_MANUAL; for multi headland the inner pattern is
        // checked, and the old value is kept if that inner pattern is null. An enabled U-turn
        // always disables it.
        trackParamsViewModel.pattern.observe(viewLifecycleOwner) {
            uiState.switchHeadlandInnerBtnVisibility = if (it.navPattern == NavPattern.MULTI_HEADLAND) View.VISIBLE else View.GONE
            isHeadlandRingType = it.navPattern == NavPattern.HEADLAND_RING
            isMultiHeadlandPattern = it.navPattern == NavPattern.MULTI_HEADLAND
            isTrackFollow = it.navPattern == NavPattern.TRACK_FOLLOW
            // Track follow and headland ring patterns cannot be shifted. All others can.
            val isPatternShiftable = !isTrackFollow && !isHeadlandRingType

            if (it.navPattern == NavPattern.MULTI_HEADLAND) {
                val multiHeadlandSettings = trackParamsViewModel.multiHeadland.value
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
            if (trackParamsViewModel.uTurn.value.isEnabled) {
                uiState.isRealTimeShiftAble = false
            }

            controlsRecordingFragmentUiViewModel.setIsPatternShiftable(isPatternShiftable)
            updateUi()
        }

        // Passes of the current type hide the func and Set buttons in updateUi. The view model is
        // also informed.
        passesViewModel.isAnyPassesOfCurrentTypeLiveData.observe(viewLifecycleOwner) {
            uiState.isAnyPassesOfCurrentType = it
            updateUi()
            controlsRecordingFragmentUiViewModel.setIsAnyPassesOfCurrentType(it)
        }

        // The headland button shows as selected for inner and U-turn pass types.
        passesViewModel.currentPassDataLiveData.observe(viewLifecycleOwner) {
            requireBinding().btnHeadlandInner.isSelected =
                it.passType == PassType.INNER || it.passType == PassType.U_TURN || it.passType == PassType.U_TURN_MANUAL

            currentPassData = it

            // Only INNER passes are shiftable, and only when the last pattern emission was neither
            // ring nor track follow. This relies on the pattern observer having run first.
            val isPassTypeShiftable = it.passType == PassType.INNER &&
                !isHeadlandRingType && !isTrackFollow

            controlsRecordingFragmentUiViewModel.setIsPassTypeShiftable(isPassTypeShiftable)
            // When uiState expects a visible steer or adjust button but the steer view is hidden,
            // the view model is notified of the pass change.
            if (requireBinding().btnSteer.isVisible.not() &&
                    (uiState.steerBtnVisibility == View.VISIBLE || uiState.steerAdjustBtnVisibility == View.VISIBLE)) {
                controlsRecordingFragmentUiViewModel.onCurrentPassIndexChanged()
            }
            updateUi()
        }
    }

    private fun showImplementButtonHint() {
    }

    /**
     * Shown only while the headland button is visible and the preference is still true. A fragment
     * argument can suppress it; missing arguments count as allowed.
     */
    private fun showHeadlandButtonHint() {
        if (uiState.switchHeadlandInnerBtnVisibility == View.VISIBLE &&
            lanviLinSettings.getPref(HEADLAND_BUTTON_HINT_PREF_KEY, true)
        ) {
            // Tips are shown unless the fragment arguments explicitly turn them off
            val isNeedShowTips = arguments?.getBoolean("ControlsStartFragment.IS_NEED_SHOW_TIPS_KEY", true) ?: true
            if (isNeedShowTips) {
                isShowingHeadLandButtonHint = true
                // The hint overlay targets the headland switch button with the hint text as its
                // title.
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
                        // Both a tap and a cancel clear the preference, so the hint never appears
                        // again.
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

    /**
     * Func is visible when point A or B is requested. It is enabled when B is requested and the
     * distance to A is enough, or when B is not requested. Requesting A gives enabled "A";
     * requesting B too close to A gives disabled "B". Set shows when a geometry start or end is
     * requested.
     */
    private fun updateUiState(passBuildingState: PassesBuildingViewModel.PassesBuildingState) {
        uiState.funcBtnVisibility = if (passBuildingState.requestPointAUri.isBlank() &&
            passBuildingState.requestPointBUri.isBlank()
        ) View.GONE else View.VISIBLE
        uiState.funcBtnEnabled = passBuildingState.requestPointBUri.isNotBlank() && passBuildingState.isEnoughDistanceToA ||
            passBuildingState.requestPointBUri.isBlank()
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

        // A missing currentPassData counts as not inner.
        val isInnerType = currentPassData?.run {
            passType == PassType.INNER || passType == PassType.U_TURN || passType == PassType.U_TURN_MANUAL
        } == true

        // In a multi headland pattern, the switch button shows except on an inner-type pass while
        // point B is pending. Every other pattern hides it.
        uiState.switchHeadlandInnerBtnVisibility = when {
            isMultiHeadlandPattern && !isInnerType -> View.VISIBLE
            isMultiHeadlandPattern && isInnerType -> if (isInnerABPointProcessing) View.GONE else View.VISIBLE
            else -> View.GONE
        }

        // The progress row shows while passes are being built or shifted.
        requireBinding().llPassBuilding.isVisible =
            passBuildingState.arePassesBuilding || passBuildingState.isShiftPassesProcessing
    }

    /**
     * Copies only the fields that the fragment view model owns into uiState.
     */
    private fun updateUiState(controlsUiState: ControlsRecordingFragmentUiViewModel.UiState) {
        uiState.steerBtnVisibility = controlsUiState.steerBtnVisibility
        uiState.steerBtnStateData = controlsUiState.steerBtnStateData
        uiState.steerAdjustBtnVisibility = controlsUiState.steerAdjustBtnVisibility
        uiState.currentPassIndex = controlsUiState.currentPassIndex
        uiState.cancelBackwardMovementBtnVisibility = controlsUiState.cancelBackwardMovementBtnVisibility
        uiState.shiftPassesBtnVisibility = controlsUiState.shiftPasseBtnVisibility
    }

    /**
     * Func and Set are hidden whenever passes of the current type already exist, whatever their
     * own visibility. A text resource of 0 clears the func label, and the pass index view is
     * always hidden.
     */
    private fun updateUi() {
        requireBinding().btnFunc.run {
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

    /**
     * Visibility is applied first. The state is set only when it differs from the one shown. An
     * ENABLED to DISABLED change flagged for statistics logs a power-steer disengage event with
     * the device id.
     */
    private fun updateSteerButton(uiState: UiState) {
        requireBinding().btnSteer.run { updateVisibility(this, uiState.steerBtnVisibility) }
        if (requireBinding().btnSteer.state == uiState.steerBtnStateData.state) {
            return
        }

        if (uiState.steerBtnStateData.shouldLogToStatistics &&
                requireBinding().btnSteer.state == SteerButton.State.ENABLED &&
                uiState.steerBtnStateData.state == SteerButton.State.DISABLED) {
            AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.onPowerSteerDisengageClick(
                    requireContext(), lanviLinHelper.getDeviceId(requireContext()))
        }
        requireBinding().btnSteer.state = uiState.steerBtnStateData.state
    }

    /**
     * Announces the localised "not steering" text, unlike the enum names spoken by
     * speechAsbStatusSteer.
     */
    private fun speakSteeringWasDisabled() {
        textToSpeech.speak(
            getString(R.string.as_status_not_steering),
            TextToSpeech.QUEUE_FLUSH,
            speechParams,
            UUID.randomUUID().toString()
        )
    }




    /**
     * Does nothing if the view already has this visibility, so repeated updateUi calls do not
     * replay animations. Values other than the three listed are ignored.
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
     * Enabled and clickable always change together.
     */
    private fun updateEnabled(view: View, isEnabled: Boolean) {
        if (view.isEnabled == isEnabled) return

        view.isEnabled = isEnabled
        view.isClickable = isEnabled
    }

    /**
     * Writes the four values that onCreateView restores.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putDouble(ARG_IMPLEMENT_OFFSET, implementOffset)
        outState.putBoolean(ARG_IMPLEMENT_OFFSET_MUST_BE_SHOWN, implementOffsetBtnMustBeShown)
        outState.putBoolean(KEY_IS_WAITING_FOR_A, isWaitingForA)
        outState.putBoolean(KEY_IS_SET_VISIBLE, isSetVisible)
    }

    /**
     * Null when there is no recorder service or it has no autosteer provider. Both steering paths
     * then do nothing.
     */
    private fun getAutosteerProvider(): AutosteerProvider? = callbacks.trackRecorderService?.autosteerProvider

    /**
     * In ASB mode, ENABLED and STOP_STEER start the inactivity countdown if it is not already
     * running, and every other state stops it. Notify adds speech. The button itself changes only
     * after the fragment view model's uiState reaches updateSteerButton through the observer.
     */
    private fun setBtnSteerState(state: SteerButton.State, isNotify: Boolean = false) {
        if (isAsb()) {
            when (state) {
                SteerButton.State.ENABLED -> selriVelAsbViewModel.startInactiveDialogCountdownIfNotActive()
                SteerButton.State.DISABLED -> selriVelAsbViewModel.stopInactiveDialogCountdown()
                SteerButton.State.ERROR -> selriVelAsbViewModel.stopInactiveDialogCountdown()
                SteerButton.State.STOP_STEER -> selriVelAsbViewModel.startInactiveDialogCountdownIfNotActive()
                SteerButton.State.WITHOUT_TEMPLATE, SteerButton.State.START_STEER -> selriVelAsbViewModel.stopInactiveDialogCountdown()
            }
        }

        if (isNotify) speechAsbStatusSteer(state)

        controlsRecordingFragmentUiViewModel.setBtnSteerState(state, isNotify)
    }

    /**
     * Registers the old configurator observers and the recording state observers. A change to the
     * autosteer setting re-checks autosteer against the current nav state. The implement switch
     * button is then validated once.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        navConfiguratorViewModel.navStateLiveData.observe(viewLifecycleOwner, Observer { state ->
            onNavConfiguratorStateChanged(state!!)
        })

        navConfiguratorViewModel.navConfiguratorLiveData.observe(viewLifecycleOwner, Observer {
            it?.let { onNavConfiguratorStateChanged(it.state) }
        })

        recordingStateViewModel.trackRecordingStateLiveData.observe(viewLifecycleOwner) {
            Log.d("LOC_STATE", it.toString())
            if (it != null) {
                onTrackRecordingStateChanged(it)
            }
        }

        recordingStateViewModel.fieldRecordingStateLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                onFieldRecordingStateChanged(it)
            }
        }

        recordingStateViewModel.isAutosteerEnabled.observe(viewLifecycleOwner) {
            navConfiguratorViewModel.navStateLiveData.value?.let { checkAutosteerConfig(it) }
        }

        validateImplementOffsetButton()
    }

    /**
     * The implement offset comes from the track. Setting isChecked triggers the checked-change
     * listener when the value changes. The switch button is selected only for a positive offset.
     */
    private fun onTrackRecordingStateChanged(state: TrackRecordingState) {
        requireBinding().apply {
            implementOffset = state.track.implementOffset

            btnImplement.isChecked = state.implementOn
            btnSwitchImplement?.isSelected = implementOffset > 0.0

            onGeneralRecordingStateChanged(state)

            validateImplementOffsetButton()

            if (isShowOffsetButtonHint) {
                isShowOffsetButtonHint = false
                showImplementButtonHint()
            }
        }
    }

    /**
     * Recomputes whether the switch button should show and animates only on a change. For example,
     * with old false, an offset of 1.5 and a reversible implement, it animates in.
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

    /**
     * Sends the recorded position and bearing to the map properties and updates the CAN track
     * info.
     */
    private fun onGeneralRecordingStateChanged(state: Recorder.RecordingState) {
        mapPropertiesViewModel.recordingPositionLiveData.value = state.latLng
        mapPropertiesViewModel.recordingBearingLiveData.value = state.bearing
        recordingStateViewModel.updateCanTrackInfoState(state)
    }

    /**
     * Forwards the dialog visibility flag to the bottom fragment, but only when it is a
     * NewBottomWidget.
     */
    fun changeVisibilityAllDialogs(canShowDialogFlag: Boolean) {
        val bottomNavigators = childFragmentManager.findFragmentById(R.id.bottom_fragment)
        if (bottomNavigators is NewBottomWidget) bottomNavigators.hideAllDialogs(canShowDialogFlag)
    }

    @Deprecated("Its part of old flow - remove it")
    private fun onNavConfiguratorStateChanged(state: NavState){
        updateControls(state)
    }

    /**
     * Acts only on user-interaction steps while configurator data exists; otherwise both func
     * buttons are hidden. Point A shows Set for headland straight or curve when isSetVisible or no
     * perimeter end exists. A completed perimeter relabels func as Set with larger text. Creating
     * or created steps hide the buttons.
     */
    @Deprecated("Its part of old flow - remove it")
    private fun updateControls(navConfiguratorState: NavState) {
        requireBinding().apply {
            if (navConfiguratorState.step.userInteractionStep
                && navConfiguratorViewModel.navConfiguratorLiveData.value != null
            ) {
                enableDisableFuncButton(navConfiguratorState.canTakeAction)
                when (navConfiguratorState.step) {
                    ConfigurationStep.PATTERN_SELECTING -> Unit
                    ConfigurationStep.CHANGE_DIRECTION -> Unit
                    ConfigurationStep.POINT_A_SETTING -> {
                        isWaitingForA = true
                        setPointARequestUI()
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

                        btnFuncInvalid.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.sp18_27))
                        btnFuncInvalid?.setText(R.string.set)
                        btnFuncInvalid?.let { animBtnRoundIn(it) }

                        isSetVisible = true
                    }
                    ConfigurationStep.CREATING, ConfigurationStep.CREATED -> setNormalModeUI()
                    // Steps of the new configurator flow are not handled by this old-flow screen.
                    else -> Unit
                }

                // Each handled step also re-checks whether autosteering should start.
                checkAutosteerConfig(navConfiguratorState)
            } else {
                btnFunc?.let { animBtnRoundOutGone(it) }
                btnFuncInvalid?.let { animBtnRoundOutGone(it) }
            }
        }
    }

    /**
     * Restores the round-button text size, because a completed perimeter enlarges it.
     */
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
     * Autosteering starts once passes are built, but only when the recorder service has it
     * enabled.
     */
    private fun handlePassesAreBuiltEvent(areBuilt: Boolean) {
       if (areBuilt) {
           if (callbacks.trackRecorderService?.isAutosteerEnabled == true) {
               initiateAutosteering()
           }
       }
    }

    /**
     * CREATED starts autosteering only when it is enabled in the service. CREATING starts it
     * regardless of that flag. Any other step does nothing.
     */
    private fun checkAutosteerConfig(navConfiguratorState: NavState) {
        if (callbacks.trackRecorderService?.isAutosteerEnabled == true && navConfiguratorState.step == ConfigurationStep.CREATED) {
            initiateAutosteering()
            return
        }

        if (navConfiguratorState.step != ConfigurationStep.CREATING) return

        initiateAutosteering()
    }


    /**
     * Holds both subscriptions made by initiateAutosteering. Each call clears them first, so
     * repeated calls do not stack listeners, and onDestroy clears them too.
     */
    private var steerDisposable = CompositeDisposable()

    /**
     * Shows the adjust button. Each remote engage event starts steering; a failed start becomes
     * DISABLED rather than ERROR, and only an error in the stream itself gives ERROR. The steering
     * stream then updates the button, with speech, for every value.
     */
    private fun initiateAutosteering() {
        steerDisposable.clear()
        controlsRecordingFragmentUiViewModel.setBtnSteerAdjustVisibility(View.VISIBLE)
        getAutosteerProvider()?.getRemoteEngage()?.flatMapSingle {
            getAutosteerProvider()?.startSteering()?.toSingleDefault(true)?.onErrorResumeNext(
                Single.just(false)
            )
        }?.subscribe({ isSteerEnabled ->
            setBtnSteerState(
                if (isSteerEnabled) SteerButton.State.ENABLED
                else SteerButton.State.DISABLED, true
            )
        }, {
            setBtnSteerState(SteerButton.State.ERROR, true)
        })?.let { steerDisposable.add(it) }

        getAutosteerProvider()?.isSteering()?.subscribe({ isSteerEnabled ->
            setBtnSteerState(
                if (isSteerEnabled) SteerButton.State.ENABLED else SteerButton.State.DISABLED,
                true
            )
            // Each false value also announces that steering is off.
            if (!isSteerEnabled) {
                speakSteeringWasDisabled()
            }
        }, {
            setBtnSteerState(SteerButton.State.ERROR, true)
        })?.let { steerDisposable.add(it) }
    }

    /**
     * Animates the implement switch button in or out. It does nothing without a binding.
     */
    private fun showHideBtnImplementSwitch(isShown: Boolean) {
        if (isShown) {
            binding?.btnSwitchImplement?.animBtnRoundIn()
        } else {
            binding?.btnSwitchImplement?.animBtnRoundOutGone()
        }
    }

    /**
     * An unknown implement counts as not reversible. Any nonzero offset qualifies, so -0.5 on a
     * reversible implement shows the button, though onTrackRecordingStateChanged leaves it
     * unselected.
     */
    private fun isBtnImplementSwitchMustBeShown(): Boolean {
        val implementType = trackParamsViewModel.implement.value?.implement?.isReversible ?: false
        return implementOffset != 0.0 && implementType
    }

    /**
     * Shows the mode warning for 3000 ms. It runs in the fragment scope, and binding access is
     * null-safe in case the view is gone by then.
     */
    private fun showSectionControlChangeModeWarning() {
        lifecycleScope.launch {
            binding?.cvSectionControlModeWarning?.visibility = View.VISIBLE
            delay(3000)
            binding?.cvSectionControlModeWarning?.visibility = View.GONE
        }
    }

    /**
     * On API 27 and above the activity methods are used; below that, the window flags are set. A
     * wake lock that causes wake-up is then taken with a 5 s timeout, so it releases itself.
     * Without an activity or power service, the method returns quietly.
     */
    private fun Fragment.manuallyTurnScreenOn() {
        Log.d("ControlsStartFragment", "calling manuallyTurnScreenOn")
        // calling turnScreenOn(android version >= 8.1) or setting FLAG_TURN_SCREEN_ON and FLAG_SHOW_WHEN_LOCKED flags
        activity?.let { activity ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                activity.setTurnScreenOn(true)
                activity.setShowWhenLocked(true)
            } else {
                @Suppress("DEPRECATION")
                activity.window.addFlags(
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                )
            }
            // hack to make sure that screen wake up;
            val powerManager = activity.getSystemService(Context.POWER_SERVICE) as? PowerManager
                ?: return
            val wakeLock = powerManager.newWakeLock(
                PowerManager.ACQUIRE_CAUSES_WAKEUP or
                        PowerManager.SCREEN_BRIGHT_WAKE_LOCK or
                        PowerManager.ON_AFTER_RELEASE,
                "Selrivel:TurnScreenOnWakeLock"
            )
            wakeLock.acquire(5_000)
        }
    }



    /**
     * The defaults describe the screen before any observer fires: func, Set, steer, adjust,
     * headland, cancel-backward and shift buttons GONE, and the steer state DISABLED without
     * statistics logging.
     */
    class UiState(
        var funcBtnVisibility: Int = View.GONE,
        var funcBtnEnabled: Boolean = true,
        @StringRes
        var funcBtnTextRes: Int = 0,
        var setBtnVisibility: Int = View.GONE,
        var steerBtnVisibility: Int = View.GONE,
        var steerBtnStateData: ControlsRecordingFragmentUiViewModel.SteerButtonStateData = ControlsRecordingFragmentUiViewModel.SteerButtonStateData(
            SteerButton.State.DISABLED,
            false
        ),
        var steerAdjustBtnVisibility: Int = View.GONE,
        var implementBtnVisibility: Int = View.VISIBLE,
        var implementSwitchBtnVisibility: Int = View.GONE,
        var plusBtnVisibility: Int = View.VISIBLE,
        var minusBtnVisibility: Int = View.VISIBLE,
        var perspectiveBtnVisibility: Int = View.VISIBLE,
        var locationBtnVisibility: Int = View.VISIBLE,
        var playPauseBtnVisibility: Int = View.VISIBLE,
        var switchHeadlandInnerBtnVisibility: Int = View.GONE,
        var isAnyPassesOfCurrentType: Boolean = false,
        var isPassTypeShiftable: Boolean = false,
        var isPatternShiftable: Boolean = false,
        var currentPassIndex: String = "",
        var cancelBackwardMovementBtnVisibility: Int = View.GONE,
        var shiftPassesBtnVisibility: Int = View.GONE,
        var isRealTimeShiftAble: Boolean = false
    )


}
