/*
 * Opens the GPS guidance preferences page, lets the main looper run so its PreferencesMainFragment
 * is attached, then picks the DEMO GPS source as the list dialog would. The pick goes through the
 * protected callChangeListener, reached by reflection, and the value is only assigned when that
 * listener accepts it. The test then checks the stored preference and that the source title row's
 * summary shows the chosen entry's label.
 */
package com.lanvilin.gps_guidance.ui

import com.lanvilin.task_manager.AppProcess
import android.os.Looper
import android.preference.ListPreference
import android.preference.Preference
import androidx.preference.PreferenceManager
import com.lanvilin.gps_guidance.fragment.PreferencesMainFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 91: the debug settings page overrides the GPS source; the source row follows the choice. */
@RunWith(RobolectricTestRunner::class)
class DebugPreferencesPageTest {

    /**
     * The framework android.preference classes and the activity's fragmentManager are deprecated
     * APIs.
     */
    @Suppress("DEPRECATION")
    @Test
    fun gpsSourceOverrideIsStoredAndShown() {
        val activity = Robolectric.buildActivity(GpsGuidancePreferencesPage::class.java).setup().get()
        // Runs the posted fragment transaction so the fragment can be found.
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.fragmentManager.findFragmentById(android.R.id.content) as PreferencesMainFragment
        val source = fragment.findPreference("gps_source") as ListPreference
        val title = fragment.findPreference("gps_source_title") as Preference

        // Index of the DEMO value, used to fetch the label the list shows for it.
        val index = source.findIndexOfValue("DEMO")
        // What the list dialog does with the entry the user taps.
        val callChangeListener = Preference::class.java.getDeclaredMethod("callChangeListener", Any::class.java).apply { isAccessible = true }
        // callChangeListener returns false when the change listener vetoes, and then the value
        // stays unchanged.
        if (callChangeListener.invoke(source, "DEMO") == true) source.value = "DEMO"

        assertEquals("DEMO", PreferenceManager.getDefaultSharedPreferences(activity).getString("gps_source", null))
        // The title row's summary must equal the displayed entry label, not the raw value.
        assertEquals(source.entries[index], title.summary)
    }

    @Before
    fun process() {
        // Runs before the activity is built.
        AppProcess.start(signedIn = true)
    }

    @After
    fun stop() = stopKoin()
}
