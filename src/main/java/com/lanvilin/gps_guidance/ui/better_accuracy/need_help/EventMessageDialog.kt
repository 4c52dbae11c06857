/*
 * Dialog that shows a message, rendered from HTML, with one button that dismisses it. newInstance
 * stores the text in the arguments; onCreate copies them into extras and onViewCreated reads them.
 * The view binding exists only between onCreateView and onDestroyView.
 */
package com.lanvilin.gps_guidance.ui.better_accuracy.need_help

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.alvorix.lanvilin.databinding.DialogCallbackRegisteredBinding

class EventMessageDialog : DialogFragment() {

    private var _binding: DialogCallbackRegisteredBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null then.
     */
    private val binding: DialogCallbackRegisteredBinding
        get() = _binding!!

    private var extras: Bundle? = null

    companion object {
        const val MESSAGE_TEXT = "MESSAGE_TEXT"

        @JvmStatic
        fun newInstance(messageText: String): EventMessageDialog {
            val eventMessageDialog = EventMessageDialog()
            val args = Bundle()
            args.putString(MESSAGE_TEXT, messageText)
            eventMessageDialog.arguments = args
            return eventMessageDialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        extras = arguments
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogCallbackRegisteredBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnDialogCallbackRegisteredGotIt.setOnClickListener { dismiss() }

        // With no arguments the message view keeps the text its layout gives it, and a missing key
        // renders as empty text.
        extras?.let {
            binding.tvDialogCallbackRegisteredMessage.text =
                Html.fromHtml(it.getString(MESSAGE_TEXT, ""))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment holds no views after its view is destroyed.
        _binding = null
    }
}
