/*
 * Holds summary figures for a set of tracks: count, area, length and duration, read from one
 * cursor row. The count and duration use aliases declared here, and area and length use the tracks
 * table columns. It formats the three measures into one line in the user's unit system.
 */
package com.alvorix.lanvilin.track;

import android.content.Context;
import android.database.Cursor;

import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.db.helper.CommonColumnTable;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.objects.response.CommonEntity;

public class TracksStatistics extends CommonEntity {


    /**
     * Result column aliases, each with a default of 0 in the matching type.
     */
    public static final CommonColumnTable COUNT_TRACKS = CommonColumnTable.createIntColumn("countTrack", 0);
    public static final CommonColumnTable DURATION = CommonColumnTable.createLongColumn("Duration", 0L);

    private int countTracks = 0;
    private float area = 0.0f;
    private float length = 0.0f;
    /**
     * Every figure starts at zero, so an object built from the no-arg constructor or a null cursor
     * reports zeros.
     */
    private long duration = 0;

    public int getCountTracks() {
        return countTracks;
    }

    public TracksStatistics() {
    }

    /**
     * A null or closed cursor returns early and keeps the zero defaults. Otherwise only the
     * current row is read.
     */
    public TracksStatistics(Cursor c) {
        if (c == null || c.isClosed())
            return;
        setCountTracks(getIntByName(c, COUNT_TRACKS.getName()));
        setArea(getFloatByName(c, lanviLinDBMetadata.TRACKSH_TABLE.AREA.getName()));
        setLength(getFloatByName(c, lanviLinDBMetadata.TRACKSH_TABLE.LENGTH.getName()));
        setDuration(getLongByName(c, DURATION.getName()));
    }

    public void setCountTracks(int countTracks) {
        this.countTracks = countTracks;
    }

    public float getArea() {
        return area;
    }

    public void setArea(float area) {
        this.area = area;
    }

    public float getLength() {
        return length;
    }

    public void setLength(float length) {
        this.length = length;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }


    public String getTrackStatistics(Context ctx) {
        // Produces "area, length, time", with area and length converted by MetricConverter to the
        // user's system. The duration goes to getTimeAsString together with the fixed value
        // 3600000.
        return String.format("%s, %s, %s", MetricConverter.getArea(ctx).toUserSystemStr(getArea()), MetricConverter.getLength(ctx).toUserSystemStr(getLength()), MetricConverter.getTimeAsString(ctx, getDuration(), 3600000));

    }
}
