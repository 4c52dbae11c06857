/*
 * Exercises demo positioning end to end under Robolectric. One test runs a loopback TCP source on
 * a background thread that streams NMEA sentences. It adds that source through the manual-add
 * dialog of DemoTracksActivity, then starts LocationService by hand and waits for a fix. The other
 * test writes a small GPX file and picks the GPX demo as GPS source on the preferences page. It
 * then expects the service to report the file's two points in order. After each test, demo mode is
 * switched back to the internal provider and the shared socket is closed.
 */
package com.alvorix.lanvilin.user_flow

import com.lanvilin.task_manager.AppProcess
import android.app.Application
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.lanvilin.task_manager.AppProcess.app as context
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.billing.canNavigateWithPattern
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.alvorix.lanvilin.location.LocationService
import android.preference.ListPreference
import android.preference.Preference
import android.preference.PreferenceManager
import com.lanvilin.gps_guidance.fragment.PreferencesMainFragment
import com.lanvilin.gps_guidance.ui.GpsGuidancePreferencesPage
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.ui.better_accuracy.DemoTracksActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.net.ServerSocket
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class DemoModeJobTest {

    /**
     * Port 0 lets the system choose a free port, which the dialog later receives through
     * localPort. Binding to loopback keeps the socket off other interfaces, and a backlog of 1
     * covers the single expected connection.
     */
    private val source = ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())

    @After
    fun stop() {
        // Demo mode is cached per process: leave it as the user would, for the next test.
        DemoMode.exitDemo(context, LocationProvider.ProviderType.INTERNAL)
        // Closing the socket also ends streamNmea: its loop stops on isClosed, and a pending
        // accept or write throws into the empty catch.
        source.close()
        stopKoin()
    }

    /** A demo NMEA stream on 127.0.0.1 (what a demo track server sends): a fix near 50.5 N 30.5 E, once a second. */
    private fun streamNmea() = thread(isDaemon = true) {
        try {
            // Only the first client to connect is served; use closes that connection when the loop
            // ends.
            source.accept().use { s ->
                while (!source.isClosed) {
                    // 5030.000000 is 50 degrees 30 minutes, which gives the 50.5 latitude asserted
                    // below; 03030.000000 gives 30.5 longitude the same way.
                    for (line in listOf("GPGGA,120000.00,5030.000000,N,03030.000000,E,1,12,0.8,150.0,M,0.0,M,,",
                            "GPRMC,120000.00,A,5030.000000,N,03030.000000,E,5.4,90.0,151226,,,A")) {
                        // NMEA checksum: XOR of every character between '$' and '*', written as
                        // two upper-case hex digits after '*', with CRLF ending each sentence.
                        val sum = line.fold(0) { acc, c -> acc xor c.code }
                        s.getOutputStream().write("$$line*%02X\r\n".format(sum).toByteArray())
                    }
                    s.getOutputStream().flush()
                    // The pair of sentences is resent every 200 ms until the socket closes.
                    Thread.sleep(200)
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string exactly,
     * checking a view before its children; returns null if none matches.
     */
    private fun find(root: View, text: String): View? {
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Job 21: a demo source added by address turns demo mode on; positions come from it and licence gates are skipped. */
    @Test
    fun demoSourceAddedByAddressFeedsPositions() {
        AppProcess.start()
        shadowOf(context as Application).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.POST_NOTIFICATIONS)
        streamNmea()
        val activity = Robolectric.buildActivity(DemoTracksActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()

        val list = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_demo_tracks)
        list.scrollToPosition(list.adapter!!.itemCount - 1) // the user scrolls down to "add manually"
        // Measuring and laying out the list by hand at 320 by 470 makes it bind the rows near the
        // scrolled-to end, so the add row can be found in the view tree.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 320, 470)
        ShadowLooper.idleMainLooper()
        var row: View? = find(activity.window.decorView, activity.getString(R.string.add_manually))
        // The label itself may have no click listener, so the loop climbs parents until one has
        // one; the !! then fails the test if none does.
        while (row != null && !row.hasOnClickListeners()) row = row.parent as? View
        row!!.performClick()
        ShadowLooper.idleMainLooper()
        // The add row opens an AlertDialog for address and port, taken here as the most recent
        // dialog.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<TextView>(R.id.et_device_ip)!!.text = "127.0.0.1"
        dialog.findViewById<TextView>(R.id.et_device_port)!!.text = source.localPort.toString()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()

        assertTrue(DemoMode.isEnabled())
        assertEquals(LocationProvider.ProviderType.DEMO, lanviLinSettings.getProviderType())
        assertTrue(activity.isFinishing)
        assertTrue(canNavigateWithPattern(NavPattern.AB_STRAIGHT))

        val fixes = mutableListOf<Location>()
        val listener = LocationListener { fixes += it }
        LocationService.requestUpdates(context, listener, LocationService.Precision.MEDIUM)
        // requestUpdates only asks for the service to be started. Robolectric records that intent
        // instead of running it, so the test checks the intent's component and builds the service
        // from it.
        val start = shadowOf(context as Application).nextStartedService
        assertEquals(LocationService::class.java.name, start?.component?.className)
        val service = Robolectric.buildService(LocationService::class.java, start).create().startCommand(0, 1)
        // Polls at most 200 rounds of idle plus 50 ms sleep, about 10 s. return@repeat skips only
        // the sleep, so once a fix arrives the remaining rounds just idle.
        repeat(200) {
            ShadowLooper.idleMainLooper()
            if (fixes.isNotEmpty()) return@repeat
            Thread.sleep(50)
        }
        // The listener is removed and the service destroyed before the assertions, so a failing
        // assertion does not leave them running.
        LocationService.removeUpdates(context, listener)
        service.destroy()

        assertNotNull("a demo position", fixes.firstOrNull())
        assertEquals(50.5, fixes.first().latitude, 1e-6)
        assertEquals(30.5, fixes.first().longitude, 1e-6)
    }

    /** Job 21: the GPX demo, chosen as GPS source on the debug settings page with a GPX file, gives the file's points. */
    @Suppress("DEPRECATION")
    @Test
    fun gpxDemoGivesTheFilePoints() {
        AppProcess.start(signedIn = true)
        shadowOf(context as Application).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.POST_NOTIFICATIONS)
        val gpx = java.io.File(context.filesDir, "drive.gpx")
        // Two track points, expected back as the first two fixes in file order.
        gpx.writeText("<gpx><trk><trkseg><trkpt lat=\"48.1\" lon=\"11.5\"/><trkpt lat=\"48.1004\" lon=\"11.5006\"/></trkseg></trk></gpx>")
        // The file the page's "Load GPX track" names (its picker stores no result).
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("gps_gpx_file", gpx.path).commit()
        val page = Robolectric.buildActivity(GpsGuidancePreferencesPage::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val source = (page.fragmentManager.findFragmentById(android.R.id.content) as PreferencesMainFragment)
                .findPreference("gps_source") as ListPreference
        // What the list dialog does with the entry the user taps.
        val callChangeListener = Preference::class.java.getDeclaredMethod("callChangeListener", Any::class.java).apply { isAccessible = true }
        // callChangeListener is protected, so it is reached by reflection. If the listener rejects
        // DEMO_GPX, the value stays unchanged and the wait below times out.
        if (callChangeListener.invoke(source, "DEMO_GPX") == true) source.value = "DEMO_GPX"

        val fixes = mutableListOf<Location>()
        val listener = LocationListener { fixes += it }
        LocationService.requestUpdates(context, listener, LocationService.Precision.MEDIUM)
        val service = Robolectric.buildService(LocationService::class.java, shadowOf(context as Application).nextStartedService).create().startCommand(0, 1)
        // Waits up to 20 s for at least two fixes; the assertion below compares only the first
        // two.
        AppProcess.waitFor(20_000) { fixes.size >= 2 }
        LocationService.removeUpdates(context, listener)
        service.destroy()

        assertEquals(listOf(48.1 to 11.5, 48.1004 to 11.5006), fixes.take(2).map { it.latitude to it.longitude })
    }
}
