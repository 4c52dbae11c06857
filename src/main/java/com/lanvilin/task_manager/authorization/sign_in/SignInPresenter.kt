/*
 * Sign-in screen presenter with a click hook for each sign-in path and policy link; acceptGdpr
 * receives the chosen LogiInType by its name.
 */
package com.lanvilin.task_manager.authorization.sign_in

import com.lanvilin.gps_guidance.presenter.MVPPresenter

interface SignInPresenter : MVPPresenter<SignInView> {
    fun onPrivacyPolicyClick()
    fun onTermsPolicyClick()
    fun onGoogleSignInClick()
    fun onFacebookSignInClick()
    fun onEmailSignUpClick()
    fun onLoginClick()
    fun acceptGdpr(loginTypeName: String)
    fun saveTestEndpoint(endpointUrl: String)
}
