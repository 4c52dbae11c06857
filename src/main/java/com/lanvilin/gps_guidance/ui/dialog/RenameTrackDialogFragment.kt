/*
 * Asks for a track name in a dialog the user cannot cancel, then reports the name or the cancel to
 * a RenameTrackCallback. newInstance stores the starting name, the restore and rename flags and
 * the restore id in the arguments bundle. onViewCreated reads those values back into fields and
 * fills the text field with the name. Save trims the text and rejects a blank name with a toast.
 * Otherwise it passes the name and the unchanged flags to the callback, and only then closes the
 * dialog.
 */
package com.lanvilin.gps_guidance.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.lanvilin.gps_guidance.utils.clearFocusOnInputLayout
import com.lanvilin.gps_guidance.utils.hideKeyboard
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.DialogRenameTrackBinding

class RenameTrackDialogFragment: DialogFragment(), TextView.OnEditorActionListener {

    private var _binding: DialogRenameTrackBinding? = null
    private val binding get() = _binding!!

    /**
     * Set only in onAttach, and only when the host context implements RenameTrackCallback. Before
     * the buttons are used, the host must implement it, or reading this property throws
     * UninitializedPropertyAccessException.
     */
    lateinit var callback: RenameTrackCallback
    private var isRename = false
    private var isRestore = false
    /**
     * Stays at -1 unless the arguments carry a restore id; the value is passed to the callback as
     * given and is never checked here.
     */
    private var restoreTrackId = -1

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is RenameTrackCallback){
            callback = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogRenameTrackBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.etDialogRenameTrackTrackName.setOnEditorActionListener(this)

        binding.etDialogRenameTrackTrackName.setText(arguments?.getString(K_TRACK_NAME, "").toString())
        // These flags only travel through this dialog: they change nothing in it and are handed
        // back unchanged on save.
        arguments?.let {
            isRestore = it.getBoolean(K_TRACK_RESTORE, false)
            isRename = it.getBoolean(K_TRACK_RENAME, false)
            restoreTrackId = it.getInt(K_TRACK_RESTORE_ID, -1)
        }

        binding.btnDialogRenameSave.setOnClickListener {
            // Trimming means "  Field 1 " is saved as "Field 1", and input made only of spaces
            // counts as empty.
            val trackName = binding.etDialogRenameTrackTrackName.text.toString().trim()
            if (trackName.isBlank()){
                // The dialog stays open after this toast, so the user can fix the name.
                Toast.makeText(requireActivity(), getString(R.string.name_is_empty), Toast.LENGTH_LONG).show()
            }else {
                callback.onTrackRenamed(trackName, isRestore, restoreTrackId, isRename)
                dismiss()
            }
        }
        binding.btnDialogRenameCancel.setOnClickListener {
            callback.onTrackRenamedCancel()
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Builds the dialog with a custom wide style instead of the default dialog theme.
        return Dialog(activity as Context, R.style.SelriVelDialogFragmentWide)
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Done and Next both just hide the keyboard and clear focus; neither one saves the name.
        if (listOf(EditorInfo.IME_ACTION_DONE, EditorInfo.IME_ACTION_NEXT).contains(actionId)) {
            hideKeyboard()
            clearFocusOnInputLayout(
                inputLayout = binding.tilDialogRenameTrackTrackName,
                editText = binding.etDialogRenameTrackTrackName,
            )
        }
        // Returning true marks every editor action as handled, including the ones not matched
        // above.
        return true
    }

    companion object {
        private const val K_TRACK_NAME = "track.name.key"
        private const val K_TRACK_RESTORE = "track.name.restore"
        private const val K_TRACK_RENAME = "track.name.rename"
        private const val K_TRACK_RESTORE_ID = "track.name.restore.id"
        fun newInstance(
            trackName: String,
            restore: Boolean = false,
            restoreTrackId: Int = -1,
            rename: Boolean = false
        ): RenameTrackDialogFragment {
            // Values go in the arguments bundle, so they survive the fragment being rebuilt and
            // are read back in onViewCreated.
            return RenameTrackDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(K_TRACK_NAME, trackName)
                    putBoolean(K_TRACK_RESTORE, restore)
                    putBoolean(K_TRACK_RENAME, rename)
                    putInt(K_TRACK_RESTORE_ID, restoreTrackId)
                }
            }.also {
                // Back presses and taps outside the dialog don't close it, so it ends only through
                // save or cancel.
                it.isCancelable = false
            }
        }
    }

    interface RenameTrackCallback {
        /**
         * The defaults match the dialog's own: -1 for no restore id and false for rename.
         */
        fun onTrackRenamed(trackName: String, isRestore: Boolean, restoreTrackId: Int = -1, rename: Boolean = false)
        fun onTrackRenamedCancel()
    }
}
