/*
 * Shows a summary of the finished connection as four rows built from one item layout: local
 * network, steering controller, power wheel and correction source. initialUISetup fills each row
 * once from the shared connectionViewModel's current equipment type and RTCM source. render then
 * refreshes parts of the rows from this fragment's own ConnectionSuccessDiagramViewModel state. An
 * Idle state asks the view model to check the connection, and a ConnectionState state updates the
 * serial number, network name, correction row and power wheel row. Continue pops the parent host's
 * back stack to its start destination.
 */
package com.lanvilin.asb_connect.presentation.connection.success.diagram

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.navigation.findNavController

import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbChildSuccesHintBinding
import com.lanvilin.asb_connect.databinding.ItemAsbChildSuccessHintItemBinding
import com.lanvilin.asb_connect.presentation.common.model.ConnectionResultUIModel
import com.lanvilin.asb_connect.presentation.connection.ConnectionChildFragment
import com.lanvilin.asb_connect.presentation.connection.extension.getControllerIconId
import com.lanvilin.asb_connect.presentation.connection.extension.getControllerNameId
import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionState
import com.lanvilin.domain.entity.connection.SteeringControllerState
import com.lanvilin.domain.entity.device.EquipmentType
import com.lanvilin.ui.extensions.showUnknownError
import com.selrivel.selrivel_sdk.model.RtcmSource

import org.koin.androidx.viewmodel.ext.android.viewModel

class ConnectionSuccessDiagramHintFragment :
    ConnectionChildFragment<
            FragmentAsbChildSuccesHintBinding,
            ConnectionSuccessState,
            ConnectionSuccessEvent,
            ConnectionSuccessSingleAction,
            ConnectionSuccessDiagramViewModel,
            >(
        layoutId = R.layout.fragment_asb_child_succes_hint,
    ) {
    override val viewModel: ConnectionSuccessDiagramViewModel by viewModel()

    override fun bind(view: View) = FragmentAsbChildSuccesHintBinding.bind(view)

    /**
     * ConnectionSuccessState.ConnectionState is the screen state, while the bare ConnectionState
     * used for row statuses is the imported dashboard enum.
     */
    override fun render(state: ConnectionSuccessState) {
        // Each render of Idle sends CheckConnection again, so this screen only shows data after
        // the view model moves to ConnectionState.
        when (state) {
            is ConnectionSuccessState.Idle -> sendEvent(ConnectionSuccessEvent.CheckConnection)
            is ConnectionSuccessState.ConnectionState -> {
                updateSteeringControllerView(state)
                updateNetworkName(state)
                updateNtripViews(state.uiModel)
                updatePowerWheelView(state.uiModel)
            }
        }
    }

    /**
     * ShowError ignores any payload and shows the generic unknown-error message.
     */
    override fun handleSingleAction(action: ConnectionSuccessSingleAction) {
        when (action) {
            is ConnectionSuccessSingleAction.ShowError -> showUnknownError()
        }
    }

    override fun initialUISetup(
        binding: FragmentAsbChildSuccesHintBinding,
        savedInstanceState: Bundle?
    ) {
        super.initialUISetup(binding, savedInstanceState)
        requireBinding().apply {
            initItemView(
                binding = itemInternet,
                nameId = R.string.common_local_network,
                iconId = R.drawable.ic_asb_local_network,
            )
            // The controller row's name and icon are fixed here from the equipment type at setup
            // time. Later renders change only its subtitle text.
            val equipmentType = connectionViewModel.currentState.equipmentType
            initItemView(
                binding = itemSteeringController,
                nameId = equipmentType.getControllerNameId(),
                iconId = equipmentType.getControllerIconId()
            )
            initItemView(
                binding = itemPowerWheel,
                nameId = R.string.asb_power_wheel_title,
                iconId = R.drawable.ic_asb_power_wheel_52
            )
            val ntripSource = connectionViewModel.currentState.rtcmSource
            // RADIO gives the radio title and icon; NTRIP, MIXED or no source give the NTRIP ones.
            // The row starts green-tinted with status CONNECTING and the GPS label hidden, until
            // updateNtripViews switches it.
            initItemView(
                binding = itemNtrip,
                nameId = if (ntripSource == RtcmSource.RADIO) R.string.common_radio
                else R.string.common_ntrip,
                iconId = if (ntripSource == RtcmSource.RADIO) R.drawable.ic_asb_ntrip_radio_icon
                else R.drawable.ic_asb_ntrip_52,
                iconTint = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.color_green
                    )
                ),
                isGpsVisible = false,
                connectionState = ConnectionState.CONNECTING,
            )
        }
    }

    /**
     * Every field of the row is set on each call, so calling it on an existing row (as
     * updatePowerWheelView does) overwrites earlier changes. Defaults mean no tint, hidden
     * subtitle, hidden GPS label, visible status, and status CONNECTED.
     */
    private fun initItemView(
        binding: ItemAsbChildSuccessHintItemBinding,
        @StringRes nameId: Int,
        @DrawableRes iconId: Int,
        iconTint: ColorStateList? = null,
        subtitle: String = "",
        isGpsVisible: Boolean = false,
        statusVisible: Boolean = true,
        connectionState: ConnectionState = ConnectionState.CONNECTED
    ) {
        binding.apply {
            tvSubtitle.text = subtitle
            // A blank subtitle such as "" or spaces collapses the subtitle view instead of showing
            // empty text.
            tvSubtitle.isVisible = subtitle.isNotBlank()
            ivIcon.setImageResource(iconId)
            // A null tint clears any tint set before, which matters when a row is re-initialised.
            ivIcon.imageTintList = iconTint
            tvName.setText(nameId)
            tvStatus.setConnectionState(connectionState)
            tvGpsStatus.isVisible = isGpsVisible
            tvStatus.isVisible = statusVisible
        }
    }

    /**
     * Only the subtitle text is written here. Its visibility is left as initItemView set it.
     */
    private fun updateSteeringControllerView(state: ConnectionSuccessState.ConnectionState) {
        requireBinding().itemSteeringController.tvSubtitle.setText(state.displaySerialNumber)
    }

    private fun updatePowerWheelView(
        uiModel: ConnectionResultUIModel
    ) {
        requireBinding().itemPowerWheel.apply {
            val equipmentType = connectionViewModel.currentState.equipmentType
            // The equipment type is read from the shared view model on every update, not from
            // uiModel.
            when (equipmentType) {
                // For STEER_READY the row keeps the power wheel title but shows a tractor icon.
                // Its status follows the steering controller: Idle or Disconnected show
                // DISCONNECTED, Connecting shows CONNECTING, and Connected shows CONNECTED.
                EquipmentType.STEER_READY -> {
                    tvStatus.setConnectionState(
                        when (uiModel.steeringControllerState) {
                            is SteeringControllerState.Idle -> ConnectionState.DISCONNECTED
                            is SteeringControllerState.Connecting -> ConnectionState.CONNECTING
                            is SteeringControllerState.Disconnected -> ConnectionState.DISCONNECTED
                            is SteeringControllerState.Connected -> ConnectionState.CONNECTED
                        }
                    )
                    tvStatus.isVisible = true
                    ivIcon.setImageResource(R.drawable.ic_tractor_steer_ready)
                }

                else -> {
                    // Other equipment types reset the row to its setup defaults, so its status
                    // reads CONNECTED whatever uiModel holds.
                    initItemView(
                        binding = this,
                        nameId = R.string.asb_power_wheel_title,
                        iconId = R.drawable.ic_asb_power_wheel_52
                    )
                }
            }
        }
    }

    private fun updateNtripViews(uiModel: ConnectionResultUIModel) {
        requireBinding().itemNtrip.apply {
            // Until the steering controller is Connected, the correction row shows CONNECTING.
            // After that, the status gives way to the GPS label, which is styled from uiModel.
            when (uiModel.steeringControllerState) {
                is SteeringControllerState.Idle,
                is SteeringControllerState.Disconnected,
                is SteeringControllerState.Connecting -> {
                    tvGpsStatus.isVisible = false
                    tvStatus.isVisible = true
                    tvStatus.setConnectionState(ConnectionState.CONNECTING)
                }

                is SteeringControllerState.Connected -> {
                    tvStatus.isVisible = false
                    tvGpsStatus.isVisible = true
                    tvGpsStatus.text = uiModel.title
                    // backgroundColor and textColor are colour resource ids, resolved through the
                    // context before use. The background is applied as a tint over the label's
                    // existing drawable.
                    tvGpsStatus.backgroundTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(
                            requireContext(),
                            uiModel.backgroundColor
                        )
                    )
                    tvGpsStatus.setTextColor(ContextCompat.getColor(requireContext(), uiModel.textColor))
                }
            }
        }
    }

    /**
     * render only calls this with ConnectionState. The Idle branch uses the common_empty string so
     * the when still covers every state.
     */
    private fun updateNetworkName(state: ConnectionSuccessState) {
        requireBinding().apply {
            val networkName = when (state) {
                is ConnectionSuccessState.Idle -> getString(R.string.common_empty)
                is ConnectionSuccessState.ConnectionState -> state.networkName
            }
            itemInternet.tvSubtitle.text = networkName
            // A blank network name hides the subtitle row text.
            itemInternet.tvSubtitle.isVisible = networkName.isNotBlank()
        }
    }

    override fun onContinueClick() {
        // The controller is looked up on the activity's parent host container, not this child
        // fragment's own, so the pop acts on the outer flow.
        val navController = requireActivity().findNavController(R.id.fcv_parent_host_fragment)
        // With inclusive false, the start destination stays and every destination above it is
        // removed.
        navController.popBackStack(navController.graph.startDestinationId, false)
    }
}
