/*
 * Maps each incoming Uri to a table through TABLES.getTable and serves query, insert, update and
 * delete from the database that lanviLinSQLiteHelper opens. Queries on synchronizable tables are
 * narrowed to the selected organizations unless the selection already targets a specific row or
 * organization. Insert and update build their SQL by hand so that spatial columns are wrapped in
 * the conversion chosen by GeomFormat. That choice travels as a marker key inside the
 * ContentValues and is removed before any SQL is built. The provider's insert, update and delete
 * each notify both the table Uri and the RAW_QUERY Uri, so cursors opened through raw queries also
 * refresh.
 */
package com.alvorix.lanvilin.db.helper;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.util.lanviLinDbUtils;
import com.alvorix.lanvilin.managers.OrganizationManager;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;

import org.spatialite.database.SQLiteDatabase;
import org.spatialite.database.SQLiteStatement;
import org.sqlite.database.SQLException;

public class lanviLinDBProvider extends ContentProvider {

	public static final String TAG = lanviLinDBProvider.class.getSimpleName();

	public static final int DB_VERSION = 85;
	public static final String DB_NAME = "lanvilin.db";

	private static final String LOGTAG = lanviLinDBProvider.class
		.getSimpleName();

	/**
	 * Created in onCreate; query, insert, update and delete all get their database from this
	 * helper, so none of them can run before onCreate.
	 */
	private lanviLinSQLiteHelper helper;

	@Override
	public boolean onCreate() {
		Context context = getContext();

		LOG.v(LOGTAG, "<<<<<<----  Create lanviLin provider --->>>>>>");

		helper = new lanviLinSQLiteHelper(context, DB_NAME, DB_VERSION);

		return true;
	}

	public static class RULER_HISTORY_HEADER_COLUMNS {
		public static String ID = "_id";
		public static String TYPE = "Type";
		public static String TIMESTAMP = "Timestamp";
		public static String PERIMETER = "Perimeter";
		public static String AREA = "Area";
	}

	public static class RULER_HISTORY_RECORD_COLUMNS {
		public static String ID = "_id";
		public static String IDHEADER = "IdHeader";
		public static String LATITUDE = "Latitude";
		public static String LONGITUDE = "Longitude";
	}

	public static class TRACK_RECORD_COLUMNS {
		public static String ID = "_id";
		public static String TRACKID = "TrackId";
		public static String ALTITUDE = "Altitude";
		public static String SATELLITES = "Satellites";
		public static String ANGLE = "Angle";
		public static String SPEED = "Speed";
		public static String TIMESTAMP = "Timestamp";
		public static String LATITUDE = "Latitude";
		public static String LONGITUDE = "Longitude";
		public static String IS_SYNC_STATUS = "isSyncStatus";
	}

	public static class WMS_MAP_TILES_COLUMNS {
		public static String ID = "_id";
		public static String ZOOM = "Zoom";
		public static String WINDEX = "WIndex";
		public static String HINDEX = "HIndex";
		public static String BLLAT = "BLLat";
		public static String BLLONG = "BLLong";
		public static String TRLAT = "TRLat";
		public static String TRLONG = "TRLong";
		public static String WIDTH = "Width";
		public static String HEIGHT = "Height";
		public static String FILEPATH = "FilePath";
	}

	public static class SYNCH_SIGNATURES_COLUMNS {
		public static String ID = "_id";
		public static String OBJECT_SIGNATURE = "ObjectSignature";
		public static String LAST_MODIFIED = "LastModified";
		public static String ORG_ID = "OrgId";
	}

	public static class RSS_NEWS_COLUMNS {
		public static String ID = "_id";
		public static String TITLE = "Title";
		public static String SUMMARY = "Summary";
		public static String LINK = "Link";
		public static String UPDATEDATE = "UpdateDate";
		public static String IDNEW = "IdNew";
		public static String CATEGORY = "Category";
		public static String ISREAD = "IsRead";
		public static String IMAGE = "Image";
	}

	public static class PROCESSED_AREAS_HEADER_COLUMNS {
		public static String ID = "_id";
		public static String IMEI = "Imei";
		public static String FIELDMOID = "FieldMoId";
		public static String VEHICLEMOID = "VehicleMoId";
		public static String PROCESSEDAREA = "ProcessedArea";
		public static String LENGHT = "Lenght";
		public static String STARTWORKTIME = "StartWorkTime";
		public static String ENDWORKTIME = "EndWorkTime";
		public static String AREACOUNT = "AreaCount";
		public static String FIELDNAME = "FieldName";
		public static String FIELDAREA = "FieldArea";
		public static String VEHICLENAME = "VehicleName";
	}

	public static class PROCESSED_AREAS_RECORD_COLUMNS {
		public static String ID = "_id";
		public static String AREAID = "AreaId";
		public static String AREANUMBER = "AreaNumber";
		public static String LATITUDE = "Latitude";
		public static String LONGITUDE = "Longitude";
	}

	public static class ANALYTIC_REPORTS_COLUMNS {
		public static String ID = "_id";
		public static String NAME = "Name";
		public static String CONTENT = "Content";
	}

	@Deprecated
	public static class VW_FIELD_CROPS_COLUMNS {
		public static String _ID = "_id";
		public static String FIELDID = "FieldId";
		public static String FIELDNAME = "FieldName";
		public static String CROPID = "CropId";
		public static String CROPNAME = "CropName";
		public static String CROPCOLOR = "CropColor";
		public static String CROPSEEDATE = "CropSeedDate";
		public static String CROPCOLLECTDATE = "CropCollectDate";
	}

	public static class ORDER_OPER_DATA_COLUMNS {
		public static String ID = "_id";
		public static String OPER_NAME = "OperName";
		public static String OPER_UNIT_NAME = "UnitOper";
		public static String FILED_NAME = "FieldName";
	}

	/**
	 * METRIC_SYSTEM_ID is the column that lanviLinDBHelper.getMetricSystemItems filters on to load
	 * the items of one metric system.
	 */
	public static class METRIC_SYSTEM_ITEM_COLUMNS {
		public static String ID = "_id";
		public static String MO_ID = "MoId";
		public static String METRIC_SYSTEM_ID = "MetricSystemId";
		public static String FACTOR_TYPE = "FactorType";
		public static String FACTOR = "Factor";
	}

	@Override
	public Cursor query(Uri url, String[] projectionIn, String selection,
						String[] selectionArgs, String sortOrder)
		throws IllegalArgumentException {
		Cursor c = null;
		try {
			SQLiteDatabase db = helper.getReadableDatabase();
			TABLES table = TABLES.getTable(url);
			// The catch at the end of this method also catches this exception, so an unknown Uri
			// gives the caller a null cursor instead of an exception.
			if (table == null) {
				throw new IllegalArgumentException("Unknown TABLE " + url.toString());
			}

			switch (table) {
				case RAW_QUERY:
					// For RAW_QUERY the selection string is the whole SQL statement, and
					// projection, arguments and sort order are ignored; lanviLinDBHelper.rawQuery
					// passes its SQL this way.
					c = db.rawQuery(selection, null);
					break;
				// These three tables are queried as given, with no organization filter.
				case ORGANIZATIONS:
				case SERVICE_PACKAGES:
				case UNITS:
					c = db.query(table.getName(), projectionIn, selection,
						selectionArgs, null, null, sortOrder, null);
					break;
				default:
					CommonTable metadataTable = lanviLinDBMetadata.getInstance(this
						.getContext()).getTableContent(table);
					// Only tables whose metadata is a SynchronizableTable get the organization
					// filter. The check is a plain substring test, so a selection that mentions
					// the id, uri, moid or org id column name anywhere skips the filter.
					if (metadataTable != null
						&& metadataTable instanceof SynchronizableTable) {
						// filter by selected organizations Ids
						// but you do not need to filter if selection by id, uri,
						// moid or org id
						if (selection == null
							|| !(selection
							.contains(CommonTable.ID_COLUMN.getName())
							|| selection
							.contains(SynchronizableTable.URI_COLUMN
								.getName())
							|| selection
							.contains(SynchronizableTable.MOID_COLUMN
								.getName()) || selection
								.contains(SynchronizableTable.ORGID_COLUMN
									.getName()))) {
							String viewOrgIDs = OrganizationManager.getSyncOrganizationIDsAsString();
							// A null or empty id string leaves the selection unchanged, so every
							// organization's rows are returned.
							if (viewOrgIDs != null && viewOrgIDs.length() > 0) {
								// Example: selection "Status <> 1" with ids "3,5" becomes "(Status
								// <> 1) and <org column> in (-1, 3,5)". Rows with org id -1 always
								// pass the filter.
								selection = (String.format(
									"%s%s in (-1, %s)",
									(selection == null ? "" : String.format(
										"(%s) and ", selection)),
									SynchronizableTable.ORGID_COLUMN
										.getName(), viewOrgIDs));
							}
						}
					}
					c = db.query(table.getName(), projectionIn, selection,
						selectionArgs, null, null, sortOrder, null);
			}
		} catch (Exception ex) {
			// Errors are logged and swallowed, so callers receive a null cursor;
			// lanviLinDBHelper.rawQuery depends on this.
			CrashlyticsUtils.logThrowable(ex);
		}
		if (c != null) {
			// Registering the Uri lets the cursor observe notifyChange calls. Because every write
			// also notifies RAW_QUERY, a raw-query cursor hears about changes to any table.
			c.setNotificationUri(getContext().getContentResolver(), url);
		}
		return c;
	}

	@Override
	public String getType(Uri url) {
		// Returns an empty string for every Uri, whatever the table.
		return "";
	}

	@Override
	public Uri insert(Uri url, ContentValues newValues)
		throws IllegalArgumentException {

		SQLiteDatabase db = helper.getWritableDatabase();
		TABLES table = TABLES.getTable(url);

		if (table == null) {
			throw new IllegalArgumentException("Unknown TABLE " + url.toString());
		}

		CommonTable t = lanviLinDBMetadata.getInstance(getContext()).getTableContent(table);
		// Rows written without an org id are assigned to the main organization. Values that
		// already carry one keep it.
		if (t instanceof SynchronizableTable) {
			// set organization id to SynchronizableTable if tables have no org id
			if (!newValues.containsKey(SynchronizableTable.ORGID_COLUMN
				.getName())) {
				newValues.put(SynchronizableTable.ORGID_COLUMN.getName(),
					OrganizationManager.getMainOrganizationID());
			}
		}

		// The _id is dropped so that SQLite assigns the row id. If the insert below fails it
		// returns -1, and that value is appended to the returned Uri.
		if (newValues.containsKey(CommonTable.ID_COLUMN.getName())) {
			newValues.remove(CommonTable.ID_COLUMN.getName());
		}
		long rowID = insert(db, lanviLinDBMetadata.getInstance(getContext()).getTableContent(table),
			CommonTable.ID_COLUMN.getName(), newValues);

		getContext().getContentResolver().notifyChange(url, null);
		getContext().getContentResolver().notifyChange(
			TABLES.RAW_QUERY.getUri(), null);
		return ContentUris.withAppendedId(url, rowID);
	}

	/**
	 * Builds the INSERT with columns in the key order of the ContentValues and binds the values in
	 * the same order. A spatial column's placeholder is replaced by the format's expression, which
	 * holds exactly one ?, so the number of bound values still matches. Example: {Name, Geom} with
	 * WKB gives "INSERT INTO t(Name,Geom) VALUES (?,GeomFromWKB(?, 4326))".
	 */
	public static long insert(SQLiteDatabase db, CommonTable table, String nullColumnHack, ContentValues initialValues) {
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("INSERT");
			sql.append(" INTO ");
			sql.append(table.getName());
			sql.append('(');

			Object[] bindArgs = null;
			StringBuilder sqlValues = new StringBuilder();
			sqlValues.append(" VALUES (");
			// This call removes the GeomFormat marker key, so it must run before the size is taken
			// and the keys are walked; otherwise the marker would be written as a column.
			GeomFormat geomFormat = GeomFormat.fromContentValues(initialValues);
			int size = (initialValues != null && initialValues.size() > 0)
				? initialValues.size() : 0;
			if (size > 0) {
				bindArgs = new Object[size];
				int i = 0;
				for (String colName : initialValues.keySet()) {
					sql.append((i > 0) ? "," : "");
					sql.append(colName);
					sqlValues.append((i > 0) ? "," : "");

					bindArgs[i] = initialValues.get(colName);
					sqlValues.append(table.getColumnType(colName).isSpatial() ? geomFormat.geomInsert() : "?");

					i++;
				}
				sql.append(')');
				sql.append(sqlValues);
			} else {
				// With no values, the named column is inserted as NULL, for example "INSERT INTO
				// t(_id) VALUES (NULL)" when the provider passes the id column.
				sql.append(nullColumnHack + ") VALUES (NULL");
			}
			sql.append(')');

			SQLiteStatement SQLiteStatement = lanviLinDbUtils
				.instantiateSQLiteStatement(db, sql.toString(), bindArgs);
			// A null statement is reported as a failed insert, with the same -1 that a caught
			// SQLException produces.
			if (SQLiteStatement == null) {
				LOG.w(TAG, "insert got sqLiteStatement == null");
				return -1;
			}

			try {
				return SQLiteStatement.executeInsert();
			} finally {
				SQLiteStatement.close();
			}

		} catch (SQLException e) {
			Log.e(LOGTAG, "Error inserting " + initialValues, e);
		}

		return -1;
	}

	@Override
	public int update(Uri url, ContentValues newValues, String where,
					  String[] whereArgs) throws IllegalArgumentException {
		TABLES table = TABLES.getTable(url);
		if (table == null) {
			throw new IllegalArgumentException("Unknown TABLE " + url.toString());
		}

		// The id is never rewritten by an update; rows are chosen only through the where clause.
		if (newValues.containsKey(CommonTable.ID_COLUMN.getName())) {
			newValues.remove(CommonTable.ID_COLUMN.getName());
		}

		SQLiteDatabase db = helper.getWritableDatabase();
		int count = update(db, lanviLinDBMetadata.getInstance(getContext()).getTableContent(table), newValues, where, whereArgs);

		getContext().getContentResolver().notifyChange(url, null);
		getContext().getContentResolver().notifyChange(
			TABLES.RAW_QUERY.getUri(), null);

		return count;
	}

	/**
	 * SET placeholders come before WHERE placeholders, so the set values fill the front of
	 * bindArgs and the whereArgs are appended after them. Example: values {Status=1}, where "_id =
	 * ?" and args {"7"} give "UPDATE t SET Status=? WHERE _id = ?" bound to [1, "7"], which is
	 * what lanviLinDBHelper.updateForDelete issues.
	 */
	private int update(SQLiteDatabase db, CommonTable table, ContentValues values, String whereClause, String[] whereArgs) {
		if (values == null || values.size() == 0) {
			throw new IllegalArgumentException("Empty values");
		}

		// Removing the marker here, before values.size() is read below, keeps it out of both the
		// SET list and the bind count.
		GeomFormat geomFormat = GeomFormat.fromContentValues(values);

		StringBuilder sql = new StringBuilder(120);
		sql.append("UPDATE ");
		sql.append(table.getName());
		sql.append(" SET ");

		int setValuesSize = values.size();
		int bindArgsSize = (whereArgs == null) ? (setValuesSize) : (setValuesSize + whereArgs.length);
		Object[] bindArgs = new Object[bindArgsSize];
		int i = 0;
		for (String colName : values.keySet()) {
			sql.append((i > 0) ? "," : "");
			sql.append(colName);
			bindArgs[i++] = values.get(colName);
			sql.append("=");
			sql.append(table.getColumnType(colName).isSpatial() ? geomFormat.geomInsert() : "?");
		}
		if (whereArgs != null) {
			for (i = setValuesSize; i < bindArgsSize; i++) {
				bindArgs[i] = whereArgs[i - setValuesSize];
			}
		}
		// A null or empty where clause leaves out WHERE, so every row of the table is updated.
		if (!TextUtils.isEmpty(whereClause)) {
			sql.append(" WHERE ");
			sql.append(whereClause);
		}
		SQLiteStatement SQLiteStatement = lanviLinDbUtils
			.instantiateSQLiteStatement(db, sql.toString(), bindArgs);
		if (SQLiteStatement == null) {
			LOG.w(TAG, "insert got sqLiteStatement == null");
			return -1;
		}
		try {
			return SQLiteStatement.executeUpdateDelete();
		} finally {
			SQLiteStatement.close();
		}
	}

	@Override
	public int delete(Uri url, String where, String[] whereArgs)
		throws IllegalArgumentException {
		SQLiteDatabase db = helper.getWritableDatabase();
		TABLES table = TABLES.getTable(url);

		if (table == null) {
			throw new IllegalArgumentException("Unknown TABLE " + url.toString());
		}

		// Deletes go straight to the database with no geometry or organization handling; a null
		// where clause, as lanviLinDBHelper.deleteRowTable passes, removes every row.
		int count = db.delete(table.getName(), where, whereArgs);
		getContext().getContentResolver().notifyChange(url, null);
		getContext().getContentResolver().notifyChange(
			TABLES.RAW_QUERY.getUri(), null);
		return count;
	}

	/**
	 * Each constant pairs an insert expression, which has one ? for the bound value, with a select
	 * template that takes a column and an alias. For example, WKB.geomQuery("Geom", "g") gives
	 * "AsBinary(Geom) AS g".
	 */
	public enum GeomFormat {
		WKB("GeomFromWKB(?, 4326)",
			"AsBinary(%s) AS %s"),
		GEO_JSON("CastToXY(GeomFromGeoJSON(?))",
			"AsGeoJSON(%s, 7, 4) AS %s");

		private final String insertTransformation;
		private final String queryTransformation;

		GeomFormat(String insertTransformation, String queryTransformation) {
			this.insertTransformation = insertTransformation;
			this.queryTransformation = queryTransformation;
		}

		public String geomInsert() {
			return insertTransformation;
		}

		public String geomQuery(String column, String asName) {
			return String.format(queryTransformation, column, asName);
		}

		/**
		 * The marker key is this enum's simple name. A missing key selects WKB, and a name that
		 * matches no constant makes valueOf throw IllegalArgumentException. The key is removed
		 * from the given values as a side effect.
		 */
		public static GeomFormat fromContentValues(ContentValues cv) {
			String geomFormatName = cv.getAsString(GeomFormat.class.getSimpleName());
			cv.remove(GeomFormat.class.getSimpleName());

			return geomFormatName == null ? WKB : GeomFormat.valueOf(geomFormatName);
		}

		/**
		 * Adds the marker that fromContentValues reads during insert or update. It returns the
		 * same object so the call can be chained when values are being built.
		 */
		public ContentValues toContentValues(ContentValues cv) {
			cv.put(GeomFormat.class.getSimpleName(), name());
			return cv;
		}
	}
}
