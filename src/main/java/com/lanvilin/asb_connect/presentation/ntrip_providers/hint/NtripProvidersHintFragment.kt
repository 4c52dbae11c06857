/*
 * Shows the correction-source status panel, which covers connection quality, link status and, in
 * radio mode, the RSSI badge, by rendering states and single actions from an activity-scoped hint
 * view model. Labels, icons and which badge is visible depend on whether the provider selected in
 * the separate providers view model is in radio mode, read directly from that model's current
 * state. An Idle state triggers ObserveDeviceConnection, Refreshing shows a progress bar, and a
 * ShowNtripError action fills and shows a non-cancelable error dialog. The fixed FAQ list feeds
 * both the inline container and the learn-more dialog.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.hint

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.DialogNtripProvidersErrorBinding
import com.lanvilin.asb_connect.databinding.FragmentAsbNtripProvidersHintBinding
import com.lanvilin.asb_connect.presentation.common.model.ConnectionResultUIModel
import com.lanvilin.asb_connect.presentation.connection.hint.FaqAndTipsListDialogFragment
import com.lanvilin.asb_connect.presentation.connection.hint.FaqItem
import com.lanvilin.asb_connect.presentation.connection.hint.inflateFaqItems
import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionState
import com.lanvilin.asb_connect.presentation.ntrip_providers.NtripProvidersEvent
import com.lanvilin.asb_connect.presentation.ntrip_providers.NtripProvidersState
import com.lanvilin.asb_connect.presentation.ntrip_providers.NtripProvidersViewModel
import com.lanvilin.ui.android_components.mvi.BaseMviFragment
import com.lanvilin.ui.extensions.setStartDrawable
import com.lanvilin.ui.extensions.showIfNotPresent
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class NtripProvidersHintFragment :
    BaseMviFragment<
            FragmentAsbNtripProvidersHintBinding,
            NtripProvidersHintState,
            NtripProvidersHintEvent,
            NtripProvidersHintSingleAction,
            NtripProvidersHintViewModel>(
        R.layout.fragment_asb_ntrip_providers_hint
    ) {

    /**
     * Scoped to the hosting activity through Koin, so the same instance and its state outlive this
     * fragment's view and are shared with other fragments of the activity.
     */
    override val viewModel: NtripProvidersHintViewModel by activityViewModel()

    override fun bind(view: View): FragmentAsbNtripProvidersHintBinding = FragmentAsbNtripProvidersHintBinding.bind(view)
        /**
         * Not rendered here; only its currentState is read on demand, so radio-mode UI changes
         * only when updateSourceItems runs.
         */
        private val providersViewModel: NtripProvidersViewModel by activityViewModel()

        /**
         * True only for a Loaded state whose selectedProvider is non-null and has isRadioMode set;
         * a missing provider or any other state counts as NTRIP mode.
         */
        private fun isProviderInRadioMode(): Boolean {
            val providerState = providersViewModel.currentState
            return when (providerState) {
                is NtripProvidersState.Loaded -> {
                    providerState.selectedProvider?.isRadioMode ?: false

                }
                else -> {
                    false
                }
            }
        }

        /**
         * Inflated on the first ShowNtripError and reused afterwards. Its listeners refer to
         * errorProviderDialog only when clicked, so building this binding does not force the
         * dialog.
         */
        private val errorDialogBinding: DialogNtripProvidersErrorBinding by lazy {
            DialogNtripProvidersErrorBinding.inflate(layoutInflater).apply {
                btnDismiss.setOnClickListener {
                    errorProviderDialog.dismiss()
                }
                btnChangeCredentials.setOnClickListener {
                    // The edit event is sent before dismissing, so the providers view model reacts
                    // even though the dialog closes immediately.
                    providersViewModel.sendEvent(NtripProvidersEvent.EditCurrentProvider)
                    errorProviderDialog.dismiss()
                }
            }
        }
        /**
         * Built once, from the context of the first call, around the already inflated error view.
         * Because it is non-cancelable, only the two buttons close it.
         */
        private val errorProviderDialog: AlertDialog by lazy {
            AlertDialog.Builder(requireContext())
                .setView(errorDialogBinding.root)
                .setCancelable(false)
                .create()

        }

        override fun initialUISetup(binding: FragmentAsbNtripProvidersHintBinding, savedInstanceState: Bundle?) {
            binding.llNtripStatus.setOnClickListener {
                sendEvent(NtripProvidersHintEvent.OnNtripErrorClick)
            }

            // The FAQ container and learn-more button are nullable bindings, so these steps are
            // skipped on layouts that lack those views.
            binding.llFaqContainer?.let { inflateFaqItems(faqItems, it) }

            binding.btnLearnMore?.setOnClickListener {
                FaqAndTipsListDialogFragment.showDialog(
                    fragmentManager = childFragmentManager,
                    title = requireContext().getString(R.string.connect_rtk),
                    faqItems = faqItems
                )
            }

            // The panel starts in the refreshing look and stays there until a PositionData or
            // Error state replaces it.
            setRefreshingState(binding)
        }

    override fun render(state: NtripProvidersHintState) {
        when (state) {
            NtripProvidersHintState.Idle -> {
                // Each render of Idle sends the observe event again.
                sendEvent(NtripProvidersHintEvent.ObserveDeviceConnection)
            }

            is NtripProvidersHintState.PositionData -> {
                // The binding is null once the view is destroyed; the state is then ignored.
                // Inside this block requireBinding in updateSourceItems cannot fail.
                binding?.let { binding ->
                    updateSourceItems()
                    binding.tvConnectionQuality.isVisible = true
                    binding.pbGpsQualityProgress.isGone = true
                    binding.tvConnectionQuality.backgroundTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(requireContext(), state.connectionResult.backgroundColor)
                    )

                    binding.tvConnectionQuality.setTextColor(
                        requireContext().getColor(state.connectionResult.textColor)
                    )
                    binding.tvConnectionQuality.setText(state.connectionResult.title)

                    // A null ntripStatus always gives CONNECTING, even if isConnected is true. For
                    // example, a non-null status with isConnected false gives NEED_ATTENTION.
                    binding.tvStatus.setConnectionState(
                        when {
                            state.ntripStatus == null -> {
                                ConnectionState.CONNECTING
                            }

                            state.isConnected -> {
                                ConnectionState.CONNECTED
                            }

                            else -> {
                                ConnectionState.NEED_ATTENTION
                            }
                        }
                    )
                    // When no RSSI model is present, the badge keeps whatever text and colours it
                    // had before.
                    state.rssiResultUIModel?.let {
                        binding.tvRssiQuality.setText(it.title)

                        binding.tvRssiQuality.backgroundTintList = ColorStateList.valueOf(
                            ContextCompat.getColor(requireContext(), it.backgroundColor)
                        )

                        binding.tvRssiQuality.setTextColor(
                            requireContext().getColor(it.textColor)
                        )
                    }
                }
            }

            // Only the quality badge switches to the error look; tvStatus and the RSSI badge keep
            // their previous values.
            NtripProvidersHintState.Error -> {
                binding?.let {
                    it.tvConnectionQuality.isVisible = true
                    it.pbGpsQualityProgress.isGone = true
                    it.tvConnectionQuality.backgroundTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(requireContext(), ConnectionResultUIModel.errorBackgroundColor)
                    )

                    it.tvConnectionQuality.setTextColor(
                        requireContext().getColor(ConnectionResultUIModel.errorTextColor)
                    )
                    it.tvConnectionQuality.setText(ConnectionResultUIModel.errorText)

                }
            }

            NtripProvidersHintState.Refreshing -> {
                binding?.let { setRefreshingState(it) }
            }
        }
    }

    /**
     * Shared by the initial setup and the Refreshing state. It hides the quality badge behind a
     * progress bar and forces the CONNECTING status.
     */
    private fun setRefreshingState(binding: FragmentAsbNtripProvidersHintBinding) {
        binding.tvConnectionQuality.isGone = true
        binding.pbGpsQualityProgress.isVisible = true
        binding.tvStatus.setConnectionState(ConnectionState.CONNECTING)
    }

    /**
     * In radio mode the status view is hidden and the RSSI badge shown, and NTRIP mode does the
     * reverse. Both titles and icons switch together. Each isProviderInRadioMode call reads the
     * providers state again, so a change between calls could mix the two modes.
     */
    private fun updateSourceItems() {
        requireBinding().apply {
            tvStatus.isGone = isProviderInRadioMode()
            tvRssiQuality.isGone = !isProviderInRadioMode()
            tvNtrip?.text = if (isProviderInRadioMode()) {
                getString(R.string.asb_my_equipment_base_station)
            } else {
                getString(R.string.common_ntrip)
            }
            tvNtripName?.text = if (isProviderInRadioMode()) {
                getString(R.string.asb_my_equipment_base_station)
            } else {
                getString(R.string.common_ntrip)
            }
            tvNtrip?.setStartDrawable(
                if (isProviderInRadioMode()) {
                    R.drawable.ic_asb_radio_mode_icon
                } else {
                    R.drawable.ic_asb_ntrip_32
                }
            )
            imNtripName?.setImageResource(
                if (isProviderInRadioMode()) {
                    R.drawable.ic_asb_radio_mode_icon
                } else {
                    R.drawable.ic_asb_ntrip_32
                }
            )
        }
    }

    /**
     * These run once per emitted action, unlike render, which reflects the latest state.
     */
    override fun handleSingleAction(action: NtripProvidersHintSingleAction) {
        when (action) {
            is NtripProvidersHintSingleAction.ShowNtripError -> {
                // The message is set on the reused binding before showing, so a repeated error
                // replaces the earlier text instead of stacking dialogs.
                errorDialogBinding.tvMessage.setText(action.ntripStatus.getErrorString(requireContext()))
                errorProviderDialog.showIfNotPresent()
            }
            is NtripProvidersHintSingleAction.UpdateItemSource -> {
                // Lets the view model refresh the radio/NTRIP presentation without a new
                // PositionData state.
                updateSourceItems()
            }
        }
    }

    companion object {
        /**
         * The order here is the order of FAQ entries both inline and in the learn-more dialog.
         * Simple items use a title and message, and custom items inflate their own message layout.
         */
        private val faqItems = listOf(
            FaqItem.SimpleFaqItem(
                faqItemTitleRes = R.string.asb_ntrip_what_description_faq,
                dialogIconRes = R.drawable.im_what_is_ntrip_dialog,
                dialogTitleRes = R.string.asb_ntrip_what_description_faq,
                dialogMessageRes = R.string.asb_what_is_ntrip_dialog_message
            ),
            FaqItem.CustomLayoutFaqItem(
                faqItemTitleRes = R.string.asb_ntrip_how_works_description_faq,
                iconRes = R.drawable.im_how_does_the_ntrip_providers_work,
                titleRes = R.string.asb_ntrip_how_works_description_faq,
                layoutRes = R.layout.include_how_does_the_ntrip_providers_work_dialog_message
            ),
            FaqItem.CustomLayoutFaqItem(
                faqItemTitleRes = R.string.asb_ntrip_rtk_frtk_difference_faq,
                iconRes = R.drawable.ic_signal_quality_difference,
                titleRes = R.string.asb_what_does_it_mean_rtk_frtk_dialog_title,
                layoutRes = R.layout.include_what_does_it_mean_rtk_frtk_dialog_message
            )
        )

        /**
         * Hands out the same list instance, so other screens show exactly these entries.
         */
        fun getFaqItems(): List<FaqItem> = faqItems
    }
}
