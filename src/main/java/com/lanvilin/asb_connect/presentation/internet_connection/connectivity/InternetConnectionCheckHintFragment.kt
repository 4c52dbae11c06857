package com.lanvilin.asb_connect.presentation.internet_connection.connectivity

import android.os.Bundle
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbBaseFaqAndTipsHintBinding
import com.lanvilin.asb_connect.presentation.connection.hint.BaseFaqAndTipsHintFragment
import com.lanvilin.asb_connect.presentation.connection.hint.Tip

/** Hint pane of the internet check step: the hotspot or router settings the receiver needs. */
class InternetConnectionCheckHintFragment : BaseFaqAndTipsHintFragment() {

    override val tips: List<Tip> = InternetConnectionCheckHintFragment.tips

    override fun initialUISetup(
        binding: FragmentAsbBaseFaqAndTipsHintBinding,
        savedInstanceState: Bundle?
    ) {
        super.initialUISetup(binding, savedInstanceState)
        applyDisplayParams(DisplayParams(showFaq = false, showTips = true, showTitle = false))
    }

    companion object {
        /** Also listed by the step's troubleshooting dialog. */
        val tips: List<Tip> = listOf(
            Tip.HotspotParametersTip(R.string.asb_tip_hotspot_credentials),
            Tip.TextTip(R.string.asb_tip_network_frequency),
        )
    }
}
