package com.lanvilin.task_manager.synchronization_date

import java.util.Calendar

/**
 * Where the first synchronization starts: [date] is the earliest time to load, null for all data.
 */
sealed class SynchronizationDateOptions {
    abstract val date: Long?

    data object SynchronizeAll : SynchronizationDateOptions() {
        override val date: Long? get() = null
    }

    /** From the same day one month ago. */
    data object SynchronizeFromMonth : SynchronizationDateOptions() {
        override val date: Long
            get() = Calendar.getInstance().also {
                it.timeInMillis = System.currentTimeMillis()
                it.add(Calendar.MONTH, -1)
            }.timeInMillis
    }

    data class SynchronizeFromCustomDate(override val date: Long) : SynchronizationDateOptions()
}
