package com.lanvilin.task_manager.tasks

import android.os.Bundle
import com.lanvilin.task_manager.core.search.SearchListener
import com.lanvilin.task_manager.tasks.task_list.TasksTabFragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.BaseSidebarActivity
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.viewcomp.FilterPeriodSelectListener
import mobi.lanvilin.sync.document.SyncCase

/**
 * Task list screen: hosts the tabs of tasks by status. With the extra CHECK_MODE the lists show
 * check boxes for picking tasks.
 */
class TasksActivity : BaseSidebarActivity(), SearchListener, FilterPeriodSelectListener {

    /** Read by the task lists on every load. */
    var checkMode: Boolean = false
        private set

    private var fragment: TasksTabFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.tasks)
        checkMode = intent.getBooleanExtra(CHECK_MODE, false)
        setContentView(layoutInflater.inflate(R.layout.activity_tasks, taskContainer, false))
        // After recreation the fragment manager restores the fragment it had.
        fragment = supportFragmentManager.findFragmentById(R.id.content) as? TasksTabFragment
        if (fragment == null) {
            fragment = TasksTabFragment.newInstance(checkMode).also {
                supportFragmentManager.beginTransaction().add(R.id.content, it).commit()
            }
        }
        hideFloatingActions()
    }

    override fun onDocumentsUpdate(syncCase: SyncCase, isNeedUpdate: Boolean) {
        fragment?.finishRefresh()
        if (isNeedUpdate) fragment?.refreshListAdapter()
    }

    override fun search(searchString: String) {
        super.search(searchString)
        fragment?.search(searchString)
    }

    /** The lists read the period from the settings, so it is stored there and the lists reload. */
    override fun onPeriodSelect(startDate: Long, endDate: Long) {
        lanviLinSettings.setPref(lanviLinSettings.TASK_START_DATE, startDate)
        lanviLinSettings.setPref(lanviLinSettings.TASK_END_DATE, endDate)
        fragment?.refreshListAdapter()
    }

    override fun refreshListAdapter() {
        fragment?.refreshListAdapter()
    }

    companion object {
        const val CHECK_MODE = "CHECK_MODE"
    }
}
