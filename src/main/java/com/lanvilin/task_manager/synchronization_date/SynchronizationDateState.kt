/*
 * Holds the chosen synchronization option and derives display dates from the device clock in the
 * default time zone and locale. The date properties are getters that recompute on every read and
 * are ignored by equals, which compares only option.
 */
package com.lanvilin.task_manager.synchronization_date

import android.icu.text.SimpleDateFormat
import com.lanvilin.ui.android_components.mvi.IViewState
import java.util.Calendar
import java.util.Locale

data class SynchronizationDateState(
    val option: SynchronizationDateOptions = SynchronizationDateOptions.SynchronizeAll
) : IViewState {

    /**
     * A new formatter is built on each read and gives text such as 05.03.2025.
     */
    val dateFormat: SimpleDateFormat
        get() = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())

    val startOfPreviousYear: String
        get() = Calendar
            .getInstance()
            .also {
                it.timeInMillis = System.currentTimeMillis()
                // On 15.03.2025 these steps give 01.01.2024. The time of day is kept but not
                // printed.
                it.set(Calendar.MONTH, Calendar.JANUARY)
                it.set(Calendar.DATE, 1)
                it.add(Calendar.YEAR, -1)
            }.time.let { dateFormat.format(it) }

    val dateStartOfPreviousYear: Long
        get() = Calendar
            .getInstance()
            .also {
                it.timeInMillis = System.currentTimeMillis()
                it.set(Calendar.MONTH, Calendar.JANUARY)
                it.set(Calendar.DATE, 1)
                it.add(Calendar.YEAR, -1)
                // Zeroing the clock fields gives local midnight of 1 January of the previous year,
                // returned as epoch milliseconds.
                it.set(Calendar.HOUR_OF_DAY, 0)
                it.set(Calendar.MINUTE, 0)
                it.set(Calendar.SECOND, 0)
                it.set(Calendar.MILLISECOND, 0)
            }.time.time

    val oneMonthEarlier: String
        get() = Calendar
            .getInstance()
            .also {
                it.timeInMillis = System.currentTimeMillis()
                // Calendar clamps the day, so 31.03.2025 becomes 28.02.2025.
                it.add(Calendar.MONTH, -1)
            }.time.let { dateFormat.format(it) }
}
