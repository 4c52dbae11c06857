package com.alvorix.lanvilin.synchronize.document_sync;

import android.content.ContentResolver;
import android.content.ContentValues;

import org.spatialite.database.SQLiteDatabase;

/**
 * An entity that can be inserted inside an open database transaction.
 */
public interface TransactionInsert {

    ContentValues getContentValuesTrans();

    long insert(ContentResolver contentResolver, SQLiteDatabase writableDatabase);
}
