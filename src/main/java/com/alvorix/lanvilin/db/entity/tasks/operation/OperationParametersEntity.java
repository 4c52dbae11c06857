/*
 * Links an operation to a parameter type through two int ids, on top of the synchronization fields
 * from SynchronizableEntity. An entity is built either from explicit ids or from the current row
 * of a Cursor. getContentValues writes the same two columns that the Cursor constructor reads, so
 * a stored row reads back with equal ids.
 */
package com.alvorix.lanvilin.db.entity.tasks.operation;

import android.content.ContentValues;
import android.database.Cursor;

import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.alvorix.lanvilin.objects.response.SynchronizableEntity;

public class OperationParametersEntity extends SynchronizableEntity {

    private int operationId;
    private int operationParameterTypeId;


    public OperationParametersEntity(int operationId, int operationParameterTypeId) {
        super();

        this.operationId = operationId;
        this.operationParameterTypeId = operationParameterTypeId;
    }

    /**
     * The superclass reads its fields from the cursor, but the two ids come from the arguments,
     * not from the row.
     */
    public OperationParametersEntity(Cursor cursor, int operationId, int operationParameterTypeId) {
        super(cursor);

        this.operationId = operationId;
        this.operationParameterTypeId = operationParameterTypeId;
    }

    public OperationParametersEntity(Cursor cursor) {
        super(cursor);
        // A null or closed cursor leaves both ids at 0.
        if (cursor == null || cursor.isClosed()) {
            return;
        }
        setOperationId(getIntByName(cursor, lanviLinDBMetadata.OPERATION_PARAMETERS_TABLE.OPERATION_ID.getName()));
        setOperationParameterTypeId(getIntByName(cursor, lanviLinDBMetadata.OPERATION_PARAMETERS_TABLE.OPERATION_PARAMETER_TYPE_ID.getName()));
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        return null;
    }

    @Override
    public boolean isHandbookEntity() {
        return false;
    }

    @Override
    public ContentValues getContentValues() {
        // Starts from the superclass values so its columns are written alongside the two ids added
        // here.
        ContentValues contentValues = super.getContentValues();
        contentValues.put(lanviLinDBMetadata.OPERATION_PARAMETERS_TABLE.OPERATION_ID.getName(), getOperationId());
        contentValues.put(lanviLinDBMetadata.OPERATION_PARAMETERS_TABLE.OPERATION_PARAMETER_TYPE_ID.getName(), getOperationParameterTypeId());
        return contentValues;
    }


    public int getOperationId() {
        return operationId;
    }

    public void setOperationId(int operationId) {
        this.operationId = operationId;
    }

    public int getOperationParameterTypeId() {
        return operationParameterTypeId;
    }

    public void setOperationParameterTypeId(int operationParameterTypeId) {
        this.operationParameterTypeId = operationParameterTypeId;
    }
}
