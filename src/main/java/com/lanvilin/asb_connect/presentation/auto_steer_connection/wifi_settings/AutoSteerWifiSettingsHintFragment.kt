/*
 * Shows the hint panel for the Wi-Fi settings step: a tip text and a router properties panel
 * chosen by the parent's auto-steer connection type, plus a tappable password field and a list of
 * FAQ entries. The tip and the router panel follow each parent state update, while the FAQ list is
 * built once during initial setup. The settings fragment also reads the FAQ map for its Learn More
 * dialog.
 */
package com.lanvilin.asb_connect.presentation.auto_steer_connection.wifi_settings

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAutoSteerWifiSettingsHintBinding
import com.lanvilin.asb_connect.presentation.connection.SimpleConnectionChildFragment
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionState
import com.lanvilin.asb_connect.presentation.connection.hint.FaqItem
import com.lanvilin.asb_connect.presentation.connection.hint.inflateFaqItems
import com.lanvilin.domain.entity.device.AutosteerConnectionType
import com.lanvilin.ui.extensions.copyTextWithConfirmationToast

class AutoSteerWifiSettingsHintFragment :
    SimpleConnectionChildFragment<FragmentAutoSteerWifiSettingsHintBinding>(
        layoutId = R.layout.fragment_auto_steer_wifi_settings_hint
    ) {

    /**
     * A state with no connection type leaves the hint as it was.
     */
    override val mainConnectionStateHandler: (ConnectionState) -> Unit = { state ->
        state.autoSteerConnectionType?.run(this::setupUIForConnectionType)
    }

    override fun bind(view: View) = FragmentAutoSteerWifiSettingsHintBinding.bind(view)

    /**
     * Does nothing when the view is gone. ETHERNET falls to the else branch, which clears the tip
     * and hides the router panel, while ROUTER shows both its tip and the panel.
     */
    private fun setupUIForConnectionType(connectionType: AutosteerConnectionType) = binding?.run {
        val hintTextResource = when (connectionType) {
            AutosteerConnectionType.WI_FI -> R.string.auto_steer_tip_wifi_settings_wifi
            AutosteerConnectionType.ROUTER -> R.string.auto_steer_tip_wifi_settings_router
            else -> null
        }
        if (hintTextResource != null) tvHint.setText(hintTextResource) else tvHint.text = null
        includeWifiRouterProperties.root.isVisible =
            connectionType == AutosteerConnectionType.ROUTER
    } ?: Unit

    override fun initialUISetup(
        binding: FragmentAutoSteerWifiSettingsHintBinding,
        savedInstanceState: Bundle?
    ) {
        binding.run {
            // Tapping the password copies its text and shows a confirmation toast.
            includeWifiRouterProperties.tvWifiPassword.setOnClickListener { view ->
                (view as? TextView)?.copyTextWithConfirmationToast()
            }
        }
        binding.llFaqContainer?.apply {
            // Read once here, so a later type change does not rebuild the list; a null type finds
            // no entry and nothing is inflated.
            val connectionType = connectionViewModel.state.value.autoSteerConnectionType
            faqItems[connectionType]?.let { faqItems ->
                this@AutoSteerWifiSettingsHintFragment.inflateFaqItems(faqItems, this)
            }
        }
    }

    companion object {

        /**
         * Each entry reuses its list title as the dialog title; ETHERNET maps to an empty list.
         */
        val faqItems: Map<AutosteerConnectionType, List<FaqItem>> = mapOf(
            AutosteerConnectionType.WI_FI to listOf(
                FaqItem.SimpleFaqItem(
                    R.string.auto_steer_wifi_settings_faq_wifi_title,
                    dialogIconRes = R.drawable.ic_asb_info,
                    dialogTitleRes = R.string.auto_steer_wifi_settings_faq_wifi_title,
                    dialogMessageRes = R.string.auto_steer_wifi_settings_faq_wifi_message
                )
            ),
            AutosteerConnectionType.ROUTER to listOf(
                FaqItem.SimpleFaqItem(
                    R.string.auto_steer_wifi_settings_faq_router_title,
                    dialogIconRes = R.drawable.ic_asb_info,
                    dialogTitleRes = R.string.auto_steer_wifi_settings_faq_router_title,
                    dialogMessageRes = R.string.auto_steer_wifi_settings_faq_router_message
                )
            ),
            AutosteerConnectionType.ETHERNET to emptyList()
        )

    }

}
