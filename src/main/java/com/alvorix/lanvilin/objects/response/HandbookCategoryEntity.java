/*
 * Holds one handbook category and moves it between three forms: a database row, a sync JSON
 * document and the in-memory model. The Cursor constructor reads the row, and addContentValues
 * writes back the same name, type and code columns. updateFromJson, toJson and diff handle the
 * JSON document. The type is kept twice, as a CategoryTypeEnum and as that constant's name in
 * categoryTypeStr; setCategoryTypeInt and setCode keep both in step, and only the string reaches
 * the database. syncFromDocument applies an incoming document to the local categories table by its
 * status, and getNoGroupEntity builds an unsaved placeholder category.
 */
package com.alvorix.lanvilin.objects.response;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.google.gson.annotations.SerializedName;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.entities.HandbookCategoryDBHelper;
import com.alvorix.lanvilin.enums.CategoryTypeHelper;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.raldetia.json.annotation.JsonIgnore;
import com.raldetia.json.annotation.JsonParam;
import com.raldetia.json.exception.JsonException;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

/**
 * Model
 */
public class HandbookCategoryEntity extends CommonHandbookEntity implements SyncDocument {
    /**
     * Document type that getType reports for every category.
     */
    @JsonIgnore
    public static final String TYPE = "CATEGORY";

    /**
     * Sentinel foId given to the placeholder built by getNoGroupEntity.
     */
    public static int NO_GROUP_ID = -10000;

    /**
     * Six role names joined into one string, each separated by a comma and a space.
     */
    @JsonIgnore
    public static transient String NEEDED_ROLES = "ROLE_GL_CATEGORY_CULTURE, " +
            "ROLE_GL_CATEGORY_FERTILIZER, " +
            "ROLE_GL_CATEGORY_NWR, " +
            "ROLE_GL_CATEGORY_POL, " +
            "ROLE_GL_CATEGORY_POST, " +
            "ROLE_GL_CATEGORY_VEHICLE";

    /**
     * Enum form of the type; JsonIgnore keeps it out of the document JSON, where categoryTypeStr
     * carries the type under the name categoryType.
     */
    @SerializedName("categoryType")
    @JsonIgnore
    private CategoryTypeHelper.CategoryTypeEnum categoryType;
    @SerializedName("code")
    private String code;
    /**
     * Fallback that getCategoryTypeInt reads only while the enum is unset.
     */
    private int categoryTypeInt;
    @JsonParam(name = "categoryType")
    private String categoryTypeStr;

    /**
     * Marked JsonIgnore, and neither the cursor constructor nor addContentValues touches it, so it
     * lives only in memory.
     */
    @JsonIgnore
    private String shortName;

    /**
     * Common constructor
     */
    public HandbookCategoryEntity() {
        super();
    }

    /**
     * Constructor new category from Cursor
     *
     * @param cursor
     */
    public HandbookCategoryEntity(Cursor cursor) {
        super(cursor);
        // When the cursor is null or already closed, the entity keeps only what the base
        // constructor read.
        if (cursor == null || !(cursor != null && !cursor.isClosed())) return;
        this.setName(getStringByName(cursor, lanviLinDBMetadata.HANDBOOK_CATEGORIES_TABLE.NAME.getName()));
        // The stored enum name is matched against CategoryTypeEnum constant names. A name that
        // matches no constant leaves the enum unset.
        String typeStr = getStringByName(cursor, lanviLinDBMetadata.HANDBOOK_CATEGORIES_TABLE.CATEGORY_TYPE.getName());
        this.setCategoryTypeStr(typeStr);
        for (CategoryTypeHelper.CategoryTypeEnum typeEnum : CategoryTypeHelper.CategoryTypeEnum.values()) {
            if (typeEnum.name().equals(typeStr))
                this.setCategoryTypeInt(typeEnum.ordinal());
        }
        // Runs after the type lookup: if the code itself equals an enum constant name, setCode
        // overrides the type taken from the type column.
        this.setCode(getStringByName(cursor, lanviLinDBMetadata.HANDBOOK_CATEGORIES_TABLE.CODE.getName()));
    }

    /**
     * Getting content values for category
     *
     * @return ContentValues
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues cv = super.getContentValues();
        // Category columns are added on top of the base columns; getContentValuesTrans reuses the
        // same helper so both paths write identical category data.
        addContentValues(cv);
        return cv;
    }

    /**
     * Interlayer for getting content values. Prevent duplication.
     *
     * @param cv content values
     */
    @Override
    protected void addContentValues(ContentValues cv) {
        cv.put(lanviLinDBMetadata.HANDBOOK_CATEGORIES_TABLE.NAME.getName(), this.getName());
        // The type is stored by constant name, not ordinal, so the cursor constructor can match it
        // back by name.
        cv.put(lanviLinDBMetadata.HANDBOOK_CATEGORIES_TABLE.CATEGORY_TYPE.getName(), this.getCategoryTypeStr());
        cv.put(lanviLinDBMetadata.HANDBOOK_CATEGORIES_TABLE.CODE.getName(), this.getCode());
    }

    /**
     * Getting content values for category translations
     *
     * @return ContentValues
     */
    @Override
    public ContentValues getContentValuesTrans() {
        ContentValues cv = super.getContentValuesTrans();
        addContentValues(cv);
        return cv;
    }

    @Override
    public boolean fillFoData(ContentResolver cr) {
        return super.fillFoData(cr);
    }

    @Override
    public boolean fillMoData(ContentResolver cr) {
        return super.fillMoData(cr);
    }

    // ============================================= DBEntity ==============================================================================

    @Override
    public UniformEntityType getUniformEntityType() {
        return UniformEntityType.CATEGORY;
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.CATEGORIES;
    }

    @Override
    public boolean isHandbookEntity() {
        return true;
    }

    // ============================================= Getter / Setter =======================================================================

    public int getCategoryType() {
        // Needs categoryType to be set; getCategoryTypeInt is the variant with a fallback.
        return categoryType.ordinal();
    }

    public void setCategoryType(int value) {
        // Changes only the enum; categoryTypeStr, which is what addContentValues stores, keeps its
        // old value. An index outside values() throws ArrayIndexOutOfBoundsException.
        this.categoryType = CategoryTypeHelper.CategoryTypeEnum.values()[value];
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        // A null code leaves the type alone; a code equal to a constant's name selects that
        // constant and rewrites both type fields.
        if (code != null) {
            for (CategoryTypeHelper.CategoryTypeEnum crop : CategoryTypeHelper.CategoryTypeEnum.values()) {
                if (crop.name().equals(code))
                    setCategoryTypeInt(crop.ordinal());
            }

        }
        this.code = code;
    }

    public int getCategoryTypeInt() {
        if (categoryType == null)
            return categoryTypeInt;
        else
            return categoryType.ordinal();
    }

    public void setCategoryTypeInt(int categoryType) {
        // The array index is evaluated first, so an out-of-range value throws before either field
        // changes; for ordinal 0, categoryTypeStr becomes values()[0].name() and the enum becomes
        // values()[0].
        this.setCategoryTypeStr(CategoryTypeHelper.CategoryTypeEnum.values()[categoryType].name());
        this.categoryType = CategoryTypeHelper.CategoryTypeEnum.values()[categoryType];
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public void updateFromJson(JSONObject jsonObject) throws DocumentProccessException {
        try {
            // Any failure while filling fields or the organization is rethrown as
            // DocumentProccessException, the only exception the sync contract declares.
            settingFromJson(jsonObject);
            fillOrganizationFormJson(jsonObject);
        } catch (Exception e) {
            throw new DocumentProccessException(e);
        }
    }

    @Override
    public JSONObject toJson() throws DocumentProccessException {
        try {
            return super.toJSON();
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    @Override
    public JSONObject diff(JSONObject oldVersion) throws DocumentProccessException {
        // The old JSON is parsed into a fresh entity, so the comparison runs between two objects
        // through the entity-based diff overload.
        HandbookCategoryEntity entity = new HandbookCategoryEntity();
        entity.updateFromJson(oldVersion);
        return diff(entity);
    }


    public static HandbookCategoryEntity syncFromDocument(ContentResolver contentResolver, SyncDocument document, DocumentSyncDao.DocumentSyncEntry entry) {
        HandbookCategoryEntity entity = (HandbookCategoryEntity) document;
        // Deleted entries are not applied here; the cast entity is returned unchanged.
        if (!entry.getStatus().equals(DocumentChange.Status.DELETED)) {
            // Rebuilds the enum from the JSON type string, stopping at the first matching
            // constant; an unknown name leaves the type fields as parsed.
            for (CategoryTypeHelper.CategoryTypeEnum popTypeEnum : CategoryTypeHelper.CategoryTypeEnum.values()) {
                if (entity.getCategoryTypeStr().equals(popTypeEnum.name())){
                    entity.setCategoryTypeInt(popTypeEnum.ordinal());
                    break;
                }
            }
            // A NEW document whose uri already has a row updates that row instead of inserting a
            // second one; every other non-deleted status goes straight to the update by foId.
            if (entry.getStatus().equals(DocumentChange.Status.NEW)) {
                HandbookCategoryEntity categoryEntity = HandbookCategoryDBHelper.getHandbookCategoryByUri(contentResolver, entity.getUri());
                if (categoryEntity == null) {
                    HandbookCategoryDBHelper.saveHandbookCategory(contentResolver, entity);
                } else {
                    HandbookCategoryDBHelper.updateHandbookCategoryByFoId(contentResolver, entity);
                }
            } else {
                HandbookCategoryDBHelper.updateHandbookCategoryByFoId(contentResolver, entity);
            }
        }
        return entity;
    }

    public String getCategoryTypeStr() {
        return categoryTypeStr;
    }

    public void setCategoryTypeStr(String categoryType) {
        this.categoryTypeStr = categoryType;
    }


    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public static HandbookCategoryEntity getNoGroupEntity(Context context) {
        // Built in memory only; nothing here saves it. The name is the group_no_data resource
        // passed through translate.
        HandbookCategoryEntity categoryEntity = new HandbookCategoryEntity();
        categoryEntity.setFoId(HandbookCategoryEntity.NO_GROUP_ID);
        categoryEntity.setName(LocalizationUtilKt.translate(context.getString(R.string.group_no_data)));
        return categoryEntity;
    }

    @Override
    public long insert(ContentResolver contentResolver, SQLiteDatabase dataBase) {
        // Writes straight to the given database rather than through the ContentResolver, and
        // returns the row id from insert.
        return dataBase.insert(TABLES.CATEGORIES.getName(), null, getContentValuesTrans());

    }
}
