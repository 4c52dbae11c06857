/*
 * Shows a one-button info dialog whose message and button label come from the caller; the button
 * runs onYesClick and then dismisses. The dialog stays cancelable, so a back press or outside tap
 * closes it without running onYesClick.
 */
package com.lanvilin.asb_connect.presentation.machinery.extention

import android.app.AlertDialog

import androidx.fragment.app.Fragment

import com.lanvilin.asb_connect.databinding.DialogInfoRoutePlanningBinding

fun Fragment.showInfoRoutePlanningDialog(
    title: CharSequence,
    onYesClick: () -> Unit,
    nameOfYesBtn: CharSequence
): AlertDialog {
    val binding = DialogInfoRoutePlanningBinding.inflate(layoutInflater)

    val builder = AlertDialog.Builder(requireContext())
        .setView(binding.root)

    val dialog = builder.create()

    binding.tvUnavailableMsg.text = title
    binding.btnResolve.setOnClickListener {
        onYesClick()
        dialog.dismiss()
    }
    binding.btnResolve.text = nameOfYesBtn

    dialog.show()
    return dialog
}
