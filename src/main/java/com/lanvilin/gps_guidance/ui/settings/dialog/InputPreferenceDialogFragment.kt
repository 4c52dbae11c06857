/*
 * Shows a dialog with a number field for one debug setting and writes the typed value to
 * lanviLinSettings. It also refreshes the matching row in the parent settings list.
 * showInputPrefDialog stores the enum name in the arguments, and the type getter reads it back on
 * every access. The save button parses the text and stores it. It then looks up the row's key in
 * PREFERENCE_KEYS and re-applies that row's summary provider.
 */
package com.lanvilin.gps_guidance.ui.settings.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceFragmentCompat
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.lanviLinSettings

/**
 * Asks for a whole number and stores it under the type's preference key; an empty or invalid entry
 * keeps the stored value. The settings list is refreshed so the summary shows the new value.
 */
class InputPreferenceDialogFragment : DialogFragment() {

    /**
     * Throws if the arguments are missing or hold a name that is not an InputPreferenceDialogType
     * entry.
     */
    private val type: InputPreferenceDialogType
        get() = InputPreferenceDialogType.valueOf(requireArguments().getString(TYPE_KEY)!!)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val input = EditText(requireContext()).apply {
            inputType = InputType.TYPE_CLASS_NUMBER
            // The field starts with the stored value, or 0 when nothing is stored yet.
            setText(lanviLinSettings.getPref(type.prefKey, 0).toString())
            // Puts the cursor after the prefilled digits so typing extends the number.
            setSelection(text.length)
        }
        // Text such as "abc", an empty field or a number beyond the Int range gives null from
        // toIntOrNull, so nothing is saved. The refresh runs only when the parent is a
        // PreferenceFragmentCompat that contains the row. Reassigning the row's own summary
        // provider makes the preference notify a change and redraw its summary.
        return AlertDialog.Builder(requireContext())
            .setTitle(type.titleRes)
            .setView(input)
            .setPositiveButton(R.string.common_save) { _, _ ->
                input.text.toString().trim().toIntOrNull()?.let { value ->
                    lanviLinSettings.setPref(type.prefKey, value)
                    (parentFragment as? PreferenceFragmentCompat)?.preferenceScreen
                        ?.findPreference<androidx.preference.Preference>(PREFERENCE_KEYS.getValue(type))
                        ?.let { it.summaryProvider = it.summaryProvider }
                }
            }
            .setNegativeButton(R.string.common_cancel, null)
            .create()
    }

    companion object {
        private const val TYPE_KEY = "input_preference_dialog_type"
        private val TAG = InputPreferenceDialogFragment::class.java.simpleName

        /** Keys of the rows that show these values in MainPreferencesFragment. */
        private val PREFERENCE_KEYS = mapOf(
            InputPreferenceDialogType.MAX_UTURN_SPEED_DIALOG_TYPE to "Maximum u-turn speed",
            InputPreferenceDialogType.MAX_TIME_STEERING_WHEEL_ROTATION_DIALOG_TYPE to "Maximum Steering Wheel Rotation Time"
        )

        /**
         * The dialog is added to the parent's child fragment manager, so its parentFragment is
         * that parent. The save handler's refresh depends on this.
         */
        @JvmStatic
        fun showInputPrefDialog(parent: Fragment, type: InputPreferenceDialogType) {
            InputPreferenceDialogFragment().apply {
                arguments = Bundle().apply { putString(TYPE_KEY, type.name) }
            }.show(parent.childFragmentManager, TAG)
        }
    }
}
