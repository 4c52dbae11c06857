/*
 * Computes calendar boundaries in the device's default time zone and returns them as epoch
 * milliseconds. One method gives the start of the current year. The other truncates the current
 * time to midnight and derives a start and end pair for today, tomorrow or the current week.
 */
package com.alvorix.lanvilin;

import android.util.Pair;

import java.util.Calendar;

public class DateTimeHelper {

    /**
     * Selects the range that getDateTimeByPeriod returns.
     */
    public enum DateTimePeriod {
        TODAY, TOMORROW, WEEK
    }

    /**
     * Sets January 1 at 00:00:00 of the current year. Milliseconds are not set, so they keep the
     * value from the current time and the result can be up to 999 ms past midnight.
     */
    public static Calendar getTimeBeginningYear() {
        Calendar currentDate = Calendar.getInstance();
        currentDate.set(Calendar.MONTH, 0);
        currentDate.set(Calendar.DAY_OF_MONTH, 1);
        currentDate.set(Calendar.HOUR_OF_DAY, 0);
        currentDate.set(Calendar.MINUTE, 0);
        currentDate.set(Calendar.SECOND, 0);
        return currentDate;
    }

    /**
     * Returns start and end in epoch milliseconds. TODAY and TOMORROW end at the following
     * midnight, while WEEK ends at 23:59:59.000 on its last day. A null period throws
     * NullPointerException at the switch.
     */
    public static Pair<Long, Long> getDateTimeByPeriod(DateTimePeriod period) {
        Calendar crDay = Calendar.getInstance();
        // Clearing hour, minute, second and millisecond gives today's local midnight, which every
        // case below starts from.
        crDay.set(Calendar.HOUR_OF_DAY, 0);
        crDay.set(Calendar.MINUTE, 0);
        crDay.set(Calendar.SECOND, 0);
        crDay.set(Calendar.MILLISECOND, 0);
        long sDate = 0;
        long eDate = 0;
        switch (period) {
            case TODAY:
                sDate = crDay.getTimeInMillis();
                // Days are added on the calendar, so days of 23 or 25 hours are handled.
                // The end is the next midnight, so TODAY and TOMORROW are half-open ranges.
                crDay.add(Calendar.DAY_OF_MONTH, 1);
                eDate = crDay.getTimeInMillis();
                break;
            // The range runs from the next midnight to the midnight after it, stepped by calendar
            // days.
            case TOMORROW:
                crDay.add(Calendar.DAY_OF_MONTH, 1);
                sDate = crDay.getTimeInMillis();
                crDay.add(Calendar.DAY_OF_MONTH, 1);
                eDate = crDay.getTimeInMillis();
                break;
            // Both calendars start at today's midnight, so only the day of the week changes below.
            // On a Wednesday in a Monday-first locale, the result runs from Monday 00:00:00.000 to
            // Sunday 23:59:59.000.
            case WEEK:
                Calendar calendarFirstDay = Calendar.getInstance();
                Calendar calendarLastDay = Calendar.getInstance();

                calendarFirstDay.setTime(crDay.getTime());
                calendarLastDay.setTime(crDay.getTime());

                // The first day of the week comes from the default locale. Any locale that does
                // not start on Sunday, including one that starts on Saturday, takes the
                // Monday-to-Sunday branch.
                if (crDay.getFirstDayOfWeek() == Calendar.SUNDAY) {
                    calendarFirstDay.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                    calendarLastDay.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
                } else {
                    // Setting Monday as the first day before setting DAY_OF_WEEK makes both days
                    // resolve within a week that starts on Monday, so SUNDAY lands six days after
                    // MONDAY.
                    calendarFirstDay.setFirstDayOfWeek(Calendar.MONDAY);
                    calendarLastDay.setFirstDayOfWeek(Calendar.MONDAY);
                    calendarFirstDay.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                    calendarLastDay.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                }
                // Milliseconds stay 0 from crDay, so the end is 23:59:59.000.
                calendarLastDay.set(Calendar.HOUR_OF_DAY, 23);
                calendarLastDay.set(Calendar.MINUTE, 59);
                calendarLastDay.set(Calendar.SECOND, 59);
                sDate = calendarFirstDay.getTimeInMillis();
                eDate = calendarLastDay.getTimeInMillis();
                break;
        }
        return new Pair<Long, Long>(sDate, eDate);
    }
}
