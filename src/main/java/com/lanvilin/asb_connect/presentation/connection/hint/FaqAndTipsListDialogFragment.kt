/*
 * Shows a full-screen dialog of tips and FAQ entries that it receives through its fragment
 * arguments. Callers go through showDialog, which uses newInstance to pack the title and both
 * lists into a Bundle. initialUISetup reads them back, falls back to a default title string when
 * none was stored, and fills the tip and FAQ containers only for lists that are not empty. The
 * dialog closes itself on resume in landscape, and its help button opens NeedHelpDialog.
 */
package com.lanvilin.asb_connect.presentation.connection.hint

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.DialogFaqTipsListBinding
import com.lanvilin.asb_connect.presentation.connection.NeedHelpDialog
import com.lanvilin.ui.android_components.BaseBindingDialogFragment
import com.lanvilin.ui.extensions.isLandscape
import com.lanvilin.ui.extensions.showIfNotPresent

class FaqAndTipsListDialogFragment :
    BaseBindingDialogFragment<DialogFaqTipsListBinding>(R.layout.dialog_faq_tips_list) {

    override fun bind(view: View) = DialogFaqTipsListBinding.bind(view)

    override fun initialUISetup(binding: DialogFaqTipsListBinding, savedInstanceState: Bundle?) {
        with(binding) {
            val title = this@FaqAndTipsListDialogFragment.arguments?.getString(KEY_TITLE)
                ?: this@FaqAndTipsListDialogFragment.getString(R.string.asb_default_tips_title)
            val tips = this@FaqAndTipsListDialogFragment.arguments?.getParcelableArrayList<Tip>(
                KEY_TIPS
            )
            val faqItems = this@FaqAndTipsListDialogFragment.arguments
                ?.getParcelableArrayList<FaqItem>(KEY_FAQ)

            // A missing or empty tip list leaves the tips container as it is; the same check
            // decides the FAQ divider below.
            tips?.takeIf { it.isNotEmpty() }
                ?.let { this@FaqAndTipsListDialogFragment.inflateTips(it, llTipsContainer) }

            // The FAQ section gets a divider only when tips are shown above it
            faqItems?.takeIf { it.isNotEmpty() }?.let {
                this@FaqAndTipsListDialogFragment.inflateFaqItems(
                    it,
                    llFaqContainer,
                    !tips.isNullOrEmpty(),
                )
            }

            toolbar.title = title
            toolbar.setNavigationOnClickListener { this@FaqAndTipsListDialogFragment.dismiss() }
            btnGetHelp.setOnClickListener {
                // The child fragment manager places the help dialog under this dialog rather than
                // under the host activity.
                NeedHelpDialog.showIfNotPresent(this@FaqAndTipsListDialogFragment.childFragmentManager)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is built, so it runs here in onCreate
        // rather than in the UI setup.
        setStyle(STYLE_NO_FRAME, R.style.FullScreenDialogStyle)
    }

    override fun onResume() {
        super.onResume()
        // This check runs on every resume, so rotating to landscape while the dialog is open
        // closes it.
        if (requireContext().isLandscape()) {
            dismiss()
        }
    }

    companion object {

        private const val TAG = "FaqAndTipsListDialogFragment"

        private fun newInstance(
            title: String? = null,
            tips: List<Tip> = emptyList(),
            faqItems: List<FaqItem> = emptyList(),
        ) = FaqAndTipsListDialogFragment().apply {
            arguments = Bundle().apply {
                // A null title leaves the key out, so the reader's elvis falls back to
                // asb_default_tips_title.
                if (title != null) {
                    putString(KEY_TITLE, title)
                }
                // The lists are wrapped in ArrayList because the Bundle call takes one; empty
                // lists are still stored and are skipped when read.
                putParcelableArrayList(KEY_TIPS, ArrayList(tips))
                putParcelableArrayList(KEY_FAQ, ArrayList(faqItems))
            }
        }

        fun showDialog(
            fragmentManager: FragmentManager,
            title: String? = null,
            tips: List<Tip> = emptyList(),
            faqItems: List<FaqItem> = emptyList(),
        ) {
            newInstance(title, tips, faqItems).showIfNotPresent(fragmentManager, TAG)
        }

        private const val KEY_TITLE = "title"
        private const val KEY_TIPS = "tips"
        private const val KEY_FAQ = "faq"
    }

}
