/*
 * Shows a dialog naming a provider taken from the fragment arguments, with one button that records
 * acknowledgement and closes the dialog. The acknowledgement is written to two places: a flag on
 * the companion object, shared by all instances, and a preference. Only that button sets either
 * one.
 */
package com.alvorix.lanvilin.dialogs

import android.os.Bundle
import android.view.View
import com.lanvilin.ui.android_components.BaseBindingDialogFragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.RtkAgeInfoDialogBinding
import com.alvorix.lanvilin.lanviLinSettings

class RtkAgeInfoDialog : BaseBindingDialogFragment<RtkAgeInfoDialogBinding>(R.layout.rtk_age_info_dialog) {

    override fun bind(view: View): RtkAgeInfoDialogBinding = RtkAgeInfoDialogBinding.bind(view)

    private var providerName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // Arguments are read before super.onCreate, so providerName is set before the base class
        // runs.
        arguments?.let {
            // getString with a default returns "" both when the key is absent and when newInstance
            // stored null.
            providerName = it.getString(PROVIDER_NAME, "")
        }
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(requireBinding()) {
            btnRtkGotIt.setOnClickListener {
                // This flag lives only in memory for the process, and the preference under
                // SHOW_RTK_AGE_DIALOG is written alongside it.
                isAlreadyShowDialog = true
                lanviLinSettings.setPref("SHOW_RTK_AGE_DIALOG", true)
                dismiss()
            }
            tvProviderName.text = providerName
        }
    }

    companion object {
        /**
         * Nothing here reads this flag; it is public for other code to check whether the dialog
         * was acknowledged.
         */
        var isAlreadyShowDialog = false
        const val PROVIDER_NAME = "PROVIDER_NAME"
        @JvmStatic
        fun newInstance(providerName: String?): RtkAgeInfoDialog {
            val fragment = RtkAgeInfoDialog()
            val args = Bundle()
            args.putString(PROVIDER_NAME, providerName)
            fragment.arguments = args
            return fragment
        }
    }
}
