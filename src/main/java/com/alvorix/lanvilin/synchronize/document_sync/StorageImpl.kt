/*
 * Persists pending document changes as rows of SyncStoreEntity, each holding the change's JSON
 * text and its uuid, and rebuilds them into DocumentChange objects on restore. Rows are written by
 * saveChange through the content resolver, or by saveChangeTransaction through a database handle
 * the caller supplies. They are deleted by removeChanges, matched on the same uuid used at save
 * time.
 */
package com.alvorix.lanvilin.synchronize.document_sync

import android.content.Context
import android.util.Log
import com.alvorix.lanvilin.core.LOG
import com.alvorix.lanvilin.db.helper.entities.sync.SyncStoreEntity
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import java.util.LinkedList
import mobi.lanvilin.sync.document.DocumentChange
import mobi.lanvilin.sync.exception.ChangesSaveException
import org.json.JSONObject
import org.spatialite.database.SQLiteDatabase

class StorageImpl(private val context: Context) : Storage {

    companion object {
        private val LOGTAG: String = StorageImpl::class.java.simpleName
    }

    override fun restore(): LinkedList<DocumentChange> {
        val syncStoreEntityList = SyncStoreEntity.getSyncStoreEntity(context.contentResolver)
        val res = LinkedList<DocumentChange>()
        if (syncStoreEntityList != null) {
            // The try wraps the whole loop, so one unreadable row ends the restore: changes parsed
            // before it are returned, later ones are dropped, and the error is logged and reported
            // rather than rethrown.
            try {
                for (entity in syncStoreEntityList) {
                    val documentChange = DocumentChange.restore(JSONObject(entity.syncJson), entity.syncUUID)
                    // DocumentChange.restore may return null, and such rows are skipped silently.
                    if (documentChange != null) {
                        res.add(documentChange)
                    }
                }
            } catch (ex: Exception) {
                LOG.e(LOGTAG, ex.toString())
                CrashlyticsUtils.logThrowable(ex)
            }

        }
        return res
    }

    @Throws(ChangesSaveException::class)
    override fun saveChange(documentChange: DocumentChange): Boolean {
        Log.d(this.javaClass.simpleName, "call to save changes: " + documentChange.json())
        val syncStoreEntity = SyncStoreEntity(documentChange.json().toString(), documentChange.uuid())
        SyncStoreEntity.insertSyncStore(context.contentResolver, syncStoreEntity)
        // Returns true whenever the insert call returns without throwing.
        return true
    }

    @Throws(ChangesSaveException::class)
    override fun removeChanges(list: List<DocumentChange>): Boolean {
        for (documentChange in list) {
            SyncStoreEntity.deleteSyncStore(context.contentResolver, documentChange.uuid())
        }
        return true
    }

    @Throws(ChangesSaveException::class)
    override fun saveChangeTransaction(documentChange: DocumentChange, sqLiteDatabase: SQLiteDatabase): Long {
        Log.d(this.javaClass.simpleName, "call to save changes: " + documentChange.json())
        val syncStoreEntity = SyncStoreEntity(documentChange.json().toString(), documentChange.uuid())
        // The row is written through the passed database rather than the content resolver, so it
        // shares whatever transaction the caller holds on that handle; the insert's return value
        // is passed back unchanged.
        return syncStoreEntity.insert(context, sqLiteDatabase)
    }
}
