/*
 * Builds the vehicle and calibration confirmation dialogs from inflated layouts. Each full helper
 * inflates its binding, creates a non-cancelable AlertDialog, fills in texts and icons, and wires
 * the buttons so a tap runs the caller's callback first and only then dismisses. The dialog is
 * returned after show(). The delete, calibration and change-profile helpers only format a string
 * resource and delegate to showQuestionDialog.
 */
package com.lanvilin.asb_connect.presentation.machinery.extention

import android.app.AlertDialog
import android.view.View

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment

import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.DialogAsbAnyChangesWillProceedRecalibrationBinding
import com.lanvilin.asb_connect.databinding.DialogAsbBaseQuestionBinding
import com.lanvilin.asb_connect.databinding.DialogAsbSetUpAlgorithmBinding
import com.lanvilin.asb_connect.databinding.DialogCalibrationAreYouSureExitBinding
import com.lanvilin.asb_connect.presentation.common.extention.withBoldParts

fun Fragment.showQuestionDialog(
    title: CharSequence,
    onYesClick: () -> Unit,
    onNoClick: () -> Unit = {}
): AlertDialog {
    val binding = DialogAsbBaseQuestionBinding.inflate(layoutInflater)

    // With setCancelable(false), back presses and outside taps do nothing, so the dialog closes
    // only through its buttons or through a caller holding the returned dialog.
    val builder = AlertDialog.Builder(requireContext())
        .setView(binding.root)
        .setCancelable(false)

    val dialog = builder.create()

    binding.tvTitle.text = title

    binding.btnNo.setOnClickListener {
        onNoClick()
        dialog.dismiss()
    }

    binding.btnYes.setOnClickListener {
        onYesClick()
        dialog.dismiss()
    }

    dialog.show()
    return dialog
}

/**
 * Formats titleId with name as its argument, so a pattern "Delete %1$s?" with "Truck" gives
 * "Delete Truck?", and passes name to withBoldParts. The No button keeps showQuestionDialog's
 * no-op default.
 */
fun Fragment.showDeleteDialog(name: String, @StringRes titleId: Int, onYesClick: () -> Unit): AlertDialog {
    return showQuestionDialog(getString(titleId, name).withBoldParts(name), onYesClick)
}

fun Fragment.showCalibrationDialog(profileName: String, onYesClick: () -> Unit): AlertDialog {
    return showQuestionDialog(
        getString(
            R.string.asb_calibration_are_sure_you_want_to_make_calibration_profile,
            profileName
        ).withBoldParts(profileName), onYesClick
    )
}

/**
 * Unlike the delete and calibration helpers, this one inserts the profile name without
 * withBoldParts, so the title stays plain text.
 */
fun Fragment.showChangeProfileDialog(profileName: String, onYesClick: () -> Unit): AlertDialog {
    return showQuestionDialog(
        getString(
            R.string.asb_vehicle_change_profile_question_format,
            profileName
        ), onYesClick
    )
}

/**
 * Only the two callbacks are taken and no texts are set here, so everything the dialog shows comes
 * from its layout.
 */
fun Fragment.showChangesWillLeadRecalibrationDialog(
    onYesClick: () -> Unit,
    onNoClick: () -> Unit
): AlertDialog {
    val binding = DialogAsbAnyChangesWillProceedRecalibrationBinding.inflate(layoutInflater)

    val builder = AlertDialog.Builder(requireContext())
        .setView(binding.root)
        .setCancelable(false)

    val dialog = builder.create()

    binding.btnNo.setOnClickListener {
        onNoClick()
        dialog.dismiss()
    }

    binding.btnYes.setOnClickListener {
        onYesClick()
        dialog.dismiss()
    }

    dialog.show()
    return dialog
}

fun Fragment.showDialogWithImageAndLightBtn(
    title: CharSequence,
    subTitle: CharSequence = "",
    @DrawableRes drawableRes: Int,
    btnNoText: CharSequence,
    onNoClick: () -> Unit = {}
): AlertDialog {
    val binding = DialogCalibrationAreYouSureExitBinding.inflate(layoutInflater)

    val builder = AlertDialog.Builder(requireContext())
        .setView(binding.root)
        .setCancelable(false)

    val dialog = builder.create()
    // Yes is hidden, leaving btnNo as the only way out, and tapping it runs onNoClick.
    binding.btnYes.visibility = View.GONE

    binding.tvTitle.text = title
    // The subtitle view is hidden when subTitle is blank, as with its default, so no empty line is
    // left.
    binding.tvSubtitle.isVisible = subTitle.isNotBlank()
    binding.tvSubtitle.text = subTitle
    binding.btnNo.text = btnNoText
    binding.ivDialogIcon.setImageResource(drawableRes)

    binding.btnNo.setOnClickListener {
        onNoClick()
        dialog.dismiss()
    }

    dialog.show()
    return dialog
}

fun Fragment.showFailedSetUpProfileDialog(
    title: CharSequence,
    subTitle: CharSequence = "",
    @DrawableRes drawableRes: Int,
    btnYesTxt: CharSequence,
    btnNoText: CharSequence = "",
    onYesClick: () -> Unit,
    onNoClick: () -> Unit = {}
): AlertDialog {
    val binding = DialogAsbSetUpAlgorithmBinding.inflate(layoutInflater)

    val builder = AlertDialog.Builder(requireContext())
        .setView(binding.root)
        .setCancelable(false)

    val dialog = builder.create()

    binding.tvTitle.text = title
    binding.tvSubtitle.text = subTitle
    binding.btnYes.text = btnYesTxt
    binding.btnNo.text = btnNoText
    // No is shown only for a non-blank btnNoText, so with the default the dialog offers just the
    // Yes action.
    binding.btnNo.isVisible = btnNoText.isNotBlank()
    binding.ivDialogIcon.setImageResource(drawableRes)

    binding.btnNo.setOnClickListener {
        onNoClick()
        dialog.dismiss()
    }

    binding.btnYes.setOnClickListener {
        onYesClick()
        dialog.dismiss()
    }

    dialog.show()
    return dialog
}
