/*
 * Opens TaskEditActivityN for a stored OPEN task tied to a field and waits for the field name to
 * render. It then presses done followed by back. The test checks that the stored status became
 * EXECUTED and that the SYNC_STORE table gained rows. Row counts before and after are compared
 * rather than absolute values, since the table may already hold rows from seeding.
 */
package com.lanvilin.task_manager.tasks.task_edit

import com.lanvilin.task_manager.AppProcess
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper
import com.alvorix.lanvilin.db.helper.SimpleDBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.enums.TaskStatus
import com.lanvilin.task_manager.TmData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Date

/** Job 43: a stored task opens in the editor with its field; marking it done and going back saves it and queues the change. */
@RunWith(RobolectricTestRunner::class)
class TaskEditScreenTest {

    @Test
    fun markDoneAndBackSavesTheTask() {
        val app = AppProcess.start(signedIn = true)
        TmData.account(app)
        val field = TmData.field(app, "North meadow", 10.0)
        val taskId = TmData.task(app, "Spraying", TaskStatus.OPEN.ordinal, Date(), field.toLong())
        // Counted before the screen opens, so only rows written by the save can raise the count.
        val queuedBefore = SimpleDBHelper.count(app.contentResolver, TABLES.SYNC_STORE)

        val intent = Intent(app, TaskEditActivityN::class.java).putExtra(TaskEditActivityN.TASK_ID, taskId)
        val activity = Robolectric.buildActivity(TaskEditActivityN::class.java, intent).setup().get()
        val list = { activity.findViewById<RecyclerView>(R.id.rv_edit_task_controller) }
        // The whole window's texts are searched, so the field name counts wherever it is rendered.
        assertTrue(AppProcess.waitFor { AppProcess.texts(activity.window.decorView).contains("North meadow") })

        activity.findViewById<android.view.View>(R.id.btn_done).performClick()
        // The save is expected on leaving the screen, so back follows done.
        activity.onBackPressed()
        // This is a pause for the save and the sync write before the database is read.
        AppProcess.waitFor(2000) { false }

        val stored = TaskDBHelper.getTaskEntitiesById(app.contentResolver, taskId)
        assertEquals(TaskStatus.EXECUTED, stored.taskStatus)
        // The check is "greater than" rather than "plus one", because saving may write more than
        // one sync row.
        assertTrue(SimpleDBHelper.count(app.contentResolver, TABLES.SYNC_STORE) > queuedBefore)
    }

    @After
    fun stop() = stopKoin()
}
