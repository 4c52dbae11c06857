/*
 * Shows the "turn on hotspot" hint, with text that depends on which internet source is selected.
 * Connection state arrives through mainConnectionStateHandler, which passes the selected source to
 * setupUIForSelectedSource. That method picks the hint string through getTextHintRes and shows or
 * hides the hotspot-properties block. initialUISetup runs without reference to state: it makes the
 * name and password copyable and inflates the two FAQ entries.
 */
package com.lanvilin.asb_connect.presentation.internet_connection.hotspot_setup.hint

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbTurnOnHotspotHintBinding
import com.lanvilin.asb_connect.presentation.connection.SimpleConnectionChildFragment
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionState
import com.lanvilin.asb_connect.presentation.connection.hint.FaqItem
import com.lanvilin.asb_connect.presentation.connection.hint.inflateFaqItems
import com.lanvilin.domain.entity.InternetSource
import com.lanvilin.ui.extensions.copyTextWithConfirmationToast

class TurnOnHotspotHintFragment : SimpleConnectionChildFragment<FragmentAsbTurnOnHotspotHintBinding>(
    R.layout.fragment_asb_turn_on_hotspot_hint
) {

    /**
     * A state with no selected source leaves the current text and visibility unchanged.
     */
    override val mainConnectionStateHandler: (ConnectionState) -> Unit = { connectionState ->
        connectionState.selectedInternetSource?.let { setupUIForSelectedSource(it) }
    }

    override fun bind(view: View) =
        FragmentAsbTurnOnHotspotHintBinding.bind(view)

    private fun setupUIForSelectedSource(selectedInternetSource: InternetSource) {
        // When the binding is null, the state update is dropped instead of touching views that do
        // not exist.
        val binding = binding ?: return
        binding.tvHint.setText(getTextHintRes(selectedInternetSource))
        // The properties block is visible for THIS_DEVICE and ANOTHER_DEVICE and hidden only for
        // ROUTER.
        binding.includeHotspotProperties.root.isVisible =
            selectedInternetSource != InternetSource.ROUTER
    }

    /**
     * This is a when expression, so it must be exhaustive. Any new InternetSource value needs its
     * own branch here before the code compiles.
     */
    private fun getTextHintRes(selectedInternetSource: InternetSource) =
        when (selectedInternetSource) {
            InternetSource.ROUTER -> R.string.asb_router_hotspot_setup_hint_html_styled
            InternetSource.THIS_DEVICE -> R.string.asb_this_device_hotspot_setup_hint_html_styled
            InternetSource.ANOTHER_DEVICE -> R.string.asb_another_device_hotspot_setup_hint_html_styled
        }

    override fun initialUISetup(
        binding: FragmentAsbTurnOnHotspotHintBinding,
        savedInstanceState: Bundle?
    ) {
        // Both the hotspot name and the password copy their displayed text on tap. Views that are
        // not TextViews are ignored by the safe cast.
        binding.includeHotspotProperties.tvHotspotName.setOnClickListener { view ->
            (view as? TextView)?.let { it.copyTextWithConfirmationToast() }
        }
        binding.includeHotspotProperties.tvHotspotPassword.setOnClickListener { view ->
            (view as? TextView)?.let { it.copyTextWithConfirmationToast() }
        }

        // When the layout has no FAQ container, no FAQ items are inflated.
        binding.llFaqContainer?.let { faqContainer ->
            inflateFaqItems(
                faqItems = faqItems,
                container = faqContainer,
            )
        }
    }

    companion object {
        /**
         * There are two entries and neither sets a dialog background. The first reuses the router
         * hotspot-setup dialog message, while the second has its own explanation string.
         */
        val faqItems: List<FaqItem> = listOf(
            FaqItem.SimpleFaqItem(
                faqItemTitleRes = R.string.asb_faq_rename_to_rtkwifi,
                dialogIconRes = R.drawable.ic_hotspot_setup_hint_dialog,
                dialogTitleRes = R.string.asb_faq_rename_to_rtkwifi,
                dialogMessageRes = R.string.asb_router_hotspot_setup_faq_dialog_message,
            ),
            FaqItem.SimpleFaqItem(
                faqItemTitleRes = R.string.asb_faq_radio_mode_wifi_hotspot,
                dialogIconRes = R.drawable.ic_radio_mode_setup_hint_dialog,
                dialogTitleRes = R.string.asb_faq_radio_mode_wifi_hotspot,
                dialogMessageRes = R.string.asb_faq_radio_mode_wifi_hotspot_explanation,
            ),
        )
    }
}
