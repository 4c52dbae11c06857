/*
 * Holds the five filter values that Gson writes and reads under fixed JSON keys.
 * setupDefaultParams and the copy overload both go through the five-argument updateParams, so each
 * bulk change sets every field at once, while each setter changes only its own field.
 */
package com.alvorix.lanvilin.track;

import com.google.gson.annotations.SerializedName;
import com.alvorix.lanvilin.filtersettings.AbstractFilterSettings;

/**
 * Filter of the task/track list: a date range (epoch millis), an organization, an operation and a
 * part of the name. -1 (and a null name) filters nothing.
 */
public class TracksFilterSettings extends AbstractFilterSettings {

    /**
     * SerializedName fixes the JSON key, so renaming a Java field here does not change what Gson
     * reads or writes.
     */
    @SerializedName("startDate")
    private long startDate;
    @SerializedName("endDate")
    private long endDate;
    @SerializedName("organizationId")
    private int organizationId;
    @SerializedName("operationId")
    private int operationId;
    @SerializedName("trackName")
    private String trackName;

    @Override
    public void setupDefaultParams() {
        // The default state is -1 for both dates and both ids and a null name, which by the class
        // rule filters nothing.
        this.updateParams(-1, -1, -1, -1, null);
    }

    @Override
    public void updateParams(AbstractFilterSettings filter) {
        // The cast throws ClassCastException if another AbstractFilterSettings subclass is passed
        // in.
        TracksFilterSettings settings = (TracksFilterSettings) filter;
        this.updateParams(settings.getStartDate(), settings.getEndDate(), settings.getOrganizationId(),
                settings.getOperationId(), settings.getTrackName());
    }

    /**
     * Stores the values as given, with no range check: start 1000 and end 500 are kept exactly so.
     */
    public void updateParams(long startDate, long endDate, int organizationId, int operationId, String trackName) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.organizationId = organizationId;
        this.operationId = operationId;
        this.trackName = trackName;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public int getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(int organizationId) {
        this.organizationId = organizationId;
    }

    public int getOperationId() {
        return operationId;
    }

    public void setOperationId(int operationId) {
        this.operationId = operationId;
    }

    public String getTrackName() {
        return trackName;
    }

    public void setTrackName(String trackName) {
        this.trackName = trackName;
    }
}
