/*
 * Shows the rating prompt, whose two buttons hand off to a presenter that saves when to ask again.
 * On "rate" the presenter passes back a store intent that this dialog opens. The presenter is
 * created and attached in onViewCreated, using the fragment's context.
 */
package com.alvorix.lanvilin.dialogs.rate_us

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.View
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.ui.android_components.BaseBindingDialogFragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.RateUsDialogBinding
import com.alvorix.lanvilin.dialogs.rate_us.presenter.RateUsPresenterImpl

class RateUsDialog :
    BaseBindingDialogFragment<RateUsDialogBinding>(R.layout.rate_us_dialog),
    View.OnClickListener,
    RateUsView {

    private lateinit var presenter: RateUsPresenterImpl

    override fun bind(view: View): RateUsDialogBinding = RateUsDialogBinding.bind(view)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = requireBinding()
        binding.btnRate.setOnClickListener(this)
        binding.btnNoThanks.setOnClickListener(this)

        context?.let {
            presenter = RateUsPresenterImpl(it)
            presenter.onAttachView(this)
        }

        val message = getString(R.string.rate_us_dialog_message)
        // The message resource is run through translate() and then parsed as HTML, so markup in
        // the translated text is rendered rather than shown literally.
        binding.tvRateUsDialogMessage.text = Html.fromHtml(message.translate())
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_no_thanks -> {
                // Declining closes the dialog at once while the presenter saves the delay in the
                // background. Rating closes it only later, in goToMarket.
                presenter.noThanksRate()
                dismiss()
            }

            R.id.btn_rate -> presenter.rate()
        }
    }

    /**
     * Called on the main thread once the presenter has built the intent. The isAdded check skips
     * launching if the fragment was detached meanwhile. If no activity can handle the market
     * intent, it falls back to a web view intent for this package. The dialog is then dismissed.
     */
    override fun goToMarket(intent: Intent) {
        try {
            if (isAdded) {
                startActivity(intent)
            }
        } catch (e: ActivityNotFoundException) {
            activity?.let {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=${it.packageName}")
                    )
                )
            }
        }
        dismiss()
    }
}
