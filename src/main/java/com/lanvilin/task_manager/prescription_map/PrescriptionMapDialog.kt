package com.lanvilin.task_manager.prescription_map

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.alvorix.lanvilin.R
import com.lanvilin.gps_guidance.utils.translate

/**
 * Warns that editing the field geometry removes its headlands and prescription map layers.
 * onConfirm runs on "continue", onCancel on "cancel" or when the dialog is dismissed otherwise.
 */
fun Fragment.showEditFieldWillCollapsePrescriptionMapDialog(onConfirm: () -> Unit, onCancel: () -> Unit) {
    AlertDialog.Builder(requireContext())
        .setTitle(translate(getString(R.string.common_warning)))
        .setMessage(translate(getString(R.string.edit_field_will_collapse_prescription_map)))
        .setPositiveButton(translate(getString(R.string.common_continue))) { _, _ -> onConfirm() }
        .setNegativeButton(translate(getString(R.string.common_cancel))) { _, _ -> onCancel() }
        .setOnCancelListener { onCancel() }
        .show()
}
