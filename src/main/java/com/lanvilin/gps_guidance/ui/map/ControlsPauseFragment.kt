/*
 * Shows the controls over the map while a recording is paused: continue, save, shift lines, the
 * headland/inner toggle, tramline creation and the section-control bitmap button. State flows one
 * way: observers on the activity-shared view models write private flags, and setPassesBuiltUI with
 * its visibility helpers read those flags to decide which buttons show and whether tramline
 * creation is locked. Because the flags are filled by separate observers, the result depends on
 * which LiveData emitted most recently. The host activity must implement RecordingCallbacks and
 * OnAdjustClickListener, and the fragment should be built with newInstance so the recorder type
 * argument exists.
 */
package com.lanvilin.gps_guidance.ui.map

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageButton
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.lanvilin.datastore.model.subscription.PackageFeature
import com.lanvilin.gps_guidance.nav.ConfigurationStep
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.nav.NavState
import com.lanvilin.gps_guidance.recorder.RecorderType
import com.lanvilin.gps_guidance.ui.map.section_control.showSectionControlBitmapDialog
import com.lanvilin.gps_guidance.ui.map.section_control.bitmap_dialog_btn.SCBitmapBtn
import com.lanvilin.gps_guidance.ui.viewmodel.ControlsPauseFragmentViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.NavConfiguratorViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.NavigationSectionControlViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.PassesBuildingViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.PassesViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.TramLineButtonState
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.task_manager.fields.tramlines.TramLineManagerActivity
import com.lanvilin.ui.extensions.toast
import com.lanvilin.ui.extensions.makeFocusableForKeyListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.billing.ActiveFeaturesManagerBase
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.databinding.FragmentControlsPauseBinding
import com.alvorix.lanvilin.db.entity.routes.RouteEntity
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import java.io.Serializable

/**
 * Pause-state control panel; map zoom and location buttons come from the binding through the
 * base-class getters below.
 */
class ControlsPauseFragment : ControlsBaseFragment<FragmentControlsPauseBinding>(R.layout.fragment_controls_pause) {

    private val navConfiguratorViewModel: NavConfiguratorViewModel by activityViewModels()
    private val passesBuildingViewModel: PassesBuildingViewModel by activityViewModels()
    private val trackParamsViewModel: TrackParamsViewModel by activityViewModels()
    private val passesViewModel: PassesViewModel by activityViewModels()
    /**
     * Scoped to this fragment, unlike the activity-shared models above, so the warning flag and
     * tramline button state live only as long as this fragment.
     */
    private val uiStateModel: ControlsPauseFragmentViewModel by viewModels()
    private val sectionControlViewModel: NavigationSectionControlViewModel by activityViewModels()

    /**
     * Set only in onAttach when the host implements the interface; if it does not, the first play
     * or save click throws UninitializedPropertyAccessException.
     */
    private lateinit var recordingCallbacks: RecordingCallbacks
    private lateinit var onAdjustClickListener: OnAdjustClickListener

    /**
     * These flags cache the latest observed values and are read synchronously by setPassesBuiltUI
     * and the visibility helpers; currentPassType stays INNER until pass data arrives.
     */
    private var hasField = false
    private var isTramlineUsed = false
    private var isMultiHeadlandPattern = false
    private var isHeadlandRingPattern = false
    private var isSavedTrackPattern = false
    private var isAbPattern = false
    private var currentPassType = PassType.INNER

    override fun bind(view: View): FragmentControlsPauseBinding {
        return FragmentControlsPauseBinding.bind(view)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is RecordingCallbacks) recordingCallbacks = context
        if (context is OnAdjustClickListener) onAdjustClickListener = context
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        uiStateModel.init()

        // The cast throws if the argument is missing; newInstance always stores it.
        val recorderType = arguments?.getSerializable(RECORDER_TYPE_KEY) as RecorderType
        // Only TRACK recorders start with shift lines available; later observers may still change
        // this visibility.
        if (recorderType != RecorderType.TRACK) {
            setShiftLinesVisibility(View.INVISIBLE)
        }

        requireBinding().btnPlayPause.setOnClickListener {
            AppboyHelper.logCustomEvents(requireContext(), " eFP continue track")
            recordingCallbacks.onRecordingRunningChanged(true)
        }
        requireView().makeFocusableForKeyListener()
        // The media "next" key acts as the continue button
        requireView().setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
                requireBinding().btnPlayPause.performClick()
                return@setOnKeyListener true
            }
            false
        }
        requireBinding().btnAdjust.setOnClickListener {
            // With a multi-headland pattern on a headland pass, shifting is refused: the warning
            // flag is set in uiStateModel and the state observer below opens the dialog. Otherwise
            // the location lock is set with 0 and the host handles the adjust action.
            AppboyHelper.SHIFT_LINES.shiftOpen(requireContext())
            if (isMultiHeadlandPattern && currentPassType == PassType.HEADLAND) {
                uiStateModel.showNoHlShiftWarning(true)
            } else {
                mapPropertiesViewModel.postLockLocation(0)
                onAdjustClickListener.onAdjustClick()
            }
        }
        requireBinding().btnSave.setOnClickListener { recordingCallbacks.onSaveRecording(false) }

        navConfiguratorViewModel.navStateLiveData.observe(viewLifecycleOwner) {
            onNavConfiguratorStateChanged(it)
        }
        uiStateModel.tramLineAvailability.observe(viewLifecycleOwner) {
        }

        // The dialog appears whenever an emitted state has the flag set; the dialog's OK button
        // clears it, so a re-delivered state does not reopen it.
        uiStateModel.state.observe(viewLifecycleOwner) { state ->
            if (state.isShowNoHlShiftWarning) {
                showNoHeadlandsShiftingDialog()
            }
        }

        trackParamsViewModel.isTramLineUsed.observe(viewLifecycleOwner) { isTramlineUsed = it }
        observePbmViewModels()

        requireBinding().btnHeadlandInner.setOnClickListener {
            passesViewModel.switchPassesType()
        }

        // Checks run in order: premium feature, then the button state last stored by
        // setCreateTramLineVisibility, and only then the activity launch.
        requireBinding().btnCreateTramline.setOnClickListener {
            if (!ActiveFeaturesManagerBase.hasPremium(PackageFeature.TRAM_LINE)) {
                ActiveFeaturesManagerBase.openSubscriptionActivity(activity, true)
                return@setOnClickListener
            }
            // A locked button shows its lock message in the overlay instead of opening the
            // tramline manager; with no stored state yet the launch goes ahead.
            uiStateModel.state.value?.tramLineButtonState?.let { buttonState ->
                if (!buttonState.isTramLineButtonEnabled) {
                    displayTramLineMessage(buttonState.message)
                    return@setOnClickListener
                }
            }
            // A route takes precedence; without one the current track id is sent under a different
            // extra key, and it may be null if no track is recorded.
            val route: RouteEntity? = trackParamsViewModel.route.value?.route
            if (route != null) {
                val intent = Intent(requireContext(), TramLineManagerActivity::class.java)
                intent.putExtra("route_id_extra_key", route.foId as Serializable)
                startActivity(intent)
            } else {
                val trackId: Int? = (recordingStateViewModel.trackRecordingStateLiveData.value)?.track?.foId
                val intent = Intent(requireContext(), TramLineManagerActivity::class.java)
                intent.putExtra("track_id_extra_key", trackId)
                startActivity(intent)
            }
        }

        val sectionControlBitmapComposeView = requireBinding().cvSectionControlBitmap
        sectionControlBitmapComposeView.setContent {
            val bitmapState by sectionControlViewModel.sectionControlBitmapState.collectAsStateWithLifecycle()
            SCBitmapBtn(
                modifier = Modifier.wrapContentSize(),
                state = bitmapState,
                onClick = { sectionControlViewModel.loadMatrixBitmap() }
            )
        }

        // The bitmap button starts hidden; its clicks ask the view model to load the matrix
        // bitmap, and results come back as the actions collected next.
        sectionControlBitmapComposeView.visibility = View.GONE
        // Collected in the view lifecycle scope, so the collection stops when the view is
        // destroyed.
        sectionControlViewModel.sectionControlBitmapAction.onEach { action  ->
            when (action) {
                is NavigationSectionControlViewModel.SectionControlBitmapAction.ShowBitmapError -> {
                    requireContext().toast(action.error)
                }
                is NavigationSectionControlViewModel.SectionControlBitmapAction.ShowBitmapDialog -> {
                    showSectionControlBitmapDialog(action.bitmapPath)
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Zoom buttons are hidden in the pause state; only the location button keeps its
        // visibility.
        getPlusButton()?.visibility = View.GONE
        getMinusButton()?.visibility = View.GONE
    }

    private fun showNoHeadlandsShiftingDialog() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.no_hl_shift_title)
            .setMessage(R.string.no_hl_shift_message)
            .setPositiveButton(R.string.common_ok) { _, _ -> uiStateModel.showNoHlShiftWarning(false) }
            .show()
    }

    /**
     * The message stays for 3000 ms; removing any pending hide before posting restarts the timer,
     * so a second tap within that time extends the display rather than hiding it early.
     */
    private fun displayTramLineMessage(message: String) {
        requireBinding().flTramlineContainerMessage.visibility = View.VISIBLE
        requireBinding().tvTramlineMessage.text = message
        requireBinding().flTramlineContainerMessage.removeCallbacks(hideTramLineMessageRunnable)
        requireBinding().flTramlineContainerMessage.postDelayed(hideTramLineMessageRunnable, 3000)
    }

    /**
     * Lazy so the same Runnable instance is posted and removed; removeCallbacks matches by
     * identity. The isVisible check skips the view changes once the fragment is no longer shown.
     */
    private val hideTramLineMessageRunnable: Runnable by lazy {
        Runnable {
            if (isVisible) {
                requireBinding().flTramlineContainerMessage.removeCallbacks(hideTramLineMessageRunnable)
                requireBinding().flTramlineContainerMessage.visibility = View.GONE
            }
        }
    }

    /**
     * The when takes the first match: a pending manual A request wins over B, and both win over
     * built passes, so a state with both URIs set shows the A help.
     */
    private fun observePbmViewModels() {
        passesBuildingViewModel.getPassesBuildingState().observe(viewLifecycleOwner) {
            when {
                it.requestPointAManualUri.isNotBlank() -> setPointAManualRequestUI()
                it.requestPointBManualUri.isNotBlank() -> setPointBManualRequestUI()
                // Uses the current value of the passes LiveData; before its first emission this
                // counts as no passes.
                it.arePassesBuilt -> setPassesBuiltUI(passesViewModel.isAnyPassesOfCurrentTypeLiveData.value ?: false)
            }
        }

        trackParamsViewModel.field.observe(viewLifecycleOwner) {
            hasField = it.field != null
        }

        // isAbPattern is also written by the route observer below, so whichever of pattern or
        // route emitted last decides it.
        trackParamsViewModel.pattern.observe(viewLifecycleOwner) { patternParam ->
            isMultiHeadlandPattern = patternParam.navPattern == NavPattern.MULTI_HEADLAND
            isSavedTrackPattern = patternParam.navPattern == NavPattern.TRACK_FOLLOW
            isHeadlandRingPattern = patternParam.navPattern == NavPattern.HEADLAND_RING
            isAbPattern = patternParam.navPattern in setOf(NavPattern.AB_STRAIGHT, NavPattern.AB_CURVE, NavPattern.AB_MANUAL)
            // Saved-track and headland-ring patterns hide shift lines here; setPassesBuiltUI also
            // hides them for saved tracks.
            if (isSavedTrackPattern || isHeadlandRingPattern) {
                setShiftLinesVisibility(View.INVISIBLE)
            }
        }

        passesViewModel.currentPassDataLiveData.observe(viewLifecycleOwner) {
            // A null pass type is treated as INNER; the toggle shows as selected only for inner
            // passes.
            currentPassType = it.passType ?: PassType.INNER
            requireBinding().btnHeadlandInner.isSelected = it.passType == PassType.INNER
        }

        passesViewModel.isAnyPassesOfCurrentTypeLiveData.observe(viewLifecycleOwner) { setPassesBuiltUI(it) }

        // Routes whose sourceType is one of the two tramline values are not counted as AB, which
        // locks tramline creation. The UI is recomputed only when a route is present.
        trackParamsViewModel.route.observe(viewLifecycleOwner) { routeParam ->
            isAbPattern = routeParam.route?.pattern in setOf(NavPattern.AB_STRAIGHT, NavPattern.AB_CURVE, NavPattern.AB_MANUAL)
            routeParam.route?.let {
                if (it.sourceType in setOf("TRAM_LINE_DUPLICATED", "TRAM_LINE")) {
                    isAbPattern = false
                }
                setPassesBuiltUI(passesViewModel.isAnyPassesOfCurrentTypeLiveData.value ?: false)
            }
        }
    }

    /**
     * A null state or any other step hides the adjust controls and the help text.
     */
    private fun onNavConfiguratorStateChanged(state: NavState?) {
        when(state?.step) {
            ConfigurationStep.SET_A_MANUAL -> setPointAManualRequestUI()
            ConfigurationStep.SET_B_MANUAL -> setPointBManualRequestUI()
            // For CREATED, passes count as present when the builder's route map is non-empty.
            ConfigurationStep.CREATED -> setPassesBuiltUI(state.routeMapBuilder.routeMap.isNotEmpty())
            else -> removeBtnAdjustAndHint()
        }
    }

    private fun setPointAManualRequestUI() {
        requireBinding().tvStepHelp.setText(R.string.nav_help_a_manual)
        requireBinding().tvStepHelp.visibility = View.VISIBLE
        setShiftLinesVisibility(View.INVISIBLE)
    }

    private fun setPointBManualRequestUI() {
        requireBinding().tvStepHelp.setText(R.string.nav_help_b_manual)
        requireBinding().tvStepHelp.visibility = View.VISIBLE
        setShiftLinesVisibility(View.INVISIBLE)
    }

    /**
     * Shift lines show only when passes exist and the pattern is not a saved track, subject to the
     * headland check in setShiftLinesVisibility.
     */
    private fun setPassesBuiltUI(isAnyPasses: Boolean) {
        setShiftLinesVisibility(if (isSavedTrackPattern || !isAnyPasses) View.INVISIBLE else View.VISIBLE)
        // The first failing condition picks the message: non-AB pattern, then no field, then
        // U-turn on, then multi-headland. Example: AB pattern, field present, U-turn on gives the
        // U-turn message. uTurn must already hold a value, or the !! throws.
        val lockMessage =  when (true) {
            !isAbPattern -> {
                getString(R.string.tramline_lock_message_pattern)
            }
            !hasField -> {
                getString(R.string.tramline_lock_message_no_field)
            }
            trackParamsViewModel.uTurn.value!!.isEnabled -> {
                getString(R.string.tramline_lock_message_uturn)
            }
            isMultiHeadlandPattern -> {
                getString(R.string.tramline_lock_message_multiheadland)
            }
            else -> {
                ""
            }
        }
        // The locked flag repeats the same four conditions, so a non-empty message always comes
        // with locked true. The button is hidden for saved tracks, when there are no passes, or
        // when a tramline is already in use.
        setCreateTramLineVisibility(
            if (isSavedTrackPattern || !isAnyPasses || isTramlineUsed) View.INVISIBLE else View.VISIBLE,
            !isAbPattern || trackParamsViewModel.uTurn.value!!.isEnabled || isMultiHeadlandPattern || !hasField,
            lockMessage)
    }

    private fun removeBtnAdjustAndHint() {
        setShiftLinesVisibility(View.INVISIBLE)
        requireBinding().tvStepHelp.visibility = View.GONE
    }

    /**
     * On a headland pass or a headland-ring pattern both views are forced to GONE whatever
     * visibility was asked for, e.g. a VISIBLE request during a headland pass still yields GONE.
     */
    private fun setShiftLinesVisibility(visibility: Int) {
        if (currentPassType == PassType.HEADLAND || isHeadlandRingPattern) {
            Log.d("btn_adjust", "$currentPassType || $isHeadlandRingPattern")
            requireBinding().btnAdjust.visibility = View.GONE
            requireBinding().tvShiftLines.visibility = View.GONE
        } else {
            Log.i("btn_adjust", visibility.toString())
            requireBinding().btnAdjust.visibility = visibility
            requireBinding().tvShiftLines.visibility = visibility
        }
    }

    /**
     * Stores TramLineButtonState(enabled = !locked, message), which the create-tramline click
     * handler reads; in the headland branch the stored state is left unchanged.
     */
    private fun setCreateTramLineVisibility(visibility: Int, locked: Boolean = false, message: String = "") {
        if (currentPassType == PassType.HEADLAND || isHeadlandRingPattern) {
            requireBinding().btnAdjust.visibility = View.GONE
            requireBinding().tvShiftLines.visibility = View.GONE
        } else {
            if ("selrivelDev".contains("tafe")) {
                requireBinding().btnCreateTramline.visibility = View.GONE
                requireBinding().tvTramLine.visibility = View.GONE
            } else {
                requireBinding().btnCreateTramline.visibility = visibility
                requireBinding().tvTramLine.visibility = visibility
            }
            uiStateModel.updateTramlineButtonState(TramLineButtonState(!locked, message))
        }
    }

    /**
     * The binding is null while no view exists, so these getters return null then.
     */
    override fun getMinusButton(): ImageButton? = binding?.btnMinus

    override fun getLocationButton(): ImageButton? = binding?.btnLocation

    override fun getPlusButton(): ImageButton? = binding?.btnPlus

    /**
     * Implemented by the host activity; called when the adjust button is clicked outside a
     * multi-headland headland pass.
     */
    interface OnAdjustClickListener {
        fun onAdjustClick()
    }

    companion object {
        private const val RECORDER_TYPE_KEY = "recorderType"

        @JvmStatic
        fun newInstance(recorderType: RecorderType): ControlsPauseFragment {
            return ControlsPauseFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(RECORDER_TYPE_KEY, recorderType)
                }
            }
        }
    }
}
