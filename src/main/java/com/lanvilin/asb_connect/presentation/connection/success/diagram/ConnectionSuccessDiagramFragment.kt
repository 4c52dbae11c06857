/*
 * Shows a picture of the finished connection, choosing one drawable from the connection state that
 * the handler receives. The parent SimpleConnectionChildFragment gets its view binding from bind.
 * It gets its page-open statistics from makeDefaultStatisticsData.
 */
package com.lanvilin.asb_connect.presentation.connection.success.diagram

import android.view.View

import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbChildSummaryDiagramBinding
import com.lanvilin.asb_connect.presentation.connection.SimpleConnectionChildFragment
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionState
import com.lanvilin.domain.entity.device.EquipmentType
import com.lanvilin.statistics.EventType
import com.lanvilin.statistics.StatisticsData
import com.selrivel.selrivel_sdk.model.RtcmSource

class ConnectionSuccessDiagramFragment :
    SimpleConnectionChildFragment<FragmentAsbChildSummaryDiagramBinding>(
        layoutId = R.layout.fragment_asb_child_summary_diagram,
    ) {

    override fun bind(view: View) = FragmentAsbChildSummaryDiagramBinding.bind(view)

    /**
     * The duration passed in is recorded unchanged under the ConnectionSuccessfulPageOpen event.
     */
    override fun makeDefaultStatisticsData(duration: Long): StatisticsData =
        StatisticsData(EventType.ConnectionSuccessfulPageOpen, duration)

    /**
     * The diagram view is nullable on the binding, so the safe call skips the image update when
     * the inflated layout has no such view.
     */
    override val mainConnectionStateHandler: (ConnectionState) -> Unit =
        { state ->
            // Radio mode has its own diagram; otherwise the diagram depends on the equipment kit
            val diagramSourceId = when (state.rtcmSource) {
                RtcmSource.RADIO -> R.drawable.im_asb_connections_diagram_success_radio_mode
                // NTRIP, MIXED and a missing source all use the equipment-based choice. An
                // equipment type other than the three listed gives resource id 0, which is passed
                // to setImageResource as is.
                RtcmSource.NTRIP, RtcmSource.MIXED, null -> when (state.equipmentType) {
                    EquipmentType.POWER_STEER -> R.drawable.im_asb_connections_diagram_success
                    EquipmentType.DUAL_KIT -> R.drawable.im_asb_connections_diagram_success_dual_kit
                    EquipmentType.STEER_READY -> R.drawable.im_asb_connections_diagram_success_steer_ready
                    else -> 0
                }
            }
            requireBinding().imConnectionsDiagrams?.setImageResource(diagramSourceId)
        }
}
