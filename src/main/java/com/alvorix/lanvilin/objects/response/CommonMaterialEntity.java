/*
 * Holds one material record from the reference catalogue and converts it between a local database
 * row, a sync JSON document and the server's URI references. A Cursor fills the fields.
 * getContentValues and getContentValuesTrans each take the parent's columns and append the
 * material columns through addContentValues. fillFoData and fillMoData translate the measure unit
 * between its local id and its URI. syncFromDocument takes an incoming sync document, works out
 * its type, unit id and local id, and then inserts or updates the local materials row.
 */
package com.alvorix.lanvilin.objects.response;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.property.EntityType;
import com.alvorix.lanvilin.db.entity.property.EntityTypeCode;
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper;
import com.alvorix.lanvilin.db.helper.MaterialsDBHelper;
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.entities.MeasureUnitDBHelper;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.raldetia.json.annotation.JsonIgnore;
import com.raldetia.json.annotation.JsonParam;
import com.raldetia.json.exception.JsonException;

import java.util.List;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

public class CommonMaterialEntity extends CommonHandbookEntity implements SyncDocument {

    @JsonIgnore
    public static final String LOG_KEY = "Materials";
    @JsonIgnore
    public static final String LOG_KEY_PRODUCTS = "Product";
    /**
     * Serialized as "description" by both Gson and the JsonParam mapper, and starts as an empty
     * string rather than null.
     */
    @SerializedName("description")
    @JsonParam(name = "description")
    private String Desc = "";
    /**
     * Local row id of the measure unit, which is never serialized. fillFoData or syncFromDocument
     * derive it from unitUri, and it is -1 after a failed lookup in fillFoData.
     */
    @JsonIgnore
    private transient int unitFoId;
    /**
     * Not serialized. It is read from the TYPE column or taken from the URI in syncFromDocument,
     * and it selects the icon in getMaterialImage.
     */
    @JsonIgnore
    private transient String type;
    /**
     * Server URI of the measure unit. Gson calls it "measureUnit" and the JsonParam mapper calls
     * it "mu".
     */
    @SerializedName("measureUnit")
    @JsonParam(name = "mu")
    private String unitUri;
    @SerializedName("normAverage")
    private double normAvg;
    @SerializedName("sku")
    @JsonParam(name = "sku")
    private String barCode = "";
    @SerializedName("manufacturer")
    private String manufacturer = "";

    /**
     * Shared by all instances and loaded from the database on the first syncFromDocument call,
     * then reused without reloading.
     */
    private static List<EntityType> entityTypeList;

    private String color;

    @JsonIgnore
    private Bitmap icon;

    public CommonMaterialEntity() {
        super();
    }

    public CommonMaterialEntity(Cursor cursor) {
        super(cursor);

        // The parent constructor has already read the common columns. With a null or closed cursor
        // the material fields keep their defaults: empty description, bar code and manufacturer, a
        // unit id of 0, and a null type.
        if (cursor == null || cursor.isClosed())
            return;

        this.setType(getStringByName(cursor, lanviLinDBMetadata.MATERIALS_TABLE.TYPE.getName()));
        this.setName(getStringByName(cursor, lanviLinDBMetadata.MATERIALS_TABLE.NAME.getName()));
        this.setDesc(getStringByName(cursor, lanviLinDBMetadata.MATERIALS_TABLE.DESCRIPTION.getName()));
        this.setManufacturer(getStringByName(cursor, lanviLinDBMetadata.MATERIALS_TABLE.MANUFACTURER.getName()));
        this.setUnitFoId(getIntByName(cursor, lanviLinDBMetadata.MATERIALS_TABLE.MEASUREUNITFOID.getName()));
        this.setNormAvg(getDoubleByName(cursor, lanviLinDBMetadata.MATERIALS_TABLE.NORM_AVERAGE.getName()));
        this.setBarCode(getStringByName(cursor, lanviLinDBMetadata.MATERIALS_TABLE.BAR_CODE.getName()));
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = super.getContentValues();
        addContentValues(cv);
        return cv;
    }

    @Override
    protected void addContentValues(ContentValues cv) {
        cv.put(lanviLinDBMetadata.MATERIALS_TABLE.TYPE.getName(), getType());
        cv.put(lanviLinDBMetadata.MATERIALS_TABLE.NAME.getName(), getName());
        cv.put(lanviLinDBMetadata.MATERIALS_TABLE.DESCRIPTION.getName(), getDesc());
        cv.put(lanviLinDBMetadata.MATERIALS_TABLE.MEASUREUNITFOID.getName(), getUnitFoId());
        cv.put(lanviLinDBMetadata.MATERIALS_TABLE.NORM_AVERAGE.getName(), getNormAvg());
        cv.put(lanviLinDBMetadata.MATERIALS_TABLE.MANUFACTURER.getName(), getManufacturer());
        cv.put(lanviLinDBMetadata.MATERIALS_TABLE.BAR_CODE.getName(), getBarCode());
    }

    @Override
    public ContentValues getContentValuesTrans() {
        ContentValues cv = super.getContentValuesTrans();
        addContentValues(cv);
        return cv;
    }

    @Override
    public boolean fillFoData(ContentResolver cr) {
        // The unit is resolved only when the parent's own resolution succeeded. The result is
        // false when the unit URI has no local row, because the helper then returns -1.
        if (super.fillFoData(cr)) {
            int id = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.UNITS, getUnitUri());
            this.setUnitFoId(id);
            return id != -1;
        }
        // Clears the unit id so that an earlier value is not kept after a failed resolution.
        this.setUnitFoId(-1);
        return false;
    }

    @Override
    public boolean fillMoData(ContentResolver cr) {
        // Reverse mapping. The helper's empty string means no URI was found for the unit id, and
        // the method then returns false.
        if (super.fillMoData(cr)) {
            String unitUri = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.UNITS, this.getUnitFoId());
            this.setUnitUri(unitUri);
            return !unitUri.equals("");
        }
        return false;
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        //TODO unsupported
        return null;
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.MATERIALS;
    }

    @Override
    public boolean isHandbookEntity() {
        return true;
    }

    public String getUnitUri() {
        return unitUri;
    }

    public void setUnitUri(String unitUri) {
        this.unitUri = unitUri;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public double getNormAvg() {
        return normAvg;
    }

    public void setNormAvg(double normAvg) {
        this.normAvg = normAvg;
    }

    public int getUnitFoId() {
        return unitFoId;
    }

    public void setUnitFoId(int unitFoId) {
        this.unitFoId = unitFoId;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    @Override
    public void updateFromJson(JSONObject jsonObject) throws DocumentProccessException {
        // Any exception thrown while filling the fields from JSON is rethrown as
        // DocumentProccessException, the one exception type that the SyncDocument methods declare.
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

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public JSONObject diff(JSONObject second) throws DocumentProccessException {
        final CommonMaterialEntity equipment = new CommonMaterialEntity();
        equipment.updateFromJson(second);
        try {
            // The result comes from diffJson on this instance compared with the given document.
            return diffJson(second, true);
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public static CommonMaterialEntity syncFromDocument(ContentResolver cr, SyncDocument document, DocumentSyncDao.DocumentSyncEntry entry) {
        CommonMaterialEntity material = (CommonMaterialEntity) document;
        // Lazy load of the material types. Later calls reuse the list even if the entity types
        // table changes.
        if (entityTypeList == null)
            entityTypeList = EntityTypesDBHelper.getEntityTypeByGroup(cr, EntityTypeCode.MATERIAL.name());

        // The first type whose old name appears anywhere in the URI wins, so list order decides
        // the result when several names match. When none match, the type stays as it came in the
        // document.
        for (EntityType entityType : entityTypeList) {
            if (material.getUri().contains(entityType.getEntityTypeOldName())) {
                material.setType(entityType.getEntityTypeOldName());
                break;
            }
        }

        // The unit id is overwritten only when a URI is present and that unit exists locally.
        // Otherwise it keeps its current value.
        if (material.getUnitUri() != null) {
            MeasureUnit measureUnit = MeasureUnitDBHelper.getMeasureUnitByUri(cr, material.getUnitUri());
            if (measureUnit != null)
                material.setUnitFoId(measureUnit.getFoId());
        }

        // Matching the existing row by URI carries over its local id, so the later update targets
        // that row.
        CommonMaterialEntity materialEntity = MaterialsDBHelper.getMaterialsByURI(cr, material.getUri());
        if (materialEntity != null)
            material.setFoId(materialEntity.getFoId());

        // NEW and DELETED entries insert the row when no local copy exists and update it
        // otherwise. A DELETED entry is kept as a row with status 1. Any other status goes
        // straight to an update.
        if (entry.getStatus().equals(DocumentChange.Status.NEW) || entry.getStatus().equals(DocumentChange.Status.DELETED)) {
            if (entry.getStatus().equals(DocumentChange.Status.DELETED)) {
                material.setStatus(1);
            }
            if (materialEntity == null) {
                int id = MaterialsDBHelper.saveMaterialsEntity(cr, material);
                material.setFoId(id);
            } else {
                MaterialsDBHelper.updateMaterials(cr, material);
            }
        } else {
            MaterialsDBHelper.updateMaterials(cr, material);
        }
        return material;
    }

    /**
     * Maps type codes to drawable resources. Any code not listed, including "NWR", gets the
     * chemicals icon.
     */
    public int getMaterialImage() {
        if (getType().equals("FERTILIZER"))
            return R.drawable.ic_fertilising;
        else if (getType().equals("SEED"))
            return R.drawable.ic_seeding;
        else if (getType().equals("NWR"))
            return R.drawable.ic_chemicals;
        else if (getType().equals("PRODUCT"))
            return R.drawable.ic_harvesting;
        else if (getType().equals("POL"))
            return R.drawable.ic_fuel;
        else
            return R.drawable.ic_chemicals;
    }

    @Override
    public long insert(ContentResolver resolver, SQLiteDatabase db) {
        // Writes the transfer column set straight into the materials table through the given
        // database and returns db.insert's result.
        return db.insert(TABLES.MATERIALS.getName(), null, this.getContentValuesTrans());
    }

}
