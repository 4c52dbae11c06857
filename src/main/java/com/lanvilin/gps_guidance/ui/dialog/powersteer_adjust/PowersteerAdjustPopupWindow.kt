/*
 * A steering adjustment popup with two sliders (motor aggressiveness, look-ahead time), a preset
 * dropdown and a tilt compensation switch. The init block inflates the binding, wires every
 * control to send a PowersteerAdjustEvent to the view model, and starts collectors for state,
 * presets and one-off actions on a main-thread scope that render the results back into the views.
 * As a lifecycle observer of the host activity, it requests presets on start and vehicle data on
 * resume. Dismissal saves a zero coefficient when both ids are known, restores immersive mode,
 * detaches from the lifecycle, cancels the scope and drops the binding. The companion show sizes
 * and places the window by screen orientation.
 */
package com.lanvilin.gps_guidance.ui.dialog.powersteer_adjust

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.PopupWindow
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.setPadding
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.lanvilin.asb_connect.presentation.AsbConnectActivity
import com.lanvilin.asb_connect.presentation.NavigationGraph
import com.lanvilin.domain.entity.steer_ajustment.AlgorithmType
import com.lanvilin.gps_guidance.ui.RecordTrackActivity
import com.lanvilin.ui.extensions.createArrayAdapter
import com.lanvilin.ui.extensions.getScreenSize
import com.lanvilin.ui.extensions.isLandscape
import com.lanvilin.ui.extensions.isPortrait
import com.lanvilin.ui.extensions.setDebouncedOnClickListener
import com.lanvilin.ui.extensions.setEnabledWithAlpha
import com.lanvilin.ui.extensions.showUnknownError
import com.lanvilin.ui.extensions.withSliderClickListenerFlow
import com.selrivel.selrivel_sdk.model.TiltState
import com.google.android.material.slider.Slider
import com.alvorix.lanvilin.databinding.PopupWindowPowersteerAdjustBinding
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.getViewModel

class PowersteerAdjustPopupWindow(
    private val activity: FragmentActivity,
    algorithmType: AlgorithmType?,
    private val vehicleEntityId: Int?,
    private val implementId: Int?
) : PopupWindow(), PopupWindow.OnDismissListener, DefaultLifecycleObserver {

    /**
     * Resolved against the activity, so the view model outlives this popup and is shared with
     * anything else resolving it from the same activity.
     */
    private val viewModel: PowersteerAdjustViewModel = activity.getViewModel()
    /**
     * Main dispatcher because every collector touches views; SupervisorJob keeps one failing
     * collector from cancelling the others. Cancelled in both onDismiss and onDestroy.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    private val context get() = activity
    private val lifecycle get() = activity.lifecycle

    private var _binding: PopupWindowPowersteerAdjustBinding? = null
    /**
     * Throws once onDismiss has cleared _binding, so any view access after dismissal fails instead
     * of touching stale views.
     */
    private val binding get() = _binding!!

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val binding = PopupWindowPowersteerAdjustBinding.inflate(inflater)
        contentView = binding.root
        this._binding = binding

        // Slider ranges are set before any collector can render, so values assigned in render fall
        // inside them.
        initialUiSetup(algorithmType)
        setViewListeners()
        observeState()
        observePresets()
        observeSingleActions()

        // Added last, after the binding and collectors exist; a lifecycle that is already started
        // or resumed replays onStart and onResume here, so the load events fire immediately.
        lifecycle.addObserver(this)
    }

    override fun onDismiss() {
        // Fails fast if the popup was already dismissed
        binding
        // The zero coefficient is saved only when both ids are non-null; otherwise nothing is
        // written.
        if (vehicleEntityId != null && implementId != null) {
            viewModel.saveImplementCoefficientToDb(
                coefficient = 0,
                vehicleId = vehicleEntityId,
                implementId = implementId
            )
        }
        hideSystemUi()
        lifecycle.removeObserver(this)
        // Cancelling before clearing the binding stops state and button flows from reaching views
        // that are about to be released.
        scope.cancel()

        _binding = null
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        viewModel.sendEvent(PowersteerAdjustEvent.LoadPresets)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        viewModel.sendEvent(PowersteerAdjustEvent.Load(vehicleEntityId))
    }

    /**
     * Covers an activity destroyed while the popup is still showing; only the scope is cancelled
     * here, the binding stays set.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        scope.cancel()
    }

    private fun hideSystemUi() {
        // RecordTrackActivity manages its own immersive mode; any other activity gets the sticky
        // immersive and hidden-navigation flags set directly.
        if (activity is RecordTrackActivity) {
            activity.setImmersiveEnabled(true)
        } else {
            activity.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        }
    }

    private fun initialUiSetup(algorithmType: AlgorithmType?) {
        binding.apply {
            // An unreachable threshold means typed text never triggers filtering, so the dropdown
            // only shows the full preset list.
            etPreset.threshold = Int.MAX_VALUE
            etPreset.setDropDownBackgroundResource(com.alvorix.lanvilin.R.color.color_white)
            sliderAdjust.valueFrom = 0f
            sliderAdjust.valueTo = 100f

            // The minimum of 10 matches the fallback render uses when no ahead time is loaded.
            sliderAdjustAheadTime.valueFrom = 10f
            sliderAdjustAheadTime.valueTo = 100f
        }

        // A null algorithm type counts as not pure pursuit, so the preset controls are shown.
        val isPurePursuit = algorithmType?.isPurePursuitAlgoType() ?: false
        updateVisibilityOfControllers(isPurePursuit)
    }

    private fun setViewListeners() {
        binding.sliderAdjust.addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
            override fun onStartTrackingTouch(slider: Slider) = Unit

            // The value is sent only when the finger lifts, not on every drag step.
            override fun onStopTrackingTouch(slider: Slider) {
                viewModel.sendEvent(PowersteerAdjustEvent.UpdateMotorAggressivness(slider.value.toInt()))
            }
        })
        binding.sliderAdjustAheadTime.addOnSliderTouchListener(object: Slider.OnSliderTouchListener {
            override fun onStartTrackingTouch(slider: Slider) = Unit
            override fun onStopTrackingTouch(slider: Slider) {
                viewModel.sendEvent(PowersteerAdjustEvent.AheadTime(value = slider.value.toInt()))
            }
        })

        binding.etPreset.setOnItemClickListener { _, _, position, _ ->
            val adapter = binding.etPreset.adapter as? ArrayAdapter<UiAdjustmentModel>
            adapter?.getItem(position)?.let {
                viewModel.sendEvent(PowersteerAdjustEvent.SetPreset(it))
            }
        }
        binding.etPreset.setOnClickListener {
            viewModel.sendEvent(PowersteerAdjustEvent.Disengage(false))
        }
        // The plus button collects from a flow tied to sliderAdjust; each emitted value is sent as
        // the new aggressiveness. The collection ends when scope is cancelled.
        binding.fabAdjustPlus.withSliderClickListenerFlow(
            slider = binding.sliderAdjust,
            value = true,
        ).onEach { value ->
            viewModel.sendEvent(PowersteerAdjustEvent.UpdateMotorAggressivness(value))
        }.launchIn(scope)

        binding.fabAdjustMinus.withSliderClickListenerFlow(
            slider = binding.sliderAdjust,
            value = false,
        ).onEach { value ->
            viewModel.sendEvent(PowersteerAdjustEvent.UpdateMotorAggressivness(value))
        }.launchIn(scope)

        binding.btnClose.setOnClickListener {
            dismiss()
        }
        binding.btnPresetDetails.setOnClickListener {
            viewModel.sendEvent(PowersteerAdjustEvent.Disengage(openDetails = true))
        }
        binding.swTiltCompensation.setDebouncedOnClickListener {
            viewModel.sendEvent(PowersteerAdjustEvent.TurnOnOffTilt)
        }
        binding.fabAdjustPlusAheadTime.withSliderClickListenerFlow(
            slider = binding.sliderAdjustAheadTime,
            value = true,
        ).onEach { value ->
            viewModel.sendEvent(PowersteerAdjustEvent.AheadTime(value))
        }.launchIn(scope)

        binding.fabAdjustMinusAheadTime.withSliderClickListenerFlow(
            slider = binding.sliderAdjustAheadTime,
            value = false,
        ).onEach { value ->
            viewModel.sendEvent(PowersteerAdjustEvent.AheadTime(value))
        }.launchIn(scope)

        // Makes onDismiss run however the popup closes: close button, outside touch or back.
        this.setOnDismissListener(this)
    }

    private fun openAsbSteerAdjustParamScreen() {
        val intent = Intent(activity, AsbConnectActivity::class.java)
        intent.putExtra("type", NavigationGraph.AsbSteerAdjustParam)
        activity.startActivity(intent)
    }

    private fun observeSingleActions() = viewModel.action.onEach { action -> handleSingleAction(action) }.launchIn(scope)

    private fun observeState() = viewModel.state.onEach { state -> render(state) }.launchIn(scope)

    private fun observePresets() =
        viewModel.presetsState.onEach { state ->
            val adapter = (state as? PresetsState.Loaded)?.let { createArrayAdapter(context, it.presets) }
            binding.etPreset.setAdapter(adapter)
        }.launchIn(scope)

    private fun render(state: PowersteerAdjustState) {
        binding.apply {
            // Failed and Loading reset both sliders to their minimum and clear the preset text;
            // only Loaded fills in real values and switches the visible controller set.
            val isPurePursuitAlgorithm = when (state) {
                PowersteerAdjustState.Failed, PowersteerAdjustState.Loading -> {
                    sliderAdjust.value = sliderAdjust.valueFrom
                    sliderAdjustAheadTime.value = sliderAdjustAheadTime.valueFrom
                    etPreset.setText(null)
                    false
                }

                is PowersteerAdjustState.Loaded -> {
                    Log.d("ADJUST_VIE", state.toString())
                    (state.algoType?.isPurePursuitAlgoType() ?: false).also {
                        sliderAdjust.value = state.valueMotorAggressivness.toFloat()
                        // With a null ahead time the slider falls back to 10, its lowest value.
                        sliderAdjustAheadTime.value = state.valueAheadTime?.toFloat() ?: 10f
                        etPreset.setText(state.selected?.toString())
                        swTiltCompensation.isChecked = state.tiltState == TiltState.ENABLED
                        swTiltCompensation.isVisible = state.isTiltAvailable
                        vTiltSwitcherDivider.isGone = !state.isTiltAvailable

                        updateVisibilityOfControllers(it)
                    }
                }
            }
            val isLoaded = state is PowersteerAdjustState.Loaded
            // Aggressiveness controls appear only for a Loaded state that reports them as
            // available; otherwise the auto-adjust text is shown instead.
            val isMotorAggressivnessAvailable = state is PowersteerAdjustState.Loaded
                    && state.isMotorAggressivnessAvailable
            clMotorAggressiveness.isVisible = isMotorAggressivnessAvailable
            tvMotorParamsAutoAdjust.isVisible = !isMotorAggressivnessAvailable

            // These controls stay disabled and dimmed until a Loaded state arrives.
            sliderAdjustAheadTime.setEnabledWithAlpha(isLoaded)
            fabAdjustMinusAheadTime.setEnabledWithAlpha(isLoaded)
            fabAdjustPlusAheadTime.setEnabledWithAlpha(isLoaded)
            btnPresetDetails.setEnabledWithAlpha(isLoaded)
            swTiltCompensation.setEnabledWithAlpha(isLoaded)
            // Presets are editable only when loaded and the algorithm is not pure pursuit; a
            // Loaded state with a null algoType counts as editable.
            val isAlgorithmNotPurePursuit = when(state) {
                is PowersteerAdjustState.Loaded -> state.algoType?.isPurePursuitAlgoType() != true
                else -> false
            }
            tilPreset.setEnabledWithAlpha(isAlgorithmNotPurePursuit)
            etPreset.setEnabledWithAlpha(isAlgorithmNotPurePursuit)

            // Non-loaded states count as calibrated, so no calibration warning appears while
            // loading or after a failure.
            val isTiltCalibrated =  when(state) {
                is PowersteerAdjustState.Loaded -> state.isTiltCalibrated
                else -> TiltCalibrationUIState.Calibrated
            }
            // Runs last so that, for ASB_L2, its enabled state for the tilt switch overrides the
            // one set from isLoaded above.
            updateVisibilityForPG(isTiltCalibrated)
        }
    }

    private fun handleSingleAction(action: PowersteerAdjustAction) {
        when (action) {
            PowersteerAdjustAction.ShowError -> {
                activity.showUnknownError()
            }

            PowersteerAdjustAction.OpenPresetDetail -> {
                openAsbSteerAdjustParamScreen()
            }
        }
    }

    private fun updateVisibilityOfControllers(isAlgorithmPurePursuit: Boolean) {
        binding.apply {
            tvTitleAheadTime.isVisible = isAlgorithmPurePursuit
            clSliderAheadTime.isVisible = isAlgorithmPurePursuit
            vDividerAheadTime.isVisible = isAlgorithmPurePursuit

            tilPreset.isVisible = isAlgorithmPurePursuit.not()
            etPreset.isVisible = isAlgorithmPurePursuit.not()
            btnPresetDetails.isVisible = isAlgorithmPurePursuit.not()
            tvPresetParams.isVisible = isAlgorithmPurePursuit.not()
            vPresetDivider.isVisible = isAlgorithmPurePursuit.not()
        }
    }

    private fun updateVisibilityForPG(tiltCalibrationUiState: TiltCalibrationUIState) {
        binding.apply {
            // Only with the ASB_L2 provider does this run: everything except the tilt switch and
            // its warning is hidden. Other providers leave the layout from render untouched.
            if (lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB_L2) {
                tvTitle.isGone = true
                tvPresetParams.isGone = true
                tvTitleAheadTime.isGone = true
                tvMotorParamsAutoAdjust.isGone = true
                etPreset.isGone = true
                tilPreset.isGone = true
                btnPresetDetails.isGone = true
                clMotorAggressiveness.isGone = true
                clSliderAheadTime.isGone = true
                vDividerAheadTime.isGone = true
                vTiltSwitcherDivider.isGone = true
                vPresetDivider.isGone = true

                swTiltCompensation.setPadding(activity.resources.getDimensionPixelSize(com.alvorix.lanvilin.R.dimen.asb_default_margin))
                // The switch stays usable only when tilt is calibrated; NotSelectedProfile and
                // NotCalibrated disable it and show a matching message.
                swTiltCompensation.setEnabledWithAlpha(tiltCalibrationUiState is TiltCalibrationUIState.Calibrated)

                tvNotCalibratedTilt.text = when(tiltCalibrationUiState) {
                    is TiltCalibrationUIState.NotSelectedProfile -> activity.getString(com.alvorix.lanvilin.R.string.adjustment_calibrated_profile_not_selected)
                    is TiltCalibrationUIState.NotCalibrated -> activity.getString(com.alvorix.lanvilin.R.string.asb_not_calibrated)
                    else -> activity.getString(com.alvorix.lanvilin.R.string.empty)
                }
                tvNotCalibratedTilt.isVisible = tiltCalibrationUiState !is TiltCalibrationUIState.Calibrated

            }
        }
    }

    companion object {
        fun show(
            activity: FragmentActivity,
            anchorView: View,
            algorithmType: AlgorithmType?,
            vehicleEntityId: Int?,
            implementId: Int?,
        ) {
            // Landscape uses a fixed width with content height; portrait spans the full width with
            // a fixed height.
            val width = if (activity.isLandscape()) {
                activity.resources.getDimension(com.alvorix.lanvilin.R.dimen.adjustment_popup_window_width).toInt()
            } else {
                WindowManager.LayoutParams.MATCH_PARENT
            }
            val height = if (activity.isLandscape()) {
                WindowManager.LayoutParams.WRAP_CONTENT
            } else {
                activity.resources.getDimension(com.alvorix.lanvilin.R.dimen.adjustment_popup_window_height).toInt()
            }

            val popupWindow = PowersteerAdjustPopupWindow(
                activity = activity,
                algorithmType = algorithmType,
                vehicleEntityId = vehicleEntityId,
                implementId = implementId,
            ).apply {
                this.width = width
                this.height = height
                // An outside touch dismisses the focusable window, which in turn runs onDismiss.
                isOutsideTouchable = true
                isFocusable = true
            }

            val location = IntArray(2)
            anchorView.getLocationOnScreen(location)

            val screenSize = (activity as Activity).getScreenSize()
            // Landscape aligns the right edge to the screen minus one margin; for example, screen
            // width 2000, popup 600 and margin 16 give x = 1384. Portrait starts at x = 0.
            val pos1 = when {
                activity.isPortrait() -> 0
                activity.isLandscape() -> screenSize.width - popupWindow.width - activity.resources.getDimension(
                    com.alvorix.lanvilin.R.dimen.asb_default_margin
                ).toInt()
                else -> 0
            }
            val pos2 = when {
                activity.isPortrait() -> {
                    // Puts the popup's bottom edge at the anchor's bottom plus its bottom margin:
                    // anchor top 1500, height 100, margin 20, popup height 800 give y = 820, so
                    // the bottom lands at 1620. measuredHeight is read here, so the anchor must
                    // already be measured.
                    location[1] - popupWindow.height + anchorView.measuredHeight + ((anchorView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
                }
                activity.isLandscape() -> {
                    // In landscape the popup sits one margin below the top of the screen.
                    0 + activity.resources.getDimension(com.alvorix.lanvilin.R.dimen.asb_default_margin).toInt()
                }
                else -> 0
            }
            // Top-start gravity makes pos1 and pos2 offsets from the screen's top-left corner.
            popupWindow.showAtLocation(anchorView, Gravity.TOP or Gravity.START, pos1, pos2)
        }
    }
}
