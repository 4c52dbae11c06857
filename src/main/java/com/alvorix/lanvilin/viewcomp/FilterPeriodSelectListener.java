package com.alvorix.lanvilin.viewcomp;

/**
 * An activity that filters its list by a period: SelectPeriodPopup hands it the chosen start and
 * end (milliseconds).
 */
public interface FilterPeriodSelectListener {
    void onPeriodSelect(long startDate, long endDate);
}
