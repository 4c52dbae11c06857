package com.lanvilin.asb_connect

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import com.lanvilin.asb_connect.databinding.DialogAsbNeedHelpBinding
import com.lanvilin.asb_connect.presentation.connection.NeedHelpDialog
import com.lanvilin.asb_connect.presentation.connection.NeedHelpDialogViewModel
import com.lanvilin.statistics.EventType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 129: the help dialog of the wizard screens writes to the support address through the mail app. */
@RunWith(RobolectricTestRunner::class)
class NeedHelpDialogTest {

    private val events = AsbConnectTestApp.Events()

    @Before
    fun start() {
        // As PresentationKoinModule.connectionFlowViewModelsModule registers it.
        val helpModule = module {
            viewModel { NeedHelpDialogViewModel(checkContactUseCase = get(), checkInternetConnectionUseCase = get()) }
        }
        AsbConnectTestApp.start(AsbConnectTestApp.Devices(), events, screens = arrayOf(helpModule))
    }

    @After
    fun stop() {
        stopKoin()
        AsbConnectTestApp.database.close()
    }

    @Test
    fun emailOpensTheMailAppWithTheSupportAddress() {
        val host = AsbConnectTestApp.hostActivity()
        // A mail app is installed.
        val mailApp = ComponentName("org.example.mail", "org.example.mail.Compose")
        shadowOf(host.packageManager).apply {
            addActivityIfNotPresent(mailApp)
            addIntentFilterForActivity(mailApp, IntentFilter(Intent.ACTION_SEND).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType("message/rfc822") })
        }
        NeedHelpDialog.showIfNotPresent(host.supportFragmentManager)
        AsbConnectTestApp.idle()
        val dialog = host.supportFragmentManager.findFragmentByTag(NeedHelpDialog.TAG) as NeedHelpDialog

        DialogAsbNeedHelpBinding.bind(dialog.requireView()).btnEmail.performClick()

        val chooser = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertEquals("message/rfc822", mail.type)
        assertEquals(host.getString(R.string.dialog_need_help_lanvilin_email), mail.getStringExtra(Intent.EXTRA_EMAIL))
        assertTrue(events.logged.any { it.eventType == EventType.NeedHelpDialogEmailClick })
    }
}
