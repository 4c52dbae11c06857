/*
 * Abstract base for filter panels that inflate a layout and keep the selected filter id and a date
 * period, where -1 means no date is set. Pressing the remove-filter item opens a confirmation
 * dialog. On OK it clears the filter, resets the period to a default range, notifies one cancel
 * listener and then calls the refresh hook. Changing the period saves it through a hook and then
 * triggers a search or a list refresh.
 */
package com.lanvilin.task_manager.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.core.search.SearchListener;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.dialogs.AlertDialogFactory;
import com.alvorix.lanvilin.enums.FilterType;
import com.alvorix.lanvilin.filters.FilterItemView;

import java.util.Calendar;

public abstract class BaseFilterView implements View.OnClickListener,
        DialogInterface.OnDismissListener {
    private FilterItemView fiRemove;
    /**
     * -1 means no start date has been chosen; isFirstDayOfYear treats -1 the same way.
     */
    protected long startDate = -1;
    protected long endDate = -1;
    protected FilterType filterType;
    protected Activity activity;
    protected View view;
    protected SearchListener searchListener;
    /**
     * Only read here through isHasFilter(); subclasses set it.
     */
    protected boolean isHasFilter;
    protected MenuItem menuFilter;
    protected long filterId;
    private FilterCancelListener filterCancelListener;

    /**
     * The layout passed in must contain a FilterItemView with id fi_remove_filter, or the cast or
     * the listener setup below fails. It is inflated with no parent, so the caller attaches it.
     */
    public BaseFilterView(Activity activity, int layout_id) {
        super();
        this.activity = activity;
        //Retrieve layout from the XML-file
        view = activity.getLayoutInflater()
                .inflate(layout_id, null);

        fiRemove = (FilterItemView) view.findViewById(R.id.fi_remove_filter);
        fiRemove.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fi_remove_filter:
                // Ask for confirmation before removing the filter

                new AlertDialogFactory(activity, LocalizationUtilKt.translate(activity.getString(R.string.common_warning)),
                        LocalizationUtilKt.translate(activity.getString(R.string.poi_filter_delete_confirm)), LocalizationUtilKt.translate(activity.getString(R.string.common_ok)),
                        LocalizationUtilKt.translate(activity.getString(R.string.common_cancel)), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // -1 is DialogInterface.BUTTON_POSITIVE, so only the OK button clears the
                        // filter and Cancel leaves it unchanged.
                        if (whichButton == -1) {

                            // Filter and period are reset before anyone is notified, so listeners
                            // see the cleared state.
                            cancelFilter();
                            cancelPeriod();
                            // Only one listener is notified: an activity that implements the
                            // interface comes before a listener set through
                            // setFilterCancelListener.
                            if (activity instanceof FilterCancelListener) {
                                ((FilterCancelListener) activity)
                                        .onFilterCancel();
                            } else if (filterCancelListener != null) {
                                filterCancelListener.onFilterCancel();
                            }
                            refreshFilter();
                        }
                    }
                }).create().show();
                break;

            default:
                break;
        }

    }

    public void updateFilter() {
    }

    public FilterType getFilterType() {
        return filterType;
    }

    public abstract void cleanFilter();

    public View getView() {
        return view;
    }

    public boolean isFilterActive() {
        return false;
    }

    public void onFilterChange() {

    }

    public void setFilter(long filter) {
        filterId = filter;
    }

    /**
     * The period is saved before the refresh is triggered, so the search reads the new dates. A
     * set search listener is asked for an empty-query search; otherwise a host activity that is a
     * SearchListener refreshes its list.
     */
    public void setFilterPeriod(long start, long end) {
        startDate = start;
        endDate = end;
        saveDateFilter();
        if (searchListener != null) {
            searchListener.search("");
        } else if (activity instanceof SearchListener) {
            ((SearchListener) activity).refreshList();
        }
    }

    protected void discardPeriod() {
    }

    protected void discardFilter() {
    }

    protected void cancelFilter() {

    }

    /**
     * Resets the period to the default range: from midnight on the same day one year earlier to
     * 23:59:59 today, in the device's time zone. Calendar is lenient by default, so on 29 February
     * the start day rolls over to 1 March of the previous year.
     */
    protected void cancelPeriod() {
        Calendar cal = Calendar.getInstance();
        cal.set(cal.get(Calendar.YEAR) - 1, cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        startDate = cal.getTime().getTime();
        cal = Calendar.getInstance();
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
        endDate = cal.getTime().getTime();
    }

    protected void saveDateFilter() {

    }

    protected void refreshFilter() {
    }

    public interface FilterCancelListener {
        void onFilterCancel();
    }

    public void setFilterCancelListener(FilterCancelListener filterCancelListener) {
        this.filterCancelListener = filterCancelListener;
    }

    public void setSearchListener(SearchListener search_listener) {
        this.searchListener = search_listener;
    }

    public boolean isHasFilter() {
        return isHasFilter;
    }

    public void setFilterMenu(MenuItem menuFilter) {
        this.menuFilter = menuFilter;
    }

    /**
     * Check if date is 1 January
     *
     * @param date date in milliseconds
     * @return {@code true} if date is 1 January
     */
    protected boolean isFirstDayOfYear(long date) {
        // The -1 "unset" sentinel counts as not the first day of the year.
        if (date == -1){
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based, so 0 means January; the test uses the device's default
        // time zone.
        return day == 1 && month == 0 ;
    }
}
