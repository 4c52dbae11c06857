/*
 * Collects a phone number, and whether the user is a farmer, before starting a trial. The phone
 * field starts filled with the dialling code of the supported locale that matches the app's
 * language. The start button checks the number with PhoneNumberUtils. An invalid number shows an
 * error on the input layout and a warning toast. A valid one goes to the optional Callback, and
 * then the dialog closes. The error is cleared on each new attempt, on Done or Next, and when the
 * field loses focus.
 */
package com.lanvilin.gps_guidance.ui.dialog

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
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.StartTrialPhoneDialogBinding
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.enums.KmSupportLocale
import com.alvorix.lanvilin.utils.PhoneNumberUtils

class StartTrialPhoneDialogFragment : DialogFragment(), TextView.OnEditorActionListener, View.OnFocusChangeListener {

    private var _binding: StartTrialPhoneDialogBinding? = null
    private val binding get() = _binding!!

    /**
     * Optional and set by the caller; if it is null, a valid number just closes the dialog and is
     * never passed on.
     */
    var callback: Callback? = null
    /**
     * Only set while the phone field is being prefilled; nothing else reads it.
     */
    private var countryPhoneCode: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = StartTrialPhoneDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.etPhoneStartTrialPhone.setOnEditorActionListener(this)
        binding.etPhoneStartTrialPhone.onFocusChangeListener = this

        binding.btnStartTrialStartTrialPhone.setOnClickListener {
            // Clears any earlier error first, so the error shown always belongs to this attempt.
            clearInvalidPhoneMessageError()
            val phone = binding.etPhoneStartTrialPhone.text.toString()
            if (!PhoneNumberUtils.isValidInternationalPhoneNumber(phone)) {
                showInvalidPhoneMessageError()
                return@setOnClickListener
            }
            // The checkbox means "not a farmer", so the flag is flipped: unchecked sends isFarmer
            // = true.
            callback?.onPhoneData(phone, !binding.cbNotAFarmerStartTrialPhone.isChecked)
            this@StartTrialPhoneDialogFragment.dismiss()
        }

        // If no locale matches the app language, the field stays empty. If more than one matches,
        // the last one in the enum order sets the text.
        for (locale in KmSupportLocale.values()) {
            if (locale.localeCode == lanviLinSettings.getAppLocalization()) {
                countryPhoneCode = locale.phoneCode
                binding.etPhoneStartTrialPhone.setText(countryPhoneCode)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (listOf(EditorInfo.IME_ACTION_DONE, EditorInfo.IME_ACTION_NEXT).contains(actionId)) {
            clearInvalidPhoneMessageError()
            hideKeyboard()
            clearFocusOnInputLayout(
                inputLayout = binding.tiPhoneStartTrialPhone,
                editText = binding.etPhoneStartTrialPhone,
            )
        }
        // Consumes every editor action. Done and Next also clear the error and the focus, but they
        // don't submit the number.
        return true
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            // Losing focus removes a stale error while the user is elsewhere; gaining focus leaves
            // it as it is.
            clearInvalidPhoneMessageError()
        }
    }

    private fun showInvalidPhoneMessageError() {
        // The error appears both on the input layout and as a long warning toast.
        binding.tiPhoneStartTrialPhone.error = getString(R.string.common_invalid)
        MessageToast.showToastWarning(
            context,
            getString(R.string.dialog_need_help_invalid_phone_number_message_error),
            Toast.LENGTH_LONG,
        )
    }

    private fun clearInvalidPhoneMessageError() {
        val error = binding.tiPhoneStartTrialPhone.error
        // An error that is already null or blank is left alone; a shown error is reset to an empty
        // string instead of null.
        if (!error.isNullOrBlank()) {
            binding.tiPhoneStartTrialPhone.error = ""
        }
    }

    interface Callback {
        fun onPhoneData(phoneNumber: String, isFarmer: Boolean)
    }
}
