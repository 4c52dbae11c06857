/*
 * Base fragment for the sign-in screens, which passes each button decision to a presenter and
 * carries out what that presenter asks for. The presenter is attached when the view is created and
 * detached when the view is destroyed. The presenter calls back into the view methods here to
 * start Google sign-in, open the policy or terms page, show an error, switch fragments through the
 * host activity, or show the GDPR dialog. The host activity must implement SignInCallbacks, which
 * supplies the GoogleApiClient and receives the Google account's token and email when the sign-in
 * activity returns.
 */
package com.lanvilin.task_manager.authorization.sign_in

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.lanvilin.gps_guidance.ui.dialog.gdpr.GdprClickListener
import com.lanvilin.gps_guidance.ui.dialog.gdpr.GdprDilaog
import com.lanvilin.task_manager.authorization.PolicyCallback
import com.lanvilin.task_manager.authorization.checkNetworkAndPerform
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.common.api.GoogleApiClient
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.utils.ActivityUtils
import mobi.lanvilin.sync.oauth.SocialType

abstract class BaseSignInFragment<Binding: ViewBinding>(
    @LayoutRes contentLayoutId: Int = 0
) : BaseBindingFragment<Binding>(contentLayoutId), SignInView, GdprClickListener, PolicyCallback {

    /**
     * Created with the fragment rather than the view, so the same presenter is attached to every
     * new view and detached in onDestroyView.
     */
    protected val presenter: SignInPresenter = SignInPresenterImpl()
    /**
     * Resolved on first use, so it may only be read while attached to an activity; the cast throws
     * ClassCastException if the host does not implement SignInCallbacks.
     */
    private val signInCallbacks: SignInCallbacks by lazy {requireActivity() as SignInCallbacks}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attaches the presenter first, then finds any GDPR dialog already in the fragment manager
        // by tag and points its listener back at this fragment; the safe cast skips this when no
        // such dialog exists.
        presenter.onAttachView(this)
        (fragmentManager?.findFragmentByTag(GDPR_DIALOG) as? GdprDilaog)
            ?.gdprClickListener = this@BaseSignInFragment
    }


    override fun startGoogleSignIn() {
        // Logging and the sign-in intent both sit inside checkNetworkAndPerform, which decides
        // whether the block runs.
        checkNetworkAndPerform(requireContext()) {
            AppboyHelper.logParamEventsWithFirebase(
                requireContext(),
                "Sign in",
                Pair(context?.getString(R.string.platform), context?.getString(R.string.android)),
                Pair("Method", "google"),
                Pair("Status","Begin sign in")
            )
            // With no GoogleApiClient on the host, the event is logged but no sign-in activity is
            // launched.
            signInCallbacks.googleApiClient?.let { googleApiClient ->
                val googleSignInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient)
                // The outcome comes back through onActivityResult under RC_SIGN_IN.
                startActivityForResult(googleSignInIntent, RC_SIGN_IN)
            }
        }
    }

    override fun startFbSignIn() {
        checkNetworkAndPerform(requireContext()) {
            AppboyHelper.logParamEventsWithFirebase(
                requireContext(),
                "Sign in",
                Pair(context?.getString(R.string.platform), context?.getString(R.string.android)),
                Pair("Method", "facebook"),
                Pair("Status","Begin sign in")
            )
        }
    }

    override fun showErrorMessage(message: String?) {
        // A null message is dropped rather than shown as an empty toast.
        message?.let { MessageToast.showToastInfo(activity, it, Toast.LENGTH_LONG) }
    }

    override fun startSignUpFragment() {
        signInCallbacks.startSignUpFragment()
    }

    override fun startLogInFragment() {
        signInCallbacks.startLogInFragment()
    }

    /**
     * Both links open in a custom tab whose colour is R.color.black_t.
     */
    override fun openPolicyLink() {
        ActivityUtils.openLinkInCustomTab(
            activity,
            getString(R.string.privacy_link),
            ContextCompat.getColor(requireContext(), R.color.black_t)
        )
    }

    override fun openTermsLink() {
        ActivityUtils.openLinkInCustomTab(
            activity,
            getString(R.string.terms_link),
            ContextCompat.getColor(requireContext(), R.color.black_t)
        )
    }

    /**
     * Policy and terms taps go through the presenter, which answers with openPolicyLink or
     * openTermsLink.
     */
    override fun onPrivacyClick() {
        presenter.onPrivacyPolicyClick()
    }

    override fun onTermsClick() {
        presenter.onTermsPolicyClick()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and results without an intent are ignored; resultCode is not
        // checked, so success is judged only from the intent's contents.
        if (requestCode == RC_SIGN_IN && data != null) {
            val result = Auth.GoogleSignInApi.getSignInResultFromIntent(data)
            handleSignInResult(result)
        }
    }

    private fun handleSignInResult(googleSignInResult: GoogleSignInResult?) {
        // Forwards only while the client is still connected; a failed sign-in yields no account
        // and ends here without a message.
        if (signInCallbacks.googleApiClient?.isConnected == true && googleSignInResult != null) {
            val googleAccount = googleSignInResult.signInAccount
            if (googleAccount != null) {
                signInCallbacks.runGoogleSignIn(
                    SocialType.GOOGLE,
                    googleAccount.idToken!!,
                    googleAccount.email!!
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Runs after super so the presenter drops this view until the next onViewCreated attaches
        // it again.
        presenter.onDetachView()
    }

    override fun showGdprDialog(loginType: LogiInType) {
        // The login type's name travels with the dialog so acceptance can resume the same action.
        val dialog = GdprDilaog.newInstance(loginType.name)
        dialog.gdprClickListener = this
        // With no fragment manager the method returns and no dialog is shown; the tag matches the
        // lookup in onViewCreated.
        dialog.show(fragmentManager?: return, GDPR_DIALOG)
    }

    /**
     * The presenter stores the consent and repeats the click for this login type.
     */
    override fun onGdprAccept(loginTypeName: String) {
        presenter.acceptGdpr(loginTypeName)
    }

    interface SignInBeginner {
        fun beginSignIn(email: String, password: String)
    }

    interface OnRegistrationCompleteListener {
        fun onRegistrationComplete(email: String, password: String)
    }

    interface OnAuthorizationActionListener: OnRegistrationCompleteListener, SignInBeginner {
        val googleApiClient: GoogleApiClient
    }

    companion object {
        private const val GDPR_DIALOG = "GDPR_DIALOG"
        /**
         * Matched in onActivityResult to tell the Google sign-in result apart from other results.
         */
        private const val RC_SIGN_IN = 1002
    }
}
