/*
 * Shows the scanned device's serial number and controller IP addresses on the connection success
 * screen, and routes the continue action based on the equipment type in the current connection
 * state. The parent SimpleConnectionChildFragment calls mainConnectionStateHandler with each
 * ConnectionState and calls onContinueClick when the user continues. The handler does nothing
 * while no device has been scanned or while the view binding is null.
 */
package com.lanvilin.asb_connect.presentation.connection.success.simple

import android.view.View
import androidx.core.text.buildSpannedString
import androidx.navigation.Navigation
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentSimpleConnectionSuccessBinding
import com.lanvilin.asb_connect.presentation.common.ExternalNavigator
import com.lanvilin.asb_connect.presentation.common.extention.deviceInfoDividerSpan
import com.lanvilin.asb_connect.presentation.connection.SimpleConnectionChildFragment
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionState
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.EquipmentType
import org.koin.android.ext.android.inject

class SimpleConnectionSuccessFragment :
    SimpleConnectionChildFragment<FragmentSimpleConnectionSuccessBinding>(R.layout.fragment_simple_connection_success) {

    /**
     * The info text is rebuilt from scratch on every state, so repeated states replace it and
     * never pile up. For a dual kit receiver it reads like "SN123  |  base-ip|rover-ip".
     */
    override val mainConnectionStateHandler: (ConnectionState) -> Unit = { state ->
        state.scannedDeviceEntity?.let { device ->
            binding?.also {
                it.tvDeviceInfo.text = buildSpannedString {
                    append(device.serialNumber)

                    deviceInfoDividerSpan("  |  ")

                    // Dual kit receivers list both the moving base and moving rover addresses,
                    // joined by a bare "|" with no spacing. AutoSteerEcu and SelriVel receivers
                    // show their single controller address.
                    when (device) {
                        is DeviceEntity.AutoSteerEcu -> append(device.controllerEntity.endpoint.ipAddress)
                        is DeviceEntity.Receiver.DualKitReceiver -> {
                            append(device.movingBaseController.endpoint.ipAddress)
                            append("|")
                            append(device.movingRoverController.endpoint.ipAddress)
                        }
                        is DeviceEntity.Receiver.SelriVelReceiver -> append(device.controllerEntity.endpoint.ipAddress)
                    }
                }
            }
        }

    }

    private val externalNavigator: ExternalNavigator by inject()

    override fun bind(view: View): FragmentSimpleConnectionSuccessBinding =
        FragmentSimpleConnectionSuccessBinding.bind(view)


    override fun onContinueClick() {
        // ASB_L2 pops the parent host's back stack to the graph's start destination, keeping that
        // destination (false). Any other type leaves this flow through the external navigator.
        if(connectionViewModel.getCurrentState().equipmentType == EquipmentType.ASB_L2){
            Navigation.findNavController(requireActivity(), R.id.fcv_parent_host_fragment).apply {
                popBackStack(graph.startDestinationId, false)
            }
        }else{
            externalNavigator.navToNavigation(requireActivity())
        }

    }



}
