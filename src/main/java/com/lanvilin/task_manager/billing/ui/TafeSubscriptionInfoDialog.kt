/*
 * Builds an information dialog from R.layout.tafe_subscription_dialog inside an AlertDialog.
 * Tapping the email text opens a chooser for a help email, and the button closes the dialog.
 * onCreateDialog inflates the view, creates and stores the AlertDialog, then wires both listeners.
 */
package com.lanvilin.task_manager.billing.ui

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.google.android.material.button.MaterialButton
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.utils.ActionIntentUtils

class TafeSubscriptionInfoDialog : DialogFragment() {

    /**
     * Assigned in onCreateDialog before either listener can run, so the Got It handler always
     * finds it set.
     */
    private lateinit var alertDialog : AlertDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity())
        val inflater = requireActivity().layoutInflater
        // With a null parent the view stays unattached until builder.setView gives it to the
        // dialog.
        val view: View = inflater.inflate(R.layout.tafe_subscription_dialog, null)
        val tvEmail = view.findViewById<TextView>(R.id.tv_tafe_mail)
        val btnGotIt = view.findViewById<MaterialButton>(R.id.btn_subscription_got_it)
        builder.setView(view)
        alertDialog = builder.create()
        tvEmail.setOnClickListener {
            val email = Intent.createChooser(ActionIntentUtils.makeEmailHelpIntent(requireContext()), "Email:")
            // Checks that some activity can handle the chooser; if none can, a warning toast is
            // shown instead of starting it.
            if (ActionIntentUtils.canHandleIntent(requireContext(), email)) {
                ContextCompat.startActivity(requireContext(), email, null)
            } else {
                MessageToast.showToastWarning(
                    requireContext(),
                    getString(R.string.dialog_need_help_cant_send_email_error),
                    1
                )
            }
        }
        btnGotIt.setOnClickListener {
            alertDialog.dismiss()
        }
        return alertDialog
    }
}
