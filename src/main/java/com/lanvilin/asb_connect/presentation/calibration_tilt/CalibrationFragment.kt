/*
 * Runs the three-step tilt calibration screen as an MVI view. The view model emits a
 * CompensationState; render maps it to visibility, texts and indicator colours, then calls
 * updateViews, which runs the side effects for each step and progress pair, such as loading and
 * playing animations or sending events back. A Continue tap asks figureStepProgress for the next
 * Step and sends it as NextProgressStep, so the tap-driven order of steps is decided here while
 * the view model holds the state. When an animation ends while the step is neither SUCCESS nor
 * IDLE, the fragment asks the view model to check the current state on the ASB. One-off actions
 * from the view model open dialogs or leave the screen.
 */
package com.lanvilin.asb_connect.presentation.calibration_tilt

import android.animation.Animator
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentCalibrationBinding
import com.lanvilin.asb_connect.presentation.calibration_tilt.contract.CalibrationEvent
import com.lanvilin.asb_connect.presentation.calibration_tilt.contract.CalibrationSingleAction
import com.lanvilin.asb_connect.presentation.calibration_tilt.contract.CompensationState
import com.lanvilin.asb_connect.presentation.calibration_tilt.contract.Step
import com.lanvilin.asb_connect.presentation.calibration_tilt.contract.StepProgress
import com.lanvilin.asb_connect.presentation.calibration_tilt.contract.getErrorTiltStep1
import com.lanvilin.asb_connect.presentation.calibration_tilt.contract.getErrorTiltStep2
import com.lanvilin.asb_connect.presentation.calibration_tilt.contract.getMarkPositionAnimation
import com.lanvilin.asb_connect.presentation.calibration_tilt.contract.getRotateVehicle180Animation
import com.lanvilin.asb_connect.presentation.calibration_tilt.contract.getSuccessTiltStep1
import com.lanvilin.asb_connect.presentation.calibration_tilt.contract.getSuccessTiltStep2
import com.lanvilin.asb_connect.presentation.calibration_tilt.contract.getTiltCalibrationTime1Animation
import com.lanvilin.asb_connect.presentation.calibration_tilt.contract.getTiltCalibrationTime2Animation
import com.lanvilin.asb_connect.presentation.common.extention.withBoldParts
import com.lanvilin.asb_connect.presentation.connection.NeedHelpDialog
import com.lanvilin.asb_connect.presentation.connection.hint.FaqAndTipsListDialogFragment
import com.lanvilin.asb_connect.presentation.connection.hint.FaqItem
import com.lanvilin.asb_connect.presentation.connection.hint.inflateFaqItems
import com.lanvilin.asb_connect.presentation.machinery.extention.showGeneralSkipCalibrationDialog
import com.lanvilin.asb_connect.presentation.machinery.extention.showImuDialog
import com.lanvilin.asb_connect.presentation.machinery.extention.showLostConnectionWithPowerSteerDialog
import com.lanvilin.domain.entity.firmware.PowerSteerVersionEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.ui.android_components.mvi.BaseMviFragment
import com.lanvilin.ui.extensions.setBackClickListener
import com.lanvilin.ui.extensions.setDebouncedOnClickListener
import com.lanvilin.update_firmware.ui.UpdateVersionCalibrationDialogOwner
import com.lanvilin.update_firmware.ui.UpdateVersionDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Implements UpdateVersionCalibrationDialogOwner so the firmware update dialog opened by
 * showUpdateDialog can report back through onSkipCalibrationFromDialog and
 * popBackFromCalibrationFragment.
 */
class CalibrationFragment :
    BaseMviFragment<
        FragmentCalibrationBinding,
        CompensationState,
        CalibrationEvent,
        CalibrationSingleAction,
        CalibrationViewModel,
        >(R.layout.fragment_calibration),
    UpdateVersionCalibrationDialogOwner {
    companion object {
        const val TAG = "CalibrationFragment"

        /**
         * Guideline percent applied in the success state; 0.0f moves glSeparator to the start of
         * its axis.
         */
        const val DEFAULT_GUIDELINE = 0.0f
    }

    /**
     * The installation id comes from the navigation arguments. runCatching turns a missing bundle
     * or an unreadable argument into 0, so the view model is still created with a value.
     */
    override val viewModel: CalibrationViewModel by viewModel {
        parametersOf(
            runCatching {
                CalibrationFragmentArgs.fromBundle(requireArguments()).installationId
            }.getOrDefault(0),
        )
    }

    /**
     * Lazy, so the NavController is looked up on first use while the fragment is attached, not
     * when the fragment is constructed.
     */
    private val navController by lazy { findNavController() }
    override fun bind(view: View): FragmentCalibrationBinding = FragmentCalibrationBinding.bind(view)

    /**
     * Read lazily from the navigation arguments. requireArguments throws if the fragment has no
     * arguments; unlike the view model parameter, these reads have no fallback.
     */
    private val vehicleProfileName by lazy {
        CalibrationFragmentArgs.fromBundle(requireArguments()).vehicleProfileName
    }
    private val machineryProfileName by lazy {
        CalibrationFragmentArgs.fromBundle(requireArguments()).machineryName
    }
    /**
     * VEHICLE is passed as the default for the type string. Later code often compares only against
     * VEHICLE, so COMBINE and TRAILER share the combine-style images in dialogs and errors.
     */
    private val vehicleType: VehicleType by lazy {
        val stringType = CalibrationFragmentArgs.fromBundle(requireArguments()).vehicleType
        VehicleType.valueOfOrDefault(stringType, VehicleType.VEHICLE)
    }

    override fun initialUISetup(
        binding: FragmentCalibrationBinding,
        savedInstanceState: Bundle?,
    ) {
        super.initialUISetup(binding, savedInstanceState)
        // Views reached with ?. exist only in some layout variants, so the FAQ list and the Learn
        // more button are set up only where the layout has them.
        binding.llFaqContainer?.let {
            inflateFaqItems(
                faqItems = faqItems,
                container = it,
            )
        }

        binding.btnLearnMore?.setOnClickListener {
            FaqAndTipsListDialogFragment.showDialog(
                childFragmentManager,
                title = requireContext().getString(R.string.asb_calibration_tilt_title),
                faqItems = faqItems,
            )
        }
        // Back does not navigate here; it sends CloseCalibration and leaves the decision to the
        // view model.
        binding.btnGoBack.setOnClickListener {
            viewModel.sendEvent(CalibrationEvent.CloseCalibration)
        }
        binding.btnGetHelp.setOnClickListener {
            NeedHelpDialog.showIfNotPresent(childFragmentManager)
        }

        binding.profileNameIndicatorView.tvProfileNamePowersteer.text = vehicleProfileName
        binding.profileNameIndicatorView.tvVehicleNamePowersteer.text = machineryProfileName

        // The close menu item and system back both open the skip-calibration dialog. Returning
        // true consumes every menu click, not only item_close. renderSuccessState later replaces
        // this listener.
        binding.toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.item_close) {
                showExitDialog()
            }
            true
        }
        setBackClickListener { showExitDialog() }

        binding.ltAnimation.addAnimatorListener(
            object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // Animation end acts as a trigger: if a clip finishes while the step is in
                    // START, IN_PROGRESS or ERROR, the view model re-reads the state on the ASB. A
                    // null step also passes this test, because null differs from both excluded
                    // values.
                    if (viewModel.currentState.currentStep?.stepProgress != StepProgress.SUCCESS &&
                        viewModel.currentState.currentStep?.stepProgress != StepProgress.IDLE
                    ) {
                        sendEvent(CalibrationEvent.CheckRecentStateOnASB)
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                    // A cancelled playback also clears the view's animation.
                    binding.ltAnimation.clearAnimation()
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            },
        )
    }

    /**
     * Rebuilt on every read. The single FAQ entry picks the tractor icon for VEHICLE and the
     * combine icon for any other type, trailers included.
     */
    private val faqItems: List<FaqItem>
        get() =
            listOf(
                FaqItem.SimpleFaqItem(
                    faqItemTitleRes = R.string.asb_calibration_question_why_i_need,
                    dialogIconRes =
                        if (vehicleType == VehicleType.VEHICLE) {
                            R.drawable.ic_calibration_skip_dialog_icon
                        } else {
                            R.drawable.ic_calibration_skip_dialog_icon_combine
                        },
                    dialogTitleRes = R.string.asb_dialog_why_you_need_calibration_styled,
                    dialogMessageRes = R.string.asb_bearing_dialog_message,
                ),
            )

    /**
     * Order matters: the flags set here come first and updateViews runs last. That lets error and
     * success handling override the Continue text, its click listener, the toolbar listener, the
     * warning and the animation visibility set above.
     */
    override fun render(state: CompensationState) {
        val binding = requireBinding()
        val currentStep = state.currentStep

        binding.profileNameIndicatorView.ivVehicle.setImageResource(
            when (vehicleType) {
                VehicleType.VEHICLE -> R.drawable.ic_vehicle_setup_tractor
                VehicleType.COMBINE -> R.drawable.ic_vehicle_setup_combine
                // Resource 0 leaves the image view without a drawable for trailers.
                VehicleType.TRAILER -> 0
            },
        )
        // FAQ and Learn more show only while the current step equals First in IDLE. A null step or
        // any other progress hides them.
        binding.llFaqContainer?.isVisible =
            state.currentStep == Step.First(
                stepProgress = StepProgress.IDLE,
            )
        binding.btnLearnMore?.isVisible = state.currentStep == Step.First(stepProgress = StepProgress.IDLE)
        // A null step means the success state: Continue stays visible, while Back and the progress
        // indicator hide.
        binding.btnContinue.visibility = currentStep?.btnContinueVisibility ?: View.VISIBLE
        binding.btnGoBack.isVisible = currentStep?.isBackBtnVisible ?: false
        // The warning is shown for the second and third steps; finishingCalibration hides it again
        // once the third step succeeds.
        binding.inWarningMessage.llWarningMsg.isVisible =
            state.currentStep is Step.Second || state.currentStep is Step.Third
        binding.profileNameIndicatorView.viewStateIndicator.isVisible = state !is CompensationState.Success
        binding.indicatorInProcess.isVisible = currentStep?.isProgressIndicatorVisible ?: false
        // Shown only during Compensation; renderErrorState may hide it again for the second step.
        binding.ltAnimation.isVisible = state is CompensationState.Compensation

        // Error-only widgets: the vehicle position image and the restart hint.
        binding.ivTractorPositionContainer.isVisible = currentStep?.stepProgress == StepProgress.ERROR
        binding.tvInfoMessageForRestart.isVisible = currentStep?.stepProgress == StepProgress.ERROR

        binding.tvCalibrationDoneSuccessfullyTitle.isVisible = state is CompensationState.Success

        binding.ivSuccessCalibrated.setImageResource(
            when (vehicleType) {
                VehicleType.VEHICLE -> R.drawable.ic_tractor_success_calibrated
                VehicleType.COMBINE -> R.drawable.ic_combine_success_calibrated
                VehicleType.TRAILER -> 0
            },
        )
        binding.ivSuccessCalibrated.isVisible = state is CompensationState.Success

        // Falls back to asb_go_to_my_equipment when no step is active, which is the success case.
        binding.btnContinue.text = getString(currentStep?.btnText ?: R.string.asb_go_to_my_equipment)
        // The listener is replaced on each render and captures the state passed in. In
        // Compensation it sends whatever figureStepProgress derives, which is null for pairs that
        // have no tap transition, such as any ERROR.
        binding.btnContinue.setOnClickListener {
            when (state) {
                is CompensationState.Success -> close()
                is CompensationState.Compensation ->
                    sendEvent(
                        CalibrationEvent.NextProgressStep(figureStepProgress(state)),
                    )
            }
        }
        updateViews(state.currentStep)
    }

    /**
     * One-off actions map straight to a dialog or navigation. The update request opens the
     * firmware dialog, which calls back through the owner overrides at the bottom.
     */
    override fun handleSingleAction(action: CalibrationSingleAction) {
        when (action) {
            is CalibrationSingleAction.SkipCalibration -> {
                showExitDialog()
            }

            is CalibrationSingleAction.Calibrated -> {
                close()
            }

            is CalibrationSingleAction.CheckConnectionToAsb -> {
                showLostConnectionWithPowerSteerDialog()
            }

            is CalibrationSingleAction.CalibrationNotPossible -> {
                showImpossibleCalibrationDialog()
            }

            is CalibrationSingleAction.UpdateVersionsForCalibration -> {
                showUpdateDialog(action.powerSteerUpdateEntity)
            }
        }
    }

    /**
     * Side effects for each step and progress pair. Example: First START sends TurnOnTilt and
     * loads the first timed clip without playing it. A Continue tap then yields First IN_PROGRESS,
     * which only plays that clip. When the clip ends, the animator listener sends
     * CheckRecentStateOnASB.
     */
    private fun updateViews(calibrationStep: Step?) {
        with(requireBinding()) {
            when (calibrationStep) {
                // No current step is treated as finished calibration.
                null -> renderSuccessState()
                is Step.First -> {
                    when (calibrationStep.stepProgress) {
                        StepProgress.IDLE -> setIdleLook()
                        StepProgress.START -> setStartSurface()
                        StepProgress.IN_PROGRESS -> startCalibration()
                        // First-step success plays its success clip and marks the first indicator
                        // done. Moving on needs another Continue tap, which figureStepProgress
                        // turns into next().
                        StepProgress.SUCCESS -> {
                            ltAnimation.clearAnimation()
                            ltAnimation.setAnimation(
                                vehicleType.getSuccessTiltStep1(),
                            )
                            ltAnimation.playAnimation()
                            profileNameIndicatorView.icFirstIndicator.setImageResource(R.drawable.ic_asb_checkmark_done)
                            profileNameIndicatorView.firstStepCalibration.setBackgroundColor(
                                requireContext().getColor(R.color.light_green),
                            )
                        }

                        StepProgress.ERROR -> renderErrorState(calibrationStep)
                    }
                }

                is Step.Second -> {
                    when (calibrationStep.stepProgress) {
                        StepProgress.IDLE -> Unit // do nothing
                        // The second step is not timed by a clip; its START only shows the rotate
                        // animation and asks for the ASB state.
                        StepProgress.START -> setTurnAroundTractor()
                        // Unlike the first step, success here advances at once by sending Third
                        // START from the view, so no tap is needed between the second and third
                        // steps.
                        StepProgress.SUCCESS -> {
                            profileNameIndicatorView.icSecondIndicator.setImageResource(R.drawable.ic_asb_checkmark_done)
                            profileNameIndicatorView.secondStepCalibration.setBackgroundColor(
                                requireContext().getColor(R.color.light_green),
                            )
                            sendEvent(CalibrationEvent.NextProgressStep(nextStep = Step.Third(StepProgress.START)))
                        }

                        // figureStepProgress never produces IN_PROGRESS for the second step; it
                        // goes from START straight to SUCCESS.
                        StepProgress.IN_PROGRESS -> Unit // do nothing
                        StepProgress.ERROR -> renderErrorState(calibrationStep)
                    }
                }

                is Step.Third -> {
                    when (calibrationStep.stepProgress) {
                        StepProgress.IDLE -> Unit
                        // The third step mirrors the first: START loads the second timed clip,
                        // IN_PROGRESS plays it, and SUCCESS plays the final clip.
                        StepProgress.START -> setCalibrationReversePosition()
                        StepProgress.IN_PROGRESS -> startCalibrationForReversePosition()
                        StepProgress.SUCCESS -> finishingCalibration()
                        StepProgress.ERROR -> renderErrorState(calibrationStep)
                    }
                }
            }
        }
    }

    /**
     * Shared exit used by most dialogs and actions: navigates up one destination.
     */
    private fun close() {
        navController.navigateUp()
    }

    /**
     * Resets the indicator row to its initial pattern and plays the mark-position clip for the
     * idle first step.
     */
    private fun setIdleLook() =
        with(requireBinding()) {
            setIdleBackgroundForIndicators()
            ltAnimation.clearAnimation()
            ltAnimation.setAnimation(vehicleType.getMarkPositionAnimation())
            ltAnimation.playAnimation()
        }

    /**
     * Entering First START tells the view model to turn tilt on. It marks step zero done and step
     * one in progress, then loads the first timed clip from frame 0 without playing it; playback
     * starts only in IN_PROGRESS.
     */
    private fun setStartSurface() {
        with(requireBinding()) {
            sendEvent(CalibrationEvent.TurnOnTilt)
            // Reset first, so the zero and first indicator settings below win over the idle
            // pattern.
            setIdleBackgroundForIndicators()
            profileNameIndicatorView.icZeroIndicator.setImageResource(R.drawable.ic_asb_checkmark_done)
            profileNameIndicatorView.zeroStepCalibration.setBackgroundColor(
                requireContext().getColor(R.color.light_green),
            )

            profileNameIndicatorView.icFirstIndicator.setImageResource(R.drawable.ic_asb_checkmark_half)
            profileNameIndicatorView.firstStepCalibration.setBackgroundColor(
                requireContext().getColor(R.color.light_yellow),
            )

            ltAnimation.clearAnimation()
            ltAnimation.setAnimation(vehicleType.getTiltCalibrationTime1Animation())
            ltAnimation.setMinFrame(0)
        }
    }

    /**
     * Plays the clip that setStartSurface loaded while the step was in START.
     */
    private fun startCalibration() {
        with(requireBinding()) {
            ltAnimation.playAnimation()
        }
    }

    /**
     * Plays the rotate-180 clip and asks for the ASB state at once. Second START is neither
     * SUCCESS nor IDLE, so the end of this clip triggers the same check again through the animator
     * listener.
     */
    private fun setTurnAroundTractor() =
        with(requireBinding()) {
            profileNameIndicatorView.icSecondIndicator.setImageResource(R.drawable.ic_asb_checkmark_half)
            ltAnimation.clearAnimation()
            ltAnimation.setAnimation(vehicleType.getRotateVehicle180Animation())
            ltAnimation.playAnimation()

            sendEvent(CalibrationEvent.CheckRecentStateOnASB)
            profileNameIndicatorView.secondStepCalibration.setBackgroundColor(
                requireContext().getColor(R.color.light_yellow),
            )
        }

    /**
     * Same pattern as setStartSurface for the reverse position. No tilt event is sent here, and
     * the other indicators are not reset.
     */
    private fun setCalibrationReversePosition() {
        with(requireBinding()) {
            ltAnimation.clearAnimation()
            ltAnimation.setAnimation(vehicleType.getTiltCalibrationTime2Animation())
            ltAnimation.setMinFrame(0)
            profileNameIndicatorView.icThirdIndicator.setImageResource(R.drawable.ic_asb_checkmark_half)
            profileNameIndicatorView.thirdStepCalibration.setBackgroundColor(
                requireContext().getColor(R.color.light_yellow),
            )
        }
    }

    /**
     * Plays the clip that setCalibrationReversePosition loaded.
     */
    private fun startCalibrationForReversePosition() {
        with(requireBinding()) {
            ltAnimation.playAnimation()
        }
    }

    /**
     * Final step success plays the second success clip and marks the third indicator done. The
     * step is still non-null here, and a Continue tap on Third SUCCESS yields null from
     * figureStepProgress.
     */
    private fun finishingCalibration() {
        with(requireBinding()) {
            ltAnimation.clearAnimation()
            val animation =
                vehicleType.getSuccessTiltStep2()

            ltAnimation.setAnimation(animation)
            ltAnimation.playAnimation()
            // render made the warning visible for the third step; this hides it again because
            // updateViews runs after that assignment.
            inWarningMessage.llWarningMsg.visibility = View.GONE
            profileNameIndicatorView.thirdStepCalibration.setBackgroundColor(
                requireContext().getColor(R.color.light_green),
            )
            profileNameIndicatorView.icThirdIndicator.setImageResource(R.drawable.ic_asb_checkmark_done)
        }
    }

    /**
     * Success layout: moves glSeparator to 0.0f and fills the title. It also swaps the toolbar
     * close handler so it pops the back stack without showing the skip dialog.
     */
    private fun renderSuccessState() {
        val binding = requireBinding()
        binding.glSeparator?.setGuidelinePercent(DEFAULT_GUIDELINE)
        // The format arguments are the machinery name, then the vehicle name. withBoldParts gets
        // both names, so each appears in bold.
        binding.tvCalibrationDoneSuccessfullyTitle.text =
            getString(
                R.string.asb_calibration_done_successfully_title,
                machineryProfileName,
                vehicleProfileName,
            ).withBoldParts(
                vehicleProfileName,
                machineryProfileName,
            )
        binding.toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.item_close) {
                navController.popBackStack()
            }
            true
        }
    }

    /**
     * Error surface for any step: red indicator and a vehicle error image (tractor for VEHICLE,
     * combine for every other type). Try again is wired to Recalibrate with a debounced listener
     * that replaces the one render just set. StopCalibration is sent to the view model, and Back
     * is relabelled as do it later.
     */
    private fun renderErrorState(step: Step) {
        with(requireBinding()) {
            when (step) {
                is Step.First -> {
                    profileNameIndicatorView.icFirstIndicator.setImageResource(R.drawable.ic_asb_checkmark_error)
                    profileNameIndicatorView.firstStepCalibration.setBackgroundColor(
                        requireContext().getColor(R.color.light_red),
                    )
                    ltAnimation.setAnimation(vehicleType.getErrorTiltStep1())
                    ltAnimation.playAnimation()
                }

                is Step.Second -> {
                    profileNameIndicatorView.icSecondIndicator.setImageResource(R.drawable.ic_asb_checkmark_error)
                    profileNameIndicatorView.secondStepCalibration.setBackgroundColor(
                        requireContext().getColor(R.color.light_red),
                    )
                }

                is Step.Third -> {
                    profileNameIndicatorView.icThirdIndicator.setImageResource(R.drawable.ic_asb_checkmark_error)
                    profileNameIndicatorView.thirdStepCalibration.setBackgroundColor(
                        requireContext().getColor(R.color.light_red),
                    )
                    ltAnimation.setAnimation(vehicleType.getErrorTiltStep2())
                    ltAnimation.playAnimation()
                }
            }
            ivTractorPositionContainer.setImageResource(
                if (vehicleType == VehicleType.VEHICLE) {
                    R.drawable.ic_calibration_tractor_error
                } else {
                    R.drawable.ic_calibration_combine_error
                },
            )
            btnContinue.text = getString(R.string.common_try_again)
            btnContinue.setDebouncedOnClickListener {
                viewModel.sendEvent(CalibrationEvent.Recalibrate)
            }
            ltAnimation.cancelAnimation()
            sendEvent(CalibrationEvent.StopCalibration)
            btnGoBack.text = getString(R.string.asb_calibration_do_it_later)
            // No error clip is loaded for the second step, so the animation view is hidden for it
            // and shown for the first and third steps.
            ltAnimation.isVisible = step !is Step.Second
        }
    }

    /**
     * Initial indicator pattern: step zero is yellow and half-checked, and the other three are
     * white and empty.
     */
    private fun setIdleBackgroundForIndicators() {
        with(requireBinding()) {
            with(profileNameIndicatorView) {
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
    }

    /**
     * Next step for a Continue tap. Traces: First IDLE→START→IN_PROGRESS→SUCCESS→next(); Second
     * START→SUCCESS→next(); Third START→IN_PROGRESS→SUCCESS. Every other pair returns null,
     * including any ERROR, Second IDLE, Third SUCCESS and a null step.
     */
    private fun figureStepProgress(state: CompensationState) =
        when (state.currentStep) {
            is Step.First -> {
                when ((state.currentStep as Step.First).stepProgress) {
                    StepProgress.IDLE -> (state.currentStep as Step.First).updateStepProgress(StepProgress.START)
                    StepProgress.START -> (state.currentStep as Step.First).updateStepProgress(StepProgress.IN_PROGRESS)
                    StepProgress.IN_PROGRESS ->
                        (
                            state.currentStep as Step.First
                        ).updateStepProgress(
                            StepProgress.SUCCESS,
                        )

                    StepProgress.SUCCESS -> (state.currentStep as Step.First).next()
                    else -> null
                }
            }

            is Step.Second -> {
                when ((state.currentStep as Step.Second).stepProgress) {
                    StepProgress.START ->
                        (
                            state.currentStep as Step.Second
                        ).updateStepProgress(
                            StepProgress.SUCCESS,
                        )

                    StepProgress.SUCCESS -> (state.currentStep as Step.Second).next()
                    else -> null
                }
            }

            is Step.Third -> {
                when ((state.currentStep as Step.Third).stepProgress) {
                    StepProgress.START ->
                        (
                            state.currentStep as Step.Third
                        ).updateStepProgress(
                            StepProgress.IN_PROGRESS,
                        )

                    StepProgress.IN_PROGRESS ->
                        (
                            state.currentStep as Step.Third
                        ).updateStepProgress(
                            StepProgress.SUCCESS,
                        )

                    StepProgress.SUCCESS -> null
                    else -> null
                }
            }

            null -> null
        }

    /**
     * Skip-calibration confirmation: Yes leaves the screen and No only dismisses. The icon differs
     * between VEHICLE and every other type.
     */
    private fun showExitDialog() =
        showGeneralSkipCalibrationDialog(
            imageRes =
                if (vehicleType == VehicleType.VEHICLE) {
                    R.drawable.ic_asb_need_to_be_calibrated_info
                } else {
                    R.drawable.ic_calibration_skip_dialog_icon_combine
                },
            onNoClick = { },
            onYesClick = { close() },
        )

    /**
     * Both buttons close the screen, and the close button is hidden.
     */
    private fun showLostConnectionWithPowerSteerDialog() =
        showLostConnectionWithPowerSteerDialog(
            onNoClick = {
                close()
            },
            onYesClick = {
                close()
            },
            isCloseBtnVisible = false,
        )

    /**
     * Both buttons leave the screen: Yes, labelled go back, and No both end in navigateUp.
     */
    private fun showImpossibleCalibrationDialog() =
        showImuDialog(
            title = getString(R.string.asb_calibration_not_possible),
            subTitle = getString(R.string.asb_reboot_message),
            drawableRes = R.drawable.ic_asb_calibration_impossible,
            onYesClick = { navigationThruNotPossibleCalibrationDialog() },
            onNoClick = { close() },
            nameOfYesBtn = getString(R.string.common_go_back),
        )

    private fun navigationThruNotPossibleCalibrationDialog() {
        navController.navigateUp()
    }

    /**
     * Owner callback that closes the screen without sending StopCalibration, unlike
     * popBackFromCalibrationFragment.
     */
    override fun onSkipCalibrationFromDialog() {
        close()
    }

    /**
     * The dialog is attached to childFragmentManager, so it belongs to this fragment's lifecycle.
     */
    private fun showUpdateDialog(powerSteerUpdateEntity: PowerSteerVersionEntity) {
        with(UpdateVersionDialog.Companion) {
            showIfNotExists(
                powerSteerVersionEntityData = powerSteerUpdateEntity,
                isCalibration = true,
                fragmentManager = childFragmentManager,
            )
        }
    }

    /**
     * Sends StopCalibration to the view model before navigating up.
     */
    override fun popBackFromCalibrationFragment() {
        sendEvent(CalibrationEvent.StopCalibration)
        close()
    }
}
