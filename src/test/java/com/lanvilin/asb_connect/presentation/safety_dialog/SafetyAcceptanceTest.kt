package com.lanvilin.asb_connect.presentation.safety_dialog

import com.lanvilin.task_manager.AppProcess
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.lanvilin.asb_connect.AsbRealApp.currentScreen
import com.lanvilin.asb_connect.AsbRealApp
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.AsbConnectActivity
import com.lanvilin.asb_connect.presentation.NavigationGraph
import com.lanvilin.asb_connect.presentation.safety_dialog.SafetyDialogFragment.Companion.listenForSafetyAccept
import com.lanvilin.asb_connect.presentation.safety_dialog.SafetyDialogFragment.Companion.showSafetyDialog
import com.alvorix.lanvilin.lanviLinSettings
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** Job 126: the ASB safety warning, shown by the dashboard before navigation, is accepted and remembered. */
@RunWith(RobolectricTestRunner::class)
class SafetyAcceptanceTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun start() {
        AppProcess.start()
        AsbRealApp.deviceService()
    }

    @After
    fun stop() {
        stopKoin()
    }

    @Test
    fun acceptingTheWarningIsRemembered() {
        val activity = AsbRealApp.openDashboard()
        var accepted = 0
        activity.currentScreen()!!.listenForSafetyAccept { accepted++ }
        activity.currentScreen()!!.showSafetyDialog()
        AsbRealApp.idle()
        assertEquals(0L, lanviLinSettings.getPref("SHOW_SAFETY_DIALOG_PERIOD", 0L))

        // "I have read and understood the safety warnings"
        compose.onNode(isToggleable()).performScrollTo().performClick()
        compose.onNodeWithText(activity.getString(R.string.safety_dialog_button_i_understand_accept).uppercase()).performScrollTo().performClick()
        compose.waitForIdle()

        assertTrue(AsbRealApp.waitFor { accepted == 1 })
        assertNull(activity.supportFragmentManager.findFragmentByTag("SafetyDialogFragment"))
        // Valid for two months from now (the user property itself needs the server's "Safety agreement" property).
        val validUntil = lanviLinSettings.getPref("SHOW_SAFETY_DIALOG_PERIOD", 0L)
        assertTrue(validUntil > System.currentTimeMillis() + TimeUnit.DAYS.toMillis(55))
    }

    /** Job 126: the warning stays through a turn of the device, and accepting it then leaves the dashboard for the map. */
    @Test
    fun warningAcceptedAfterTheScreenTurnsLeavesForTheMap() {
        val screen = AsbRealApp.launch(NavigationGraph.Dashboard, AsbConnectActivity.ACTIVITY_LOCALE to "en")
        screen.get().currentScreen()!!.showSafetyDialog()
        AsbRealApp.idle()

        val activity = screen.recreate().get()
        AsbRealApp.idle()
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("SafetyDialogFragment"))
        compose.onNode(isToggleable()).performScrollTo().performClick()
        compose.onNodeWithText(activity.getString(R.string.safety_dialog_button_i_understand_accept).uppercase()).performScrollTo().performClick()
        compose.waitForIdle()

        // The dashboard finishes, as its Start navigation does once the warning is accepted.
        assertTrue(AsbRealApp.waitFor { activity.isFinishing })
    }
}
