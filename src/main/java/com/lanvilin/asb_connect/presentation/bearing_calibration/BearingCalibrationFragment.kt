/*
 * Runs the bearing calibration screen as an MVI fragment: taps become BearingCalibrationEvent
 * values sent to the view model, and each BearingState it emits is drawn into the binding by
 * render. One-off BearingCalibrationSingleAction values show toasts, open the tips dialog or
 * navigate away. A separate progressStateFlow drives only the Lottie animation, collected on the
 * view lifecycle. The skip button, toolbar close, toolbar navigation and system back all open the
 * same skip confirmation, whose yes answer sends StopCalibrationProcess; ExitCalibrationFlow then
 * picks where to go from the navigation flow argument.
 */
package com.lanvilin.asb_connect.presentation.bearing_calibration

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.airbnb.lottie.LottieDrawable
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentBearingCalibrationBinding
import com.lanvilin.asb_connect.databinding.ItemHeadingCalibrationWarningBinding
import com.lanvilin.asb_connect.presentation.common.dialog.FAQDialogFragment
import com.lanvilin.asb_connect.presentation.connection.NeedHelpDialog
import com.lanvilin.asb_connect.presentation.connection.hint.FaqAndTipsListDialogFragment
import com.lanvilin.asb_connect.presentation.connection.hint.FaqItem
import com.lanvilin.asb_connect.presentation.machinery.extention.showGeneralSkipCalibrationDialog
import com.lanvilin.asb_connect.presentation.machinery.extention.showInfoDialogConstructorWithImage
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.ui.android_components.mvi.BaseMviFragment
import com.lanvilin.ui.extensions.isPortrait
import com.lanvilin.ui.extensions.setBackClickListener
import com.lanvilin.ui.extensions.setDebouncedOnClickListener
import com.lanvilin.ui.extensions.setInvisible
import com.lanvilin.ui.extensions.setStartDrawable
import com.lanvilin.ui.extensions.showIfNotPresent
import com.lanvilin.ui.extensions.toast
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class BearingCalibrationFragment : BaseMviFragment<FragmentBearingCalibrationBinding,
        BearingState, BearingCalibrationEvent, BearingCalibrationSingleAction, BearingCalibrationViewModel>(
    R.layout.fragment_bearing_calibration
) {

    /**
     * The installation id is handed to Koin as the view model's constructor parameter, so it is
     * read once, when the view model is first created.
     */
    override val viewModel: BearingCalibrationViewModel by viewModel {
        // Falls back to 0 when the installation id argument can't be read
        val installationId = runCatching {
            // requireArguments throws when the fragment has no arguments, and fromBundle throws
            // when the key is absent; runCatching turns both cases into the 0 fallback.
            BearingCalibrationFragmentArgs.fromBundle(requireArguments()).installationId
        }.getOrDefault(0)
        parametersOf(installationId)
    }

    /**
     * Read lazily on first use and with no fallback, unlike the installation id, so it is only
     * touched when finishing or exiting the flow.
     */
    private val navigationFlow: BearingCalibrationFlow by lazy {
        BearingCalibrationFragmentArgs.fromBundle(requireArguments()).navigationFlow
    }

    /**
     * Rows are inflated in this list order, so the order here is the order shown on screen.
     */
    private val calibrationWarningStringRes = listOf(
        R.string.bearing_calibration_area_warning,
        R.string.bearing_calibration_speed_warning,
        R.string.bearing_calibration_duration_warning,
        R.string.bearing_calibration_final_warning,
    )

    override fun bind(view: View): FragmentBearingCalibrationBinding {
        return FragmentBearingCalibrationBinding.bind(view)
    }

    override fun initialAction() {
        viewModel.sendEvent(BearingCalibrationEvent.LoadInfo)
    }

    /**
     * Called for every emitted state, so each view's visibility is set on every call rather than
     * only on changes. With Idle, the warning message shows and the status icon hides; with
     * InProgress, the proceed button is hidden and the progress row shown.
     */
    override fun render(state: BearingState) {
        binding?.run {
            val progressState = state.progressState
            tvVehicleInfo.setStartDrawable(state.vehicleProfileIconRes)
            // When installation or vehicle is still null, for example before LoadInfo has filled
            // them, default profile names are shown instead.
            tvProfileInfo.text = state.installation?.profileName
                ?: getString(R.string.asb_calibration_profile_name_powersteer)
            tvVehicleInfo.text = state.vehicle?.vehicleProfileName
                ?: getString(R.string.asb_calibration_vehicle_profile_name)
            inWarningMessage.llWarningMsg.isVisible = progressState is BearingState.ProgressState.Idle
            ivStatusIcon.isVisible = progressState !is BearingState.ProgressState.Idle
            btnSkipCalibration.isVisible = state.allowCalibrationSkip
            btnProceed.setInvisible(progressState == BearingState.ProgressState.InProgress)
            btnProceed.setText(progressState.btnProceedTxt)
            llProgress.isVisible = progressState == BearingState.ProgressState.InProgress
            // The hints card is hidden only while Failed, leaving room for the error text and
            // status icon.
            cvCriticalHintsCard.isVisible = progressState !is BearingState.ProgressState.Failed
            ivStatusIcon.setImageDrawable(
                progressState.statusDrawable?.let {
                    ContextCompat.getDrawable(requireContext(), it)
                }
            )
            tvError.isVisible = progressState is BearingState.ProgressState.Failed
            // A failure to start calibration gets its own message; every other failure shows the
            // generic heading error, with details in the dialog.
            if (progressState is BearingState.ProgressState.Failed) {
                val errorMsg = when {
                    progressState.calibrationStartFailed -> R.string.bearing_calibration_start_error
                    else -> R.string.heading_calibration_error
                }
                tvError.setText(errorMsg)
                showHeadingErrorDialog(
                    getErrorMsg(progressState.headingCalibrationError)
                )
            }
        }
    }

    override fun handleSingleAction(action: BearingCalibrationSingleAction) {
        when (action) {
            is BearingCalibrationSingleAction.ShowErrorMessage -> {
                // This action carries a ready string, while the engage/disengage variant below
                // carries a string resource id that must be resolved first.
                requireContext().toast(action.message)
            }
            is BearingCalibrationSingleAction.ShowErrorEngageDisengaedMessage -> {
                requireContext().toast(getString(action.message))
            }
            is BearingCalibrationSingleAction.FinishCalibration -> {
                // The save event is sent before navigating, and installation and vehicle are read
                // from the current state at that moment, so the success screen receives whatever
                // the state holds then.
                sendEvent(BearingCalibrationEvent.ObtainAndSaveParams)
                findNavController().navigate(
                    BearingCalibrationFragmentDirections.actionBearingCalibrationFragmentToBearingCalibrationSuccessFragment(
                        viewModel.currentState.installation,
                        viewModel.currentState.vehicle,
                        navigationFlow
                    )
                )
            }
            is BearingCalibrationSingleAction.ExitCalibrationFlow -> {
                skipBearingCalibration()
            }
            is BearingCalibrationSingleAction.ShowTipsDialog -> {
                showTipsDialog()
            }
        }
    }

    override fun initialUISetup(binding: FragmentBearingCalibrationBinding, savedInstanceState: Bundle?) = with(binding) {
        // Launched in the view lifecycle scope, so collection stops when the view is destroyed and
        // restarts with the next view.
        viewModel.progressStateFlow
            .onEach { progressState -> configureAnimationForProgressState(progressState) }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Runs once per view creation; the container starts empty each time because the view is
        // newly inflated.
        inflateCalibrationWarnings(llCriticalHintsContainer)

        inWarningMessage.tvMessage.setText(R.string.heading_calibration_caution_message)

        btnProceed.setDebouncedOnClickListener {
            viewModel.sendEvent(BearingCalibrationEvent.Proceed)
        }
        btnGetHelp.setOnClickListener {
            NeedHelpDialog.showIfNotPresent(childFragmentManager)
        }
        // These two views are nullable in the binding, so they exist only in some layout variants;
        // both send the same ShowTips event.
        btnLearnMore?.setOnClickListener {
            sendEvent(BearingCalibrationEvent.ShowTips)
        }
        faq?.setOnClickListener {
            sendEvent(BearingCalibrationEvent.ShowTips)
        }
        btnSkipCalibration.setDebouncedOnClickListener {
            showSkipCalibrationWarning()
        }
        // Returns true for every menu item, so the click is consumed even when the item is not the
        // close item.
        toolbar.setOnMenuItemClickListener { menuItem ->
            if (menuItem.itemId == R.id.item_close) {
                showSkipCalibrationWarning()
            }
            return@setOnMenuItemClickListener true
        }
        toolbar.setNavigationOnClickListener {
            showSkipCalibrationWarning()
        }
        // The system back press goes through the same confirmation instead of leaving the screen
        // directly.
        setBackClickListener {
            showSkipCalibrationWarning()
        }
    }

    /**
     * The dialog icon depends on vehicle type: VEHICLE gets the "needs to be calibrated" image,
     * anything else the combined skip image. Answering no just dismisses.
     */
    private fun showSkipCalibrationWarning(): AlertDialog =
        showGeneralSkipCalibrationDialog(
            imageRes = if (viewModel.currentState.vehicleType == VehicleType.VEHICLE) {
                R.drawable.ic_asb_need_to_be_calibrated_info
            } else {
                R.drawable.ic_calibration_skip_dialog_icon_combine
            },
            onNoClick = {},
            onYesClick = { viewModel.sendEvent(BearingCalibrationEvent.StopCalibrationProcess) }
        )

    /**
     * Only ASB_CONNECT continues forward into the test drive graph; MACHINERY, NAVIGATION and
     * MY_EQUIPMENT all leave via close.
     */
    private fun skipBearingCalibration() {
        when (navigationFlow) {
            BearingCalibrationFlow.MACHINERY -> {
                close()
            }
            BearingCalibrationFlow.ASB_CONNECT -> {
                findNavController().navigate(
                    BearingCalibrationFragmentDirections.actionBearingCalibrationFragmentToTestDriveGraph()
                )
            }
            BearingCalibrationFlow.NAVIGATION -> {
                close()
            }

            BearingCalibrationFlow.MY_EQUIPMENT -> {
                close()
            }
        }
    }

    private fun close() {
        // navigateUp returns false when there is nothing to go back to, such as when this fragment
        // is the start destination; the host activity is then finished.
        val isClosed = findNavController().navigateUp()
        if (isClosed.not()) requireActivity().finish()
    }

    /**
     * Idle loads the progress animation without playing it; InProgress loops it forever from the
     * start; Success and Failure each play their own animation once. setAnimation comes before
     * playAnimation so the new file is the one played.
     */
    private fun configureAnimationForProgressState(state: BearingState.ProgressState) {
        binding?.lvCalibration?.run {
            when (state) {
                is BearingState.ProgressState.Idle -> {
                    repeatCount = 0
                    setAnimation(R.raw.heading_progress)
                }
                is BearingState.ProgressState.InProgress -> {
                    repeatMode = LottieDrawable.RESTART
                    repeatCount = LottieDrawable.INFINITE
                    setAnimation(R.raw.heading_progress)
                    playAnimation()
                }
                is BearingState.ProgressState.Success -> {
                    repeatCount = 0
                    setAnimation(R.raw.heading_success)
                    playAnimation()
                }
                is BearingState.ProgressState.Failed -> {
                    repeatCount = 0
                    setAnimation(R.raw.heading_failure)
                    playAnimation()
                }
            }
        }
    }

    /**
     * Try again sends SetIdleState to return the screen to Idle; Close opens the skip
     * confirmation, so the user either retries or leaves.
     */
    private fun showHeadingErrorDialog(resString: Int): AlertDialog =
        showInfoDialogConstructorWithImage(
            drawableRes = R.drawable.ic_asb_calibration_impossible,
            title = getString(R.string.heading_calibration_error),
            subTitle = getString(resString),
            btnYesTxt = getString(R.string.common_try_again),
            btnNoText = getString(R.string.common_close),
            onYesClick = {
                sendEvent(BearingCalibrationEvent.SetIdleState)
            },
            onNoClick = {
                showSkipCalibrationWarning()
            }
        )

    private fun inflateCalibrationWarnings(target: LinearLayout) {
        calibrationWarningStringRes.forEach {
            // attachToParent is true, so each inflated row is added straight into target and
            // nothing else needs to hold it.
            ItemHeadingCalibrationWarningBinding.inflate(
                layoutInflater, target, true
            ).tvWarning.setText(it)
        }
    }

    /**
     * Holds a single item whose icon follows the same vehicle-type rule as the skip dialog.
     */
    private fun getFaqItems(): List<FaqItem> = listOf(
        FaqItem.SimpleFaqItem(
            faqItemTitleRes = R.string.asb_dialog_why_you_need_calibration_styled,
            dialogIconRes = if (viewModel.currentState.vehicleType == VehicleType.VEHICLE) {
                R.drawable.ic_bearing_info
            } else {
                R.drawable.ic_calibration_skip_dialog_icon_combine
            },
            dialogTitleRes = R.string.asb_dialog_why_you_need_calibration_styled,
            dialogMessageRes = R.string.asb_bearing_dialog_message
        )
    )

    private fun showTipsDialog() {
        // Portrait shows the whole FAQ list; landscape opens the first item directly as a single
        // FAQ dialog.
        if (requireContext().isPortrait()) {
            FaqAndTipsListDialogFragment.showDialog(
                fragmentManager = childFragmentManager,
                title = requireContext().getString(R.string.asb_heading_calibration),
                faqItems = getFaqItems()
            )
        } else {
            // The cast holds because getFaqItems returns exactly one item, and it is a
            // SimpleFaqItem; adding a different item type first would make it throw.
            val item =
                getFaqItems().first() as FaqItem.SimpleFaqItem

            // The fixed tag lets showIfNotPresent skip showing a second copy when the dialog is
            // already open.
            FAQDialogFragment.newInstance(
                iconRes = item.dialogIconRes,
                backgroundRes = item.dialogBackgroundRes,
                titleRes = item.dialogTitleRes,
                messageRes = item.dialogMessageRes
            ).showIfNotPresent(childFragmentManager, "FAQDialogFragment")
        }
    }
}
