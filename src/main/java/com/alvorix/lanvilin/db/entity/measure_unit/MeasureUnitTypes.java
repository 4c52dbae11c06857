/*
 * Represents a measure unit type record that is stored in the local database and also exchanged as
 * a sync document. JSON conversion, diffing and content values come from inherited helpers, with
 * umType and systemUmCode added to the base columns. syncFromDocument applies an incoming document
 * through MeasureUnitTypesDBHelper, matching existing rows by URI. insert writes straight to a
 * SQLite database handle instead.
 */
package com.alvorix.lanvilin.db.entity.measure_unit;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.alvorix.lanvilin.objects.response.SynchronizableEntity;
import com.raldetia.json.annotation.JsonParam;
import com.raldetia.json.exception.JsonException;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

/**
 * Unit measures types representation
 */
public class MeasureUnitTypes extends SynchronizableEntity implements SyncDocument {
	public static final String TYPE = "MEASURE_UNIT_TYPE";

	@Override
	public UniformEntityType getUniformEntityType() {
		return null;
	}

	@Override
	public boolean isHandbookEntity() {
		return false;
	}

	/**
	 * Serialized under the JSON key type rather than under its field name.
	 */
	@JsonParam(name = "type")
	private String umType;
	private String systemUmCode;

	public String getUmType() {
		return umType;
	}
	public void setUmType(String umType) {
		this.umType = umType;
	}
	public String getSystemUmCode() {
		return systemUmCode;
	}
	public void setSystemUmCode(String systemUmCode) {
		this.systemUmCode = systemUmCode;
	}
	@Override
	public ContentValues getContentValues() {
		// Base columns go in first, then the two type columns; getContentValuesTrans below does
		// the same on the transaction variant.
		ContentValues cv  = super.getContentValues();
		addContentValues(cv);
		return cv;
	}

	@Override
	protected void addContentValues(ContentValues cv) {
		cv.put(lanviLinDBMetadata.MEASURE_UNIT_TYPE_TABLE.UM_TYPE.getName(), getUmType());
		cv.put(lanviLinDBMetadata.MEASURE_UNIT_TYPE_TABLE.SYSTEM_UM_CODE.getName(), getSystemUmCode());
	}

	@Override
	public ContentValues getContentValuesTrans() {
		ContentValues cv  = super.getContentValuesTrans();
		addContentValues(cv);
		return cv;
	}
	
	public MeasureUnitTypes(Cursor cursor) {
		// The superclass reads the base fields before the two type columns are taken from the same
		// row.
		super(cursor);
		this.umType = getStringByName(cursor, lanviLinDBMetadata.MEASURE_UNIT_TYPE_TABLE.UM_TYPE.getName());
		this.systemUmCode = getStringByName(cursor, lanviLinDBMetadata.MEASURE_UNIT_TYPE_TABLE.SYSTEM_UM_CODE.getName());
	}
	
	public MeasureUnitTypes() {
		
	}

	@Override
	public String getType() {
		return TYPE;
	}

	@Override
	public void updateFromJson(JSONObject jsonObject) throws DocumentProccessException {
		// Any failure while filling fields from JSON, checked or unchecked, is wrapped in
		// DocumentProccessException.
		try {
			settingFromJson(jsonObject);
		} catch (Exception ex) {
			throw new DocumentProccessException(ex);
		}
	}

	@Override
	public JSONObject toJson() throws DocumentProccessException {
		try {
			return toJSON();
		} catch (JsonException ex) {
			throw new DocumentProccessException(ex);
		}
	}

	@Override
	public JSONObject diff(JSONObject oldDocumentJson) throws DocumentProccessException {
		// Rebuilds the old version as a temporary entity, then hands it to the inherited
		// entity-level diff overload.
		MeasureUnitTypes measureUnitType = new MeasureUnitTypes();
		measureUnitType.updateFromJson(oldDocumentJson);
		return diff(measureUnitType);
	}

	public static MeasureUnitTypes syncFromDocument(ContentResolver cr, SyncDocument syncDocument, DocumentSyncDao.DocumentSyncEntry entry) {
		// The cast throws ClassCastException for a document that is not a MeasureUnitTypes.
		MeasureUnitTypes measureUnitTypes = (MeasureUnitTypes) syncDocument;
		// For NEW, an existing row with the same URI is reused: its id is copied and the row is
		// updated, so a repeated NEW document adds no duplicate. Otherwise the id from the insert
		// is stored on the entity.
		if (entry.getStatus().equals(DocumentChange.Status.NEW)) {
			MeasureUnitTypes mut = MeasureUnitTypesDBHelper.getMeasureUnitTypeByUri(cr, measureUnitTypes.getUri());
			if (mut == null) {
				int id = MeasureUnitTypesDBHelper.saveMeasureUnitTypes(cr, measureUnitTypes);
				measureUnitTypes.setFoId(id);
			} else {
				measureUnitTypes.setFoId(mut.getFoId());
				MeasureUnitTypesDBHelper.updateMeasureUnitTypes(cr, measureUnitTypes);
			}
		} else if (entry.getStatus().equals(DocumentChange.Status.MODIFIED)) {
			// MODIFIED updates by the id already on the entity. Any other status writes nothing,
			// and the document is returned as it came.
			MeasureUnitTypesDBHelper.updateMeasureUnitTypes(cr, measureUnitTypes);
		}
		return measureUnitTypes;
	}

	@Override
	public long insert(ContentResolver cr, SQLiteDatabase sqLiteDatabase) {
		// Bypasses the ContentResolver and puts the transaction content values into the given
		// database handle.
		return sqLiteDatabase.insert(TABLES.MEASURE_UNIT_TYPE.getName(), null, getContentValuesTrans());
	}
}
