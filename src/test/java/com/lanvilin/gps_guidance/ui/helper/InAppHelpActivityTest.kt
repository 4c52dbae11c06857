/*
 * Opens the help activity twice under Robolectric. The first run uses the default network and
 * checks the URL handed to the WebView. The second runs with no active network and checks that
 * exactly one alert dialog shows and that its negative button finishes the activity.
 */
package com.lanvilin.gps_guidance.ui.helper

import com.lanvilin.task_manager.AppProcess
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.alvorix.lanvilin.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Job 99: the in-app help loads the help page online; offline without a local page it says so and closes. */
@RunWith(RobolectricTestRunner::class)
class InAppHelpActivityTest {

    @Test
    fun onlineLoadsTheHelpPage() {
        val activity = Robolectric.buildActivity(InAppHelpActivity::class.java).setup().get()
        val web = activity.findViewById<WebView>(R.id.wv_help)
        // lastLoadedUrl is the last URL passed to the WebView's loadUrl. It is compared with the
        // help URL resource as the activity's translate returns it.
        assertEquals(activity.translate(R.string.lanvilin_in_app_help_url), shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun offlineWithoutALocalPageShowsAnErrorThatCloses() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // A null active network info reports no connection. It is set before the activity is built
        // because the dialog is expected to be showing right after setup.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)

        val activity = Robolectric.buildActivity(InAppHelpActivity::class.java).setup().get()
        // single fails if no AlertDialog was shown or if more than one was, so a duplicate error
        // dialog also breaks the test.
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().single()
        assertTrue(dialog.isShowing)
        // The click can post its work, so the main looper is idled before isFinishing is read.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    @Before
    fun process() {
        AppProcess.start(signedIn = true)
    }

    @After
    fun stop() = stopKoin()
}
