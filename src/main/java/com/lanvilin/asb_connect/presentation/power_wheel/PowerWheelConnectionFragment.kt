/*
 * Runs the power-wheel step of a multi-step connection flow: it renders each PowerWheelState from
 * its view model and reports that step's progress to the parent connection fragment. Each render
 * maps the state to a parent step progress, asks for a heartbeat check when the state is Idle, and
 * then updates the animation, message, progress bar, troubleshooting button and error statistics.
 * A heartbeat check is also started directly when the view is created. The error-dialog callback
 * either rechecks the heartbeat after an error or continues, and a Proceed single action moves the
 * parent flow to its next step.
 */
package com.lanvilin.asb_connect.presentation.power_wheel

import android.os.Bundle
import android.view.View
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.airbnb.lottie.LottieDrawable
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentPowerWheelConnectionBinding
import com.lanvilin.asb_connect.presentation.connection.ConnectionChildFragment
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionEvent
import com.lanvilin.asb_connect.presentation.connection.contract.StepProgress
import com.lanvilin.asb_connect.presentation.connection.hint.FaqAndTipsListDialogFragment
import com.lanvilin.asb_connect.presentation.connection.hint.Tip
import com.lanvilin.asb_connect.presentation.dashboard.dialogs.ConnectionErrorDialog
import com.lanvilin.asb_connect.presentation.power_wheel.PowerWheelSingleAction.Proceed
import com.lanvilin.asb_connect.presentation.power_wheel.PowerWheelState.Error
import com.lanvilin.asb_connect.presentation.power_wheel.PowerWheelState.Idle
import com.lanvilin.asb_connect.presentation.power_wheel.PowerWheelState.Progress
import com.lanvilin.asb_connect.presentation.power_wheel.PowerWheelState.Success
import com.lanvilin.domain.entity.device.EquipmentType
import com.lanvilin.statistics.EventType
import com.lanvilin.statistics.StatisticsData
import com.lanvilin.ui.extensions.openNetworkSettings
import org.koin.androidx.viewmodel.ext.android.viewModel

class PowerWheelConnectionFragment :
    ConnectionChildFragment<
            FragmentPowerWheelConnectionBinding,
            PowerWheelState,
            PowerWheelEvent,
            PowerWheelSingleAction,
            PowerWheelConnectionViewModel>(R.layout.fragment_power_wheel_connection),
    ConnectionErrorDialog.Callback {

    /**
     * Resolved lazily through Koin on first access.
     */
    override val viewModel: PowerWheelConnectionViewModel by viewModel()

    override fun bind(view: View): FragmentPowerWheelConnectionBinding {
        return FragmentPowerWheelConnectionBinding.bind(view)
    }

    override fun initialUISetup(
        binding: FragmentPowerWheelConnectionBinding,
        savedInstanceState: Bundle?
    ) {
        super.initialUISetup(binding, savedInstanceState)
        // The troubleshooting button is a nullable binding field, so no click listener is set when
        // the inflated layout lacks it.
        binding.btnTroubleshooting?.setOnClickListener {
            FaqAndTipsListDialogFragment.showDialog(
                fragmentManager = childFragmentManager,
                title = requireContext().getString(R.string.common_troubleshooting),
                tips = listOf(
                    Tip.TextTip(R.string.asb_tip_power_wheel_cable)
                )
            )
        }
    }

    /**
     * The step progress is sent to the parent on every render, including repeated renders of the
     * same state.
     */
    override fun render(state: PowerWheelState) {
        // Reflect this step's state in the parent connection flow
        val stepProgress = when (state) {
            Success -> StepProgress.SUCCESS
            Error -> StepProgress.ERROR
            else -> StepProgress.IN_PROGRESS
        }
        sendParentConnectionEvent(ConnectionEvent.StepEvent.UpdateStepProgress(stepProgress))
        // Each rendered Idle state sends a CheckHeartBeat event, which starts a check from the
        // idle screen.
        if (state == Idle) {
            sendEvent(PowerWheelEvent.CheckHeartBeat)
        }
        // The binding is null once the view is gone; parent progress is still sent above, but the
        // UI and statistics updates are skipped.
        binding?.let {
            renderLottieAnimationView(state)
            val msgResId = when (state) {
                is Error -> R.string.power_wheel_connect_error
                is Success -> R.string.power_wheel_connected
                else -> R.string.power_wheel_connect
            }

            // For Error, the localized error text is registered for statistics; any other state
            // clears it, so an earlier error is not reported after recovery.
            updateStatistic(state, msgResId)

            it.tvProgressWheelMessage.setText(msgResId)

            it.progressBar.isVisible = state == Progress
            it.btnTroubleshooting?.isVisible = state == Error
            // isInvisible keeps the text's layout space, so the layout does not shift when Success
            // appears.
            it.tvProgressWheelConnected.isInvisible = state !is Success
        }
    }

    private fun updateStatistic(
        state: PowerWheelState,
        msgResId: Int
    ) {
        if (state is Error) {
            val errorMessage = getString(msgResId)
            registerErrorForStatistic(errorMessage)
        } else {
            clearErrorFromStatistic()
        }
    }

    private fun renderLottieAnimationView(state: PowerWheelState) {
        // Only called inside the binding?.let block in render, so the binding is present here.
        val binding = requireBinding()
        val eType = connectionViewModel.currentState.equipmentType
        // Equipment type comes from the parent connection view model: DUAL_KIT has its own
        // drawables, and every other type uses the generic ones; states other than Error and
        // Success get 0.
        val resId = when (eType) {
            EquipmentType.DUAL_KIT -> when (state) {
                is Error -> R.drawable.ic_power_wheel_dual_kit_error
                is Success -> R.drawable.ic_power_wheel_dual_kit_conected
                else -> 0
            }
            else -> when (state) {
                is Error -> R.drawable.ic_power_wheel_error
                is Success -> R.drawable.ic_power_wheel_conected
                else -> 0
            }
        }
        // Error reuses the progress animation, but isLooping below is false for it, so it plays
        // once instead of looping.
        val animationRes = when (eType) {
            EquipmentType.DUAL_KIT -> when (state) {
                is Success -> R.raw.power_wheel_dual_kit_success
                is Error -> R.raw.power_wheel_dual_kit_progress
                else -> R.raw.power_wheel_dual_kit_progress
            }
            else -> when (state) {
                is Success -> R.raw.power_wheel_success
                is Error -> R.raw.power_wheel_progress
                else -> R.raw.power_wheel_progress
            }
        }
        // For example, Progress or Idle loops with LottieDrawable.INFINITE, while Success or Error
        // uses repeatCount 0 and plays a single pass.
        val isLooping = state !is Success && state !is Error

        binding.lavWheelConnectionDiagram.apply {
            setImageResource(resId)
            setAnimation(animationRes)
            repeatCount = if (isLooping) LottieDrawable.INFINITE else 0
            playAnimation()
        }
    }

    override fun handleSingleAction(action: PowerWheelSingleAction) {
        when (action) {
            Proceed -> sendParentConnectionEvent(ConnectionEvent.StepEvent.ProceedToNextStepEvent())
        }
    }

    /**
     * The error message comes from errorState, which updateStatistic fills or clears on each
     * render.
     */
    override fun makeDefaultStatisticsData(duration: Long): StatisticsData {
        return StatisticsData(
            eventType = EventType.PowerWheelConnectionPageOpen,
            duration = duration,
            errorMessage = errorState.state.errorMessage
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts the heartbeat check on the view model as soon as the view exists, without waiting
        // for an Idle render.
        viewModel.checkPowerWheelHeartbeat()
    }

    /**
     * Dialog callback: after an Error it retries the heartbeat check, and in any other state it
     * sends Continue.
     */
    override fun onContinueClick() {
        if (viewModel.currentState is Error) {
            sendEvent(PowerWheelEvent.CheckHeartBeat)
        } else {
            sendEvent(PowerWheelEvent.Continue)
        }
    }

    override fun onSettingsClick() {
        openNetworkSettings()
    }
}
