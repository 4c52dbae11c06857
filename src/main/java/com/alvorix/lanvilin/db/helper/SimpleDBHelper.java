/*
 * Generic ContentResolver helpers for counting, inserting, updating and deleting rows of a TABLES
 * entry, plus building projections and selections. Selections come from buildEqWhere or
 * buildEqWhereOnlyActive. The SelectionQueryBuilder they return supplies both the selection text
 * and its argument array to each resolver call. Projections are derived from the table metadata,
 * with spatial columns rendered through a GeomFormat or left out. Cursor readers turn rows into
 * ContentValues or, through an EntityCreator, into entities, and close the cursor unless told not
 * to.
 */
package com.alvorix.lanvilin.db.helper;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.alvorix.lanvilin.db.helper.lanviLinDBProvider.GeomFormat;
import com.alvorix.lanvilin.lanviLinApplication;
import com.alvorix.lanvilin.objects.response.CommonEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SimpleDBHelper {

    /**
     * With no selection every row is counted, whatever its Status.
     */
    public static long count(ContentResolver cr, TABLES table) {
        return count(cr, table, null);
    }

    /**
     * Counts rows where the column equals the value and Status is not 1.
     */
    public static long count(ContentResolver cr, TABLES table, CommonColumnTable column, String value) {
        return count(cr, table, buildEqWhereOnlyActive(column, value));
    }

    /**
     * The count(*) projection yields one row with one column; if that row is missing, the count
     * stays 0. A null builder means no WHERE filter.
     */
    public static long count(ContentResolver cr, TABLES table, SelectionQueryBuilder qb) {
        long count = 0;
        Cursor cur = cr.query(table.getUri(), new String[]{"count(*)"}, qb == null ? null : qb.toString(), qb == null ? null : qb.getArgsArray(), null);
        if (cur.moveToFirst()) {
            count = cur.getLong(0);
        }
        cur.close();
        return count;
    }

    /**
     * An id of -1 marks an entity that has not been stored yet, so it is inserted and gets its new
     * id. Otherwise the row with its id is updated, and that id is returned even if no row
     * matched.
     */
    public static long insertOrUpdate(ContentResolver cr, CommonEntity entity) {
        if (entity.getFoId() == -1)
            return insert(cr, entity);
        else {
            update(cr, entity);
            return entity.getFoId();
        }
    }

    /**
     * Tries the update first and inserts only when no row matched, so the value should identify at
     * most the intended row. After an update, the entity's current id is returned as is, because
     * the update does not refresh it.
     */
    public static long insertOrUpdate(ContentResolver cr, CommonEntity entity, CommonColumnTable column, String value) {
        if (update(cr, entity, column, value) == 0)
            return SimpleDBHelper.insert(cr, entity);
        else
            return entity.getFoId();
    }

    /**
     * A null Uri from the provider is reported as -1. Otherwise the id parsed from the Uri's last
     * segment is narrowed to int and written back to the entity, so a later insertOrUpdate updates
     * the row instead of inserting it again.
     */
    public static long insert(ContentResolver cr, CommonEntity entity) {
        Uri insertUri = cr.insert(entity.getTableEntity().getUri(), entity.getContentValues());
        if (insertUri == null)
            return -1L;
        long id = ContentUris.parseId(insertUri);

        entity.setFoId((int) id);
        return id;
    }

    public static int update(ContentResolver cr, CommonEntity entity) {
        return update(cr, entity, CommonTable.ID_COLUMN, String.valueOf(entity.getFoId()));
    }

    /**
     * Matches with buildEqWhere, so rows with Status 1 are updated too; returns the number of rows
     * changed.
     */
    public static int update(ContentResolver cr, CommonEntity entity, CommonColumnTable column, String value) {
        SelectionQueryBuilder qb = SimpleDBHelper.buildEqWhere(column, value);
        return cr.update(entity.getTableEntity().getUri(), entity.getContentValues(), qb.toString(), qb.getArgsArray());
    }

    /**
     * Deletes by the entity's own table and id.
     */
    public static int delete(ContentResolver cr, CommonEntity entity) {
        return delete(cr, entity.getTableEntity(), entity.getFoId());
    }

    public static int delete(ContentResolver cr, TABLES table, int id) {
        return delete(cr, table, buildEqWhere(CommonTable.ID_COLUMN, String.valueOf(id)));
    }

    public static int delete(ContentResolver cr, TABLES table, CommonColumnTable column, String value) {
        return delete(cr, table, buildEqWhere(column, value));
    }

    /**
     * Every delete overload ends here; the return value is the provider's count of removed rows.
     */
    public static int delete(ContentResolver cr, TABLES table, SelectionQueryBuilder qb) {
        return cr.delete(table.getUri(), qb.toString(), qb.getArgsArray());
    }

    public static ContentValues getEntityContentValues(ContentResolver cr, TABLES table, CommonColumnTable byColumn, String equalValue) {
        return getEntityContentValues(SimpleDBHelper.query(cr, table, byColumn, equalValue));
    }

    public static ContentValues getEntityContentValues(ContentResolver cr, TABLES table, SelectionQueryBuilder qb) {
        return getEntityContentValues(SimpleDBHelper.query(cr, table, qb));
    }

    public static ContentValues getEntityContentValues(ContentResolver cr, TABLES table, CommonColumnTable byColumn, String equalValue, GeomFormat geomFormat, ColumnWrapper colWrapper) {
        return getEntityContentValues(SimpleDBHelper.query(cr, table, byColumn, equalValue, geomFormat, colWrapper));
    }

    public static ContentValues getEntityContentValues(ContentResolver cr, TABLES table, SelectionQueryBuilder qb, GeomFormat geomFormat, ColumnWrapper colWrapper) {
        return getEntityContentValues(SimpleDBHelper.query(cr, table, qb, geomFormat, colWrapper));
    }

    /**
     * Reads only the first row into ContentValues keyed by column name and closes the cursor in
     * every case. Blob columns are stored as byte arrays. Every other type, including integers and
     * reals, is stored as its string form, so an integer 5 comes back as "5". Returns null for an
     * empty cursor.
     */
    protected static ContentValues getEntityContentValues(Cursor c) {
        ContentValues cv;
        try {
            if (!c.moveToFirst()) {
                return null;
            }

            cv = new ContentValues();
            String[] columns = c.getColumnNames();

            for (int i = 0; i < columns.length; i++) {
                if (c.getType(i) == Cursor.FIELD_TYPE_BLOB) {
                    cv.put(columns[i], c.getBlob(i));
                } else {
                    cv.put(columns[i], c.getString(i));
                }
            }
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return cv;
    }

    /**
     * A null projection and selection return every column and every row, in the order the provider
     * gives them.
     */
    public static Cursor query(ContentResolver cr, TABLES table) {
        return cr.query(table.getUri(), null, null, null, null);
    }

    public static Cursor query(ContentResolver cr, TABLES table, CommonColumnTable column, String value) {
        return query(cr, table, buildEqWhere(column, value));
    }

    /**
     * @param qb selection; deleted rows are <b>not</b> filtered out.
     */
    public static Cursor query(ContentResolver cr, TABLES table, SelectionQueryBuilder qb) {
        // Uses getProjection(table), so column names carry the table prefix and spatial columns
        // come back as WKB.
        return query(cr, table, getProjection(table), qb.toString(), qb.getArgsArray(), null);
    }

    public static Cursor query(ContentResolver cr, TABLES table, CommonColumnTable column, String value, GeomFormat geomFormat, ColumnWrapper colWrapper) {
        return query(cr, table, buildEqWhere(column, value), geomFormat, colWrapper);
    }

    /**
     * @param qb         selection; deleted rows are <b>not</b> filtered out.
     * @param geomFormat {@code null} to omit spatial columns
     */
    public static Cursor query(ContentResolver cr, TABLES table, SelectionQueryBuilder qb, GeomFormat geomFormat, ColumnWrapper colWrapper) {
        return query(cr, table, getProjection(table, geomFormat, colWrapper), qb.toString(), qb.getArgsArray(), null);
    }

    /**
     * @param qb         selection; deleted rows are <b>not</b> filtered out.
     * @param geomFormat {@code null} to omit spatial columns
     */
    public static Cursor query(ContentResolver cr, TABLES table, SelectionQueryBuilder qb, GeomFormat geomFormat, ColumnWrapper colWrapper, String sortOrder) {
        return query(cr, table, getProjection(table, geomFormat, colWrapper), qb.toString(), qb.getArgsArray(), sortOrder);
    }

    /**
     * Every query overload ends here; the caller owns the returned cursor and must close it.
     */
    public static Cursor query(ContentResolver cr, TABLES table, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return cr.query(table.getUri(), projection, selection, selectionArgs, sortOrder);
    }

    /**
     * Projection with {@link GeomFormat#WKB WKB-formatted} spatial columns.
     */
    public static String[] getProjection(TABLES table) {
        return getProjection(table, GeomFormat.WKB, null);
    }

    /**
     * Projection with table-prefixed column names.
     *
     * @param geomFormat {@code null} to omit spatial columns
     */
    public static String[] getProjection(TABLES table, GeomFormat geomFormat, ColumnWrapper colWrapper) {
        return getProjection(table, true, geomFormat, colWrapper);
    }

    /**
     * @param geomFormat    {@code null} to omit spatial columns
     * @param colWrapper    <b>optional</b>, used for spatial columns only
     * @param withTablePrefix adds '&lt;tablename&gt;.' to every column name
     */
    public static String[] getProjection(TABLES table, boolean withTablePrefix, GeomFormat geomFormat, ColumnWrapper colWrapper) {
        // Column order follows the metadata's column set; the LinkedHashSet keeps that order and
        // drops any duplicate entry.
        CommonTable commonTable = lanviLinDBMetadata.getInstance(lanviLinApplication.getInstance()).getTableContent(table);
        Set<String> columnNames = commonTable.getColumnNames();
        Set<String> includedColumnNames = new LinkedHashSet<>();
        for (String col : columnNames) {
            // For example, with the prefix, column Name of table t becomes t.Name; without it, the
            // result is just Name.
            String tableCol = (withTablePrefix ? table.getName() + "." : "") + col;

            // A spatial column is first wrapped, if a wrapper is given, and then handed to
            // geomFormat.geomQuery together with the bare column name, e.g. wrap("t.Geom") and
            // "Geom". Non-spatial names are never wrapped.
            if (commonTable.getColumnType(col).isSpatial()) {
                if (geomFormat != null)
                    includedColumnNames.add(geomFormat.geomQuery(colWrapper == null ? tableCol : colWrapper.wrap(tableCol), col));
            } else
                includedColumnNames.add(tableCol);
        }
        return includedColumnNames.toArray(new String[includedColumnNames.size()]);
    }

    /**
     * Unwraps brackets from an array stringified with {@link Arrays#toString(Object[])}.
     */
    public static String projectionToString(String[] projectionArr) {
        // Arrays.toString gives "[a, b]"; dropping the first and last characters leaves "a, b",
        // and an empty array gives "".
        String projection = Arrays.toString(projectionArr);
        return projection.substring(1, projection.length() - 1);
    }

    /**
     * Unwraps brackets from an array stringified with {@link Arrays#toString(Object[])}.
     */
    public static String getProjectionString(TABLES table) {
        return projectionToString(getProjection(table));
    }

    /**
     * Unwraps brackets from an array stringified with {@link Arrays#toString(Object[])}.
     */
    public static String getProjectionString(TABLES table, boolean withGeometry) {
        return projectionToString(getProjection(table, withGeometry ? GeomFormat.WKB : null, null));
    }

    /**
     * Plain equality on one column, with no Status filter.
     */
    public static SelectionQueryBuilder buildEqWhere(CommonColumnTable column, String value) {
        return new SelectionQueryBuilder()
                .expr(column.getName(), " = ", value);
    }

    /**
     * The same equality, joined with AND to Status <> 1, so rows with Status 1 are left out.
     */
    public static SelectionQueryBuilder buildEqWhereOnlyActive(CommonColumnTable column, String value) {
        return new SelectionQueryBuilder()
                .expr(column.getName(), " = ", value).and()
                .expr(SynchronizableTable.STATUS.getName(), " <> ", 1);
    }

    /**
     * @return Entity from the first row
     * @see #getEntity(Cursor, EntityCreator, boolean)
     */
    public static <T> T getEntity(Cursor c, EntityCreator<T> creator) {
        return getEntity(c, creator, true);
    }

    /**
     * Creates entity from the cursor's first row and optionally closes the cursor.
     *
     * @return {@code null} when cursor is empty
     */
    public static <T> T getEntity(Cursor c, EntityCreator<T> creator, boolean closeCursor) {
        T entity = null;
        try {
            // Only the first row is read; with closeCursor false the caller may keep using the
            // cursor afterwards.
            if (c.moveToFirst())
                entity = creator.makeEntity(c);
        } finally {
            if (closeCursor && c != null && !c.isClosed())
                c.close();
        }
        return entity;
    }

    /**
     * @return List of entities
     * @see #getEntityList(Cursor, EntityCreator, boolean)
     */
    public static <T> ArrayList<T> getEntityList(Cursor c, EntityCreator<T> creator) {
        return getEntityList(c, creator, true);
    }

    /**
     * Creates a list of entities from the cursor and optionally closes the cursor.
     *
     * @return {@code null} when cursor is null
     */
    public static <T> ArrayList<T> getEntityList(Cursor c, EntityCreator<T> creator, boolean closeCursor) {
        ArrayList<T> entities = null;
        try {
            // A null cursor yields null, while an empty cursor yields an empty list; the list is
            // sized from getCount up front.
            if (c != null) {
                c.moveToFirst();
                entities = new ArrayList<>(c.getCount());
                while (!c.isAfterLast()) {
                    // The creator must read the current row without moving the cursor, because the
                    // loop advances it after each call; moving it inside the creator would skip
                    // rows.
                    entities.add(creator.makeEntity(c));
                    c.moveToNext();
                }
            }
        } finally {
            if (closeCursor && c != null && !c.isClosed())
                c.close();
        }
        return entities;
    }

    /**
     * @return '&lt;name&gt; AS &lt;asName&gt;'
     */
    public static String as(String name, String asName) {
        return name + " AS " + asName;
    }

    /**
     * Short version for {@linkplain #in(String, Object[]) in(what, Object[])}.
     */
    public static String in(String what, long... values) {
        return in(true, what, values);
    }

    public static String notIn(String what, long... values) {
        return in(false, what, values);
    }

    /**
     * Builds "&lt;what&gt; IN ('&lt;values[0]&gt;', '&lt;values[1]&gt;', ...)"
     * <p/>
     * <pre class="prettyprint">
     *     in("_id", new String[]{"15","89","8"}) == "_id IN('15', '89', '8')"
     * </pre>
     *
     * @param values force cast to {@code Object[]} or use {@link #in(String, long...)}
     * @throws IllegalArgumentException if {@code null},<br>
     *                                  <b>if</b> values.length == 0
     * @see #notIn(String, Object[])
     */
    public static String in(String what, Object[] values) {
        return in(true, what, values);
    }

    public static String notIn(String what, Object[] values) {
        return in(false, what, values);
    }

    /**
     * Boxes the primitives into a Long array so that both routes share one string builder.
     */
    private static String in(boolean positive, String what, long... values) {
        Long[] objectValues = new Long[values.length];
        int i = 0;
        for (long value : values) {
            objectValues[i++] = value;
        }
        return in(positive, what, objectValues);
    }

    private static String in(boolean positive, String what, Object[] values) {
        if (values == null || values.length == 0)
            throw new IllegalArgumentException("No values were supplied");

        // The estimate of six characters per value only sets the initial capacity; the builder
        // grows as needed.
        StringBuilder sb = new StringBuilder(what.length() + values.length * 6)
                .append(what);
        if (!positive)
            sb.append(" NOT");
        // Each value's string form is put in single quotes, e.g. in(false, "_id", 3, 7) gives "_id
        // NOT IN('3', '7')".
        sb.append(" IN")
                .append("('").append(values[0]).append('\'');
        for (int i = 1; i < values.length; i++)
            sb.append(", '").append(values[i]).append('\'');
        return sb.append(')').toString();
    }

    /**
     * Returns {@code nameBase} when there are no names, otherwise {@code nameBase} followed by
     * one more than the highest number found after it:<br>
     * <pre>
     * ("Name", ["Name 4"])                  == "Name 5"
     * ("Name", ["Good name"])               == "Name 1"
     * ("Name", ["Name 3 Exists!!", "Name 8"]) == "Name 9"
     * </pre>
     */
    public static String getNextEntityName(Cursor cur, final CommonColumnTable nameColumn, String nameBase) {
        ArrayList<String> existingNames = SimpleDBHelper.getEntityList(cur, new SimpleDBHelper.EntityCreator<String>() {
            @Override
            public String makeEntity(Cursor cur) {
                return cur.getString(cur.getColumnIndex(nameColumn.getName()));
            }
        });
        if (existingNames.size() == 0) {
            return nameBase;
        }

        // The base forms the start of the pattern, and the trailing .* lets text follow the
        // number. Because matches() requires the whole name to fit, "Good name" never matches the
        // base "Name".
        Pattern namePattern = Pattern.compile(nameBase + " (\\d*).*");
        int maxNumber = 0;
        for (String existingName : existingNames) {
            Matcher matcher = namePattern.matcher(existingName);
            if (matcher.matches()) {
                try {
                    // An empty digit group, as in "Name x", or a number beyond int range throws
                    // NumberFormatException, and that name is ignored.
                    int number = Integer.valueOf(matcher.group(1));
                    if (number > maxNumber)
                        maxNumber = number;
                } catch (NumberFormatException ignore) {
                }
            }
        }
        return nameBase + " " + (maxNumber + 1);
    }

    /**
     * @param <T> Entity class
     */
    public interface EntityCreator<T> {
        /**
         * Called once per row, with the cursor positioned on that row.
         */
        T makeEntity(Cursor c);
    }

    /**
     * Only getProjection uses it, applying it to the table-prefixed name of each spatial column
     * before the GeomFormat is applied.
     */
    public interface ColumnWrapper {
        String wrap(String column);
    }
}
