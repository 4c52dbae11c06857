/*
 * Shows the connection diagram step: an equipment-specific diagram image plus controller, NTRIP
 * and power wheel labels built from ConnectionState. The base class uses bind to create the view
 * binding and passes state to mainConnectionStateHandler, which only maps state to resources.
 * Continue sends a proceed-to-next-step event to the parent, and statistics record the page
 * opening with its duration.
 */
package com.lanvilin.asb_connect.presentation.connection.diagram

import android.view.View
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbChildDiagramBinding
import com.lanvilin.asb_connect.presentation.connection.SimpleConnectionChildFragment
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionEvent
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionState
import com.lanvilin.asb_connect.presentation.connection.extension.getControllerIconId
import com.lanvilin.asb_connect.presentation.connection.extension.getControllerNameId
import com.lanvilin.asb_connect.presentation.connection.extension.getNtripIconId
import com.lanvilin.asb_connect.presentation.connection.extension.getNtripRtcmSourceNameId
import com.lanvilin.asb_connect.presentation.connection.extension.getPowerWheelIconId
import com.lanvilin.asb_connect.presentation.connection.extension.getPowerWheelNameId
import com.lanvilin.domain.entity.device.EquipmentType
import com.lanvilin.statistics.EventType
import com.lanvilin.statistics.StatisticsData
import com.lanvilin.ui.extensions.setStartDrawable

internal class DiagramFragment :
    SimpleConnectionChildFragment<FragmentAsbChildDiagramBinding>(R.layout.fragment_asb_child_diagram) {

    /**
     * Picks the diagram image from equipmentType: DUAL_KIT and STEER_READY each have their own
     * picture, and every other type falls back to the generic diagram.
     */
    override val mainConnectionStateHandler: (ConnectionState) -> Unit = { state ->
        val imageId = when (state.equipmentType) {
            EquipmentType.DUAL_KIT -> R.drawable.im_asb_connections_diagram_dual_kit
            EquipmentType.STEER_READY -> R.drawable.im_asb_connections_diagram_steer_ready
            else -> R.drawable.im_asb_connections_diagram
        }

        requireBinding().imConnectionsDiagrams.setImageResource(imageId)

        requireBinding().tvController?.apply {
            // This block runs only when the layout has tvController; the binding types the view as
            // nullable, so layouts without it skip the update.
            setText(state.equipmentType.getControllerNameId())
            setStartDrawable(state.equipmentType.getControllerIconId())
        }

        requireBinding().tvNtrip?.apply {
            // With no rtcmSource, the NTRIP item uses the generic NTRIP text and the 32-size icon
            // instead of source-specific ones.
            setText(state.rtcmSource?.getNtripRtcmSourceNameId() ?: R.string.common_ntrip)
            setStartDrawable(state.rtcmSource?.getNtripIconId() ?: R.drawable.ic_asb_ntrip_32)
        }

        requireBinding().tvPowerWheel?.apply {
            setText(state.equipmentType.getPowerWheelNameId())
            setStartDrawable(state.equipmentType.getPowerWheelIconId())
        }
    }

    override fun bind(view: View): FragmentAsbChildDiagramBinding {
        return FragmentAsbChildDiagramBinding.bind(view)
    }

    /**
     * Builds this page's statistics record as a ConnectionDiagramPageOpen event carrying the given
     * duration.
     */
    override fun makeDefaultStatisticsData(duration: Long): StatisticsData {
        return StatisticsData(EventType.ConnectionDiagramPageOpen, duration)
    }

    /**
     * Sends no data of its own; the parent receives a new ProceedToNextStepEvent on each click.
     */
    override fun onContinueClick() {
        sendParentConnectionEvent(ConnectionEvent.StepEvent.ProceedToNextStepEvent())
    }
}
