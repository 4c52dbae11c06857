/*
 * Loads field boundary polygons as a MapOverlayGroup of MultiPolygonOverlay. The query reads crop,
 * group and season filters from preferences, adds optional explicit field ids, and selects each
 * field's WKB geometry and crop colour. Each row becomes an overlay styled by MapOptionsFactory.
 * Without a season, only fields whose period covers the current time are loaded, with a left join
 * to crops. With a season, that season's history rows are inner-joined to fields and crops. The
 * first finished result is cached and redelivered on later starts.
 */
package com.alvorix.lanvilin.loader;

import static com.alvorix.lanvilin.db.helper.CommonTable.ID_COLUMN;
import static com.alvorix.lanvilin.db.helper.SimpleDBHelper.as;
import static com.alvorix.lanvilin.db.helper.lanviLinDBMetadata.CROPS_TABLE;
import static com.alvorix.lanvilin.db.helper.lanviLinDBMetadata.FIELDS_TABLE;
import static com.alvorix.lanvilin.db.helper.lanviLinDBMetadata.FIELD_CROP_HISTORY_TABLES;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import androidx.loader.content.AsyncTaskLoader;

import com.lanvilin.gps_guidance.maps.model.MapOverlayGroup;
import com.google.android.gms.maps.model.PolygonOptions;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider.GeomFormat;
import com.alvorix.lanvilin.maps.model.MapOptionsFactory;
import com.alvorix.lanvilin.maps.model.MultiPolygonOverlay;
import com.alvorix.lanvilin.objects.response.HandbookCategoryEntity;
import com.alvorix.lanvilin.spatial.SpatialUtils;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.io.ParseException;

import java.util.List;

public class FieldGeometryLoader extends AsyncTaskLoader<MapOverlayGroup<MultiPolygonOverlay>> {
	/**
	 * A null or empty array means no id filter.
	 */
	private long[] ids;

	private MapOverlayGroup<MultiPolygonOverlay> fields;
	/**
	 * Stays 0 with the first constructor, and 0 means each row takes its own crop colour.
	 */
	private int cropColor;
	private boolean showFill;

	public FieldGeometryLoader(Context context, boolean showFill, long... ids) {
		super(context);
		this.ids = ids;
		this.showFill = showFill;
	}

	public FieldGeometryLoader(Context context, boolean showFill, int cropColor, long... ids) {
		super(context);
		this.cropColor = cropColor;
		this.ids = ids;
		this.showFill = showFill;
	}

	@Override
	protected void onStartLoading() {
		// Once a result exists, restarting delivers the cached group without querying again, so
		// fresh data needs a new loader instance.
		if (fields == null) {
			forceLoad();
		} else {
			deliverResult(fields);
		}
	}

	@Override
	public MapOverlayGroup<MultiPolygonOverlay> loadInBackground() {
		// The current epoch millis are compared with the period columns using BETWEEN, which is
		// inclusive at both ends. Only the no-season branch uses this value.
		long calendar = System.currentTimeMillis();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		int cropId = preferences.getInt("FIELD_CROP_ID", -1);
		int groupId = preferences.getInt("FIELD_GROUP_ID", -1);
		int seasonId = preferences.getInt("FIELD_SEASON_ID", -1);

		String query;
		// COALESCE yields -1 when the left join finds no crop or the crop has no colour.
		query = "SELECT "
				+ GeomFormat.WKB.geomQuery(TABLES.FIELDS.getName() + "." + FIELDS_TABLE.GEOMETRY.getName(), FIELDS_TABLE.GEOMETRY.getName()) + ", "
				+ as("COALESCE(" + TABLES.CROPS.getName() + "." + CROPS_TABLE.COLOR.getName() + ",-1)", CROPS_TABLE.COLOR.getName());
		// The status and period checks appear only in this branch; the season branch filters on
		// the season, the joins and the other selections.
		if (seasonId == -1) {
			//get only fields which are not deleted
			query += " FROM "
					+ TABLES.FIELDS.getName()
					+ " LEFT JOIN " + TABLES.CROPS.getName()
					+ " ON " + TABLES.CROPS.getName() + "." + CROPS_TABLE.ID_COLUMN.getName() + " = " + TABLES.FIELDS.getName() + "." + FIELDS_TABLE.CROP_ID.getName()
					+ " WHERE "
					+ TABLES.FIELDS.getName() + "." + FIELDS_TABLE.GEOMETRY.getName() + " NOT NULL AND "
					+ TABLES.FIELDS.getName() + "." + FIELDS_TABLE.STATUS.getName() + " <> 1"
					+ " AND " + calendar + " BETWEEN "
					+ TABLES.FIELDS.getName() + "." + FIELDS_TABLE.START_PERIOD.getName()
					+ " AND " + TABLES.FIELDS.getName() + "." + FIELDS_TABLE.END_PERIOD.getName();

			// if Fields IDS selected
			if (ids != null && ids.length > 0) {
				// The ids filter is applied in both the no-season and the season branch.
				query += " AND " + SimpleDBHelper.in(TABLES.FIELDS.getName() + "." + FIELDS_TABLE.ID_COLUMN.getName(), ids);
			}
			// if crop selected
			if (cropId != -1) {
				// then add crop selection in query
				query += " AND " + TABLES.FIELDS.getName() + "." + FIELDS_TABLE.CROP_ID.getName() + " = " + String.valueOf(cropId);
			}
			// if field group selected
			if (groupId != -1) {
				// If the stored group equals NO_GROUP_ID, the condition compares with -1 instead.
				query += " AND " + TABLES.FIELDS.getName() + '.' + FIELDS_TABLE.GROUP_ID.getName() + " = "
						+ String.valueOf(groupId != HandbookCategoryEntity.NO_GROUP_ID ? groupId : -1);
			}
		} else {
			//get fields from history and join with Fields table
			query += " FROM "
					+ TABLES.FIELD_CROP_HISTORY.getName() + ", "
					+ TABLES.FIELDS.getName() + ", "
					+ TABLES.CROPS.getName()
					+ " WHERE "
					+ TABLES.FIELDS.getName() + "." + FIELDS_TABLE.GEOMETRY.getName()
					+ " NOT NULL AND "
					+ TABLES.FIELD_CROP_HISTORY.getName() + "." + FIELD_CROP_HISTORY_TABLES.SEASON_ID.getName() + " = "
					+ String.valueOf(seasonId)
					+ " AND "
					+ TABLES.FIELDS.getName() + "." + ID_COLUMN.getName() + " = "
					+ TABLES.FIELD_CROP_HISTORY.getName() + "." + FIELD_CROP_HISTORY_TABLES.FIELD_ID.getName()
					+ " AND " + TABLES.CROPS.getName() + "." + CROPS_TABLE.ID_COLUMN.getName() + " = "
					+ TABLES.FIELD_CROP_HISTORY.getName() + "." + FIELD_CROP_HISTORY_TABLES.CROP_ID.getName();
			// if Fields IDS selected
			if (ids != null && ids.length > 0) {
				query += " AND " + SimpleDBHelper.in(TABLES.FIELDS.getName() + "." + FIELDS_TABLE.ID_COLUMN.getName(), ids);
			}
			// if crop selected
			if (cropId != -1) {
				// With a season, the crop filter matches the crop recorded in history for that
				// season.
				query += " AND " + TABLES.FIELD_CROP_HISTORY.getName() + "." + FIELD_CROP_HISTORY_TABLES.CROP_ID.getName() + " = " + String.valueOf(cropId);
			}
			// if field group selected
			if (groupId != -1) {
				query += " AND " + TABLES.FIELDS.getName() + '.' + FIELDS_TABLE.GROUP_ID.getName() + " = "
						+ String.valueOf(groupId != HandbookCategoryEntity.NO_GROUP_ID ? groupId : -1);
			}
		}

		MapOverlayGroup<MultiPolygonOverlay> result = new MapOverlayGroup<MultiPolygonOverlay>();

		try {
			List<MultiPolygonOverlay> items = SimpleDBHelper.getEntityList(
					getContext().getContentResolver().query(TABLES.RAW_QUERY.getUri(),
							null,
							query,
							null,
							null),
					new SimpleDBHelper.EntityCreator<MultiPolygonOverlay>() {
						@Override
						public MultiPolygonOverlay makeEntity(Cursor cur) {
							try {
								PolygonOptions polygonOptions;
								// A nonzero fixed colour overrides the row colour. With 0, the
								// row's colour is used, which may be the -1 supplied by COALESCE.
								if (cropColor != 0) {
									polygonOptions = MapOptionsFactory.newFieldPolygonOptions(getContext(), cropColor, showFill);
								} else {
									polygonOptions = MapOptionsFactory.newFieldPolygonOptions(getContext(),
											cur.getInt(cur.getColumnIndex(CROPS_TABLE.COLOR.getName())), showFill);
								}

								// A geometry that parses as something other than a MultiPolygon
								// throws ClassCastException. That exception is not caught per row
								// but by the outer catch, so no items are added.
								MultiPolygon multiPolygon = (MultiPolygon) SpatialUtils.fromWKB(cur.getBlob(cur.getColumnIndex(FIELDS_TABLE.GEOMETRY.getName())));

								return new MultiPolygonOverlay(polygonOptions, multiPolygon);
							} catch (ParseException e) {
								// If a row's WKB cannot be parsed, that row yields null and the
								// query carries on.
								return null;
							}
						}
					});

			result.addAll(items);
		} catch (Exception e) {
			// Failures are only logged. The group is still returned, never null, and keeps whatever
			// was added.
			CrashlyticsUtils.logThrowable(e);
		}
		// The result is cached even after a failed query, so onStartLoading redelivers it instead
		// of retrying.
		fields = result;
		return result;
	}
}
