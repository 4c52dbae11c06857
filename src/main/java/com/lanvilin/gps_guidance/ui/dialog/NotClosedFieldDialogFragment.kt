/*
 * Shows a full-width dialog with two buttons, exit and continue recording, and passes the choice
 * to the host. Each button closes the dialog first and then calls the matching method of
 * NotClosedFieldDialogFragmentCallbacks on the context. The context must implement that interface
 * for the choice to reach anyone; otherwise a tap only closes the dialog.
 */
package com.lanvilin.gps_guidance.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.alvorix.lanvilin.databinding.NotClosedFieldFragmentBinding

class NotClosedFieldDialogFragment : DialogFragment() {

    private var _binding: NotClosedFieldFragmentBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; reading it outside that window throws on
     * the null check.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = NotClosedFieldFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnMovementDialogExit.setOnClickListener {
            // The context cast is a safe cast, so a host that doesn't implement the callbacks gets
            // no call and no error.
            dismiss()
            (context as? NotClosedFieldDialogFragmentCallbacks)?.onExitClick()
        }

        binding.btnMovementDialogContinue.setOnClickListener {
            dismiss()
            (context as? NotClosedFieldDialogFragmentCallbacks)?.onContinueRecordingClick()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        val width = ViewGroup.LayoutParams.MATCH_PARENT
        val height = ViewGroup.LayoutParams.WRAP_CONTENT
        // The window is stretched to the screen width but keeps its content height; this has to
        // happen once the dialog exists, which is why it is set in onStart.
        dialog?.window?.setLayout(width, height)
    }

    interface NotClosedFieldDialogFragmentCallbacks {
        fun onExitClick()
        fun onContinueRecordingClick()
    }

    companion object {
        @JvmStatic
        fun newInstance(): NotClosedFieldDialogFragment {
            return NotClosedFieldDialogFragment()
        }
    }
}
