package com.alvorix.lanvilin.enums;

import androidx.annotation.DrawableRes;

import com.alvorix.lanvilin.R;

/**
 * Formats a task report can be exported in. name() is what the report server is sent as the
 * format; getName() is the menu title (translated by the caller).
 */
public enum ExportReportType {

    PDF("PDF", R.drawable.ic_download_dark),
    XLS("Excel", R.drawable.ic_download_dark);

    private final String title;
    @DrawableRes
    private final int imageRes;

    ExportReportType(String title, @DrawableRes int imageRes) {
        this.title = title;
        this.imageRes = imageRes;
    }

    public String getName() {
        return title;
    }

    @DrawableRes
    public int getImageRes() {
        return imageRes;
    }
}
