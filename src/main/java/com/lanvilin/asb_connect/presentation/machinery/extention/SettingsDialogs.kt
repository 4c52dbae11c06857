/*
 * Shows a non-cancelable two-button quick-start prompt whose title, message, two images and button
 * labels all come from the caller. Each button runs its own callback and then dismisses, and the
 * dialog is returned already shown.
 */
package com.lanvilin.asb_connect.presentation.machinery.extention

import android.app.AlertDialog
import android.view.View

import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment

import com.lanvilin.asb_connect.databinding.DialogQuickStartModeBinding

fun Fragment.showQuickStartDialog(
    title: CharSequence,
    subTitle: CharSequence = "",
    @DrawableRes drawableResIcon: Int,
    @DrawableRes drawableResImageView: Int,
    btnYesTxt: CharSequence,
    btnNoText: CharSequence,
    onYesClick: () -> Unit,
    onNoClick: () -> Unit = {}
): AlertDialog {
    val binding = DialogQuickStartModeBinding.inflate(layoutInflater)

    val builder = AlertDialog.Builder(requireContext())
        .setView(binding.root)
        .setCancelable(false)

    // The dialog is created before the listeners are set because each click handler captures it to
    // dismiss the dialog after its callback.
    val dialog = builder.create()

    binding.tvTitle.text = title
    binding.tvMessage.text = subTitle
    binding.btnActivate.text = btnYesTxt

    binding.ivIcon.setImageResource(drawableResImageView)
    binding.ivThunder.setImageResource(drawableResIcon)

    // Set visible explicitly so the close button appears whatever its visibility is in the layout.
    binding.btnClose.visibility = View.VISIBLE
    binding.btnClose.text = btnNoText
    binding.btnClose.setOnClickListener {
        onNoClick()
        dialog.dismiss()
    }


    binding.btnActivate.setOnClickListener {
        onYesClick()
        dialog.dismiss()
    }

    dialog.show()
    return dialog
}
