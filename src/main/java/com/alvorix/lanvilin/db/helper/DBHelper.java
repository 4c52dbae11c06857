/*
 * Base class for per-table data access through a ContentResolver. A subclass supplies the TABLES
 * entry through getTable and maps a cursor row to an entity through makeEntity; everything else is
 * shared. The query, getEntity, getEntityList and delete overloads either build a selection with
 * buildEqWhere or take a SelectionQueryBuilder. They then funnel into one resolver call against
 * the table's URI, using a projection from SimpleDBHelper. The cursor readers consume the cursor
 * and close it on every path.
 */
package com.alvorix.lanvilin.db.helper;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.alvorix.lanvilin.db.entity.attachment.AttachmentDBHelper;
import com.alvorix.lanvilin.db.entity.converter.ConverterSettingsDBHelper;
import com.alvorix.lanvilin.db.entity.converter.MeasureUnitConverterDBHelper;
import com.alvorix.lanvilin.db.entity.crop_rotation.FieldCropHistoryDBHelper;
import com.alvorix.lanvilin.db.entity.crop_rotation.SeasonDBHelper;
import com.alvorix.lanvilin.db.entity.field_head_lands.FieldHeadLendsDBHelper;
import com.alvorix.lanvilin.db.entity.field_head_lands.TrackHeadLendsDBHelper;
import com.alvorix.lanvilin.db.entity.layers.MapLayerPolygonDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskFieldsDBHelper;
import com.alvorix.lanvilin.db.entity.track.TrackSegmentDBHelper;
import com.alvorix.lanvilin.db.entity.track.TrackStopDBHelper;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper.ColumnWrapper;
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider.GeomFormat;
import com.alvorix.lanvilin.db.helper.entities.PoiCategoryDBHelper;
import com.alvorix.lanvilin.db.helper.entities.PoiDBHelper;
import com.alvorix.lanvilin.db.helper.entities.RouteDBHelper;
import com.alvorix.lanvilin.db.helper.entities.RouteMapDBHelper;
import com.alvorix.lanvilin.db.helper.entities.UserDeviceDBHelper;
import com.alvorix.lanvilin.objects.response.CommonEntity;

import io.reactivex.Maybe;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public abstract class DBHelper<E extends CommonEntity> {

	/**
	 * Each scheduler wraps its own single thread, so tasks on it run one at a time in submission
	 * order. Reads use the _read thread and do not queue behind work on the other thread.
	 */
	public static final Scheduler DB_SCHEDULER = Schedulers.from(Executors.newSingleThreadScheduledExecutor(r -> new Thread(r, DBHelper.class.getSimpleName())));
	public static final Scheduler DB_SCHEDULER_READ = Schedulers.from(Executors.newSingleThreadScheduledExecutor(r -> new Thread(r, DBHelper.class.getSimpleName() + "_read")));

	/**
	 * Shared helper instances, one per entity type, created when DBHelper is first initialised.
	 */
	public final static TrackDBHelper TRACK_DB_HELPER = new TrackDBHelper();
	public final static FieldDBHelper FIELD_DB_HELPER = new FieldDBHelper();

	public final static TaskFieldsDBHelper TASK_FIELD_DB_HELPER = new TaskFieldsDBHelper();

	public final static PoiDBHelper POI_DB_HELPER = new PoiDBHelper();
	public final static PoiCategoryDBHelper POI_CATEGORY_DB_HELPER = new PoiCategoryDBHelper();
	public final static AttachmentDBHelper ATTACHMENT_DB_HELPER = new AttachmentDBHelper();
	public final static UserDeviceDBHelper USER_DEVICE_DB_HELPER = new UserDeviceDBHelper();

	public final static MeasureUnitConverterDBHelper MEASURE_UNIT_CONVERTER_DB_HELPER = new MeasureUnitConverterDBHelper();
	public final static ConverterSettingsDBHelper CONVERTER_SETTINGS_DB_HELPER = new ConverterSettingsDBHelper();

	public final static FieldCropHistoryDBHelper FIELD_CROP_HISTORY_DB_HELPER = new FieldCropHistoryDBHelper();
	public final static SeasonDBHelper SEASON_DB_HELPER = new SeasonDBHelper();
	public final static RouteDBHelper ROUTE_DB_HELPER = new RouteDBHelper();

	public final static TrackSegmentDBHelper TRACK_SEGMENT_DB_HELPER = new TrackSegmentDBHelper();
	public final static TrackStopDBHelper TRACK_STOP_DB_HELPER = new TrackStopDBHelper();
	public final static RouteMapDBHelper ROUTE_MAP_DB_HELPER = new RouteMapDBHelper();

	public final static FieldHeadLendsDBHelper FIELD_HEAD_LANDS_DB_HELPER = new FieldHeadLendsDBHelper();
	public final static TrackHeadLendsDBHelper TRACK_HEAD_LENDS_DB_HELPER = new TrackHeadLendsDBHelper();

	public final static MapLayerPolygonDBHelper MAP_LAYER_PRESCRIPTION_POLYGON_DB_HELPER = new MapLayerPolygonDBHelper();


	protected DBHelper() {
	}

	/**
	 * Supplies the URI for every resolver call and the column set used to build projections.
	 */
	protected abstract TABLES getTable();

	/**
	 * Called with the cursor already on a row. It must read only that row without moving the
	 * cursor, because getEntityList advances it.
	 */
	protected abstract E makeEntity(Cursor c);

	public long insert(ContentResolver cr, E entity) {
		// The id is parsed from the last path segment of the URI the provider returns for the new
		// row. The target table comes from the entity, not from getTable.
		return ContentUris.parseId(cr.insert(entity.getTableEntity().getUri(), entity.getContentValues()));
	}

	public long update(ContentResolver cr, E entity) {
		// Matches rows whose _id equals the entity's FoId and returns the number of rows the
		// provider reports as changed.
		SelectionQueryBuilder qb = buildEqWhere(CommonTable.ID_COLUMN, String.valueOf(entity.getFoId()));
		return cr.update(entity.getTableEntity().getUri(), entity.getContentValues(), qb.toString(), qb.getArgsArray());
	}

	public void delete(ContentResolver cr, E entity) {
		delete(cr, entity.getFoId());
	}

	public void delete(ContentResolver cr, int id) {
		delete(cr, buildEqWhere(CommonTable.ID_COLUMN, String.valueOf(id)));
	}

	/**
	 * Here uri is a value in SynchronizableTable's Uri column, not a resolver URI.
	 */
	public void delete(ContentResolver cr, String uri) {
		delete(cr, buildEqWhere(SynchronizableTable.URI_COLUMN, uri));
	}

	public void delete(ContentResolver cr, CommonColumnTable column, String value) {
		delete(cr, buildEqWhere(column, value));
	}

	/**
	 * Every delete overload ends here, with the selection and its arguments both taken from the
	 * builder.
	 */
	public void delete(ContentResolver cr, SelectionQueryBuilder qb) {
		cr.delete(getTable().getUri(), qb.toString(), qb.getArgsArray());
	}

	public E getEntity(ContentResolver cr, long id) {
		// WKB matches the geometry format that getProjection(table) uses by default.
		return getEntity(cr, lanviLinDBProvider.GeomFormat.WKB, id);
	}
	public Maybe<E> getEntitySingle(ContentResolver cr, long id) {
		// Nothing runs until subscription; the lookup then runs on the read thread, and a null
		// entity completes the Maybe empty.
		return Maybe.fromCallable(() -> getEntity(cr, id)).subscribeOn(DB_SCHEDULER_READ);
	}
	public E getEntity(ContentResolver cr, GeomFormat geomFormat, long id) {
		return getEntity(query(cr, CommonTable.ID_COLUMN, String.valueOf(id), geomFormat, null));
	}

	// Kotlin callers pass Int ids, which Kotlin does not widen to long.
	public E getEntity(ContentResolver cr, int id) {
		return getEntity(cr, (long) id);
	}

	public E getEntity(ContentResolver cr, GeomFormat geomFormat, int id) {
		return getEntity(cr, geomFormat, (long) id);
	}

	public E getEntity(ContentResolver cr, String uri) {
		return getEntity(query(cr, SynchronizableTable.URI_COLUMN, uri));
	}

	public E getEntity(ContentResolver cr, GeomFormat geomFormat, String uri) {
		return getEntity(query(cr, SynchronizableTable.URI_COLUMN, uri, geomFormat, null));
	}

	public E getEntity(ContentResolver cr, CommonColumnTable column, String value) {
		return getEntity(query(cr, column, value));
	}

	public E getEntity(ContentResolver cr, SelectionQueryBuilder qb) {
		return getEntity(query(cr, qb));
	}

	/**
	 * Only the first row is mapped and an empty cursor gives null. The cursor is closed whether
	 * mapping succeeds or throws, so callers must not reuse it.
	 */
	protected E getEntity(Cursor c) {
		E entity = null;

		try {
			c.moveToFirst();
			if (!c.isAfterLast()) {
				entity = makeEntity(c);
			}
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return entity;
	}

	public ContentValues getEntityContentValues(ContentResolver cr, CommonColumnTable column, String value, GeomFormat geomFormat, ColumnWrapper colWrapper) {
		return getEntityContentValues(query(cr, column, value, geomFormat, colWrapper));
	}

	public ContentValues getEntityContentValues(ContentResolver cr, SelectionQueryBuilder qb, GeomFormat geomFormat, ColumnWrapper colWrapper) {
		return getEntityContentValues(query(cr, qb, geomFormat, colWrapper));
	}

	/**
	 * Copies every projected column of the first row, so geometry arrives in the format chosen by
	 * geomFormat and colWrapper; returns null when no row matched.
	 */
	protected ContentValues getEntityContentValues(Cursor c) {
		ContentValues cv = null;

		try {
			c.moveToFirst();
			if (!c.isAfterLast()) {
				cv = new ContentValues();
				DatabaseUtils.cursorRowToContentValues(c, cv);
			}
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return cv;
	}

	public ArrayList<E> getEntityList(ContentResolver cr, CommonColumnTable column, String value) {
		return getEntityList(query(cr, column, value));
	}

	public ArrayList<E> getEntityList(ContentResolver cr, SelectionQueryBuilder qb) {
		return getEntityList(query(cr, qb));
	}

	public List<E> getEntityList(ContentResolver cr) {
		// No selection, so every row of the table is read, with geometry in WKB.
		Cursor c = cr.query(getTable().getUri(), getProjection(getTable()), null, null, null);
		return getEntityList(c);
	}

	/**
	 * Public so a caller's own cursor can be mapped; this method takes ownership and closes it.
	 * The list is sized up front from getCount, and an empty cursor yields an empty list.
	 */
	public ArrayList<E> getEntityList(Cursor c) {
		ArrayList<E> entities = new ArrayList<E>();

		try {
			c.moveToFirst();

			entities = new ArrayList<E>(c.getCount());
			while (!c.isAfterLast()) {
				entities.add(makeEntity(c));
				c.moveToNext();
			}
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}

		return entities;
	}

	public Cursor query(ContentResolver cr, CommonColumnTable column, String value) {
		return query(cr, buildEqWhere(column, value));
	}

	public Cursor query(ContentResolver cr, SelectionQueryBuilder qb) {
		return query(cr, getProjection(getTable()), qb.toString(), qb.getArgsArray(), null);
	}

	public Cursor query(ContentResolver cr, CommonColumnTable column, String value, GeomFormat geomFormat, ColumnWrapper colWrapper) {
		return query(cr, buildEqWhere(column, value), geomFormat, colWrapper);
	}

	public Cursor query(ContentResolver cr, SelectionQueryBuilder qb, GeomFormat geomFormat, ColumnWrapper colWrapper) {
		return query(cr, getProjection(getTable(), geomFormat, colWrapper), qb.toString(), qb.getArgsArray(), null);
	}

	public Cursor query(ContentResolver cr, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return cr.query(getTable().getUri(), projection, selection, selectionArgs, sortOrder);
	}

	/**
	 * Geometry columns are included in WKB.
	 */
	public static String[] getProjection(TABLES table) {
		return getProjection(table, true);
	}

	public static String[] getProjection(TABLES table, boolean withGeometry) {
		// true requests WKB geometry; false passes a null format on to SimpleDBHelper.
		return getProjection(table, withGeometry ? GeomFormat.WKB : null, null);
	}

	@Deprecated
	public static String[] getProjection(TABLES table, GeomFormat geomFormat, ColumnWrapper colWrapper) {
		return SimpleDBHelper.getProjection(table, geomFormat, colWrapper);
	}

	/**
	 * Builds the column = value selection used by every single-column lookup, update and delete in
	 * this class.
	 */
	public SelectionQueryBuilder buildEqWhere(CommonColumnTable column, String value) {
		return new SelectionQueryBuilder().expr(column.getName(), " = ", value);
	}

	public List<E> getTaskEntitiesByTaskId(ContentResolver cr, int taskId) {
		// The track column list is fixed, so makeEntity must cope with exactly these columns.
		// taskId is an int formatted in decimal, so only digits and a possible minus sign reach
		// the SQL.
		String sql = String.format(//
				"select t._id,t.area,t.avg_speed,t.coverage_width,t.desc,t.duration,t.end_time,t.length,t.name,t.OrgId,t.start_time,t.field_id from tracks t " //
						+ "where t.task_id = %s ", //
				String.valueOf(taskId));
		Cursor c = lanviLinDBHelper.rawQuery(cr, sql);
		c.moveToFirst();
		// getEntityList moves to the first row again, maps every row and closes the cursor.
		return getEntityList(c);
	}

	/**
	 * Returns true when at least one task_fields row links the task and the field; the cursor is
	 * closed before either result is returned.
	 */
	public boolean checkTaskFields(ContentResolver cr, int taskId, int fieldId) {

		Cursor c = null;
		try {
			String sql = String.format(//
					"select tf._id from " //
							+ "  task_fields tf where " //
							+ " tf.task_id = %s and " //
							+ "   tf.field_id = %s", //
					String.valueOf(taskId), //
					String.valueOf(fieldId));

			c = lanviLinDBHelper.rawQuery(cr, sql);
			if (c.getCount() > 0) {
				return true;
			} else {
				return false;
			}
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
	}

	/**
	 * For id 5 and a null uri the statement is "UPDATE tbl  SET Uri = NULL  where _id = 5". For
	 * the uri a'b the value becomes 'a''b'.
	 */
	public void updateUri(ContentResolver cr, int id, String uri) {
		// single quotes are doubled so the value stays inside the SQL string literal
		String sql = String.format("UPDATE %s  SET Uri = %s  where _id = %s ",//
				getTable().getName(), //
				uri == null ? "NULL" : "'" + uri.replace("'", "''") + "'", id);
		Cursor c = lanviLinDBHelper.rawQuery(cr, sql);
		try {
			// No rows are read from the result; the cursor is stepped once and then closed.
			c.moveToFirst();
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
	}
}
