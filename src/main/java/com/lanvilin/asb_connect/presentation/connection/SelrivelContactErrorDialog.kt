/*
 * Shows an error dialog whose title and message come from string resources passed in its
 * arguments, with buttons to add a contact or to close. Create it through newInstance so the
 * bundle is set, because initialUISetup reads it with requireArguments, which throws when no
 * arguments are set. Tapping add contact notifies whichever hosts implement Callback and then
 * dismisses.
 */
package com.lanvilin.asb_connect.presentation.connection

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes

import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.DialogAsbSelrivelContactErrorBinding
import com.lanvilin.ui.android_components.BaseBindingDialogFragment

class SelrivelContactErrorDialog :
    BaseBindingDialogFragment<DialogAsbSelrivelContactErrorBinding>(R.layout.dialog_asb_selrivel_contact_error) {

    companion object {
        const val TAG = "SelrivelContactErrorDialog"

        /**
         * These keys must match between the bundle built in newInstance and the reads in
         * initialUISetup.
         */
        private const val MESSAGE_BUNDLE_KEY = "message"
        private const val TITLE_BUNDLE_KEY = "title"

        fun newInstance(
            @StringRes titleRes: Int,
            @StringRes messageRes: Int
        ): SelrivelContactErrorDialog {
            val dialog = SelrivelContactErrorDialog()
            val bundle = Bundle().apply {
                putInt(TITLE_BUNDLE_KEY, titleRes)
                putInt(MESSAGE_BUNDLE_KEY, messageRes)
            }
            dialog.arguments = bundle
            return dialog
        }
    }

    interface Callback {
        fun onAddContactClick()
    }

    override fun bind(view: View): DialogAsbSelrivelContactErrorBinding =
        DialogAsbSelrivelContactErrorBinding.bind(view)

    override fun initialUISetup(
        binding: DialogAsbSelrivelContactErrorBinding,
        savedInstanceState: Bundle?
    ) = with(binding) {
        val title = requireArguments().getInt(TITLE_BUNDLE_KEY)
        val message = requireArguments().getInt(MESSAGE_BUNDLE_KEY)

        tvTitle.setText(title)
        tvMessage.setText(message)

        btnAddContact.setOnClickListener {
            onAddContactClick()
            dismiss()
        }
        btnClose.setOnClickListener { dismiss() }
    }

    /**
     * Both hosts are tried in turn, so if both the parent fragment and the activity implement
     * Callback, both are notified; if neither does, the tap only dismisses.
     */
    private fun onAddContactClick() {
        (parentFragment as? Callback)?.onAddContactClick()
        (activity as? Callback)?.onAddContactClick()
    }
}
