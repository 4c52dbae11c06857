/*
 * Shows the NTRIP providers for one endpoint and lets the user add, edit, delete or send a
 * provider to the device. Leaving the screen is allowed only when the current connection is good
 * enough. State comes from the activity-scoped NtripProvidersViewModel through render, which
 * starts a load on Idle and, once Loaded, asks for radio-mode validation and a hint refresh.
 * One-off actions arrive in handleSingleAction, where ProceedForward is checked against the
 * position data held by the activity-scoped hint view model. The configure and send dialogs report
 * back through result listeners registered in initialUISetup, and each finished send reloads the
 * list.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.short_ntrip

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import com.airbnb.epoxy.EpoxyItemSpacingDecorator
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.DialogNtripProvidersErrorBinding
import com.lanvilin.asb_connect.databinding.DialogPoorQualityProviderSelectedBinding
import com.lanvilin.asb_connect.databinding.FragmentAsbEditNtripProvidersBinding
import com.lanvilin.asb_connect.presentation.connection.hint.FaqAndTipsListDialogFragment
import com.lanvilin.asb_connect.presentation.connection.hint.Tip
import com.lanvilin.asb_connect.presentation.connection.hint.inflateTips
import com.lanvilin.asb_connect.presentation.ntrip_providers.NtripProvidersEvent
import com.lanvilin.asb_connect.presentation.ntrip_providers.NtripProvidersSingleAction
import com.lanvilin.asb_connect.presentation.ntrip_providers.NtripProvidersState
import com.lanvilin.asb_connect.presentation.ntrip_providers.NtripProvidersViewModel
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.main.MainConfigureProviderFragment
import com.lanvilin.asb_connect.presentation.ntrip_providers.epoxy.NtripProvidersController
import com.lanvilin.asb_connect.presentation.ntrip_providers.hint.NtripProvidersHintEvent
import com.lanvilin.asb_connect.presentation.ntrip_providers.hint.NtripProvidersHintState
import com.lanvilin.asb_connect.presentation.ntrip_providers.hint.NtripProvidersHintViewModel
import com.lanvilin.asb_connect.presentation.ntrip_providers.send_provider.SendNtripProviderToDeviceDialogFragment
import com.lanvilin.asb_connect.presentation.ntrip_providers.showLostInternetConnection
import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.domain.entity.connection.isGoodQuality
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.ui.android_components.mvi.BaseMviFragment
import com.lanvilin.ui.extensions.getDeleteItemDialog
import com.lanvilin.ui.extensions.toast
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class EditNtripFragment : BaseMviFragment<
        FragmentAsbEditNtripProvidersBinding,
        NtripProvidersState,
        NtripProvidersEvent,
        NtripProvidersSingleAction,
        NtripProvidersViewModel>(
    R.layout.fragment_asb_edit_ntrip_providers
) {

    /**
     * Scoped to the activity, so the same instance outlives this fragment's view.
     */
    override val viewModel: NtripProvidersViewModel by activityViewModel()

    private val hintViewModel: NtripProvidersHintViewModel by activityViewModel()

    private val navArgs: EditNtripFragmentArgs by navArgs()

    /**
     * The three callbacks are, in order: send a provider, delete one after a confirmation dialog,
     * and open its settings.
     */
    private val controller: NtripProvidersController by lazy {
        NtripProvidersController(
            { sendEvent(NtripProvidersEvent.SendNtripProvider(it)) },
            {
                getDeleteItemDialog(
                    getString(R.string.asb_ntrip_provider_remove_title),
                    getString(R.string.asb_my_equipment_remove_subtitle),
                    it
                ) { profile ->
                    viewModel.sendEvent(NtripProvidersEvent.DeleteProvider(profile))
                }.show()
            },
            { proceedToProviderSettings(it) }
        )
    }

    /**
     * ASB_L2 counts as manual mode: it shows the DGPS button and lets ProceedForward close the
     * screen whatever the fix quality.
     */
    private val isAsbManual: Boolean by lazy { navArgs.providerType == EquipmentProviderType.ASB_L2 }

    private val poorQualityTips by lazy {
        listOf(
            Tip.TextTip(R.string.asb_poor_quality_tip_delay),
            Tip.TextTip(R.string.asb_poor_quality_tip_contact_support),
            Tip.TextTip(R.string.asb_poor_quality_tip_change_provider)
        )
    }

    /**
     * Computed once, on first access. If the state is not Loaded at that moment, the value stays
     * false for the fragment's lifetime, even after loading finishes.
     */
    private val isRadioAvailable: Boolean by lazy {
        viewModel.currentState.let {
            it is NtripProvidersState.Loaded && it.isRadioCircuitBoardPresent && it.isRadioModeAvailableFromFirmware
        }
    }

    /**
     * Inflated once and reused by every error dialog. Dismiss leaves the screen, while
     * change-credentials keeps the user here and asks the view model to edit the current provider.
     */
    private val errorDialogBinding by lazy {
        DialogNtripProvidersErrorBinding.inflate(layoutInflater).apply {
            btnDismiss.setOnClickListener {
                errorProviderDialog.dismiss()
                close()
            }

            btnChangeCredentials.setOnClickListener {
                viewModel.sendEvent(NtripProvidersEvent.EditCurrentProvider)
                errorProviderDialog.dismiss()
            }
        }
    }

    /**
     * Not cancelable, so the user has to choose one of the two buttons.
     */
    private val errorProviderDialog: AlertDialog by lazy {
        AlertDialog.Builder(requireContext())
            .setView(errorDialogBinding.root)
            .setCancelable(false)
            .create()
    }

    // Builds a new poor-quality warning dialog and shows it right away
    private fun poorQualityProviderDialog(): AlertDialog {
        // A fresh binding and dialog are built on every call, unlike the single reused error
        // dialog.
        val dialogBinding = DialogPoorQualityProviderSelectedBinding.inflate(layoutInflater)

        val dialog = AlertDialog.Builder(requireContext())
            .setView(dialogBinding.root)
            .setCancelable(false)
            .create()

        dialogBinding.btnDismiss.setOnClickListener {
            dialog.dismiss()
        }

        // These views are nullable bindings, so the tips and learn-more button appear only in
        // layout variants that contain them.
        dialogBinding.llTipsContainer?.let { inflateTips(poorQualityTips, it, true) }
        dialogBinding.btnLearnMore?.setOnClickListener {
            FaqAndTipsListDialogFragment.showDialog(childFragmentManager, tips = poorQualityTips)
        }

        // Continue accepts the poor-quality provider and leaves the screen.
        dialogBinding.btnContinue.setOnClickListener {
            dialog.dismiss()
            close()
        }
        dialog.show()

        return dialog
    }

    override fun bind(view: View): FragmentAsbEditNtripProvidersBinding = FragmentAsbEditNtripProvidersBinding.bind(view)

    override fun initialUISetup(binding: FragmentAsbEditNtripProvidersBinding, savedInstanceState: Bundle?) {
        // A provider saved in the configure dialog goes straight to the send dialog. When the send
        // finishes, the list is reloaded and the hint view model resumes watching the device
        // connection.
        MainConfigureProviderFragment.listenForProviderUpdate(this) {
            SendNtripProviderToDeviceDialogFragment.sendProviderToDevice(this, it)
        }
        SendNtripProviderToDeviceDialogFragment.listenForSendProviderResult(this) {
            loadProviders()
            hintViewModel.sendEvent(NtripProvidersHintEvent.ObserveDeviceConnection)
        }

        sendEvent(NtripProvidersEvent.CheckInternetConnection)
        // The column count comes from resources, so it can differ by configuration. The controller
        // gets the same value so item spans match the grid.
        val spanCount = requireContext().resources.getInteger(R.integer.asb_ntrip_providers_column_count)
        controller.setSpanCount(spanCount)
        binding.rvNtripProviders.apply {
            layoutManager = GridLayoutManager(requireContext(), spanCount)
            addItemDecoration(
                EpoxyItemSpacingDecorator(resources.getDimensionPixelSize(R.dimen.asb_equipment_list_space))
            )
            setController(controller)
        }
        binding.btnNewProfile.setOnClickListener { proceedToProviderSettings() }
        binding.btnRefreshList.setOnClickListener { loadProviders() }
        binding.btnProceed.setOnClickListener { sendEvent(NtripProvidersEvent.Proceed) }
        binding.btnGoBack?.setOnClickListener { close() }
        // Returns true for every item, so clicks on items other than item_close are consumed too.
        binding.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.item_close -> close()
            }
            true
        }
        binding.toolbar.setNavigationOnClickListener { close() }
        binding.btnUseDgps.setOnClickListener { sendEvent(NtripProvidersEvent.SetDGPSNtripEntity) }
    }

    override fun render(state: NtripProvidersState) {
        binding?.run {
            // Visibility is set before the branch below. tvInfoMessage is shared by Empty and
            // Error, and its text is chosen per state.
            progress.isVisible = state == NtripProvidersState.Loading
            rvNtripProviders.isVisible = state is NtripProvidersState.Loaded && state.data.isNotEmpty()
            tvInfoMessage.isVisible = state is NtripProvidersState.Empty || state is NtripProvidersState.Error
            btnUseDgps.isVisible = isAsbManual
            // Idle starts a load, so the first render is what triggers fetching.
            when (state) {
                is NtripProvidersState.Idle -> loadProviders()
                is NtripProvidersState.Empty -> tvInfoMessage.setText(R.string.asb_ntrip_providers_empty)
                is NtripProvidersState.Error -> tvInfoMessage.setText(R.string.asb_ntrip_providers_error)
                is NtripProvidersState.Loading -> controller.setData(emptyList())
                is NtripProvidersState.Loaded -> {
                    // The list is cleared and then refilled, so the new items are built against an
                    // empty list instead of the previous one.
                    controller.setData(emptyList())
                    controller.setData(state.data)
                    // Sent on every render of a Loaded state, so repeated Loaded renders repeat
                    // these requests.
                    sendEvent(NtripProvidersEvent.ValidateForRadioMode)
                    hintViewModel.sendEvent(NtripProvidersHintEvent.UpdateSourceItems)
                }
            }
        }
    }

    private fun loadProviders() {
        // Providers are requested for the endpoint IP passed in the navigation arguments.
        viewModel.sendEvent(NtripProvidersEvent.LoadProviders(navArgs.ntripEndpoint.ipAddress))
    }

    override fun handleSingleAction(action: NtripProvidersSingleAction) {
        when (action) {
            is NtripProvidersSingleAction.ProceedForward -> {
                // A missing chosen provider counts as not radio.
                val isRadio = action.chosenProvider?.isRadioMode ?: false
                val connectionInfo = hintViewModel.currentState

                // Any hint state other than PositionData falls through to the toast at the end.
                if (connectionInfo is NtripProvidersHintState.PositionData) {
                    with(connectionInfo) {
                        when {
                            // The screen closes when a fix quality exists and is good, or the
                            // provider is radio, or the mode is manual. Example: gpsFixQuality
                            // null makes let return null, which is not true, so the check moves on
                            // to isConnected.
                            gpsFixQuality?.let { it.isGoodQuality() || isRadio || isAsbManual } == true -> close()
                            !isConnected -> {
                                // The message is set before the isShowing check, so an already
                                // open error dialog also gets the latest text.
                                errorDialogBinding.tvMessage.text =
                                    ntripStatus?.getErrorString(requireContext()) ?: requireContext().getString(R.string.asb_generic_ntrip_error)
                                if (errorProviderDialog.isShowing) return
                                errorProviderDialog.show()
                            }
                            // The connection is up but not good, so the user is warned and can
                            // still continue.
                            !isGoodConnection -> {
                                val dialog = poorQualityProviderDialog()
                                if (dialog.isShowing) return
                                dialog.show()
                            }
                            else -> close()
                        }
                        // Skips the toast below once PositionData has been handled.
                        return
                    }
                }

                handleGettingNtripConnectionError()
            }
            is NtripProvidersSingleAction.ProceedToProviderSettings -> proceedToProviderSettings(action.provider)
            is NtripProvidersSingleAction.NoProviderSelectedError -> requireContext().toast(R.string.asb_error_no_provider_selected)
            is NtripProvidersSingleAction.ShowLostConnectionDialog -> showLostInternetConnection(action.isRadioModeAvailable)
            is NtripProvidersSingleAction.SetDGPSNtripProvider -> {
                SendNtripProviderToDeviceDialogFragment.sendProviderToDevice(this, action.dgpsProvider)
            }
            is NtripProvidersSingleAction.SetNtripProvider -> {
                SendNtripProviderToDeviceDialogFragment.sendProviderToDevice(this, action.ntripProvider)
            }
        }
    }

    /**
     * Shown when ProceedForward finds no position data in the hint state.
     */
    private fun handleGettingNtripConnectionError() {
        requireContext().toast(R.string.asb_ntrip_providers_error_getting_connection_info)
    }

    /**
     * A null profile adds a new provider, and only adding passes radio availability. A non-null
     * profile is edited.
     */
    private fun proceedToProviderSettings(profile: NtripProviderEntity? = null) {
        when {
            profile == null -> MainConfigureProviderFragment.addNewProvider(childFragmentManager, isRadioAvailable)
            else -> MainConfigureProviderFragment.editProvider(childFragmentManager, profile)
        }
    }

    private fun close() {
        // Pops this destination from the back stack rather than navigating to a fixed target.
        findNavController().navigateUp()
    }
}
