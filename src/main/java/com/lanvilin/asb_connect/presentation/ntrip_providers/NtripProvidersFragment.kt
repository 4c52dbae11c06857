/*
 * Provides the step of the connection flow where the user picks, adds, edits, deletes or sends an
 * NTRIP provider for the scanned receiver, and decides whether the flow can move on. Rendered
 * NtripProvidersState drives the list, the progress spinner and the info message. Reaching Idle
 * starts a load through the receiver endpoint, and reaching Loaded asks the view model to validate
 * radio mode and the hint view model to refresh its source items. Single actions from the view
 * model go through handleSingleAction, which reads the hint view model's PositionData to pick
 * between proceeding, an error dialog, a poor-quality dialog or a toast. Results from the
 * configure and send dialogs come back through fragment result listeners set up in initialUISetup.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import com.airbnb.epoxy.EpoxyItemSpacingDecorator
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.DialogNtripProvidersErrorBinding
import com.lanvilin.asb_connect.databinding.DialogPoorQualityProviderSelectedBinding
import com.lanvilin.asb_connect.databinding.FragmentAsbNtripProvidersBinding
import com.lanvilin.asb_connect.presentation.connection.ConnectionChildFragment
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionEvent
import com.lanvilin.asb_connect.presentation.connection.hint.FaqAndTipsListDialogFragment
import com.lanvilin.asb_connect.presentation.connection.hint.Tip
import com.lanvilin.asb_connect.presentation.connection.hint.inflateTips
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.main.MainConfigureProviderFragment
import com.lanvilin.asb_connect.presentation.ntrip_providers.epoxy.NtripProvidersController
import com.lanvilin.asb_connect.presentation.ntrip_providers.hint.NtripProvidersHintEvent
import com.lanvilin.asb_connect.presentation.ntrip_providers.hint.NtripProvidersHintState
import com.lanvilin.asb_connect.presentation.ntrip_providers.hint.NtripProvidersHintViewModel
import com.lanvilin.asb_connect.presentation.ntrip_providers.send_provider.SendNtripProviderToDeviceDialogFragment
import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.domain.entity.connection.isGoodQuality
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.statistics.EventType
import com.lanvilin.statistics.StatisticsData
import com.lanvilin.ui.extensions.getDeleteItemDialog
import com.lanvilin.ui.extensions.toast
import com.selrivel.selrivel_sdk.model.RtcmSource
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * Hosts the provider list as a child of the connection flow and reports to it through
 * sendParentConnectionEvent, either to skip to the next step or to choose the RTCM source.
 */
class NtripProvidersFragment :
    ConnectionChildFragment<
            FragmentAsbNtripProvidersBinding,
            NtripProvidersState,
            NtripProvidersEvent,
            NtripProvidersSingleAction,
            NtripProvidersViewModel>(R.layout.fragment_asb_ntrip_providers) {

    /**
     * Both view models are activity-scoped, so their state outlives this fragment's view and is
     * shared with other fragments in the same activity.
     */
    override val viewModel: NtripProvidersViewModel by activityViewModel()
    private val hintViewModel: NtripProvidersHintViewModel by activityViewModel()

    /**
     * List callbacks: a tap asks the view model to send that provider, delete asks for
     * confirmation before posting DeleteProvider, and edit opens the settings screen with the
     * provider filled in.
     */
    private val controller: NtripProvidersController by lazy {
        NtripProvidersController(
            onClickListener = { ntripProvider ->
                sendEvent(NtripProvidersEvent.SendNtripProvider(ntripProvider))
            },
            deleteAction = { ntripProvider ->
                val title = getString(R.string.asb_ntrip_provider_remove_title)
                getDeleteItemDialog(
                    title = title,
                    subtitle = getString(R.string.asb_my_equipment_remove_subtitle),
                    item = ntripProvider
                ) { item -> viewModel.sendEvent(NtripProvidersEvent.DeleteProvider(item)) }
                    .show()
            },
            editAction = { ntripProvider ->
                proceedToProviderSettings(ntripProvider)
            }
        )
    }

    /**
     * The same three tips are shown inline in the poor-quality dialog and again in the FAQ dialog
     * opened from its Learn more button.
     */
    private val poorQualityTips: List<Tip> by lazy {
        listOf(
            Tip.TextTip(R.string.asb_poor_quality_tip_delay),
            Tip.TextTip(R.string.asb_poor_quality_tip_contact_support),
            Tip.TextTip(R.string.asb_poor_quality_tip_change_provider),
        )
    }

    /**
     * True only when the first controller of the scanned device is ASB_L2; it is false when there
     * is no device or it has no controllers. Being lazy, it is read once and later device changes
     * do not update it.
     */
    val isAsbManual: Boolean by lazy {
        connectionViewModel.currentState.scannedDeviceEntity
            ?.controllers
            ?.firstOrNull()
            ?.providerType == EquipmentProviderType.ASB_L2
    }

    /**
     * Evaluated on first use, usually when a new provider is added, so it reflects the view model
     * state at that moment: if the state is not yet Loaded, it stays false for the life of the
     * fragment.
     */
    private val isRadioAvailable : Boolean by lazy {
        val providerState = viewModel.currentState
        providerState is NtripProvidersState.Loaded &&
                providerState.isRadioCircuitBoardPresent &&
                providerState.isRadioModeAvailableFromFirmware
    }

    /**
     * Inflated once and reused, so handleSingleAction only swaps the message text before showing
     * the dialog again.
     */
    private val errorDialogBinding : DialogNtripProvidersErrorBinding by lazy {
        DialogNtripProvidersErrorBinding.inflate(layoutInflater).apply {
            // Dismiss skips the provider check and advances the connection flow; Change
            // credentials asks the view model to edit the current provider.
            btnDismiss.setOnClickListener {
                sendParentConnectionEvent(ConnectionEvent.StepEvent.ProceedToNextStepEvent())
                errorProviderDialog.dismiss()
            }

            btnChangeCredentials.setOnClickListener {
                viewModel.sendEvent(NtripProvidersEvent.EditCurrentProvider)
                errorProviderDialog.dismiss()
            }
        }
    }

    /**
     * Cancelable, unlike the poor-quality dialog, so the user can also back out without choosing
     * either button.
     */
    private val errorProviderDialog : AlertDialog by lazy {
        AlertDialog.Builder(requireContext())
            .setView(errorDialogBinding.root)
            .setCancelable(true)
            .create()
    }

    // Builds and shows a new dialog on every access
    private val poorQualityProviderDialog: AlertDialog
        get() {
            // Fresh views on each access mean the tips are inflated again and the listeners below
            // capture this particular dialog instance.
            val bottomSheetBinding =
                DialogPoorQualityProviderSelectedBinding.inflate(layoutInflater)
            val bottomSheetDialog = AlertDialog.Builder(requireContext())
                .setView(bottomSheetBinding.root)
                .setCancelable(false)
                .create()

            val clickListener = View.OnClickListener {
                bottomSheetDialog.dismiss()
            }
            bottomSheetBinding.btnDismiss.setOnClickListener(clickListener)
            bottomSheetBinding.llTipsContainer?.let {
                inflateTips(poorQualityTips, it, true)
            }
            bottomSheetBinding.btnLearnMore?.setOnClickListener {
                FaqAndTipsListDialogFragment.showDialog(
                    childFragmentManager,
                    tips = poorQualityTips
                )
            }
            // Continue accepts the poor connection and moves the flow to the next step, the same
            // as Dismiss does in the error dialog.
            bottomSheetBinding.btnContinue.setOnClickListener {
                sendParentConnectionEvent(ConnectionEvent.StepEvent.ProceedToNextStepEvent())
                bottomSheetDialog.dismiss()
            }
            bottomSheetDialog.show()
            return bottomSheetDialog
        }

    override fun bind(view: View) = FragmentAsbNtripProvidersBinding.bind(view)

    override fun initialUISetup(
        binding: FragmentAsbNtripProvidersBinding,
        savedInstanceState: Bundle?
    ) {
        // Saving a provider in the configure screen immediately sends it to the device.
        MainConfigureProviderFragment.listenForProviderUpdate(fragment = this) { ntripEntity ->
            SendNtripProviderToDeviceDialogFragment.sendProviderToDevice(this, ntripEntity)
        }
        // After a send finishes, the list is reloaded and the hint view model starts watching the
        // device connection, which later supplies the PositionData checked in handleSingleAction.
        SendNtripProviderToDeviceDialogFragment.listenForSendProviderResult(fragment = this) {
            // load providers
            loadProviders()
            hintViewModel.sendEvent(NtripProvidersHintEvent.ObserveDeviceConnection)
        }
        sendEvent(NtripProvidersEvent.CheckInternetConnection)
        // The column count comes from resources so the controller's span count and the grid layout
        // manager stay equal; if they differ, items span the wrong width.
        val columnCount = requireContext()
            .resources
            .getInteger(R.integer.asb_ntrip_providers_column_count)
        controller.setSpanCount(columnCount)
        with(binding) {
            rvNtripProviders.layoutManager =
                GridLayoutManager(requireContext(), columnCount)
            rvNtripProviders.addItemDecoration(
                EpoxyItemSpacingDecorator(
                    rvNtripProviders.resources.getDimensionPixelSize(
                        R.dimen.asb_equipment_list_space
                    )
                )
            )
            rvNtripProviders.setController(controller)
            btnNewProfile.setOnClickListener {
                proceedToProviderSettings()
            }
            btnRefreshList.setOnClickListener {
                loadProviders()
            }
            btnUseDgps.setOnClickListener {
                sendEvent(NtripProvidersEvent.SetDGPSNtripEntity)
            }
        }
    }

    override fun makeDefaultStatisticsData(duration: Long) =
        StatisticsData(
            eventType = EventType.ConnectRtkPageOpen,
            duration = duration,
            errorMessage = errorState.state.errorMessage
        )

    /**
     * Runs for every state; the Idle and Loaded branches also send events, so each Loaded render
     * asks again for radio validation and source items.
     */
    override fun render(state: NtripProvidersState) {
        binding?.apply {
            progress.isVisible = state is NtripProvidersState.Loading
            // An empty Loaded list hides the grid, but the info message is only shown for Empty
            // and Error, so that case shows neither.
            rvNtripProviders.isVisible = state is NtripProvidersState.Loaded && state.data.isNotEmpty()
            tvInfoMessage.isVisible = (state is NtripProvidersState.Empty
                    || state is NtripProvidersState.Error)
            btnUseDgps.isVisible = isAsbManual

            registerAsbStatisticError(state) // for ASB statistics

            when (state) {
                is NtripProvidersState.Empty -> {
                    tvInfoMessage.setText(R.string.asb_ntrip_providers_empty)
                }

                is NtripProvidersState.Error -> {
                    tvInfoMessage.setText(R.string.asb_ntrip_providers_error)
                }

                // Idle starts the first load; if no endpoint is found, the state is left as it is
                // and no load is requested.
                NtripProvidersState.Idle -> {
                    loadProviders()
                }

                is NtripProvidersState.Loaded -> {
                    // The list is cleared before the new data is set, so the controller is given
                    // two separate lists in a row.
                    controller.setData(emptyList())
                    controller.setData(state.data)
                    sendEvent(NtripProvidersEvent.ValidateForRadioMode)
                    hintViewModel.sendEvent(NtripProvidersHintEvent.UpdateSourceItems)
                }

                NtripProvidersState.Loading -> controller.setData(emptyList())
            }
        }
    }

    // ASB SPECIAL FOR STATISTICS
    private fun registerAsbStatisticError(state: NtripProvidersState) {
        // Empty and Error record an error for statistics, and every other state clears it, so
        // moving to Loading or Loaded drops any earlier error.
        when (state) {
            is NtripProvidersState.Empty -> {
                registerErrorForStatistic(getString(R.string.asb_ntrip_providers_empty))
            }

            is NtripProvidersState.Error -> {
                // For example, the error text followed by "; reason: " and the state's th value,
                // printed with string templates so a null shows as "null".
                val statisticsError = getString(R.string.asb_ntrip_providers_error) +
                "; reason: " +
                "${state.th}"
                registerErrorForStatistic(statisticsError)
            }

            else -> clearErrorFromStatistic()
        }
    }

    /**
     * Only a Receiver device carries an endpoint; for any other device type or no device at all,
     * the user gets a toast and an error is logged, and no load event is sent.
     */
    private fun loadProviders() {
        val connectedDevice =
            connectionViewModel.currentState.scannedDeviceEntity
        val endpoint = (connectedDevice as? DeviceEntity.Receiver)
            ?.ntripProviderEndpoint

        if (endpoint != null) {
            val ip = endpoint.ipAddress
            viewModel.sendEvent(NtripProvidersEvent.LoadProviders(ip))
        } else {
            requireContext().toast("Error fetching providers!")
            val message = "Couldn't find endpoint to fetch ntrip data for connected device: " +
                    "$connectedDevice"

            val throwable = IllegalStateException(message)
            Log.e(this.javaClass.name, throwable.message, throwable)
        }
    }

    override fun handleSingleAction(action: NtripProvidersSingleAction) {
        when (action) {
            is NtripProvidersSingleAction.ProceedForward -> {
                // A provider that is missing counts as non-radio, so the flow picks NTRIP as the
                // source.
                val isRadioMode = action.chosenProvider?.isRadioMode ?: false
                // Any hint state other than PositionData skips all checks below and ends in the
                // generic connection-error toast.
                val ntripConnectionState =
                    hintViewModel.currentState as? NtripProvidersHintState.PositionData
                if (ntripConnectionState != null) {
                    val gpsFixQuality = ntripConnectionState.gpsFixQuality
                    // A non-null fix proceeds when its quality is good, or when the provider is
                    // radio-mode or the device is ASB_L2, whatever its quality. For example, a
                    // poor fix on a radio provider proceeds with RADIO as the source.
                    if (gpsFixQuality != null &&
                        (gpsFixQuality.isGoodQuality() || isRadioMode || isAsbManual)) {
                        proceed(isRadioMode)
                        return
                    }
                    // Reached when the fix is null or not accepted. When disconnected, the
                    // device's NTRIP status message is used, or a generic one if the status or its
                    // message is null.
                    if (!ntripConnectionState.isConnected) {
                        val connectionErrorMessage = ntripConnectionState
                            .ntripStatus
                            ?.getErrorString(requireContext())
                            ?: requireContext().getString(R.string.asb_generic_ntrip_error)
                        registerErrorForStatistic(connectionErrorMessage)
                        logConnectRtkError()
                        errorDialogBinding.tvMessage.text = connectionErrorMessage
                        // If the error dialog is already on screen, control falls through to the
                        // generic connection-error handling below.
                        if (!errorProviderDialog.isShowing) {
                            errorProviderDialog.show()
                            return
                        }
                    } else {
                        // Connected but with a poor connection shows the poor-quality dialog,
                        // whose Continue button lets the user go on anyway.
                        if (!ntripConnectionState.isGoodConnection) {
                            // The getter has already shown this new dialog.
                            val dialog = poorQualityProviderDialog
                            if (!dialog.isShowing) {
                                dialog.show()
                            }
                            return
                        } else {
                            proceed(isRadioMode)
                            return
                        }
                    }
                }
                // Error getting ntrip connection; don't proceed
                handleGettingNtripConnectionError()
            }

            is NtripProvidersSingleAction.ProceedToProviderSettings -> {
                proceedToProviderSettings(action.provider)
            }

            is NtripProvidersSingleAction.NoProviderSelectedError -> {
                val statisticsError = getString(R.string.asb_error_no_provider_selected)
                registerErrorForStatistic(statisticsError)
                logConnectRtkError()
                requireContext().toast(R.string.asb_error_no_provider_selected)
            }

            is NtripProvidersSingleAction.ShowLostConnectionDialog -> {
                showLostInternetConnection(action.isRadioModeAvailable)
            }

            is NtripProvidersSingleAction.SetDGPSNtripProvider -> {
                SendNtripProviderToDeviceDialogFragment.sendProviderToDevice(this, action.dgpsProvider)
            }

            is NtripProvidersSingleAction.SetNtripProvider -> {
                SendNtripProviderToDeviceDialogFragment.sendProviderToDevice(this, action.ntripProvider)
            }
        }
    }

    /**
     * Records the error for statistics, logs it, and shows it to the user as a toast, without
     * moving the flow on.
     */
    private fun handleGettingNtripConnectionError() {
        val statisticsError =
            getString(R.string.asb_ntrip_providers_error_getting_connection_info)
        registerErrorForStatistic(statisticsError)
        logConnectRtkError()
        requireContext().toast(R.string.asb_ntrip_providers_error_getting_connection_info)
    }

    /**
     * Reads the error message back from errorState, so it sends whatever registerErrorForStatistic
     * stored just before.
     */
    private fun logConnectRtkError() {
        statisticsLogger.log(
            statisticsData = StatisticsData(
                EventType.ConnectRtkError,
                errorMessage = errorState.state.errorMessage
            )
        )
    }

    /**
     * A null provider opens the add screen, with radio options depending on isRadioAvailable;
     * otherwise the edit screen opens for that provider.
     */
    private fun proceedToProviderSettings(ntripProvider: NtripProviderEntity? = null) {
        ntripProvider?.let { provider ->
            MainConfigureProviderFragment.editProvider(
                fragmentManager = childFragmentManager,
                provider = provider
            )
        } ?: MainConfigureProviderFragment.addNewProvider(
            fragmentManager = childFragmentManager,
            isRadioAvailable = isRadioAvailable
        )
    }

    /**
     * Maps the radio-mode flag to the RTCM source: true gives RADIO and false gives NTRIP, which
     * is then passed to the parent as the selected source.
     */
    private fun proceed(isRadioMove: Boolean) {
        val radioSource = if (isRadioMove) {
            RtcmSource.RADIO
        } else {
            RtcmSource.NTRIP
        }
        sendParentConnectionEvent(
            ConnectionEvent.StepEvent.SelectedRtcmSourceEvent(radioSource)
        )
    }

    /**
     * The host's Continue button sends Proceed, and the view model answers with a single action
     * such as ProceedForward or NoProviderSelectedError.
     */
    override fun onContinueClick() {
        viewModel.sendEvent(NtripProvidersEvent.Proceed)
    }
}
