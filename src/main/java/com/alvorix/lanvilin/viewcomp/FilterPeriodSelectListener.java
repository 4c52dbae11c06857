package com.alvorix.lanvilin.viewcomp;

/**
 * Told the chosen filter period, as start and end times in epoch milliseconds.
 */
public interface FilterPeriodSelectListener {
    void onPeriodSelect(long startDate, long endDate);
}
