/*
 * Main sign-in screen, which adds email sign-up, a policy and terms text and a background image to
 * the Facebook, Google and log-in buttons. Every click goes to the base class presenter, which
 * checks GDPR consent before acting.
 */
package com.lanvilin.task_manager.authorization.sign_in

import android.os.Bundle
import android.view.View
import com.lanvilin.task_manager.authorization.setPolicyTextAndCallbacks
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.FragmentSignInBinding

class SignInFragment : BaseSignInFragment<FragmentSignInBinding>(R.layout.fragment_sign_in) {

    override fun bind(view: View): FragmentSignInBinding {
        return FragmentSignInBinding.bind(view)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding().apply {
            // The text reports policy and terms taps to this fragment as PolicyCallback, ending in
            // onPrivacyClick or onTermsClick.
            tvPolicyTerms.setPolicyTextAndCallbacks(this@SignInFragment)
            btnSignUpEmail.setOnClickListener { presenter.onEmailSignUpClick() }
            btnSignInFacebook.setOnClickListener { presenter.onFacebookSignInClick() }
            btnLogIn.setOnClickListener { presenter.onLoginClick() }
            btnSignInGoogle.setOnClickListener { presenter.onGoogleSignInClick() }
            // The background is set in code each time the view is created.
            authBackground.setImageResource(R.drawable.img_background)
        }
    }
}
