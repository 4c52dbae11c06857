/*
 * Screen side of the login form: the presenter pushes field validity and button state into it and
 * asks it to start sign-in or show the reset-password or GDPR dialogs.
 */
package com.lanvilin.task_manager.authorization.login

import com.lanvilin.gps_guidance.view.MVPView
import com.lanvilin.task_manager.authorization.sign_in.LogiInType

interface LogInView : MVPView {
    fun setEmailValid(isValid: Boolean)
    fun setPasswordLengthOk(isPasswordLengthOk: Boolean)
    fun setButtonEnabled(isEnabled: Boolean)
    fun setResetPasswordEmailValid(isValid: Boolean)
    fun startSignIn(email: String, password: String)
    fun showResetPasswordDialog()
    fun showResetPasswordThruSiteDialog()
    fun showGdprDialog(loginType: LogiInType)
}
