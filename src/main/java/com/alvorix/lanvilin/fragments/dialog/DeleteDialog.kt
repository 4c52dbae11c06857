/*
 * Confirmation dialog for deleting a named item. newInstance stores the name in the arguments,
 * onCreate reads it back, and the message shows it. The positive button posts an empty fragment
 * result under a fixed key, and cancel posts nothing. listenForConsent registers the receiving
 * side under that same key and turns each result into onDialogConsent.
 */
package com.alvorix.lanvilin.fragments.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.alvorix.lanvilin.R

/**
 * Consent goes to the host as a fragment result (see listenForConsent), so a dialog the system
 * recreates still reports it.
 */
class DeleteDialog : DialogFragment() {

    /**
     * Assigned only when arguments exist, so the dialog must be built through newInstance, or
     * reading it in onCreateDialog throws. A missing name becomes an empty string in the message.
     */
    private lateinit var itemName: String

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

    private fun consent() {
        // The bundle is empty because the key alone signals consent. setFragmentResult posts on
        // the parent fragment manager, so that is the manager to pass to listenForConsent.
        setFragmentResult(CONSENT_RESULT, bundleOf())
    }

    /**
     * Implemented by the host and passed to listenForConsent; the dialog itself never holds a
     * reference to it.
     */
    interface ConsentDialogListener {
        fun onDialogConsent()
    }

    companion object {

        private const val ARG_ITEM_MANE = "item_name"
        private const val CONSENT_RESULT = "DELETE_DIALOG_CONSENT_RESULT"

        @JvmStatic
        fun newInstance(itemName: String): DeleteDialog {
            val frag = DeleteDialog()
            val args = Bundle().let {
                it.putString(ARG_ITEM_MANE, itemName)
                it
            }
            frag.arguments = args
            return frag
        }

        /**
         * The host registers this on the fragment manager it shows the dialog on; the listener is
         * removed when lifecycleOwner is destroyed.
         */
        @JvmStatic
        fun listenForConsent(
            fragmentManager: FragmentManager,
            lifecycleOwner: LifecycleOwner,
            consentListener: ConsentDialogListener,
        ) {
            // The key and bundle are ignored, and each result under CONSENT_RESULT calls
            // onDialogConsent once. Registering again for the same key replaces the earlier
            // listener.
            fragmentManager.setFragmentResultListener(CONSENT_RESULT, lifecycleOwner) { _, _ ->
                consentListener.onDialogConsent()
            }
        }
    }
}
