/*
 * Dialog for renaming an item. newInstance stores the old name and hint in the arguments, and
 * onCreate reads them, inflates the text field and wires its listeners before onCreateDialog
 * places that view in the alert. The Save button and the keyboard's Done action both go through
 * saveNewName, which posts the trimmed text as a fragment result. Save is switched off while the
 * trimmed text is under two characters, and Done applies the same check. listenForRename turns the
 * result back into onFinishEditDialog on the host.
 */
package com.alvorix.lanvilin.fragments.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputLayout
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.utils.ImeHelper

/**
 * The new name goes to the host as a fragment result (see listenForRename), so a dialog the system
 * recreates still reports it.
 */
class RenameDialog : DialogFragment() {

    private lateinit var oldName: String
    private lateinit var hint: String
    /**
     * Built in onCreate rather than onCreateDialog, so the view and its watcher exist before the
     * alert is created around it.
     */
    private lateinit var dialogView: View
    private lateinit var newName: TextInputLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            oldName = it.getString(ARG_OLD_MANE) ?: ""
            hint = it.getString(ARG_HINT) ?: ""
        }
        inflateView()
        // The order matters because setListeners uses newName, which inflateView assigns.
        setListeners()
    }

    private fun inflateView() {
        // Inflated with the activity's theme. A null parent means no layout params are taken from
        // a root.
        val contextThemeWrapper = ContextThemeWrapper(requireActivity(), requireActivity().theme)
        dialogView = LayoutInflater.from(contextThemeWrapper).inflate(R.layout.dialog_rename, null)
        newName = dialogView.findViewById(R.id.til_item_rename)
        newName.hint = hint
        // This runs before setListeners adds the watcher, so the initial text does not go through
        // the length check.
        newName.editText?.setText(oldName)
    }

    private fun setListeners() {
        newName.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // the name must have at least 2 non-blank-edged characters
                (dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).isEnabled =
                    (s?.trim()?.length ?: 0) >= 2
            }

            override fun afterTextChanged(s: Editable?) {
                // nothing
            }

        })

        // The Done action saves and closes by itself when the name passes the same length check.
        ImeHelper.setImeOnDoneListener(newName.editText) {
            if ((newName.editText?.text?.trim()?.length ?: 0) >= 2) {
                saveNewName()
                // dismiss is called here because the Done path does not go through the alert's
                // buttons, which close the dialog on their own.
                dismiss()
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return MaterialAlertDialogBuilder(requireContext())
            .setView(dialogView)
            .setPositiveButton(getString(R.string.common_save)) { _, _ -> saveNewName() }
            .setNegativeButton(getString(R.string.common_cancel), null).create()
    }

    private fun saveNewName() {
        // The bundle reuses RENAME_RESULT as its key. The text is trimmed, so " Field 1 " is sent
        // as "Field 1".
        setFragmentResult(RENAME_RESULT, bundleOf(RENAME_RESULT to newName.editText?.text.toString().trim()))
    }

    /**
     * Implemented by the host and passed to listenForRename; the dialog never calls it directly.
     */
    interface RenameDialogListener {
        fun onFinishEditDialog(inputText: String)
    }

    companion object {

        private const val ARG_OLD_MANE = "old_name"
        private const val ARG_HINT = "hint"
        private const val RENAME_RESULT = "RENAME_DIALOG_RESULT"

        @JvmStatic
        fun newInstance(oldName: String, hint: String): RenameDialog {
            val frag = RenameDialog()
            val args = Bundle().let {
                it.putString(ARG_OLD_MANE, oldName)
                it.putString(ARG_HINT, hint)
                it
            }
            frag.arguments = args
            return frag
        }

        /**
         * The host registers this on the fragment manager it shows the dialog on; the listener is
         * removed when lifecycleOwner is destroyed.
         */
        @JvmStatic
        fun listenForRename(
            fragmentManager: FragmentManager,
            lifecycleOwner: LifecycleOwner,
            renameListener: RenameDialogListener,
        ) {
            // A missing string in the bundle becomes an empty name through orEmpty. Registering
            // again for the same key replaces the earlier listener.
            fragmentManager.setFragmentResultListener(RENAME_RESULT, lifecycleOwner) { _, result ->
                renameListener.onFinishEditDialog(result.getString(RENAME_RESULT).orEmpty())
            }
        }
    }
}
