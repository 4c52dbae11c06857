/*
 * Seeds the ECU section of a local device server with eight fuzzy parameters and points the device
 * client at it. It then shows the fuzzy parameters fragment in a bare activity, edits the first
 * value through its dialog, presses send, and polls until the server holds the new value. until
 * mixes real sleeps with main-looper time, so network work and the UI updates it posts both
 * advance.
 */
package com.lanvilin.gps_guidance.ui.settings.steering_params.fuzzy

import com.lanvilin.task_manager.AppProcess
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.lanviLinSettings
import com.lanvilin.gps_guidance.ui.settings.steering_params.EditParameterDialog
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.standin.SelrivelDeviceStandIn
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 92: the fuzzy steering screen reads the parameters from the device saved as the Wi-Fi
 * source; one edited and sent is written to the device's ECU settings.
 */
@RunWith(RobolectricTestRunner::class)
class SteeringFuzzyParamsFragmentTest {

    /**
     * One server per test instance. Its port, recorded requests and sections are read by the test,
     * and it is closed after each test.
     */
    private val device = SelrivelDeviceStandIn()

    private fun until(what: String, check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!check()) {
            // The parameter named check takes no arguments, so this two-argument call is the
            // standard library check. It throws IllegalStateException with the message once 10 s
            // have passed.
            check(System.currentTimeMillis() < deadline) { "timed out: $what" }
            // Each round waits 20 ms in real time for background threads and advances the main
            // looper by 20 ms for what they post.
            Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
    }

    @Test
    fun readsEditsAndSendsTheParameters() {
        val ecu = device.section("ECU")
        listOf("fuzzy_o_low", "fuzzy_o_high", "fuzzy_d_zero", "fuzzy_d_near", "fuzzy_d_far", "fuzzy_t_zero", "fuzzy_t_near", "fuzzy_t_far")
            .forEachIndexed { i, key -> ecu.put(key, i + 0.5) }
        SelrivelClient.devicePort = device.httpPort
        // Together, the client's port and the saved Wi-Fi source address aim the client's requests
        // at the local server.
        lanviLinSettings.setPref("wifi_device_ip", "127.0.0.1")

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = SteeringFuzzyParamsFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
        val grid = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Eight rows, one per key seeded above.
        until("parameters shown") { grid.adapter!!.itemCount == 8 }
        // Laying the list out by hand makes its view holders exist. Without it,
        // findViewHolderForAdapterPosition returns null.
        grid.measure(0, 0); grid.layout(0, 0, 1000, 4000)

        val first = grid.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("0.5", first.findViewById<TextView>(R.id.tv_value).text.toString())
        first.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val edit = fragment.childFragmentManager.fragments.filterIsInstance<EditParameterDialog>().single()
        edit.dialog!!.findViewById<EditText>(R.id.et_parameter).setText("7.25")
        edit.dialog!!.findViewById<TextView>(R.id.btn_ok).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        fragment.requireView().findViewById<TextView>(R.id.btn_set).performClick()
        // Two polls: first for at least two PUT requests recorded by the server, then for
        // fuzzy_o_low to read 7.25 in the ECU section.
        until("fuzzy values sent") { device.requests.count { it.startsWith("PUT") } >= 2 }
        until("device updated") { device.section("ECU").optDouble("fuzzy_o_low") == 7.25 }
        // The unedited second parameter keeps its seeded 1.5, so sending did not overwrite the
        // other values.
        assertEquals(1.5, device.section("ECU").getDouble("fuzzy_o_high"), 0.0)
    }

    @Before
    fun process() {
        AppProcess.start(signedIn = true)
    }

    @After
    fun stop() {
        // The client's devicePort outlives the test, so it is set back to 8888 before the server
        // is closed.
        SelrivelClient.devicePort = 8888
        device.close()
        stopKoin()
    }
}
