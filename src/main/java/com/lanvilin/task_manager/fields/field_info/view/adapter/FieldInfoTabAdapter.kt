/*
 * Supplies five field-detail tabs to a ViewPager: tasks, headlands, routes, crop history and map
 * layers, each built for the same field id. Fragments are cached by position in a map. The map is
 * filled both when getItem creates a fragment and when instantiateItem returns one, including
 * fragments the pager restores from saved state without calling getItem. updateTaskList and
 * finishRefresh use that map to reach the live tasks fragment at position 0.
 */
package com.lanvilin.task_manager.fields.field_info.view.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.task_manager.fields.field_info.view.CropHistoryFragment
import com.lanvilin.task_manager.fields.field_info.view.field_layer.FieldMapLayerListFragment
import com.lanvilin.task_manager.fields.field_info.view.headland.HeadLandFragment
import com.lanvilin.task_manager.fields.field_info.view.route.RoutesFragment
import com.lanvilin.task_manager.fields.fields_list.FieldsListFragment
import com.lanvilin.task_manager.tasks.task_list.view.TasksListFragment
import com.lanvilin.ui.extensions.isPortrait
import com.alvorix.lanvilin.R

class FieldInfoTabAdapter(fm: FragmentManager, val context: Context, val fieldId: Int) : FragmentStatePagerAdapter(fm) {
    /**
     * Keyed by tab position; holds the latest fragment seen for each tab.
     */
    private var fragments: MutableMap<Int, Fragment> = HashMap()
    val tabCount: Int
        get() = TAB_COUNT

    /**
     * Reuses a cached fragment for the position when one exists; otherwise it creates a new one
     * and caches it.
     */
    override fun getItem(position: Int): Fragment {
        var fragment: Fragment
        //we double-check on the same fragments from stack
        if (fragments.containsKey(position)) {
            fragment = if (fragments[position] != null) {
                fragments[position]!!
            } else {
                addFragmentToStack(position)
            }
        } else {
            fragment = addFragmentToStack(position)
        }
        return fragment
    }

    private fun addFragmentToStack(position: Int): Fragment {
        val fragment: Fragment = when (position) {
            0 -> TasksListFragment.newInstance(fieldId)
            1 -> HeadLandFragment.newInstance(fieldId)
            ROUT_LIST_FRAGMENT -> RoutesFragment.newInstance(fieldId)
            3 -> CropHistoryFragment.newInstance(fieldId)
            4 -> FieldMapLayerListFragment.newInstance(fieldId)
            else -> FieldsListFragment()
        }
        fragments[position] = fragment
        return fragment
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The superclass may return a restored fragment instead of calling getItem. Recording it
        // here keeps the map pointing at the instance actually shown.
        val item = super.instantiateItem(container, position)
        if (item is Fragment) {
            fragments[position] = item
        }
        return item
    }

    override fun getCount(): Int {
        return tabCount
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Titles are hidden in portrait; the tasks and crop history titles also go through
        // translate.
        return if (context.isPortrait()) {
            null
        } else when (position) {
            0 -> translate(context.getString(R.string.tasks))
            1 -> context.getString(R.string.headlands_tab_title)
            ROUT_LIST_FRAGMENT -> context.getString(R.string.pattern_manager)
            3 -> translate(context.getString(R.string.crop_history))
            4 -> context.getString(R.string.common_layers)
            else -> ""
        }

    }

    fun updateTaskList() {
        // Does nothing until tab 0 has been created or instantiated.
        val taskListFragment = fragments[0]
        if (taskListFragment is TasksListFragment) {
            taskListFragment.updateTask()
        }
    }

    fun finishRefresh() {
        val taskListFragment = fragments[0]
        if (taskListFragment is TasksListFragment) {
            taskListFragment.finishRefresh()
        }
    }

    companion object {
        const val TAB_COUNT = 5
        const val ROUT_LIST_FRAGMENT = 2
    }
}
