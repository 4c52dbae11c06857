/*
 * Shows the ECU connection step inside a parent connection flow, driving an animation, a title, a
 * device info line and a progress bar from the view model's state. The view model is built from
 * the connection type and the scanned ECU held by the parent connectionViewModel, so the parent
 * state must hold both before the view model is first used. Setup sends ConnectToEcu, and each
 * rendered state also pushes a matching step progress to the parent. Single actions report
 * connection results to the parent or replace the parent navigation graph with the test drive
 * flow.
 */
package com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_process.connect_ecu

import android.os.Bundle
import android.view.View
import androidx.core.text.buildSpannedString
import androidx.core.view.isVisible
import androidx.navigation.Navigation
import com.airbnb.lottie.LottieDrawable
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAutoSteerConnectToEcuBinding
import com.lanvilin.asb_connect.presentation.common.extention.deviceInfoDividerSpan
import com.lanvilin.asb_connect.presentation.connection.ConnectionChildFragment
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionEvent
import com.lanvilin.asb_connect.presentation.connection.contract.StepProgress
import com.lanvilin.asb_connect.presentation.connection.hint.FaqAndTipsListDialogFragment
import com.lanvilin.domain.entity.device.DeviceEntity

class AutoSteerConnectEcuFragment :
    ConnectionChildFragment<
            FragmentAutoSteerConnectToEcuBinding,
            AutoSteerConnectEcuState,
            AutoSteerConnectEcuEvent,
            AutoSteerConnectEcuAction,
            AutoSteerConnectEcuViewModel
            >(
        R.layout.fragment_auto_steer_connect_to_ecu
    ) {
    // Koin creates this lazily on first access. It throws IllegalStateException if the parent
    // state has no connection type or if the scanned device is not an AutoSteerEcu.
    override val viewModel: AutoSteerConnectEcuViewModel by viewModel {
        val autoSteerConnectionType =
            connectionViewModel.currentState.autoSteerConnectionType
                ?: throw IllegalStateException("Invalid connectionViewModel state: " + "connectionViewModel.currentState.autoSteerConnectionType is NULL")

        // Because of the safe cast, a scanned device of any other DeviceEntity subtype throws the
        // same way a null one does.
        val scannedController =
            connectionViewModel.currentState.scannedDeviceEntity as? DeviceEntity.AutoSteerEcu
                ?: throw IllegalStateException("Invalid connectionViewModel state: connectionViewModel.currentState.scannedController is NULL")
        // These are passed positionally to the view model's Koin definition: the connection type
        // first, then the ECU.
        parametersOf(autoSteerConnectionType, scannedController)
    }

    override fun bind(view: View): FragmentAutoSteerConnectToEcuBinding {
        return FragmentAutoSteerConnectToEcuBinding.bind(view)
    }

    override fun initialUISetup(binding: FragmentAutoSteerConnectToEcuBinding, savedInstanceState: Bundle?) {
        // The connection starts as soon as the views are set up, with no user input.
        sendEvent(AutoSteerConnectEcuEvent.ConnectToEcu)
        // The safe call covers layouts where the binding has no troubleshooting button; in that
        // case no listener is set.
        binding.btnTroubleshooting?.setOnClickListener { onTroubleshootingClick() }
    }

    // Every state update refreshes all four parts, so the parent step progress is resent on each
    // render, not only when it changes.
    override fun render(state: AutoSteerConnectEcuState) {
        updateParentStepProgress(state)
        updateConnectionAnimation(state)
        updateTitle(state)
        updateOtherViews(state)
    }

    private fun onTroubleshootingClick() {
        FaqAndTipsListDialogFragment.showDialog(
            childFragmentManager,
            requireContext().getString(R.string.common_troubleshooting),
            AutoSteerConnectEcuHintFragment.tips
        )
    }

    // Idle and InProgress share the looping progress animation. Success plays the success
    // animation once, since repeatCount 0 means no repeats. Error shows a static icon instead.
    private fun updateConnectionAnimation(state: AutoSteerConnectEcuState) = with(requireBinding()) {
        when (state) {
            is AutoSteerConnectEcuState.Idle, is AutoSteerConnectEcuState.InProgress -> {
                lavConnectionAnimation.setAnimation(R.raw.internet_connection_in_progress)
                lavConnectionAnimation.repeatCount = LottieDrawable.INFINITE
                lavConnectionAnimation.playAnimation()
            }
            is AutoSteerConnectEcuState.Success -> {
                lavConnectionAnimation.setAnimation(R.raw.internet_connection_success)
                lavConnectionAnimation.repeatCount = 0
                lavConnectionAnimation.playAnimation()
            }
            is AutoSteerConnectEcuState.Error -> {
                // Stops the running animation before the static error drawable replaces it.
                lavConnectionAnimation.cancelAnimation()
                lavConnectionAnimation.setImageResource(R.drawable.ic_internet_connection_error)
            }
        }
    }

    private fun updateTitle(state: AutoSteerConnectEcuState) = with(requireBinding()) {
        val title = when (state) {
            is AutoSteerConnectEcuState.Idle, is AutoSteerConnectEcuState.InProgress -> {
                getString(R.string.auto_steer_ecu_connection_progress_title)
            }
            is AutoSteerConnectEcuState.Success -> {
                getString(R.string.auto_steer_ecu_connection_success_title)
            }
            is AutoSteerConnectEcuState.Error -> {
                getString(R.string.auto_steer_ecu_connection_error_title)
            }
        }
        tvTitle.text = title
    }

    private fun updateOtherViews(state: AutoSteerConnectEcuState) = with(requireBinding()) {
        // Device info shows only once there is a result, which matches getEcuInfoString returning
        // empty text for Idle and InProgress.
        tvDeviceInfo.isVisible = (state is AutoSteerConnectEcuState.Success || state is AutoSteerConnectEcuState.Error)
        tvDeviceInfo.text = getEcuInfoString(state)
        // Idle shows the looping animation without the progress bar.
        progressBar.isVisible = state is AutoSteerConnectEcuState.InProgress
    }

    private fun getEcuInfoString(state: AutoSteerConnectEcuState): CharSequence {
        val ecu: DeviceEntity.AutoSteerEcu? = when (state) {
            is AutoSteerConnectEcuState.Error -> state.ecu
            is AutoSteerConnectEcuState.Success -> state.ecu
            else -> null
        }

        // Idle and InProgress carry no ECU, so they produce empty text.
        ecu ?: return ""

        return buildSpannedString {
            append(ecu.controllerEntity.ssid ?: "")
            deviceInfoDividerSpan("  |  ")
            append(ecu.controllerEntity.endpoint.ipAddress)
        }
    }

    // OnEcuConnected maps true to SUCCESS and false to ERROR. This is a second path to the parent
    // progress, besides the one render takes through updateParentStepProgress.
    override fun handleSingleAction(action: AutoSteerConnectEcuAction) {
        when (action) {
            is AutoSteerConnectEcuAction.OnEcuConnected ->
                sendParentConnectionEvent(
                    ConnectionEvent.StepEvent.UpdateStepProgress(
                        stepProgress = if (action.isConnected)
                            StepProgress.SUCCESS else StepProgress.ERROR
                    )
                )
            AutoSteerConnectEcuAction.NavToSafetyNoteScreen -> {
                navigateToSafetyScreen()
            }
        }
    }

    private fun navigateToSafetyScreen() {
        // Uses the controller of the fcv_parent_host_fragment container in the activity, not this
        // fragment's nearest controller.
        val parentNavigationController = Navigation.findNavController(
            requireActivity(),
            R.id.fcv_parent_host_fragment
        )
        // Assigning a new graph makes that controller show the graph's start destination in place
        // of the current flow.
        parentNavigationController.graph = parentNavigationController.navInflater.inflate(
            R.navigation.test_drive_graph
        ).apply {
            // Overrides the graph's declared start so the test drive flow opens on the safety
            // note. It is set inside apply, before the graph is assigned, so it takes effect.
            setStartDestination(R.id.testDriveSafetyNoteFragment)
        }
    }

    override fun onContinueClick() {
        // The view model handles the continue click and may answer with NavToSafetyNoteScreen.
        sendEvent(AutoSteerConnectEcuEvent.OnContinueButtonClick)
    }

    // The parent sees Idle as IN_PROGRESS, the same as InProgress, while Success and Error map to
    // SUCCESS and ERROR.
    private fun updateParentStepProgress(state: AutoSteerConnectEcuState) {
        sendParentConnectionEvent(
            ConnectionEvent.StepEvent.UpdateStepProgress(
                stepProgress = when (state) {
                    is AutoSteerConnectEcuState.Success -> {
                        StepProgress.SUCCESS
                    }
                    is AutoSteerConnectEcuState.Error -> StepProgress.ERROR
                    else -> StepProgress.IN_PROGRESS
                }
            )
        )
    }
}
