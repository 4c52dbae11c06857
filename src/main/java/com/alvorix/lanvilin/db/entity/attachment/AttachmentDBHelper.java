/*
 * Gives access to the document attachments table. The inherited DBHelper machinery builds
 * DocumentAttachmentEntity objects through makeEntity and targets the table named by getTable. The
 * query methods here assemble raw SQL strings and hand the resulting cursor to getEntity or
 * getEntityList, and string values pass through escapeSql before being placed between quotes.
 */
package com.alvorix.lanvilin.db.entity.attachment;

import android.content.ContentResolver;
import android.database.Cursor;

import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;

import java.util.List;

/**
 * Methods for manipulations with Attachment table
 */
public class AttachmentDBHelper extends DBHelper<DocumentAttachmentEntity> {
    @Override
    protected DocumentAttachmentEntity makeEntity(Cursor cursor) {
        return new DocumentAttachmentEntity(cursor);
    }

    @Override
    protected TABLES getTable() {
        return TABLES.DOCUMENT_ATTACHMENTS;
    }

    // Doubles single quotes so the value can be placed inside a quoted SQL literal
    private static String escapeSql(String value) {
        // Example: the value it's becomes it''s, which SQL reads back inside quotes as the
        // original text.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Returns the highest _id in the table rather than a count of rows, so gaps left by deleted
     * rows still raise the number. It returns 0 when the cursor has no row.
     */
    public static int getDocumentAttachmentCount(ContentResolver resolver) {
        String query = "select max(_id) max_id from document_attachments";
        Cursor cursor = lanviLinDBHelper.rawQuery(resolver, query);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            int column = cursor.getColumnIndex("max_id");
            int maxId = cursor.getInt(column);
            cursor.close();
            return maxId;
        }
        cursor.close();
        return 0;
    }

    public static int updateAttachmentURL(ContentResolver resolver, String updateUri, String imageUrl) {
        String query = String.format("update document_attachments set image_url = '%s' where uri = '%s'", escapeSql(imageUrl), escapeSql(updateUri));
        Cursor result = lanviLinDBHelper.rawQuery(resolver, query);
        int count = result.getCount();
        result.close();
        return count;
    }

    /**
     * Joins each track to the attachments whose fk_uri is that track's uri. It keeps only names
     * that start with the prefix enum's name, since LIKE 'X%' matches any suffix after X.
     */
    public DocumentAttachmentEntity getTrackAttachment(ContentResolver resolver, int trackId, FileNamesPrefix prefix) {
        String query = "select t.* " +
                " from tracks tr, document_attachments t where tr._id = " + trackId + " and t.fk_uri = tr.uri " +
                " and t.name like '" + prefix.name() + "%'";

        Cursor cursor = lanviLinDBHelper.rawQuery(resolver, query);
        return getEntity(cursor);
    }

    public DocumentAttachmentEntity getAttachmentByFkUri(ContentResolver resolver, String fk_uri){
        String query = String.format("select t.* " +
                " from document_attachments t where t.fk_uri = '%s'", escapeSql(fk_uri));

        Cursor cursor = lanviLinDBHelper.rawQuery(resolver, query);
        return getEntity(cursor);
    }

    public List<DocumentAttachmentEntity> getAttachmentsByFkUri(ContentResolver resolver, String fk_uri){
        String query = String.format("select t.* " +
                " from document_attachments t where t.fk_uri = '%s'", escapeSql(fk_uri));

        Cursor cursor = lanviLinDBHelper.rawQuery(resolver, query);
        return getEntityList(cursor);
    }

    public DocumentAttachmentEntity getLastMatrixFileByTaskId(ContentResolver resolver, int taskId){
        // In SQLite, a bare column next to max() takes its values from the row that holds the
        // maximum. So d.* is the SECTION_MATRIX attachment with the highest _id across all tracks
        // of the task.
        String sql = String.format("select max(d._id), d.* from tracks t, document_attachments d where t.task_id = %s and d.fk_uri = t.Uri and d.type = 'SECTION_MATRIX' order by t._id desc", String.valueOf(taskId));

        Cursor cursor = lanviLinDBHelper.rawQuery(resolver, sql);
        return getEntity(cursor);
    }
}
