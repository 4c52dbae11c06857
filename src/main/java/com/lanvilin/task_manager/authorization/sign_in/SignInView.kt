/*
 * Screen side of sign-in: the presenter asks it to launch a sign-in flow, switch fragments, open
 * policy links or show errors.
 */
package com.lanvilin.task_manager.authorization.sign_in

import com.lanvilin.gps_guidance.view.MVPView

interface SignInView : MVPView {
    fun startGoogleSignIn()
    fun startFbSignIn()
    fun showErrorMessage(message: String?)
    fun startSignUpFragment()
    fun startLogInFragment()
    fun openPolicyLink()
    fun openTermsLink()
    fun showGdprDialog(loginType: LogiInType)
}
