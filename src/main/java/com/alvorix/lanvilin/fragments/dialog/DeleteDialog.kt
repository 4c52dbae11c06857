package com.alvorix.lanvilin.fragments.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.alvorix.lanvilin.R

class DeleteDialog : DialogFragment() {

    /**
     * Set only when arguments exist, so create through newInstance; otherwise onCreateDialog
     * throws on the uninitialized value.
     */
    private lateinit var itemName: String

    /**
     * Not stored in the arguments, so a recreated dialog has no listener and consent does nothing.
     */
    private var consentListener: ConsentDialogListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            itemName = it.getString(ARG_ITEM_MANE) ?: ""
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return MaterialAlertDialogBuilder(requireContext())
                .setMessage(getString(R.string.delete_item, itemName))
                .setPositiveButton(getString(R.string.common_delete)) { _, _ -> consent() }
                .setNegativeButton(getString(R.string.common_cancel), null).create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The button click runs before the dismiss, so consent still reaches the listener.
        consentListener = null
    }

    private fun consent() {
        consentListener?.onDialogConsent()
    }

    interface ConsentDialogListener {
        fun onDialogConsent()
    }

    companion object {

        private const val ARG_ITEM_MANE = "item_name"

        @JvmStatic
        fun newInstance(itemName: String, consentListener: ConsentDialogListener): DeleteDialog {
            val frag = DeleteDialog()
            val args = Bundle().let {
                it.putString(ARG_ITEM_MANE, itemName)
                it
            }
            frag.arguments = args
            frag.consentListener = consentListener
            return frag
        }
    }
}
