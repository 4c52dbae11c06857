/*
 * Starts a track recording with the OpenGL navigation preference on and builds the guidance
 * screen. It then follows the activity that screen starts to the OpenGL screen, feeds 21 GPS fixes
 * one second apart, and reads what the OpenGL screen displays. Permissions are granted before
 * AppProcess.start. Frames are paused, the GPS provider is enabled and the preference is set
 * before the recording starts. texts walks the view tree and, for Compose hosts, their semantics
 * nodes, producing the strings the assertions search.
 */
package com.lanvilin.gps_guidance.ui.map.glmap

import android.Manifest
import android.content.Context
import android.location.LocationManager
import androidx.preference.PreferenceManager
import com.lanvilin.gps_guidance.GuidanceApp
import com.lanvilin.task_manager.AppProcess
import com.lanvilin.gps_guidance.ui.RecordTrackActivity
import androidx.compose.ui.semantics.getOrNull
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

/** Job 80: with the OpenGL navigation map chosen, a running track recording is shown on the OpenGL screen. */
@RunWith(RobolectricTestRunner::class)
class OpenGlNavigationScreenTest {

    @After
    fun stop() = stopKoin()

    private fun texts(v: android.view.View): List<String> {
        // Flattens a semantics node and all its descendants depth-first, parent before children.
        fun nodes(n: androidx.compose.ui.semantics.SemanticsNode): List<androidx.compose.ui.semantics.SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }
        // Only Compose host views carry semantics. Each node contributes its Text values as plain
        // strings and its content descriptions wrapped in brackets, so a description cannot
        // satisfy the text checks below.
        val own = if (v is androidx.compose.ui.platform.ViewRootForTest) nodes(v.semanticsOwner.unmergedRootSemanticsNode).flatMap { n ->
            n.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.Text).orEmpty().map { it.text } +
                n.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.ContentDescription).orEmpty().map { "[$it]" }
        } else emptyList()
        // Recurses into every child view, so Compose content nested anywhere under the decor view
        // is found.
        return own + if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList()
    }

    @Test
    fun recordingOpensTheOpenGlScreen() {
        val app = AppProcess.app
        // The location and notification permissions are granted on the application before
        // AppProcess.start and before the recording begins.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.FOREGROUND_SERVICE_LOCATION)
        AppProcess.start(signedIn = true)
        // The recorder's frame-lag logger re-posts itself every frame: let no frames run.
        ShadowChoreographer.setPaused(true)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The map settings' OpenGL navigation switch.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("gl_map_type_navigation", true).commit()
        val track = GuidanceApp.startTrackRecording()
        GuidanceApp.runStartedServices(track)
        val guidance = Robolectric.buildActivity(RecordTrackActivity::class.java).setup().get()
        GuidanceApp.idle()
        // Called a second time once the guidance screen is built, so services started since the
        // first call also run.
        GuidanceApp.runStartedServices(track)
        // The guidance screen hands the recording over to the OpenGL screen (started for a result).
        val next = shadowOf(guidance).nextStartedActivity
        // nextStartedActivity takes the intent from Robolectric's queue of started activities. The
        // safe calls turn a missing intent into a failed equality rather than a crash.
        assertEquals(RecordTrackOpenglMapActivity::class.java.name, next?.component?.className)
        // Building with the captured intent hands the guidance screen's extras to the OpenGL
        // screen.
        val gl = Robolectric.buildActivity(RecordTrackOpenglMapActivity::class.java, next).setup().get()
        GuidanceApp.idle(1000)
        // Before any fix arrives, the elapsed time reads 00:00.
        assertTrue(texts(gl.window.decorView).any { it.startsWith("00:00") })
        // A drive east at 2 m/s from the phone's GPS.
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        var time = System.currentTimeMillis()
        for (i in 0..20) {
            time += 1000
            // Copied because inside apply below, time names the Location's own property rather
            // than this counter.
            val t = time
            shadowOf(lm).simulateLocation(android.location.Location(LocationManager.GPS_PROVIDER).apply {
                // Each fix moves 0.0001° of longitude further east at latitude 50 and reports a
                // speed of 2 m/s. elapsedRealtimeNanos is the same millisecond time expressed in
                // nanoseconds.
                latitude = 50.0; longitude = 30.0 + i * 0.0001; accuracy = 1f; speed = 2f
                this.time = t; elapsedRealtimeNanos = t * 1_000_000
            })
            GuidanceApp.idle(1000)
            // A short real sleep gives work on other threads time to handle the fix before
            // GuidanceApp.idle(0) is called.
            Thread.sleep(30)
            GuidanceApp.idle(0)
        }
        GuidanceApp.idle(1000)
        val shown = texts(gl.window.decorView)
        // The live speed (7.2 km/h), the elapsed time and the prompt to set point A of the AB line.
        assertTrue(shown.toString(), shown.any { it.startsWith("7.20") })
        // Any elapsed time other than 00:00 proves the clock advanced during the drive.
        assertTrue(shown.toString(), shown.any { it.startsWith("00:") && it != "00:00" })
        // contains needs an exact "A" entry, so a bracketed description or a longer label does not
        // count.
        assertTrue(shown.toString(), shown.contains("A"))
    }
}
