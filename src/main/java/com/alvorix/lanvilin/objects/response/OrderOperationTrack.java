/*
 * Links an order operation to a track by their local fo ids and records a sync status for the
 * link. Rows are turned into objects by the static cursorToOrderOperationTrack and written back
 * through getContentValues. Both ids start at -1 and the status at 0 until they are set.
 */
package com.alvorix.lanvilin.objects.response;

import android.content.ContentValues;
import android.database.Cursor;

import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;

public class OrderOperationTrack extends CommonEntity {

    public static transient String NEEDED_ROLES = "ROLE_DAYBOOK_TRACKS";

    private int orderOperationFoId = -1;
    private int trackFoId = -1;
    private int syncStatus = 0;

    public long getOrderOperationFoId() {
        return orderOperationFoId;
    }

    public void setOrderOperationFoId(int operationFoId) {
        this.orderOperationFoId = operationFoId;
    }

    public int getTrackFoId() {
        return trackFoId;
    }

    public void setTrackFoId(int trackFoId) {
        this.trackFoId = trackFoId;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(final int syncStatus) {
        this.syncStatus = syncStatus;
    }

    /**
     * Reads each column by name, so column order in the query does not matter. The fo id set here
     * comes from the table's ID column and is not among the three columns getContentValues adds.
     */
    public static OrderOperationTrack cursorToOrderOperationTrack(Cursor cursor) {
        OrderOperationTrack operTrack = new OrderOperationTrack();
        operTrack.setFoId(cursor.getInt(cursor.getColumnIndex(lanviLinDBMetadata.ORDER_OPERATION_TRACKS_TABLE.ID_COLUMN.getName())));
        operTrack.setOrderOperationFoId(cursor.getInt(cursor.getColumnIndex(lanviLinDBMetadata.ORDER_OPERATION_TRACKS_TABLE.ORDER_OPERATION_FOID.getName())));
        operTrack.setTrackFoId(cursor.getInt(cursor.getColumnIndex(lanviLinDBMetadata.ORDER_OPERATION_TRACKS_TABLE.TRACK_FOID.getName())));
        operTrack.setSyncStatus(cursor.getInt(cursor.getColumnIndex(lanviLinDBMetadata.ORDER_OPERATION_TRACKS_TABLE.IS_SYNC_STATUS.getName())));
        return operTrack;
    }

    @Override
    public ContentValues getContentValues() {
        // The parent's values come first, then the operation id, the track id and the status are
        // added.
        ContentValues cv = super.getContentValues();
        cv.put(lanviLinDBMetadata.ORDER_OPERATION_TRACKS_TABLE.ORDER_OPERATION_FOID.getName(), getOrderOperationFoId());
        cv.put(lanviLinDBMetadata.ORDER_OPERATION_TRACKS_TABLE.TRACK_FOID.getName(), getTrackFoId());
        cv.put(lanviLinDBMetadata.ORDER_OPERATION_TRACKS_TABLE.IS_SYNC_STATUS.getName(), getSyncStatus());
        return cv;
    }
}
