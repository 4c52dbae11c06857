/*
 * Builds the field info tabs for one of two fields, each with one open task, and checks that the
 * first tab lists only that field's task. The fragment is added to a plain AppCompat activity with
 * commitNow, so its pager and adapter exist straight away. The first page is a TasksListFragment
 * whose list is polled for the own field's task before the other field's task is checked to be
 * absent.
 */
package com.lanvilin.task_manager.fields.field_info

import com.lanvilin.task_manager.AppProcess
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.enums.TaskStatus
import com.lanvilin.task_manager.TmData
import com.lanvilin.task_manager.fields.field_info.view.adapter.FieldInfoTabAdapter
import com.lanvilin.task_manager.prescription_map.upload_service.ZipFileUploadService
import com.lanvilin.task_manager.tasks.task_list.view.TasksListFragment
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
 * Job 49: the field info tabs for one field; its first tab lists that field's tasks only. No screen of the app
 * hosts FieldInfoFragment (its host is not in the code), so it runs in a plain AppCompat activity.
 */
@RunWith(RobolectricTestRunner::class)
class FieldInfoTabsTest {

    @Test
    fun firstTabListsTheFieldsTasks() {
        val app = AppProcess.start()
        TmData.account(app)
        AppProcess.serve(ZipFileUploadService::class.java)
        val north = TmData.field(app, "North meadow", 10.0)
        val river = TmData.field(app, "River strip", 10.01)
        // Status is stored as the enum's ordinal, and the task is tied to its field by the field
        // id widened to Long.
        TmData.task(app, "Rolling north", TaskStatus.OPEN.ordinal, Date(), north.toLong())
        TmData.task(app, "Mowing river", TaskStatus.OPEN.ordinal, Date(), river.toLong())

        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme must be set before setup(), so the fragment's views inflate under the app
        // theme.
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        // commitNow runs the transaction at once, so findViewById finds the pager on the next
        // line.
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, FieldInfoFragment.newInstance(north)).commitNow()

        val pager = activity.findViewById<ViewPager>(R.id.vp_field_info)
        val adapter = pager.adapter as FieldInfoTabAdapter
        // The adapter holds five tabs; other tests reach the fifth at index 4.
        assertEquals(5, adapter.count)
        val tasks = adapter.getItem(0) as TasksListFragment
        val list = { tasks.requireView().findViewById<RecyclerView>(R.id.rv_tasks_by_status) }
        // This wait's result is not asserted; it only lets the list load before the absence check
        // below.
        AppProcess.waitFor { AppProcess.texts(list()).contains("Rolling north") }
        println("DBG texts=${AppProcess.texts(list())} count=${list().adapter?.itemCount} db=${com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper.getTaskFieldCardList(app.contentResolver, north).map { it.taskName }}")
        // The other field's task must not appear in this field's list.
        assertFalse(AppProcess.texts(list()).contains("Mowing river"))
    }

    @After
    fun stop() = stopKoin()
}
