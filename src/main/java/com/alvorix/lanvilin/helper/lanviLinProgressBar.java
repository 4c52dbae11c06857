/*
 * Picks a low, medium or high progress drawable for a ProgressBar from its completion percentage.
 * The edit style uses the field drawables and the row style uses the task drawables; both methods
 * use the same thresholds.
 */
package com.alvorix.lanvilin.helper;

import android.content.Context;
import android.widget.ProgressBar;

import com.alvorix.lanvilin.R;

public class lanviLinProgressBar {
    public static void setEditStyle(ProgressBar progressBar, Context context) {
        // A max of 0 goes straight to low. Dividing by it would give NaN or infinity, and NaN
        // fails both comparisons, so it would land in medium.
        if (progressBar.getMax() == 0) {
            progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.field_progress_low));
        } else {
            double percent = (double) progressBar.getProgress() / progressBar.getMax() * 100;
            // Examples: 24 of 100 is low, 25 to 75 percent is medium, and 30 of 40 (exactly 75)
            // stays medium. 31 of 40 (77.5) is high.
            if (percent < 25) {
                progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.field_progress_low));
            } else if (percent > 75) {
                progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.field_progress_high));
            } else {
                progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.field_progress_medium));
            }
        }
    }

    public static void setRowStyle(ProgressBar progressBar, Context context) {
        // Same zero-max guard and thresholds as setEditStyle, but with the task drawables.
        if (progressBar.getMax() == 0) {
            progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.task_progress_low));
        } else {
            double percent = (double) progressBar.getProgress() / progressBar.getMax() * 100;
            if (percent < 25) {
                progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.task_progress_low));
            } else if (percent > 75) {
                progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.task_progress_high));
            } else {
                progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.task_progress_medium));
            }
        }
    }
}
