package com.lanvilin.task_manager.synchronization_date

import android.view.View
import android.widget.EditText
import com.alvorix.lanvilin.AppCoreTestKit
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.auth.OAuthHelper
import com.alvorix.lanvilin.db.helper.DBHelper.FIELD_DB_HELPER
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.synchronize.document_sync.FirstSyncService
import com.lanvilin.stubs.server.SyncServerStub
import com.lanvilin.task_manager.AppProcess
import com.lanvilin.task_manager.authorization.AuthActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.util.Calendar

/**
 * Job 7, the first-sync start date: after the e-mail log-in the sign-in screen opens the date dialog (its Koin view
 * model); the user picks the last month and taps "Sync now"; the first sync then leaves out what changed before.
 */
@RunWith(RobolectricTestRunner::class)
class SynchronizationDateChoiceTest {
    private val server = SyncServerStub.start()

    private fun field(uri: String, name: String) =
        JSONObject().put("uri", uri).put("type", "ORGANIZATION_FIELD").put("status", "NEW").put("document", JSONObject().put("name", name))

    @Test
    fun firstSyncFromLastMonthLeavesOlderFieldsOut() {
        val app = AppProcess.start()
        // Frames follow the looper's clock: the sync dialog's endless spinner would otherwise keep it busy for ever.
        ShadowChoreographer.setPaused(true)
        lanviLinSettings.setPref(lanviLinSettings.SYNC_DEV_ENDPOINT, server.url())
        lanviLinSettings.setPref("GDPR_ACCEPT", true) // consent was given at an earlier sign-in
        OAuthHelper.resetInstance()
        // Fields the farmer's other device sent: one two months ago, one now.
        val old = "docsync://ORGANIZATION_FIELD/0001"
        val recent = "docsync://ORGANIZATION_FIELD/0002"
        AppCoreTestKit.otherDeviceChanges(server, field(old, "Old meadow"), field(recent, "New meadow"))
        server.setChanged(old, Calendar.getInstance().apply { add(Calendar.MONTH, -2) }.timeInMillis)

        val activity = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.btn_log_in).performClick()
        AppProcess.waitFor(5_000) { activity.findViewById<View>(R.id.tietEmail) != null }
        activity.findViewById<EditText>(R.id.tietEmail).setText("farmer@example.org")
        activity.findViewById<EditText>(R.id.tietPassword).setText("harvest2024")
        activity.findViewById<View>(R.id.btnLogIn).performClick()
        fun dialog() = activity.supportFragmentManager.fragments.filterIsInstance<SynchronizationDateDialog>().firstOrNull()
        assertTrue(AppProcess.waitFor(30_000) { dialog()?.dialog != null })
        val root = dialog()!!.requireDialog().window!!.decorView
        // The dialog's Compose content is laid out a little after the dialog shows.
        assertTrue(AppProcess.waitFor(10_000) { AppProcess.clickComposeText(root, "Sync quick from") })
        assertTrue(AppProcess.clickComposeText(root, "Sync now"))

        // The system runs the first-sync service the sign-in screen starts.
        assertTrue(AppProcess.waitFor(20_000) { shadowOf(activity).peekNextStartedService() != null })
        val start = shadowOf(activity).nextStartedService
        assertEquals(FirstSyncService::class.java.name, start.component!!.className)
        val service = Robolectric.buildService(FirstSyncService::class.java, start).create().startCommand(0, 1)
        assertTrue(AppProcess.waitFor(30_000) { lanviLinSettings.isFirstSyncSuccessful() })
        service.destroy()

        assertEquals("New meadow", FIELD_DB_HELPER.getEntity(app.contentResolver, recent)?.name)
        assertNull(FIELD_DB_HELPER.getEntity(app.contentResolver, old))
    }

    @After
    fun stop() {
        server.stop()
        stopKoin()
    }
}
