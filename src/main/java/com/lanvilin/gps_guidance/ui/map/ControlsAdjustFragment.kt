/*
 * Screen controls for shifting passes by a side and a distance. The user edits them in a widget,
 * and the values go to ControlsAdjustViewModel after conversion from the user's unit system. The
 * view model's state flows back to redraw the widget, so the fragment's side and distance fields
 * mirror that state rather than the widget. On view creation the host activity and
 * mapPropertiesViewModel are told that adjust mode started. cancel() or save() end it through
 * close(), and cancel() asks for confirmation only when the values differ from a baseline captured
 * at view creation.
 */
package com.lanvilin.gps_guidance.ui.map

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.lanvilin.gps_guidance.nav.map_builder.PassShiftValuesProvider
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.Side
import com.lanvilin.gps_guidance.ui.viewmodel.ControlsAdjustViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.ControlsAdjustViewModel.PassesShiftValues
import com.lanvilin.gps_guidance.ui.viewmodel.PassesBuildingViewModel
import com.lanvilin.gps_guidance.ui.widget.PassesShiftParametersWidget
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.core.converter.Converter
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.databinding.FragmentControlsAdjustBinding
import java.text.DecimalFormat

class ControlsAdjustFragment :
    ControlsBaseFragment<FragmentControlsAdjustBinding>(R.layout.fragment_controls_adjust) {
    /**
     * Assigned only when the host implements MapAdjustmentListener, yet onViewCreated and close()
     * use it unconditionally, so the host must implement it.
     */
    private lateinit var mapAdjustmentListener: MapAdjustmentListener
    private var passShiftValuesProvider: PassShiftValuesProvider? = null
    /**
     * Lazy because requireContext() only works once the fragment is attached.
     */
    private val converter: Converter by lazy { MetricConverter.getVeryShortLength(requireContext()) }
    /**
     * Distance in the user's unit system; sendValuesToViewModel converts it back before it leaves
     * the fragment.
     */
    private var distanceInUserSystem = 0.0
    private var side = Side.RIGHT
    /**
     * Baseline for isAnyChanges, overwritten by setInitialParameters in onViewCreated.
     */
    private var initialSide = side
    private var initialDistance = distanceInUserSystem
    private val decimalFormat = DecimalFormat()

    /**
     * Decided from the converter's unit string, and passed on with each one-step shift request.
     */
    private fun isImperialSystem(): Boolean {
        return converter.getUnit() == "inch" || converter.getUnit() == "ft"
    }

    /**
     * Initializers and init blocks run in textual order, so decimalFormat is already constructed
     * here.
     */
    init {
        initDecimalFormat()
    }

    private val controlsAdjustViewModel by viewModels<ControlsAdjustViewModel>()
    private val passesBuildingViewModel by activityViewModels<PassesBuildingViewModel>()

    override fun bind(view: View): FragmentControlsAdjustBinding = FragmentControlsAdjustBinding.bind(view)

    override fun getPlusButton(): ImageButton? = binding?.btnPlus

    override fun getMinusButton(): ImageButton? = binding?.btnMinus

    override fun getLocationButton(): ImageButton? = binding?.btnLocation

    private val shiftOneStepButton: ImageButton?
        get() = binding?.btnShiftOneStepRight

    private val shiftOneStepLeftButton: ImageButton?
        get() = binding?.btnShiftOneStepLeft

    private val shiftToCurrentPositionButton: ImageButton?
        get() = binding?.btnShiftToCurrent


    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MapAdjustmentListener) {
            mapAdjustmentListener = context
        }

        if (context is PassShiftValuesProvider) {
            passShiftValuesProvider = context
        }
    }

    /**
     * Only the provider's listener is cleared; mapAdjustmentListener keeps its reference.
     */
    override fun onDetach() {
        super.onDetach()
        passShiftValuesProvider?.clearPassShiftValuesListener()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mapPropertiesViewModel.postInitPassToLocationLiveData()
        // The baseline is captured before the observers below are registered, so values the view
        // model delivers later count as changes against it.
        setInitialParameters()
        initPassShiftIndicator()
        initActionButtons()
        observePBMViewModels()

        // The host hears that adjust mode started before the corresponding LiveData event is
        // posted.
        mapAdjustmentListener.onAdjustModeStarted()
        mapPropertiesViewModel.postInitAdjustModeLiveData()

        mapPropertiesViewModel.onLocationDisplacedPairLiveData.observe(viewLifecycleOwner) {
            // The pair's first element is the source point and the second the target; null values
            // are ignored.
            it?.let { pair ->
                mapAdjustmentListener.onLocationDisplaced(pair.first, pair.second)
            }
        }

        passesBuildingViewModel.getPassesBuildingState().observe(viewLifecycleOwner) { state ->
            requireBinding().llPassBuilding.isVisible = state.isShiftPassesProcessing
        }
    }

    private fun observePBMViewModels() {
        // Every state emission rewrites side and distance, then shows the hint if the state asks
        // for it.
        controlsAdjustViewModel.stateLiveData.observe(viewLifecycleOwner) { state ->
            onPassShiftValuesChanged(state.passesShiftValues)
            onShowToCurrentPositionHint(state.isShowToCurrentPositionHint)
        }
    }

    private fun setInitialParameters() {
        initialSide = side
        initialDistance = distanceInUserSystem
    }

    private fun initPassShiftIndicator() {
        requireBinding().rsdShifts.setSide(side)
        showDistanceOnWidget()
        requireBinding().rsdShifts.callback = object : PassesShiftParametersWidget.Callback {
            // The parameter shadows the field, so the newly chosen side is sent. With a zero
            // distance a side change sends nothing, and the field keeps the old side.
            override fun onSideChanged(side: Side) {
                if (distanceInUserSystem != 0.0) {
                    sendValuesToViewModel(side, distanceInUserSystem)
                }
            }

            override fun onDistanceChanged(distance: Double) {
                // Here side is the fragment's field, so only the distance changes in the request.
                sendValuesToViewModel(side, distance)
            }

            override fun onReset() {
                // The widget is not reset directly; the view model's next state redraws it.
                controlsAdjustViewModel.onResetShiftValues()
                AppboyHelper.SHIFT_LINES.shiftReset(requireContext())
            }

            override fun onFocusChanged(value: Boolean) {
                // The event is logged only when focus is gained, not when it is lost.
                if (value) {
                    AppboyHelper.SHIFT_LINES.shiftManual(requireContext())
                }
            }
        }
    }

    private fun initActionButtons() {
        shiftOneStepButton?.setOnClickListener {
            controlsAdjustViewModel.onPassesOneStepShift(Side.RIGHT, isImperialSystem())

        }

        shiftOneStepLeftButton?.setOnClickListener {
            controlsAdjustViewModel.onPassesOneStepShift(Side.LEFT, isImperialSystem())
        }

        shiftToCurrentPositionButton?.setOnClickListener {
            AppboyHelper.SHIFT_LINES.shiftToCurrentPass(requireContext())
            controlsAdjustViewModel.onPassesShiftToPosition()
        }
    }


    /**
     * The close event is logged on every call. Without changes the mode closes unapproved at once.
     * Otherwise the dialog offers three choices: discard closes unapproved, cancel leaves the mode
     * open, and save closes approved.
     */
    fun cancel() {
        AppboyHelper.SHIFT_LINES.shiftClose(requireActivity())
        if (!isAnyChanges()) {
            close(false)
            return
        }

        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.ssld_title)
            .setMessage(R.string.ssld_message)
            .setNegativeButton(R.string.dont_save) { _, _ ->
                AppboyHelper.SHIFT_LINES.shiftDiscard(requireActivity())
                close(false)
            }
            .setNeutralButton(R.string.common_cancel) { _, _ -> }
            .setPositiveButton(R.string.common_save) { _, _ ->
                save()
            }
            .show()
    }

    fun save() {
        AppboyHelper.SHIFT_LINES.shiftSave(requireActivity())
        // save() always approves, whether or not anything changed.
        close(true)
    }

    /**
     * Exact comparison: with baseline RIGHT and 0.0, a state of LEFT and 0.0 counts as a change.
     */
    private fun isAnyChanges() = initialSide != side || initialDistance != distanceInUserSystem

    /**
     * The order is: post the destroy event, tell the host with the approval flag, then tell the
     * view model.
     */
    private fun close(isApproved: Boolean) {
        // Notifying about the end of Pass Adjusting
        mapPropertiesViewModel.postDestroyAdjustModeLiveData()
        mapAdjustmentListener.onAdjustModeFinished(isApproved)
        controlsAdjustViewModel.onApproveEvent(isApproved)
    }

    private fun initDecimalFormat() {
        // DecimalFormat hands out a copy of its symbols, so the edited copy must be set back on
        // the next lines to take effect.
        val dfs = decimalFormat.decimalFormatSymbols
        dfs.decimalSeparator = '.'
        decimalFormat.decimalFormatSymbols = dfs
        // With '.' as separator and no grouping, 1234.5 formats as "1234.5" in every locale.
        decimalFormat.isGroupingUsed = false
    }

    private fun onShowToCurrentPositionHint(isShowToCurrentPositionHint: Boolean) {
        if (!isShowToCurrentPositionHint) {
            return
        }

        // The hint is anchored on the shift-to-current-position button.
        val tapTarget =
            TapTarget.forView(
                shiftToCurrentPositionButton,
                getText(R.string.shift_lines_to_current_position_hint)
            )

        tapTarget.titleTextColor(R.color.white)
        tapTarget.outerCircleColor(R.color.colorSelriVelBlack)
        tapTarget.drawShadow(true)
        tapTarget.transparentTarget(true)
        // Not cancelable, so a tap outside does not dismiss the hint.
        tapTarget.cancelable(false)
        tapTarget.textTypeface(Typeface.SANS_SERIF)

        TapTargetView.showFor(
            requireActivity(),
            tapTarget,
            object : TapTargetView.Listener() {
                override fun onTargetClick(view: TapTargetView) {
                    super.onTargetClick(view)
                    // Only a tap on the target is reported to the view model.
                    controlsAdjustViewModel.onBtnToCurrentLocationHintClick()
                }

                override fun onTargetCancel(view: TapTargetView?) {
                    super.onTargetCancel(view)
                }
            })
    }

    private fun onPassShiftValuesChanged(passesShiftValues: PassesShiftValues) {
        side = passesShiftValues.side
        requireBinding().rsdShifts.setSide(side)
        // The state holds distance in the converter's base unit; the field and widget use the
        // user's unit.
        distanceInUserSystem = converter.toUserSystem(passesShiftValues.distance)
        showDistanceOnWidget()
    }

    private fun showDistanceOnWidget() {
        requireBinding().rsdShifts.setDistance(distanceInUserSystem)
    }

    private fun sendValuesToViewModel(side: Side, distance: Double) {
        controlsAdjustViewModel.onPassesShiftValues(
            PassesShiftValues(
                side, converter.fromUserSystem(
                    distance
                )
            )
        )
    }

    /**
     * Implemented by the host activity. This fragment calls onAdjustModeStarted,
     * onLocationDisplaced and onAdjustModeFinished.
     */
    interface MapAdjustmentListener {
        fun onAdjustModeStarted()
        fun onPassesMoved(side: Side, distance: Double)
        fun onPassesMoved(side: Side)
        fun onLocationDisplaced(sourcePoint: LatLng, targetPoint: LatLng)
        fun onAdjustModeFinished(apply: Boolean)
        fun onReturnToPassClicked(): Boolean
        fun onPassesToLocation(): Boolean
    }

    companion object {
        @JvmStatic
        val TAG = "ControlsAdjustFragment_tag"
    }

}
