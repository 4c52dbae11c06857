/*
 * Describes a vehicle handbook record that is stored in the vehicles table and exchanged with the
 * server as a sync document. The cursor constructor and addContentValues map the same eight
 * vehicle columns. The category and pol links each exist twice, as URIs in JSON and as local ids
 * in the table. fillFoData turns the URIs into local ids and fillMoData turns the ids back into
 * URIs, while syncFromDocument resolves the links again when it applies an incoming change and
 * then saves or updates the row.
 */
package com.alvorix.lanvilin.db.entity.vehicle;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.helper.MaterialsDBHelper;
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.entities.HandbookCategoryDBHelper;
import com.alvorix.lanvilin.db.helper.entities.VehicleDBHelper;
import com.alvorix.lanvilin.enums.CategoryTypeHelper;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.alvorix.lanvilin.objects.response.CommonHandbookEntity;
import com.alvorix.lanvilin.objects.response.CommonMaterialEntity;
import com.alvorix.lanvilin.objects.response.HandbookCategoryEntity;
import com.raldetia.json.annotation.JsonIgnore;
import com.raldetia.json.annotation.JsonParam;
import com.raldetia.json.exception.JsonException;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

@Deprecated
public class GlVehicleEntity extends CommonHandbookEntity implements SyncDocument {

    @JsonIgnore
    public static transient String NEEDED_ROLES = "ROLE_GL_VEHICLE";

    /**
     * Local category id. It is transient, so Gson skips it, and JsonIgnore keeps it out of JSON.
     * After fillFoData it holds a category row id, but after syncFromDocument it holds a
     * CategoryTypeEnum ordinal.
     */
    @JsonIgnore
    private transient int categoryFoId;

    @SerializedName("category")
    @JsonParam(name = "category")
    private String categoryUri;

    /**
     * Local id of the pol material, marked transient so Gson skips it, while JSON carries polUri
     * instead.
     */
    private transient int polFoId;

    @JsonParam(name = "pol")
    @SerializedName("pol")
    private String polUri;

    /**
     * These defaults mean a freshly constructed entity writes zeros rather than nulls to these
     * columns.
     */
    @SerializedName("enginePower")
    private int enginePower = 0;

    @SerializedName("processingWidth")
    private Float processingWidth = .0f;

    @SerializedName("performance")
    private Float performance = .0f;

    @SerializedName("consumption")
    private Float consumption = .0f;

    @SerializedName("tankCapacity")
    private Float tankCapacity = .0f;

    @JsonIgnore
    private final static String TYPE = "VEHICLE";


    public GlVehicleEntity() {
    }

    public GlVehicleEntity(Cursor c) {
        super(c);
        // A null or closed cursor leaves the defaults in place, which are zero numbers and null
        // links.
        if (c != null && !c.isClosed()) {
            setName(getStringByName(c, lanviLinDBMetadata.GL_VEHICLES_TABLE.NAME.getName()));
            setCategoryFoId(getIntByName(c, lanviLinDBMetadata.GL_VEHICLES_TABLE.CATEGORY_ID.getName()));
            setPolFoId(getIntByName(c, lanviLinDBMetadata.GL_VEHICLES_TABLE.POL_ID.getName()));
            setEnginePower(getIntByName(c, lanviLinDBMetadata.GL_VEHICLES_TABLE.ENGINE_POWER.getName()));
            setProcessingWidth(getFloatByName(c, lanviLinDBMetadata.GL_VEHICLES_TABLE.PR_WIDTH.getName()));
            setPerformance(getFloatByName(c, lanviLinDBMetadata.GL_VEHICLES_TABLE.PERFORMANCE.getName()));
            setConsumption(getFloatByName(c, lanviLinDBMetadata.GL_VEHICLES_TABLE.CONSUMPTION.getName()));
            setTankCapacity(getFloatByName(c, lanviLinDBMetadata.GL_VEHICLES_TABLE.TANK_CAPACITY.getName()));
        }
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = super.getContentValues();
        addContentValues(cv);
        return cv;
    }

    /**
     * Writes all eight vehicle columns on top of the base values, for both getContentValues and
     * getContentValuesTrans.
     */
    @Override
    protected void addContentValues(ContentValues cv) {
        cv.put(lanviLinDBMetadata.GL_VEHICLES_TABLE.NAME.getName(), getName());
        cv.put(lanviLinDBMetadata.GL_VEHICLES_TABLE.CATEGORY_ID.getName(), getCategoryFoId());
        cv.put(lanviLinDBMetadata.GL_VEHICLES_TABLE.POL_ID.getName(), getPolFoId());
        cv.put(lanviLinDBMetadata.GL_VEHICLES_TABLE.ENGINE_POWER.getName(), getEnginePower());
        cv.put(lanviLinDBMetadata.GL_VEHICLES_TABLE.PR_WIDTH.getName(), getProcessingWidth());
        cv.put(lanviLinDBMetadata.GL_VEHICLES_TABLE.PERFORMANCE.getName(), getPerformance());
        cv.put(lanviLinDBMetadata.GL_VEHICLES_TABLE.CONSUMPTION.getName(), getConsumption());
        cv.put(lanviLinDBMetadata.GL_VEHICLES_TABLE.TANK_CAPACITY.getName(), getTankCapacity());
    }


    @Override
    public ContentValues getContentValuesTrans() {
        ContentValues cv = super.getContentValuesTrans();
        addContentValues(cv);
        return cv;
    }


    /**
     * Resolves the category and pol URIs to local ids only after the base class has filled its own
     * data. A missing category yields -1, which is logged but still returns true, and a missing
     * pol material is not checked at all. When the base step fails, both ids are reset to -1 and
     * false is returned so that no stale ids remain.
     */
    @Override
    public boolean fillFoData(ContentResolver cr) {
        if (super.fillFoData(cr)) {
            int catId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.CATEGORIES, getCategoryUri());
            setCategoryFoId(catId);
            if (catId == -1) {
                LOG.e(LOGTAG, "error setCategoryFoId");
            }
            int polId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.MATERIALS, getPolUri());
            setPolFoId(polId);
            return true;
        }
        setCategoryFoId(-1);
        setPolFoId(-1);
        return false;
    }

    /**
     * Reverses fillFoData by turning local ids back into URIs. An empty category URI returns false
     * before the pol URI is looked up, which leaves polUri as it was, and the pol URI itself is
     * not checked.
     */
    @Override
    public boolean fillMoData(ContentResolver cr) {
        if (super.fillMoData(cr)) {
            String catUri = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.CATEGORIES, getCategoryFoId());
            setCategoryUri(catUri);
            if (catUri.equals("")) return false;
            String polUri = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.MATERIALS, getPolFoId());
            setPolUri(polUri);
            return true;
        }
        return false;
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        return UniformEntityType.VEHICLE;
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.GL_VEHICLES;
    }

    @Override
    public boolean isHandbookEntity() {
        return true;
    }

    public int getCategoryFoId() {
        return categoryFoId;
    }

    public void setCategoryFoId(int categoryFoId) {
        this.categoryFoId = categoryFoId;
    }

    public String getCategoryUri() {
        return categoryUri;
    }

    public void setCategoryUri(String categoryUri) {
        this.categoryUri = categoryUri;
    }

    public int getPolFoId() {
        return polFoId;
    }

    public void setPolFoId(int polFoId) {
        this.polFoId = polFoId;
    }

    public String getPolUri() {
        return polUri;
    }

    public void setPolUri(String polUri) {
        this.polUri = polUri;
    }

    public int getEnginePower() {
        return enginePower;
    }

    public void setEnginePower(int enginePower) {
        this.enginePower = enginePower;
    }

    public Float getProcessingWidth() {
        return processingWidth;
    }

    public void setProcessingWidth(Float processingWidth) {
        this.processingWidth = processingWidth;
    }

    public Float getPerformance() {
        return performance;
    }

    public void setPerformance(Float performance) {
        this.performance = performance;
    }

    public Float getConsumption() {
        return consumption;
    }

    public void setConsumption(Float consumption) {
        this.consumption = consumption;
    }

    public Float getTankCapacity() {
        return tankCapacity;
    }

    public void setTankCapacity(Float tankCapacity) {
        this.tankCapacity = tankCapacity;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    /**
     * Reads the mapped JSON fields and then the organization data from the same object, and wraps
     * any exception from either step.
     */
    @Override
    public void updateFromJson(JSONObject jsonObject) throws DocumentProccessException {
        try {
            settingFromJson(jsonObject);
            fillOrganizationFormJson(jsonObject);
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

    /**
     * Parses the incoming JSON into a fresh entity first, so the comparison uses the same field
     * mapping as updateFromJson. A parse failure is already a DocumentProccessException and passes
     * straight through.
     */
    @Override
    public JSONObject diff(JSONObject jsonObject) throws DocumentProccessException {
        GlVehicleEntity glVehicleEntity = new GlVehicleEntity();
        glVehicleEntity.updateFromJson(jsonObject);
        try {
            return diffJson(glVehicleEntity, true);
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    /**
     * Applies one incoming sync change, and the document must be a GlVehicleEntity or the cast
     * throws. The pol URI becomes the material's local id, while the category URI is looked up
     * only to read its category type. An id stays unchanged when its lookup finds nothing.
     */
    public static GlVehicleEntity syncFromDocument(ContentResolver cr, SyncDocument syncDocument,
                                                          DocumentSyncDao.DocumentSyncEntry entry) {
        GlVehicleEntity glVehicleEntity = (GlVehicleEntity) syncDocument;
        if (glVehicleEntity.getPolUri() != null) {
            CommonMaterialEntity materialEntity = MaterialsDBHelper.getMaterialsByURI(cr, glVehicleEntity.getPolUri());
            if (materialEntity != null) {
                glVehicleEntity.setPolFoId(materialEntity.getFoId());
            }
        }
        if (glVehicleEntity.getCategoryUri() != null) {
            HandbookCategoryEntity entity = HandbookCategoryDBHelper.getHandbookCategoryByUri(cr, glVehicleEntity.getCategoryUri());
            if (entity != null) {
                // A category whose type string is TRAILER stores TRAILER.ordinal(), and any other
                // type, known or not, stores VEHICLE.ordinal() as the category id.
                if (entity.getCategoryTypeStr().equals(CategoryTypeHelper.CategoryTypeEnum.TRAILER.name())) {
                    glVehicleEntity.setCategoryFoId(CategoryTypeHelper.CategoryTypeEnum.TRAILER.ordinal());
                } else if (entity.getCategoryTypeStr().equals(CategoryTypeHelper.CategoryTypeEnum.VEHICLE.name())) {
                    glVehicleEntity.setCategoryFoId(CategoryTypeHelper.CategoryTypeEnum.VEHICLE.ordinal());
                } else {
                    glVehicleEntity.setCategoryFoId(CategoryTypeHelper.CategoryTypeEnum.VEHICLE.ordinal());
                }
            }
        }
        // The existing row's foId is copied before branching, so every update below targets the
        // row stored under this URI.
        GlVehicleEntity existingEntity = VehicleDBHelper.getGlVehicleByUri(cr, glVehicleEntity.getUri());
        if (existingEntity != null) {
            glVehicleEntity.setFoId(existingEntity.getFoId());
        }
        // NEW and DELETED insert when no row exists and update otherwise, and DELETED also sets
        // status 1. MODIFIED always updates, and any other status writes nothing.
        if (entry.getStatus().equals(DocumentChange.Status.NEW) || entry.getStatus().equals(DocumentChange.Status.DELETED)) {
            if (entry.getStatus().equals(DocumentChange.Status.DELETED)) {
                glVehicleEntity.setStatus(1);
            }
            if (existingEntity == null) {
                VehicleDBHelper.saveGlVehicle(cr, glVehicleEntity);
            } else {
                VehicleDBHelper.updateGlVehicle(cr, glVehicleEntity);
            }
        } else if (entry.getStatus().equals(DocumentChange.Status.MODIFIED)) {
            VehicleDBHelper.updateGlVehicle(cr, glVehicleEntity);
        }
        return glVehicleEntity;
    }

    /**
     * Inserts straight through the given database handle with the transaction content values and
     * returns the insert result.
     */
    @Override
    public long insert(ContentResolver cr, SQLiteDatabase sqLiteDatabase) {
        return sqLiteDatabase.insert(TABLES.GL_VEHICLES.getName(), null, getContentValuesTrans());
    }
}
