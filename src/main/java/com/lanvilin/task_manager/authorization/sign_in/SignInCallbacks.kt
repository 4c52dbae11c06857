package com.lanvilin.task_manager.authorization.sign_in

import mobi.lanvilin.sync.oauth.SocialType

/**
 * What the sign-in fragments ask of their host activity.
 */
interface SignInCallbacks : BaseSignInFragment.OnAuthorizationActionListener {
    fun runGoogleSignIn(socialType: SocialType, token: String, email: String)
    fun startSignUpFragment()
    fun startLogInFragment()
}
