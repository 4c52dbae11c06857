/*
 * Builds the list of fields that have open tasks, for map clustering, filtered by choices stored
 * in the default shared preferences. Each preference uses -1 for unset, and unset dates fall back
 * to a range from one year ago to now. One raw SQL query joins tasks to their fields, operation
 * types and entity type names and groups the rows by field. Each row becomes a
 * ClusterableTaskFieldEntity. After loading, isFilterAlert records whether an empty result came
 * from a user-narrowed filter, for the callbacks to read.
 */
package com.alvorix.lanvilin.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.alvorix.lanvilin.clusters_new.ClusterableTaskFieldEntity;
import com.alvorix.lanvilin.db.helper.CommonTable;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider;
import com.alvorix.lanvilin.enums.TaskStatus;
import com.vividsolutions.jts.io.ParseException;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TaskFieldClusterLoader extends ListAsyncTaskLoader<ClusterableTaskFieldEntity> {
    /**
     * Written at the end of each load, so it reflects only the latest load.
     */
    private boolean isFilterAlert;

    public TaskFieldClusterLoader(Context context) {
        super(context);
    }

    @Override
    public List<ClusterableTaskFieldEntity> loadInBackground() {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // -1 marks an unset filter; each filter below is added to the query only when its value
        // differs from -1.
        long fieldId = sharedPreferences.getLong("TASK_FIELD_ID", -1);
        int cropId = sharedPreferences.getInt("TASK_CROP_ID", -1);
        int workerId = sharedPreferences.getInt("TASK_WORKER_ID", -1);
        int typeId = sharedPreferences.getInt("TASK_TYPE_ID", -1);
        long startDate = sharedPreferences.getLong("TASK_START_DATE", -1);
        long endDate = sharedPreferences.getLong("TASK_END_DATE", -1);

        Calendar calendarDefStart = Calendar.getInstance();
        calendarDefStart.add(Calendar.YEAR, -1);

        // Example: unset dates read at load time T give a start of T minus one calendar year and
        // an end of T, a span of 365 or 366 days.
        if (startDate == -1)
            startDate = calendarDefStart.getTimeInMillis();
        if (endDate == -1)
            endDate = Calendar.getInstance().getTimeInMillis();

        // The whole statement is passed as the selection of the raw-query URI, with null
        // projection and args, and inserted values are numbers formatted with %d. The worker table
        // is left-joined only when a worker filter is set, because only that filter refers to it.
        // A row is kept when task status and field status are not 1, the task status is not the
        // EXECUTED ordinal, the field has geometry, and the task start date lies between startDate
        // and endDate, inclusive. GROUP BY field id returns one row per field, next to the max of
        // the start date.
        Cursor cursor = getContext().getContentResolver().query(TABLES.RAW_QUERY.getUri(),
                null,

                "SELECT " + SimpleDBHelper.as(TABLES.FIELDS.getName() + "." + CommonTable.ID_COLUMN.getName(), "id") +
                        ", " + SimpleDBHelper.as(TABLES.FIELDS.getName() + "." + lanviLinDBMetadata.FIELDS_TABLE.NAME.getName(), "title") +
                        ", " + lanviLinDBProvider.GeomFormat.WKB.geomQuery(String.format("Centroid(%s)",
                        TABLES.FIELDS.getName() + "." + lanviLinDBMetadata.FIELDS_TABLE.GEOMETRY.getName()), "centroid") +
                        ", " + lanviLinDBProvider.GeomFormat.WKB.geomQuery(String.format("Envelope(%s)",
                        TABLES.FIELDS.getName() + "." + lanviLinDBMetadata.FIELDS_TABLE.GEOMETRY.getName()), "bounds") +
                        ", " + SimpleDBHelper.as(TABLES.TASK.getName() + "." + CommonTable.ID_COLUMN.getName(), "task_id") +
                        ", " + SimpleDBHelper.as(lanviLinDBMetadata.ENTITY_TYPES_TABLE.ENTITY_TYPE_NAME.getName(), "task_operation_type_name") +
                        ", max(" + lanviLinDBMetadata.TASK_TABLE.TASK_START_DATE.getName() +
                        ") FROM " + TABLES.TASK.getName() +
                        " JOIN " + TABLES.TASK_FIELDS.getName() +
                        " ON " + TABLES.TASK.getName() + "." + CommonTable.ID_COLUMN.getName() + " = " + TABLES.TASK_FIELDS.getName() + "." + lanviLinDBMetadata.TASK_FIELDS_TABLE.TASK_ID.getName() +
                        " JOIN " + TABLES.FIELDS.getName() +
                        " ON " + TABLES.FIELDS.getName() + "." + CommonTable.ID_COLUMN.getName() + " = " + TABLES.TASK_FIELDS.getName() + "." + lanviLinDBMetadata.TASK_FIELDS_TABLE.FIELD_ID.getName() +
                        " JOIN " + TABLES.EXTENDED_OPERATIONS.getName() +
                        " ON " + TABLES.EXTENDED_OPERATIONS.getName() + "." + CommonTable.ID_COLUMN.getName() + " = " + TABLES.TASK.getName() + "." + lanviLinDBMetadata.TASK_TABLE.TASK_OPERATION_TYPE.getName() +
                        " JOIN " + TABLES.ENTITY_TYPES.getName() +
                        " ON " + TABLES.ENTITY_TYPES.getName() + "." + CommonTable.ID_COLUMN.getName() + " = " + TABLES.EXTENDED_OPERATIONS.getName() + "." + lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.ENTITY_TYPE_ID.getName() +
                        (workerId != -1 ? String.format(" LEFT JOIN %s ON %s.%s = %s.%s ", TABLES.TASK_WORKERS.getName(),
                        TABLES.TASK.getName(), CommonTable.ID_COLUMN.getName(), TABLES.TASK_WORKERS.getName(), lanviLinDBMetadata.TASK_WORKERS_TABLE.TASK_ID.getName()) : "") +
                        " WHERE " +
                        TABLES.TASK.getName() + "." + lanviLinDBMetadata.TASK_TABLE.STATUS.getName() + " <> " + 1 + " AND " +
                        TABLES.FIELDS.getName() + "." + lanviLinDBMetadata.FIELDS_TABLE.STATUS.getName() + " <> " + 1 + " AND " +
                        TABLES.TASK.getName() + "." + lanviLinDBMetadata.TASK_TABLE.TASK_STATUS.getName() + " <> " + TaskStatus.EXECUTED.ordinal() + " AND " +
                        lanviLinDBMetadata.FIELDS_TABLE.GEOMETRY.getName() + " NOT NULL " +
                        (String.format(" AND %s.%s BETWEEN %d AND %d ",
                                TABLES.TASK.getName(), lanviLinDBMetadata.TASK_TABLE.TASK_START_DATE.getName(), startDate, endDate)) +
                        (fieldId != -1 ? String.format(" AND %s.%s = %d ",
                                TABLES.FIELDS.getName(), lanviLinDBMetadata.FIELDS_TABLE.ID_COLUMN.getName(), fieldId) : "") +
                        (cropId != -1 ? String.format(" AND %s.%s = %d ",
                                TABLES.FIELDS.getName(), lanviLinDBMetadata.FIELDS_TABLE.CROP_ID.getName(), cropId) : "") +
                        (workerId != -1 ? String.format(" AND %s.%s = %d ",
                                TABLES.TASK_WORKERS.getName(), lanviLinDBMetadata.TASK_WORKERS_TABLE.WORKER_ID.getName(), workerId) : "") +
                        (typeId != -1 ? String.format(" AND %s.%s = %d AND %s.%s = %s.%s ",
                                TABLES.EXTENDED_OPERATIONS.getName(), lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.ENTITY_TYPE_ID.getName(), typeId,
                                TABLES.TASK.getName(), lanviLinDBMetadata.TASK_TABLE.TASK_OPERATION_TYPE.getName(),
                                TABLES.EXTENDED_OPERATIONS.getName(), lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.ID_COLUMN.getName()) : "") +
                        " GROUP BY " + TABLES.FIELDS.getName() + "." + CommonTable.ID_COLUMN.getName(), null, null);

        // The creator returns null for rows whose geometry fails to parse. The list is stored in
        // items, so later starts send it again without running the query.
        items = SimpleDBHelper.getEntityList(cursor,
                new SimpleDBHelper.EntityCreator<ClusterableTaskFieldEntity>() {
                    @Override
                    public ClusterableTaskFieldEntity makeEntity(Cursor cur) {
                        try {
                            return new ClusterableTaskFieldEntity(cur);
                        } catch (ParseException e) {
                            return null;
                        }
                    }
                });

        // This is the span of the date filter in milliseconds. toDays truncates, so a span just
        // short of 364 whole days counts as 363.
        long date = endDate - startDate;

        // An empty result only warrants an alert when a filter narrows the default one-year range
        if (fieldId == -1 && cropId == -1 && workerId == -1 && typeId == -1 && TimeUnit.MILLISECONDS.toDays(date) >= 364) {
            // Example: with no other filter and the default range of 365 or 366 days, the span is
            // at least 364, so there is no alert even for an empty list; the same holds for
            // explicit dates 364 or more days apart. With a start date set 30 days back, an empty
            // list sets the alert.
            isFilterAlert = false;
        } else {
            isFilterAlert = items.size() == 0;
        }

        return items;
    }

    /**
     * Holds the value from the latest finished load; it is false before any load.
     */
    public boolean isFilterAlert() {
        return isFilterAlert;
    }
}
