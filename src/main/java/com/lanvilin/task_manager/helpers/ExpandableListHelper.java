package com.lanvilin.task_manager.helpers;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.widget.ExpandableListView;

import com.alvorix.lanvilin.helphandler.DisplayHelper;

/**
 * Shared set-up of the expandable lists: group indicator near the right edge, all groups open.
 */
public class ExpandableListHelper {

    /**
     * Moves the group indicator near the right edge of the window, as ChooseFieldsDialog does.
     */
    public static void moveExpandableRow(Activity activity, ExpandableListView expandableListView) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int windowWidth = displaymetrics.widthPixels;
        expandableListView.setIndicatorBoundsRelative(windowWidth - DisplayHelper.getDipsFromPixel(activity.getResources(), 110),
                windowWidth - DisplayHelper.getDipsFromPixel(activity.getResources(), 40));
    }

    public static void expandAllRow(ExpandableListView expandableListView) {
        if (expandableListView.getExpandableListAdapter() == null) {
            return;
        }
        for (int i = 0; i < expandableListView.getExpandableListAdapter().getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }
    }
}
