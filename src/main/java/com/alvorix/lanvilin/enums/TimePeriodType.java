package com.alvorix.lanvilin.enums;

import android.util.Pair;

import com.alvorix.lanvilin.lanviLinHelper;

public enum TimePeriodType {

    ID_DAY,
    ID_WEEK,
    ID_MONTH,
    ID_YEAR;

    /**
     * Returns a start and end time in milliseconds ending one millisecond before cutDate's result
     * plus one day; a day interval therefore starts at that cutDate value exactly.
     */
    public static Pair<Long, Long> getInterval(TimePeriodType timePeriodType) {

        long end = lanviLinHelper.cutDate(System.currentTimeMillis()) + 24 * 60 * 60 * 1000 - 1;
        long start;
        switch (timePeriodType) {
            case ID_DAY:
                start = end - 24 * 60 * 60 * 1000 + 1;
                break;
            case ID_WEEK:
                start = end - 7 * 24 * 60 * 60 * 1000 + 1;
                break;
            case ID_MONTH:
                // The L is needed because 30 days is 2,592,000,000 ms, beyond the int maximum;
                // seven days, 604,800,000, still fits.
                start = end - 30 * 24 * 60 * 60 * 1000L + 1;
                break;
            // ID_YEAR has no case of its own, so it spans 0 to Long.MAX_VALUE.
            default:
                start = 0;
                end = Long.MAX_VALUE;
        }

        return new  Pair<Long, Long>(start, end);
    }
}
