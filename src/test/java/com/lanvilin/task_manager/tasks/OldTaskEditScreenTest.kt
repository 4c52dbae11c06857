/*
 * Checks that the old task editor fragment shows a stored task's name and writes an edited name
 * back through saveTask. TmData seeds an account, a field and a task. The fragment is attached to
 * a bare AppCompatActivity under android.R.id.content. The name field is polled until the stored
 * name appears, then edited, saved, and read back from the content resolver.
 */
package com.lanvilin.task_manager.tasks

import com.lanvilin.task_manager.AppProcess
import android.widget.AutoCompleteTextView
import androidx.appcompat.app.AppCompatActivity
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper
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

/**
 * Job 46: the old task editor shows a stored task and saves a new name. Nothing in the app hosts TaskEditFragment
 * (the old screens only reference each other), so it runs in a plain AppCompat activity.
 */
@RunWith(RobolectricTestRunner::class)
class OldTaskEditScreenTest {

    @Test
    fun renamedTaskIsSaved() {
        val app = AppProcess.start()
        TmData.account(app)
        val field = TmData.field(app, "North meadow", 10.0)
        // The task starts OPEN and is tied to the new field's id; its returned id drives both the
        // fragment and the final lookup.
        val taskId = TmData.task(app, "Harrowing", TaskStatus.OPEN.ordinal, Date(), field.toLong())

        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup, because AppCompat widgets inflated by the fragment need
        // an AppCompat theme.
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        val fragment = TaskEditFragment.newInstance(taskId, intArrayOf())
        // commitNow attaches the fragment synchronously, so its views exist for the findViewById
        // below.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val name = activity.findViewById<AutoCompleteTextView>(R.id.act_task_name)
        assertTrue(AppProcess.waitFor { name.text.toString() == "Harrowing" })

        name.setText("Harrowing twice")
        // The save must report true, and the stored name is then checked straight from the content
        // resolver rather than from the screen.
        assertTrue(fragment.saveTask())
        assertEquals("Harrowing twice", TaskDBHelper.getTaskEntitiesById(app.contentResolver, taskId).taskName)
    }

    /**
     * Koin is started by the app for each test, so it is stopped here for the next one.
     */
    @After
    fun stop() = stopKoin()
}
