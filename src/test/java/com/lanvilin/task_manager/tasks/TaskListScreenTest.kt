/*
 * Drives TasksActivity through its status pager. The first test checks three things: which tasks
 * the in-progress tab lists, that tapping a row starts TaskEditActivityN with the task id, and
 * that deleting through the row's popup menu and confirmation dialog removes the row and queues a
 * DELETED change in DocumentSync. The second test checks the toolbar search filter. Both seed
 * tasks with TmData before the activity starts. Both poll the RecyclerView's visible texts through
 * AppProcess.texts, because the list fills asynchronously.
 */
package com.lanvilin.task_manager.tasks

import com.lanvilin.task_manager.AppProcess
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper
import com.alvorix.lanvilin.enums.TaskStatus
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import com.lanvilin.task_manager.TmData
import androidx.viewpager.widget.ViewPager
import com.lanvilin.task_manager.tasks.task_edit.TaskEditActivityN
import com.lanvilin.task_manager.tasks.task_list.view.TasksListFragment
import com.lanvilin.task_manager.tasks.task_list.view.adapter.TaskTabAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import mobi.lanvilin.sync.document.DocumentChange

/**
 * Job 42: the task list opens on the in-progress tab and lists only those tasks; a tap opens the task editor; the
 * row menu's delete, confirmed, takes the task off the list and sends its deletion to sync.
 */
@RunWith(RobolectricTestRunner::class)
class TaskListScreenTest {

    @Test
    fun inProgressTasksAreListedAndATapOpensTheEditor() {
        val app = AppProcess.start(signedIn = true)
        TmData.account(app)
        // This IN_WORK_ON_FO task should appear on the tab opened by default; the EXECUTED task
        // below must not.
        val sowing = TmData.task(app, "Sowing north", TaskStatus.IN_WORK_ON_FO.ordinal)
        TmData.task(app, "Harvest south", TaskStatus.EXECUTED.ordinal)

        val activity = Robolectric.buildActivity(TasksActivity::class.java).setup().get()
        // The pager opens on the in-progress tab.
        val pager = activity.findViewById<ViewPager>(R.id.vp_task_by_status)
        // Tab positions follow TaskStatus ordinals, so the current page index equals the
        // IN_WORK_ON_FO ordinal.
        assertEquals(TaskStatus.IN_WORK_ON_FO.ordinal, pager.currentItem)
        // These are lambdas rather than values, so the page and its RecyclerView are looked up
        // again on each call while polling.
        val page = { (pager.adapter as TaskTabAdapter).getItem(pager.currentItem) as TasksListFragment }
        val list = { page().requireView().findViewById<RecyclerView>(R.id.rv_tasks_by_status) }
        // Only one task belongs on this tab, so an itemCount above 1 means the adapter holds at
        // least one item besides it.
        assertTrue(AppProcess.waitFor { list().adapter?.itemCount ?: 0 > 1 })
        val shown = AppProcess.texts(list())
        assertTrue(shown.toString(), shown.contains("Sowing north"))
        assertFalse(shown.toString(), shown.contains("Harvest south"))

        // Drains activities started during setup, so the next nextStartedActivity is the one the
        // tap launches.
        while (shadowOf(activity).nextStartedActivity != null) Unit
        // The row is found by its texts, not by position, among the currently laid-out children.
        val row = (0 until list().childCount).map { list().getChildAt(it) }
            .first { AppProcess.texts(it).contains("Sowing north") }
        row.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(TaskEditActivityN::class.java.name, next.component!!.className)
        // The editor gets the task id as an int extra; the fallback -1, used when the extra is
        // absent, would fail this check.
        assertEquals(sowing, next.getIntExtra(TaskEditActivityN.TASK_ID, -1))

        // The uri is read before the delete, because the sync change is matched by uri and the row
        // is gone afterwards.
        val uri = TaskDBHelper.getTaskEntitiesById(app.contentResolver, sowing)!!.uri
        row.findViewById<View>(R.id.iv_additional_menu_icon).performClick()
        // performIdentifierAction returns true only when the menu handles the delete item.
        assertTrue(ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.menu_delete, 0))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Deletion completes asynchronously, so the list is polled until the name disappears.
        assertTrue(AppProcess.waitFor { !AppProcess.texts(list()).contains("Sowing north") })
        // The queue is app-wide, and any() tolerates other changes already queued.
        assertTrue(DocumentSync.changesQueue.any { it.uri == uri && it.status == DocumentChange.Status.DELETED })
    }

    /** The toolbar search narrows the open tab to the tasks whose name contains the text, ignoring case. */
    @Test
    fun searchKeepsMatchingTasksOnly() {
        val app = AppProcess.start(signedIn = true)
        TmData.account(app)
        TmData.task(app, "Sowing north", TaskStatus.IN_WORK_ON_FO.ordinal)
        TmData.task(app, "Rolling south", TaskStatus.IN_WORK_ON_FO.ordinal)

        val activity = Robolectric.buildActivity(TasksActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.vp_task_by_status)
        // The page is fetched once here; only its RecyclerView is looked up again during polling.
        val page = (pager.adapter as TaskTabAdapter).getItem(pager.currentItem) as TasksListFragment
        val list = { page.requireView().findViewById<RecyclerView>(R.id.rv_tasks_by_status) }
        assertTrue(AppProcess.waitFor { AppProcess.texts(list()).containsAll(listOf("Sowing north", "Rolling south")) })

        // An upper-case query against mixed-case names exercises the case-insensitive match: "SOW"
        // matches "Sowing north" but not "Rolling south".
        activity.search("SOW")
        assertTrue(AppProcess.waitFor { !AppProcess.texts(list()).contains("Rolling south") })
        // This is checked after the wait, so the matching task must still be shown once the other
        // one has gone.
        assertTrue(AppProcess.texts(list()).contains("Sowing north"))
    }

    @After
    fun stop() = stopKoin()
}
