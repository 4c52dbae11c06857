/*
 * Screen side of registration: per-field flags, button and progress state, error text and policy
 * links.
 */
package com.lanvilin.task_manager.authorization.sign_up

import com.lanvilin.gps_guidance.view.MVPView

interface SignUpView : MVPView {
    fun setEmailValid(isValid: Boolean)
    /**
     * Unlike the other flags, true here reports a problem with the field.
     */
    fun setNameBlank(isBlank: Boolean)
    fun setPasswordLengthOk(isLengthOk: Boolean)
    fun setButtonEnabled(isEnabled: Boolean)
    fun startRegistration()
    fun showProgressDialog(show: Boolean)
    fun showErrorMessage(message: String?)
    fun openPolicyLink()
    fun openTermsLink()
}
