/*
 * A connection-wizard step that checks internet connectivity and mirrors the result in its own
 * view and in the parent flow. An Idle state makes render ask the view model to run the check.
 * Every later state runs through updateConnectionState, which reports step progress to the parent,
 * records or clears the statistics error, and sets the animation, title and buttons. Moving on
 * happens through the parent: either the view model answers a Continue click with NavToNextScreen,
 * or the user picks Continue in the dialog shown on Error.
 */
package com.lanvilin.asb_connect.presentation.internet_connection.connectivity

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.airbnb.lottie.LottieDrawable
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbInternetConnectionCheckBinding
import com.lanvilin.asb_connect.presentation.connection.ConnectionChildFragment
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionEvent
import com.lanvilin.asb_connect.presentation.connection.contract.StepProgress
import com.lanvilin.asb_connect.presentation.connection.hint.FaqAndTipsListDialogFragment
import com.lanvilin.asb_connect.presentation.machinery.extention.showInfoDialogConstructorWithImage
import com.lanvilin.domain.entity.device.EquipmentType
import com.lanvilin.statistics.EventType
import com.lanvilin.statistics.StatisticsData
import com.lanvilin.ui.extensions.openHotspotSettings
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class InternetConnectionCheckFragment :
    ConnectionChildFragment<FragmentAsbInternetConnectionCheckBinding, InternetConnectionCheckState, InternetConnectionCheckEvent, InternetConnectionCheckAction, InternetConnectionCheckViewModel>(
        R.layout.fragment_asb_internet_connection_check
    ) {

    /**
     * Resolved through Koin, scoped to this fragment, while connectionViewModel belongs to the
     * parent flow.
     */
    override val viewModel: InternetConnectionCheckViewModel by viewModel()

    override fun bind(
        view: View
    ) = FragmentAsbInternetConnectionCheckBinding.bind(view)

    override fun initialUISetup(
        binding: FragmentAsbInternetConnectionCheckBinding,
        savedInstanceState: Bundle?
    ) {
        with(binding) {
            // The equipment type comes from the parent flow's state and only chooses the receiver
            // name: L2 and ASB_L2 have their own strings, and every other value falls back to the
            // power-steer controller.
            val equipmentType = connectionViewModel.currentState.equipmentType
            val receiverNameRes = when (equipmentType) {
                EquipmentType.L2 -> R.string.asb_connect_l2_receiver
                EquipmentType.ASB_L2 -> R.string.asb_connect_asb_receiver
                else -> R.string.asb_power_steer_controller
            }
            // The subtitle is filled in once here but is shown only in the Success state.
            tvSubtitle.text =
                getString(R.string.asb_internet_connectivity_success_subtitle, requireContext().getText(receiverNameRes))
            btnGoToSettings.setOnClickListener {
                openHotspotSettings(requireContext())
            }
            // The binding exposes this button as nullable, so the listener and its later
            // visibility changes use safe calls.
            btnTroubleshooting?.setOnClickListener {
                FaqAndTipsListDialogFragment.showDialog(childFragmentManager, requireContext().getString(R.string.common_troubleshooting), InternetConnectionCheckHintFragment.tips)
            }
        }
    }

    override fun render(state: InternetConnectionCheckState) {
        when (state) {
            is InternetConnectionCheckState.Idle -> {
                // Idle only starts the check; the view is not redrawn until the view model emits
                // the next state.
                sendEvent(InternetConnectionCheckEvent.CheckConnection)
            }

            else -> {
                updateConnectionState(state)
            }
        }
    }

    override fun handleSingleAction(action: InternetConnectionCheckAction) {
        when (action) {
            is InternetConnectionCheckAction.NavToNextScreen -> {
                // The view model decides when to advance; this step only forwards the request to
                // the parent flow.
                sendParentConnectionEvent(ConnectionEvent.StepEvent.ProceedToNextStepEvent())
            }
        }
    }

    override fun onContinueClick() {
        sendEvent(InternetConnectionCheckEvent.OnContinueButtonClick)
    }

    private fun updateConnectionState(state: InternetConnectionCheckState) {
        // Parent progress is updated first, so the step indicator follows every state, not only
        // those that change this view.
        updateParentStepProgress(state)

        var title: Int
        with(requireBinding()) {
            // Only Error registers a message; NetworkIsUnavailable clears it like Success does, so
            // statistics carry an error message only after an Error state.
            if (state == InternetConnectionCheckState.Error) {
                registerErrorForStatistic(getString(R.string.asb_internet_connectivity_error_title))
            } else {
                clearErrorFromStatistic()
            }
            when (state) {
                is InternetConnectionCheckState.Error -> {
                    logStatistics()
                    lavConnectionAnimation.cancelAnimation()
                    lavConnectionAnimation.setImageResource(R.drawable.ic_internet_connection_error)
                    // The dialog opens each time an Error state is rendered, and its Continue
                    // button advances the wizard even though the check failed.
                    showRadioModeOptionDialog()
                    title = R.string.asb_internet_connectivity_error_title
                }

                is InternetConnectionCheckState.Idle,
                InternetConnectionCheckState.InProgress -> {
                    // Tracking starts here and is finished in onStart, so the measured span covers
                    // the time until the fragment is next started.
                    eventDurationTracker.startTracking()
                    lavConnectionAnimation.setAnimation(R.raw.internet_connection_in_progress)
                    // The progress animation loops until a final state replaces it; the success
                    // animation plays once because its repeatCount is 0.
                    lavConnectionAnimation.repeatCount = LottieDrawable.INFINITE
                    lavConnectionAnimation.playAnimation()

                    title = R.string.asb_internet_connectivity_check_title
                }

                is InternetConnectionCheckState.NetworkIsUnavailable -> {
                    logStatistics()
                    lavConnectionAnimation.cancelAnimation()
                    lavConnectionAnimation.setImageResource(R.drawable.ic_internet_connection_error)
                    title = R.string.asb_internet_connectivity_error_title
                }

                is InternetConnectionCheckState.Success -> {
                    logStatistics()
                    lavConnectionAnimation.setAnimation(R.raw.internet_connection_success)
                    lavConnectionAnimation.repeatCount = 0
                    lavConnectionAnimation.playAnimation()

                    title = R.string.asb_internet_connectivity_success_title
                }
            }

            // Every branch assigns title, so it is always set before this call.
            tvTitle.setText(title)

            // Subtitle shows only on Success and the progress bar only on InProgress; the settings
            // and troubleshooting buttons show only on Error or NetworkIsUnavailable.
            tvSubtitle.isVisible = state is InternetConnectionCheckState.Success
            progressBar.isVisible = state is InternetConnectionCheckState.InProgress
            btnGoToSettings.isVisible = state is InternetConnectionCheckState.Error
                    || state is InternetConnectionCheckState.NetworkIsUnavailable
            btnTroubleshooting?.isVisible = state is InternetConnectionCheckState.Error
                    || state is InternetConnectionCheckState.NetworkIsUnavailable
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on each return to the fragment, such as coming back from the hotspot
        // settings that btnGoToSettings opens.
        eventDurationTracker.finishTracking()
    }

    override fun makeDefaultStatisticsData(duration: Long): StatisticsData {
        // The error message is whatever errorState currently holds, as set or cleared in
        // updateConnectionState.
        return StatisticsData(EventType.InternetConnectionTestPageOpen, duration, errorState.state.errorMessage)
    }

    private fun updateParentStepProgress(state: InternetConnectionCheckState) {
        // Success maps to SUCCESS, and both Error and NetworkIsUnavailable map to ERROR; Idle and
        // InProgress fall to IN_PROGRESS.
        val stepProgress = when (state) {
            is InternetConnectionCheckState.Success -> {
                StepProgress.SUCCESS
            }

            is InternetConnectionCheckState.Error,
            is InternetConnectionCheckState.NetworkIsUnavailable -> {
                StepProgress.ERROR
            }

            else -> {
                StepProgress.IN_PROGRESS
            }
        }
        sendParentConnectionEvent(
            ConnectionEvent.StepEvent.UpdateStepProgress(stepProgress)
        )
    }

    /**
     * Close only dismisses the dialog, while Continue sends the same parent event as the
     * NavToNextScreen action.
     */
    private fun showRadioModeOptionDialog(): AlertDialog = showInfoDialogConstructorWithImage(
        title = getString(R.string.asb_2nd_connection_internet_connection_error_title),
        subTitle = getString(R.string.asb_no_internet_connection),
        drawableRes = R.drawable.ic_radio_mode_setup_hint_dialog,
        btnYesTxt = getString(R.string.common_continue),
        btnNoText = getString(R.string.common_close),
        onYesClick = {
            sendParentConnectionEvent(
                ConnectionEvent.StepEvent.ProceedToNextStepEvent()
            )
        },
        onNoClick = {}
    )
}
