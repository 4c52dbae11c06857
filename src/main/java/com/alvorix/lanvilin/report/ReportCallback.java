package com.alvorix.lanvilin.report;

/**
 * Told when ReportAsync has finished loading a report.
 */
public interface ReportCallback {
    void onReportLoaded();
}
