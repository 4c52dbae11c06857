/*
 * A step asking the user to turn on a hotspot, adapted to the internet source chosen in the shared
 * connection view model. mainConnectionStateHandler receives connection states, and when a source
 * is selected setupUIForSelectedSource sets the icon and the settings button. It also logs
 * statistics and restarts the duration tracker. makeDefaultStatisticsData maps the same source to
 * a page-open event type, with its own type when no source is selected. Continue advances the
 * parent flow.
 */
package com.lanvilin.asb_connect.presentation.internet_connection.hotspot_setup

import android.os.Bundle
import android.view.View

import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbTurnOnHotspotBinding
import com.lanvilin.asb_connect.presentation.connection.SimpleConnectionChildFragment
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionEvent
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionState
import com.lanvilin.asb_connect.presentation.connection.hint.FaqAndTipsListDialogFragment
import com.lanvilin.asb_connect.presentation.internet_connection.hotspot_setup.hint.TurnOnHotspotHintFragment
import com.lanvilin.domain.entity.InternetSource
import com.lanvilin.statistics.EventType
import com.lanvilin.statistics.StatisticsData
import com.lanvilin.ui.extensions.isLandscape
import com.lanvilin.ui.extensions.openHotspotSettings

class TurnOnHotspotFragment :
    SimpleConnectionChildFragment<FragmentAsbTurnOnHotspotBinding>(
        R.layout.fragment_asb_turn_on_hotspot
    ) {

    override fun bind(view: View) = FragmentAsbTurnOnHotspotBinding.bind(view)

    /**
     * The event type follows the source selected when the statistics are built. For example,
     * ROUTER with a duration of 500 gives ConnectToRouterPageOpen and 500.
     */
    override fun makeDefaultStatisticsData(duration: Long): StatisticsData {
        val currentConnectionState = connectionViewModel.currentState
        return StatisticsData(
            when (currentConnectionState.selectedInternetSource) {
                null -> EventType.UndefinedInternetSourcePageOpen
                InternetSource.THIS_DEVICE -> EventType.HotspotSetupPageOpen
                InternetSource.ANOTHER_DEVICE -> EventType.HotspotAnotherAndroidPageOpen
                InternetSource.ROUTER -> EventType.ConnectToRouterPageOpen
            },
            duration
        )
    }

    /**
     * A null source leaves the UI untouched. The trailing Unit gives the lambda a Unit result
     * instead of the nullable value of let.
     */
    override val mainConnectionStateHandler = { state: ConnectionState ->
        state.selectedInternetSource?.let { setupUIForSelectedSource(it) }
        Unit
    }

    override fun initialUISetup(
        binding: FragmentAsbTurnOnHotspotBinding,
        savedInstanceState: Bundle?,
    ): Unit = with(binding) {
        // The button opens the hotspot settings, and setupUIForSelectedSource shows it only for
        // THIS_DEVICE.
        btnGoToSettings.setOnClickListener { requireContext().openHotspotSettings() }
        btnLearnMore?.setOnClickListener {
            FaqAndTipsListDialogFragment.showDialog(
                fragmentManager = childFragmentManager,
                title = requireContext().getString(connectionViewModel.currentState.uiData.titleId),
                faqItems = TurnOnHotspotHintFragment.faqItems
            )
        }
    }

    private fun setupUIForSelectedSource(source: InternetSource) {
        // binding is nullable, so a state arriving while no view exists changes nothing and also
        // logs nothing.
        binding?.apply {
            ivIcon.setImageResource(
                when (source) {
                    InternetSource.ROUTER -> R.drawable.ic_router_hotspot
                    // For this device, landscape picks the tablet drawable and portrait picks the
                    // phone drawable. ANOTHER_DEVICE always uses the phone drawable.
                    InternetSource.THIS_DEVICE -> if (requireContext().isLandscape()) {
                        R.drawable.ic_tablet_hotspot
                    } else {
                        R.drawable.ic_phone_hotspot
                    }
                    InternetSource.ANOTHER_DEVICE -> R.drawable.ic_phone_hotspot
                }
            )
            btnGoToSettings.visibility = when (source) {
                InternetSource.THIS_DEVICE -> View.VISIBLE
                else -> View.GONE
            }
            // Runs on each call with a selected source, so every such state logs once and restarts
            // duration timing from that moment.
            logStatistics()
            eventDurationTracker.startTracking()
        }
    }

    override fun onContinueClick() {
        sendParentConnectionEvent(ConnectionEvent.StepEvent.ProceedToNextStepEvent())
    }
}
