/*
 * Checks whether the base station passed in through navigation arguments can be reached, and draws
 * the screen from the states its view model emits. Rendering the Idle state starts a check.
 * InProgress, Success and Error each set a title and a Lottie animation, and Error also shows tips
 * and a troubleshooting button. Every render forwards the state's UI data to a shared parent view
 * model. Two seconds after success, the configured provider is set as the result and the parent is
 * told to dismiss; the parent's positive button retries the check only from the Error state.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.base_station

import android.os.Bundle
import android.view.View
import androidx.core.text.buildSpannedString
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.airbnb.lottie.LottieDrawable
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbCheckBaseStationConnectionBinding
import com.lanvilin.asb_connect.presentation.common.extention.deviceInfoDividerSpan
import com.lanvilin.asb_connect.presentation.connection.hint.FaqAndTipsListDialogFragment
import com.lanvilin.asb_connect.presentation.connection.hint.FaqItem
import com.lanvilin.asb_connect.presentation.connection.hint.inflateFaqItems
import com.lanvilin.asb_connect.presentation.connection.hint.Tip
import com.lanvilin.asb_connect.presentation.connection.hint.inflateTips
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.main.ChildConfigureProviderFragment
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.main.MainConfigureProviderFragment
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.main.NavigationActionsViewModel
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.main.UiData
import com.lanvilin.domain.ConstantsModule
import com.lanvilin.domain.entity.Endpoint
import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.ui.extensions.toast
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class CheckBaseStationConnectionFragment : ChildConfigureProviderFragment<
        FragmentAsbCheckBaseStationConnectionBinding,
        BaseStationConnectionState,
        BaseStationConnectionEvent,
        BaseStationConnectionSingleAction,
        CheckBaseStationConnectionViewModel>(
    R.layout.fragment_asb_check_base_station_connection
) {

    override val viewModel: CheckBaseStationConnectionViewModel by viewModel()
    private val navArgs: CheckBaseStationConnectionFragmentArgs by navArgs()
    /**
     * Endpoint resolved from Koin by qualifier; its IP address is shown beside the base station id
     * in the device info line.
     */
    private val ntripServerEndpoint: Endpoint by inject(ConstantsModule.SELRIVEL_NTRIP_SERVER_ENDPOINT)

    override fun bind(view: View) = FragmentAsbCheckBaseStationConnectionBinding.bind(view)

    /**
     * One list feeds both the inline hint container and the troubleshooting dialog, so the two
     * always show the same tips.
     */
    val tips: List<Tip.TextTip> = listOf(
        Tip.TextTip(R.string.asb_base_station_connection_turned_on_tip),
        Tip.TextTip(R.string.asb_base_station_connection_internet_tip),
    )
    /**
     * FAQ entry that launches another app by its package name; it is passed to the dialog as well
     * as inflated inline.
     */
    private val faqItems: List<FaqItem.LaunchAppFaqItem> = listOf(
        FaqItem.LaunchAppFaqItem(
            R.string.asb_base_station_connection_advanced_settings,
            R.string.common_advanced_settings,
            "mobi.lanvilin.device.toolkit"
        )
    )

    override fun initialUISetup(binding: FragmentAsbCheckBaseStationConnectionBinding, savedInstanceState: Bundle?) {
        // The container and button are nullable bindings, so the safe calls skip this setup when
        // the inflated layout lacks those views.
        binding.llTipAndFaqContainer?.apply {
            inflateTips(tips, this)
            inflateFaqItems(faqItems, this, addInitialMargin = true)
        }
        binding.btnTroubleshooting?.setOnClickListener {
            FaqAndTipsListDialogFragment.showDialog(
                fragmentManager = childFragmentManager,
                title = requireContext().getString(R.string.common_troubleshooting),
                tips = tips,
                faqItems = faqItems,
            )
        }

        // Builds text of the form "<id>  |  <ip>", with the divider styled by
        // deviceInfoDividerSpan.
        binding.tvDeviceInfo.text = buildSpannedString {
            append(navArgs.baseStation.id)
            deviceInfoDividerSpan("  |  ")
            append(ntripServerEndpoint.ipAddress)
        }
    }

    override fun render(state: BaseStationConnectionState) {
        // Submitted before the binding null check, so the parent toolbar still updates when the
        // view is gone.
        sharedActionsViewModel.submitParentAction(NavigationActionsViewModel.ParentAction.UpdateUi(state.uiData))
        binding?.apply {
            // Visibility is set before the when, so every state shows or hides all three views,
            // not just the ones it uses.
            hintContainer?.isVisible = state is BaseStationConnectionState.Error
            btnTroubleshooting?.isVisible = state is BaseStationConnectionState.Error
            progressBar.isVisible = state is BaseStationConnectionState.InProgress

            when (state) {
                BaseStationConnectionState.Idle -> {
                    // Idle means no check has been requested yet, so rendering it sends one for
                    // the base station from the navigation arguments.
                    viewModel.sendEvent(BaseStationConnectionEvent.CheckConnection(navArgs.baseStation))
                }

                BaseStationConnectionState.InProgress -> {
                    tvTitle.setText(R.string.asb_checking_server_connection_with_base_station)

                    lavConnectionAnimation.setAnimation(R.raw.connect_base_station)
                    // Loops while the check runs; the Success and Error animations set a repeat
                    // count of 0.
                    lavConnectionAnimation.repeatCount = LottieDrawable.INFINITE
                    lavConnectionAnimation.playAnimation()
                }

                is BaseStationConnectionState.Success -> {
                    tvTitle.setText(R.string.asb_base_station_online)

                    lavConnectionAnimation.setAnimation(R.raw.connect_base_station_success)
                    lavConnectionAnimation.repeatCount = 0
                    lavConnectionAnimation.playAnimation()

                    // Runs in the fragment's lifecycleScope, so the delayed dismissal is cancelled
                    // along with that scope.
                    lifecycleScope.launch {
                        dismissWithDelay(
                            delay = SUCCESS_FINISH_DELAY_SECONDS.toDuration(DurationUnit.SECONDS),
                            state.providerEntity
                        )
                    }
                }

                BaseStationConnectionState.Error -> {
                    tvTitle.setText(R.string.asb_base_station_offline)

                    lavConnectionAnimation.setAnimation(R.raw.connect_base_station_failure)
                    lavConnectionAnimation.repeatCount = 0
                    lavConnectionAnimation.playAnimation()
                }
            }
        }
    }

    private suspend fun dismissWithDelay(
        delay: Duration,
        providerEntity: NtripProviderEntity,
    ) {
        // The pause gives the success animation time to play before the screen closes.
        delay(delay)
        // The result is set before Dismiss is submitted, so it is already recorded when the parent
        // acts on the dismissal.
        MainConfigureProviderFragment.setProviderConfiguredResult(this, providerEntity)
        sharedActionsViewModel.submitParentAction(NavigationActionsViewModel.ParentAction.Dismiss)
    }

    override fun onPositiveButtonClick() {
        // Reads the view model's current state at click time, so a click during InProgress or
        // after Success does nothing.
        val currentState = viewModel.currentState
        if (currentState is BaseStationConnectionState.Error) {
            sendEvent(BaseStationConnectionEvent.CheckConnection(navArgs.baseStation))
        }
    }

    override fun handleSingleAction(action: BaseStationConnectionSingleAction) {
        when (action) {
            // Failure to save the provider is reported only with a toast; no state is changed
            // here.
            BaseStationConnectionSingleAction.FailedToSaveProvider -> {
                requireContext().toast(R.string.asb_error_saving_ntrip_provider)
            }
        }
    }

    companion object {

        /**
         * Whole seconds; converted to a Duration when the Success state is rendered, giving a
         * 2-second wait.
         */
        const val SUCCESS_FINISH_DELAY_SECONDS = 2
    }

    /**
     * The positive button starts hidden and disabled; UI data submitted on each render can change
     * this.
     */
    override fun getInitialParentUIData(): UiData {
        return UiData(
            R.string.asb_base_station_toolbar_title,
            positiveVisible = false,
            positiveEnabled = false
        )
    }
}
