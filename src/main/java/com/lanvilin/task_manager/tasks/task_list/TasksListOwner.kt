package com.lanvilin.task_manager.tasks.task_list

import androidx.fragment.app.Fragment

/** Fragment holding the task tabs: a task list asks it to switch to another tab. */
interface TasksListOwner {
    fun updateCurrentAdapterTab(currentTabId: Int)

    companion object {
        /**
         * Walks up the parent fragments to the nearest owner; a top-level fragment falls back to
         * its activity. Throws IllegalStateException when none is found.
         */
        fun findTasksListOwner(fragment: Fragment): TasksListOwner {
            val parent = fragment.parentFragment
            val owner = if (parent == null) {
                fragment.activity as? TasksListOwner
            } else {
                parent as? TasksListOwner ?: findTasksListOwner(parent)
            }
            return checkNotNull(owner) { "Can not find TasksListOwner from $fragment" }
        }
    }
}
