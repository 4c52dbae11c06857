/*
 * Shows a Material dialog with a decimal editor preloaded from the arguments, and hands the edited
 * value to a listener when Save is pressed. newInstance stores the value and title in the
 * arguments. onCreate reads them and inflates the view before onCreateDialog places it in the
 * dialog. The listener is set from outside and cleared on dismiss, so it must be set again before
 * the same instance is shown again.
 */
package com.alvorix.lanvilin.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import com.lanvilin.gps_guidance.view.custom.EditTextDecimalAdjust
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.alvorix.lanvilin.R

class DecimalInputDialog : DialogFragment() {

    /**
     * Without arguments this stays 0.0, and getDouble also yields 0.0 when the key is absent.
     */
    private var value: Double = 0.toDouble()
    /**
     * This is assigned only when arguments exist, so the dialog needs arguments (as newInstance
     * provides) before onCreateDialog reads it.
     */
    private lateinit var title: String
    private var decimalInputDialogListener: DecimalInputDialogListener? = null

    private lateinit var dialogView: View
    private lateinit var etDecimalValue: EditTextDecimalAdjust

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            value = it.getDouble(ARG_VALUE)
            title = it.getString(ARG_TITLE, "")
        }
        // onCreate runs before onCreateDialog, so dialogView and etDecimalValue are ready when the
        // builder needs them.
        inflateView()
    }

    private fun inflateView() {
        // Wrapping the activity's theme gives the inflated views the activity's styling.
        val inflater = LayoutInflater.from(
            ContextThemeWrapper(requireActivity(), requireActivity().theme)
        )
        dialogView = inflater.inflate(R.layout.decimal_input, null)
        etDecimalValue = dialogView.findViewById(R.id.et_decimal_value)
        etDecimalValue.setValue(value)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Cancel has no handler and only closes the dialog, while Save calls applyValue as well.
        return MaterialAlertDialogBuilder(requireContext())
            .setView(dialogView)
            .setTitle(title)
            .setNegativeButton(R.string.common_cancel, null)
            .setPositiveButton(R.string.common_save) { _, _ -> applyValue() }
            .create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        decimalInputDialogListener = null
    }

    private fun applyValue() {
        // Nothing happens when no listener is set or it was cleared by onDismiss.
        decimalInputDialogListener?.onValueAccept(etDecimalValue.getValue())
    }

    fun setDecimalInputDialogListener(decimalInputDialogListener: DecimalInputDialogListener?) {
        this.decimalInputDialogListener = decimalInputDialogListener
    }

    companion object {
        private const val ARG_VALUE = "VALUE"
        private const val ARG_TITLE = "TITLE"

        @JvmStatic
        fun newInstance(value: Double, title: String): DecimalInputDialog =
            DecimalInputDialog().apply {
                arguments = Bundle().apply {
                    putDouble(ARG_VALUE, value)
                    putString(ARG_TITLE, title)
                }
            }
    }

}
