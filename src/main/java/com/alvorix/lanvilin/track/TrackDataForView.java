/*
 * Holds the data shown for one track, filled by column name from the current row of a database
 * cursor. The row supplies identity, uri, names, area, length, start and end times, duration,
 * average speed, task, field and vehicle ids, and coverage width. Column names come from the
 * shared table metadata plus three extra text columns declared here for operation id, field name
 * and operation name. Besides plain accessors, the class formats the stored duration as elapsed
 * time. It also fetches the bounding envelope of the track's buffer geometry through the content
 * resolver, keyed by the operation id.
 */
package com.alvorix.lanvilin.track;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.format.DateUtils;

import com.alvorix.lanvilin.db.helper.CommonColumnTable;
import com.alvorix.lanvilin.db.helper.CommonTable;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider;
import com.alvorix.lanvilin.objects.response.CommonEntity;
import com.alvorix.lanvilin.spatial.SpatialUtils;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;

public class TrackDataForView extends CommonEntity {


    private String uri;

    /**
     * Column definitions whose names are only used here to read values from the cursor row. The
     * operation id column is declared as text but is read with getIntByName.
     */
    public static final CommonColumnTable OPERATION_ID = CommonColumnTable.createTextColumn("operId", null);
    public static final CommonColumnTable FIELD_NAME = CommonColumnTable.createTextColumn("fieldName", null);
    public static final CommonColumnTable OPER_NAME = CommonColumnTable.createTextColumn("operName", null);

    private String name;
    private double area;
    private double length;
    private long startTime;
    private long endTime;
    private String fieldName;
    private String operationName;
    private int operId;
    private String description;
    private long duration;
    private double avgSpeed;
    private int taskId;
    private int fieldId;
    private double vehicleWidth;
    /**
     * Filled from the vehicle id column. vehicleWidth above is filled from the coverage width
     * column, not a column named for width.
     */
    private int vehicleId;


    /**
     * Reads only the row the cursor is already positioned on, so the caller must move it there
     * first. A null or closed cursor returns early and leaves every field at its default (0 or
     * null).
     */
    public TrackDataForView(final Cursor c) {
        super();
        if (c == null || c.isClosed())
            return;
        // The entity id comes from the common id column that all tables share.
        setFoId(getIntByName(c, CommonTable.ID_COLUMN.getName()));
        setUri(getStringByName(c, lanviLinDBMetadata.TRACKS_TABLE.URI_COLUMN.getName()));
        setOperId(getIntByName(c, OPERATION_ID.getName()));
        setName(getStringByName(c, lanviLinDBMetadata.TRACKSH_TABLE.NAME.getName()));
        setFieldName(getStringByName(c, FIELD_NAME.getName()));
        setOperationName(getStringByName(c, OPER_NAME.getName()));
        setArea(getDoubleByName(c, lanviLinDBMetadata.TRACKSH_TABLE.AREA.getName()));
        setLength(getDoubleByName(c, lanviLinDBMetadata.TRACKSH_TABLE.LENGTH.getName()));
        setStartTime(getLongByName(c, lanviLinDBMetadata.TRACKSH_TABLE.STARTTIME.getName()));
        setEndTime(getLongByName(c, lanviLinDBMetadata.TRACKSH_TABLE.ENDTIME.getName()));
        setDescription(getStringByName(c, lanviLinDBMetadata.TRACKS_TABLE.DESCRIPTION.getName()));
        setDuration(getLongByName(c, lanviLinDBMetadata.TRACKS_TABLE.DURATION.getName()));
        setAvgSpeed(getDoubleByName(c, lanviLinDBMetadata.TRACKS_TABLE.AVG_SPEED.getName()));
        setTaskId(getIntByName(c, lanviLinDBMetadata.TRACKS_TABLE.TASK_ID.getName()));
        setFieldId(getIntByName(c, lanviLinDBMetadata.TRACKS_TABLE.FIELD_ID.getName()));
        setVehicleWidth(getDoubleByName(c, lanviLinDBMetadata.TRACKS_TABLE.COVERAGE_WIDTH.getName()));
        setVehicleId(getIntByName(c, lanviLinDBMetadata.TRACKS_TABLE.VEHICLE_ID.getName()));
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

	public double getArea() {
        return area;
    }

    public void setArea(double area) {
        this.area = area;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public int getOperId() {
        return operId;
    }

    public void setOperId(int operId) {
        this.operId = operId;
    }

    public double getLength() {
        return length;
    }

    public void setLength(double length) {
        this.length = length;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getDurationTrack() {
        // Dividing by 1000 treats the stored duration as milliseconds, because formatElapsedTime
        // takes seconds. For example, 3723000 becomes 3723 s, shown as "1:02:03".
        return DateUtils.formatElapsedTime(getDuration() / 1000);
    }

    public Coordinate[] getBblock(final Context context) throws Exception {
        // Loads the track row for this object's operation id with geometry as WKB. The column
        // wrapper replaces only the buffer column with ST_ENVELOPE, so the database returns the
        // buffer's bounding box rather than the full shape. Any lookup or parse failure propagates
        // as an exception.
        final ContentValues cv = DBHelper.TRACK_DB_HELPER.getEntityContentValuesByOpId(context
                .getContentResolver(), getOperId(), lanviLinDBProvider.GeomFormat.WKB, new SimpleDBHelper.ColumnWrapper() {

            @Override
            public String wrap(String col) {
                // Every column other than the buffer passes through unwrapped.
                return col.equals(lanviLinDBMetadata.TRACKS_TABLE.BUFFER.getName()) ? String.format("ST_ENVELOPE(%s)", col) : col;
            }
        });
        // No matching row yields null instead of coordinates, so callers must check for it.
        if (cv != null) {
            // The envelope bytes are parsed back into a geometry, and its vertex array is
            // returned.
            Geometry block = SpatialUtils.fromWKB(cv.getAsByteArray(lanviLinDBMetadata.TRACKS_TABLE.BUFFER.getName()));
            return block.getCoordinates();
        }
        return null;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public double getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(double avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getFieldId() {
        return fieldId;
    }

    public void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }

    public double getVehicleWidth() {
        return vehicleWidth;
    }

    public void setVehicleWidth(double vehicleWidth) {
        this.vehicleWidth = vehicleWidth;
    }

    public int getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }
}
