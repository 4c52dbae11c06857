/*
 * Shows a consent dialog with accept and decline buttons and carries one action-type string. The
 * string comes from the arguments set by newInstance and is written to saved state so it survives
 * recreation. Accept passes the string to gdprClickListener and then dismisses. Decline only
 * dismisses. The listener is a plain property that the caller assigns.
 */
package com.lanvilin.gps_guidance.ui.dialog.gdpr

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.alvorix.lanvilin.databinding.GdprBinding

class GdprDilaog : DialogFragment() {

    private var _binding: GdprBinding? = null
    /**
     * Non-null accessor that is valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    private var actionTypeName: String? = null

    var gdprClickListener: GdprClickListener ?= null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A restored value wins over the arguments, because onViewCreated reads the arguments only
        // while this field is still null.
        if(savedInstanceState != null) {
            actionTypeName = savedInstanceState.getString(ACTION_TYPE_NAME)
        }
        _binding = GdprBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if(actionTypeName == null) {
            actionTypeName = arguments?.getString(ACTION_TYPE_NAME)
        }
        binding.btnAcceptGdpr.setOnClickListener {
            // With no action type the accept tap does nothing at all, not even dismiss.
            actionTypeName?.let { actionType ->
                gdprClickListener?.onGdprAccept(actionType)
                this.dismiss()
            }
        }
        binding.btnDecline.setOnClickListener {
            this.dismiss()
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(ACTION_TYPE_NAME, this.actionTypeName)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops the view reference, so any later use of binding throws.
        _binding = null
    }

    companion object {

        const val ACTION_TYPE_NAME = "ACTION_TYPE_NAME"

        /**
         * Stores the action type in arguments, where the framework keeps it across recreation.
         */
        fun newInstance(actionTypeName: String) = GdprDilaog().apply {
            arguments = Bundle().apply {
                putString(ACTION_TYPE_NAME, actionTypeName)
            }
        }
    }
}
