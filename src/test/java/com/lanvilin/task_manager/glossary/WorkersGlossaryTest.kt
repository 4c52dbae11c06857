/*
 * Verifies the workers glossary end to end. A worker saved through the database helper must appear
 * as the first row of the list. Clicking that row must set the activity title to the worker's name
 * and add the fragment tagged WorkerDetailFragment.TAG.
 */
package com.lanvilin.task_manager.glossary

import com.lanvilin.task_manager.AppProcess
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.objects.response.WorkerEntity
import com.alvorix.lanvilin.db.helper.entities.WorkerDBHelper
import com.lanvilin.task_manager.RecordKeepingTestApp
import com.lanvilin.task_manager.workers.WorkersGlossaryActivity
import com.lanvilin.task_manager.workers.worker_detail.WorkerDetailFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 61: the workers glossary lists the stored workers; a tapped worker opens in the worker editor. */
@RunWith(RobolectricTestRunner::class)
class WorkersGlossaryTest {

    @Before
    fun start() {
        AppProcess.start(signedIn = true, mainProcess = true)
    }

    @After
    fun stop() { stopKoin() }

    @Test
    fun storedWorkerIsListedAndOpens() {
        RecordKeepingTestApp.signedIn()
        // A worker as the sync stores it (with its server uri).
        WorkerDBHelper.saveWorker(AppProcess.app.contentResolver, WorkerEntity().apply {
            name = "Olena Koval"; post = "Driver"; uri = "docsync://WORKER/olena"
        })

        val activity = Robolectric.buildActivity(WorkersGlossaryActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_workers_glossary)
        // Each poll measures the list and lays it out at 1080 by 1920 pixels, because view holders
        // are bound only by a layout pass; the wait ends once row 0 has a holder.
        assertTrue(AppProcess.waitFor {
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            list.findViewHolderForAdapterPosition(0) != null
        })
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        // The name view is read from the bound row, so this checks the adapter's binding and not
        // only the stored data.
        assertEquals("Olena Koval", row.findViewById<TextView>(R.id.tv_worker_glossary_item_name).text.toString())

        // The click targets the row's container layout rather than the name text.
        row.findViewById<View>(R.id.cl_worker_glossary_item).performClick()
        // The title change shows that the editor has opened; the fragment lookup then confirms
        // which screen it is.
        assertTrue(AppProcess.waitFor { activity.title == "Olena Koval" })
        assertTrue(activity.supportFragmentManager.findFragmentByTag(WorkerDetailFragment.TAG) != null)
    }
}
