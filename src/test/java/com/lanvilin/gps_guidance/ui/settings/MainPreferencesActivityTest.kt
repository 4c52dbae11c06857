/*
 * Builds the settings activity, finds its preferences fragment by the tag made from the fragment
 * class's simple name, and checks rows, summaries and stored values. Each test builds its own
 * activity, so the fragment lookup is repeated in each one. Values are read back through the
 * default shared preferences, the same store the rows write to.
 */
package com.lanvilin.gps_guidance.ui.settings

import com.lanvilin.task_manager.AppProcess
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import androidx.preference.TwoStatePreference
import com.alvorix.lanvilin.R
import com.lanvilin.gps_guidance.ui.dialog.preference.DecimalEditTextDialog
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 90: the settings screen lists the sections' rows; a toggle row stores its value in the prefs. A metric user sees
 * lengths in metres and gets the metric defaults (an emptied navigation tolerance stores 0.01 m).
 */
@RunWith(RobolectricTestRunner::class)
class MainPreferencesActivityTest {

    @Test
    fun toggleRowStoresItsValue() {
        val activity = Robolectric.buildActivity(MainPreferencesActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The cast fails if no fragment was added under that tag by the time the looper has been
        // idled.
        val fragment = activity.supportFragmentManager.findFragmentByTag(MainPreferencesFragment::class.java.simpleName) as MainPreferencesFragment

        // The key is the assertion message, so a failure names the missing row.
        listOf("app_localization", "start_sync", "gps_nav_tolerance", "gps_axis_distance", "app_update").forEach {
            assertNotNull(it, fragment.findPreference<Preference>(it))
        }
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        // The toggle must begin off for the click to prove that true was written.
        assertFalse(prefs.getBoolean("SHOW_LINE_DEVIATION", false))
        fragment.findPreference<TwoStatePreference>("SHOW_LINE_DEVIATION")!!.performClick()
        assertTrue(prefs.getBoolean("SHOW_LINE_DEVIATION", false))
    }

    @Test
    fun metricUserGetsMetricUnitsAndDefaults() {
        val activity = Robolectric.buildActivity(MainPreferencesActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentByTag(MainPreferencesFragment::class.java.simpleName) as MainPreferencesFragment
        val tolerance = fragment.findPreference<Preference>("gps_nav_tolerance")!!
        assertEquals("0.01 m", tolerance.summary.toString())

        // The click opens a DecimalEditTextDialog fragment. Idling lets that fragment transaction
        // run so the dialog can be found.
        tolerance.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // single fails unless exactly one such dialog fragment is attached. Its dialog is then
        // taken from it.
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<DecimalEditTextDialog>().single().dialog!!
        // Emptying the field before pressing OK is the case where the default has to be stored.
        dialog.findViewById<EditText>(R.id.et_param_value).setText("")
        dialog.findViewById<View>(R.id.btnOk).performClick()
        // The -1f fallback tells a missing key apart from a stored value.
        assertEquals(0.01f, PreferenceManager.getDefaultSharedPreferences(activity).getFloat("gps_nav_tolerance", -1f))
    }

    /** Job 90: with no unit settings stored yet, the units row lists the default units instead of nothing. */
    @Test
    fun unitsRowShowsTheDefaultUnitsBeforeAnyAreChosen() {
        val activity = Robolectric.buildActivity(MainPreferencesActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentByTag(MainPreferencesFragment::class.java.simpleName) as MainPreferencesFragment
        // isNotBlank also rejects a summary made only of spaces, not just an empty one.
        assertTrue(fragment.findPreference<Preference>("unit_of_measure")!!.summary.toString().isNotBlank())
    }

    @Before
    fun process() {
        AppProcess.start(signedIn = true)
    }

    @After
    fun stop() = stopKoin()
}
