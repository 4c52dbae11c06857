/*
 * Provides a shared hint screen with a title, a tips list and an FAQ list, all filled from
 * properties that subclasses override. On initial setup, each section is shown only when it has
 * content, and the lists are inflated into their containers. applyDisplayParams can later force
 * each section's visibility.
 */
package com.lanvilin.asb_connect.presentation.connection.hint

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbBaseFaqAndTipsHintBinding
import com.lanvilin.ui.android_components.BaseBindingFragment

abstract class BaseFaqAndTipsHintFragment :
    BaseBindingFragment<FragmentAsbBaseFaqAndTipsHintBinding>(R.layout.fragment_asb_base_faq_and_tips_hint) {

    /**
     * The defaults are empty, so a subclass that overrides nothing gets a screen with all three
     * sections hidden.
     */
    open val tips: List<Tip> = emptyList()
    open val faqItems: List<FaqItem> = emptyList()

    open val title: CharSequence = ""

    override fun bind(view: View) = FragmentAsbBaseFaqAndTipsHintBinding.bind(view)

    override fun initialUISetup(
        binding: FragmentAsbBaseFaqAndTipsHintBinding,
        savedInstanceState: Bundle?
    ) {
        with(binding) {
            // A blank title, such as the default empty string or only spaces, hides the title
            // view.
            tvHintTitle.isVisible = title.isNotBlank()
            llFaqContainer.isVisible = faqItems.isNotEmpty()
            llTipsContainer.isVisible = tips.isNotEmpty()

            tvHintTitle.text = title
            this@BaseFaqAndTipsHintFragment.inflateTips(tips, llTipsContainer)
            this@BaseFaqAndTipsHintFragment.inflateFaqItems(faqItems, llFaqContainer, true)
        }
    }

    /**
     * Does nothing when there is no binding. Otherwise it sets visibility from the flags alone, so
     * a section can be shown even when its list is empty.
     */
    protected fun applyDisplayParams(displayParams: DisplayParams) {
        binding?.let { binding ->
            binding.tvHintTitle.isVisible = displayParams.showTitle
            binding.llFaqContainer.isVisible = displayParams.showFaq
            binding.llTipsContainer.isVisible = displayParams.showTips
        }
    }

    data class DisplayParams(
        val showFaq: Boolean,
        val showTips: Boolean,
        val showTitle: Boolean,
    )
}
