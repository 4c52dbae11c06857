/*
 * Maintains fields_crop_history, which records which crop a field carries in a season, and feeds
 * its changes to document sync. Both checkOrInsertFieldCropHistory methods look up a row by
 * season, field and crop. When none exists they fill the sync URIs with fillMoData, offer a
 * creation change to DocumentSync and insert the row, and the second method also updates a row it
 * finds. The read methods build raw SQL, and the history lists share one select list from
 * getHistoryListSQLHeaderText. Its column aliases are the public constants below, so
 * FieldsCropHistory can read the joined names by column name.
 */
package com.alvorix.lanvilin.db.entity.crop_rotation;

import android.content.ContentResolver;
import android.database.Cursor;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.SelectionQueryBuilder;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Calendar;
import java.util.List;

import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.exception.DocumentProccessException;

public class FieldCropHistoryDBHelper extends DBHelper<FieldsCropHistory> {
	private static final String LOGTAG = FieldCropHistoryDBHelper.class.getSimpleName();
	/**
	 * These aliases are used both in getHistoryListSQLHeaderText and in the FieldsCropHistory
	 * cursor constructor, so the two sides must stay equal.
	 */
	public static final String PERIOD_NAME = "period_name";
	public static final String FIELD_NAME = "field_name";
	public static final String CROP_NAME = "crop_name";
	public static final String CROP_COLOR = "crop_color";
	public static final String PREV_CROP_NAME = "prev_crop_name";

	@Override
	protected FieldsCropHistory makeEntity(Cursor c) {
		return new FieldsCropHistory(c);
	}

	@Override
	protected TABLES getTable() {
		return TABLES.FIELD_CROP_HISTORY;
	}

	/**
	 * Records the field's current crop in the current season. A cropId of -1 counts as success and
	 * writes nothing, and a missing current season returns false. A row already stored for the
	 * same season, field and crop also returns true with nothing written, so repeated calls for
	 * the same field and season do not add a second row.
	 */
	public boolean checkOrInsertFieldCropHistory(ContentResolver cr, FieldEntity fieldEntity) throws DocumentProccessException {
		//If field has no cropId - not store cropHistory
		if (fieldEntity.getCropId() == -1) {
			return true;
		}

		SeasonsEntity seasonsEntity = SeasonDBHelper.SEASON_DB_HELPER.getCurrentPeriod(cr);

		if (seasonsEntity == null) {
			return false;
		}
		SelectionQueryBuilder queryBuilder = new SelectionQueryBuilder()
				.expr(lanviLinDBMetadata.FIELD_CROP_HISTORY_TABLES.SEASON_ID.getName(), " = ", seasonsEntity.getFoId())
				.and()
				.expr(lanviLinDBMetadata.FIELD_CROP_HISTORY_TABLES.FIELD_ID.getName(), " = ", fieldEntity.getFoId())
				.and()
				.expr(lanviLinDBMetadata.FIELD_CROP_HISTORY_TABLES.CROP_ID.getName(), " = ", fieldEntity.getCropId());
		FieldsCropHistory fieldsCropHistory = getEntity(cr, queryBuilder);
		if (fieldsCropHistory == null) {
			fieldsCropHistory = new FieldsCropHistory();
			fieldsCropHistory.setCropId(fieldEntity.getCropId());
			fieldsCropHistory.setFieldId(fieldEntity.getFoId());
			fieldsCropHistory.setSeasonId(seasonsEntity.getFoId());
			// The new row spans a year: start is the current time in milliseconds and end is that
			// moment plus one calendar year.
			Calendar calendar = Calendar.getInstance();
			fieldsCropHistory.setStartDate(calendar.getTimeInMillis());
			calendar.add(Calendar.YEAR, 1);
			fieldsCropHistory.setEndDate(calendar.getTimeInMillis());
			// fillMoData runs before the offer so the season, crop and field URIs are already set
			// on the entity that is offered.
			fieldsCropHistory.fillMoData(cr);
			// The change is offered before the insert, so it is queued even when insert returns -1
			// and the method returns false.
			DocumentSync.INSTANCE.offer(DocumentChange.creation(fieldsCropHistory));
			return insert(cr, fieldsCropHistory) != -1;
		}
		return true;
	}

	/**
	 * Saves a prepared history row in the named period, or in the current season when period is
	 * null. Any exception, including a null season reaching getFoId, is logged and reported, and
	 * the method returns false. A failed insert also returns false.
	 */
	public boolean checkOrInsertFieldCropHistory(ContentResolver cr, FieldsCropHistory fieldsCropHistory, String period) {
		try {
			// Opened on the entity as passed in. The update branch reopens it on the stored row and
			// closes it after saving.
			DocumentChange documentChange = DocumentChange.startModification(fieldsCropHistory);
			SeasonsEntity seasonsEntity;
			// With a period name the season comes from checkInsertPeriod for that name, and
			// otherwise the current season is used.
			if (period == null)
				seasonsEntity = SeasonDBHelper.SEASON_DB_HELPER.getCurrentPeriod(cr);
			else seasonsEntity = SeasonDBHelper.SEASON_DB_HELPER.checkInsertPeriod(cr, period);

			SelectionQueryBuilder queryBuilder = new SelectionQueryBuilder()
					.expr(lanviLinDBMetadata.FIELD_CROP_HISTORY_TABLES.SEASON_ID.getName(), " = ", seasonsEntity.getFoId())
					.and()
					.expr(lanviLinDBMetadata.FIELD_CROP_HISTORY_TABLES.FIELD_ID.getName(), " = ", fieldsCropHistory.getFieldId())
					.and()
					.expr(lanviLinDBMetadata.FIELD_CROP_HISTORY_TABLES.CROP_ID.getName(), " = ", fieldsCropHistory.getCropId());
			FieldsCropHistory existingHistory = getEntity(cr, queryBuilder);
			// New row: the passed entity keeps its own id and uri and only gets the resolved
			// season id and the URIs before it is offered and inserted.
			if (existingHistory == null) {
				fieldsCropHistory.setSeasonId(seasonsEntity.getFoId());
				fieldsCropHistory.fillMoData(cr);
				// The same order as in the other overload applies here: the change is offered
				// before the insert.
				DocumentSync.INSTANCE.offer(DocumentChange.creation(fieldsCropHistory));
				return insert(cr, fieldsCropHistory) != -1;
			} else {
				// Writes the passed entity over existingHistory's row, under that row's id and uri,
				// and sends what changed against the stored row.
				documentChange = DocumentChange.startModification(existingHistory);
				fieldsCropHistory.setFoId(existingHistory.getFoId());
				fieldsCropHistory.setUri(existingHistory.getUri());
				fieldsCropHistory.setSeasonId(seasonsEntity.getFoId());
				fieldsCropHistory.fillMoData(cr);
				// The update's outcome is not checked; this branch returns true unless something
				// throws.
				update(cr, fieldsCropHistory);
				DocumentSync.INSTANCE.offer(documentChange.endModification(fieldsCropHistory));
			}
		} catch (Exception ex) {
			LOG.e(LOGTAG, ex.getMessage());
			CrashlyticsUtils.logThrowable(ex);
			return false;
		}
		return true;
	}

	/**
	 * "Last" here means the row with the highest _id for that field and season, so it is chosen by
	 * insertion id, not by date. The format arguments pass fieldId first and periodId second,
	 * matching the placeholder order rather than the parameter order.
	 */
	public FieldsCropHistory getLastFieldCrop(ContentResolver cr, int periodId, int fieldId) {
		String sql = String.format("select f._id, f.crop_id, f.field_id, f.season_id, f.start_date, f.end_date, f.Uri, f.prev_crop_id " +
						"from fields_crop_history f " +
						"where f._id = ( select max(f1._id) from fields_crop_history f1 where f1.field_id = %d and f1.season_id = %d)",
				fieldId, periodId);
		Cursor c = lanviLinDBHelper.rawQuery(cr, sql);
		return getEntity(c);
	}

	/**
	 * Shared select list for the history queries. Callers must append the where clause that joins
	 * seasons, fields and crops to fcp, or the four tables are cross-joined. The previous crop's
	 * name comes from a correlated subquery, so it is null when prev_crop_id matches no crop. The
	 * main joins are inner, so they drop rows whose season, field or crop is missing.
	 */
	private String getHistoryListSQLHeaderText() {
		return String.format("select fcp._id, fcp.crop_id, fcp.season_id, fcp.field_id, fcp.prev_crop_id, fcp.start_date, fcp.end_date, fcp.Uri " +
						", p.name %s, f.name %s, c.name %s, c.Color %s, (select c1.name  from crops c1 where c1._id = fcp.prev_crop_id) %s " +
						"from fields_crop_history fcp, " +
						"     seasons p, " +
						"     fields f, " +
						"     crops c ",
				PERIOD_NAME, FIELD_NAME, CROP_NAME, CROP_COLOR, PREV_CROP_NAME);
	}

	/**
	 * Wraps getHistoryByField so the query runs on DB_SCHEDULER and the result is delivered on the
	 * Android main thread; nothing runs until the Single is subscribed.
	 */
	public Single<List<FieldsCropHistory>> getHistoryByFieldSingle(final ContentResolver cr, final int fieldId) {
		return Single.fromCallable(() -> getHistoryByField(cr, fieldId))
				.subscribeOn(DB_SCHEDULER)
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Lists one field's history with the newest start date first.
	 */
	public List<FieldsCropHistory> getHistoryByField(ContentResolver cr, int fieldId) {
		String sql = String.format("%s where fcp.field_id = %d and " +
						"  p._id = fcp.season_id and " +
						"  f._id = fcp.field_id and " +
						"  c._id = fcp.crop_id order by fcp.start_date desc",
				getHistoryListSQLHeaderText(), fieldId);
		Cursor c = lanviLinDBHelper.rawQuery(cr, sql);
		return getEntityList(c);
	}

	/**
	 * Uses the same joins, filtered by crop and with no ORDER BY, so rows come back in whatever
	 * order SQLite returns them.
	 */
	public List<FieldsCropHistory> getHistoryByCrop(ContentResolver cr, int cropId) {
		String sql = String.format("%s where fcp.crop_id = %d and " +
						"  p._id = fcp.season_id and " +
						"  f._id = fcp.field_id and " +
						"  c._id = fcp.crop_id",
				getHistoryListSQLHeaderText(), cropId);
		Cursor c = lanviLinDBHelper.rawQuery(cr, sql);
		return getEntityList(c);
	}

}
