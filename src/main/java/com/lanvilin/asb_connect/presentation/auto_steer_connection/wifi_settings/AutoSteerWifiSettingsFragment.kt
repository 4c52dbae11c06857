/*
 * Shows the Wi-Fi settings step of the auto-steer connection flow inside a parent connection
 * screen, whose view model supplies the connection type and the title. Lifecycle visibility and
 * continue clicks go to this fragment's view model. Each rendered state refreshes the
 * illustration, reports step progress to the parent and, when monitoring, requests network
 * monitoring. The parent advances only when the view model emits the single navigation action.
 */
package com.lanvilin.asb_connect.presentation.auto_steer_connection.wifi_settings

import android.os.Bundle
import android.view.View
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAutoSteerWifiSettingsBinding
import com.lanvilin.asb_connect.presentation.connection.ConnectionChildFragment
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionEvent
import com.lanvilin.asb_connect.presentation.connection.contract.StepProgress
import com.lanvilin.asb_connect.presentation.connection.hint.FaqAndTipsListDialogFragment
import com.lanvilin.domain.entity.device.AutosteerConnectionType
import com.lanvilin.ui.extensions.openWifiSettings
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class AutoSteerWifiSettingsFragment : ConnectionChildFragment<
    FragmentAutoSteerWifiSettingsBinding,
    AutoSteerWifiSettingsState,
    AutoSteerWifiSettingsEvent,
    AutoSteerWifiSettingsSingleAction,
    AutoSteerWifiSettingsViewModel
    >(R.layout.fragment_auto_steer_wifi_settings) {

    // Created lazily on first access, so the parent's connection type is read at that moment and
    // passed to the view model factory. A null type fails fast rather than building a view model
    // without one.
    override val viewModel: AutoSteerWifiSettingsViewModel by viewModel {
        val connectionType = connectionViewModel.currentState.autoSteerConnectionType
            ?: throw IllegalStateException("Invalid connectionViewModel state: connectionViewModel.currentState.autoSteerConnectionType is NULL")
        parametersOf(connectionType)
    }

    override fun bind(view: View) = FragmentAutoSteerWifiSettingsBinding.bind(view)

    override fun initialUISetup(
        binding: FragmentAutoSteerWifiSettingsBinding,
        savedInstanceState: Bundle?
    ) {
        super.initialUISetup(binding, savedInstanceState)
        // Learn More is nullable in the binding, so the listener is attached only when the layout
        // has the button. The dialog lists the current type's FAQ entries under the parent's step
        // title.
        requireBinding().btnLearnMore?.setOnClickListener {
            FaqAndTipsListDialogFragment.showDialog(
                fragmentManager = childFragmentManager,
                title = requireContext().getString(connectionViewModel.currentState.uiData.titleId),
                faqItems = getFaqItems()
            )
        }
        requireBinding().btnGoToSettings.setOnClickListener {
            requireContext().openWifiSettings()
        }
    }

    override fun onStart() {
        super.onStart()
        sendEvent(AutoSteerWifiSettingsEvent.ViewStateChanged(isViewActive = true))
    }

    override fun onStop() {
        super.onStop()
        sendEvent(AutoSteerWifiSettingsEvent.ViewStateChanged(isViewActive = false))
    }

    override fun render(state: AutoSteerWifiSettingsState) = state.run {
        updateWifiSettingsImage()
        updateParentStepProgress()
        // Sent on every render of a Monitoring state, not just the first, so repeated Monitoring
        // states repeat the request.
        if (state is AutoSteerWifiSettingsState.Monitoring) {
            sendEvent(AutoSteerWifiSettingsEvent.BeginNetworkMonitoring)
        }
    }

    // Gives the same result as a lookup by the parent's current type: ROUTER gives the one router
    // item, ETHERNET an empty list, and a null type matches no key and also yields an empty list.
    private fun getFaqItems() = AutoSteerWifiSettingsHintFragment.faqItems.filterKeys { connectionType ->
        connectionType == connectionViewModel.currentState.autoSteerConnectionType
    }.values.firstOrNull() ?: emptyList()

    private fun AutoSteerWifiSettingsState.updateParentStepProgress() {
        // Only SsidMatch marks the parent step as done; every other state, Monitoring included,
        // keeps it in progress.
        val stepProgress = when (this) {
            is AutoSteerWifiSettingsState.SsidMatch -> StepProgress.SUCCESS
            else -> StepProgress.IN_PROGRESS
        }
        sendParentConnectionEvent(ConnectionEvent.StepEvent.UpdateStepProgress(stepProgress))
    }

    private fun updateWifiSettingsImage() = requireBinding().run {
        val wifiSettingsImageResource = when (viewModel.connectionType) {
            AutosteerConnectionType.WI_FI -> R.drawable.im_as_connection_wifi_settings_wifi
            AutosteerConnectionType.ROUTER -> R.drawable.im_as_connection_wifi_settings_router
            AutosteerConnectionType.ETHERNET -> null
        }
        // ETHERNET has no illustration, so resource 0 is passed, which leaves the ImageView
        // without a drawable.
        ivWifiSettings.setImageResource(wifiSettingsImageResource ?: 0)
    }

    override fun handleSingleAction(action: AutoSteerWifiSettingsSingleAction) {
        when (action) {
            is AutoSteerWifiSettingsSingleAction.NavToEcuSearching -> {
                // The action's connection type is not read here; the parent simply moves to its
                // next step.
                sendParentConnectionEvent(ConnectionEvent.StepEvent.ProceedToNextStepEvent())
            }
        }
    }

    override fun onContinueClick() {
        sendEvent(AutoSteerWifiSettingsEvent.OnContinueClick)
    }
}
