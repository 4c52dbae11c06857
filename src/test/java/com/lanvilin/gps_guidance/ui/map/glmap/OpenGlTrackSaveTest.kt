package com.lanvilin.gps_guidance.ui.map.glmap

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import androidx.preference.PreferenceManager
import com.alvorix.lanvilin.db.helper.DBHelper
import com.lanvilin.gps_guidance.GuidanceApp
import com.lanvilin.gps_guidance.ui.RecordTrackActivity
import com.lanvilin.task_manager.AppProcess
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
 * Job 80: a track saved under a name on the OpenGL screen is stored once the guidance screen, which unbound the
 * recorder while covered, is back. A class of its own: a recording leaves process-wide recorder state behind, so a
 * second recording in the same JVM as OpenGlNavigationScreenTest's would not start clean.
 */
@RunWith(RobolectricTestRunner::class)
class OpenGlTrackSaveTest {

    @After
    fun stop() = stopKoin()

    @Test
    fun trackSavedOnTheOpenGlScreenIsStored() {
        val app = AppProcess.app
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.FOREGROUND_SERVICE_LOCATION)
        AppProcess.start(signedIn = true)
        // The recorder's frame-lag logger re-posts itself every frame: let no frames run.
        ShadowChoreographer.setPaused(true)
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The map settings' OpenGL navigation switch.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("gl_map_type_navigation", true).commit()
        val track = GuidanceApp.startTrackRecording()
        GuidanceApp.runStartedServices(track)
        val guidance = Robolectric.buildActivity(RecordTrackActivity::class.java).setup()
        GuidanceApp.idle()
        GuidanceApp.runStartedServices(track)
        val gl = shadowOf(guidance.get()).nextStartedActivity
        assertEquals(RecordTrackOpenglMapActivity::class.java.name, gl?.component?.className)
        // The OpenGL screen covers the guidance screen while the tractor drives.
        guidance.pause().stop()
        val start = System.currentTimeMillis()
        for (i in 1..10) {
            shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 50.0; longitude = 30.0 + i * 0.0001; accuracy = 1f; speed = 2f
                time = start + i * 1000; elapsedRealtimeNanos = time * 1_000_000
            })
            GuidanceApp.idle(1000)
            Thread.sleep(30)
        }
        // Saved there under a name: the OpenGL screen returns it to the guidance screen.
        shadowOf(guidance.get()).receiveResult(gl, Activity.RESULT_OK, Intent().putExtra("track.name", "Headland 1"))
        guidance.start().resume()
        assertTrue(AppProcess.waitFor {
            DBHelper.TRACK_DB_HELPER.getRecentTracks(app.contentResolver, 10, Long.MAX_VALUE).any { it.name == "Headland 1" }
        })
    }
}
