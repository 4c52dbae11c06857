/*
 * Opens the add-equipment wizard for L2 and registers a mail activity on the package manager. It
 * then taps the wizard's help button, finds the dialog by its tag, and taps its email button. The
 * test checks that the next started activity is a chooser wrapping a send intent addressed to the
 * support address from resources.
 */
package com.lanvilin.asb_connect

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import com.lanvilin.asb_connect.AsbRealApp.currentScreen
import com.lanvilin.asb_connect.databinding.DialogAsbNeedHelpBinding
import com.lanvilin.asb_connect.databinding.FragmentAsbConnectBinding
import com.lanvilin.asb_connect.presentation.connection.NeedHelpDialog
import com.lanvilin.domain.entity.device.EquipmentType
import com.lanvilin.task_manager.AppProcess
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 129: the help dialog of the wizard screens writes to the support address through the mail app. */
@RunWith(RobolectricTestRunner::class)
class NeedHelpDialogTest {

    /**
     * The app process is started and the device service bound before each test; Koin is stopped
     * afterwards.
     */
    @Before
    fun start() {
        AppProcess.start()
        AsbRealApp.deviceService()
    }

    @After
    fun stop() {
        stopKoin()
    }

    @Test
    fun emailOpensTheMailAppWithTheSupportAddress() {
        val activity = AsbRealApp.openWizard(EquipmentType.L2)
        // A mail app is installed.
        val mailApp = ComponentName("org.example.mail", "org.example.mail.Compose")
        // The activity is given a filter for ACTION_SEND with message/rfc822, the same action and
        // type the test expects on the mail intent.
        shadowOf(activity.packageManager).apply {
            addActivityIfNotPresent(mailApp)
            addIntentFilterForActivity(mailApp, IntentFilter(Intent.ACTION_SEND).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType("message/rfc822") })
        }
        val wizard = activity.currentScreen()!!
        FragmentAsbConnectBinding.bind(wizard.requireView()).btnGetHelp.performClick()
        // Lets the dialog's fragment transaction run, so the dialog is found by its tag on the
        // next line.
        AsbRealApp.idle()
        val dialog = wizard.childFragmentManager.findFragmentByTag(NeedHelpDialog.TAG) as NeedHelpDialog

        DialogAsbNeedHelpBinding.bind(dialog.requireView()).btnEmail.performClick()

        // The intent the activity started last, expected to be a chooser.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the real send intent under EXTRA_INTENT.
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertEquals("message/rfc822", mail.type)
        // EXTRA_EMAIL is an array, and the test expects exactly one address in it.
        assertArrayEquals(arrayOf(activity.getString(R.string.dialog_need_help_lanvilin_email)), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
    }
}
