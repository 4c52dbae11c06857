package com.lanvilin.gps_guidance.ui.dialog.safety

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.alvorix.lanvilin.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.koin.core.context.stopKoin

/**
 * Job 88 (autosteer connection): the safety notes shown after a device is chosen. "Got it"
 * records that they were read; tapping a numbered note expands it.
 */
@RunWith(RobolectricTestRunner::class)
class AutosteerSafetyDialogTest {

    @After
    fun tearDown() {
        SafetyItem.entries.forEach { it.showLong = false }
    }

    private fun showDialog(): Pair<AppCompatActivity, AutosteerSafetyDialog> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = AutosteerSafetyDialog()
        dialog.show(activity.supportFragmentManager, null)
        activity.supportFragmentManager.executePendingTransactions()
        shadowOf(Looper.getMainLooper()).idle()
        return activity to dialog
    }

    @Test
    fun gotItStoresThatTheSafetyNotesWereReadAndCloses() {
        val (activity, dialog) = showDialog()
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        assertFalse(prefs.getBoolean("SAFETY_INFO_READ", false))

        val root = dialog.requireView()
        val list = root.findViewById<RecyclerView>(R.id.rv_safety_list)
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        assertEquals(SafetyItem.entries.size, list.adapter!!.itemCount)

        root.findViewById<TextView>(R.id.tv_got_it).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(prefs.getBoolean("SAFETY_INFO_READ", false))
        assertTrue(dialog.isRemoving || !dialog.isAdded)
    }

    @Test
    fun tappingANoteTogglesItsLongText() {
        val (_, dialog) = showDialog()
        dialog.onSafetyRowClick(SafetyItem.KEEP_THE_SPEED)
        assertTrue(SafetyItem.KEEP_THE_SPEED.showLong)
        assertFalse(SafetyItem.VERIFY_AREA.showLong)
        dialog.onSafetyRowClick(SafetyItem.KEEP_THE_SPEED)
        assertFalse(SafetyItem.KEEP_THE_SPEED.showLong)
    }

    /** The app's Application starts Koin for each test: stop it for the next one. */
    @After
    fun stopAppKoin() = stopKoin()
}
