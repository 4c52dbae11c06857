/*
 * A hotspot connection step inside the connection flow. It binds its layout, wires a network
 * settings button and an optional learn-more FAQ dialog, and on continue asks the parent flow to
 * move to the next step.
 */
package com.lanvilin.asb_connect.presentation.internet_connection.hotspot_setup

import android.os.Bundle
import android.view.View

import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbHotspotConnectionBinding
import com.lanvilin.asb_connect.presentation.connection.SimpleConnectionChildFragment
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionEvent
import com.lanvilin.asb_connect.presentation.connection.hint.FaqAndTipsListDialogFragment
import com.lanvilin.asb_connect.presentation.internet_connection.hotspot_setup.hint.HotspotConnectionHintFragment
import com.lanvilin.ui.extensions.openNetworkSettings

class HotspotConnectionFragment :
    SimpleConnectionChildFragment<FragmentAsbHotspotConnectionBinding>(
        R.layout.fragment_asb_hotspot_connection
    ) {

    override fun bind(view: View) = FragmentAsbHotspotConnectionBinding.bind(view)

    override fun initialUISetup(
        binding: FragmentAsbHotspotConnectionBinding,
        savedInstanceState: Bundle?,
    ): Unit = with(binding) {
        // Runs the base setup before attaching its own listeners.
        super.initialUISetup(binding, savedInstanceState)
        // Inside with(binding) the plain receiver is the binding, so the labelled this makes the
        // fragment the receiver of openNetworkSettings.
        btnGoToSettings.setOnClickListener { this@HotspotConnectionFragment.openNetworkSettings() }
        // btnLearnMore is nullable, so a layout without it simply gets no listener. The dialog
        // title is read from the connection state when the button is clicked, not at setup.
        btnLearnMore?.setOnClickListener {
            FaqAndTipsListDialogFragment.showDialog(
                fragmentManager = childFragmentManager,
                title = requireContext().getString(connectionViewModel.currentState.uiData.titleId),
                faqItems = HotspotConnectionHintFragment.faqItems
            )
        }
    }

    override fun onContinueClick() {
        sendParentConnectionEvent(ConnectionEvent.StepEvent.ProceedToNextStepEvent())
    }
}
