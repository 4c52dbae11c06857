/*
 * Maps a point-of-interest category between a database cursor, ContentValues for the POI
 * categories table, and JSON sync documents of type GEO_POI_CATEGORY. The cursor constructor reads
 * name, color and icon UUID on top of the base fields, and addContentValues writes those same
 * three columns for both ContentValues variants. syncFromDocument stores a received document
 * either by inserting it or by updating the row found under its URI. getNoCategoryEntity builds an
 * unsaved placeholder whose id is NO_CATEGORY_ID.
 */
package com.alvorix.lanvilin.db.entity.poi;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.entities.PoiCategoryDBHelper;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.alvorix.lanvilin.objects.response.CommonHandbookEntity;
import com.raldetia.json.exception.JsonException;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

public class POICategory extends CommonHandbookEntity implements SyncDocument {

    public static final String TYPE = "GEO_POI_CATEGORY";
    public static transient String NEEDED_ROLES = "ROLE_GL_CATEGORY_POI";
    /**
     * Id given to the placeholder category returned by getNoCategoryEntity.
     */
    public static int NO_CATEGORY_ID = -10000;

    private String color;
    private String iconUUID = null;
    /**
     * Kept only in memory: addContentValues never writes it, and transient keeps it out of Java
     * serialization.
     */
    private transient byte[] image = null;

    public POICategory() {
    }

    public POICategory(Cursor cursor) {
        super(cursor);

        // With a null or closed cursor, name, color and icon UUID keep their defaults and only
        // what the base constructor read is set.
        if (cursor == null || cursor.isClosed()) {
            return;
        }
        setName(getStringByName(cursor, lanviLinDBMetadata.POI_CATEGORIES_TABLE.NAME.getName()));
        setColor(getStringByName(cursor, lanviLinDBMetadata.POI_CATEGORIES_TABLE.COLOR.getName()));
        setIconUUID(getStringByName(cursor, lanviLinDBMetadata.POI_CATEGORIES_TABLE.ICON_UUID.getName()));
    }

    @Override
    public boolean fillFoData(ContentResolver contentResolver) {
        return super.fillFoData(contentResolver);
    }

    @Override
    public boolean fillMoData(ContentResolver contentResolver) {
        return super.fillMoData(contentResolver);
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = super.getContentValues();

        // The base columns go in first and the category columns after them, so if both use the
        // same key the category's value wins, since ContentValues.put replaces.
        addContentValues(cv);

        return cv;
    }

    @Override
    protected void addContentValues(ContentValues cv) {
        cv.put(lanviLinDBMetadata.POI_CATEGORIES_TABLE.NAME.getName(), getName());
        cv.put(lanviLinDBMetadata.POI_CATEGORIES_TABLE.COLOR.getName(), getColor());
        cv.put(lanviLinDBMetadata.POI_CATEGORIES_TABLE.ICON_UUID.getName(), getIconUUID());
    }

    @Override
    public ContentValues getContentValuesTrans() {
        ContentValues cv = super.getContentValuesTrans();

        addContentValues(cv);

        return cv;
    }

    @Override
    public long insert(ContentResolver contentResolver, SQLiteDatabase db) {
        // Writes the Trans values straight into the given database without going through
        // contentResolver, and returns whatever db.insert returns.
        ContentValues cv = getContentValuesTrans();
        return db.insert(TABLES.POI_CATEGORIES.getName(), null, cv);
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        return UniformEntityType.POI_CATEGORY;
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.POI_CATEGORIES;
    }

    @Override
    public boolean isHandbookEntity() {
        return true;
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public String getIconUUID() {
        return iconUUID;
    }

    public void setIconUUID(String iconUUID) {
        this.iconUUID = iconUUID;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        // setColorInt gets the parsed value before color is stored, so a string that
        // Color.parseColor rejects throws IllegalArgumentException and leaves both unchanged; for
        // example, "#FF0000" sets both.
        setColorInt(Color.parseColor(color));
        this.color = color;
    }

    /**
     * Document fields
     */

    @Override
    public String getType() {
        return POICategory.TYPE;
    }

    @Override
    public void updateFromJson(JSONObject val) throws DocumentProccessException {
        try {
            // Any exception from settingFromJson, checked or not, becomes a
            // DocumentProccessException, while toJson converts only JsonException.
            settingFromJson(val);
        } catch (Exception e) {
            throw new DocumentProccessException(e);
        }
    }

    @Override
    public JSONObject toJson() throws DocumentProccessException {
        try {
            return toJSON();
        } catch (JsonException jsonException) {
            throw new DocumentProccessException(jsonException);
        }
    }

    @Override
    public JSONObject diff(JSONObject val) throws DocumentProccessException {
        POICategory geoPOICategory = new POICategory();
        // Parsing val into a throwaway instance first makes malformed input fail before diffJson
        // runs; the diff itself compares this object with val.
        geoPOICategory.updateFromJson(val);
        try {
            return diffJson(val, true);
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }


    public static void syncFromDocument(ContentResolver contentResolver, SyncDocument syncDocument, DocumentSyncDao.DocumentSyncEntry documentSyncEntry) {
        POICategory poiCategory = (POICategory) syncDocument;
        // Only NEW documents are looked up by URI. A missing row is inserted; a found row lends
        // its foId so that update rewrites that row. Any other status goes straight to update
        // without a lookup.
        if (documentSyncEntry.getStatus().equals(DocumentChange.Status.NEW)) {
            POICategory poiCategoryFromBase = PoiCategoryDBHelper.POI_CATEGORY_DB_HELPER.getEntity(contentResolver, poiCategory.getUri());
            if (poiCategoryFromBase == null) {
                DBHelper.POI_CATEGORY_DB_HELPER.insert(contentResolver, poiCategory);
            } else {
                poiCategory.setFoId(poiCategoryFromBase.getFoId());
                DBHelper.POI_CATEGORY_DB_HELPER.update(contentResolver, poiCategory);
            }
        } else {
            DBHelper.POI_CATEGORY_DB_HELPER.update(contentResolver, poiCategory);
        }
    }

    public static POICategory getNoCategoryEntity(Context context) {
        // Nothing is saved here: the object gets foId NO_CATEGORY_ID and the translated
        // group_no_data text as its name, and color and icon stay null.
        POICategory poiCategory = new POICategory();
        poiCategory.setFoId(NO_CATEGORY_ID);
        poiCategory.setName(LocalizationUtilKt.translate(context.getString(R.string.group_no_data)));
        return poiCategory;
    }

}
