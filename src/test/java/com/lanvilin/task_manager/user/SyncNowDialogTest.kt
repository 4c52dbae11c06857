/*
 * Tests the sync-now dialog opened from RecordKeepingActivity's sync-status menu item, against a
 * SyncServerStub started before each test. Each test points the app at that server through the
 * SYNC_DEV_ENDPOINT preference, resets and re-authorizes OAuthHelper, seeds an account and a task,
 * and finds the dialog by its tag. Online, the action button must send the task and close the
 * dialog, and reopening must show 0 unsent changes. Offline, with no active network, the dialog
 * must stay open and show the no-internet text, and the server must not hold the task.
 */
package com.lanvilin.task_manager.user

import com.lanvilin.task_manager.AppProcess
import android.view.View
import android.widget.TextView
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.auth.OAuthHelper
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper
import com.alvorix.lanvilin.enums.TaskStatus
import com.alvorix.lanvilin.lanviLinSettings
import com.lanvilin.stubs.server.SyncServerStub
import com.lanvilin.task_manager.TmData
import com.lanvilin.task_manager.recordkeeping.RecordKeepingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.fakes.RoboMenuItem

/**
 * Jobs 14, 16: the toolbar's sync status opens "sync now" with the count of unsent changes; Sync sends them to the
 * server and closes, and the sent changes leave the queue.
 */
@RunWith(RobolectricTestRunner::class)
class SyncNowDialogTest {
    /**
     * Created for each test in startServer and stopped in stop.
     */
    private lateinit var server: SyncServerStub

    @Before
    fun startServer() {
        server = SyncServerStub.start()
    }

    @Test
    fun syncNowSendsTheQueuedTask() {
        val app = AppProcess.start()
        // The debug sign-in screen's test endpoint points the app at the server; then signed in.
        lanviLinSettings.setPref("SYNC_DEV_ENDPOINT", server.url() + "/RESTService")
        // The reset makes authorize run on a fresh instance rather than on one kept from another
        // test.
        OAuthHelper.resetInstance()
        OAuthHelper.getInstance(app).authorize("farmer@example.org", "harvest2024")
        TmData.account(app)
        val taskId = TmData.task(app, "Liming", TaskStatus.OPEN.ordinal)
        // The task's uri is the key the server stores documents under, used below to look it up.
        val taskUri = TaskDBHelper.getTaskEntitiesById(app.contentResolver, taskId).uri

        val activity = Robolectric.buildActivity(RecordKeepingActivity::class.java).setup().get()
        // A pause lets the activity's startup work settle before the menu item is used.
        AppProcess.waitFor(3000) { false }
        activity.onOptionsItemSelected(RoboMenuItem(R.id.menu_sync_status))
        AppProcess.waitFor(1000) { false }
        val dialog = activity.supportFragmentManager.findFragmentByTag("SyncDataDialog") as SynchronizeDataDialog
        val root = dialog.requireDialog().window!!.decorView
        // The value is parsed as an int, so a non-numeric text fails the test here.
        val count = root.findViewById<TextView>(R.id.tv_unsyc_data_value).text.toString().toInt()
        assertTrue("unsent changes shown: $count", count > 0)

        root.findViewById<View>(R.id.btn_action).performClick()
        // Removal of the dialog from the fragment manager marks the end of the sync.
        assertTrue(AppProcess.waitFor(20_000) { activity.supportFragmentManager.findFragmentByTag("SyncDataDialog") == null })
        assertNotNull(server.document(taskUri))
        // The server copy carries the task name under "taskName".
        assertEquals("Liming", server.document(taskUri)!!.optString("taskName"))

        // Opened again, the status shows nothing pending.
        activity.onOptionsItemSelected(RoboMenuItem(R.id.menu_sync_status))
        // Safe calls are used throughout, because while the dialog reopens its fragment, dialog or
        // window may not exist yet; shown() then returns null.
        fun shown() = (activity.supportFragmentManager.findFragmentByTag("SyncDataDialog") as? SynchronizeDataDialog)
            ?.dialog?.window?.decorView?.findViewById<TextView>(R.id.tv_unsyc_data_value)?.text?.toString()
        // The result is ignored; the assertion below reports the last value seen if "0" never
        // appeared.
        AppProcess.waitFor(10_000) { shown() == "0" }
        assertEquals("0", shown())
    }

    /** Without a connection Sync does not call the server: the dialog stays and says there is no internet. */
    @Test
    fun offlineSyncShowsNoInternet() {
        val app = AppProcess.start()
        lanviLinSettings.setPref("SYNC_DEV_ENDPOINT", server.url() + "/RESTService")
        OAuthHelper.resetInstance()
        OAuthHelper.getInstance(app).authorize("farmer@example.org", "harvest2024")
        TmData.account(app)
        // Creates the task and reads its uri in one step.
        val taskUri = TaskDBHelper.getTaskEntitiesById(app.contentResolver, TmData.task(app, "Liming", TaskStatus.OPEN.ordinal)).uri

        val activity = Robolectric.buildActivity(RecordKeepingActivity::class.java).setup().get()
        AppProcess.waitFor(3000) { false }
        val cm = app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        // A null active network info makes the device report no connection.
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(null)
        activity.onOptionsItemSelected(RoboMenuItem(R.id.menu_sync_status))
        AppProcess.waitFor(1000) { false }
        val dialog = activity.supportFragmentManager.findFragmentByTag("SyncDataDialog") as SynchronizeDataDialog
        val root = dialog.requireDialog().window!!.decorView
        root.findViewById<View>(R.id.btn_action).performClick()
        // A pause gives a sync attempt time to reach the server if one were made.
        AppProcess.waitFor(2000) { false }

        // The dialog is still present, because the offline attempt does not close it.
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("SyncDataDialog"))
        assertEquals(app.getString(R.string.no_internet_connection), root.findViewById<TextView>(R.id.tv_message).text.toString())
        // A null document means nothing reached the server.
        assertEquals(null, server.document(taskUri))
    }

    @After
    fun stop() {
        server.stop()
        stopKoin()
    }
}
