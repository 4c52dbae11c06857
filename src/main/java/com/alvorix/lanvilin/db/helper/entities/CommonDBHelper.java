/*
 * Reads and writes one table through a ContentResolver, using the table's URI, and maps its rows
 * to entities of type E. Subclasses give the two newEntity factories. The read methods query the
 * URI, walk the cursor turning each row into an entity with newEntity(Cursor), and close the
 * cursor in a finally block. Filters come from a SelectionQueryBuilder, whose toString() becomes
 * the selection and getArgsArray() its bound arguments. The FOID methods match on the common ID
 * column. The public read wrappers catch exceptions, log them and return null instead of throwing.
 */
package com.alvorix.lanvilin.db.helper.entities;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.alvorix.lanvilin.db.helper.CommonTable;
import com.alvorix.lanvilin.db.helper.SelectionQueryBuilder;
import com.alvorix.lanvilin.db.helper.SynchronizableTable;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.objects.response.CommonEntity;
import com.alvorix.lanvilin.objects.response.SynchronizableEntity;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonDBHelper<E> {

    /**
     * Built from the runtime class, so each subclass logs under its own simple name.
     */
    protected final String LOGTAG = getClass().getSimpleName();
    private TABLES table;
    private ContentResolver cr;

    public CommonDBHelper(TABLES table, ContentResolver cr) {
        this.table = table;
        this.cr = cr;
    }

    public ContentResolver getContentResolver() {
        return cr;
    }

    public TABLES getTable() {
        return table;
    }

    /**
     * Selects rows whose common ID column equals the entity's FO id and writes all of the entity's
     * content values to them. Returns the number of rows the resolver reports as updated.
     */
    public int updateEntityByFOID(CommonEntity entity) {
        SelectionQueryBuilder qb = new SelectionQueryBuilder();
        qb.expr(CommonTable.ID_COLUMN.getName(), " = ", entity.getFoId());
        return updateEntity(entity.getContentValues(), qb);
    }

    /**
     * Returns the resolver's count of deleted rows, which is 0 when no row has this id.
     */
    public int deleteEntityByFOID(int id){
        SelectionQueryBuilder qb = new SelectionQueryBuilder();
        qb.expr(CommonTable.ID_COLUMN.getName(), " = ", id);
        return deleteEntity(qb);
    }

    /**
     * Returns null only when the query throws, and the exception is logged. When no rows match it
     * returns an empty list.
     */
    public List<E> getEntityList() {
        List<E> list = null;
        try {
            list = getEntityList(null, null);
        } catch (Exception ex){
            Log.e(LOGTAG, "error get entity list", ex);
        }
        return list;
    }

    /**
     * A null builder selects every row. sortOrder is passed straight to the resolver. If newEntity
     * throws, the finally block still closes the cursor and the exception propagates to the
     * caller.
     */
    protected List<E> getEntityList(SelectionQueryBuilder qb, String sortOrder) {
        List<E> list = new ArrayList<E>();
        Cursor c;
        if (qb != null) {
            c = cr.query(table.getUri(), null, qb.toString(), qb.getArgsArray(), sortOrder);
        } else {
            c = cr.query(table.getUri(), null, null, null, sortOrder);
        }
        try {
            if (c != null && c.getCount() > 0) {
                // Presized to the row count because every row becomes exactly one entity.
                list = new ArrayList<E>(c.getCount());
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    list.add(newEntity(c));
                    c.moveToNext();
                }
            }
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return list;
    }

    /**
     * The SQL text goes to lanviLinDBHelper.rawQuery. Unlike the builder variant, this returns
     * null rather than an empty list when there are no rows or the cursor is null.
     */
    protected List<E> getEntityList(String rawSQL) {
        List<E> list = null;
        Cursor c = lanviLinDBHelper.rawQuery(cr, rawSQL);
        try {
            if (c != null && c.getCount() > 0) {
                list = new ArrayList<E>(c.getCount());
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    list.add(newEntity(c));
                    c.moveToNext();
                }
            }
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return list;
    }

    /**
     * Projects only the ID column and copies the first column of each row into an array in cursor
     * order. For example, matches with ids 4, 7 and 9 give {4, 7, 9}. It returns null when there
     * are no rows or when any exception is caught.
     */
    protected int[] getEntityIdList(SelectionQueryBuilder qb, String sortOrder) {
        int[] listIDs = null;
        Cursor c;
        if (qb != null) {
            c = cr.query(table.getUri(), new String[]{lanviLinDBMetadata.GEOMETRY_TABLE.ID_COLUMN.getName()},
                    qb.toString(), qb.getArgsArray(), sortOrder);
        } else {
            c = cr.query(table.getUri(), new String[]{lanviLinDBMetadata.GEOMETRY_TABLE.ID_COLUMN.getName()},
                    null, null, sortOrder);
        }
        try {
            if (c != null && c.getCount() > 0) {
                listIDs = new int[c.getCount()];
                c.moveToFirst();
                int i = 0;
                while (!c.isAfterLast()) {
                    listIDs[i] = c.getInt(0);
                    c.moveToNext();
                    i++;
                }
            }
        } catch (Exception ex){
            Log.e(LOGTAG, "error get entity liast id's", ex);
            listIDs = null;
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return listIDs;
    }

    /**
     * With a non-null builder, its text is sent as the selection of the RAW_QUERY URI with no
     * arguments, and column 0 of each row is read as the id. sortOrder is used only in the null
     * branch.
     */
    protected int[] getEntityIdList(StringBuilder qb, String sortOrder) {
        int[] listIDs = null;
        Cursor c;
        if (qb != null) {
            c = cr.query(TABLES.RAW_QUERY.getUri(), null, qb.toString(), null, null);
        } else {
            c = cr.query(table.getUri(), new String[]{lanviLinDBMetadata.GEOMETRY_TABLE.ID_COLUMN.getName()},
                    null, null, sortOrder);
        }
        try {
            if (c != null && c.getCount() > 0) {
                listIDs = new int[c.getCount()];
                c.moveToFirst();
                int i = 0;
                while (!c.isAfterLast()) {
                    listIDs[i] = c.getInt(0);
                    c.moveToNext();
                    i++;
                }
            }
        } catch (Exception ex){
            Log.e(LOGTAG, "error get entity liast id's", ex);
            listIDs = null;
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return listIDs;
    }

    /**
     * Returns null for no match and the entity for exactly one match. For two or more matches it
     * throws a RuntimeException once finally has closed the cursor. qb must be non-null.
     */
    protected E getEntity(SelectionQueryBuilder qb) {
        E entity = null;
        Cursor c = cr.query(table.getUri(), null, qb.toString(), qb.getArgsArray(), null);
        try {
            switch (c.getCount()) {
                case 0: // not found
                    break;
                case 1:
                    c.moveToFirst();
                    entity = newEntity(c);
                    break;
                default:
                    throw new RuntimeException("Got more than one entity");
            }
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return entity;
    }

    /**
     * The new row id is parsed from the URI that insert returns. Any exception is logged at debug
     * level and -1 is returned.
     */
    protected long insertEntity(CommonEntity entity) {
        try {
            return ContentUris.parseId(cr.insert(table.getUri(), entity.getContentValues()));
        } catch (Exception e) {
            Log.d(LOGTAG, "error insert entityt into table: " + table.getName(), e);
        }
        return -1;
    }

    protected int deleteEntity(SelectionQueryBuilder qb) {
        return cr.delete(table.getUri(), qb.toString(), qb.getArgsArray());
    }

    protected int updateEntity(ContentValues cv, SelectionQueryBuilder qb) {
        return cr.update(table.getUri(), cv, qb.toString(), qb.getArgsArray());
    }

    /**
     * A blank instance. getCountAllEntity uses it only to test the entity type.
     */
    protected abstract E newEntity();

    /**
     * Reads the cursor's current row. Callers position the cursor and advance it themselves.
     */
    protected abstract E newEntity(Cursor cursor);

    /**
     * Because exceptions are caught here, both "not found" and "more than one match" return null.
     */
    public E getEntityByFOID(int id) {
        SelectionQueryBuilder qb = new SelectionQueryBuilder();
        qb.expr(CommonTable.ID_COLUMN.getName(), " = ", id);
        try {
            return getEntity(qb);
        } catch (Exception ex){
            Log.e(LOGTAG, String.format("error get entity by FOID: %s", id), ex);
        }
        return null;
    }

    /**
     * The count(_id) projection yields one row, so the loop stores that single value. The method
     * returns 0 if the query fails or gives no rows.
     */
    public int getCountAllEntity() {
        int count = 0;
        Cursor c = null;
        try {
            // Synchronizable entities are counted with a status filter; all other entity types are
            // counted without one.
            if(newEntity() instanceof SynchronizableEntity){
                // synchronizable entities with status 1 are not counted
                SelectionQueryBuilder qb = new SelectionQueryBuilder();
                qb.expr(SynchronizableTable.STATUS.getName(), " <> ", 1);
                c = cr.query(table.getUri(), new String[]{"count(_id)"},
                        qb.toString(), qb.getArgsArray(), null);
            } else {
                c = cr.query(table.getUri(), new String[]{"count(_id)"}, null, null, null);
            }

            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    count = c.getInt(0);
                    c.moveToNext();
                }
            }
        } catch (Exception ex){
            Log.e(LOGTAG, "error count entities", ex);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return count;
    }

}
