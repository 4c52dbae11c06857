/*
 * Checks under Robolectric that the map screen's move-task dialog, opened from the
 * RecordTrackActivity toolbar, sets an old task's status to EXECUTED, both at once and after the
 * activity is recreated. Each test stores a task dated 40 days back, rewrites its task_status
 * column through the content resolver, opens the screen, waits for the menu item, triggers it,
 * finds the dialog by its TAG and clicks its move button. It then waits for the dialog to leave
 * the fragment manager before reading the task back through TaskDBHelper.
 */
package com.lanvilin.asb_connect

import android.content.ContentValues
import androidx.appcompat.widget.Toolbar
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.enums.TaskStatus
import com.lanvilin.asb_connect.databinding.DialogAsbTaskMoveBinding
import com.lanvilin.asb_connect.presentation.task_move_dialog.TaskMoveDialogFragment
import com.lanvilin.gps_guidance.ui.RecordTrackActivity
import com.lanvilin.task_manager.AppProcess
import com.lanvilin.task_manager.TmData
import java.util.Date
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 128: the map screen's move-task dialog marks the tasks left in progress a month ago as done. */
@RunWith(RobolectricTestRunner::class)
class TaskMoveDialogTest {

    @Before
    fun start() {
        // The account below is built on AppProcess.app, so the app process is started first,
        // signed in.
        AppProcess.start(signedIn = true)
        AppProcess.recorders()
        TmData.account(AppProcess.app)
    }

    /**
     * Koin's global context is stopped after each test so the next test's start can begin a new
     * one.
     */
    @After
    fun stop() = stopKoin()

    @Test
    fun movingMarksTheOldTasksDone() {
        // Forty days back, so the task is older than the month the dialog works on.
        val old = TmData.task(AppProcess.app, "Spraying", TaskStatus.IN_WORK_ON_FO.ordinal, Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(40)))
        // Left in the status the move's query counts (task_status 3; TaskStatus has no constant for it, see build/notes/i25a.md).
        AppProcess.app.contentResolver.update(TABLES.TASK.uri, ContentValues().apply { put("task_status", 3) }, "_id = ?", arrayOf(old.toString()))
        // setup() takes the activity through create, start and resume before the menu is read.
        val activity = Robolectric.buildActivity(RecordTrackActivity::class.java).setup().get()
        val menu = activity.findViewById<Toolbar>(R.id.toolbar).menu
        // The item shows only once the screen has checked its tasks; waitFor returns false on
        // timeout and the assertion fails.
        assertTrue(AppProcess.waitFor { menu.findItem(R.id.menu_task_to_done)?.isVisible == true })
        // Triggers the item as a tap on it would.
        menu.performIdentifierAction(R.id.menu_task_to_done, 0)
        // Lets the pending fragment transaction commit so the tag lookup below finds the dialog.
        AsbRealApp.idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag(TaskMoveDialogFragment.TAG) as TaskMoveDialogFragment

        DialogAsbTaskMoveBinding.bind(dialog.requireView()).btnMove.performClick()

        // The status is read only after the dialog has gone.
        assertTrue(AppProcess.waitFor { activity.supportFragmentManager.findFragmentByTag(TaskMoveDialogFragment.TAG) == null })
        assertEquals(TaskStatus.EXECUTED, TaskDBHelper.getTaskEntitiesById(AppProcess.app.contentResolver, old).taskStatus)
    }

    /** Job 128: the move dialog stays through a turn of the device and still marks the old tasks done. */
    @Test
    fun dialogKeptThroughATurnStillMovesTheTasks() {
        val old = TmData.task(AppProcess.app, "Spraying", TaskStatus.IN_WORK_ON_FO.ordinal, Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(40)))
        AppProcess.app.contentResolver.update(TABLES.TASK.uri, ContentValues().apply { put("task_status", 3) }, "_id = ?", arrayOf(old.toString()))
        val screen = Robolectric.buildActivity(RecordTrackActivity::class.java).setup()
        val menu = screen.get().findViewById<Toolbar>(R.id.toolbar).menu
        assertTrue(AppProcess.waitFor { menu.findItem(R.id.menu_task_to_done)?.isVisible == true })
        menu.performIdentifierAction(R.id.menu_task_to_done, 0)
        AsbRealApp.idle()

        // recreate() destroys and rebuilds the activity; the dialog must come back in the new
        // activity's fragment manager under the same tag.
        val activity = screen.recreate().get()
        AsbRealApp.idle()
        // Looked up on the recreated activity, not the one from before the turn.
        val dialog = activity.supportFragmentManager.findFragmentByTag(TaskMoveDialogFragment.TAG) as TaskMoveDialogFragment
        DialogAsbTaskMoveBinding.bind(dialog.requireView()).btnMove.performClick()

        assertTrue(AppProcess.waitFor { activity.supportFragmentManager.findFragmentByTag(TaskMoveDialogFragment.TAG) == null })
        assertEquals(TaskStatus.EXECUTED, TaskDBHelper.getTaskEntitiesById(AppProcess.app.contentResolver, old).taskStatus)
    }
}
