/*
 * Fragment extensions that inflate a view-binding layout, wrap it in an AlertDialog built from
 * requireContext(), fill in its texts and icon, wire the buttons, show it and return it so the
 * caller can dismiss it later. Because they use requireContext(), each must be called while the
 * fragment is attached. Every button handler runs its callback first and then dismisses the
 * dialog.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.DialogBaseInfoBinding
import com.lanvilin.asb_connect.databinding.DialogCalibrationAreYouSureExitBinding
import com.lanvilin.asb_connect.databinding.DialogLostInternetConnectionNtripBinding

fun Fragment.showAlertAntennaToBaseStationDialog(
    title: CharSequence,
    subTitle: CharSequence,
    drawableRes: Int,
    yesBtnTxt: CharSequence = "",
    onYesClick: () -> Unit = {}
): AlertDialog {

    val binding = DialogCalibrationAreYouSureExitBinding.inflate(layoutInflater)
    // Not cancelable, so back presses and outside taps are ignored and only the yes button closes
    // it.
    val dialog = AlertDialog.Builder(requireContext())
        .setView(binding.root)
        .setCancelable(false)
        .create()

    binding.tvTitle.text = title
    binding.tvSubtitle.text = subTitle
    binding.ivDialogIcon.setImageResource(drawableRes)
    // A blank yesBtnTxt, the default, keeps the button text from the layout. The no button is
    // always hidden, so this is a one-button dialog.
    if (yesBtnTxt.isNotBlank()) binding.btnYes.text = yesBtnTxt
    binding.btnNo.isVisible = false
    binding.btnYes.setOnClickListener {
        onYesClick()
        dialog.dismiss()
    }
    dialog.show()
    return dialog
}

fun Fragment.showLostInternetConnection(isRadioAvailable: Boolean): AlertDialog {

    val binding = DialogLostInternetConnectionNtripBinding.inflate(layoutInflater)
    val dialog = AlertDialog.Builder(requireContext())
        .setView(binding.root)
        .setCancelable(false)
        .create()

    // isRadioAvailable picks both the subtitle and the icon, so the two always match.
    binding.tvSubtitle.text = if (isRadioAvailable) {
        getString(R.string.ntrip_lost_internet_connection_switch_to_radio_mode)
    } else {
        getString(R.string.ntrip_lost_internet_connection_check_your_connection)
    }

    binding.ivIcon.setImageResource(
        if (isRadioAvailable) R.drawable.ic_asb_ntrip_lost_internet_connection_with_radio
        else R.drawable.ic_asb_ntrip_lost_internet_connection
    )

    binding.btnOk.setOnClickListener { dialog.dismiss() }
    dialog.show()

    return dialog
}

fun Fragment.showBaseAlertDialog(
    title: String,
    message: String,
    confirmButtonText: CharSequence = "",
    cancelButtonText: CharSequence = "",
    onConfirmClick: () -> Unit = {},
    onCancelClick: () -> Unit = {}
): AlertDialog {

    val binding = DialogBaseInfoBinding.inflate(layoutInflater)
    // Left cancelable, so a back press or an outside tap closes it without calling either
    // callback.
    val dialog = AlertDialog.Builder(requireContext())
        .setView(binding.root)
        .create()
        .apply {
            // A transparent window background leaves only the layout's own background visible.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

    binding.tvTitle.text = title
    binding.tvMessage.text = message
    binding.btnConfirmed.setOnClickListener {
        onConfirmClick()
        dialog.dismiss()
    }
    binding.btnCancel.setOnClickListener {
        onCancelClick()
        dialog.dismiss()
    }

    if (confirmButtonText.isNotBlank()) {
        binding.btnConfirmed.text = confirmButtonText
    }
    if (cancelButtonText.isNotBlank()) {
        binding.btnCancel.text = cancelButtonText
    }

    // A blank label hides its button. With confirm "OK" and cancel "", only the confirm button
    // shows; with both defaults, both buttons are hidden.
    binding.btnConfirmed.isVisible = confirmButtonText.isNotBlank()
    binding.btnCancel.isVisible = cancelButtonText.isNotBlank()

    dialog.show()
    return dialog
}
