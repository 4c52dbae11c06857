/*
 * Background loader that reads crop, group and season filters from the default shared preferences
 * and builds a raw SQL query. The query returns each matching field's id, name, area, WKB centroid
 * and WKB envelope, and each row becomes a ClusterableFieldEntity. With no season it queries the
 * fields table directly. With a season it joins that season's crop history rows to fields and
 * applies the crop filter to the history row. Fields with status 1 or no geometry are excluded,
 * and the list is stored in the inherited items field.
 */
package com.alvorix.lanvilin.loader;

import static com.alvorix.lanvilin.db.helper.CommonTable.ID_COLUMN;
import static com.alvorix.lanvilin.db.helper.SimpleDBHelper.as;
import static com.alvorix.lanvilin.db.helper.lanviLinDBMetadata.FIELDS_TABLE;
import static com.alvorix.lanvilin.db.helper.lanviLinDBMetadata.FIELD_CROP_HISTORY_TABLES;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.alvorix.lanvilin.clusters_new.ClusterableFieldEntity;
import com.alvorix.lanvilin.db.helper.FieldDBHelper;
import com.alvorix.lanvilin.db.helper.SelectionQueryBuilder;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider.GeomFormat;
import com.alvorix.lanvilin.objects.response.HandbookCategoryEntity;
import com.vividsolutions.jts.io.ParseException;

import java.util.List;

public class FieldClusterLoader extends ListAsyncTaskLoader<ClusterableFieldEntity> {
	public FieldClusterLoader(Context context) {
		super(context);
	}

	@Override
	public List<ClusterableFieldEntity> loadInBackground() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		// A value of -1 in any of these three preferences means that filter is not applied.
		int cropId = preferences.getInt("FIELD_CROP_ID", -1);
		int fieldGroupId = preferences.getInt("FIELD_GROUP_ID", -1);
		int seasonId = preferences.getInt("FIELD_SEASON_ID", -1);

		String query;
		SelectionQueryBuilder builder;
		builder = FieldDBHelper.getSelectionActive();
		builder.expr(FIELDS_TABLE.GEOMETRY.getName(), " NOT NULL");

		if (cropId != -1) {
			builder.expr(FIELDS_TABLE.CROP_ID.getName(), " = ", cropId);
		}

		if (fieldGroupId != -1) {
			builder.expr(FIELDS_TABLE.GROUP_ID.getName(), " = ", fieldGroupId);
		}

		//Query for Centroids of all fieldGroup fields
		query = "SELECT "
				+ as(TABLES.FIELDS.getName() + "." + ID_COLUMN.getName(), "id") + ", "
				+ as(FIELDS_TABLE.NAME.getName(), "title") + ", "
				+ as(FIELDS_TABLE.AREA.getName(), "area") + ", "
				+ GeomFormat.WKB.geomQuery(String.format("Centroid(%s)", FIELDS_TABLE.GEOMETRY.getName()), "centroid") + ", "
				+ GeomFormat.WKB.geomQuery(String.format("Envelope(%s)", FIELDS_TABLE.GEOMETRY.getName()), "bounds");
		// if no season selected
		if (seasonId == -1) {
			//get only fields which are not deleted
			query += " FROM "
					+ TABLES.FIELDS.getName() + " WHERE "
					+ TABLES.FIELDS.getName() + "." + FIELDS_TABLE.GEOMETRY.getName() + " NOT NULL AND "
					+ TABLES.FIELDS.getName() + "." + FIELDS_TABLE.STATUS.getName() + " <> 1";

			// if crop selected
			if (cropId != -1) {
				// then add crop selection in query
				query += " AND " + TABLES.FIELDS.getName() + "." + FIELDS_TABLE.CROP_ID.getName() + " = " + String.valueOf(cropId);
			}
			// If the stored group equals NO_GROUP_ID, the condition becomes GROUP_ID = -1 instead
			// of using the stored id.
			if (fieldGroupId != -1) { // Add condition for GROUP ID
				query += " AND " + TABLES.FIELDS.getName() + '.' + FIELDS_TABLE.GROUP_ID.getName() + " = "
						+ String.valueOf(fieldGroupId != HandbookCategoryEntity.NO_GROUP_ID ? fieldGroupId : -1);
			}
		} else {
			//get fields from history and join with Fields table
			query += " FROM "
					+ TABLES.FIELD_CROP_HISTORY.getName() + ", " +
					TABLES.FIELDS.getName() + " WHERE "
					+ TABLES.FIELDS.getName() + "." + FIELDS_TABLE.GEOMETRY.getName() + " NOT NULL AND "
					+ TABLES.FIELDS.getName() + "." + FIELDS_TABLE.STATUS.getName() + " <> 1 AND "
					+ TABLES.FIELD_CROP_HISTORY.getName() + "." + FIELD_CROP_HISTORY_TABLES.SEASON_ID.getName() + " = " + String.valueOf(seasonId)
					+ " AND "
					+ TABLES.FIELDS.getName() + "." + ID_COLUMN.getName() + " = "
					+ TABLES.FIELD_CROP_HISTORY.getName() + "." + FIELD_CROP_HISTORY_TABLES.FIELD_ID.getName();
			// if crop selected
			if (cropId != -1) {
				// In season mode the crop filter matches the crop recorded for that season, not
				// the field's current crop.
				query += " AND " + TABLES.FIELD_CROP_HISTORY.getName() + "." + FIELD_CROP_HISTORY_TABLES.CROP_ID.getName() + " = " + String.valueOf(cropId);
			}
			if (fieldGroupId != -1) { // Add condition for GROUP ID
				query += " AND " + TABLES.FIELDS.getName() + '.' + FIELDS_TABLE.GROUP_ID.getName() + " = "
						+ String.valueOf(fieldGroupId != HandbookCategoryEntity.NO_GROUP_ID ? fieldGroupId : -1);
			}
		}


		try {
			// The mapped list is kept in the inherited items field as well as being returned.
			items = SimpleDBHelper.getEntityList(
					getContext().getContentResolver().query(TABLES.RAW_QUERY.getUri(),
							null,
							query,
							null,
							null),
					new SimpleDBHelper.EntityCreator<ClusterableFieldEntity>() {
						@Override
						public ClusterableFieldEntity makeEntity(Cursor cur) {
							try {
								return new ClusterableFieldEntity(cur);
							} catch (ParseException e) {
								// If a row's geometry cannot be parsed, that row yields null and
								// the query carries on.
								return null;
							}
						}
					});
		} catch (Exception e) {
			// Any failure of the query or the mapping makes the loader deliver null, not an empty
			// list.
			return null;
		}
		return items;
	}
}
