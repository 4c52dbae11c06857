/*
 * Hint screen that reuses the shared FAQ-and-tips fragment, supplying one text tip about the power
 * wheel cable and its own display flags.
 */
package com.lanvilin.asb_connect.presentation.power_wheel

import android.os.Bundle
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbBaseFaqAndTipsHintBinding
import com.lanvilin.asb_connect.presentation.connection.hint.BaseFaqAndTipsHintFragment
import com.lanvilin.asb_connect.presentation.connection.hint.Tip

class PowerWheelHintFragment : BaseFaqAndTipsHintFragment() {
    override val tips: List<Tip> = listOf(
        Tip.TextTip(R.string.asb_tip_power_wheel_cable)
    )

    override fun initialUISetup(
        binding: FragmentAsbBaseFaqAndTipsHintBinding,
        savedInstanceState: Bundle?
    ) {
        super.initialUISetup(binding, savedInstanceState)
        // Runs after the base setup, so these three flags are applied on top of whatever that
        // setup did.
        applyDisplayParams(BaseFaqAndTipsHintFragment.DisplayParams(false, true, false))
    }
}
