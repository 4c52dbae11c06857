/*
 * Models one crop-history row, which is both a local table entity and a sync document. It holds
 * two parallel references each for season, crop, previous crop and field. Local int ids are stored
 * in the table and hidden from JSON, and URIs are sent under the names season, crop, prevCrop and
 * field. fillMoData turns ids into URIs before a change goes out, fillFoData turns URIs back into
 * ids when a document comes in, and syncFromDocument then inserts, updates or deletes the matching
 * local row. The name and color fields are display-only: the cursor constructor fills them from
 * the aliased columns of the history queries, and addContentValues never writes them back.
 */
package com.alvorix.lanvilin.db.entity.crop_rotation;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.alvorix.lanvilin.objects.response.SynchronizableEntity;
import com.raldetia.json.annotation.JsonIgnore;
import com.raldetia.json.annotation.JsonParam;
import com.raldetia.json.exception.JsonException;

import java.util.Locale;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

public class FieldsCropHistory extends SynchronizableEntity implements SyncDocument {
    @JsonIgnore
    private final static String TYPE = "CROP_HISTORY";

	/**
	 * Local ids. JSON skips them, so a received document carries only the URIs until fillFoData
	 * maps them to ids.
	 */
	@JsonIgnore
	private int seasonId;
	@JsonIgnore
	private int cropId;
	@JsonIgnore
	private int prevCropId;
	@JsonIgnore
	private int fieldId;
    @JsonParam(name = "season")
	private String seasonUri;
    @JsonParam(name = "crop")
	private String cropUri;
    @JsonParam(name = "prevCrop")
    private String prevCropUri;
    @JsonParam(name = "field")
	private String fieldUri;
	/**
	 * Millisecond timestamps; checkOrInsertFieldCropHistory sets the end one calendar year after
	 * the start.
	 */
	private long startDate;
	private long endDate;

	/**
	 * Only the cursor constructor sets these fields from a cursor, and only the history queries in
	 * FieldCropHistoryDBHelper supply the aliased columns they read.
	 */
	@JsonIgnore
	private String fieldName;
	@JsonIgnore
	private String cropName;
	@JsonIgnore
	private String periodName;
	@JsonIgnore
	private String prevCropName;
	@JsonIgnore
	public static final String LOG_KEY = "Crop History";

	@JsonIgnore
	private String cropColor;

	@Override
    public String getType() {
        return TYPE;
    }

	public FieldsCropHistory() {
	}

	/**
	 * Reads the table columns and the display aliases by name. The color goes through
	 * setCropColor, so a color value of 0 leaves cropColor null.
	 */
	public FieldsCropHistory(Cursor c) {
		super(c);
		seasonId = getIntByName(c, lanviLinDBMetadata.FIELD_CROP_HISTORY_TABLES.SEASON_ID.getName());
		cropId = getIntByName(c, lanviLinDBMetadata.FIELD_CROP_HISTORY_TABLES.CROP_ID.getName());
		prevCropId = getIntByName(c, lanviLinDBMetadata.FIELD_CROP_HISTORY_TABLES.PREV_CROP_ID.getName());
		fieldId = getIntByName(c, lanviLinDBMetadata.FIELD_CROP_HISTORY_TABLES.FIELD_ID.getName());
		startDate = getLongByName(c, lanviLinDBMetadata.FIELD_CROP_HISTORY_TABLES.START_DATE.getName());
		endDate = getLongByName(c, lanviLinDBMetadata.FIELD_CROP_HISTORY_TABLES.END_DATE.getName());
		fieldName = getStringByName(c, FieldCropHistoryDBHelper.FIELD_NAME);
		cropName = getStringByName(c, FieldCropHistoryDBHelper.CROP_NAME);
		periodName = getStringByName(c, FieldCropHistoryDBHelper.PERIOD_NAME);
		prevCropName = getStringByName(c, FieldCropHistoryDBHelper.PREV_CROP_NAME);
		setCropColor(getIntByName(c, FieldCropHistoryDBHelper.CROP_COLOR));
	}

	@Override
	public ContentValues getContentValues() {
		ContentValues cv = super.getContentValues();
		addContentValues(cv);
		return cv;
	}

	/**
	 * Writes the six table columns; the URIs and display fields are not stored here.
	 * getContentValues and getContentValuesTrans both add these six on top of what their
	 * superclass methods put.
	 */
	@Override
	protected void addContentValues(ContentValues cv) {
		cv.put(lanviLinDBMetadata.FIELD_CROP_HISTORY_TABLES.SEASON_ID.getName(), getSeasonId());
		cv.put(lanviLinDBMetadata.FIELD_CROP_HISTORY_TABLES.CROP_ID.getName(), getCropId());
		cv.put(lanviLinDBMetadata.FIELD_CROP_HISTORY_TABLES.PREV_CROP_ID.getName(), getPrevCropId());
		cv.put(lanviLinDBMetadata.FIELD_CROP_HISTORY_TABLES.FIELD_ID.getName(), getFieldId());
		cv.put(lanviLinDBMetadata.FIELD_CROP_HISTORY_TABLES.START_DATE.getName(), getStartDate());
		cv.put(lanviLinDBMetadata.FIELD_CROP_HISTORY_TABLES.END_DATE.getName(), getEndDate());
	}

	@Override
	public ContentValues getContentValuesTrans() {
		ContentValues cv = super.getContentValuesTrans();
		addContentValues(cv);
		return cv;
	}

    @Override
	public boolean fillFoData(ContentResolver cr) {
		boolean result = super.fillFoData(cr);
		if (result) {
			seasonId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.SEASONS, seasonUri);
			cropId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.CROPS, cropUri);
			prevCropId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.CROPS, prevCropUri);
			fieldId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.FIELDS, fieldUri);
			return true;
		}

		return false;
	}

	@Override
	public boolean fillMoData(ContentResolver cr) {
		boolean result = super.fillMoData(cr);
		if (result) {
			seasonUri = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.SEASONS, getSeasonId());
			cropUri = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.CROPS, getCropId());
			prevCropUri = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.CROPS, getPrevCropId());
			fieldUri = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.FIELDS, getFieldId());
			return true;
		}

		return false;
	}

    @Override
    public void updateFromJson(JSONObject jsonObject) throws DocumentProccessException {
        try {
            settingFromJson(jsonObject);
        } catch (Exception e) {
            throw new DocumentProccessException(e);
        }
    }

    @Override
    public JSONObject toJson() throws DocumentProccessException {
        try {
            return toJSON();
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    @Override
    public JSONObject diff(JSONObject o) throws DocumentProccessException {
	    FieldsCropHistory periodsEntity = new FieldsCropHistory();
	    periodsEntity.updateFromJson(o);
        try {
            return diffJson(o, true);
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        return null;
    }

    @Override
    public boolean isHandbookEntity() {
        return false;
    }

    public int getSeasonId() {
		return seasonId;
	}

	public void setSeasonId(int seasonId) {
		this.seasonId = seasonId;
	}

	public int getCropId() {
		return cropId;
	}

	public void setCropId(int cropId) {
		this.cropId = cropId;
	}

	public int getPrevCropId() {
		return prevCropId;
	}

	public void setPrevCropId(int prevCropId) {
		this.prevCropId = prevCropId;
	}

	public int getFieldId() {
		return fieldId;
	}

	public void setFieldId(int fieldId) {
		this.fieldId = fieldId;
	}

	public String getSeasonUri() {
		return seasonUri;
	}

	public void setSeasonUri(String seasonUri) {
		this.seasonUri = seasonUri;
	}

	public String getCropUri() {
		return cropUri;
	}

	public void setCropUri(String cropUri) {
		this.cropUri = cropUri;
	}

	public String getPrevCropUri() {
		return prevCropUri;
	}

	public void setPrevCropUri(String prevCropUri) {
		this.prevCropUri = prevCropUri;
	}

	public String getFieldUri() {
		return fieldUri;
	}

	public void setFieldUri(String fieldUri) {
		this.fieldUri = fieldUri;
	}

	public long getStartDate() {
		return startDate;
	}

	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	public long getEndDate() {
		return endDate;
	}

	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}

    /**
     * Applies an incoming change by its status. fillFoData runs first so the written row holds
     * local ids. NEW inserts, or updates the row already stored under the same URI. MODIFIED
     * inserts the row when it is absent locally. DELETED does nothing when the row is absent, and any
     * other status writes nothing.
     */
    public static FieldsCropHistory syncFromDocument(ContentResolver cr, SyncDocument syncDocument, DocumentSyncDao.DocumentSyncEntry entry) {
        // A document of any other class fails here with ClassCastException.
        FieldsCropHistory fieldsCropHistory = (FieldsCropHistory) syncDocument;
        fieldsCropHistory.fillFoData(cr);
        FieldCropHistoryDBHelper dbHelper = FieldCropHistoryDBHelper.FIELD_CROP_HISTORY_DB_HELPER;
        // The local row is found by the document's URI, because the local id is not part of the
        // JSON.
        FieldsCropHistory cropHistory = dbHelper.getEntity(cr, fieldsCropHistory.getUri());
        if (entry.getStatus().equals(DocumentChange.Status.NEW)) {
            if (cropHistory == null) {
                dbHelper.insert(cr, fieldsCropHistory);
            } else {
                // Taking the stored row's local id makes update target that row rather than the
                // document's own id.
                fieldsCropHistory.setFoId(cropHistory.getFoId());
				dbHelper.update(cr, fieldsCropHistory);
            }
        } else if (entry.getStatus().equals(DocumentChange.Status.MODIFIED)) {
            if (cropHistory == null) {
                dbHelper.insert(cr, fieldsCropHistory);
            } else {
                fieldsCropHistory.setFoId(cropHistory.getFoId());
				dbHelper.update(cr, fieldsCropHistory);
            }
        } else if (entry.getStatus().equals(DocumentChange.Status.DELETED)) {
            if (cropHistory != null) {
                fieldsCropHistory.setFoId(cropHistory.getFoId());
				// Deletion also uses the stored row's id. In every branch the returned entity is
				// the document itself.
				dbHelper.delete(cr, fieldsCropHistory);
            }
        }
        return fieldsCropHistory;
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.FIELD_CROP_HISTORY;
    }

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getCropName() {
		return cropName;
	}

	public void setCropName(String cropName) {
		this.cropName = cropName;
	}

	public String getPeriodName() {
		return periodName;
	}

	public void setPeriodName(String periodName) {
		this.periodName = periodName;
	}

	public String getPrevCropName() {
		return prevCropName;
	}

	public void setPrevCropName(String prevCropName) {
		this.prevCropName = prevCropName;
	}

	public String getCropColor() {
		return cropColor;
	}

	/**
	 * Stores the color as #RRGGBB text. For 0xFF4CAF50, toHexString gives ff4caf50, dropping two
	 * digits leaves 4caf50, and the field becomes #4CAF50. A value of 0 returns early and keeps
	 * the previous value.
	 */
	public void setCropColor(int value) {
		if (value == 0) {
			return;
		}
		// drop the first two hex digits (alpha channel)
		this.cropColor = "#" + Integer.toHexString(value).substring(2).toUpperCase(Locale.ENGLISH);
	}

	@Override
    public long insert(ContentResolver cr, SQLiteDatabase sqLiteDatabase){
        return sqLiteDatabase.insert(TABLES.FIELD_CROP_HISTORY.getName(), null, getContentValuesTrans());
    }

}
