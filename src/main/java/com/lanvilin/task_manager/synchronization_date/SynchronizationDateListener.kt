package com.lanvilin.task_manager.synchronization_date

import androidx.fragment.app.Fragment

/** The host that starts the first synchronization once a start date is chosen. */
interface SynchronizationDateListener {
    fun startSynchronization(date: Long?)

    companion object {
        /** The parent fragment or, failing that, the activity that listens for the chosen date. */
        fun Fragment.findSynchronizationDateOwner(): SynchronizationDateListener =
            (parentFragment as? SynchronizationDateListener)
                ?: requireActivity() as SynchronizationDateListener
    }
}
