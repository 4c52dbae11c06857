/*
 * Feeds the base FAQ-and-tips hint screen three text tips from its companion list and shows only
 * the tips section.
 */
package com.lanvilin.asb_connect.presentation.scan_controllers.connect

import android.os.Bundle
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbBaseFaqAndTipsHintBinding
import com.lanvilin.asb_connect.presentation.connection.hint.BaseFaqAndTipsHintFragment
import com.lanvilin.asb_connect.presentation.connection.hint.Tip

/** Hint pane of the connect-controller step: why the chosen controller may not answer. */
class ConnectControllerHintFragment : BaseFaqAndTipsHintFragment() {

    /**
     * The instance points at the shared companion list, so every reader gets the same tips in the
     * same order.
     */
    override val tips: List<Tip> = ConnectControllerHintFragment.tips

    override fun initialUISetup(
        binding: FragmentAsbBaseFaqAndTipsHintBinding,
        savedInstanceState: Bundle?
    ) {
        super.initialUISetup(binding, savedInstanceState)
        // This runs after the base setup, so its display choice comes last: the FAQ and the title
        // are hidden and only the tips are shown.
        applyDisplayParams(DisplayParams(showFaq = false, showTips = true, showTitle = false))
    }

    companion object {
        /** Also listed by the step's troubleshooting dialog. */
        val tips: List<Tip> = listOf(
            Tip.TextTip(R.string.asb_tip_device_turned_off),
            Tip.TextTip(R.string.asb_tip_device_turned_off_reasons),
            Tip.TextTip(R.string.asb_tip_cable_switch),
        )
    }
}
