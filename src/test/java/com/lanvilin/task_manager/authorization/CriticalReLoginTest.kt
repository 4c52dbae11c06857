/*
 * Starts a server stub, starts the app without stored tokens and points the sync endpoint at the
 * stub. It then signs in through the e-mail form of the re-login screen. The test expects the
 * track recording screen to open with a sync requested, a refresh token to be stored and the
 * re-login screen to be finishing.
 */
package com.lanvilin.task_manager.authorization

import com.lanvilin.task_manager.AppProcess
import android.view.View
import android.widget.EditText
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.auth.OAuthHelper
import com.alvorix.lanvilin.lanviLinSettings
import com.lanvilin.gps_guidance.ui.RecordTrackActivity
import com.lanvilin.stubs.server.SyncServerStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 6: after a token error the re-login screen takes e-mail and password, gets a new token and opens the map with a sync. */
@RunWith(RobolectricTestRunner::class)
class CriticalReLoginTest {
    private lateinit var server: SyncServerStub

    @Before
    fun startServer() {
        server = SyncServerStub.start()
    }

    @Test
    fun reLoginGetsANewTokenAndOpensTheMap() {
        // Starts without signedIn, so no tokens are stored before the login.
        AppProcess.start()
        lanviLinSettings.setPref("SYNC_DEV_ENDPOINT", server.url() + "/RESTService")
        lanviLinSettings.setPref("GDPR_ACCEPT", true) // consent was given at the first sign-in
        // Drops any existing helper instance, so the next use builds it again after the prefs
        // above.
        OAuthHelper.resetInstance()

        val activity = Robolectric.buildActivity(CriticalAuthorizationActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.btnSignInEmail).performClick()
        // The condition is always false, so this just runs the main looper for 500 ms to let the
        // e-mail form appear.
        AppProcess.waitFor(500) { false }
        activity.findViewById<EditText>(R.id.tietEmail).setText("farmer@example.org")
        activity.findViewById<EditText>(R.id.tietPassword).setText("harvest2024")
        activity.findViewById<View>(R.id.btnLogIn).performClick()

        // Allows up to 20 s for the token request to the stub and the start of the next screen.
        assertTrue(AppProcess.waitFor(20_000) { shadowOf(activity).peekNextStartedActivity() != null })
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(RecordTrackActivity::class.java.name, next.component!!.className)
        // RUN_SYNC tells the map screen to sync on arrival; the default false makes a missing
        // extra fail the test.
        assertTrue(next.getBooleanExtra("RUN_SYNC", false))
        assertNotNull(OAuthHelper.getInstance(activity).refreshToken)
        assertTrue(activity.isFinishing)
    }

    @After
    fun stop() {
        server.stop()
        stopKoin()
    }
}
