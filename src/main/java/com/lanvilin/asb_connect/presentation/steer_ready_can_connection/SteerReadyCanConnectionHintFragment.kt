/*
 * Gives the base FAQ-and-tips hint fragment one steer-ready cable tip, the same tip the connection
 * screen's troubleshooting dialog shows, and after the base setup applies display parameters with
 * only the second flag set.
 */
package com.lanvilin.asb_connect.presentation.steer_ready_can_connection

import android.os.Bundle
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbBaseFaqAndTipsHintBinding
import com.lanvilin.asb_connect.presentation.connection.hint.BaseFaqAndTipsHintFragment
import com.lanvilin.asb_connect.presentation.connection.hint.Tip

class SteerReadyCanConnectionHintFragment : BaseFaqAndTipsHintFragment() {
    override val tips: List<Tip> = listOf(Tip.TextTip(R.string.asb_tip_steer_ready_cable))

    override fun initialUISetup(
        binding: FragmentAsbBaseFaqAndTipsHintBinding,
        savedInstanceState: Bundle?,
    ) {
        super.initialUISetup(binding, savedInstanceState)
        applyDisplayParams(DisplayParams(false, true, false))
    }
}
