package com.lanvilin.gps_guidance.ui.better_accuracy.need_help

import com.lanvilin.task_manager.AppProcess
import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.alvorix.lanvilin.R
import com.google.android.material.textfield.TextInputLayout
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

/**
 * Job 93: the need-help form registers a callback request for a valid phone number (confirmation
 * shown, the form closes); an invalid number is refused with an error on the field.
 */
@RunWith(RobolectricTestRunner::class)
class NeedHelpFragmentTest {

    /** Nothing in the app hosts the form (job 93 is unreached): the smallest host the fragment asks for. */
    class Host : AppCompatActivity(), NeedHelpRouter {
        var wentBack = 0
        override fun goBack() { wentBack++ }
        override fun finishActivity() = finish()
    }

    private fun open(): Pair<Host, NeedHelpFragment> {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val fragment = NeedHelpFragment()
        host.supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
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
        assertTrue(fragment.childFragmentManager.fragments.any { it is EventMessageDialog })
        assertEquals(1, host.wentBack)
    }

    @Test
    fun invalidNumberIsRefused() {
        val (host, fragment) = open()
        fragment.fill("12")
        val field = fragment.requireView().findViewById<TextInputLayout>(R.id.til_dialog_need_help_phone_number)
        assertEquals(fragment.getString(R.string.common_invalid), field.error.toString())
        assertEquals(0, host.wentBack)
        assertTrue(fragment.childFragmentManager.fragments.none { it is EventMessageDialog })
    }

    @Before
    fun process() {
        AppProcess.start(signedIn = true)
    }

    @After
    fun stop() = stopKoin()
}
