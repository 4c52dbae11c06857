/*
 * Dialog that shows a package's price with either a payment description or a free-package
 * description, chosen by whether the link argument is blank. newInstance stores the link and price
 * in the arguments, and initialUISetup reads them back, fills the texts and wires the buttons.
 * Continue opens the link and the FAQ control opens the return policy, both through openBuyLink.
 */
package com.lanvilin.task_manager.billing.ui

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.lanvilin.ui.android_components.BaseBindingDialogFragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.SubscriptionPackageDialogBinding
import com.alvorix.lanvilin.utils.ActivityUtils

/**
 * Fragment that shows payment information for a package; with a link in the arguments
 * it lets the user open the buy page or the return policy, otherwise it shows the free package description
 */
class PackageInfoDialogFragment :
    BaseBindingDialogFragment<SubscriptionPackageDialogBinding>(R.layout.subscription_package_dialog) {

    companion object {

        val TAG: String? = PackageInfoDialogFragment::class.simpleName

        const val LINK = "LINK"
        const val PRICE = "PRICE"

        /**
         * Pass a blank link to get the free-package variant. A null price is read back as an empty
         * header.
         */
        fun newInstance(link: String, price: String?): PackageInfoDialogFragment {
            return PackageInfoDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(LINK, link)
                    putString(PRICE, price)
                }
            }
        }
    }

    override fun bind(view: View): SubscriptionPackageDialogBinding {
        return SubscriptionPackageDialogBinding.bind(view)
    }

    fun openBuyLink(link: String) {
        // Does nothing when the fragment has no activity.
        activity?.let {
            ActivityUtils.openLinkInCustomTab(
                it,
                link,
                ContextCompat.getColor(it, R.color.colorSelriVelBlack)
            )
        }
    }

    override fun initialUISetup(binding: SubscriptionPackageDialogBinding, savedInstanceState: Bundle?) {
        // Missing arguments fall back to empty strings, so a missing link also gives the free
        // variant.
        val link = requireArguments().getString(LINK, "")
        val price = requireArguments().getString(PRICE, "")
        binding.tvPackageHeader.text = price
        // A blank link selects the free variant, which also hides the continue and FAQ controls.
        if (link!!.isNotBlank()) {
            binding.faqPayment.visibility = View.VISIBLE
            binding.billing1.setText(R.string.pay_desc_1)
            binding.billing2.setText(R.string.pay_desc_2)
            binding.billing3.setText(R.string.pay_desc_2)
            binding.billing4.setText(R.string.pay_desc_4)
        } else {
            binding.faqPayment.visibility = View.GONE
            binding.btnContinue.visibility = View.GONE
            binding.billing1.setText(R.string.free_desc_1)
            binding.billing2.setText(R.string.free_desc_2)
            binding.billing3.setText(R.string.free_desc_3)
            binding.billing4.setText(R.string.free_desc_4)
        }
        // The listeners are set in both branches; in the free variant the hidden controls cannot
        // be tapped.
        binding.faqPayment.setOnClickListener { openBuyLink(getString(R.string.return_policy)) }
        binding.btnGoBack.setOnClickListener { dismiss() }
        binding.btnContinue.setOnClickListener { openBuyLink(link!!) }
    }
}
