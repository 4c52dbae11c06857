/*
 * Builds a non-cancelable alert dialog from the subscription dialog layout, fills in its message,
 * two button labels and icon, shows it, and returns the shown dialog to the caller.
 */
package com.lanvilin.subscription.ui.extensions

import android.app.AlertDialog
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import com.lanvilin.subscription.databinding.DialogSubscriptionBinding

fun Fragment.showInfoDialogWithImage(
    title: CharSequence,
    tvBtnYes: CharSequence,
    tvBtnNo: CharSequence,
    @DrawableRes drawableRes: Int,
    onYesClick: () -> Unit,
    onNoClick: () -> Unit = {},
): AlertDialog {
    val binding = DialogSubscriptionBinding.inflate(layoutInflater)
    val dialog = AlertDialog.Builder(requireContext())
        .setView(binding.root)
        .setCancelable(false)
        .create()

    binding.tvMessage.text = title
    binding.btnYes.text = tvBtnYes
    binding.btnNo.text = tvBtnNo
    binding.ivDialogIcon.setImageResource(drawableRes)

    // No dismisses before running its callback, while Yes runs onYesClick first, so that callback
    // runs while the dialog is still showing.
    binding.btnNo.setOnClickListener {
        dialog.dismiss()
        onNoClick()
    }

    binding.btnYes.setOnClickListener {
        onYesClick()
        dialog.dismiss()
    }

    dialog.show()
    return dialog
}
