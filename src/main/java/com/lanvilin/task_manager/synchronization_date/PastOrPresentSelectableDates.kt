/*
 * Limits the date picker to the past and present. Only days up to the device's local today can be
 * picked, and only the current and previous calendar years are offered.
 */
package com.lanvilin.task_manager.synchronization_date

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SelectableDates

import java.util.Calendar
import java.util.TimeZone

@OptIn(ExperimentalMaterial3Api::class)
object PastOrPresentSelectableDates : SelectableDates {
    /**
     * Days up to and including the local today (given as UTC day starts) are selectable; later days are not.
     */
    override fun isSelectableDate(utcTimeMillis: Long): Boolean {
        val local = Calendar.getInstance()
        val todayUtc = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        // clear() zeroes the time fields, so the limit becomes midnight UTC of the local date,
        // which matches the UTC day starts the picker passes in. For example, at 01:00 local time
        // in UTC+3 the UTC clock is still on the previous day, yet the local today stays
        // selectable.
        todayUtc.clear()
        todayUtc.set(local[Calendar.YEAR], local[Calendar.MONTH], local[Calendar.DAY_OF_MONTH])
        return utcTimeMillis <= todayUtc.timeInMillis
    }

    override fun isSelectableYear(year: Int): Boolean {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()

        val currentYear = calendar[Calendar.YEAR]
        // If the current year is Y, only Y-1 and Y pass.
        return (year <= currentYear) && (year >= currentYear - 1)
    }
}
