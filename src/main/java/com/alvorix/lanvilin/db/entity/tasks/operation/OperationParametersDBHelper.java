/*
 * Turns operation-parameter rows into OperationParametersEntity objects and stores new ones
 * through a ContentResolver. Saving inserts the entity's ContentValues at the OPERATION_PARAMETERS
 * table URI and returns the new row id.
 */
package com.alvorix.lanvilin.db.entity.tasks.operation;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.helper.TABLES;

import java.util.ArrayList;
import java.util.List;

public class OperationParametersDBHelper {

    private static String LOGTAG = OperationParametersDBHelper.class.getName();

    /**
     * Builds one entity per row. Any exception, including one from a null cursor, is logged and
     * the rows read so far are returned. The cursor is closed in every case.
     */
    private static List<OperationParametersEntity> getOperationTypeMeasureCursor(Cursor cursor) {
        List<OperationParametersEntity> operationParametersEntities = new ArrayList<>();
        try {
            int i = 0;
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext(), i++) {
                operationParametersEntities.add(new OperationParametersEntity(cursor));
            }
        } catch (Exception ex) {
            LOG.e(LOGTAG, "error get operation parameters list", ex);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return operationParametersEntities;
    }

    public static int saveOperationParameters(ContentResolver contentResolver, OperationParametersEntity operationParametersEntity) {
        Uri uri = contentResolver.insert(TABLES.OPERATION_PARAMETERS.getUri(), operationParametersEntity.getContentValues());
        // The insert returns a URI whose last path segment is the new row id; the long id is cast
        // to int.
        return (int) ContentUris.parseId(uri);
    }
}
