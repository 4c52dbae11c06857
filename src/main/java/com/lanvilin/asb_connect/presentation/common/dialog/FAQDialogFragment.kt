/*
 * Shows an informational dialog built only from resource IDs. newInstance packs an icon, an
 * optional icon background, a title and a message into the fragment arguments. initialUISetup
 * reads them back, fills the shared core info layout, and makes the close button dismiss the
 * dialog.
 */
package com.lanvilin.asb_connect.presentation.common.dialog

import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.lanvilin.asb_connect.R
import com.lanvilin.core.ui.databinding.CoreDialogInfoBinding
import com.lanvilin.ui.android_components.BaseBindingDialogFragment

class FAQDialogFragment : BaseBindingDialogFragment<CoreDialogInfoBinding>(R.layout.core_dialog_info) {

    override fun bind(view: View): CoreDialogInfoBinding =
        CoreDialogInfoBinding.bind(view)

    /**
     * Each value comes from the arguments bundle. error() fires only when there is no arguments
     * bundle at all, because Bundle.getInt returns 0 for an absent key.
     */
    override fun initialUISetup(binding: CoreDialogInfoBinding, savedInstanceState: Bundle?) {
        val iconResId = arguments?.getInt(ICON_BUNDLE_KEY)
            ?: error("No icon passed to dialog: ${this::class.simpleName}")
        val backgroundResId = arguments?.getInt(BACKGROUND_BUNDLE_KEY)
            ?: error("No background passed to dialog: ${this::class.simpleName}")
        val titleResId = arguments?.getInt(TITLE_BUNDLE_KEY)
            ?: error("No title passed to dialog: ${this::class.simpleName}")
        val messageResId = arguments?.getInt(MESSAGE_BUNDLE_KEY)
            ?: error("No message passed to dialog: ${this::class.simpleName}")

        with(binding) {
            // A background ID of 0, which is the newInstance default, means "none", so the icon
            // keeps the background from its layout. For example, backgroundRes = 0 skips this call
            // entirely.
            backgroundResId.takeIf { it != 0 }?.let {
                ivIcon.setBackgroundResource(it)
            }
            ivIcon.setImageResource(iconResId)
            tvTitle.setText(titleResId)
            tvMessage.setText(messageResId)
            btnClose.setOnClickListener { dismiss() }
        }
    }

    companion object {
        const val TAG = "FAQDialogFragment"
        const val ICON_BUNDLE_KEY = "icon"
        const val BACKGROUND_BUNDLE_KEY = "background"
        const val TITLE_BUNDLE_KEY = "title"
        const val MESSAGE_BUNDLE_KEY = "message"

        /**
         * Create the dialog through this method rather than the constructor, so the bundle exists
         * before initialUISetup runs. Fragment arguments are kept when the fragment is recreated.
         */
        fun newInstance(
            @DrawableRes iconRes: Int,
            @DrawableRes backgroundRes: Int = 0,
            @StringRes titleRes: Int,
            @StringRes messageRes: Int,
        ) =
            FAQDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(ICON_BUNDLE_KEY, iconRes)
                    putInt(BACKGROUND_BUNDLE_KEY, backgroundRes)
                    putInt(TITLE_BUNDLE_KEY, titleRes)
                    putInt(MESSAGE_BUNDLE_KEY, messageRes)
                }
            }
    }
}
