/*
 * Shows a FAQ dialog whose body can be any layout. newInstance stores an icon, a title and a
 * layout resource ID in the arguments. initialUISetup reads them, sets the header, and inflates
 * the layout into the flLayout container. Unlike the plain info dialog, it has no background
 * option and it calls the base setup after its own.
 */
package com.lanvilin.asb_connect.presentation.common.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes

import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.DialogAsbFaqCustomLayoutBinding
import com.lanvilin.ui.android_components.BaseBindingDialogFragment

class FaqCustomLayoutDialogFragment :
    BaseBindingDialogFragment<DialogAsbFaqCustomLayoutBinding>(R.layout.dialog_asb_faq_custom_layout) {


    override fun bind(view: View): DialogAsbFaqCustomLayoutBinding =
        DialogAsbFaqCustomLayoutBinding.bind(view)

    /**
     * As in the icon dialog, error() fires only when the arguments bundle is missing. An absent
     * key yields 0.
     */
    override fun initialUISetup(binding: DialogAsbFaqCustomLayoutBinding, savedInstanceState: Bundle?) {
        val iconResId = arguments?.getInt(ICON_BUNDLE_KEY)
            ?: error("No icon passed to dialog: ${this::class.simpleName}")
        val titleResId = arguments?.getInt(TITLE_BUNDLE_KEY)
            ?: error("No title passed to dialog: ${this::class.simpleName}")
        val layoutResId = arguments?.getInt(LAYOUT_BUNDLE_KEY)
            ?: error("No layout passed to dialog: ${this::class.simpleName}")

        with(binding) {
            ivFaqIcon.setImageResource(iconResId)
            tvTitle.setText(titleResId)
            // vgRoot is passed as parent with attachToRoot false. This gives the content layout
            // params generated by that parent without attaching it there. The view is added to
            // flLayout below instead.
            val contentView = layoutInflater.inflate(
                layoutResId,
                vgRoot as ViewGroup,
                false
            )
            // Clearing the container first keeps exactly one content view if setup runs again on
            // the same binding.
            flLayout.removeAllViews()
            flLayout.addView(contentView)
            btnClose.setOnClickListener { dismiss() }
        }
        super.initialUISetup(binding, savedInstanceState)
    }

    companion object {
        const val TAG = "FAQDialogFragment"
        const val ICON_BUNDLE_KEY = "icon"
        const val TITLE_BUNDLE_KEY = "title"
        const val LAYOUT_BUNDLE_KEY = "layout"

        fun newInstance(
            @DrawableRes iconRes: Int,
            @StringRes titleRes: Int,
            @LayoutRes layoutRes: Int,
        ) = FaqCustomLayoutDialogFragment().apply {
            arguments = Bundle().apply {
                putInt(ICON_BUNDLE_KEY, iconRes)
                putInt(TITLE_BUNDLE_KEY, titleRes)
                putInt(LAYOUT_BUNDLE_KEY, layoutRes)
            }
        }
    }
}
