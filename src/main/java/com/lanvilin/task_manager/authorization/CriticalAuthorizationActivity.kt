/*
 * Portrait-only host for the critical sign-in flow. It shows SignInCriticalFragment and receives
 * that fragment's callbacks. Registration and login both end in loginSuccess, which starts a
 * document sync, opens the track-recording screen and closes this activity.
 */
package com.lanvilin.task_manager.authorization

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle

import androidx.fragment.app.FragmentTransaction

import com.lanvilin.gps_guidance.ui.RecordTrackActivity
import com.lanvilin.task_manager.authorization.login.LogInFragment
import com.lanvilin.task_manager.authorization.sign_in.SignInCallbacks
import com.lanvilin.task_manager.authorization.sign_in.SignInCriticalFragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.GoogleAnalyticsHelper
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync

import mobi.lanvilin.sync.oauth.SocialType

class CriticalAuthorizationActivity : BaseAuthorizationActivity(), SignInCallbacks {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the activity starts in portrait.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_critical_authorization)

        GoogleAnalyticsHelper(this)
            .sendAppView(com.onesignal.R.string.common_signin_button_text)

        val authorizationFragment = SignInCriticalFragment()

        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(
                    com.lanvilin.data.R.id.container,
                    authorizationFragment
                )
                .commit()
        }
    }

    override fun onRegistrationComplete(email: String, password: String) {
        // The credentials are not used here; registration counts as a completed sign-up.
        loginSuccess(true)
    }

    override fun loginSuccess(isSignUp: Boolean) {
        DocumentSync.sendDocuments()
        val intent = Intent(this, RecordTrackActivity::class.java)
        // Tells RecordTrackActivity to run a sync on arrival.
        intent.putExtra("RUN_SYNC", true)
        startActivity(intent)
        GoogleAnalyticsHelper(this).sendAppView(R.string.map)
        // Finishing removes this screen, so back does not return to sign-in.
        finish()
    }

    override fun runGoogleSignIn(socialType: SocialType, token: String, email: String) {
        // Hands the social token to authorizeSocial in the base activity.
        this.authorizeSocial(socialType, token, email)
    }

    override fun startSignUpFragment() {

    }

    /**
     * Added to the back stack so back returns to the sign-in fragment.
     */
    override fun startLogInFragment() {
        supportFragmentManager
            .beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .replace(com.lanvilin.data.R.id.container, LogInFragment())
            .addToBackStack(null)
            .commit()
    }

}
