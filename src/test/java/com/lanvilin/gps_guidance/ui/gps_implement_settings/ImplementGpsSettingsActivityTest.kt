/*
 * Drives the implement GPS settings screen under Robolectric: text goes into the value box inside
 * each of three included rows, the save menu item is clicked, and then the default shared
 * preferences and the activity's finishing flag are checked. Each test begins with
 * AppProcess.start with signedIn set and ends by stopping Koin, so no global Koin context is
 * carried from one test into the next.
 */
package com.lanvilin.gps_guidance.ui.gps_implement_settings

import com.lanvilin.task_manager.AppProcess
import android.os.Looper
import android.widget.EditText
import androidx.preference.PreferenceManager
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 98: implement GPS offsets typed in (decimals, a negative offset) and saved from the menu land in the prefs and
 * close the screen.
 */
@RunWith(RobolectricTestRunner::class)
class ImplementGpsSettingsActivityTest {

    /**
     * Each field id names an included row layout, not an EditText. The editable box is that row's
     * child with id et_param_value, so one helper serves all three rows.
     */
    private fun type(activity: ImplementGpsSettingsActivity, field: Int, value: String) =
        activity.findViewById<android.view.View>(field).findViewById<EditText>(R.id.et_param_value).setText(value)

    @Test
    fun savedValuesLandInThePrefs() {
        val activity = Robolectric.buildActivity(ImplementGpsSettingsActivity::class.java).setup().get()
        // Runs whatever setup posted to the main looper before any field is typed into.
        shadowOf(Looper.getMainLooper()).idle()
        type(activity, R.id.et_decimal_value_implement_width, "12.5")
        type(activity, R.id.et_decimal_value_implement_distance_to_tractor, "3.2")
        type(activity, R.id.et_decimal_value_implement_offset_from_center, "-0.4")

        // clickMenuItem returns whether the activity handled the item, so a missing save handler
        // fails here, before any pref is read.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_save))

        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        // Expected values are the typed numbers passed through the same short-length converter out
        // of the user's unit system, then narrowed to Float as the prefs store them. For example,
        // a typed -0.4 must reach gps_implement_offset with its sign kept.
        val meters = { typed: Double -> MetricConverter.getShortLength(activity).fromUserSystem(typed).toFloat() }
        assertEquals(meters(12.5), prefs.getFloat("gps_implement_width", 0f))
        assertEquals(meters(3.2), prefs.getFloat("gps_implement_dist_to_tractor", 0f))
        assertEquals(meters(-0.4), prefs.getFloat("gps_implement_offset", 0f))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun zeroWidthIsRefusedAndTheScreenStays() {
        val activity = Robolectric.buildActivity(ImplementGpsSettingsActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        type(activity, R.id.et_decimal_value_implement_width, "0")
        shadowOf(activity).clickMenuItem(R.id.menu_save)
        // A refused save writes no width key at all. contains is checked instead of a value that
        // could equal a default.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).contains("gps_implement_width"))
        assertFalse(activity.isFinishing)
    }

    @Before
    fun process() {
        AppProcess.start(signedIn = true)
    }

    @After
    fun stop() = stopKoin()
}
