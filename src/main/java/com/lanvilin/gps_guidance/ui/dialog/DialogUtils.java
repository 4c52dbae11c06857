/*
 * Dialog helpers: one shows the GPS status dialog only when no fragment with its tag exists. Two
 * overloads, one for framework and one for AndroidX dialog fragments, resize a dialog's window to
 * a share of the screen.
 */
package com.lanvilin.gps_guidance.ui.dialog;

import android.app.DialogFragment;
import android.graphics.Point;
import android.view.Display;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lanvilin.gps_guidance.ui.dialog.gps_status.GpsStatusDialogFragment;

public class DialogUtils {

    public static final String GPS_STATUS_DIALOG_TAG = "dialog_status";

    public static void showProviderStatusDialog(FragmentManager fragmentManager) {
        // Looking the dialog up by its tag first keeps repeated calls from stacking a second
        // status dialog.
        Fragment dialogFragment = fragmentManager.findFragmentByTag(GPS_STATUS_DIALOG_TAG);
        if (dialogFragment == null) {
            new GpsStatusDialogFragment().show(fragmentManager, GPS_STATUS_DIALOG_TAG);
        }
    }

    public static void initDialogFragmentSize(DialogFragment dialogFragment, final int widthPercent, final int heightPercent) {
        // Returns without change when there is no activity or window to size; the dialog itself
        // must already exist, so call this once it is created.
        if (dialogFragment.getActivity() == null || dialogFragment.getActivity().getWindowManager() == null)
            return;
        if (dialogFragment.getDialog().getWindow() == null)
            return;

        final Display display = dialogFragment.getActivity().getWindowManager().getDefaultDisplay();
        final Point screenSize = new Point();
        display.getSize(screenSize);

        // A negative argument goes to setLayout unchanged as a layout constant such as
        // MATCH_PARENT; otherwise it is an integer resource id whose value is a percent. Example:
        // a 1080 px wide screen and a resource value of 80 give (int)(1080 × 0.8) = 864 px.
        final int width = widthPercent < 0 ? widthPercent : (int) (screenSize.x * (dialogFragment.getResources().getInteger(widthPercent) / 100f));
        final int height = heightPercent < 0 ? heightPercent : (int) (screenSize.y * (dialogFragment.getResources().getInteger(heightPercent) / 100f));

        dialogFragment.getDialog().getWindow().setLayout(width, height);
    }

    public static void initDialogFragmentSize(androidx.fragment.app.DialogFragment dialogFragment, final int widthPercent, final int heightPercent) {
        // Same steps as the framework overload above, for the AndroidX dialog fragment type.
        if (dialogFragment.getActivity() == null || dialogFragment.getActivity().getWindowManager() == null)
            return;
        if (dialogFragment.getDialog().getWindow() == null)
            return;

        final Display display = dialogFragment.getActivity().getWindowManager().getDefaultDisplay();
        final Point screenSize = new Point();
        display.getSize(screenSize);

        final int width = widthPercent < 0 ? widthPercent : (int) (screenSize.x * (dialogFragment.getResources().getInteger(widthPercent) / 100f));
        final int height = heightPercent < 0 ? heightPercent : (int) (screenSize.y * (dialogFragment.getResources().getInteger(heightPercent) / 100f));

        dialogFragment.getDialog().getWindow().setLayout(width, height);
    }
}
