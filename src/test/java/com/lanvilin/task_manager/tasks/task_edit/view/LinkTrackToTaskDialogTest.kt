/*
 * Shows LinkTrackToTaskDialog for a task in a bare AppCompatActivity and checks the linking flow.
 * Two tracks are inserted: one with task id -1 and one already on the task. After Update, only the
 * first is listed. Clicking the list's first child must then remove the dialog, set the task id on
 * that track, and queue a MODIFIED change for the track's uri whose document names the task's uri.
 */
package com.lanvilin.task_manager.tasks.task_edit.view

import com.lanvilin.task_manager.AppProcess
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.enums.TaskStatus
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import com.lanvilin.task_manager.TmData
import mobi.lanvilin.sync.document.DocumentChange
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Date

/**
 * Job 47: link a track to a task. Nothing in the app opens the dialog, so it is started on its own (plain AppCompat
 * host): Update lists the tracks that belong to no task; the one picked joins the task, its change goes to sync and
 * the dialog closes.
 */
@RunWith(RobolectricTestRunner::class)
class LinkTrackToTaskDialogTest {

    @Test
    fun pickedTrackIsLinkedToTheTask() {
        val app = AppProcess.start()
        TmData.account(app)
        val taskId = TmData.task(app, "Rolling", TaskStatus.OPEN.ordinal)
        // This local helper gives every track operation id -1, an end time, and a uri built from
        // its name; the sync check at the end matches against that uri.
        fun track(name: String, task: Long) = DBHelper.TRACK_DB_HELPER.insert(app.contentResolver, TrackEntity().apply {
            setName(name); setTaskId(task); setOperationId(-1); setEndTime(Date()); setUri("docsync://TRACK/$name")
        })
        // Task id -1 marks a track on no task, which the dialog should list; the returned id is
        // the key for getEntity later.
        val loose = track("Loose pass", -1)
        // This track is already on the task, so it must not be listed.
        track("Rolling pass", taskId.toLong())

        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        val dialog = LinkTrackToTaskDialog.newInstance(taskId)
        dialog.show(activity.supportFragmentManager, null)
        // A short pause lets the dialog show before its window is read.
        AppProcess.waitFor(200) { false }
        val root = dialog.requireDialog().window!!.decorView
        // The track list is filled by pressing Update.
        root.findViewById<Button>(R.id.btn_update).performClick()

        assertTrue(AppProcess.waitFor { AppProcess.texts(root).contains("Loose pass") })
        assertFalse(AppProcess.texts(root).contains("Rolling pass"))

        // Child 0 is the loose track, the only one listed.
        root.findViewById<RecyclerView>(R.id.rv_tracks_no_task).getChildAt(0).performClick()
        // isAdded turning false means the dialog dismissed itself after the pick.
        assertTrue(AppProcess.waitFor { !dialog.isAdded })
        assertEquals(taskId.toLong(), DBHelper.TRACK_DB_HELPER.getEntity(app.contentResolver, loose).taskId)
        val taskUri = TaskDBHelper.getTaskEntitiesById(app.contentResolver, taskId)!!.uri
        assertTrue(DocumentSync.changesQueue.any {
            // The document's "task" entry holds the task's uri, not its numeric id.
            it.uri == "docsync://TRACK/Loose pass" && it.status == DocumentChange.Status.MODIFIED && it.document.optString("task") == taskUri
        })
    }

    @After
    fun stop() = stopKoin()
}
