/*
 * Runs the steer-ready CAN connection step inside a parent connection flow. Creating the view
 * starts the check, and rendering Idle sends a heartbeat check. Each render maps the view-model
 * state to a step progress sent to the parent, a message, an animation, and whether the progress
 * bar and troubleshooting button show. It also records or clears an error for statistics. The
 * Proceed action moves the parent to its next step, and the error dialog's continue either retries
 * the heartbeat or continues, depending on the current state.
 */
package com.lanvilin.asb_connect.presentation.steer_ready_can_connection

import android.os.Bundle
import android.view.View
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
import com.lanvilin.statistics.EventType
import com.lanvilin.statistics.StatisticsData
import com.lanvilin.ui.extensions.openNetworkSettings
import org.koin.androidx.viewmodel.ext.android.viewModel

class SteerReadyCanConnectionFragment :
    ConnectionChildFragment<
            FragmentPowerWheelConnectionBinding,
            SteerReadyCanUIState,
            SteerReadyCanUIEvent,
            SteerReadyCanUISingleAction,
            SteerReadyCanConnectionViewModel,
    >(R.layout.fragment_power_wheel_connection),
    ConnectionErrorDialog.Callback {

    override val viewModel: SteerReadyCanConnectionViewModel by viewModel()

    override fun bind(view: View) = FragmentPowerWheelConnectionBinding.bind(view)

    override fun initialUISetup(
        binding: FragmentPowerWheelConnectionBinding,
        savedInstanceState: Bundle?
    ) {
        super.initialUISetup(binding, savedInstanceState)
        // Works on the binding property, not the parameter, so run skips the setup when it is
        // null; the connected label is INVISIBLE, so it still keeps its layout space.
        this.binding?.run {
            tvProgressWheelMessage.text = getString(R.string.steer_ready_can_connect)
            tvProgressWheelConnected.visibility = View.INVISIBLE

            // btnTroubleshooting is nullable, so the listener is set only when the layout has it;
            // it opens a dialog with the single steer-ready cable tip.
            btnTroubleshooting?.setOnClickListener {
                FaqAndTipsListDialogFragment.showDialog(
                    childFragmentManager,
                    requireContext().getString(R.string.common_troubleshooting),
                    listOf(Tip.TextTip(R.string.asb_tip_steer_ready_cable)),
                )
            }
        }
    }

    override fun render(state: SteerReadyCanUIState) {
        // Every render reports progress to the parent: Success and Error map directly, while Idle,
        // Progress and any other state count as IN_PROGRESS.
        sendParentConnectionEvent(
            ConnectionEvent.StepEvent.UpdateStepProgress(
                when (state) {
                    SteerReadyCanUIState.Success -> StepProgress.SUCCESS
                    SteerReadyCanUIState.Error -> StepProgress.ERROR
                    else -> StepProgress.IN_PROGRESS
                }
            )
        )

        // Each render of Idle sends CheckHeartBeat, so returning to Idle starts another heartbeat
        // check.
        if (state == SteerReadyCanUIState.Idle) sendEvent(SteerReadyCanUIEvent.CheckHeartBeat)

        binding?.run {
            renderLottieAnimationView(state)
            // Uses the same split as the progress mapping, and the chosen resource also feeds the
            // error statistic below.
            val stringResId = when (state) {
                is SteerReadyCanUIState.Success -> R.string.steer_ready_can_connected
                is SteerReadyCanUIState.Error -> R.string.steer_ready_can_connect_error
                else -> R.string.steer_ready_can_connect
            }
            updateStatistic(state, stringResId)
            tvProgressWheelMessage.setText(stringResId)
            // The spinner shows only in Progress, and the troubleshooting button only in Error.
            progressBar.isVisible = state == SteerReadyCanUIState.Progress
            btnTroubleshooting?.isVisible = state == SteerReadyCanUIState.Error
        }
    }

    private fun updateStatistic(state: SteerReadyCanUIState, stringResId: Int) {
        // Error registers the resolved message text, and any other state clears an error
        // registered earlier.
        if (state is SteerReadyCanUIState.Error) {
            val message = getString(stringResId)
            registerErrorForStatistic(message)
        } else {
            clearErrorFromStatistic()
        }
    }

    private fun renderLottieAnimationView(state: SteerReadyCanUIState) {
        val binding = requireBinding()

        // A value of 0 sets no placeholder image for states other than Error and Success.
        val placeholderId = when (state) {
            is SteerReadyCanUIState.Error -> R.drawable.ic_steer_ready_can_error
            is SteerReadyCanUIState.Success -> R.drawable.ic_steer_readdy_can_success
            else -> 0
        }

        val drawable = when (state) {
            is SteerReadyCanUIState.Success -> R.raw.steer_ready_can_connection_success
            is SteerReadyCanUIState.Error -> R.raw.steer_ready_can_connection_progress
            else -> R.raw.steer_ready_can_connection_progress
        }
        // Success plays its animation once and stops; Error shows only its image; all other states
        // loop until the state changes.
        val repeatCount =
            if (state is SteerReadyCanUIState.Success || state is SteerReadyCanUIState.Error) 0 else LottieDrawable.INFINITE
        binding.lavWheelConnectionDiagram.apply {
            setImageResource(placeholderId)
            if (state !is SteerReadyCanUIState.Error) {
                setAnimation(drawable)
                this.repeatCount = repeatCount
                playAnimation()
            }
        }
    }

    override fun handleSingleAction(action: SteerReadyCanUISingleAction) = when (action) {
        SteerReadyCanUISingleAction.Proceed -> sendParentConnectionEvent(ConnectionEvent.StepEvent.ProceedToNextStepEvent())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.checkSteerReadyCanConnection()
    }

    /**
     * Statistics for this page use the power-wheel page-open event type, with the error message
     * currently held in errorState.
     */
    override fun makeDefaultStatisticsData(duration: Long): StatisticsData = StatisticsData(
        EventType.PowerWheelConnectionPageOpen,
        duration,
        errorState.state.errorMessage,
    )

    /**
     * In Error, the dialog's continue retries the heartbeat check; in any other state it asks the
     * view model to continue.
     */
    override fun onContinueClick() {
        val state = viewModel.currentState

        if (state is SteerReadyCanUIState.Error) sendEvent(SteerReadyCanUIEvent.CheckHeartBeat)
        else sendEvent(SteerReadyCanUIEvent.Continue)
    }

    override fun onSettingsClick() {
        openNetworkSettings()
    }
}
