/*
 * Collects a base station ID as one step of NTRIP provider configuration, checks it and moves on
 * to the connection check. The ID can be typed or filled in from a QR scan through the injected
 * BarcodeScanner. The parent screen owns the toolbar and the Continue button and calls back into
 * tryProceed. tryProceed validates the trimmed text and then builds a BaseStationEntity from the
 * ID and a radio-mode flag taken from the navigation argument. The same flag decides whether the
 * FAQ section is shown.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.base_station

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbBaseStationIdBinding
import com.lanvilin.asb_connect.presentation.connection.hint.FaqAndTipsListDialogFragment
import com.lanvilin.asb_connect.presentation.connection.hint.FaqItem
import com.lanvilin.asb_connect.presentation.connection.hint.inflateFaqItems
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.main.SimpleChildConfigureProviderFragment
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.main.UiData
import com.lanvilin.domain.ConstantsModule
import com.lanvilin.domain.entity.BaseStationEntity
import com.lanvilin.domain.entity.Endpoint
import com.lanvilin.domain.entity.ProviderSource
import com.lanvilin.ui.common.barcode.BarcodeScanner
import com.lanvilin.ui.extensions.hideKeyboardWithFocusClear
import com.lanvilin.ui.extensions.setDebouncedOnClickListener
import com.lanvilin.ui.extensions.toast
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

class BaseStationIdFragment :
    SimpleChildConfigureProviderFragment<FragmentAsbBaseStationIdBinding>(R.layout.fragment_asb_base_station_id) {

    private val ntripServerEndpoint: Endpoint by inject(ConstantsModule.SELRIVEL_NTRIP_SERVER_ENDPOINT)
    /**
     * Koin passes the fragment's context as a parameter. Because injection is lazy, the context is
     * first needed inside the onCreate coroutine, after the fragment is attached.
     */
    private val scanner: BarcodeScanner by inject { parametersOf(requireContext()) }

    /**
     * Its providerSource is compared with BASE_STATION_RADIO_MODE both for FAQ visibility and for
     * the entity's radio-mode flag.
     */
    private val navArgs: BaseStationIdFragmentArgs by navArgs()

    override fun bind(view: View): FragmentAsbBaseStationIdBinding {
        return FragmentAsbBaseStationIdBinding.bind(view)
    }

    /**
     * The parent uses these resources for its toolbar title and its positive button label.
     */
    override fun getInitialParentUIData(): UiData {
        return UiData(
            titleId = R.string.asb_base_station_toolbar_title,
            positiveTextId = R.string.common_continue
        )
    }

    /**
     * The parent's Continue button leads only to validation here; navigation happens only if the
     * ID passes.
     */
    override fun onPositiveButtonClick() {
        tryProceed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The launch is tied to lifecycleScope, so initialisation is cancelled if the fragment is
        // destroyed first.
        lifecycleScope.launch {
            scanner.init()
        }
    }

    override fun initialUISetup(binding: FragmentAsbBaseStationIdBinding, savedInstanceState: Bundle?) {
        // The fragment's current binding is used; nothing is set up once it is gone
        val binding = this.binding ?: return
        binding.btnScanQr.setDebouncedOnClickListener {
            lifecycleScope.launch {
                scanner.scan()
                    .onSuccess {
                        // Setting the text fires the change listener below, which also clears any
                        // earlier error.
                        binding.tvStationId.setText(it)
                    }
                    .onFailure {
                        // kotlinx's CancellationException is an alias of this class, so a
                        // cancelled coroutine shows no toast; only other failures do.
                        if (it !is CancellationException) {
                            requireContext().toast(R.string.common_generic_error)
                        }
                    }
            }
        }
        // Any edit clears the error that tryProceed put on the layout.
        binding.tvStationId.addTextChangedListener {
            binding.tilStationId.error = null
        }

        // The safe calls handle bindings where these views are nullable, which happens when they
        // exist only in some layout variants.
        binding.llFaqContainer?.isVisible = navArgs.providerSource == ProviderSource.BASE_STATION_RADIO_MODE
        binding.btnLearnMore?.isVisible = navArgs.providerSource == ProviderSource.BASE_STATION_RADIO_MODE

        // The items are inflated even when the container is hidden.
        binding.llFaqContainer?.let { inflateFaqItems(faqItem, it) }
        binding.btnLearnMore?.setOnClickListener {
            FaqAndTipsListDialogFragment.showDialog(
                childFragmentManager,
                title = requireContext().getString(R.string.asb_calibration_tilt_title),
                faqItems = faqItem
            )
        }
    }


    private fun tryProceed() {
        val binding = this.binding ?: return
        // Null text becomes an empty string. Surrounding spaces are dropped, so " AB12CD34 "
        // counts as 8 characters.
        val idString = binding.tvStationId.text?.trim()?.toString().orEmpty()
        // The blank check runs first, so an empty field gets the empty-field message rather than
        // the length message.
        if (idString.isBlank()) {
            binding.tilStationId.error = getString(R.string.asb_ntrip_empty_field_error)
            return
        } else if (idString.length != 8) {
            // A base station ID is exactly 8 characters long
            binding.tilStationId.error = getString(R.string.asb_base_station_til_id_lengt_error)
            return
        }
        hideKeyboardWithFocusClear()
        navigateToConnectionFragment(idString, navArgs.providerSource == ProviderSource.BASE_STATION_RADIO_MODE)
    }

    private fun navigateToConnectionFragment(idString: String, isRadioMode: Boolean) {
        findNavController().navigate(
            BaseStationIdFragmentDirections.actionBaseStationIdFragmentToCheckBaseStationConnectionFragment(
                BaseStationEntity(idString, isRadioMode),
            )
        )
    }

    companion object {
        /**
         * This one launch-app item feeds both the inline FAQ list and the Learn more dialog.
         */
        val faqItem = listOf(
            FaqItem.LaunchAppFaqItem(
                faqItemTitleRes = R.string.asb_base_station_radio_mode_advanced_settings,
                packageName = "mobi.lanvilin.device.toolkit"
            )
        )
    }
}
