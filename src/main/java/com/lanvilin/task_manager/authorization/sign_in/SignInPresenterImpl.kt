/*
 * Gates each sign-in action on GDPR consent. Consent is read from preferences on attach. Each
 * click records its login type; if consent is given, the view is told to proceed, otherwise the
 * view is asked for the dialog with that type. On acceptance, acceptGdpr saves the consent and
 * replays the same click, which now passes the check.
 */
package com.lanvilin.task_manager.authorization.sign_in

import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.alvorix.lanvilin.lanviLinSettings

class SignInPresenterImpl : BasePresenter<SignInView>(), SignInPresenter {

    /**
     * Assigned by every click handler before checkGdprAccept reads it, so checkGdprAccept must
     * only run after such an assignment.
     */
    private lateinit var loginType: LogiInType
    private var isGdprAccept: Boolean = false

    override fun onAttachView(view: SignInView) {
        super.onAttachView(view)
        // Read again on each attach, so consent saved earlier is picked up when the view is
        // recreated.
        isGdprAccept = lanviLinSettings.getPref(GDPR_ACCEPT, false)
    }

    override fun onPrivacyPolicyClick() {
        mvpView?.openPolicyLink()
    }

    override fun onTermsPolicyClick() {
        mvpView?.openTermsLink()
    }


    override fun onGoogleSignInClick() {
        loginType = LogiInType.GOOGLE
        if (checkGdprAccept()) mvpView?.startGoogleSignIn()
    }

    override fun onFacebookSignInClick() {
        loginType = LogiInType.FACEBOOK
        if (checkGdprAccept()) mvpView?.startFbSignIn()
    }

    override fun onEmailSignUpClick() {
        loginType = LogiInType.EMAIL
        if (checkGdprAccept()) mvpView?.startSignUpFragment()
    }

    override fun onLoginClick() {
        loginType = LogiInType.SIGN_IN
        if (checkGdprAccept()) mvpView?.startLogInFragment()
    }

    /**
     * Example: with consent false, onGoogleSignInClick sets GOOGLE, the dialog is shown for GOOGLE
     * and false is returned, so Google sign-in does not start.
     */
    private fun checkGdprAccept(): Boolean {
        if (!isGdprAccept) {
            mvpView?.showGdprDialog(loginType)
        }
        return isGdprAccept
    }

    override fun acceptGdpr(loginTypeName: String) {
        // Set in memory before the replay below, otherwise the replayed click would show the
        // dialog again.
        isGdprAccept = true
        lanviLinSettings.setPref(GDPR_ACCEPT, true)
        // valueOf throws IllegalArgumentException for a name that is not a LogiInType; the names
        // come from loginType.name in showGdprDialog.
        this.loginType = LogiInType.valueOf(loginTypeName)
        // Example: accepting a dialog opened by Facebook gives "FACEBOOK", so
        // onFacebookSignInClick runs, the check passes and startFbSignIn is called.
        when (this.loginType) {
            LogiInType.SIGN_IN -> onLoginClick()
            LogiInType.EMAIL -> onEmailSignUpClick()
            LogiInType.GOOGLE -> onGoogleSignInClick()
            LogiInType.FACEBOOK -> onFacebookSignInClick()
        }
    }

    /**
     * Stored under SYNC_DEV_ENDPOINT; this class never reads it back.
     */
    override fun saveTestEndpoint(endpointUrl: String) {
        lanviLinSettings.setPref(SYNC_DEV_ENDPOINT, endpointUrl)
    }

    companion object {
        private const val GDPR_ACCEPT = "GDPR_ACCEPT"
        private const val SYNC_DEV_ENDPOINT = "SYNC_DEV_ENDPOINT"
    }
}
