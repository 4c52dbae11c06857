/*
 * One-button notice dialog. newInstance puts the message in the arguments and keeps the optional
 * listener as a plain field, and onCreate reads the message back. Tapping the button calls the
 * listener, and onDismiss then drops it.
 */
package com.alvorix.lanvilin.fragments.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.alvorix.lanvilin.R

class GotItDialog : DialogFragment() {

    /**
     * Read from the arguments in onCreate; a missing message becomes an empty string.
     */
    private lateinit var message: String

    /**
     * Held only in memory, not in the arguments, so it is null on any instance built without a
     * listener passed to newInstance.
     */
    private var consentListener: ConsentDialogListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            message = it.getString(ARG_MESSAGE) ?: ""
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return MaterialAlertDialogBuilder(requireContext())
            .setMessage(message)
            .setPositiveButton(getString(R.string.got_it)) { _, _ -> consent() }
            .create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Drops the reference once the dialog closes, so the dialog no longer keeps the host's
        // listener.
        consentListener = null
    }

    private fun consent() {
        consentListener?.onDialogConsent()
    }

    interface ConsentDialogListener {
        fun onDialogConsent()
    }

    companion object {

        private const val ARG_MESSAGE = "arg.message"

        fun newInstance(message: String, listener: ConsentDialogListener? = null): GotItDialog {
            val frag = GotItDialog()
            frag.arguments = Bundle().let {
                it.putString(ARG_MESSAGE, message)
                it
            }
            frag.consentListener = listener
            return frag
        }
    }
}
