package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer

import android.Manifest
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import com.alvorix.lanvilin.R
import com.lanvilin.gps_guidance.GuidanceApp
import com.lanvilin.task_manager.AppProcess
import com.lanvilin.gps_guidance.ui.RecordTrackActivity
import com.lanvilin.gps_guidance.ui.widget.SteerButton
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.standin.SelrivelDeviceStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/**
 * Job 78: steering with the ASB (SelrivelDeviceStandIn over Wi-Fi) during a track recording on the guidance screen.
 */
@RunWith(RobolectricTestRunner::class)
class AsbSteeringDuringGuidanceTest {

    private val device = SelrivelDeviceStandIn(deviceId = "SV00000078", nmeaPort = 5555)

    @After
    fun stop() {
        device.close()
        SelrivelClient.devicePort = 8888
        stopKoin()
    }

    /** Lets [seconds] pass: the device keeps streaming its moving fix, the app's clock follows. */
    private fun drive(seconds: Int) = repeat(seconds * 5) {
        GuidanceApp.idle(200)
        Thread.sleep(200)
    }

    private fun clickComposeText(root: View, text: String): Boolean {
        fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }
        fun roots(v: View): List<ViewRootForTest> = (if (v is ViewRootForTest) listOf(v) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { roots(v.getChildAt(it)) } else emptyList())
        val button = roots(root).flatMap { nodes(it.semanticsOwner.rootSemanticsNode) }.firstOrNull { node ->
            node.config.getOrNull(SemanticsActions.OnClick) != null &&
                node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }
        } ?: return false
        return button.config[SemanticsActions.OnClick].action?.invoke() ?: false
    }

    /** Job 78: the AB line is sent to the ASB and steering engaged; driver inactivity asks, and "disengage" stops it. */
    @Test
    fun abLineIsSteeredByTheAsbUntilTheInactiveDriverDisengages() {
        val app = AppProcess.app
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.FOREGROUND_SERVICE_LOCATION)
        AppProcess.start(signedIn = true)
        // The recorder's frame-lag logger re-posts itself every frame: let no frames run.
        ShadowChoreographer.setPaused(true)
        // The box is not steering yet.
        device.steeringState = 0
        GuidanceApp.connectActiveAsb(device)
        val track = GuidanceApp.startTrackRecording()
        GuidanceApp.runStartedServices(track)
        val activity = Robolectric.buildActivity(RecordTrackActivity::class.java).setup().get()
        GuidanceApp.idle()
        GuidanceApp.runStartedServices(track)
        drive(2)
        // Point A, 40 m north, point B: the AB line's passes are built.
        activity.findViewById<View>(R.id.btn_func).performClick()
        drive(7)
        activity.findViewById<View>(R.id.btn_func).performClick()
        drive(4)
        val steer = activity.findViewById<SteerButton>(R.id.btn_steer)
        steer.performClick()
        drive(4)
        val ecu = device.section("ECU")
        // The current pass went to the box as its AB line (due north along the drive), and the box engaged.
        assertEquals(11.5167, ecu.getDouble("ab_a_lon"), 1e-6)
        assertEquals(11.5167, ecu.getDouble("ab_b_lon"), 1e-6)
        assertTrue(ecu.toString(), ecu.getDouble("ab_b_lat") > ecu.getDouble("ab_a_lat"))
        assertEquals(1, ecu.getInt("steer_state"))
        assertEquals(SteerButton.State.ENABLED, steer.state)

        // 14 minutes without a press on the control panel: the inactivity dialog comes up.
        GuidanceApp.idle(14 * 60_000L + 1000)
        drive(1)
        val dialog = activity.supportFragmentManager.findFragmentByTag("InactivityDialogFragment") as DialogFragment
        assertTrue(clickComposeText(dialog.requireDialog().window!!.decorView,
            activity.getString(R.string.inactivity_safety_dialog_button_disengage).uppercase()))
        drive(3)
        assertEquals(0, ecu.getInt("steer_state"))
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("InactivityDialogFragment"))
    }
}
