/*
 * Drives the steering calibration screen in an MVI loop. User input goes to
 * SteeringCalibrationViewModel as SteeringCalibrationEvent values, starting with LoadInfo from
 * initialAction. The view model sends back SteeringState snapshots, which render turns into
 * visibility, text and images based on progressState (Idle, InProgress or Failed). render then
 * calls updateAnimation, updateIndicators and updateSpeed to draw the calibration area, the left
 * and right turn indicators and the speed readout. One-off SteeringCalibrationSingleAction values
 * go to handleSingleAction for toasts, dialogs and navigation. The skip button, the toolbar close
 * item, toolbar navigation, system back and the failure dialog's close button all lead to one
 * skip-confirmation dialog, which sends StopCalibrationProcess.
 */
package com.lanvilin.asb_connect.presentation.steering_calibration

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.view.View
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import com.airbnb.lottie.LottieDrawable
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentSteeringCalibrationBinding
import com.lanvilin.asb_connect.presentation.common.dialog.FAQDialogFragment
import com.lanvilin.asb_connect.presentation.connection.NeedHelpDialog
import com.lanvilin.asb_connect.presentation.connection.hint.FaqAndTipsListDialogFragment
import com.lanvilin.asb_connect.presentation.connection.hint.FaqItem
import com.lanvilin.asb_connect.presentation.machinery.extention.showGeneralSkipCalibrationDialog
import com.lanvilin.asb_connect.presentation.machinery.extention.showInfoDialogConstructorWithImage
import com.lanvilin.asb_connect.presentation.machinery.extention.showLostConnectionWithPowerSteerDialog
import com.lanvilin.asb_connect.presentation.machinery.extention.showLostConnectionWithPowerSteerDialogWhileSteering
import com.lanvilin.domain.entity.vehicle.InstallationType
import com.lanvilin.domain.entity.vehicle.SpeedUnits
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.ui.android_components.mvi.BaseMviFragment
import com.lanvilin.ui.extensions.flashVisibility
import com.lanvilin.ui.extensions.isPortrait
import com.lanvilin.ui.extensions.setBackClickListener
import com.lanvilin.ui.extensions.setDebouncedOnClickListener
import com.lanvilin.ui.extensions.setInvisible
import com.lanvilin.ui.extensions.showIfNotPresent
import com.lanvilin.ui.extensions.toast
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SteeringCalibrationFragment : BaseMviFragment<
        FragmentSteeringCalibrationBinding,
        SteeringState,
        SteeringCalibrationEvent,
        SteeringCalibrationSingleAction,
        SteeringCalibrationViewModel>(contentLayoutId = R.layout.fragment_steering_calibration) {

    companion object {
        /**
         * How long, in milliseconds, flashVisibility shows the success icon after
         * ShowSuccessStepCalibration arrives.
         */
        const val SUCCESS_ICON_DURATION = 2000L

        /**
         * Target calibration speeds as closed ranges, so both ends count as inside: 3.0 and 5.0
         * km/h are in range, 5.1 km/h is not.
         */
        private val speedRangeKMPH = 3.0..5.0
        private val speedRangeMPH = 1.8..3.2

        /**
         * Only MILES_PER_HOUR picks the mph window; every other unit falls back to the km/h
         * window. For example, a speed of 2.0 is in range in mph (1.8..3.2) but out of range in
         * km/h (3.0..5.0).
         */
        fun getSpeedRange(speedUnit: SpeedUnits): ClosedRange<Double> {
            return when (speedUnit) {
                SpeedUnits.MILES_PER_HOUR -> speedRangeMPH
                else -> speedRangeKMPH
            }
        }
    }

    /**
     * The installationId navigation argument is passed to the view model as a Koin parameter. If
     * reading the arguments throws, for example when none were supplied, runCatching turns the
     * failure into 0.
     */
    override val viewModel: SteeringCalibrationViewModel by viewModel {
        parametersOf(
            runCatching { SteeringCalibrationFragmentArgs.fromBundle(requireArguments()).installationId }.getOrElse { 0 }
        )
    }

    /**
     * Read lazily on first use, so the arguments must be present by then. Unlike installationId
     * there is no fallback here, so missing arguments throw.
     */
    val vehicleType by lazy {
        VehicleType.valueOfOrDefault(
            SteeringCalibrationFragmentArgs.fromBundle(requireArguments()).vehicleType
        )
    }

    override fun bind(view: View) = FragmentSteeringCalibrationBinding.bind(view)

    /**
     * The state that LoadInfo produces supplies the profile names, images, units and area sizes
     * that render uses.
     */
    override fun initialAction() {
        viewModel.sendEvent(SteeringCalibrationEvent.LoadInfo)
    }

    /**
     * When binding is null, meaning no view exists, nothing is rendered. The helpers called at the
     * end use requireBinding, which is only reached inside this non-null block.
     */
    override fun render(state: SteeringState) {
        binding?.apply {
            ivVehicle.setImageResource(state.vehicleProfileIvRes)
            inCalibrationInProccess.ivTractor.setImageResource(state.vehicleTopViewRes)

            inAnimation.lvCalibration.setAnimation(
                if (vehicleType == VehicleType.COMBINE) R.raw.calibration_precise_angle_combine
                else R.raw.calibration_precise_angle
            )
            // Falls back to generic resource strings when no installation or vehicle has loaded
            // yet.
            tvProfileInfo.text = state.installation?.profileName
                ?: getString(R.string.asb_calibration_profile_name_powersteer)

            tvVehicleInfo.text = state.vehicle?.vehicleProfileName
                ?: getString(R.string.asb_calibration_vehicle_profile_name)

            inWarningMessage.llWarningMsg.isVisible =
                state.progressState is SteeringState.ProgressState.Idle ||
                        state.progressState is SteeringState.ProgressState.InProgress

            btnSkipCalibration.isVisible = state.allowCalibrationSkip

            btnProceed.setInvisible(state.progressState == SteeringState.ProgressState.InProgress)

            // Each progressState supplies its own button label through btnProceedTxt.
            btnProceed.setText(state.progressState.btnProceedTxt)

            llProgress.isVisible = state.progressState == SteeringState.ProgressState.InProgress

            cvCriticalHintsCard.isVisible = state.progressState is SteeringState.ProgressState.Idle
            faqView?.isVisible = state.progressState is SteeringState.ProgressState.Idle
            btnLearnMore?.isVisible = state.progressState is SteeringState.ProgressState.Idle

            // A Failed state without steeringCalibrationError shows no dialog. Otherwise the
            // error's msgRes becomes the dialog's subtitle.
            if (state.progressState is SteeringState.ProgressState.Failed) {
                state.progressState.steeringCalibrationError?.let {
                    showHeadingErrorDialog(it.msgRes)
                }
            }

            // Only DUAL_KIT gets the dual-kit icon. Any other type, or a null installation, gets
            // the powersteer icon.
            imProfile.setImageResource(
                if (state.installation?.installationType == InstallationType.DUAL_KIT)
                    R.drawable.ic_dualkit_drawable_start
                else R.drawable.ic_asb_powersteer_profile
            )

            // The live calibration panel stays up after a failure, so the last speed and turn
            // indicators remain visible next to the error icon.
            inCalibrationInProccess.clContainer.isVisible =
                state.progressState is SteeringState.ProgressState.InProgress ||
                        state.progressState is SteeringState.ProgressState.Failed

            // This runs after the earlier assignment to the same view, so within one render this
            // value wins: the warning is shown in every state except Failed.
            inWarningMessage.llWarningMsg.isVisible =
                state.progressState !is SteeringState.ProgressState.Failed

            // Idle shows the idle hint. InProgress and Failed both map to the in-progress hint,
            // although the message is hidden while Failed.
            inWarningMessage.tvMessage.setText(
                when (state.progressState) {
                    SteeringState.ProgressState.Idle -> R.string.accuracy_turn_calibration_idle_hint
                    else -> R.string.accuracy_turn_calibration_in_progress_hint
                }
            )

            inCalibrationInProccess.imResultError.isVisible =
                state.progressState is SteeringState.ProgressState.Failed
            inCalibrationInProccess.imPrepareTakeWheel.isVisible =
                state.isPrepareToManualRideVisible
            inCalibrationInProccess.tvPrepareTakeWheel.isVisible =
                state.isPrepareToManualRideVisible
            updateAnimation(state)
            updateIndicators(state)
            updateSpeed(state)
        }

    }

    /**
     * Shows the looping calibration animation only while Idle and labels the four sides of the
     * calibration area with their dimensions.
     */
    private fun updateAnimation(state: SteeringState) = with(requireBinding()) {
        inAnimation.clContainer.isVisible = state.progressState is SteeringState.ProgressState.Idle

        inAnimation.lvCalibration.setAnimation(
            if (vehicleType == VehicleType.COMBINE) R.raw.calibration_precise_angle_combine
            else R.raw.calibration_precise_angle
        )
        // Loops until the view or animation is replaced, instead of playing once.
        inAnimation.lvCalibration.repeatCount = LottieDrawable.INFINITE
        inAnimation.lvCalibration.playAnimation()

        // If lengthUnitsName is null, the unit is empty and the labels keep a trailing space. For
        // example, width 20 with unit "m" gives "20 m", and with no unit gives "20 ".
        val measurment = state.lengthUnitsName?.let { getString(it) }.orEmpty()
        val width = state.widthOfCalibrationArea.toString()
        val length = state.lengthOfCalibrationArea.toString()

        val widthText = SpannedString(
            SpannableStringBuilder().append(
                width,
                " ",
                measurment
            )
        )
        val lengthText = SpannedString(
            SpannableStringBuilder().append(
                length,
                " ",
                measurment
            )
        )
        // The format arguments go in order: width text first, then length text.
        tvWarning1.text = getString(
            R.string.accuracy_turn_calibration_attention_area,
            widthText,
            lengthText
        )
        // Top and bottom edges show the width, and left and right edges show the length.
        inAnimation.tvBottomMeasure.text = widthText
        inAnimation.tvTopMeasure.text = widthText
        inAnimation.tvLeftMeasure.text = lengthText
        inAnimation.tvRightMeasure.text = lengthText
    }

    /**
     * Each side has three indicator icons. SteeringState maps that side's turn count (rightTurns
     * or leftTurns) to a drawable and a background colour resource for each position. This code
     * only resolves and applies those values.
     */
    private fun updateIndicators(state: SteeringState) = with(requireBinding()) {
        rightTurnsIndicator.cvContainer.isVisible =
            state.progressState is SteeringState.ProgressState.InProgress ||
                    state.progressState is SteeringState.ProgressState.Failed
        leftTurnsIndicator.cvContainer.isVisible =
            state.progressState is SteeringState.ProgressState.InProgress ||
                    state.progressState is SteeringState.ProgressState.Failed

        rightTurnsIndicator.icFirstIndicator.setImageResource(state.getFirstIndicatorDrawRes(state.rightTurns))
        rightTurnsIndicator.icSecondIndicator.setImageResource(state.getSecondIndicatorDrawRes(state.rightTurns))
        rightTurnsIndicator.icThirdIndicator.setImageResource(state.getThirdIndicatorDrawRes(state.rightTurns))
        leftTurnsIndicator.icFirstIndicator.setImageResource(state.getFirstIndicatorDrawRes(state.leftTurns))
        leftTurnsIndicator.icSecondIndicator.setImageResource(state.getSecondIndicatorDrawRes(state.leftTurns))
        leftTurnsIndicator.icThirdIndicator.setImageResource(state.getThirdIndicatorDrawRes(state.leftTurns))

        // The colour helpers return resource ids, so each one is resolved through the context
        // before it is applied as a background.
        rightTurnsIndicator.icFirstIndicator.setBackgroundColor(
            requireContext().getColor(
                state.getFirstIndicatorColorRes(state.rightTurns)
            )
        )
        rightTurnsIndicator.icSecondIndicator.setBackgroundColor(
            requireContext().getColor(
                state.getSecondIndicatorColorRes(state.rightTurns)
            )
        )
        rightTurnsIndicator.icThirdIndicator.setBackgroundColor(
            requireContext().getColor(
                state.getThirdIndicatorColorRes(state.rightTurns)
            )
        )
        leftTurnsIndicator.icFirstIndicator.setBackgroundColor(
            requireContext().getColor(
                state.getFirstIndicatorColorRes(state.leftTurns)
            )
        )
        leftTurnsIndicator.icSecondIndicator.setBackgroundColor(
            requireContext().getColor(
                state.getSecondIndicatorColorRes(state.leftTurns)
            )
        )
        leftTurnsIndicator.icThirdIndicator.setBackgroundColor(
            requireContext().getColor(
                state.getThirdIndicatorColorRes(state.leftTurns)
            )
        )
    }

    private fun updateSpeed(state: SteeringState) {
        binding?.apply {
            inCalibrationInProccess.tvSpeed.isVisible =
                state.progressState is SteeringState.ProgressState.InProgress ||
                        state.progressState is SteeringState.ProgressState.Failed
            // Both values are formatted with %s, so speed 4.2 with units name "km/h" shows as "4.2
            // km/h".
            inCalibrationInProccess.tvSpeed.text =
                "%s %s".format(state.speed, state.speedUnitsName)
            // Black means inside the target window for the current unit, red means outside. For
            // example, 5.0 km/h is black because the range is inclusive, and 5.1 km/h is red. In
            // mph, 3.0 is black and 3.5 is red.
            inCalibrationInProccess.tvSpeed.setTextColor(
                if (getSpeedRange(state.speedUnit).contains(state.speed))
                    requireContext().getColor(R.color.color_black)
                else requireContext().getColor(R.color.color_red)
            )

            // The speedometer caption follows the same unit test as getSpeedRange: mph only for
            // MILES_PER_HOUR, the default caption otherwise.
            inCalibrationInProccess.tvSpeedometer.text =
                if (state.speedUnit == SpeedUnits.MILES_PER_HOUR) {
                    getString(R.string.accuracy_calibration_speed_mhp)
                } else {
                    getString(R.string.accuracy_calibration_speed)
                }

        }
    }

    override fun handleSingleAction(action: SteeringCalibrationSingleAction) {
        when (action) {
            is SteeringCalibrationSingleAction.ShowErrorMessage -> {
                toast(requireContext(), action.message)
            }

            is SteeringCalibrationSingleAction.FinishCalibration -> {
                // The success screen receives the installation and vehicle as they are in the view
                // model's current state when the action arrives.
                findNavController().navigate(
                    SteeringCalibrationFragmentDirections.actionSteeringCalibrationFragmentToSteeringCalibrationSuccessFragment(
                        viewModel.currentState.installation,
                        viewModel.currentState.vehicle
                    )
                )
            }

            is SteeringCalibrationSingleAction.ExitCalibrationFlow -> close()
            is SteeringCalibrationSingleAction.ShowSuccessStepCalibration -> {
                // Briefly shows the success icon for SUCCESS_ICON_DURATION after a calibration
                // step completes.
                requireBinding().inCalibrationInProccess.imResultSuccess.flashVisibility(
                    visibility = View.VISIBLE,
                    duration = SUCCESS_ICON_DURATION
                )
            }

            is SteeringCalibrationSingleAction.ShowErrorConnectionDialog -> {
                // Yes leaves the screen with navigateUp. No only closes the dialog and keeps the
                // user here.
                showLostConnectionWithPowerSteerDialog(
                    onYesClick = { findNavController().navigateUp() },
                    onNoClick = { },
                )
            }

            is SteeringCalibrationSingleAction.ShowErrorConnectionDialogAbortManual -> {
                // This variant offers only a Yes handler, which leaves the screen.
                showLostConnectionWithPowerSteerDialogWhileSteering(
                    onYesClick = { findNavController().navigateUp() },
                )
            }

            is SteeringCalibrationSingleAction.ShowTipsDialog -> {
                showTipsDialog()
            }
        }
    }

    /**
     * Sets the fixed titles, colours and listeners once. Everything that depends on state is left
     * to render.
     */
    override fun initialUISetup(
        binding: FragmentSteeringCalibrationBinding,
        savedInstanceState: Bundle?
    ) {
        binding.rightTurnsIndicator.tvTitle.text =
            getString(R.string.accuracy_turn_calibration_right_turns)
        binding.leftTurnsIndicator.tvTitle.text =
            getString(R.string.accuracy_turn_calibration_left_turns)
        // Initial hint text only. render replaces it as soon as a state arrives.
        binding.inWarningMessage.tvMessage.setText(R.string.accuracy_turn_calibration_idle_hint)
        binding.inWarningMessage.llWarningMsg.setBackgroundColor(
            requireContext().getColor(
                R.color.color_border_gray
            )
        )

        // Debounced so rapid taps do not send several Proceed events. The view model decides what
        // Proceed does in the current state.
        binding.btnProceed.setDebouncedOnClickListener {
            viewModel.sendEvent(SteeringCalibrationEvent.Proceed)
        }

        binding.btnGetHelp.setOnClickListener {
            NeedHelpDialog.showIfNotPresent(childFragmentManager)
        }

        // btnLearnMore and faqView are nullable in the binding, so safe calls let one listener
        // setup work with layouts that lack them.
        binding.btnLearnMore?.setOnClickListener {
            // The tips dialog is not opened directly. The view model answers OnTipsClicked with
            // ShowTipsDialog, which handleSingleAction handles.
            sendEvent(SteeringCalibrationEvent.OnTipsClicked)
        }
        binding.faqView?.setOnClickListener {
            sendEvent(SteeringCalibrationEvent.OnTipsClicked)
        }

        binding.btnSkipCalibration.setDebouncedOnClickListener {
            showSkipCalibrationWarning()
        }

        // Returns true for every menu item, so each click counts as handled even when it is not
        // item_close.
        binding.toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.item_close) {
                showSkipCalibrationWarning()
            }
            true
        }
        binding.toolbar.setNavigationOnClickListener {
            showSkipCalibrationWarning()
        }

        // System back is routed through the same confirmation instead of leaving the screen at
        // once.
        setBackClickListener {
            showSkipCalibrationWarning()
        }
    }

    /**
     * VEHICLE gets its own illustration. Any other type, or a null vehicle, gets the combine
     * illustration. Only Yes sends StopCalibrationProcess, and No simply dismisses.
     */
    private fun showSkipCalibrationWarning() = showGeneralSkipCalibrationDialog(
        imageRes = if (viewModel.currentState.vehicle?.type == VehicleType.VEHICLE)
            R.drawable.ic_asb_need_to_be_calibrated_info
        else
            R.drawable.ic_calibration_skip_dialog_icon_combine,
        onNoClick = { },
        onYesClick = {
            viewModel.sendEvent(SteeringCalibrationEvent.StopCalibrationProcess)
        }
    )

    /**
     * navigateUp returns false when there is nothing to pop, so the activity is finished instead
     * and the user still leaves the flow.
     */
    private fun close() {
        if (!findNavController().navigateUp()) {
            requireActivity().finish()
        }
    }

    /**
     * Try again sends SetIdleState to return to the idle screen. Close opens the skip
     * confirmation, so closing from a failure follows the usual exit path.
     */
    private fun showHeadingErrorDialog(resString: Int) =
        showInfoDialogConstructorWithImage(
            title = getString(R.string.common_calibration_failed),
            subTitle = getString(resString),
            drawableRes = if (viewModel.currentState.vehicle?.type == VehicleType.VEHICLE)
                R.drawable.ic_precise_calibration_not_possible
            else
                R.drawable.ic_precise_calibration_not_possible_combine,
            btnYesTxt = getString(R.string.common_try_again),
            btnNoText = getString(R.string.common_close),
            onYesClick = {
                sendEvent(SteeringCalibrationEvent.SetIdleState)
            },
            onNoClick = { showSkipCalibrationWarning() }
        )

    /**
     * Builds a single FAQ entry whose icon depends on vehicle type, the same way as the skip
     * dialog: VEHICLE or everything else.
     */
    private fun getFaqItems(): List<FaqItem> {
        return listOf(
            FaqItem.SimpleFaqItem(
                dialogTitleRes = R.string.asb_dialog_why_you_need_calibration_styled,
                dialogIconRes = if (viewModel.currentState.vehicle?.type == VehicleType.VEHICLE)
                    R.drawable.ic_calibration_precise_turn_angle
                else
                    R.drawable.ic_calibration_precise_turn_angle_combine,
                faqItemTitleRes = R.string.asb_dialog_why_you_need_calibration_styled,
                dialogMessageRes = R.string.accuracy_turn_calibration_faq_body,
            )
        )
    }

    /**
     * Portrait shows the FAQ list dialog. Landscape shows one FAQ dialog built from the first
     * entry. The casts hold because getFaqItems only creates SimpleFaqItem entries, and it
     * rebuilds the list on each call.
     */
    private fun showTipsDialog() {
        if (requireContext().isPortrait()) {
            FaqAndTipsListDialogFragment.showDialog(
                fragmentManager = childFragmentManager,
                title = requireContext().getString(R.string.asb_heading_calibration),
                faqItems = getFaqItems()
            )
        } else {
            // The dialog is shown with the tag "FAQDialogFragment" in the child fragment manager.
            FAQDialogFragment.newInstance(
                titleRes = (getFaqItems().first() as FaqItem.SimpleFaqItem).dialogTitleRes,
                iconRes = (getFaqItems().first() as FaqItem.SimpleFaqItem).dialogIconRes,
                backgroundRes = (getFaqItems().first() as FaqItem.SimpleFaqItem).dialogBackgroundRes,
                messageRes = (getFaqItems().first() as FaqItem.SimpleFaqItem).dialogMessageRes
            ).showIfNotPresent(childFragmentManager, "FAQDialogFragment")
        }
    }
}
