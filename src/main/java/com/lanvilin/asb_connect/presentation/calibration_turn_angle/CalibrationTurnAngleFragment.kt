/*
 * Drives the steering turn-angle calibration screen. User taps become view-model events, each new
 * state redraws the screen, and one-off actions open dialogs or leave the screen. The wheel-angle
 * dialog sends its result back through a listener. That listener is registered before the first
 * LoadProfiles event, so a cancelled result leaves the screen and a confirmed one reloads the
 * profiles. Dialogs, the FAQ content and the animation listener read viewModel.currentState when
 * they run, so the images they pick follow the vehicle type and progress state at that moment.
 */
package com.lanvilin.asb_connect.presentation.calibration_turn_angle

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbCalibrationAngleBinding
import com.lanvilin.asb_connect.presentation.calibration_turn_angle.wheel_angle_dialog.WheelAngleDialogFragment
import com.lanvilin.asb_connect.presentation.common.dialog.FAQDialogFragment
import com.lanvilin.asb_connect.presentation.connection.NeedHelpDialog
import com.lanvilin.asb_connect.presentation.connection.hint.FaqAndTipsListDialogFragment
import com.lanvilin.asb_connect.presentation.connection.hint.FaqItem
import com.lanvilin.asb_connect.presentation.machinery.extention.showGeneralSkipCalibrationDialog
import com.lanvilin.asb_connect.presentation.machinery.extention.showInfoDialogConstructorWithImage
import com.lanvilin.asb_connect.presentation.machinery.extention.showLostConnectionWithPowerSteerDialog
import com.lanvilin.asb_connect.presentation.machinery.extention.showDialogWithImageAndLightBtn
import com.lanvilin.domain.entity.firmware.PowerSteerVersionEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.ui.android_components.mvi.BaseMviFragment
import com.lanvilin.ui.extensions.isPortrait
import com.lanvilin.ui.extensions.setAndPlayAnimation
import com.lanvilin.ui.extensions.setBackClickListener
import com.lanvilin.ui.extensions.setDebouncedOnClickListener
import com.lanvilin.ui.extensions.showIfNotPresent
import com.lanvilin.update_firmware.ui.UpdateVersionCalibrationDialogOwner
import com.lanvilin.update_firmware.ui.UpdateVersionDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Implements UpdateVersionCalibrationDialogOwner, so the update dialog has two callbacks
 * (popBackFromCalibrationFragment and onSkipCalibrationFromDialog) that it can invoke on this
 * fragment; both leave the screen.
 */
class CalibrationTurnAngleFragment :
    BaseMviFragment<
            FragmentAsbCalibrationAngleBinding,
            CalibrationTurnAngleState,
            CalibrationTurnAngleEvent,
            CalibrationTurnAngleSingleAction,
            CalibrationTurnAngleViewModel>(R.layout.fragment_asb_calibration_angle),
    UpdateVersionCalibrationDialogOwner {

    private val navController: NavController by lazy { findNavController() }

    override val viewModel: CalibrationTurnAngleViewModel by viewModel {
        parametersOf(
            runCatching {
                // If the arguments are missing or cannot be parsed, runCatching catches the
                // exception and the view model is built with installation id 0.
                CalibrationTurnAngleFragmentArgs.fromBundle(requireArguments()).installationId
            }.getOrDefault(0)
        )
    }

    override fun bind(view: View): FragmentAsbCalibrationAngleBinding =
        FragmentAsbCalibrationAngleBinding.bind(view)

    override fun initialUISetup(binding: FragmentAsbCalibrationAngleBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)

        // The listener is registered on every initialUISetup. A false result (isOk is false)
        // navigates up; a true result asks the view model to reload the profiles.
        WheelAngleDialogFragment.listenForSetResult(
            fragment = this,
        ) { isOk ->
            if (isOk.not()) {
                navController.navigateUp()
            } else {
                sendEvent(CalibrationTurnAngleEvent.LoadProfiles)
            }
        }

        sendEvent(CalibrationTurnAngleEvent.LoadProfiles)

        binding.toolbar.apply {
            // The listener returns true for every menu item, so clicks on items other than close
            // are consumed and do nothing.
            setOnMenuItemClickListener { item ->
                if (item.itemId == R.id.item_close) {
                    showExitDialog()
                }
                true
            }
        }

        // System back goes to the same skip-calibration confirmation as the close item and the
        // go-back button, so the screen is never left without the dialog.
        setBackClickListener {
            showExitDialog()
        }

        binding.btnContinue.setDebouncedOnClickListener {
            sendEvent(CalibrationTurnAngleEvent.GoNext)
        }

        binding.btnGoBack.setDebouncedOnClickListener {
            showExitDialog()
        }

        binding.btnGetHelp.setOnClickListener {
            NeedHelpDialog.showIfNotPresent(childFragmentManager)
        }

        // btnLearnMore and faqContainer are nullable binding fields, so they are absent from at
        // least one layout variant; the safe call skips the listener there. Both views send the
        // same event.
        binding.btnLearnMore?.setOnClickListener {
            sendEvent(CalibrationTurnAngleEvent.OnShowTipsClick)
        }

        binding.faqContainer?.setOnClickListener {
            sendEvent(CalibrationTurnAngleEvent.OnShowTipsClick)
        }

        // Continue stays disabled while the animation is inside PROGRESS_RANGE
        binding.ltAnimation.addAnimatorUpdateListener {
            // In Idle and Error the listener leaves isEnabled untouched. In any other state the
            // button follows the animation: a value of 0.3 disables it, while 0.0 and 0.7 enable
            // it. The range bounds are inclusive.
            if (viewModel.currentState.progressState !is CalibrationTurnAngleState.ProgressState.Error &&
                viewModel.currentState.progressState !is CalibrationTurnAngleState.ProgressState.Idle
            ) {
                binding.btnContinue.isEnabled = it.animatedValue as Float !in PROGRESS_RANGE
            }
        }
    }

    /**
     * Every view is set from the state on each call, so render can run repeatedly with the same
     * state. A null vehicle or installation falls back to the generic profile string.
     */
    override fun render(state: CalibrationTurnAngleState) {
        with(requireBinding()) {
            profileNameIndicatorView.ivVehicle.setImageResource(state.vehicleProfileIvRes)
            profileNameIndicatorView.tvVehicleNamePowersteer.text = state.vehicleDetailsEntity?.name
                ?: getString(R.string.asb_powersteer_profile)
            profileNameIndicatorView.tvProfileNamePowersteer.text = state.asbInstallationEntity?.profileName
                ?: getString(R.string.asb_powersteer_profile)
            btnContinue.text = getString(state.progressState.btnContinueTextRes)

            // Idle shows the parking image and the FAQ entry points. Every other state hides them
            // and shows the animation instead. Go-back stays visible in Idle and Error.
            faqContainer?.isVisible = state.progressState is CalibrationTurnAngleState.ProgressState.Idle
            btnLearnMore?.isVisible = state.progressState is CalibrationTurnAngleState.ProgressState.Idle
            btnGoBack.isVisible = state.progressState is CalibrationTurnAngleState.ProgressState.Idle ||
                    state.progressState is CalibrationTurnAngleState.ProgressState.Error

            ivTractorPositionContainer.setImageResource(state.idleParkingImageRes)
            ivTractorPositionContainer.isVisible = state.progressState is CalibrationTurnAngleState.ProgressState.Idle

            ltAnimation.isVisible = state.progressState !is CalibrationTurnAngleState.ProgressState.Idle

            // Outside Idle, the state's raw resource is set and played on every render, not only
            // when the state changes.
            if (state.progressState !is CalibrationTurnAngleState.ProgressState.Idle) {
                ltAnimation.setAndPlayAnimation(state.progressState.rawRes)
            }

            updateIndicatorView(state.progressState)
        }
    }

    /**
     * Handles one-off events from the view model; unlike render, each action is handled once.
     */
    override fun handleSingleAction(action: CalibrationTurnAngleSingleAction) {
        when (action) {
            is CalibrationTurnAngleSingleAction.Exit -> {
                showExitDialog()
            }

            is CalibrationTurnAngleSingleAction.SuccessfullyCalibrated -> {
                navController.navigateUp()
            }

            is CalibrationTurnAngleSingleAction.ShowAngleDialog -> {
                // The result of this dialog returns through the listener registered in
                // initialUISetup.
                WheelAngleDialogFragment.showWheelAngleDialog(this, action.installationId)
            }

            is CalibrationTurnAngleSingleAction.ShowLostConnectionDialog -> {
                showLostConnectionWithPowerSteerDialog()
            }

            is CalibrationTurnAngleSingleAction.ShowUpdateDialogFragment -> {
                showUpdateDialog(action.powerSteerUpdateEntity)
            }

            is CalibrationTurnAngleSingleAction.ShowCalibrationError -> {
                showAngleCalibrationErrorDialog()
            }

            is CalibrationTurnAngleSingleAction.ShowErrorCoefficientDialog -> {
                showCoefficientErrorDialog(action.installationId)
            }

            is CalibrationTurnAngleSingleAction.ShowTips -> {
                showTipsDialog()
            }
        }
    }

    /**
     * Maps the progress state onto the four indicator segments (zero, first, second, third). Error
     * passes its previousStep so that the failed segment can be marked.
     */
    private fun updateIndicatorView(stepProgress: CalibrationTurnAngleState.ProgressState) {
        when (stepProgress) {
            is CalibrationTurnAngleState.ProgressState.Idle -> clearIndicatorView()

            is CalibrationTurnAngleState.ProgressState.LeftAngle -> setFirstIndicatorStep()

            is CalibrationTurnAngleState.ProgressState.RightAngle -> setSecondIndicatorStep()

            is CalibrationTurnAngleState.ProgressState.Success -> setThirdIndicatorStep()

            is CalibrationTurnAngleState.ProgressState.Error -> setErrorIndicatorStep(stepProgress.previousStep)
        }
    }

    /**
     * Resets all four segments; only the zero segment is shown as in progress, with a yellow
     * background and a half checkmark.
     */
    private fun clearIndicatorView() {
        requireBinding().profileNameIndicatorView.apply {
            zeroStepCalibration.setBackgroundColor(requireContext().getColor(R.color.light_yellow))
            firstStepCalibration.setBackgroundColor(requireContext().getColor(R.color.color_white))
            secondStepCalibration.setBackgroundColor(requireContext().getColor(R.color.color_white))
            thirdStepCalibration.setBackgroundColor(requireContext().getColor(R.color.color_white))
            icZeroIndicator.setImageResource(R.drawable.ic_asb_checkmark_half)
            icSecondIndicator.setImageResource(R.drawable.ic_asb_checkmark_empty)
            icThirdIndicator.setImageResource(R.drawable.ic_asb_checkmark_empty)
            icFirstIndicator.setImageResource(R.drawable.ic_asb_checkmark_empty)
        }
    }

    /**
     * Each step method changes only two segments and relies on the earlier steps having been
     * applied. For example, going straight from Idle to RightAngle makes the first segment green
     * and the second yellow, while the zero segment stays yellow with a half checkmark from
     * clearIndicatorView.
     */
    private fun setFirstIndicatorStep() {
        requireBinding().profileNameIndicatorView.apply {
            zeroStepCalibration.setBackgroundColor(requireContext().getColor(R.color.light_green))
            icZeroIndicator.setImageResource(R.drawable.ic_asb_checkmark_done)
            firstStepCalibration.setBackgroundColor(requireContext().getColor(R.color.light_yellow))
            icFirstIndicator.setImageResource(R.drawable.ic_asb_checkmark_half)
        }
    }

    private fun setSecondIndicatorStep() {
        requireBinding().profileNameIndicatorView.apply {
            firstStepCalibration.setBackgroundColor(requireContext().getColor(R.color.light_green))
            icFirstIndicator.setImageResource(R.drawable.ic_asb_checkmark_done)
            secondStepCalibration.setBackgroundColor(requireContext().getColor(R.color.light_yellow))
            icSecondIndicator.setImageResource(R.drawable.ic_asb_checkmark_half)
        }
    }

    /**
     * Success marks both the second and the third segment as done and green; the earlier segments
     * keep whatever earlier steps set.
     */
    private fun setThirdIndicatorStep() {
        requireBinding().profileNameIndicatorView.apply {
            secondStepCalibration.setBackgroundColor(requireContext().getColor(R.color.light_green))
            icSecondIndicator.setImageResource(R.drawable.ic_asb_checkmark_done)
            thirdStepCalibration.setBackgroundColor(requireContext().getColor(R.color.light_green))
            icThirdIndicator.setImageResource(R.drawable.ic_asb_checkmark_done)
        }
    }

    /**
     * Only the segment for the step that failed turns red with an error icon. A previousStep of
     * Idle or Error matches no branch, so the indicator stays unchanged.
     */
    private fun setErrorIndicatorStep(stepProgress: CalibrationTurnAngleState.ProgressState) {
        requireBinding().profileNameIndicatorView.apply {
            if (stepProgress is CalibrationTurnAngleState.ProgressState.LeftAngle) {
                icFirstIndicator.setImageResource(R.drawable.ic_asb_checkmark_error)
                firstStepCalibration.setBackgroundColor(requireContext().getColor(R.color.light_red))
            } else if (stepProgress is CalibrationTurnAngleState.ProgressState.RightAngle) {
                icSecondIndicator.setImageResource(R.drawable.ic_asb_checkmark_error)
                secondStepCalibration.setBackgroundColor(requireContext().getColor(R.color.light_red))
            } else if (stepProgress is CalibrationTurnAngleState.ProgressState.Success) {
                icThirdIndicator.setImageResource(R.drawable.ic_asb_checkmark_error)
                thirdStepCalibration.setBackgroundColor(requireContext().getColor(R.color.light_red))
            }
        }
    }

    /**
     * The image depends on the vehicle type: VEHICLE gets its own icon and every other type gets
     * the combine icon. "Yes" leaves the screen and "No" only closes the dialog.
     */
    private fun showExitDialog() =
        this.showGeneralSkipCalibrationDialog(
            imageRes = if (viewModel.currentState.vehicleType == VehicleType.VEHICLE) {
                R.drawable.ic_asb_need_to_be_calibrated_info
            } else {
                R.drawable.ic_calibration_skip_dialog_icon_combine
            },
            onNoClick = { },
            onYesClick = {
                navController.navigateUp()
            },
        )

    /**
     * Both dialog callbacks leave the screen, so either choice ends the calibration.
     */
    private fun showLostConnectionWithPowerSteerDialog(): AlertDialog =
        this.showLostConnectionWithPowerSteerDialog(
            {
                navController.navigateUp()
            },
            {
                navController.navigateUp()
            },
            false,
        )

    /**
     * Shows an informational error with a close button only; the calibration state is left to the
     * view model.
     */
    private fun showAngleCalibrationErrorDialog() =
        this.showDialogWithImageAndLightBtn(
            title = getString(R.string.asb_oops_error),
            subTitle = getString(R.string.asb_angle_calibration_error_message),
            drawableRes = if (viewModel.currentState.vehicleType == VehicleType.VEHICLE) {
                R.drawable.ic_asb_angle_calibration_error
            } else {
                R.drawable.ic_asb_angle_calibration_error_combine
            },
            btnNoText = getString(R.string.common_close),
            onNoClick = { },
        )

    /**
     * Both buttons send GoNext. "No" also reopens the wheel-angle dialog for the given
     * installation, and its result then comes back through the listener set in initialUISetup.
     */
    private fun showCoefficientErrorDialog(installationId: Int) =
        this.showInfoDialogConstructorWithImage(
            title = getString(R.string.asb_oops_error),
            subTitle = getString(R.string.asb_angle_calibration_error_message_coefficient),
            drawableRes = if (viewModel.currentState.vehicleType == VehicleType.VEHICLE) {
                R.drawable.ic_asb_angle_calibration_error
            } else {
                R.drawable.ic_asb_angle_calibration_error_combine
            },
            btnYesTxt = getString(R.string.common_try_again),
            btnNoText = getString(R.string.asb_angle_calibration_update_angle),
            onYesClick = {
                sendEvent(CalibrationTurnAngleEvent.GoNext)
            },
            onNoClick = {
                sendEvent(CalibrationTurnAngleEvent.GoNext)
                WheelAngleDialogFragment.showWheelAngleDialog(this, installationId)
            }
        )

    /**
     * The dialog is shown in the child fragment manager with isCalibration set, and
     * showIfNotExists is the call used to open it.
     */
    private fun showUpdateDialog(powerSteerUpdateEntity: PowerSteerVersionEntity) =
        UpdateVersionDialog.apply {
            showIfNotExists(
                powerSteerVersionEntityData = powerSteerUpdateEntity,
                isCalibration = true,
                fragmentManager = childFragmentManager,
            )
        }

    /**
     * Builds a list with a single item; its icon follows the current vehicle type, the same way
     * the dialogs above pick their images.
     */
    private fun getFaqItems(): List<FaqItem> =
        listOf(
            FaqItem.SimpleFaqItem(
                faqItemTitleRes = R.string.asb_calibration_question_why_i_need,
                dialogIconRes = if (viewModel.currentState.vehicleType == VehicleType.VEHICLE) {
                    R.drawable.ic_asb_turn_angle_dialog_icon
                } else {
                    R.drawable.ic_asb_turn_angle_dialog_icon_combine
                },
                dialogTitleRes = R.string.asb_dialog_why_you_need_calibration_styled,
                dialogMessageRes = R.string.asb_turn_angle_tips_message,
            ),
        )

    /**
     * Portrait shows the FAQ list. Landscape opens the first item directly. The cast holds because
     * getFaqItems builds only a SimpleFaqItem. The fixed tag passed to showIfNotPresent guards
     * against duplicate dialogs.
     */
    private fun showTipsDialog() {
        if (requireContext().isPortrait()) {
            FaqAndTipsListDialogFragment.showDialog(
                fragmentManager = childFragmentManager,
                title = requireContext().getString(R.string.asb_heading_calibration),
                faqItems = getFaqItems(),
            )
        } else {
            (getFaqItems().first() as FaqItem.SimpleFaqItem).run {
                FAQDialogFragment.newInstance(
                    iconRes = dialogIconRes,
                    backgroundRes = dialogBackgroundRes,
                    titleRes = dialogTitleRes,
                    messageRes = dialogMessageRes,
                ).showIfNotPresent(childFragmentManager, "FAQDialogFragment")
            }
        }
    }

    /**
     * Both callbacks from the update dialog leave the calibration screen.
     */
    override fun popBackFromCalibrationFragment() {
        navController.navigateUp()
    }

    override fun onSkipCalibrationFromDialog() {
        navController.navigateUp()
    }

    companion object {
        /**
         * A closed float range over the animation's animatedValue. The update listener in
         * initialUISetup disables Continue while the value is inside this range.
         */
        val PROGRESS_RANGE = 0.01f..0.6f
    }
}
