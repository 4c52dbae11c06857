/*
 * Shows a paged dialog of app updates. Button and link taps only send events to the view model.
 * render then draws each state into the image, texts, type card, step indicator and buttons.
 * handleSingleAction runs one-off actions: Dismiss stores a preference and then closes the dialog,
 * and OpenKnowledgeBase opens a link. The step indicator is sized once during setup, and later
 * renders only move its selection.
 */
package com.lanvilin.gps_guidance.ui.dialog.whats_new_dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lanvilin.ui.android_components.mvi.BaseMviDialogFragment
import com.lanvilin.ui.extensions.showIfNotPresent
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.DialogFragmentWhatsNewBinding
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.helper.NetworkHelper
import com.alvorix.lanvilin.utils.ActivityUtils
import org.oshkimaadziig.george.androidutils.SpanFormatter

class WhatsNewDialogFragment :
    BaseMviDialogFragment<DialogFragmentWhatsNewBinding, WhatsNewDialogState, WhatsNewDialogEvent, WhatsNewDialogAction, WhatsNewDialogViewModel>(
        R.layout.dialog_fragment_whats_new
    ), DialogInterface.OnDismissListener {

    override val viewModel: WhatsNewDialogViewModel by viewModels()

    override fun bind(view: View): DialogFragmentWhatsNewBinding {
        return DialogFragmentWhatsNewBinding.bind(view)
    }

    override fun handleSingleAction(action: WhatsNewDialogAction) {
        when (action) {
            is WhatsNewDialogAction.Dismiss -> {
                // Writes the preference before calling dismiss, so the value is saved as the
                // dialog closes.
                lanviLinSettings.setPref(
                    "WHATS_NEW_APP_VERSION", 4854
                )
                dismiss()
            }

            is WhatsNewDialogAction.OpenKnowledgeBase -> openKBLink(action.linkRes)
        }
    }

    override fun initialUISetup(binding: DialogFragmentWhatsNewBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)
        // A transparent window background leaves only the layout's own drawn background visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        requireBinding().apply {
            btnNext.setOnClickListener {
                sendEvent(WhatsNewDialogEvent.GoNextStep)
            }
            btnPrev.setOnClickListener {
                sendEvent(WhatsNewDialogEvent.GoPrevStep)
            }

            //create indicator
            indicator.setItems(whatsNewUpdates.size)

            // Builds the version label as "<app name> <versionName>". SpanFormatter returns a
            // SpannedString, so any spans in the arguments survive.
            val versionName: SpannedString = SpanFormatter.format(
                "%s %s",
                getString(R.string.asb_selrivel_app),
                requireContext().packageManager.getPackageInfo(requireContext().packageName, 0).versionName
            )
            tvVersionName.text = versionName
        }
    }

    override fun render(state: WhatsNewDialogState) {
        requireBinding().apply {
            // With no current step, the image, texts, indicator and type card keep their previous
            // content, but the button titles and the link line still update below.
            state.currentStep?.let { currentStep ->
                val pictureLink = getString(currentStep.imgUrl)
                //load image
                Glide.with(this@WhatsNewDialogFragment)
                    .load(pictureLink)
                    .apply(
                        RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.ic_whats_new_general)
                            .skipMemoryCache(false)
                    )
                    .error(R.drawable.ic_whats_new_general)
                    .into(ivMainImage)

                tvTitle.text = getString(currentStep.title)
                tvSubtitle.text = getString(currentStep.body)

                //update steps indicator
                indicator.updateSelectedItems(state.updates.indexOf(state.currentStep) +1)

                //type card & title
                mcvUpdateType.setCardBackgroundColor(requireContext().getColor(state.typeColor))
                tvUpdateType.text = getString(state.typeName)

                // Shown only when a link resource is set and its string is non-empty. A null link
                // hides the line.
                tvKbLink.isVisible = currentStep.moreInfoLink.link?.let {
                    getString(it).isNotEmpty()
                } ?: run {
                    false
                }

                // The how-to title and subtitle share the same test, so they appear and hide
                // together.
                tvTitleHowToUse.isVisible = currentStep.howToUseBody?.let {
                    getString(it).isNotEmpty()
                } ?: false
                tvSubtitleHowToUse.isVisible = currentStep.howToUseBody?.let {
                    getString(it).isNotEmpty()
                } ?: false
                // Text is set only when a body exists. Otherwise the subtitle keeps its old text
                // but stays hidden.
                currentStep.howToUseBody?.let { tvSubtitleHowToUse.text = getString(it)}
            }

            //update button titles
            btnNext.text = getString(state.nextBtnTitle)
            btnPrev.text = getString(state.prevBtnTitle)

            // Rebuilt on every render. A null step or null link gives false, which selects the
            // website wording.
            setSpannableLink(state.currentStep?.moreInfoLink?.isLinkToKb == true)
        }
    }

    /**
     * With no network, shows a long warning toast and opens nothing. Otherwise opens the link in a
     * custom tab with a black toolbar colour, and does nothing if the fragment has no activity.
     */
    private fun openKBLink(linkRes: Int) {
        val link = getString(linkRes)
        if (!NetworkHelper.isNetworkConnected(requireContext())) {
            MessageToast.showToastWarning(
                requireContext(), getString(R.string.no_internet_connection), Toast.LENGTH_LONG
            )
        } else activity?.let { activity ->
            ActivityUtils.openLinkInCustomTab(activity, link, ContextCompat.getColor(activity, R.color.colorSelriVelBlack))
        }
    }

    /**
     * Builds "<prefix> <label> " in which only the label can be clicked. The label and prefix are
     * both either the knowledge-base pair or the website pair.
     */
    fun setSpannableLink(isLinkToKB: Boolean) {
        val spanKB = SpannableString(
            requireContext().getText(
                if (isLinkToKB) R.string.common_knowledge_base
                else R.string.website
            )
        )
        val websiteClickableSpan = object : ClickableSpan() {
            // A tap only sends an event. Opening the page is left to the action that comes back
            // from the view model.
            override fun onClick(widget: View) {
                sendEvent(
                    WhatsNewDialogEvent.OnOpenKnowledgeBaseLinkClick
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Draws the label in blue and underlined, so it looks like a link.
                ds.color = ContextCompat.getColor(requireContext(), R.color.color_blue)
                ds.isUnderlineText = true
            }
        }
        // The span covers the whole label. EXCLUSIVE_EXCLUSIVE stops text inserted at either edge
        // from taking on the link.
        spanKB.setSpan(websiteClickableSpan, 0, spanKB.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val spannedString: SpannedString =
            if (isLinkToKB)
                SpanFormatter.format(
                    "%s %s ", getString(R.string.whats_new_learn_more_in), spanKB
                )
            else
                SpanFormatter.format(
                    "%s %s ", getString(R.string.for_more_info_visit_website), spanKB
                )
        requireBinding().tvKbLink.setText(spannedString, TextView.BufferType.SPANNABLE)
        // Without LinkMovementMethod, a ClickableSpan in a TextView gets no taps.
        requireBinding().tvKbLink.movementMethod = LinkMovementMethod.getInstance()
    }

    companion object {
        const val TAG = "WhatsNewDialogFragment"
        /**
         * Creates a new fragment and hands it to showIfNotPresent under TAG.
         */
        fun show(fm: FragmentManager) {
            WhatsNewDialogFragment().showIfNotPresent(fm, TAG)
        }
    }
}
