/*
 * Walks the sign-out chain from RecordKeepingActivity. The sync-status menu item opens the
 * "SyncDataDialog". Its more button opens SignOutDialog, whose action button is pressed twice:
 * first past the sync-date step, then past the unsynced-data warning that the unsent task brings
 * up. The final AlertDialog's positive button must lead to the app's user data being cleared,
 * which the test reads from the ActivityManager shadow.
 */
package com.lanvilin.task_manager.user

import com.lanvilin.task_manager.AppProcess
import com.alvorix.lanvilin.AppCoreTestKit
import android.app.ActivityManager
import androidx.appcompat.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.enums.TaskStatus
import com.lanvilin.stubs.server.SyncServerStub
import com.lanvilin.task_manager.TmData
import com.lanvilin.task_manager.recordkeeping.RecordKeepingActivity
import com.lanvilin.task_manager.user.sign_out_dialogs.SignOutDialog
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog

/**
 * Job 17: sign out from the sync-now dialog's "more": the sync-date step, the unsynced-data warning,
 * the confirmation, then the app's data is wiped for a restart.
 */
@RunWith(RobolectricTestRunner::class)
class SignOutTest {
    /**
     * Assigned in the test from AppCoreTestKit.signedIn and shut down in stop.
     */
    private lateinit var server: SyncServerStub

    @Test
    fun confirmedSignOutWipesTheAppData() {
        val app = AppProcess.start()
        server = AppCoreTestKit.signedIn()
        TmData.account(app)
        // This OPEN task has not been sent, which makes the unsynced-data warning appear.
        TmData.task(app, "Liming", TaskStatus.OPEN.ordinal)

        val activity = Robolectric.buildActivity(RecordKeepingActivity::class.java).setup().get()
        // A pause lets the activity's startup work settle before the menu item is used.
        AppProcess.waitFor(3000) { false }
        activity.onOptionsItemSelected(RoboMenuItem(R.id.menu_sync_status))
        AppProcess.waitFor(1000) { false }
        val syncNow = activity.supportFragmentManager.findFragmentByTag("SyncDataDialog") as SynchronizeDataDialog
        syncNow.requireDialog().window!!.decorView.findViewById<View>(R.id.btn_more).performClick()
        // A pause lets SignOutDialog be shown before it is looked up by its tag.
        AppProcess.waitFor(1000) { false }

        val signOut = activity.supportFragmentManager.findFragmentByTag(SignOutDialog.TAG) as SignOutDialog
        val action = signOut.requireDialog().window!!.decorView.findViewById<View>(R.id.btn_action)
        // The first press moves past the sync-date step.
        action.performClick()
        AppProcess.waitFor(500) { false }
        // The task is not sent yet: the warning step comes before signing out.
        assertTrue(signOut.requireDialog().window!!.decorView.findViewById<View>(R.id.tv_warning_msg_unsync_data).isShown)
        // The second press moves past the warning to the confirmation.
        action.performClick()

        assertTrue(AppProcess.waitFor(5000) { ShadowDialog.getLatestDialog() is AlertDialog })
        val manager = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Checked before confirming, so the wipe is shown to follow the positive button and not an
        // earlier step.
        assertFalse(shadowOf(manager).isApplicationUserDataCleared)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // The wait is long because clearing happens only after the confirmation's work has run.
        assertTrue(AppProcess.waitFor(15_000) { shadowOf(manager).isApplicationUserDataCleared })
    }

    @After
    fun stop() {
        server.stop()
        stopKoin()
    }
}
