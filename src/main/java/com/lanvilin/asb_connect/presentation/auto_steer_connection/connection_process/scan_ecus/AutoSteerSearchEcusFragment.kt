/*
 * Runs the ECU search step of the auto-steer connection flow. The view model is created with the
 * connection type taken from the parent's state. Setup attaches the Epoxy list and the button
 * listeners, then sends StartSearch. Each Scanning, Results or Error state is rendered as view
 * visibilities, the search animation, list data and a step-progress update sent to the parent.
 * When a tapped ECU comes back from the view model as GoToConnectEcuScreen, it is forwarded to the
 * parent as ControllerSelectedEvent.
 */
package com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_process.scan_ecus

import android.os.Bundle
import android.view.View
import com.airbnb.epoxy.EpoxyItemSpacingDecorator
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAutoSteerSearchEcusBinding
import com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_process.epoxy.OnScannedEcuClickListener
import com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_process.epoxy.ScannedEcusController
import com.lanvilin.asb_connect.presentation.connection.ConnectionChildFragment
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionEvent
import com.lanvilin.asb_connect.presentation.connection.contract.StepProgress
import com.lanvilin.asb_connect.presentation.connection.hint.FaqAndTipsListDialogFragment
import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.ui.extensions.openNetworkSettings
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class AutoSteerSearchEcusFragment :
    ConnectionChildFragment<
        FragmentAutoSteerSearchEcusBinding,
        AutoSteerSearchEcusState,
        AutoSteerSearchEcusEvent,
        AutoSteerSearchEcusSingleAction,
        AutoSteerSearchEcusViewModel,
        >(layoutId = R.layout.fragment_auto_steer_search_ecus) {

    /**
     * Resolved lazily on first access. The parent's autoSteerConnectionType must already be set by
     * then; otherwise error() throws IllegalStateException instead of building a view model with
     * no connection type.
     */
    override val viewModel: AutoSteerSearchEcusViewModel by viewModel {
        val connectionType = connectionViewModel.currentState.autoSteerConnectionType
            ?: error(
                "Invalid connectionViewModel state: " +
                "connectionViewModel.currentState.autoSteerConnectionType is NULL"
            )
        parametersOf(connectionType)
    }

    /**
     * Built on first use in initialUISetup. A tapped row only becomes an OnEcuSelected event here.
     * Moving on to the next step happens in handleSingleAction, once the view model answers with
     * GoToConnectEcuScreen.
     */
    private val controller: ScannedEcusController by lazy {
        ScannedEcusController(onSearchedEcuClickListener = object : OnScannedEcuClickListener {
            override fun onOnSearchedEcuClicked(scannedEcu: ControllerEntity) {
                viewModel.sendEvent(
                    AutoSteerSearchEcusEvent.OnEcuSelected(scannedEcu)
                )
            }
        })
    }

    override fun bind(view: View): FragmentAutoSteerSearchEcusBinding =
        FragmentAutoSteerSearchEcusBinding.bind(view)

    override fun initialUISetup(binding: FragmentAutoSteerSearchEcusBinding, savedInstanceState: Bundle?) {
        // getDimension returns pixels as a Float, and toInt truncates, so a spacing of 12.75px
        // becomes 12px between items.
        binding.rvEcus.setController(controller)
        binding.rvEcus.addItemDecoration(
            EpoxyItemSpacingDecorator(
                requireContext().resources
                    .getDimension(R.dimen.list_item_spacing)
                    .toInt()
            )
        )
        binding.btnRefreshList.setOnClickListener {
            sendEvent(AutoSteerSearchEcusEvent.OnRefreshClick)
        }
        // These bindings are nullable because the buttons exist only in some layout variants. The
        // safe calls skip wiring them where they are absent.
        binding.btnLearnMore?.setOnClickListener {
            onLearnMoreClick()
        }
        binding.btnTroubleshooting?.setOnClickListener {
            onTroubleshootingClick()
        }
        binding.btnGoToSettings.setOnClickListener {
            openNetworkSettings()
        }
        // Sent last, so the controller and listeners are already in place when the first Scanning
        // or Results state arrives.
        sendEvent(AutoSteerSearchEcusEvent.StartSearch)
    }


    /**
     * The dialog title comes from the parent's current uiData.titleId, so it follows whichever
     * flow the parent is showing.
     */
    private fun onLearnMoreClick() =
        FaqAndTipsListDialogFragment.showDialog(
            fragmentManager = childFragmentManager,
            title = requireContext().getString(
                connectionViewModel.currentState.uiData.titleId
            ),
            faqItems = AutoSteerSearchEcusHintFragment.faqItems
        )

    private fun onTroubleshootingClick() =
        FaqAndTipsListDialogFragment.showDialog(
            fragmentManager = childFragmentManager,
            title = requireContext().getString(R.string.common_troubleshooting),
            tips = AutoSteerSearchEcusHintFragment.tips
        )

    /**
     * Every state change runs all four updates. The parent's step progress is sent before this
     * screen's own views change.
     */
    override fun render(state: AutoSteerSearchEcusState) {
        updateParentStepProgress(state)
        updateViews(state)
        updateSearchAnimationView(state)
        updateDeviceController(state)
    }

    /**
     * List data is pushed only for Results. In Scanning or Error the controller keeps its previous
     * rows, while updateViews hides the list as INVISIBLE.
     */
    private fun updateDeviceController(state: AutoSteerSearchEcusState) {
        if (state is AutoSteerSearchEcusState.Results) {
            controller.setData(state)
        }
    }

    /**
     * Only one single action exists. The selected ECU is handed to the parent, which owns
     * navigation to the next step.
     */
    override fun handleSingleAction(action: AutoSteerSearchEcusSingleAction) {
        when (action) {
            is AutoSteerSearchEcusSingleAction.GoToConnectEcuScreen -> {
                sendParentConnectionEvent(
                    ConnectionEvent.StepEvent.ControllerSelectedEvent(action.ecu)
                )
            }
        }
    }

    /**
     * Each when is used as an expression without else, so it must cover every state; adding a
     * state subclass breaks compilation here until it is handled. INVISIBLE keeps a view's space
     * in the layout, while GONE removes it.
     */
    private fun updateViews(state: AutoSteerSearchEcusState) {
        val binding = requireBinding()
        binding.tvHintTitle?.visibility = when (state) {
            is AutoSteerSearchEcusState.Results -> View.VISIBLE
            is AutoSteerSearchEcusState.Scanning, is AutoSteerSearchEcusState.Error -> View.GONE
        }
        binding.btnLearnMore?.visibility = when (state) {
            is AutoSteerSearchEcusState.Results -> View.VISIBLE
            is AutoSteerSearchEcusState.Scanning, is AutoSteerSearchEcusState.Error -> View.GONE
        }
        // Troubleshooting, settings and the ECU image show only on Error, which gives the user a
        // path to recover.
        binding.btnTroubleshooting?.visibility = when (state) {
            is AutoSteerSearchEcusState.Scanning, is AutoSteerSearchEcusState.Results -> View.INVISIBLE
            is AutoSteerSearchEcusState.Error -> View.VISIBLE
        }
        binding.btnGoToSettings.visibility = when (state) {
            is AutoSteerSearchEcusState.Scanning, is AutoSteerSearchEcusState.Results -> View.INVISIBLE
            is AutoSteerSearchEcusState.Error -> View.VISIBLE
        }
        binding.rvEcus.visibility = when (state) {
            is AutoSteerSearchEcusState.Results -> View.VISIBLE
            is AutoSteerSearchEcusState.Scanning, is AutoSteerSearchEcusState.Error -> View.INVISIBLE
        }
        binding.btnRefreshList.visibility = when (state) {
            is AutoSteerSearchEcusState.Results -> View.VISIBLE
            is AutoSteerSearchEcusState.Scanning, is AutoSteerSearchEcusState.Error -> View.INVISIBLE
        }
        // Set again on every render, whatever the state; only its visibility below depends on the
        // state.
        binding.ivEcu.setImageResource(R.drawable.ic_ecu)
        binding.ivEcu.visibility = when (state) {
            is AutoSteerSearchEcusState.Scanning, is AutoSteerSearchEcusState.Results -> View.INVISIBLE
            is AutoSteerSearchEcusState.Error -> View.VISIBLE
        }
        // Unlike the views above, the indicator uses a different value for each state: it keeps
        // its space in Results but is removed entirely on Error.
        binding.pbProgressIndicator.visibility = when (state) {
            is AutoSteerSearchEcusState.Scanning -> View.VISIBLE
            is AutoSteerSearchEcusState.Results -> View.INVISIBLE
            is AutoSteerSearchEcusState.Error -> View.GONE
        }
        // Results gets an empty string and is hidden below, so no stale scanning or error text
        // remains behind the list.
        binding.tvSearchStatus.text = when(state) {
            is AutoSteerSearchEcusState.Scanning -> getString(R.string.auto_steer_scan_ecus)
            is AutoSteerSearchEcusState.Error -> getString(R.string.auto_steer_scan_ecus_error)
            is AutoSteerSearchEcusState.Results -> ""
        }
        binding.tvSearchStatus.visibility = when (state) {
            is AutoSteerSearchEcusState.Results -> View.INVISIBLE
            is AutoSteerSearchEcusState.Scanning, is AutoSteerSearchEcusState.Error -> View.VISIBLE
        }
    }

    /**
     * The animation runs only while Scanning. In any other state it is hidden and cancelled, so it
     * does not keep running out of sight.
     */
    private fun updateSearchAnimationView(state: AutoSteerSearchEcusState) {
        val binding = requireBinding()
        if (state is AutoSteerSearchEcusState.Scanning) {
            binding.lavSearchEcus.visibility = View.VISIBLE
            binding.lavSearchEcus.playAnimation()
        } else {
            binding.lavSearchEcus.visibility = View.INVISIBLE
            binding.lavSearchEcus.cancelAnimation()
        }
    }

    /**
     * Sent on every render, even when the progress value has not changed, so the parent always
     * mirrors this step's latest state.
     */
    private fun updateParentStepProgress(state: AutoSteerSearchEcusState) {
        val stepProgress = when (state) {
            is AutoSteerSearchEcusState.Scanning -> StepProgress.IN_PROGRESS
            is AutoSteerSearchEcusState.Results -> StepProgress.SUCCESS
            is AutoSteerSearchEcusState.Error -> StepProgress.ERROR
        }
        sendParentConnectionEvent(
            ConnectionEvent.StepEvent.UpdateStepProgress(stepProgress)
        )
    }

    /**
     * The parent's continue action is only forwarded as an event; what it does in each state is
     * decided by the view model.
     */
    override fun onContinueClick() {
        sendEvent(AutoSteerSearchEcusEvent.OnContinueClick)
    }

}
