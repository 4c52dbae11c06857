package com.alvorix.lanvilin.synchronize.document_sync

import java.util.LinkedList
import mobi.lanvilin.sync.document.DocumentChange
import mobi.lanvilin.sync.exception.ChangesSaveException
import org.spatialite.database.SQLiteDatabase

/**
 * Where the queue of pending document changes is kept between runs.
 */
interface Storage {

    /** The changes saved and not yet removed. */
    fun restore(): LinkedList<DocumentChange>

    @Throws(ChangesSaveException::class)
    fun saveChange(documentChange: DocumentChange): Boolean

    @Throws(ChangesSaveException::class)
    fun removeChanges(list: List<DocumentChange>): Boolean

    /** Saves inside the caller's open transaction; the row id, or -1 when nothing was written. */
    @Throws(ChangesSaveException::class)
    fun saveChangeTransaction(documentChange: DocumentChange, sqLiteDatabase: SQLiteDatabase): Long
}
