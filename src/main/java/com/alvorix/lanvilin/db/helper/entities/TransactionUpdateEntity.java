package com.alvorix.lanvilin.db.helper.entities;

import android.content.ContentValues;

/**
 * An entity that can be updated inside an open database transaction.
 */
public interface TransactionUpdateEntity {

    ContentValues getUpdateContentValuesTransaction();
}
