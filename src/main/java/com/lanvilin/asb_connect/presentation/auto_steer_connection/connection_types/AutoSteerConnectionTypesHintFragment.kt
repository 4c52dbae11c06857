/*
 * Supplies the tip page for the connection-type step: a title string and a one-entry FAQ list
 * about stable internet. The list lives in the companion object so
 * AutoSteerConnectionTypesFragment can open the same items in its Learn more dialog without an
 * instance of this fragment.
 */
package com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_types

import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.connection.hint.BaseFaqAndTipsHintFragment
import com.lanvilin.asb_connect.presentation.connection.hint.FaqItem

class AutoSteerConnectionTypesHintFragment : BaseFaqAndTipsHintFragment() {

    companion object {
        val faqItems: List<FaqItem> = listOf(
            FaqItem.SimpleFaqItem(
                faqItemTitleRes = R.string.asb_stable_internet_hint_faq_btn,
                dialogIconRes = R.drawable.ic_stable_internet_faq_dialog_icon,
                dialogTitleRes = R.string.asb_stable_internet_hint_faq_btn,
                dialogMessageRes = R.string.asb_stable_internet_faq_dialog_message
            ),
        )
    }

    override val title: String by lazy {
        requireContext().getString(R.string.auto_steer_tip_connection_type)
    }

    override val faqItems: List<FaqItem> = AutoSteerConnectionTypesHintFragment.faqItems
}
