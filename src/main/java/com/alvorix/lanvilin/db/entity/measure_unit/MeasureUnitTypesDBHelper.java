/*
 * Reads and writes measure unit type rows through a ContentResolver on the table URI. Every query
 * result goes through one shared cursor walker, which also closes the cursor.
 */
package com.alvorix.lanvilin.db.entity.measure_unit;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;

import java.util.ArrayList;
import java.util.List;

public class MeasureUnitTypesDBHelper {
	
	private static final String LOGTAG = MeasureUnitTypesDBHelper.class.getSimpleName();
	

	
	/**
	 * Builds one entity per row from first to last and closes the cursor in every case. If
	 * anything throws, a null cursor included, the error is logged and the rows read so far are
	 * returned, so callers get a list, possibly empty, instead of an exception.
	 */
	private static List<MeasureUnitTypes> getTaskValuesCursor(Cursor c) {
		List<MeasureUnitTypes> measureUnitTypes =  new ArrayList<MeasureUnitTypes>();
		int i = 0;
		try {
			for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext(), i++) {
				measureUnitTypes.add(new MeasureUnitTypes(c));
			}
		} catch (Exception e) {
			LOG.e(LOGTAG, "error get task list", e);
		} finally {
			if (c != null && !c.isClosed()) c.close();
		}
		return measureUnitTypes;
	}



	/**
	 * Save measure unit type to DB
	 * @param cr
	 * @param measureUnitTypes To save
	 * @return id of inserted row
	 */
	public static int saveMeasureUnitTypes(ContentResolver cr, MeasureUnitTypes measureUnitTypes) {
		Uri uri = cr.insert(TABLES.MEASURE_UNIT_TYPE.getUri(), measureUnitTypes.getContentValues());
		// The row id is parsed from the last path segment of the URI the provider returns.
		return (int) ContentUris.parseId(uri);
	}
	
	/**
	 * Update measure unit type in DB
	 * @param cr
	 * @param measureUnitTypes To update
	 * @return number of updated rows
	 */
	public static int updateMeasureUnitTypes(ContentResolver cr, MeasureUnitTypes measureUnitTypes) {
		// Matches on the entity's id, so getFoId must hold a stored row id; the result is 0 when
		// no row has it.
		return cr.update(TABLES.MEASURE_UNIT_TYPE.getUri(), measureUnitTypes.getContentValues(),
				lanviLinDBMetadata.MEASURE_UNIT_TYPE_TABLE.ID_COLUMN.getName() + " = ?",
				new String[]{String.valueOf(measureUnitTypes.getFoId())});
	}
	
	public static MeasureUnitTypes getMeasureUnitTypeByUri(ContentResolver cr, String uri) {
		Cursor c = cr.query(TABLES.MEASURE_UNIT_TYPE.getUri(), null, lanviLinDBMetadata.MEASURE_UNIT_TYPE_TABLE.URI_COLUMN.getName() + " = ?",
				new String[]{uri}, null);
		List<MeasureUnitTypes> measureUnitTypeList = getTaskValuesCursor(c);
		// If several rows share the URI, only the first is returned, and with no sort order passed
		// the provider decides which row comes first.
		if (measureUnitTypeList.size() == 0)
			return null;
		else
			return measureUnitTypeList.get(0);
	}
	
	
	public static List<MeasureUnitTypes> getMeasureUnitTypes(ContentResolver cr) {
		Cursor c = cr.query(TABLES.MEASURE_UNIT_TYPE.getUri(), null, null, null, null);
		return getTaskValuesCursor(c);
	}
	
}
