/*
 * Shows an error dialog whose icon, title, message and optional settings button come from the
 * fragment arguments that newInstance writes. initialUISetup reads those arguments back under the
 * same private keys and wires the buttons. The settings button forwards the click to any Callback
 * found on the parent fragment or the activity, then dismisses.
 */
package com.lanvilin.asb_connect.presentation.dashboard.dialogs

import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.DialogAsbConnectionErrorBinding
import com.lanvilin.ui.android_components.BaseBindingDialogFragment

class ConnectionErrorDialog :
    BaseBindingDialogFragment<DialogAsbConnectionErrorBinding>(R.layout.dialog_asb_connection_error) {

    override fun bind(view: View): DialogAsbConnectionErrorBinding =
        DialogAsbConnectionErrorBinding.bind(view)

    override fun initialUISetup(binding: DialogAsbConnectionErrorBinding, savedInstanceState: Bundle?) {
        val iconRes = requireArguments().getInt(ICON_BUNDLE_KEY)
        val titleRes = requireArguments().getString(TITLE_BUNDLE_KEY)
        val messageRes = requireArguments().getInt(MESSAGE_BUNDLE_KEY)
        // Defaults to true when the key is absent, matching the newInstance default; newInstance
        // itself always writes the key.
        val showSettingsButton = requireArguments().getBoolean(SHOW_SETTINGS_KEY, true)

        binding.ivIcon.setImageResource(iconRes)
        binding.tvTitle.text = titleRes
        binding.tvMessage.setText(messageRes)

        binding.btnSettings.visibility = if (showSettingsButton) View.VISIBLE else View.GONE
        // Callbacks are notified first and the dialog is dismissed afterwards; the close button
        // only dismisses.
        binding.btnSettings.setOnClickListener {
            onSettingsClick()
            dismiss()
        }
        binding.btnClose.setOnClickListener {
            dismiss()
        }
    }

    private fun onSettingsClick() {
        // The two lookups are independent. If both the parent fragment and the activity implement
        // Callback, each gets one call; if neither does, the click only closes the dialog.
        val callback: Callback? = parentFragment as? Callback
        val activityCallback: Callback? =  activity as? Callback
        callback?.onSettingsClick()
        activityCallback?.onSettingsClick()
    }

    /**
     * Implemented by the parent fragment or the hosting activity; both are notified.
     */
    interface Callback {
        fun onSettingsClick()
    }

    companion object {
        const val TAG = "FaqCustomCallbackDialogFragment"

        private const val ICON_BUNDLE_KEY = "icon"
        private const val TITLE_BUNDLE_KEY = "title"
        private const val MESSAGE_BUNDLE_KEY = "message"
        private const val SHOW_SETTINGS_KEY = "settings"

        /**
         * The title travels as plain text while icon and message travel as resource ids, so
         * callers pass an already resolved title string.
         */
        fun newInstance(@DrawableRes iconRes: Int, titleRes: String, @StringRes messageRes: Int, showSettingsButton: Boolean = true) =
            ConnectionErrorDialog().apply {
                arguments = Bundle().apply {
                    putInt(ICON_BUNDLE_KEY, iconRes)
                    putString(TITLE_BUNDLE_KEY, titleRes)
                    putInt(MESSAGE_BUNDLE_KEY, messageRes)
                    putBoolean(SHOW_SETTINGS_KEY, showSettingsButton)
                }
            }
    }
}
