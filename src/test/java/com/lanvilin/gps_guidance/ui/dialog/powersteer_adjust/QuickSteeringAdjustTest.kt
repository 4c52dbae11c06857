package com.lanvilin.gps_guidance.ui.dialog.powersteer_adjust

import com.lanvilin.task_manager.AppProcess
import android.view.View
import androidx.lifecycle.viewModelScope
import com.alvorix.lanvilin.R
import com.lanvilin.gps_guidance.GuidanceApp
import com.lanvilin.gps_guidance.ui.RecordTrackActivity
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.standin.SelrivelDeviceStandIn
import kotlinx.coroutines.job
import org.junit.After
import org.junit.Test
import org.junit.Assert.assertTrue
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QuickSteeringAdjustTest {

    private val device = SelrivelDeviceStandIn(deviceId = "SV00000081", nmeaPort = 5555)

    @After
    fun stop() {
        device.close()
        SelrivelClient.devicePort = 8888
        stopKoin()
    }

    /** Job 81: the quick adjustment popup's plus button writes a stronger steering to the ASB. */
    @Test
    fun plusRaisesTheSteeringAggressivenessOnTheAsb() {
        AppProcess.start()
        // The receiver's current steering response.
        device.section("ECU").put("steer_response", 40).put("ahead_time", 50)
        GuidanceApp.connectActiveAsb(device)
        AppProcess.recorders()
        val activity = Robolectric.buildActivity(RecordTrackActivity::class.java).setup().get()
        GuidanceApp.idle()
        activity.adjustSteerClick(activity.findViewById(R.id.controls_container))
        GuidanceApp.idle(2000)
        val popup = shadowOf(AppProcess.app).latestPopupWindow
        val slider = popup.contentView.findViewById<com.google.android.material.slider.Slider>(R.id.slider_adjust)
        // The popup shows the value read from the receiver. Its load ends with a tilt check whose state renders the
        // slider again, so the press waits until the view model runs nothing but its event collector.
        val viewModel = activity.getViewModel<PowersteerAdjustViewModel>()
        assertTrue(AppProcess.waitFor(10_000) { slider.value == 40f && viewModel.viewModelScope.coroutineContext.job.children.count() == 1 })
        val plus = popup.contentView.findViewById<View>(R.id.fab_adjust_plus)
        val t = android.os.SystemClock.uptimeMillis()
        plus.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        GuidanceApp.idle(100)
        plus.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 1f, 1f, 0))
        GuidanceApp.idle(2000)
        assertTrue(AppProcess.waitFor(10_000) { device.section("ECU").optInt("steer_response") == 41 })
    }
}
