package com.alvorix.lanvilin.db.helper.entities;

import android.content.ContentResolver;
import android.database.Cursor;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.helper.CommonTable;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.filtersettings.AbstractFilterSettings;

/**
 * Filter settings are stored one row per filter name. The name is the lookup key, and the row ID
 * is used for updates.
 */
public class FilterSettingsDBHelper {

    private static final String LOGTAG = FilterSettingsDBHelper.class.getSimpleName();

    /**
     * fill filter fields from cursor
     * 
     * @param c
     *            reference to the cursor
     * @param filter
     *            reference to the filter
     * @return reference to the filter
     */
    private static AbstractFilterSettings getFilterFromCursor(Cursor c, AbstractFilterSettings filter) {
        try {

            // The same filter object comes back in every case. With 0 rows, more than one row, or
            // an error it is left unfilled, so callers cannot tell these cases from each other.
            switch (c.getCount()) {
                case 0: {
                    // return empty object
                    return filter;
                }
                case 1: {
                    c.moveToFirst();
                    filter.fillFromCursor(c);

                    return filter;
                }
                default: {
                    LOG.w(LOGTAG, "Two or more filter with the same ID are existed in DB");
                    return filter;
                }
            }
        } catch (Exception ex) {
            LOG.e(LOGTAG, "error get filter settings", ex);
        } finally {
            // makes sure that the cursor is closed
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return filter;
    }

    /**
     * gets filter setting using their name
     * 
     * @param cr
     *            reference to the content resolver
     * @param filter
     *            filter whose name is looked up {@link AbstractFilterSettings}
     * @return filter settings object
     */
    public static AbstractFilterSettings getFilterSettings(ContentResolver cr, AbstractFilterSettings filter) {

        Cursor c = null;
        // Exceptions from the query are not caught here; only reading the cursor is guarded.
        c = cr.query(TABLES.FILTER_SETTINGS.getUri(), null,
                lanviLinDBMetadata.FILTER_SETTINGS_TABLE.FILTER_NAME.getName() + " = ?", new String[]{filter.getFilterName()}, null);

        return getFilterFromCursor(c, filter);
    }

    /**
     * saves or updates filter settings
     * 
     * @param cr
     *            reference to the content resolver
     * @param filter
     *            entity that need to save
     */
    public static void saveOrUpdateFilter(ContentResolver cr, AbstractFilterSettings filter) {

        Cursor c = null;
        int count;
        try {
            c = cr.query(TABLES.FILTER_SETTINGS.getUri(), null, lanviLinDBMetadata.FILTER_SETTINGS_TABLE.FILTER_NAME.getName()
                    + " = ?", new String[]{filter.getFilterName()}, null);
            count = c.getCount();
            if (count > 0) {
                c.moveToFirst();
                // Reads column 0 of a full-row query as the row ID. Copying it onto the filter
                // makes the update below hit the existing row.
                int foId = c.getInt(0);
                filter.setFoId(foId);
            }

        } finally {
            // makes sure that the cursor is closed
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        // count is only reached when the query succeeded. A query exception leaves the method
        // before anything is written.
        switch (count) {
            case 0: {
                /*
                 * insert filter settings
                 */

                cr.insert(TABLES.FILTER_SETTINGS.getUri(), filter.getContentValues());
                break;
            }
            case 1: {
                /*
                 * update filter settings
                 */

                cr.update(TABLES.FILTER_SETTINGS.getUri(), filter.getContentValues(), CommonTable.ID_COLUMN.getName()
                        + " = ?", new String[]{String.valueOf(filter.getFoId())});

                break;
            }
            default: {
                // With duplicate names nothing is inserted or updated.
                LOG.e(LOGTAG, "Error get filter settings by id: " + filter.getFoId());
            }
        }

    }

    /**
     * deletes filter settings by ID
     * <p>
     * 
     * @param cr
     *            reference to content resolver
     * @param Id
     *            entity ID that need to delete
     * @return amount of deleted rows
     */
    public static int removeFilterById(ContentResolver cr, int Id) {
        return cr.delete(TABLES.FILTER_SETTINGS.getUri(), CommonTable.ID_COLUMN.getName()
                + " = ?", new String[]{String.valueOf(Id)});
    }
}
