package com.lanvilin.task_manager.synchronization_date

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SelectableDates

import java.util.Calendar

@OptIn(ExperimentalMaterial3Api::class)
object PastOrPresentSelectableDates : SelectableDates {
    /**
     * Today's start has already passed, so today is selectable and later days are not.
     */
    override fun isSelectableDate(utcTimeMillis: Long): Boolean = utcTimeMillis <= System.currentTimeMillis()

    override fun isSelectableYear(year: Int): Boolean {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()

        val currentYear = calendar[Calendar.YEAR]
        // If the local current year is Y, only Y-1 and Y are allowed.
        return (year <= currentYear) && (year >= currentYear - 1)
    }
}
