package com.alvorix.lanvilin.enums;

import com.alvorix.lanvilin.R;

/**
 * Formats a report can be exported in. The constant's name is both the format sent to the report
 * service and the menu title; PDF reports open as application/pdf, the others as Excel.
 */
public enum ExportReportType {
    PDF(R.drawable.ic_subscription_export_data),
    XLS(R.drawable.ic_subscription_export_data);

    private final int imageRes;

    ExportReportType(int imageRes) {
        this.imageRes = imageRes;
    }

    public String getName() {
        return name();
    }

    public int getImageRes() {
        return imageRes;
    }
}
