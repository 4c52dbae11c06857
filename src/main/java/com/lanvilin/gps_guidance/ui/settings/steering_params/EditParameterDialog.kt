/*
 * Dialog that shows one named parameter in a text field and sends the edited text back through the
 * Fragment Result API. newInstance packs the title, parameter name and value into arguments, and
 * onCreateDialog inflates the binding. Once the dialog is shown, the field is filled and the
 * buttons are wired. OK sends the parameter name and new text under REQUEST_KEY_PARAMETERS and
 * then dismisses; Cancel dismisses and sends nothing.
 */
package com.lanvilin.gps_guidance.ui.settings.steering_params

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.alvorix.lanvilin.databinding.DialogEditParameterBinding

class EditParameterDialog : DialogFragment() {

    private var _binding: DialogEditParameterBinding? = null
    private val binding get() = _binding!!

    /**
     * Read lazily from arguments on first use; a missing key yields an empty string.
     */
    private val title by lazy { requireArguments().getString(ARG_TITLE, "") }
    private val parameter by lazy { requireArguments().getString(ARG_PARAMETER, "") }
    private val value by lazy { requireArguments().getString(ARG_VALUE, "") }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = MaterialAlertDialogBuilder(requireContext())
            .setView(inflateView())
            .create()
        // Runs after inflateView, so binding is already set when initView and setListeners use it.
        dialog.setOnShowListener {
            initView()
            setListeners()
        }
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun inflateView(): View {
        _binding = DialogEditParameterBinding.inflate(requireActivity().layoutInflater)
        return binding.root
    }

    private fun initView() {
        // The title is padded with a space on each side, so a title Gain shows as " Gain ".
        binding.tilParameter.hint = " $title "
        binding.etParameter.setText(value)
    }

    private fun setListeners() {
        binding.btnCancel.setOnClickListener {
            dismiss()
        }
        binding.btnOk.setOnClickListener {
            sendResult()
            dismiss()
        }
    }

    private fun sendResult() {
        // This local shadows the value field, so the result carries the edited text rather than
        // the original argument.
        val value = binding.etParameter.text.toString()
        setFragmentResult(
            REQUEST_KEY_PARAMETERS,
            bundleOf(
                ARG_PARAMETER to parameter,
                ARG_VALUE to value,
            )
        )
    }

    companion object {
        const val REQUEST_KEY_PARAMETERS = "request_key_parameters"
        const val ARG_PARAMETER = "dialog_edit_arg.parameter_name"
        const val ARG_VALUE = "dialog_edit_arg.value"
        private const val ARG_TITLE = "dialog_edit_arg.title"

        fun newInstance(title: String, parameterName: String, value: String): EditParameterDialog {
            return EditParameterDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putString(ARG_PARAMETER, parameterName)
                    putString(ARG_VALUE, value)
                }
            }
        }
    }
}
