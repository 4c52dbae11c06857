/*
 * Shows a fixed hint screen for connecting to a hotspot. It uses the included hotspot-properties
 * block with its name group hidden, and tapping the password copies it with a confirmation toast.
 * An FAQ list built from the shared companion entries is inflated into the FAQ container.
 */
package com.lanvilin.asb_connect.presentation.internet_connection.hotspot_setup.hint

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbHotspotConnectionHintBinding
import com.lanvilin.asb_connect.presentation.connection.hint.FaqItem
import com.lanvilin.asb_connect.presentation.connection.hint.inflateFaqItems
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.lanvilin.ui.extensions.copyTextWithConfirmationToast

class HotspotConnectionHintFragment :
    BaseBindingFragment<FragmentAsbHotspotConnectionHintBinding>(
        layoutId = R.layout.fragment_asb_hotspot_connection_hint,
    ) {

    override fun bind(view: View) = FragmentAsbHotspotConnectionHintBinding.bind(view)

    override fun initialUISetup(
        binding: FragmentAsbHotspotConnectionHintBinding,
        savedInstanceState: Bundle?
    ) {
        super.initialUISetup(binding, savedInstanceState)

        // The name group is hidden on this screen, while the password row inside the same block
        // stays visible and tappable.
        binding.includeHotspotProperties.groupName.isVisible = false

        // The safe cast means a click from a view that is not a TextView does nothing.
        binding.includeHotspotProperties.tvHotspotPassword.setOnClickListener { view ->
            (view as? TextView)?.let { it.copyTextWithConfirmationToast() }
        }

        // The container is nullable in the binding, so when the layout has no FAQ container no
        // items are inflated.
        binding.llFaqContainer?.let { faqContainer ->
            inflateFaqItems(
                faqItems = faqItems,
                container = faqContainer,
            )
        }
    }
    companion object {
        /**
         * There is one entry, shared by every instance. Its list title and dialog title are the
         * same string, and it is the only entry here that also sets a dialog background.
         */
        val faqItems: List<FaqItem> = listOf(
            FaqItem.SimpleFaqItem(
                faqItemTitleRes = R.string.asb_faq_no_rtkwifi_network,
                dialogIconRes = R.drawable.ic_magnifying_glass,
                dialogTitleRes = R.string.asb_faq_no_rtkwifi_network,
                dialogMessageRes = R.string.asb_router_hotspot_setup_faq_dialog_message,
                dialogBackgroundRes = R.drawable.bgr_i_dont_see_rtkwifi
            ),
        )
    }
}
