/*
 * Supplies the pages of a tabbed pager, one task list per task status marked isTaskManager,
 * creating each TasksListFragment on first request and caching it by position. The adapter
 * registers itself as every page's update callback, so an update raised by one page is passed to
 * all cached pages. Calls from the host for check mode, deletion, search and refresh reach the
 * cached pages in the same way. The last search string is kept so that pages created later start
 * with it.
 */
package com.lanvilin.task_manager.tasks.task_list.view.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.lanvilin.task_manager.tasks.task_list.view.OnTaskFragmentUpdate
import com.lanvilin.task_manager.tasks.task_list.view.TasksListFragment
import com.alvorix.lanvilin.enums.TaskStatus

class TaskTabAdapter(private val host: Fragment, fm: FragmentManager, isCheckMode: Boolean = false) : FragmentStatePagerAdapter(fm), OnTaskFragmentUpdate {

    private var searchString: String? = null
    private var isCheckMode = isCheckMode
    private var fragments: MutableMap<Int, Fragment> = HashMap()
    /**
     * Pages are indexed into this filtered list in enum declaration order, and both getItem and
     * getPageTitle read it.
     */
    private val taskStatuses = TaskStatus.values().filter { anEnum -> anEnum.isTaskManager }

    override fun getItem(position: Int): Fragment {
        // Returns the cached fragment for this position, or builds and caches one when none is
        // stored.
        return if (fragments.containsKey(position)) {
            if (fragments[position] != null) {
                this.fragments.get(position)!!
            } else {
                addFragmentToStack(position)
            }
        } else {
            addFragmentToStack(position)
        }
    }

    private fun addFragmentToStack(position: Int): Fragment {
        // The fragment gets the status ordinal, not the page position, plus the search string last
        // given to search(), or null if none.
        val fragment = TasksListFragment.newInstance(taskStatuses[position].ordinal, searchString)
        fragment.onTaskFragmentUpdate = this
        fragments.put(position, fragment)
        return fragment
    }

    override fun onTasksUpdate() {
        // Only pages created so far are reloaded.
        this.fragments.values.forEach { (it as TasksListFragment).updateTask() }
    }

    override fun onTaskUpdateWithBlinkingItems(blinkingItems: List<String>) {
        this.fragments.values.forEach { (it as TasksListFragment).updateTask(blinkingItems) }
    }

    fun onCheckModeChange(isCheckMode: Boolean) {
        this.isCheckMode = isCheckMode
        // Each cached page switches mode, then reloads so its rows reflect the new mode.
        this.fragments.values.forEach {
            (it as TasksListFragment).setCheckMode(isCheckMode)
            it.updateTask()
        }
    }

    fun onDeleteTasks() {
        // Check mode is turned off on every page before that page deletes its tasks.
        this.isCheckMode = false
        this.fragments.values.forEach {
            (it as TasksListFragment).setCheckMode(false)
            it.deleteTasks()
        }
    }

    fun search(searchString: String) {
        this.searchString = searchString
        this.fragments.values.forEach { (it as TasksListFragment).searchTask(searchString) }
    }

    fun finishRefresh() {
        this.fragments.values.forEach { (it as TasksListFragment).finishRefresh() }
    }

    override fun getCount(): Int {
        return TAB_COUNT
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // The tab title comes from the string resource of the status at this position.
        return host.getString(taskStatuses[position].resName)
    }


    companion object {
        const val TAB_COUNT = 3
    }
}
