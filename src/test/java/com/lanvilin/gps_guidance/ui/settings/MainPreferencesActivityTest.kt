package com.lanvilin.gps_guidance.ui.settings

import com.lanvilin.task_manager.AppProcess
import android.os.Looper
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import androidx.preference.TwoStatePreference
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 90: the settings screen lists the sections' rows; a toggle row stores its value in the prefs. */
@RunWith(RobolectricTestRunner::class)
class MainPreferencesActivityTest {

    @Test
    fun toggleRowStoresItsValue() {
        val activity = Robolectric.buildActivity(MainPreferencesActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentByTag(MainPreferencesFragment::class.java.simpleName) as MainPreferencesFragment

        listOf("app_localization", "start_sync", "gps_nav_tolerance", "gps_axis_distance", "app_update").forEach {
            assertNotNull(it, fragment.findPreference<Preference>(it))
        }
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        assertFalse(prefs.getBoolean("SHOW_LINE_DEVIATION", false))
        fragment.findPreference<TwoStatePreference>("SHOW_LINE_DEVIATION")!!.performClick()
        assertTrue(prefs.getBoolean("SHOW_LINE_DEVIATION", false))
    }

    @Before
    fun process() {
        AppProcess.start(signedIn = true)
    }

    @After
    fun stop() = stopKoin()
}
