/*
 * Drives the controller-connection step of a larger connection flow. Its view model is created
 * from the receiver scanned in the parent connection view model, and it is asked to connect as
 * soon as the UI is set up. Each rendered state (Idle, InProgress, Success, Error) sets the
 * animation, antenna icon, texts and visibility, and reports matching step progress to the parent.
 * One-off actions either update the parent's step progress or move the flow on. When this is the
 * final step, the flow leaves through the external navigator; otherwise the parent is asked for
 * the next step.
 */
package com.lanvilin.asb_connect.presentation.scan_controllers.connect

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.airbnb.lottie.LottieDrawable
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbScanConnectToControllerBinding
import com.lanvilin.asb_connect.presentation.common.ExternalNavigator
import com.lanvilin.asb_connect.presentation.common.extention.entity.getDeviceDisplayName
import com.lanvilin.asb_connect.presentation.connection.ConnectionChildFragment
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionEvent
import com.lanvilin.asb_connect.presentation.connection.contract.StepProgress
import com.lanvilin.asb_connect.presentation.connection.hint.FaqAndTipsListDialogFragment
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.EquipmentType
import com.lanvilin.statistics.EventType
import com.lanvilin.statistics.StatisticsData
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ConnectControllerFragment :
    ConnectionChildFragment<
        FragmentAsbScanConnectToControllerBinding,
        ConnectControllerState,
        ConnectControllerEvent,
        ConnectControllerAction,
        ConnectReceiverViewModel>(
    R.layout.fragment_asb_scan_connect_to_controller
) {

    private val externalNavigator: ExternalNavigator by inject()

    /**
     * Built lazily from the parent's current state. The scanned device must be a
     * DeviceEntity.Receiver: a null or any other subtype makes the safe cast fail, so error throws
     * when the view model is first used.
     */
    override val viewModel: ConnectReceiverViewModel by viewModel {
        val scannedController = connectionViewModel.currentState.scannedDeviceEntity

        parametersOf(
            scannedController as? DeviceEntity.Receiver
                ?: error("Scanned controller should not be null! Current state: ${connectionViewModel.currentState}")
        )
    }

    override fun bind(view: View): FragmentAsbScanConnectToControllerBinding {
        return FragmentAsbScanConnectToControllerBinding.bind(view)
    }

    override fun initialUISetup(
        binding: FragmentAsbScanConnectToControllerBinding,
        savedInstanceState: Bundle?
    ) {
        // Starts the connection right away; results come back through render and
        // handleSingleAction.
        sendEvent(ConnectControllerEvent.ConnectToController)

        // The button is nullable in the binding, so it is absent in some layout variants and the
        // listener is then skipped.
        binding.btnTroubleshooting?.setOnClickListener { onTroubleshootingClick() }
    }

    private fun onTroubleshootingClick() {
        FaqAndTipsListDialogFragment.showDialog(
            fragmentManager = childFragmentManager,
            title = requireContext().getString(R.string.common_troubleshooting),
            tips = ConnectControllerHintFragment.tips
        )
    }

    override fun render(state: ConnectControllerState) {
        updateConnectionState(state)
        updateAntennaIcon(state)
    }

    override fun handleSingleAction(action: ConnectControllerAction) {
        when (action) {
            is ConnectControllerAction.OnControllerConnected -> {
                // The boolean from the view model maps straight to SUCCESS or ERROR on the
                // parent's step indicator.
                sendParentConnectionEvent(
                    ConnectionEvent.StepEvent.UpdateStepProgress(
                        if (action.isConnected) {
                            StepProgress.SUCCESS
                        } else {
                            StepProgress.ERROR
                        }
                    )
                )
            }

            is ConnectControllerAction.Proceed -> {
                // On the final step the flow is left through the external navigator instead of
                // asking the parent to advance.
                if (connectionViewModel.currentState.isFinalStep) {
                    externalNavigator.navToNavigation(requireActivity())
                } else {
                    sendParentConnectionEvent(ConnectionEvent.StepEvent.ProceedToNextStepEvent())
                }
            }
        }
    }

    override fun onContinueClick() {
        sendEvent(ConnectControllerEvent.OnContinueButtonClick)
    }

    private fun updateAntennaIcon(state: ConnectControllerState) = with(requireBinding()) {
        // The icon depends on the parent's equipment type, not on this fragment's state, except
        // for the dual kit. Any type not listed gives resource 0, which leaves the ImageView with
        // no drawable.
        val imageRes = when (connectionViewModel.currentState.equipmentType) {
            EquipmentType.POWER_STEER,
            EquipmentType.ASB_L2,
            EquipmentType.STEER_READY,
            EquipmentType.L2 -> {
                R.drawable.ic_asb_steering_controller
            }

            EquipmentType.DUAL_KIT -> {
                when (state) {
                    is ConnectControllerState.Idle,
                    is ConnectControllerState.Success,
                    is ConnectControllerState.InProgress -> {
                        R.drawable.ic_asb_steering_controller_dual_kit
                    }

                    is ConnectControllerState.Error -> {
                        // Exactly one controller in the error gives the single-antenna error icon.
                        // Any other count, such as 0 or 2, shows the both-antennas error.
                        val iconRes = if (state.controllers.size == 1) {
                            R.drawable.ic_asb_dual_antenna_kit_single_error
                        } else {
                            R.drawable.ic_asb_dual_antenna_kit_both_error
                        }
                        iconRes
                    }
                }
            }

            else -> 0
        }

        ivSteeringController.setImageResource(imageRes)
    }

    private fun updateConnectionState(state: ConnectControllerState) {
        // Step progress is pushed to the parent on every render, before any views change, so the
        // parent indicator always follows this state.
        updateParentStepProgress(state)

        with(requireBinding()) {
            when (state) {
                is ConnectControllerState.Idle,
                is ConnectControllerState.InProgress -> {
                    lavConnectionAnimation.setAnimation(R.raw.internet_connection_in_progress)
                    // The in-progress animation loops until the state changes. The success
                    // animation below plays once because repeatCount is 0.
                    lavConnectionAnimation.repeatCount = LottieDrawable.INFINITE
                    lavConnectionAnimation.playAnimation()
                }

                is ConnectControllerState.Success -> {
                    lavConnectionAnimation.setAnimation(R.raw.internet_connection_success)
                    lavConnectionAnimation.repeatCount = 0
                    lavConnectionAnimation.playAnimation()
                    // This runs on every render of a Success state, so the connected event is
                    // logged each time such a state is rendered.
                    statisticsLogger.log(StatisticsData(EventType.AsbDeviceConnectedInfo))
                }

                is ConnectControllerState.Error -> {
                    // The running animation is stopped first, so the static error image is not
                    // replaced by further Lottie frames.
                    lavConnectionAnimation.cancelAnimation()
                    lavConnectionAnimation.setImageResource(R.drawable.ic_internet_connection_error)
                }
            }

            val type = connectionViewModel.currentState.equipmentType
            val titleText = getTitle(state, type)

            // The error title is recorded for statistics. Any non-error state clears it, so only
            // the current error is kept.
            if (state is ConnectControllerState.Error) {
                registerErrorForStatistic(titleText)
            } else {
                clearErrorFromStatistic()
            }

            // Device info is only meaningful once a device result exists, in Success or Error.
            tvDeviceInfo.isVisible =
                state is ConnectControllerState.Success ||
                        state is ConnectControllerState.Error

            tvDeviceInfo.text = getDeviceInfoString(state, type)

            tvTitle.text = titleText

            // The power steer and dual kit share one subtitle; every other type uses the L2
            // subtitle text.
            tvSubtitle.setText(
                when (type) {
                    EquipmentType.POWER_STEER,
                    EquipmentType.DUAL_KIT -> {
                        R.string.asb_scan_steering_controller_connecting_success_subtitle
                    }

                    else -> R.string.asb_scan_asb_l2_connecting_success_subtitle
                }
            )
            // L2 never shows a subtitle. The other types show it only after a successful
            // connection.
            tvSubtitle.isVisible = type != EquipmentType.L2 && state is ConnectControllerState.Success
            progressBar.isVisible = state is ConnectControllerState.InProgress
            btnTroubleshooting?.isVisible = state is ConnectControllerState.Error
        }
    }

    private fun getTitle(
        state: ConnectControllerState,
        equipmentType: EquipmentType?
    ): String {
        // A null or unlisted equipment type resolves to the common_empty string resource.
        val equipmentTypeTitle = requireContext().getText(
            when (equipmentType) {
                EquipmentType.POWER_STEER -> R.string.asb_power_steer_controller
                EquipmentType.ASB_L2 -> R.string.asb_connect_power_steer_manual
                EquipmentType.L2 -> R.string.asb_connect_l2_receiver

                EquipmentType.DUAL_KIT -> R.string.asb_connect_dual_kit_antenna

                else -> R.string.common_empty
            }
        )
        return when (state) {
            is ConnectControllerState.Idle,
            is ConnectControllerState.InProgress -> {
                getString(
                    R.string.asb_scan_steering_controller_connecting,
                    equipmentTypeTitle
                )
            }

            is ConnectControllerState.Success -> {
                getString(
                    R.string.asb_scan_steering_controller_connecting_title,
                    equipmentTypeTitle
                )
            }

            is ConnectControllerState.Error -> {
                // For an error on a dual kit with serials "A1" and "B2", the title argument
                // becomes "A1 | B2". With zero or more than two controllers, the equipment title
                // is used instead.
                val sn = when (state.controllers.size) {
                    // Single Antenna receiver error
                    1 -> state.controllers.first().serialNumber
                    // Dual Antenna kit error
                    2 -> state.controllers.first().serialNumber + " | " + state.controllers[1].serialNumber
                    else -> equipmentTypeTitle.toString()
                }

                getString(
                    R.string.asb_scan_steering_controller_connecting_error_title,
                    sn
                )
            }
        }
    }


    /**
     * A dual-kit Success shows both serial numbers joined by " | ". This needs at least two
     * controllers, or first() or the index 1 access throws. Other Success and Error states show
     * the device display name, and Idle or InProgress give null.
     */
    private fun getDeviceInfoString(state: ConnectControllerState, deviceType: EquipmentType?): CharSequence? {
        return if (state is ConnectControllerState.Success && deviceType == EquipmentType.DUAL_KIT) {
            state.device.controllers.let { it.first().serialNumber + " | " + it[1].serialNumber }
        } else {
            when (state) {
                is ConnectControllerState.Error -> state.device
                is ConnectControllerState.Success -> state.device
                else -> null
            }?.getDeviceDisplayName(requireContext())
        }
    }

    private fun updateParentStepProgress(state: ConnectControllerState) {
        // Idle counts as IN_PROGRESS, because the connect event is sent during setup and a result
        // is pending.
        val stepProgress = when (state) {
            is ConnectControllerState.InProgress,
            is ConnectControllerState.Idle -> StepProgress.IN_PROGRESS
            is ConnectControllerState.Error -> StepProgress.ERROR
            is ConnectControllerState.Success -> StepProgress.SUCCESS
        }
        sendParentConnectionEvent(ConnectionEvent.StepEvent.UpdateStepProgress(stepProgress))
    }
}
