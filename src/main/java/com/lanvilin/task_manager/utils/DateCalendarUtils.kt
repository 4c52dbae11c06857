package com.lanvilin.task_manager.utils

import java.util.Calendar
import java.util.Date

object DateCalendarUtils {
    private const val NUMBER_CHARS = "0123456789"

    /**
     * A string representation of the date year or empty string if the date is null or its year is not after 1970.
     */
    fun getYearRepresentation(date: Date?): String {
        // A year of 1970 or earlier gives an empty string, the same as a null date.
        return getYear(date).takeIf { it != null && it > 1970 }?.toString() ?: ""
    }

    /**
     * Returns {GregorianCalendar.YEAR} of the date or null if the date is null.
     */
    fun getYear(date: Date?): Int? {
        return date?.let { getYearOf(it) }
    }

    fun getYearOf(date: Date): Int {
        val cal = Calendar.getInstance()
        cal.time = date
        return cal[Calendar.YEAR]
    }

    fun getDateByYear(year: String): Date? {
        if (!isCorrectYearString(year)) return null
        val cal = Calendar.getInstance()
        // Sets January 1 at 00:00:00 in the default time zone; milliseconds are not set here.
        cal[year.trim().toInt(), Calendar.JANUARY, 1, 0, 0] = 0
        return cal.time
    }

    /**
     * Check if the year transform from the date object to the String has correct String like "1999".
     */
    fun isCorrectYearString(year: Date?): Boolean {
        return year?.let {
            isYearInValidInterval(getYearOf(it))
        } ?: false
    }

    /**
     * Check if the String  has correct String like "1999".
     */
    fun isCorrectYearString(year: String): Boolean {
        val trimmed = year.trim()
        for (c in trimmed) {
            // Rejects signs and separators; an empty string passes this loop but fails the length
            // check.
            if (c !in NUMBER_CHARS) return false
        }

        // For example " 1999 " passes after trimming, while "0999" and "199" fail.
        return trimmed.length == 4 && !trimmed.startsWith("0", true) && isYearInValidInterval(trimmed.toInt())
    }

    private fun isYearInValidInterval(year: Int): Boolean {
        // The upper bound is the current year, so future years are rejected.
        return year in 1800..getYearOf(Date())
    }
}
