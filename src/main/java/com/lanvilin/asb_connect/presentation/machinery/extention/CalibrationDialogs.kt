/*
 * Builds, shows and returns modal AlertDialogs from a Fragment. Each function inflates a
 * view-binding layout, fills its title, subtitle, icon and button labels, and wires every button
 * to run the caller's callback and then dismiss the dialog. Several functions share one layout and
 * differ only in which texts they set, whether the second button is hidden, and whether the dialog
 * can be cancelled. Each builder starts with setCancelable(false), and only
 * showAlertCalibrationDialog can turn cancelling back on. requireContext means the Fragment must
 * be attached when any of these is called, otherwise it throws IllegalStateException.
 */
package com.lanvilin.asb_connect.presentation.machinery.extention

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.DialogAsbLostConnectionWithPowersteerBinding
import com.lanvilin.asb_connect.databinding.DialogAsbLostConnectionWithPowersteerWhileSteeringBinding
import com.lanvilin.asb_connect.databinding.DialogAsbSetUpAlgorithmBinding
import com.lanvilin.asb_connect.databinding.DialogCalibrationAccuracyCalibrationBinding
import com.lanvilin.asb_connect.databinding.DialogCalibrationAreYouSureExitBinding
import com.lanvilin.asb_connect.databinding.DialogTurnAngleCalibrationRequiresBinding
import com.lanvilin.domain.entity.vehicle.LengthUnits

/**
 * Two-button confirmation dialog on the are-you-sure-exit layout. The yes button keeps the label
 * from the layout unless yesBtnTxt has non-whitespace content, so the default "" or a value like "
 * " leaves it unchanged. The dialog is returned after show, so the caller can dismiss it later.
 */
fun Fragment.showInfoDialogWithImage(
    title: CharSequence,
    subTitle: CharSequence,
    @DrawableRes drawableRes: Int,
    onYesClick: () -> Unit,
    onNoClick: () -> Unit = {},
    yesBtnTxt: CharSequence = "",
): AlertDialog {
    val binding =
        DialogCalibrationAreYouSureExitBinding.inflate(layoutInflater)

    // The dialog is created before the listeners are attached so the click lambdas can capture it
    // and dismiss it. With setCancelable(false), back presses and outside taps do nothing, so the
    // buttons are the only way to close it.
    val dialog = AlertDialog.Builder(requireContext())
        .setView(binding.root).setCancelable(false)
        .create()

    with(binding) {
        tvTitle.text = title
        tvSubtitle.text = subTitle
        ivDialogIcon.setImageResource(drawableRes)
        if (!yesBtnTxt.isNullOrBlank()) {
            btnYes.text = yesBtnTxt
        }

        // The callback runs first and dismiss runs second. If the callback throws, dismiss is
        // skipped and the dialog stays on screen.
        btnNo.setOnClickListener {
            onNoClick()
            dialog.dismiss()
        }

        btnYes.setOnClickListener {
            onYesClick()
            dialog.dismiss()
        }
    }

    dialog.show()
    return dialog
}

/**
 * When isCloseBtnVisible is false, the close button is set to GONE and takes no space. The
 * go-to-equipment button, which runs onYesClick, is then the only exit.
 */
fun Fragment.showLostConnectionWithPowerSteerDialog(
    onYesClick: () -> Unit,
    onNoClick: () -> Unit = {},
    isCloseBtnVisible: Boolean = true
): AlertDialog {
    val binding =
        DialogAsbLostConnectionWithPowersteerBinding.inflate(layoutInflater)

    val dialog = AlertDialog.Builder(requireContext())
        .setView(binding.root).setCancelable(false)
        .create()

    with(binding) {
        btnClose.visibility = if (!isCloseBtnVisible) View.GONE else View.VISIBLE
        btnClose.setOnClickListener {
            onNoClick()
            dialog.dismiss()
        }

        btnGoToMyEquipment.setOnClickListener {
            onYesClick()
            dialog.dismiss()
        }
    }

    dialog.show()
    return dialog
}
/**
 * Single-button variant with no onNoClick parameter. Because the dialog is not cancelable, every
 * close passes through onYesClick.
 */
fun Fragment.showLostConnectionWithPowerSteerDialogWhileSteering(
    onYesClick: () -> Unit,
): AlertDialog {
    val binding =
        DialogAsbLostConnectionWithPowersteerWhileSteeringBinding.inflate(layoutInflater)

    val dialog = AlertDialog.Builder(requireContext())
        .setView(binding.root).setCancelable(false)
        .create()

    with(binding) {
        btnGoToMyEquipment.setOnClickListener {
            onYesClick()
            dialog.dismiss()
        }
    }

    dialog.show()
    return dialog
}

/**
 * Uses the same layout as showInfoDialogWithImage, but both labels are always overwritten. Yes
 * becomes nameOfYesBtn and no becomes the common_my_equipment string. The labels are set after the
 * listeners, which does not matter because clicks only happen after show.
 */
fun Fragment.showImuDialog(
    title: CharSequence,
    subTitle: CharSequence,
    @DrawableRes drawableRes: Int,
    onYesClick: () -> Unit,
    onNoClick: () -> Unit = {},
    nameOfYesBtn: CharSequence,
): AlertDialog {
    val binding =
        DialogCalibrationAreYouSureExitBinding.inflate(layoutInflater)

    val dialog = AlertDialog.Builder(requireContext())
        .setView(binding.root).setCancelable(false)
        .create()

    with(binding) {
        tvTitle.text = title
        tvSubtitle.text = subTitle
        ivDialogIcon.setImageResource(drawableRes)

        btnNo.setOnClickListener {
            onNoClick()
            dialog.dismiss()
        }

        btnYes.setOnClickListener {
            onYesClick()
            dialog.dismiss()
        }
        btnYes.text = nameOfYesBtn
        btnNo.text = getString(R.string.common_my_equipment)
    }

    dialog.show()
    return dialog
}

/**
 * Uses the accuracy-calibration layout. The second button appears only when btnNoText is non-null.
 * An empty "" still shows a blank-labelled button, because only null hides it.
 */
fun Fragment.showInfoDialogConstructorWithImage(
    title: CharSequence,
    subTitle: CharSequence = "",
    @DrawableRes drawableRes: Int,
    btnYesTxt: CharSequence,
    btnNoText: CharSequence? = null,
    onYesClick: () -> Unit,
    onNoClick: () -> Unit = {},
): AlertDialog {
    val binding =
        DialogCalibrationAccuracyCalibrationBinding.inflate(layoutInflater)

    val dialog = AlertDialog.Builder(requireContext())
        .setView(binding.root).setCancelable(false)
        .create()

    with(binding) {
        tvTitle.text = title

        // Blank or whitespace-only subtitles hide the view. The text is still assigned, so the
        // view holds it if it is made visible again.
        tvSubtitle.isVisible = !subTitle.isNullOrBlank()
        tvSubtitle.text = subTitle

        btnYes.text = btnYesTxt

        ivDialogIcon.setImageResource(drawableRes)
        if (btnNoText != null) {
            btnNo.isVisible = true
            btnNo.text = btnNoText
            btnNo.setOnClickListener {
                onNoClick()
                dialog.dismiss()
            }
        } else {
            btnNo.isVisible = false
        }

        btnYes.setOnClickListener {
            onYesClick()
            dialog.dismiss()
        }
    }

    dialog.show()
    return dialog
}



/**
 * The dialogType decides both cancelability and whether the second button exists. With
 * NOT_MANDATORY_CALIBRATION the dialog behaves as a normal two-button prompt. With any other type
 * it becomes a one-button dialog that cannot be cancelled.
 */
fun Fragment.showAlertCalibrationDialog(
    dialogType: CalibrationMandatoryType,
    title: CharSequence,
    subTitle: CharSequence = "",
    @DrawableRes drawableRes: Int,
    btnYesTxt: CharSequence,
    btnNoText: CharSequence,
    onYesClick: () -> Unit,
    onNoClick: () -> Unit = {},
): AlertDialog {
    val binding =
        DialogCalibrationAreYouSureExitBinding.inflate(layoutInflater)

    val dialog = AlertDialog.Builder(requireContext())
        .setView(binding.root).setCancelable(false)
        .create()

    // This overrides the false set on the builder. When cancelling is enabled, a back press or an
    // outside tap closes the dialog without calling onYesClick or onNoClick, because no cancel
    // listener is set.
    dialog.setCancelable(dialogType == CalibrationMandatoryType.NOT_MANDATORY_CALIBRATION)

    with(binding) {
        // The no button is hidden for mandatory types, so onYesClick is the only way out. Its
        // label and listener are still set, but they cannot be reached while the button is hidden.
        btnNo.isVisible =
            dialogType == CalibrationMandatoryType.NOT_MANDATORY_CALIBRATION

        tvTitle.text = title
        tvSubtitle.isVisible = !subTitle.isNullOrBlank()
        tvSubtitle.text = subTitle
        btnYes.text = btnYesTxt
        btnNo.text = btnNoText
        ivDialogIcon.setImageResource(drawableRes)

        btnNo.setOnClickListener {
            onNoClick()
            dialog.dismiss()
        }

        btnYes.setOnClickListener {
            onYesClick()
            dialog.dismiss()
        }
    }

    dialog.show()
    return dialog
}

/**
 * Uses the set-up-algorithm layout with both buttons. Unlike the calibration variants, the
 * subtitle stays visible even when it is empty.
 */
fun Fragment.showAlgoSetUpDialog(
    title: CharSequence,
    subTitle: CharSequence = "",
    @DrawableRes drawableRes: Int,
    btnYesTxt: CharSequence,
    btnNoText: CharSequence,
    onYesClick: () -> Unit,
    onNoClick: () -> Unit = {},
): AlertDialog {
    val binding =
        DialogAsbSetUpAlgorithmBinding.inflate(layoutInflater)

    val dialog = AlertDialog.Builder(requireContext())
        .setView(binding.root).setCancelable(false)
        .create()

    with(binding) {
        tvTitle.text = title
        tvSubtitle.text = subTitle
        btnYes.text = btnYesTxt
        btnNo.text = btnNoText
        ivDialogIcon.setImageResource(drawableRes)

        btnNo.setOnClickListener {
            onNoClick()
            dialog.dismiss()
        }

        btnYes.setOnClickListener {
            onYesClick()
            dialog.dismiss()
        }
    }

    dialog.show()
    return dialog
}

/**
 * Only the icon and the two listeners are set here. The title, subtitle and button labels stay as
 * the inflated layout defines them.
 */
fun Fragment.showGeneralSkipCalibrationDialog(
    @DrawableRes imageRes: Int = R.drawable.ic_asb_need_to_be_calibrated_info,
    onYesClick: () -> Unit,
    onNoClick: () -> Unit = {},
): AlertDialog {
    val binding =
        DialogCalibrationAreYouSureExitBinding.inflate(layoutInflater)

    val dialog = AlertDialog.Builder(requireContext())
        .setView(binding.root).setCancelable(false)
        .create()

    with(binding) {
        ivDialogIcon.setImageResource(imageRes)

        btnNo.setOnClickListener {
            onNoClick()
            dialog.dismiss()
        }

        btnYes.setOnClickListener {
            onYesClick()
            dialog.dismiss()
        }
    }

    dialog.show()
    return dialog
}

/**
 * The title is fixed. The subtitle and the icon are both chosen from lengthUnits: CENTIMETERS
 * picks the cm string and drawable, and every other LengthUnits value falls to the inch pair. The
 * second button is hidden, so the non-cancelable dialog closes only through onYesClick.
 */
fun Fragment.showErrorASBProfileValidationDataDialog(
    lengthUnits: LengthUnits,
    btnYesText: CharSequence,
    onYesClick: () -> Unit,
): AlertDialog {

    val binding =
        DialogAsbSetUpAlgorithmBinding.inflate(layoutInflater)

    val dialog = AlertDialog.Builder(requireContext())
        .setView(binding.root).setCancelable(false)
        .create()

    with(binding) {
        tvTitle.setText(R.string.asb_powersteer_profile_validation_title)

        tvSubtitle.setText(
            if (lengthUnits == LengthUnits.CENTIMETERS) {
                R.string.asb_powersteer_profile_validation_message_cm
            } else {
                R.string.asb_powersteer_profile_validation_message_inch
            },

            )

        ivDialogIcon.setImageResource(
            if (lengthUnits == LengthUnits.CENTIMETERS) {
                R.drawable.ic_asb_validation_profile_error_cm
            } else {
                R.drawable.ic_asb_validation_profile_error_inch
            },
        )
        btnNo.isVisible = false



        btnYes.setOnClickListener {
            onYesClick()
            dialog.dismiss()
        }

        btnYes.text = btnYesText
    }

    dialog.show()
    return dialog
}

/**
 * Same structure, title and icons as the ASB profile validation dialog. Only the subtitle changes,
 * to the vehicle validation message in the unit chosen by lengthUnits.
 */
fun Fragment.showErrorVehicleProfileValidationDataDialog(
    lengthUnits: LengthUnits,
    btnYesText: CharSequence,
    onYesClick: () -> Unit
): AlertDialog {

    val binding =
        DialogAsbSetUpAlgorithmBinding.inflate(layoutInflater)

    val dialog = AlertDialog.Builder(requireContext())
        .setView(binding.root).setCancelable(false)
        .create()

    with(binding) {
        tvTitle.setText(R.string.asb_powersteer_profile_validation_title)

        tvSubtitle.setText(
            if (lengthUnits == LengthUnits.CENTIMETERS) {
                R.string.asb_vehicle_validation_message_cm
            } else {
                R.string.asb_vehicle_validation_message_inch
            },

            )

        ivDialogIcon.setImageResource(
            if (lengthUnits == LengthUnits.CENTIMETERS) {
                R.drawable.ic_asb_validation_profile_error_cm
            } else {
                R.drawable.ic_asb_validation_profile_error_inch
            },
        )
        btnNo.isVisible = false

        btnYes.setOnClickListener {
            onYesClick()
            dialog.dismiss()
        }

        btnYes.text = btnYesText
    }

    dialog.show()
    return dialog
}

/**
 * Third variant of the validation dialog. It shares the title and icons and shows the general
 * validation message for the chosen unit.
 */
fun Fragment.showGeneralErrorValidationDataDialog(
    lengthUnits: LengthUnits,
    btnYesText: CharSequence,
    onYesClick: () -> Unit,
): AlertDialog {

    val binding =
        DialogAsbSetUpAlgorithmBinding.inflate(layoutInflater)

    val dialog = AlertDialog.Builder(requireContext())
        .setView(binding.root).setCancelable(false)
        .create()

    with(binding) {
        tvTitle.setText(R.string.asb_powersteer_profile_validation_title)

        tvSubtitle.setText(
            if (lengthUnits == LengthUnits.CENTIMETERS) {
                R.string.asb_general_validation_message_cm
            } else {
                R.string.asb_general_validation_message_inch
            },

            )

        ivDialogIcon.setImageResource(
            if (lengthUnits == LengthUnits.CENTIMETERS) {
                R.drawable.ic_asb_validation_profile_error_cm
            } else {
                R.drawable.ic_asb_validation_profile_error_inch
            },
        )
        btnNo.isVisible = false

        btnYes.setOnClickListener {
            onYesClick()
            dialog.dismiss()
        }

        btnYes.text = btnYesText
    }

    dialog.show()
    return dialog
}

/**
 * Turn-angle calibration dialog with two fixed button labels: proceed-to-calibrate and close. It
 * takes separate improvements and requirements texts. Below them is a line whose knowledge-base
 * part is a tappable link.
 */
fun Fragment.showAdvancedTurnAngleCalibrationRequires(
    title: CharSequence,
    improvements: CharSequence = "",
    requirements: CharSequence = "",
    @DrawableRes drawableRes: Int,
    onYesClick: () -> Unit,
    onNoClick: () -> Unit = {},
): AlertDialog {
    val binding =
        DialogTurnAngleCalibrationRequiresBinding.inflate(layoutInflater)

    val dialog = AlertDialog.Builder(requireContext())
        .setView(binding.root).setCancelable(false)
        .create()

    with(binding) {
        tvTitle.text = title
        tvImprovements.text = improvements
        tvRequirements.text = requirements
        btnYes.text = getString(R.string.common_procced_to_calibrate)
        ivDialogIcon.setImageResource(drawableRes)
        btnNo.text = getString(R.string.common_close)
        btnNo.setOnClickListener {
            onNoClick()
            dialog.dismiss()
        }

        btnYes.setOnClickListener {
            onYesClick()
            dialog.dismiss()
        }
    }



    // getText keeps any styling in the string resource, unlike getString. Wrapping it in a
    // SpannableString makes it possible to attach the click span.
    val spanKB = SpannableString(requireContext().getText(R.string.common_knowledge_base))

    // A tap opens the URL from accuracy_calibration_kb_link through an ACTION_VIEW intent, started
    // from the Fragment. updateDrawState draws the linked text in color_blue and underlined.
    val websiteClickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.accuracy_calibration_kb_link)))
            startActivity(intent)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = ContextCompat.getColor(requireContext(), R.color.color_blue)
            ds.isUnderlineText = true
        }
    }

    // The span covers the whole knowledge-base text, from 0 to its length. EXCLUSIVE_EXCLUSIVE
    // keeps text inserted at either edge outside the link.
    spanKB.setSpan(websiteClickableSpan, 0, spanKB.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

    // Builds "<learn-more text> <knowledge-base text>", where only the last part is clickable. For
    // example, if the learn-more text is 20 characters long, the space is at offset 20 and the
    // appended span shifts to start at offset 21 in the builder. SpannedString then copies the
    // result into an immutable value.
    val builder = SpannableStringBuilder()
    builder.append(getString(R.string.common_learn_more_in_kb))
    builder.append(" ")
    builder.append(spanKB)
    val spannedString = SpannedString(builder)


    // BufferType.SPANNABLE keeps the span, and LinkMovementMethod sends touches to the
    // ClickableSpan. Without the movement method, the link would be drawn blue but would ignore
    // taps.
    binding.tvKbLink.setText(spannedString, TextView.BufferType.SPANNABLE)
    binding.tvKbLink.movementMethod = LinkMovementMethod.getInstance()

    // The link text is set on the bound view before show, so it is already in place the first time
    // the dialog appears.
    dialog.show()
    return dialog
}
