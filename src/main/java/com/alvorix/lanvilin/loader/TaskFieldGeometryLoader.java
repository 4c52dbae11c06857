/*
 * Builds the map overlays for the fields that have tasks, running on a background loader thread
 * and reading its filters from the default shared preferences. loadInBackground turns the task
 * filters into one raw SQL query, then maps each cursor row into a polygon overlay whose stroke or
 * fill color comes from the task's entity type. The group it builds is kept in a field, so when
 * the loader restarts it hands the same group back instead of querying again. The loader also
 * records whether any returned field had no geometry, and a caller reads that flag once loading
 * has finished.
 */
package com.alvorix.lanvilin.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.preference.PreferenceManager;

import androidx.loader.content.AsyncTaskLoader;

import com.lanvilin.gps_guidance.maps.model.MapOverlayGroup;
import com.google.android.gms.maps.model.PolygonOptions;
import com.alvorix.lanvilin.db.helper.CommonTable;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider;
import com.alvorix.lanvilin.enums.TaskStatus;
import com.alvorix.lanvilin.maps.model.MapOptionsFactory;
import com.alvorix.lanvilin.maps.model.MultiPolygonOverlay;
import com.alvorix.lanvilin.spatial.SpatialUtils;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.io.ParseException;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Loader whose result is one overlay group holding at most one polygon overlay per field row
 * returned by the task query.
 */
public class TaskFieldGeometryLoader  extends AsyncTaskLoader<MapOverlayGroup<MultiPolygonOverlay>> {

	public static final String SHOW_FILL_COLOR = "SHOW_FILL_COLOR";
	/**
	 * Cached result, assigned at the start of each background load and delivered again by
	 * onStartLoading while it is non-null.
	 */
	private MapOverlayGroup<MultiPolygonOverlay> fields;
	private boolean fillField;
	/**
	 * Reset to false on each load and set to true by the row mapper when a field row has a null
	 * geometry blob, so it is only meaningful after loadInBackground returns.
	 */
	private boolean isHasDeletedField;

	public TaskFieldGeometryLoader(Context context, boolean fillField) {
		super(context);
        this.fillField = fillField;
	}

	@Override
	protected void onStartLoading() {
		// The first start, or any start before a load has run, triggers a query, and later starts
		// reuse the cached group.
		if (fields == null) {
			forceLoad();
		} else {
			deliverResult(fields);
		}
	}

	@Override
	public MapOverlayGroup<MultiPolygonOverlay> loadInBackground() {
		fields = new MapOverlayGroup<MultiPolygonOverlay>();
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());
		// Each filter uses -1 as "not set", and the query then leaves out the clause for that
		// filter.
		long field_id = sharedPref.getLong("TASK_FIELD_ID", -1);
		int crop_id = sharedPref.getInt("TASK_CROP_ID", -1);
		int worker_id = sharedPref.getInt("TASK_WORKER_ID", -1);
		int type_id = sharedPref.getInt("TASK_TYPE_ID", -1);
		long start_date = sharedPref.getLong("TASK_START_DATE", -1);
		long end_date = sharedPref.getLong("TASK_END_DATE", -1);
        // If no dates are stored, the range runs from one year before now up to now, so by default
        // only tasks that started in the last year are matched.
        Calendar calendarDefStart = Calendar.getInstance();
        calendarDefStart.add(Calendar.YEAR, -1);
        if (start_date == -1) {
			start_date = calendarDefStart.getTimeInMillis();
		}
		if (end_date == -1) {
			end_date = Calendar.getInstance().getTimeInMillis();
		}
		isHasDeletedField = false;
		// Fields are left-joined to their tasks, skipping tasks whose STATUS is 1 or whose
		// TASK_STATUS is EXECUTED, and then through the operation to its entity type for the
		// color. Because the WHERE clause requires the task start date to fall between start_date
		// and end_date, only fields with a matching task come back. Grouping by field id with
		// max(start date) gives one row per field. The worker join is added only when a worker
		// filter is set, because the worker clause refers to that join.
		ArrayList<MultiPolygonOverlay> fieldsDB = SimpleDBHelper.getEntityList(getContext().getContentResolver().query(TABLES.RAW_QUERY.getUri(),
                null,
				"SELECT " + lanviLinDBProvider.GeomFormat.WKB.geomQuery(TABLES.FIELDS.getName() + "." +
                        lanviLinDBMetadata.FIELDS_TABLE.GEOMETRY.getName(),
                        lanviLinDBMetadata.FIELDS_TABLE.GEOMETRY.getName()) + ", " + SimpleDBHelper.as("CASE WHEN " + TABLES.TASK.getName() + "." + lanviLinDBMetadata.TASK_TABLE.ID_COLUMN.getName()
                        + " NOT NULL THEN "
                        + TABLES.ENTITY_TYPES.getName() + "." + lanviLinDBMetadata.ENTITY_TYPES_TABLE.ENTITY_TYPE_COLOR.getName()
                        + " ELSE NULL END", lanviLinDBMetadata.ENTITY_TYPES_TABLE.ENTITY_TYPE_COLOR.getName()) + ", max(" + TABLES.TASK.getName() + "." +
                        lanviLinDBMetadata.TASK_TABLE.TASK_START_DATE.getName()
                        + ") FROM " + TABLES.FIELDS.getName() + " LEFT JOIN " + TABLES.TASK_FIELDS.getName()
                        + " ON " + TABLES.FIELDS.getName() + "." + CommonTable.ID_COLUMN.getName() + " = " + TABLES.TASK_FIELDS.getName() + "."
                        + lanviLinDBMetadata.TASK_FIELDS_TABLE.FIELD_ID.getName()
                        + " LEFT JOIN " + TABLES.TASK.getName()
                        + " ON " + TABLES.TASK.getName() + "." + CommonTable.ID_COLUMN.getName() + " = " + TABLES.TASK_FIELDS.getName() + "."
                        + lanviLinDBMetadata.TASK_FIELDS_TABLE.TASK_ID.getName()
                        + " AND " + TABLES.TASK.getName() + "." + lanviLinDBMetadata.TASK_TABLE.STATUS.getName() + " <> " + 1
                        + " AND " + TABLES.TASK.getName() + "." + lanviLinDBMetadata.TASK_TABLE.TASK_STATUS.getName() + " <> " + TaskStatus.EXECUTED.ordinal()
				        + " LEFT JOIN " + TABLES.EXTENDED_OPERATIONS.getName()
                        + " ON " + TABLES.EXTENDED_OPERATIONS.getName() + "." + CommonTable.ID_COLUMN.getName() + " = " + TABLES.TASK.getName() + "." + lanviLinDBMetadata.TASK_TABLE.TASK_OPERATION_TYPE.getName()
                        + " LEFT JOIN " + TABLES.ENTITY_TYPES.getName()
                        + " ON " + TABLES.ENTITY_TYPES.getName() + "." + CommonTable.ID_COLUMN.getName() + " = " + TABLES.EXTENDED_OPERATIONS.getName() + "." + lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.ENTITY_TYPE_ID.getName()
						+ (worker_id != -1 ? String.format(" LEFT JOIN %s ON %s.%s = %s.%s "
                                    , TABLES.TASK_WORKERS.getName(), TABLES.TASK.getName(), CommonTable.ID_COLUMN.getName()
								, TABLES.TASK_WORKERS.getName(), lanviLinDBMetadata.TASK_WORKERS_TABLE.TASK_ID.getName()) : "") + " WHERE "
                        + String.format(" %s.%s BETWEEN %d AND %d ", TABLES.TASK.getName(), lanviLinDBMetadata.TASK_TABLE.TASK_START_DATE.getName(), start_date, end_date)
                        + (field_id != -1 ? String.format(" AND %s.%s = %d ", TABLES.FIELDS.getName(),
                            lanviLinDBMetadata.FIELDS_TABLE.ID_COLUMN.getName(), field_id) : "")
                        + (crop_id != -1 ? String.format(" AND %s.%s = %d ", TABLES.FIELDS.getName(),
                            lanviLinDBMetadata.FIELDS_TABLE.CROP_ID.getName(), crop_id) : "")
						+ (worker_id != -1 ? String.format(" AND %s.%s = %d ", TABLES.TASK_WORKERS.getName(), lanviLinDBMetadata.TASK_WORKERS_TABLE.WORKER_ID.getName(), worker_id) : "")
				        + (type_id != -1 ? String.format(" AND %s.%s = %d AND %s.%s = %s.%s "
                            , TABLES.EXTENDED_OPERATIONS.getName(), lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.ENTITY_TYPE_ID.getName(), type_id
				                , TABLES.TASK.getName(), lanviLinDBMetadata.TASK_TABLE.TASK_OPERATION_TYPE.getName()
                                , TABLES.EXTENDED_OPERATIONS.getName(), lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.ID_COLUMN.getName()) : "")
						+ " GROUP BY " + TABLES.FIELDS.getName() + "." + CommonTable.ID_COLUMN.getName(), null, null),
                new SimpleDBHelper.EntityCreator<MultiPolygonOverlay>() {

					@Override
					public MultiPolygonOverlay makeEntity(Cursor cur) {
						try {
							// The color column is null when the row has no task id, because of the
							// CASE expression in the query, and such fields are drawn in white.
							String colorString = cur.getString(cur.getColumnIndex(lanviLinDBMetadata.ENTITY_TYPES_TABLE.ENTITY_TYPE_COLOR.getName()));
							PolygonOptions polygonOptions = MapOptionsFactory.newFieldPolygonOptions(getContext(),
									colorString == null ? Color.WHITE : Color.parseColor(colorString), fillField);
                            byte[] bytes = cur.getBlob(cur.getColumnIndex(lanviLinDBMetadata.FIELDS_TABLE.GEOMETRY.getName()));
                            MultiPolygon multiPolygon = null;
                            // A missing geometry still yields an overlay, with a null polygon, and
                            // marks the load as having a deleted field.
                            if (bytes != null) {
                                multiPolygon = (MultiPolygon) SpatialUtils.fromWKB(bytes);
                            } else {
                                isHasDeletedField = true;
                            }
							return new MultiPolygonOverlay(polygonOptions,
									multiPolygon);
						} catch (ParseException e) {
							// A blob that fails WKB parsing gives a null entity for that row
							// instead of ending the whole load.
							return null;
						}
					}
				});
        // A null list from the helper leaves the group empty, so callers always receive a non-null
        // group.
        fields.addAll(fieldsDB != null ? fieldsDB : new ArrayList<MultiPolygonOverlay>());
		return fields;
	}

    public boolean isHasDeletedField() {
        return isHasDeletedField;
    }
}
