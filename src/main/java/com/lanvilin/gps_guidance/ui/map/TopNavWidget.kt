/*
 * Runs the top navigation strip of the map screen. Its main part is a switcher, navContent, that
 * shows nothing, a help text, return-to-pass actions or a lightbar; the strip also shows autosteer
 * status text and a U-turn speed warning. Activity-scoped view models feed it through LiveData and
 * flows observed in onViewCreated. Configuration steps and pass-building requests become help
 * texts, while pass deviations and nav hints go to a LightbarPresenter that setNavEnabled creates
 * and onPause drops. Every child switch goes through setNavContent or dismissContent, which share
 * one main-thread Handler and cancel each other's pending Runnables, so only the newest timed
 * dismissal stays queued.
 */
package com.lanvilin.gps_guidance.ui.map

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Toast
import androidx.annotation.AnimatorRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.text.bold
import androidx.core.text.buildSpannedString
import androidx.core.text.color
import androidx.core.text.scale
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.lanvilin.datastore.model.subscription.PackageFeature
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.UTurnParam
import com.lanvilin.gps_guidance.helpers.audio.AudioHelper
import com.lanvilin.gps_guidance.nav.ConfigurationStep
import com.lanvilin.gps_guidance.nav.NavConfigurator
import com.lanvilin.gps_guidance.nav.NavHelper
import com.lanvilin.gps_guidance.nav.NavState
import com.lanvilin.gps_guidance.recorder.AutosteerErrorHandler
import com.lanvilin.gps_guidance.recorder.AutosteerProvider
import com.lanvilin.gps_guidance.recorder.RecorderType
import com.lanvilin.gps_guidance.recorder.TrackRecorderService
import com.lanvilin.gps_guidance.ui.AnimBindingFragment
import com.lanvilin.gps_guidance.ui.TrackRecorderServiceProvider
import com.lanvilin.gps_guidance.ui.dialog.DialogUtils
import com.lanvilin.gps_guidance.ui.track.DefaultLightbarPresenter
import com.lanvilin.gps_guidance.ui.track.LightbarPresenter
import com.lanvilin.gps_guidance.ui.viewmodel.NavConfiguratorViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.NavHintViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.NavigationViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.PassBuilderExceptionUI
import com.lanvilin.gps_guidance.ui.viewmodel.PassesBuildingViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.PassesViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.RecordingStateViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.TypePassBuilderExceptionUI
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.SelriVelAsbViewModel
import com.lanvilin.gps_guidance.ui.widget.SteerButton
import com.lanvilin.gps_guidance.utils.getRecordFieldHelp
import com.lanvilin.gps_guidance.utils.getRecordPOIHelp
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.passbuilder.pass_builder.PassType
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.billing.ActiveFeaturesManager
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.databinding.TopNavWidgetBinding
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.alvorix.lanvilin.utils.GlobalTimers
import com.alvorix.lanvilin.utils.WholeTextSpannableString
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import mobi.lanvilin.device.steer.talratec.api.capi.status.AutoSteerStatus
import mobi.lanvilin.device.steer.talratec.api.capi.status.SteeringStatus
import org.oshkimaadziig.george.androidutils.SpanFormatter

/**
 * The fragment is also the click listener for the action container. Views are reached through the
 * nullable binding, so callbacks that fire without a view do nothing.
 */
class TopNavWidget : AnimBindingFragment<TopNavWidgetBinding>(R.layout.top_nav_widget),
    View.OnClickListener {
    /**
     * Runnables posted here run on the UI thread. The Handler is shared by dismissContent,
     * restoreNav and the retry in setNavContent, so removeCallbacks on one of these Runnables
     * cancels only that Runnable's pending posts.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Falls back to the lightbar when navigation is enabled, and to the empty child otherwise.
     * navEnabled is read when the Runnable runs, not when it is posted.
     */
    private val dismissContent = Runnable {
        if (binding?.navHelpIcon != null) binding?.navHelpIcon?.visibility =
            View.GONE
        if (binding?.navContent != null) binding?.navContent?.displayedChild =
            if (navEnabled) NAV_CONTENT_LIGHTBAR else NAV_CONTENT_NONE
    }
    /**
     * Kept as one instance so handler.removeCallbacks(restoreNav) can match earlier posts.
     */
    private val restoreNav = Runnable { restoreNav() }

    /**
     * These view models are scoped to the activity, so their state is shared with the other
     * screens that observe them.
     */
    private val navConfiguratorViewModel by activityViewModels<NavConfiguratorViewModel>()
    private val recordingStateViewModel by activityViewModels<RecordingStateViewModel>()
    private val navHintViewModel by activityViewModels<NavHintViewModel>()
    private val passesViewModel by activityViewModels<PassesViewModel>()
    private val trackParamsViewModel by activityViewModels<TrackParamsViewModel>()
    private val selriVelAsbViewModel by activityViewModels<SelriVelAsbViewModel>()
    private val passesBuildingViewModel by activityViewModels<PassesBuildingViewModel>()
    private val navigationViewModel by activityViewModels<NavigationViewModel>()

    /**
     * Assigned in onAttach. It is read later to reach the track recorder service and its autosteer
     * provider.
     */
    private lateinit var callbacks: TopNavWidgetCallbacks
    private var lightbarPresenter: LightbarPresenter? = null
    private var audioHelper: AudioHelper? = null

    private var navConfigurator: NavConfigurator? = null
    /**
     * Set only at the end of setNavEnabled and cleared in onDestroyView. It decides which child
     * dismissContent returns to, and whether restoreNav does anything.
     */
    private var navEnabled = false
    private var navTolerance = 0.0
    /**
     * This Rx subscription writes the steering status text. It is replaced on every enable and
     * disposed in onDestroyView.
     */
    private var steeringDrivingStatusDisposable: Disposable? = null
    private var steeringStatusDisposable: Disposable? = null
    /**
     * This coroutine keeps isSteering in step with the steer button. It is started only for
     * ASB-type providers and cancelled before each restart, so collectors never stack.
     */
    private var steeringButtonJob: Job? = null
    /**
     * Holds the last status shown. New statuses are compared by identity so the same text is not
     * set again.
     */
    private var drivingStatus: AutoSteerStatus? = null
    /**
     * When true, tapping the status opens the solution dialog instead of the provider dialog. It
     * is set by the error stream or setASBError, and cleared by ROW_STEER/LINE_ACQ or cancelError.
     */
    private var hasError = false
    private var isAutosteerEnabled = false
    /**
     * The U-turn speed warning in onDistanceToBoundary appears only while this is true.
     */
    private var isSteering = false
    private var lastLbValue = 0
    /**
     * Holds the NavState whose help text onNavConfiguratorStateChanged last drew. displayHelp and
     * setNavEnabled(true) clear it, so after any other help or the lightbar has been shown, the
     * same state draws its text again.
     */
    private var displayedHelpState: NavState? = null
    private var solveMessage: String? = null
    private var errorMessage = ""
    private var passesBuildingState: PassesBuildingViewModel.PassesBuildingState? = null
    /**
     * While true, setNavContent refuses to show the help child.
     */
    private var isAnyPassesOfType = false

    private var recorderType: RecorderType? = null

    /**
     * SharedPreferences holds its listeners only weakly, so this field keeps the listener alive.
     * The sound icons' click handlers only write the setting; their selected state is refreshed
     * here when the matching key changes.
     */
    private val prefListener =
        SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            when (key) {
                "nav_alert_sound" -> binding?.ivSoundOnOff?.isSelected =
                    lanviLinSettings.isNavAlertSoundEnabled()

                "uTurn_alert" -> binding?.ivUturnSoundOnOff?.isSelected =
                    lanviLinSettings.isUTurnAlertSoundEnabled()
            }
        }

    override fun bind(view: View): TopNavWidgetBinding {
        return TopNavWidgetBinding.bind(view)
    }

    /**
     * Rule: the host activity must implement TopNavWidgetCallbacks, or attaching throws before
     * super.onAttach runs.
     */
    override fun onAttach(context: Context) {
        if (activity is TopNavWidgetCallbacks) {
            callbacks = activity as TopNavWidgetCallbacks
        } else {
            throw RuntimeException(activity?.javaClass?.simpleName + " must implement " + TopNavWidgetCallbacks::class.java.simpleName)
        }

        super.onAttach(context)
        // setNavEnabled(false) calls stopBeep on this with !!, so attach must come before any
        // disable.
        audioHelper = AudioHelper.getInstance()
        PreferenceManager.getDefaultSharedPreferences(context)
            .registerOnSharedPreferenceChangeListener(prefListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every observer below is bound to viewLifecycleOwner, so it stops with the view and is
        // registered again when a new view is created.
        val binding = requireBinding()

        // Tapping the lightbar reveals the actions for ACTIONS_REVEAL_TIME (5000 ms), after which
        // dismissContent brings the lightbar back. Tapping while the actions are shown dismisses
        // them at once. Taps are ignored while autosteer is enabled.
        binding.lightbar?.setOnClickListener(View.OnClickListener {
            if (isAutosteerEnabled) {
                return@OnClickListener
            }
            val currentDisplayedChild = binding.navContent?.displayedChild
            if (currentDisplayedChild == NAV_CONTENT_LIGHTBAR) {
                setNavContent(NAV_CONTENT_ACTIONS, ACTIONS_REVEAL_TIME)
            } else if (currentDisplayedChild == NAV_CONTENT_ACTIONS) {
                dismissContent()
            }
        })
        // This lets the spans in help texts react to taps.
        binding.tvHelp?.movementMethod = LinkMovementMethod()
        binding.actionContainer.setOnClickListener(this)
        // With an active error, a tap shows solveMessage in a solution dialog. Without one, it
        // opens the provider status dialog.
        binding.tvSteeringStatus.setOnClickListener {
            if (hasError) {
                val activity = getActivity()
                if (activity != null) {
                    AlertDialog.Builder(activity)
                        .setMessage(solveMessage)
                        .setTitle(R.string.solution)
                        .setPositiveButton(R.string.got_it, null).create().show()
                }
            } else DialogUtils.showProviderStatusDialog(getFragmentManager())
        }
        // A long press always opens the provider status dialog, even when an error is active.
        binding.tvSteeringStatus.setOnLongClickListener {
            DialogUtils.showProviderStatusDialog(getFragmentManager())
            true
        }
        // The new configurator is stored first because onNavConfiguratorStateChanged reads it; its
        // current state is then replayed so the help text matches.
        navConfiguratorViewModel.navConfiguratorLiveData.observe(viewLifecycleOwner) { navConfigurator ->
            this.navConfigurator = navConfigurator

            navConfigurator?.let { onNavConfiguratorStateChanged(navConfigurator.state) }
        }
        navConfiguratorViewModel.navStateLiveData.observe(viewLifecycleOwner) { navState ->
            onNavConfiguratorStateChanged(navState)
        }
        // A null value is ignored. Only true and false choose between the two field-recording help
        // texts.
        recordingStateViewModel.fieldRecordingIsRunningLiveData.observe(viewLifecycleOwner) { isFieldRecordingRunning ->
            if (isFieldRecordingRunning == true) {
                displayHelp(getRecordFieldHelp(requireContext(), R.string.record_field_gps_help_1), 0L)
            } else if (isFieldRecordingRunning == false) {
                displayHelp(getRecordFieldHelp(requireContext(), R.string.record_field_gps_help_2), 0L)
            }
        }
        recordingStateViewModel.poiRecordingIsRunningLiveData.observe(viewLifecycleOwner) { isPoiRecordingRunning ->
            if (isPoiRecordingRunning == true) {
                displayHelp(getRecordPOIHelp(requireContext(), R.string.gps_measure), 0L)
            } else if (isPoiRecordingRunning == false) {
                displayHelp(getRecordPOIHelp(requireContext(), R.string.record_field_gps_help_2), 0L)
            }
        }
        // Hints go straight to onNavHint, which drops them while the fragment is not resumed.
        navHintViewModel.navHintLiveData.observe(viewLifecycleOwner) { navHint ->
            onNavHint(navHint)
        }
        // U_TURN passes send a null index to the lightbar. The lightbar is then brought forward,
        // unless it or the action panel is already showing, so an open action panel is not cut
        // short.
        passesViewModel.currentPassIndexAndDeviationLiveData.observe(viewLifecycleOwner) { currentPassIndexAndDeviation ->
            updatePassDeviation(
                currentPassIndexAndDeviation.deviation,
                if (currentPassIndexAndDeviation.passType != PassType.U_TURN) {
                    currentPassIndexAndDeviation.index
                } else {
                    null
                },
            )

            if (isAnyPassesOfType && binding.navContent?.displayedChild != NAV_CONTENT_LIGHTBAR && binding.navContent?.displayedChild != NAV_CONTENT_ACTIONS) {
                setNavContent(NAV_CONTENT_LIGHTBAR, 0L)
            }
        }
        // The flag is stored before switching, because setNavContent reads it. Help is shown only
        // if it already has text. When passes exist, the lightbar replaces whatever is shown.
        passesViewModel.isAnyPassesOfCurrentTypeLiveData.observe(viewLifecycleOwner) { isAnyPassesOfCurrentType ->
            isAnyPassesOfType = isAnyPassesOfCurrentType
            if (!isAnyPassesOfCurrentType && binding.navContent?.displayedChild != NAV_CONTENT_HELP && !binding.tvHelp?.text.isNullOrBlank()) {
                setNavContent(NAV_CONTENT_HELP, 0L)
            } else if (isAnyPassesOfCurrentType) {
                if (binding.navContent?.displayedChild != NAV_CONTENT_LIGHTBAR) {
                    setNavContent(NAV_CONTENT_LIGHTBAR, 0L)
                }
            }
        }
        // The value is not used. setNavEnabled is called again with the current flag to refresh
        // the autosteer state, and with false this runs the disable path.
        recordingStateViewModel.isAutosteerEnabled.observe(viewLifecycleOwner) {
            setNavEnabled(navEnabled)
        }
        passesBuildingViewModel.getPassesBuildingState().observe(viewLifecycleOwner) { passesState ->
            onPassesBuildingState(passesState)
        }
        // Empty exception events are skipped, so no toast appears for them.
        passesBuildingViewModel.getPassesBuildingException().observe(viewLifecycleOwner) { exception ->
            if (!exception.isEmpty) {
                onPassesBuildingException(exception)
            }
        }
        // Both distances go through onDistanceToBoundary. Only the U-turn one can make the warning
        // appear; the route-end one always hides both boxes.
        navigationViewModel.getDistanceToTheEndOfCurrentRoute().observe(viewLifecycleOwner) { distance ->
            onDistanceToBoundary(distance, false)
        }
        navigationViewModel.getDistanceToNextUTurn().observe(viewLifecycleOwner) { distance ->
            onDistanceToBoundary(distance, true)
        }
        // Both distance boxes start hidden until onDistanceToBoundary decides otherwise.
        binding.clDistanceToBound.visibility = View.GONE
        binding.clUturnSpeedLimitation.visibility = View.GONE
        binding.ivSoundOnOff.isSelected = lanviLinSettings.isNavAlertSoundEnabled()
        // Writes the opposite of the current selection. The icon itself changes through
        // prefListener.
        binding.ivSoundOnOff.setOnClickListener {
            lanviLinSettings.setNavAlertSoundEnabled(!binding.ivSoundOnOff.isSelected)
        }
        binding.ivUturnSoundOnOff.isSelected = lanviLinSettings.isUTurnAlertSoundEnabled()
        binding.ivUturnSoundOnOff.setOnClickListener {
            lanviLinSettings.isUTurnAlertSoundEnabled(!binding.ivUturnSoundOnOff.isSelected)
        }
    }

    /**
     * The Rx subscriptions are disposed before the view goes away, since their callbacks call
     * requireBinding. The help state and nav flag are reset so a new view starts fresh.
     */
    override fun onDestroyView() {
        steeringDrivingStatusDisposable?.dispose()
        steeringStatusDisposable?.dispose()
        super.onDestroyView()
        displayedHelpState = null
        navEnabled = false
    }

    /**
     * The presenter is dropped first. Because of that, the next pass deviation after resuming
     * re-enables navigation through updatePassDeviation.
     */
    override fun onPause() {
        super.onPause()
        lightbarPresenter = null
        setNavEnabled(false)
    }

    /**
     * Reads the tolerance preference with a default of 0.15. If the field boundary alert is off,
     * the boundary box is hidden each time the fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        navTolerance = PreferenceManager.getDefaultSharedPreferences(activity as Context?).getFloat(
            "gps_nav_tolerance",
            0.15f,
        ).toDouble()
        if (!lanviLinSettings.getFieldBoundaryAlert()) {
            requireBinding().clDistanceToBound.visibility = View.GONE
        }
    }

    /**
     * The strip slides in from the top and out to the top.
     */
    @get:AnimatorRes
    override val enterAnim: Int
        get() = R.animator.slide_in_top

    @get:AnimatorRes
    override val exitAnim: Int
        get() = R.animator.slide_out_top

    /**
     * Lets other components ask whether an autosteer error is showing, and what its message is.
     */
    fun hasError(): Boolean {
        return hasError
    }

    fun getErrorMessage(): String {
        return errorMessage
    }

    /**
     * Acts only when a configurator exists and allows configuration. A state equal to the one
     * already drawn, ignoring canTakeAction, is skipped, except at SET_A, whose text depends on
     * canTakeAction.
     */
    private fun onNavConfiguratorStateChanged(state: NavState) {
        val navConfigurator = navConfigurator
        if (navConfigurator != null && navConfigurator.isConfigurationAllowed) {
            if (displayedHelpState != null && displayedHelpState!!.equalsIgnoreCanTakeAction(state) && state.step !== ConfigurationStep.SET_A) {
                return
            }

            val pattern = state.pattern
            val step = state.step
            // This is the headland branch: the pattern has bounds and the perimeter is incomplete.
            // Example: bounds present, start set, end unset, step SET_A gives the headland A text
            // rather than nav_help_1.
            if (pattern != null && state.pattern!!.hasBounds && (!navConfigurator.isPerimeterStartSet || !navConfigurator.isPerimeterEndSet)) {
                when (step) {
                    ConfigurationStep.SET_PERIMETER_START -> displayHelp(
                        buildNavHelpSpannable(
                            R.string.nav_help_headland_perimeter_start,
                            R.string.nav_help_set_button_short,
                        ),
                        0L,
                    )

                    ConfigurationStep.SET_PERIMETER_END -> displayHelp(
                        buildNavHelpSpannable(
                            R.string.nav_help_headland_perimeter_end,
                            R.string.nav_help_set_button_short,
                        ),
                        0L,
                    )

                    ConfigurationStep.SET_A -> displayHelp(
                        buildNavHelpSpannable(
                            R.string.nav_help_headland_a,
                            R.string.nav_help_a_button_short,
                        ),
                        0L,
                    )

                    ConfigurationStep.SET_B -> displayHelp(
                        buildNavHelpSpannable(
                            R.string.nav_help_headland_b,
                            R.string.nav_help_b_button_short,
                        ),
                        0L,
                    )

                    else -> {}
                }
            } else {
                when (step) {
                    // Before an action is possible, a plain text with no button name is shown.
                    // After that, the A button name is inserted in colour.
                    ConfigurationStep.SET_A -> if (!state.canTakeAction) {
                        displayHelp(getString(R.string.nav_help_0), 0L)
                    } else displayHelp(
                        buildNavHelpSpannable(R.string.nav_help_1, R.string.nav_help_a_button_short),
                        0L,
                    )

                    ConfigurationStep.SET_B -> displayHelp(
                        buildNavHelpSpannable(
                            R.string.nav_help_2,
                            R.string.nav_help_b_button_short,
                        ),
                        0L,
                    )

                    ConfigurationStep.SELECT_TRACK -> displayHelp(
                        buildNavHelpSpannable(
                            R.string.nav_help_3,
                            R.string.nav_help_track_list,
                        ),
                        0L,
                    )

                    ConfigurationStep.SET_A_MANUAL -> displayHelp(
                        buildNavHelpSpannable(
                            R.string.nav_help_a_manual,
                            R.string.nav_help_ab_manual_empty,
                        ),
                        0L,
                    )

                    ConfigurationStep.SET_B_MANUAL -> displayHelp(
                        buildNavHelpSpannable(
                            R.string.nav_help_b_manual,
                            R.string.nav_help_ab_manual_empty,
                        ),
                        0L,
                    )

                    else -> {}
                }
            }
            // Reaching CREATED turns the lightbar on, unless navigation is already reported as
            // enabled.
            if (state.step == ConfigurationStep.CREATED && recordingStateViewModel.isNavEnabledLiveData.value != true) {
                setNavEnabled(true)
            }
            // Stored after displayHelp, which clears it, so the check at the top of this method
            // sees this state next time. It is also stored for steps that have no text.
            displayedHelpState = state
        }
    }

    /**
     * Invalid-point errors insert the letter "A" or "B" into the shared format string. Every other
     * type shows the generic error.
     */
    private fun onPassesBuildingException(exception: PassBuilderExceptionUI) {
        Toast.makeText(
            context, when (exception.type) {
                TypePassBuilderExceptionUI.INVALID_A -> String.format(
                    getString(R.string.pbm_error_invalid_point),
                    "A",
                )

                TypePassBuilderExceptionUI.INVALID_B -> String.format(
                    getString(R.string.pbm_error_invalid_point),
                    "B",
                )

                else -> getString(R.string.pbm_error_unknown)
            }, Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Only the first matching branch runs, so the order sets priority. Example: requestPointAUri
     * and requestGeometryEndedUri both set gives the combined text with both button names. With
     * requestPointAUri alone, the headland or plain text is chosen by perimeterStart.
     */
    private fun onPassesBuildingState(state: PassesBuildingViewModel.PassesBuildingState) {
        if (state.requestMovementStartedUri.isNotBlank()) {
            displayHelp(getString(R.string.nav_help_0), 0L)
            // While waiting for movement, the lightbar is set straight.
            lightbarPresenter?.setLightbarStraight()
        } else if (state.requestGeometryStartedUri.isNotBlank()) {
            displayHelp(
                buildNavHelpSpannable(
                    R.string.nav_help_headland_perimeter_start,
                    R.string.nav_help_set_button_short,
                ),
                0L,
            )
        } else if (state.requestPointAUri.isNotBlank() && state.requestGeometryEndedUri.isNotBlank()) {
            displayHelp(
                buildNavHelpSpannable(
                    R.string.nav_help_headland_new_perimeter_end_or_a,
                    R.string.nav_help_set_button_short,
                    R.string.nav_help_a_button_short,
                ),
                0L,
            )
        } else if (state.requestPointAUri.isNotBlank() && state.requestGeometryEndedUri.isBlank() && state.perimeterStart != null) {
            displayHelp(
                buildNavHelpSpannable(
                    R.string.nav_help_headland_a,
                    R.string.nav_help_a_button_short,
                ),
                0L,
            )
        } else if (state.requestPointAUri.isNotBlank() && state.requestGeometryEndedUri.isBlank()) {
            displayHelp(
                buildNavHelpSpannable(
                    R.string.nav_help_1,
                    R.string.nav_help_a_button_short,
                ),
                0L,
            )
        } else if (state.requestPointBUri.isNotBlank() && state.perimeterStart != null) {
            displayHelp(
                buildNavHelpSpannable(
                    R.string.nav_help_headland_b,
                    R.string.nav_help_b_button_short,
                ),
                0L,
            )
        } else if (state.requestPointBUri.isNotBlank()) {
            displayHelp(
                buildNavHelpSpannable(
                    R.string.nav_help_2,
                    R.string.nav_help_b_button_short,
                ),
                0L,
            )
        } else if (state.requestPointAManualUri.isNotBlank()) {
            displayHelp(
                buildNavHelpSpannable(
                    R.string.nav_help_a_manual,
                    R.string.nav_help_ab_manual_empty,
                ),
                0L,
            )
        } else if (state.requestPointBManualUri.isNotBlank()) {
            displayHelp(
                buildNavHelpSpannable(
                    R.string.nav_help_b_manual,
                    R.string.nav_help_ab_manual_empty,
                ),
                0L,
            )
        } else if (state.requestGeometryEndedUri.isNotBlank() && state.requestPointAUri.isBlank()) {
            displayHelp(
                buildNavHelpSpannable(
                    R.string.nav_help_headland_new_perimeter_end,
                    R.string.nav_help_set_button_short,
                ),
                0L,
            )
        } else if (state.arePassesBuilt) {
            setNavEnabled(true)
        }

        passesBuildingState = state
    }

    /**
     * Does nothing until a recording state exists. Rule: uTurn must hold a UTurnParam, because the
     * cast throws otherwise. A maxTurnSpeed of 0.0 falls back to 5.0 before it is converted to
     * user units.
     */
    private fun onDistanceToBoundary(distance: Double, isUTurnDistance: Boolean) {
        val recordingState = recordingStateViewModel.trackRecordingStateLiveData.value ?: return
        val speed = MetricConverter.getSpeed(requireContext())
            .toUserSystem(recordingState.gpsSpeed.toDouble())
        val uTurnSpeed =
            (trackParamsViewModel.uTurn.value as UTurnParam).maxTurnSpeed.takeIf { it != 0.0 }
                ?: 5.0
        val userSystemUTurnSpeed = recordingStateViewModel.convertSpeedToUserSystem(uTurnSpeed)
        val binding = requireBinding()

        // All four conditions must hold. Example: U-turn distance 20 (within 0..30), speed 8
        // against a limit of 5, steering on: the warning shows. A distance of 35 hides both boxes.
        if (isUTurnDistance && distance in STOPPING_DISTANCE && speed > userSystemUTurnSpeed && isSteering) {
            lightbarPresenter?.setUTurnSpeedLimitationDistance(distance)
            // The user-unit length is cut to an integer, then the unit is appended. Example: 23.7
            // gives "23" followed by the unit.
            val distanceUserValue =
                "${MetricConverter.getLength(requireContext()).toUserSystem(distance).toInt()}${
                    MetricConverter.getLength(requireContext()).unit
                }"
            binding.clDistanceToBound.visibility = View.GONE
            binding.clUturnSpeedLimitation.visibility = View.VISIBLE
            binding.tvSpeedLimitation.text = getCustomSpeedLimitationText(
                "${userSystemUTurnSpeed}", MetricConverter.getSpeed(requireContext()).unit
            )
            binding.tvUturnDistanceToBound.text = distanceUserValue
        } else {
            binding.clDistanceToBound.visibility = View.GONE
            binding.clUturnSpeedLimitation.visibility = View.GONE
        }
    }

    /**
     * A missing presenter, such as after onPause, is rebuilt here by enabling navigation before
     * the deviation is passed on.
     */
    private fun updatePassDeviation(deviation: Float, index: Int?) {
        if (lightbarPresenter == null) setNavEnabled(true)
        lightbarPresenter?.setLightbarNavDisplaceNewPbm(
            deviation,
            index,
        )
    }

    /**
     * Hints that arrive while not resumed are dropped. Running hints turn navigation on if needed,
     * then log the end of the nav delay timer.
     */
    private fun onNavHint(navHint: NavHelper.NavHint) {
        if (!isResumed) {
            return
        }

        if (navHint.running) {
            if (!navEnabled) {
                setNavEnabled(true)
            }

            lightbarPresenter?.onNavHint(navHint)
            GlobalTimers.NAV_DELAY.logEnd()
        }
    }

    /**
     * Clears displayedHelpState so a later identical nav state draws its text again. A duration of
     * 0 keeps the help until something else replaces it.
     */
    fun displayHelp(text: CharSequence, duration: Long) {
        displayedHelpState = null

        requireBinding().tvHelp?.text = text

        setNavContent(NAV_CONTENT_HELP, duration)
    }

    fun dismissHelp() {
        dismissContent()
    }

    /**
     * The enable path shows the lightbar, builds a new presenter on the lightbar view and
     * resubscribes the steering streams. The disable path only clears the display and the beep.
     * navEnabled is assigned last, so a dismissContent posted during disable runs later and picks
     * the empty child.
     */
    private fun setNavEnabled(enable: Boolean) {
        if (enable) {
            setNavContent(NAV_CONTENT_LIGHTBAR, 0L)
            displayedHelpState = null

            val trackRecorderService: TrackRecorderService.TrackRecorderServiceBinder? = callbacks.trackRecorderService
            val isAutosteerEnabled =
                if (trackRecorderService != null) trackRecorderService.isAutosteerEnabled() else false
            lightbarPresenter =
                DefaultLightbarPresenter(requireContext().applicationContext, requireBinding().lightbar)

            val autosteerProvider: AutosteerProvider? = callbacks.trackRecorderService?.autosteerProvider
            steeringDrivingStatusDisposable?.dispose()
            // Text changes only when the status instance changes and maps to non-blank text, so
            // unmapped statuses leave the current text as it is.
            steeringDrivingStatusDisposable =
                if (autosteerProvider != null) autosteerProvider.getSteeringStatus()!!.subscribe { response: SteeringStatus? ->
                    if (drivingStatus !== response!!.status_) {
                        drivingStatus = response.status_
                        if (getStatusSteeringText(response.status_).isNotBlank()) {
                            requireBinding().tvSteeringStatus.text =
                                getStatusSteeringText(response.status_)
                            requireBinding().tvSteeringStatus.setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                0,
                                0,
                                0,
                            )
                        }
                    }
                } else null

            // ASB-type providers take isSteering from the steer button state. The previous job is
            // cancelled first.
            if (isAsb()) {
                steeringButtonJob?.cancel()
                steeringButtonJob = selriVelAsbViewModel.steeringButtonStateFlow
                    .onEach { isSteering = it == SteerButton.State.ENABLED }
                    .launchIn(lifecycleScope)
            }

            // The presenter's tolerance comes from the same preference, but here the default is
            // 0.01.
            lightbarPresenter?.navTolerance =
                PreferenceManager.getDefaultSharedPreferences(activity as Context?).getFloat(
                    "gps_nav_tolerance",
                    0.01f,
                ).toDouble()
            this.isAutosteerEnabled = isAutosteerEnabled
            // With autosteer, the error stream takes over the status view. Without it, the view is
            // hidden.
            if (isAutosteerEnabled) {
                subscribeSteeringStatus()
            } else {
                requireBinding().tvSteeringStatus.visibility = View.GONE
            }
        } else {
            // Dismisses only when the lightbar is showing, so help or actions stay visible.
            if (requireBinding().navContent?.displayedChild == NAV_CONTENT_LIGHTBAR) {
                dismissContent()
            }

            audioHelper!!.stopBeep()
            lastLbValue = 0
            if (requireBinding().clDistanceToBound.visibility != View.GONE) {
                requireBinding().clDistanceToBound.visibility = View.GONE
            }
        }
        navEnabled = enable
    }

    /**
     * Side effect: ROW_STEER and LINE_ACQ clear any stored error. DIS_ENGAGED shows the enabled
     * text only when no error exists, so an error message is not overwritten. Every other status
     * returns an empty string.
     */
    private fun getStatusSteeringText(status: AutoSteerStatus): String {
        var text = ""
        if (status === AutoSteerStatus.ROW_STEER || status === AutoSteerStatus.LINE_ACQ) {
            hasError = false
            solveMessage = null
            errorMessage = ""
        }
        when (status) {
            AutoSteerStatus.ROW_STEER -> text =
                getContext()?.getString(R.string.autosteer) + ": " + getContext()?.getString(R.string.row_steer)

            AutoSteerStatus.LINE_ACQ -> text =
                getContext()?.getString(R.string.autosteer) + ": " + getContext()?.getString(R.string.line_aqu)

            AutoSteerStatus.DIS_ENGAGED -> if (!hasError) text =
                getContext()?.getString(R.string.as_status_enabled)!!
            else -> {}
        }
        return text
    }

    /**
     * Rule: called only when autosteer is enabled; the !! on both streams throws if the provider
     * is missing. combineLatest waits until both the deduplicated steering flag and the error
     * status have emitted. After that, identical pairs are skipped, and only pairs carrying an
     * error change the text.
     */
    private fun subscribeSteeringStatus() {
        requireBinding().tvSteeringStatus.visibility = View.VISIBLE

        val trackRecorderService = callbacks.trackRecorderService
        val autosteerProvider = trackRecorderService?.autosteerProvider

        val steering = autosteerProvider?.isSteering()
        val driving = steering?.distinctUntilChanged()

        val obsError = trackRecorderService?.autosteerProvider?.getAutoSteerErrorStatus()

        steeringStatusDisposable?.dispose()
        steeringStatusDisposable = Observable.combineLatest(
            driving!!, obsError!!,
            BiFunction { drivingVal: Boolean, statusError: AutosteerErrorHandler.ErrorStatus ->
                Pair(
                    drivingVal,
                    statusError,
                )
            },
        ).distinctUntilChanged().subscribe(
            { it ->

                requireBinding().tvSteeringStatus?.visibility = View.VISIBLE
                if (it.second.hasError) {
                    hasError = true

                    errorMessage = it.second.errorMessage ?: ""

                    requireBinding().tvSteeringStatus?.text = it.second.errorMessage
                    solveMessage = it.second.solveMessage
                    // The info icon marks that a solution exists, which the status tap then shows.
                    if (it.second.solveMessage.isNullOrBlank()) requireBinding().tvSteeringStatus?.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        0,
                        0,
                    ) else requireBinding().tvSteeringStatus?.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.ic_info,
                        0,
                    )
                }
            }) { throwable: Throwable? ->
            CrashlyticsUtils.logThrowable(
                throwable!!,
            )
        }
    }

    /**
     * Help is refused while passes of the current type exist. Pending dismiss and restore posts
     * are cancelled first, so an older timer cannot undo this switch. A positive duration
     * schedules dismissContent.
     */
    protected fun setNavContent(navContentIndex: Int, duration: Long) {
        if (navContentIndex == NAV_CONTENT_HELP && isAnyPassesOfType) {
            return
        }

        handler.removeCallbacks(dismissContent)
        handler.removeCallbacks(restoreNav)
        // Without the view, the switch is retried shortly afterwards
        if (requireBinding().navContent != null) requireBinding().navContent?.displayedChild =
            navContentIndex
        else handler.postDelayed({
            try {
                if (requireBinding().navContent != null) requireBinding().navContent?.displayedChild =
                    navContentIndex
            } catch (ex: Exception) {
                CrashlyticsUtils.logThrowable(ex)
            }
        }, 100)
        if (duration > 0) {
            handler.postDelayed(dismissContent, duration)
        }
    }

    /**
     * Posts instead of running inline. The Runnable then reads navEnabled after any update the
     * caller makes in the same pass, for example at the end of setNavEnabled.
     */
    protected fun dismissContent() {
        handler.removeCallbacks(dismissContent)
        handler.removeCallbacks(restoreNav)
        handler.post(dismissContent)
    }

    override fun onClick(v: View) {
        val id = v.id
        // Returning to the pass shows the lightbar. dismissActions then posts one more dismissal
        // 500 ms later.
        if (id == R.id.action_container) {
            AppboyHelper.logCustomEventsWithFirebase(activity, "eFP Shift to AB")

            navigationViewModel.onReturnToPass()
            setNavContent(NAV_CONTENT_LIGHTBAR, 0L)
            dismissActions()
        }
    }

    /**
     * Replaces any pending dismissal with one that runs after ACTIONS_DISMISS_DELAY (500 ms).
     */
    private fun dismissActions() {
        handler.removeCallbacks(dismissContent)
        handler.postDelayed(dismissContent, ACTIONS_DISMISS_DELAY)
    }

    /**
     * Does nothing unless navigation is enabled. The Runnable that dismissContent posts is removed
     * again by setNavContent's removeCallbacks, so the net effect is an immediate switch to the
     * lightbar with no timers left.
     */
    fun restoreNav() {
        handler.removeCallbacks(restoreNav)
        if (navEnabled) {
            dismissContent()
            setNavContent(NAV_CONTENT_LIGHTBAR, 0L)
        }
    }

    /**
     * The translated help string, with its first letter capitalised, is the format pattern. The
     * translated button name, coloured with the progress colour, is passed as the single format
     * argument.
     */
    private fun buildNavHelpSpannable(@StringRes navHelpResId: Int, @StringRes buttonNameResId: Int): CharSequence {
        return SpanFormatter.format(
            SpannableStringBuilder().append(
                translate(
                    getString(
                        navHelpResId,
                    ),
                ).capitalize(),
            ),
            WholeTextSpannableString(translate(getString(buttonNameResId))).setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(requireContext(), R.color.top_nav_widget_progress_color),
                ),
            ),
        )
    }

    /**
     * Same as the two-argument version, but two coloured button names fill the pattern's
     * placeholders in order.
     */
    private fun buildNavHelpSpannable(
        @StringRes navHelpResId: Int,
        @StringRes buttonNameResId1: Int,
        @StringRes buttonNameResId2: Int,
    ): CharSequence {
        return SpanFormatter.format(
            SpannableStringBuilder().append(
                translate(
                    getString(
                        navHelpResId,
                    ),
                ).capitalize(),
            ),
            WholeTextSpannableString(translate(getString(buttonNameResId1))).setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(requireContext(), R.color.top_nav_widget_progress_color),
                ),
            ),
            WholeTextSpannableString(translate(getString(buttonNameResId2))).setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(requireContext(), R.color.top_nav_widget_progress_color),
                ),
            ),
        )
    }

    /**
     * Visibility is recalculated only when the fragment becomes shown.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            updateNavContentVisibility()
        }
    }

    /**
     * When the fragment is not resumed, the type is only stored, and it takes effect at the next
     * onHiddenChanged(false).
     */
    fun setRecorderType(recorderType: RecorderType?) {
        this.recorderType = recorderType
        if (isResumed) {
            updateNavContentVisibility()
        }
    }

    /**
     * navContent is hidden only when all four conditions hold. Example: any AB_STRAIGHT premium, a
     * demo provider, or a FIELD or POI recorder keeps it visible.
     */
    private fun updateNavContentVisibility() {
        requireBinding().navContent?.visibility = if (!ActiveFeaturesManager.hasPremium(
                PackageFeature.AB_STRAIGHT,
            ) &&
            !lanviLinSettings.getProviderType().isDemo &&
            recorderType != RecorderType.FIELD &&
            recorderType != RecorderType.POI
        ) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    /**
     * Shows the given text without an icon. Both setASBError and its callers rely on this before
     * adding their own icon.
     */
    private fun updateASBSteerStatus(status: String?) {
        requireBinding().tvSteeringStatus?.visibility = View.VISIBLE
        requireBinding().tvSteeringStatus.text = status
        requireBinding().tvSteeringStatus.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            0,
            0,
        )
    }

    /**
     * Resets all three error fields and hides the status view.
     */
    fun cancelError() {
        hasError = false
        solveMessage = null
        errorMessage = ""
        requireBinding().tvSteeringStatus?.visibility = View.GONE
    }

    /**
     * ASB error path. The fields are set so the tap handler opens the solution dialog. The info
     * icon appears only when the solve message is not blank.
     */
    fun setASBError(status: String, solveMessage: String) {
        hasError = true
        errorMessage = status
        updateASBSteerStatus(status)
        this.solveMessage = solveMessage
        if (solveMessage.isBlank()) requireBinding().tvSteeringStatus?.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            0,
            0,
        ) else requireBinding().tvSteeringStatus?.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            R.drawable.ic_info,
            0,
        )
    }

    /**
     * The first line is the speed in red and bold at normal size; the second line is the unit in
     * dark grey at half size.
     */
    private fun getCustomSpeedLimitationText(speed: String, unit: String): CharSequence = buildSpannedString {
        color(requireContext().getColor(R.color.color_red)) {
            bold {
                scale(1f) { append(speed) }
            }
        }
        append("\n")
        color(requireContext().getColor(R.color.color_dark_gray)) {
            scale(0.5f) { append(unit) }
        }
    }

    /**
     * These three provider types count as ASB for the steer-button subscription in setNavEnabled.
     */
    private fun isAsb() =
        (
            lanviLinSettings.getProviderType() === LocationProvider.ProviderType.ASB ||
                lanviLinSettings.getProviderType() === LocationProvider.ProviderType.MOVING_ROVER ||
                lanviLinSettings.getProviderType() === LocationProvider.ProviderType.STEER_READY
            )

    /**
     * Contract for the host activity. Through TrackRecorderServiceProvider it supplies
     * trackRecorderService, which setNavEnabled and subscribeSteeringStatus read.
     */
    interface TopNavWidgetCallbacks : TrackRecorderServiceProvider {
        fun selectPattern()

        @Deprecated("Don't have Sbas")
        fun onSbasFound()

        fun onActionReturnToPassClicked()
    }

    companion object {
        private const val MIN_DISTANCE_TO_FIELD_BOUND = 50L
        /**
         * Inclusive range (0.0 and 30.0 both match) in the units of the distances passed to
         * onDistanceToBoundary.
         */
        val STOPPING_DISTANCE = 0.0..30.0

        private const val AUTO_RESTORE_NAV_DELAY = 10 * 1000L
        /**
         * The action panel shows for 5000 ms after a lightbar tap. After the return-to-pass action
         * it is dismissed 500 ms later.
         */
        private const val ACTIONS_REVEAL_TIME = 5 * 1000L
        private const val ACTIONS_DISMISS_DELAY = 500L

        /**
         * These indexes are used as navContent.displayedChild values, so they must match the order
         * of its children in the layout.
         */
        private const val NAV_CONTENT_NONE = 0
        private const val NAV_CONTENT_HELP = 1
        private const val NAV_CONTENT_ACTIONS = 2
        private const val NAV_CONTENT_LIGHTBAR = 3
        private const val NAV_HELP_ICON_PROGRESS = 0
        private const val NAV_HELP_ICON_RETURN_2_PASS = 1
    }
}
