/*
 * Runs the internet-source step inside a parent connection flow. It renders the view model's state
 * through an Epoxy controller and sends list clicks and the continue button to its own view model
 * as events. When the view model emits its proceed action, the fragment passes the chosen source
 * up to the parent as a step event. Hint text and the FAQ dialog title come from the parent
 * connection view model's current state.
 */
package com.lanvilin.asb_connect.presentation.internet_connection.internet_source

import android.os.Bundle
import android.view.View
import com.airbnb.epoxy.EpoxyItemSpacingDecorator
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbInternetSourceBinding
import com.lanvilin.asb_connect.presentation.connection.ConnectionChildFragment
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionEvent
import com.lanvilin.asb_connect.presentation.connection.hint.FaqAndTipsListDialogFragment
import com.lanvilin.asb_connect.presentation.internet_connection.internet_source.epoxy.InternetSourceController
import com.lanvilin.asb_connect.presentation.internet_connection.internet_source.epoxy.OnInternetSourceClickListener
import com.lanvilin.asb_connect.presentation.internet_connection.internet_source.hint.InternetSourceHintFragment
import com.lanvilin.domain.entity.device.EquipmentType
import com.lanvilin.statistics.EventType
import com.lanvilin.statistics.StatisticsData
import com.lanvilin.ui.extensions.getStyledText
import org.koin.androidx.viewmodel.ext.android.viewModel

class InternetSourceFragment :
    ConnectionChildFragment<
            FragmentAsbInternetSourceBinding,
            InternetSourceState,
            InternetSourceEvent,
            InternetSourceAction,
            InternetSourceViewModel
            >(R.layout.fragment_asb_internet_source) {

    override val viewModel by viewModel<InternetSourceViewModel>()

    // Lazy, so one controller is built on first use in initialUISetup and reused after that; each
    // click sends SelectInternetSource, which replaces the selected source in the data state and
    // triggers a new render.
    private val controller: InternetSourceController by lazy {
        InternetSourceController(
            OnInternetSourceClickListener {
                viewModel.sendEvent(InternetSourceEvent.SelectInternetSource(it))
            }
        )
    }

    override fun bind(view: View): FragmentAsbInternetSourceBinding =
        FragmentAsbInternetSourceBinding.bind(view)

    override fun initialUISetup(binding: FragmentAsbInternetSourceBinding, savedInstanceState: Bundle?) {
        // The equipment type picks the receiver name placed in the hint: L2 and ASB_L2 each have
        // their own string, and every other type, null included, uses the common name.
        val equipmentType = connectionViewModel.currentState.equipmentType
        val powerSteerName = requireContext().getText(
            when (equipmentType) {
                EquipmentType.L2 -> R.string.asb_connect_l2_receiver
                EquipmentType.ASB_L2 -> R.string.asb_connect_asb_receiver
                else -> R.string.common_power_steer_name
            },
        )
        binding.tvHint?.text = requireContext().getStyledText(
            R.string.asb_internet_source_hint_html_styled, powerSteerName
        )
        binding.rvInternetSource.setController(controller)
        binding.rvInternetSource.addItemDecoration(
            EpoxyItemSpacingDecorator(
                requireContext().resources.getDimension(R.dimen.list_item_spacing).toInt()
            )
        )

        // The load is sent only on a fresh start, so recreating the fragment does not send a
        // second LoadInternetSources.
        if (savedInstanceState == null) {
            viewModel.sendEvent(InternetSourceEvent.LoadInternetSources)
        }

        binding.btnLearnMore?.setOnClickListener {
            // The title is read when the button is clicked, so it follows the parent's current
            // uiData rather than its state at setup.
            FaqAndTipsListDialogFragment.showDialog(
                fragmentManager = childFragmentManager,
                title = requireContext().getString(connectionViewModel.currentState.uiData.titleId),
                faqItems = InternetSourceHintFragment.faqItems
            )
        }
    }

    override fun makeDefaultStatisticsData(duration: Long): StatisticsData =
        StatisticsData(EventType.InternetSourcePageOpen, duration)

    // Only the data state reaches the controller; InitialState leaves the list untouched until
    // loading finishes.
    override fun render(state: InternetSourceState) {
        when (state) {
            is InternetSourceState.InternetSourceDataState -> {
                controller.setData(state)
            }
            else -> {
                /* ignore */
            }
        }
    }

    override fun handleSingleAction(action: InternetSourceAction) {
        when (action) {
            is InternetSourceAction.ProceedToHotspotSetup -> {
                // The parent connection flow gets the chosen source as a step event, and its
                // handling decides what comes next.
                sendParentConnectionEvent(ConnectionEvent.StepEvent.SelectInternetSourceEvent(action.selectedSource))
            }
        }
    }

    // Before the sources have loaded, this click sends Proceed, but the view model emits no
    // action, so nothing happens.
    override fun onContinueClick() {
        viewModel.sendEvent(InternetSourceEvent.Proceed)
    }

}
