/*
 * Shows a hint version of the connection diagram that fills the controller, NTRIP and power wheel
 * labels from ConnectionState. It has no diagram image, continue handling or statistics of its
 * own. It reuses the same mapping extensions as DiagramFragment, so both screens show the same
 * labels for the same state.
 */
package com.lanvilin.asb_connect.presentation.connection.diagram

import android.view.View
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbChildDiagramHintBinding
import com.lanvilin.asb_connect.presentation.connection.SimpleConnectionChildFragment
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionState
import com.lanvilin.asb_connect.presentation.connection.extension.getControllerIconId
import com.lanvilin.asb_connect.presentation.connection.extension.getControllerNameId
import com.lanvilin.asb_connect.presentation.connection.extension.getNtripIconId
import com.lanvilin.asb_connect.presentation.connection.extension.getNtripRtcmSourceNameId
import com.lanvilin.asb_connect.presentation.connection.extension.getPowerWheelIconId
import com.lanvilin.asb_connect.presentation.connection.extension.getPowerWheelNameId
import com.lanvilin.ui.extensions.setStartDrawable

internal class DiagramHintFragment :
    SimpleConnectionChildFragment<FragmentAsbChildDiagramHintBinding>(R.layout.fragment_asb_child_diagram_hint) {

    /**
     * Here tvController and tvNtrip are non-null in the binding, so they are always set; only
     * tvPowerWheel is nullable and skipped when the layout lacks it.
     */
    override val mainConnectionStateHandler: (ConnectionState) -> Unit = { state ->
        requireBinding().tvController.apply {
            setText(state.equipmentType.getControllerNameId())
            setStartDrawable(state.equipmentType.getControllerIconId())
        }
        requireBinding().tvNtrip.apply {
            // A null rtcmSource falls back to the generic NTRIP text and icon.
            setText(state.rtcmSource?.getNtripRtcmSourceNameId() ?: R.string.common_ntrip)
            setStartDrawable(state.rtcmSource?.getNtripIconId() ?: R.drawable.ic_asb_ntrip_32)
        }
        requireBinding().tvPowerWheel?.apply {
            setText(state.equipmentType.getPowerWheelNameId())
            setStartDrawable(state.equipmentType.getPowerWheelIconId())
        }
    }

    override fun bind(view: View): FragmentAsbChildDiagramHintBinding {
        return FragmentAsbChildDiagramHintBinding.bind(view)
    }
}
