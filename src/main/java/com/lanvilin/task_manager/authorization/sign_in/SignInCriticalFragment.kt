/*
 * Sign-in screen variant with Facebook, Google and email buttons. Each button only passes its
 * click to the presenter of the base class, which checks GDPR consent before the base fragment
 * acts.
 */
package com.lanvilin.task_manager.authorization.sign_in

import android.os.Bundle
import android.view.View
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.FragmentCriticalSignInBinding

class SignInCriticalFragment : BaseSignInFragment<FragmentCriticalSignInBinding>(R.layout.fragment_critical_sign_in) {

    override fun bind(view: View): FragmentCriticalSignInBinding {
        return FragmentCriticalSignInBinding.bind(view)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are set after super.onViewCreated, so the presenter is already attached when a
        // click arrives.
        requireBinding().apply {
            btnSignInFacebook.setOnClickListener { presenter.onFacebookSignInClick() }
            btnSignInGoogle.setOnClickListener { presenter.onGoogleSignInClick() }
            btnSignInEmail.setOnClickListener { presenter.onLoginClick() }
        }
    }
}
