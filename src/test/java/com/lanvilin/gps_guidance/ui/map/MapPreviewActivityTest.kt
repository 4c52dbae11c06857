/*
 * Starts the map preview with a task id of 7 and a caption in its intent and lets the main looper
 * run. It then checks the window title, that a map was obtained, and that the info panel is
 * visible with the track-loading message.
 */
package com.lanvilin.gps_guidance.ui.map

import com.lanvilin.task_manager.AppProcess
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.standin.StandInGoogleMap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 97: the task map preview opens with the task's caption as its title, the map ready, and
 * the task's objects loading on it.
 */
@RunWith(RobolectricTestRunner::class)
class MapPreviewActivityTest {

    @Test
    fun previewShowsTheTaskCaptionAndLoadsItsObjects() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // The activity reads both extras from its starting intent, and the caption is expected
        // back unchanged as the title.
        val intent = Intent(app, MapPreviewActivity::class.java)
            .putExtra(MapPreviewActivity.EXTRA_TASK_ID, 7)
            .putExtra(MapPreviewActivity.MAP_CAPTION, "Spring seeding")
        val activity = Robolectric.buildActivity(MapPreviewActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Spring seeding", activity.title.toString())
        // A non-null StandInGoogleMap.last() shows the activity obtained a map during setup.
        assertNotNull(StandInGoogleMap.last())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_tracks_info).visibility)
        // A visible panel with the loading message means the check catches the screen while the
        // task's objects are still loading.
        assertEquals(activity.getString(R.string.track_load_msg), activity.findViewById<TextView>(R.id.tv_map_message).text.toString())
    }

    @Before
    fun process() {
        AppProcess.start(signedIn = true)
    }

    @After
    fun stop() = stopKoin()
}
