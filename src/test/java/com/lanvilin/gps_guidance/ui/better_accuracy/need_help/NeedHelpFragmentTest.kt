package com.lanvilin.gps_guidance.ui.better_accuracy.need_help

import com.lanvilin.task_manager.AppProcess
import android.os.Looper
import android.widget.EditText
import com.alvorix.lanvilin.R
import com.google.android.material.textfield.TextInputLayout
import com.lanvilin.gps_guidance.ui.better_accuracy.DemoTracksActivity
import com.lanvilin.gps_guidance.ui.better_accuracy.demonstration.DemonstrationTrackFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * Job 93: the need-help form, hosted in the better-accuracy screens' DemoTracksActivity, registers a callback request
 * for a valid phone number (the request logged, the form goes back to the track list, the confirmation shown); an
 * invalid number is refused with an error on the field.
 */
@RunWith(RobolectricTestRunner::class)
class NeedHelpFragmentTest {

    /** The form opens over the better-accuracy screens' track list, in their host. */
    private fun open(): Pair<DemoTracksActivity, NeedHelpFragment> {
        val host = Robolectric.buildActivity(DemoTracksActivity::class.java).setup().get()
        val fragment = NeedHelpFragment()
        host.supportFragmentManager.beginTransaction().replace(R.id.fl_container, fragment).addToBackStack(null).commit()
        shadowOf(Looper.getMainLooper()).idle()
        return host to fragment
    }

    private fun NeedHelpFragment.fill(phone: String) = with(requireView()) {
        findViewById<EditText>(R.id.et_dialog_need_help_first_name).setText("Ivan")
        findViewById<EditText>(R.id.et_dialog_need_help_last_name).setText("Petrenko")
        findViewById<EditText>(R.id.et_dialog_need_help_phone_number).setText(phone)
        findViewById<android.view.View>(R.id.btn_dialog_need_help_call_me_back).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun validNumberRegistersTheCallback() {
        val (host, fragment) = open()
        fragment.fill("+380501234567")
        assertTrue(ShadowLog.getLogsForTag("MixpanelAPI").any { "User Support" in it.msg && "+380501234567" in it.msg })
        assertTrue(host.supportFragmentManager.findFragmentById(R.id.fl_container) is DemonstrationTrackFragment)
        // The confirmation outlives the form.
        assertTrue(host.supportFragmentManager.fragments.filterIsInstance<EventMessageDialog>().single().requireDialog().isShowing)
    }

    @Test
    fun invalidNumberIsRefused() {
        val (host, fragment) = open()
        fragment.fill("12")
        val field = fragment.requireView().findViewById<TextInputLayout>(R.id.til_dialog_need_help_phone_number)
        assertEquals(fragment.getString(R.string.common_invalid), field.error.toString())
        assertTrue(host.supportFragmentManager.findFragmentById(R.id.fl_container) === fragment)
        assertTrue(host.supportFragmentManager.fragments.none { it is EventMessageDialog })
    }

    @Before
    fun process() {
        AppProcess.start(signedIn = true)
    }

    @After
    fun stop() = stopKoin()
}
