/*
 * Hosts the workers list and the worker editor in one container and keeps the toolbar title in
 * step. The editor replaces the list on the back stack and reports the worker's name as the title.
 * Closing the editor pops the stack and restores the workers title, and back from the list
 * finishes the activity.
 */
package com.lanvilin.task_manager.workers

import android.os.Bundle
import com.lanvilin.task_manager.core.search.SearchListener
import com.lanvilin.task_manager.workers.worker_detail.WorkerDetailCallback
import com.lanvilin.task_manager.workers.worker_detail.WorkerDetailFragment
import com.lanvilin.task_manager.workers.workers_glossary.WorkersGlossaryCallback
import com.lanvilin.task_manager.workers.workers_glossary.WorkersGlossaryFragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.BaseSidebarActivity

/**
 * Workers glossary: the list of workers; a tapped worker opens in the worker editor on the back
 * stack, and closing the editor returns to the list.
 */
class WorkersGlossaryActivity : BaseSidebarActivity(), SearchListener, WorkersGlossaryCallback, WorkerDetailCallback {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.workers)
        setContentView(layoutInflater.inflate(R.layout.activity_worker_detail, taskContainer, false))
        // After recreation the fragment manager restores the list, so adding it again would stack
        // a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fl_container, WorkersGlossaryFragment(), WorkersGlossaryFragment.TAG)
                .commit()
        }
        hideFloatingActions()
    }

    override fun onWorkerClick(workerId: Int) {
        // Replacing rather than adding removes the list view; the back-stack entry is what lets
        // popBackStack bring it back.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_container, WorkerDetailFragment.newInstance(workerId), WorkerDetailFragment.TAG)
            .addToBackStack(WorkerDetailFragment.TAG)
            .commit()
        toggleToBackMode()
    }

    override fun onWorkerNameFetched(name: String) {
        title = name
    }

    override fun onWorkerDetailClose() {
        supportFragmentManager.popBackStack()
        setTitle(R.string.workers)
    }

    override fun onBackMenuPress() {
        super.onBackMenuPress()
        // super runs first in both branches; an open editor counts as one back-stack entry.
        if (supportFragmentManager.backStackEntryCount > 0) onWorkerDetailClose() else finish()
    }
}
