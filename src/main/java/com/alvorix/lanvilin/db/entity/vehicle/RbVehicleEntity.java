/*
 * Holds one vehicle record and moves it between a local database row, Android ContentValues and
 * JSON sync documents. The Cursor constructor reads each column through the base class's by-name
 * getters, and addContentValues writes the same columns back for both getContentValues and
 * getContentValuesTrans. Links to other tables are kept twice, as a remote URI and as a local id.
 * fillFoData turns the URIs into local ids, and fillMoData turns the ids back into URIs.
 * syncFromDocument takes an already decoded document, resolves its links, merges it with any
 * stored row of the same URI, and then saves or updates it.
 */
package com.alvorix.lanvilin.db.entity.vehicle;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.property.EntityType;
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper;
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.entities.VehicleDBHelper;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.alvorix.lanvilin.objects.response.SynchronizableEntity;
import com.raldetia.json.annotation.JsonDatePattern;
import com.raldetia.json.annotation.JsonIgnore;
import com.raldetia.json.annotation.JsonParam;
import com.raldetia.json.exception.JsonException;

import java.util.Date;
import java.util.Locale;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

/**
 * Reports RB_VEHICLES as its table, RB_VEHICLE as its uniform entity type and sync type, and marks
 * itself as a handbook entity.
 */
public class RbVehicleEntity extends SynchronizableEntity implements SyncDocument {

    @JsonIgnore
    public static final String TYPE = "RB_VEHICLE";
    @JsonIgnore
    public static final String LOG_KEY = "Vehicles";
    /**
     * Opaque black in ARGB form, returned by getColor whenever colorStr is null or empty.
     */
    @JsonIgnore
    public static final transient int DEFAULT_COLOR = 0xFF000000;
    public static final double DEFAULT_VEHICLE_WIDTH = 3.0;

    /**
     * Local id of the linked row in GL_VEHICLES, found from glVehicleUri. It is transient, so Gson
     * skips it, and only the URI travels in documents. It is set to -1 when fillFoData cannot
     * resolve the link.
     */
    private transient int glVehicleFoId;
    @SerializedName("inventoryNumber")
    private String inventoryNumber = "";
    @SerializedName("registrationNumber")
    private String registrationNumber = "";
    @SerializedName("consumption")
    private Float consumption = 0F;
    @SerializedName("tankCapacity")
    private Float tankCapacity = 0F;
    @SerializedName("coverageWidth")
    private Double coverageWidth = 0D;
    @SerializedName("description")
    private String description = "";
    /**
     * The only stored form of the color. It is a string such as "#336699" when set through
     * setColor, or whatever setColorStr or the JSON gave; getColor parses it on each call.
     */
    @SerializedName("colorHex")
    @JsonParam(name = "colorHex")
    private String colorStr;
    /**
     * The three implement offsets travel in JSON as X, Y and Z. X maps to implementOffset, Y to
     * distanceToImplement and Z to implementHeight, so renaming a JSON key breaks the match with
     * the server's fields.
     */
    @SerializedName("implementOffsetX")
    @JsonParam(name = "implementOffsetX")
    private Double implementOffset = 0D;
    @SerializedName("implementOffsetY")
    @JsonParam(name = "implementOffsetY")
    private Double distanceToImplement = 0D;
    @SerializedName("implementOffsetZ")
    @JsonParam(name = "implementOffsetZ")
    private Double implementHeight = 0D;
    /**
     * Gson reads and writes this under "vehicle_year", while the raldetia mapper uses
     * "vehicleYear" with a yyyy-MM-dd pattern. The database holds it as epoch milliseconds.
     */
    @SerializedName("vehicle_year")
    @JsonDatePattern("yyyy-MM-dd")
    @JsonParam(name = "vehicleYear")
    private Date vehicleYear;
    private String name;
    private String brand;
    private String model;
    private String wheelDrive;
    private Double wheelBase = 0D;
    private Integer isobus;
    @SerializedName("implementOverlapOffset") @JsonParam(name = "implementOverlapOffset") private Double implementOverlapOffset = 0D;
    /**
     * Both ids are local only and excluded from JSON; the matching *Uri fields carry the links in
     * documents.
     */
    @JsonIgnore private Integer operationTypeId;
    @JsonIgnore private Integer implementTypeId;
    private Double wheelAngle;
    private Double angleCoefficient;
    private Double minTurnRadius;
    @SerializedName("implementType") @JsonParam(name = "implementType") private String implementTypeUri;
    @SerializedName("operationType") @JsonParam(name = "operationType") private String operationTypeUri;
    private Double turnSpeed;
    private Double rotationTime;
    private String hitchType;
    private Double asymCoef;
    private Integer reversible;
    /**
     * The JSON key "vehicleType" belongs to this URI of the linked GL vehicle, not to the
     * vehicleType field below, which uses the key "type".
     */
    @SerializedName("vehicleType") @JsonParam(name = "vehicleType") private String glVehicleUri;
    @JsonParam(name = "type") private String vehicleType;
    private Integer hasSections;
    private Integer refbookVehicleId;
    private Integer isCan;

    public RbVehicleEntity() {
    }


    /**
     * Reads every column of the current cursor row by name, after the base class has read its own
     * columns. A null or closed cursor leaves the field initialisers in place. A stored year of 0,
     * which addContentValues writes for a null year, comes back as new Date(0) rather than null.
     */
    public RbVehicleEntity(Cursor cursor) {
        super(cursor);
        if (cursor == null || cursor.isClosed()) return;

        setGlVehicleFoId(getIntByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.VEHICLE_ID.getName()));
        setInventoryNumber(getStringByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.INVENTORY_NUMBER.getName()));
        setRegistrationNumber(getStringByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.REGISTRATION_NUMBER.getName()));
        setConsumption(getFloatByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.CONSUMPTION.getName()));
        setTankCapacity(getFloatByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.TANK_CAPACITY.getName()));
        setCoverageWidth(getDoubleByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.COVERAGE_WIDTH.getName()));
        setDescription(getStringByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.DESCRIPTION.getName()));
        // The int read here passes through setColor, which drops the alpha byte, so any alpha
        // stored in the row is not kept in colorStr.
        setColor(getIntByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.COLOR.getName()));
        setVehicleYear(new Date(getLongByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.VEHICLE_YEAR.getName())));

        setDistanceToImplement(getDoubleByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.DISTANCE_TO_IMPLEMENT.getName()));
        setImplementOffset(getDoubleByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.IMPLEMENT_OFFSET.getName()));
        setImplementHeight(getDoubleByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.IMPLEMENT_HEIGHT.getName()));
        setName(getStringByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.NAME.getName()));
        setBrand(getStringByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.BRAND.getName()));
        setModel(getStringByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.MODEL.getName()));
        setVehicleType(getStringByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.VEHICLE_TYPE.getName()));
        setWheelDrive(getStringByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.WHEEL_DRIVE.getName()));
        setWheelBase(getDoubleByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.WHEEL_BASE.getName()));
        setIsobus(getIntByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.ISOBUS.getName()));
        setImplementOverlapOffset(getDoubleByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.IMPLEMENT_OVERLAP_OFFSET.getName()));
        setOperationTypeId(getIntByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.OPERATION_TYPE.getName()));
        setImplementTypeId(getIntByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.IMPLEMENT_TYPE.getName()));
        setWheelAngle(getDoubleByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.WHEEL_ANGLE.getName()));
        setAngleCoefficient(getDoubleByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.ANGLE_COEFFICIENT.getName()));
        setMinTurnRadius(getDoubleByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.MIN_TURN_RADIUS.getName()));
        setTurnSpeed(getDoubleByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.TURN_SPEED.getName()));
        setRotationTime(getDoubleByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.ROTATION_TIME.getName()));
        setHitchType(getStringByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.HITCH_TYPE.getName()));
        setAsymCoef(getDoubleByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.ASSYMETRIC_COEFFICIENT.getName()));
        setReversible(getIntByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.REVERSIBLE.getName()));
        setHasSections(getIntByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.HAS_SECTIONS.getName()));
        setRefbookVehicleId(getIntByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.REFBOOK_VEHICLE_ID.getName()));
        setIsCan(getIntByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.IS_CAN.getName()));
    }



    /**
     * Starts from the base class's values and appends this type's columns, so base and subclass
     * columns land in one ContentValues.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues cv = super.getContentValues();

        addContentValues(cv);

        return cv;
    }

    /**
     * Writes the same columns the Cursor constructor reads, so a row written here reads back into
     * the same fields. The URI fields are not written; only their local ids are, which is why
     * fillFoData must run before a document is stored.
     */
    @Override
    protected void addContentValues(ContentValues cv) {

        cv.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.VEHICLE_ID.getName(), getGlVehicleFoId());
        cv.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.INVENTORY_NUMBER.getName(), getInventoryNumber());
        cv.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.REGISTRATION_NUMBER.getName(), getRegistrationNumber());
        cv.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.CONSUMPTION.getName(), getConsumption());
        cv.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.TANK_CAPACITY.getName(), getTankCapacity());
        cv.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.COVERAGE_WIDTH.getName(), getCoverageWidth());
        cv.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.DESCRIPTION.getName(), getDescription());
        // The color is stored as an int from getColor, so an empty colorStr is saved as
        // DEFAULT_COLOR, not as an empty value.
        cv.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.COLOR.getName(), getColor());
        // A null year is stored as 0.
        cv.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.VEHICLE_YEAR.getName(), getVehicleYear() != null ? getVehicleYear().getTime() : 0L);
        cv.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.DISTANCE_TO_IMPLEMENT.getName(), getDistanceToImplement());
        cv.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.IMPLEMENT_OFFSET.getName(), getImplementOffset());
        cv.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.IMPLEMENT_HEIGHT.getName(), getImplementHeight());
        cv.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.NAME.getName(), getName());
        cv.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.BRAND.getName(), getBrand());
        cv.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.MODEL.getName(), getModel());
        cv.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.VEHICLE_TYPE.getName(), getVehicleType());
        cv.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.WHEEL_DRIVE.getName(), getWheelDrive());
        cv.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.WHEEL_BASE.getName(), getWheelBase());
        cv.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.ISOBUS.getName(), getIsobus());
        cv.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.IMPLEMENT_OVERLAP_OFFSET.getName(), getImplementOverlapOffset());
        cv.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.OPERATION_TYPE.getName(), getOperationTypeId());
        cv.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.IMPLEMENT_TYPE.getName(), getImplementTypeId());
        cv.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.WHEEL_ANGLE.getName(), getWheelAngle());
        cv.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.ANGLE_COEFFICIENT.getName(), getAngleCoefficient());
        cv.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.MIN_TURN_RADIUS.getName(), getMinTurnRadius());
        cv.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.TURN_SPEED.getName(), getTurnSpeed());
        cv.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.ROTATION_TIME.getName(), getRotationTime());
        cv.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.HITCH_TYPE.getName(), getHitchType());
        cv.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.REVERSIBLE.getName(), getReversible());
        cv.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.ASSYMETRIC_COEFFICIENT.getName(), getAsymCoef());
        cv.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.HAS_SECTIONS.getName(), getHasSections());
        cv.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.REFBOOK_VEHICLE_ID.getName(), getRefbookVehicleId());
        cv.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.IS_CAN.getName(), getIsCan());
    }

    /**
     * Same columns as getContentValues, but on top of the base class's transaction values; insert
     * uses this form.
     */
    @Override
    public ContentValues getContentValuesTrans() {
        ContentValues values = super.getContentValuesTrans();


        addContentValues(values);

        return values;
    }

    /**
     * Turns URIs into local ids and returns true only when both the base step and the vehicle
     * lookup succeed. A failed base step also resets glVehicleFoId to -1. For example, a
     * glVehicleUri with no row in GL_VEHICLES gives -1, a warning is logged, and the result is
     * false. The operation type's id is stored whatever the lookup returns and does not affect the
     * result.
     */
    @Override
    public boolean fillFoData(ContentResolver contentResolver) {
        if (super.fillFoData(contentResolver)) {
            int vehicleFoId = SynchronizeDBHelper.getFoIdEntityByUri(contentResolver, TABLES.GL_VEHICLES, getGlVehicleUri());

            setGlVehicleFoId(vehicleFoId);
            if (vehicleFoId == -1) {
                LOG.w(LOGTAG, "error setGlVehicleFoId");
                return false;
            }

            int operationTypeId = SynchronizeDBHelper.getFoIdEntityByUri(contentResolver, TABLES.ENTITY_TYPES, getOperationTypeUri());
            setOperationTypeId(operationTypeId);


            return true;
        } else {
            setGlVehicleFoId(-1);
            return false;
        }
    }

    /**
     * The reverse of fillFoData: it turns the local ids back into URIs for sending. The operation
     * type is looked up only when its id is not null. The result is true only when the base step
     * succeeds and the vehicle lookup yields a non-empty URI.
     */
    @Override
    public boolean fillMoData(ContentResolver contentResolver) {
        if (super.fillMoData(contentResolver)) {
            String vehicleUri = SynchronizeDBHelper.getUriEntityByFoId(contentResolver, TABLES.GL_VEHICLES, getGlVehicleFoId());
            setGlVehicleUri(vehicleUri);

            if (getOperationTypeId() != null) {
                String operationUri = SynchronizeDBHelper.getUriEntityByFoId(contentResolver, TABLES.ENTITY_TYPES, getOperationTypeId());
                setOperationTypeUri(operationUri);
            }

             return !vehicleUri.equals("");
        }
         return false;
    }

    @Override public UniformEntityType getUniformEntityType() {
        return UniformEntityType.RB_VEHICLE;
    }

    @Override public TABLES getTableEntity() {
        return TABLES.RB_VEHICLES;
    }

    public void setImplementHeight(Double implementHeight) {
        this.implementHeight = implementHeight;
    }

    public Double getImplementHeight() {
        return implementHeight;
    }

    @Override
    public boolean isHandbookEntity() {
        return true;
    }

    public String getGlVehicleUri() {
        return glVehicleUri;
    }

    public void setGlVehicleUri(String glVehicleUri) {
        this.glVehicleUri = glVehicleUri;
    }

    public int getGlVehicleFoId() {
        return glVehicleFoId;
    }

    public void setGlVehicleFoId(int glVehicleFoId) {
        this.glVehicleFoId = glVehicleFoId;
    }

    public String getInventoryNumber() {
        return inventoryNumber;
    }

    public void setInventoryNumber(String inventoryNumber) {
        this.inventoryNumber = inventoryNumber;
    }

    public Double getDistanceToImplement() {
        return distanceToImplement;
    }

    public Double getImplementOffset() {
        return implementOffset;
    }

    public void setDistanceToImplement(Double distanceToImplement) {
        this.distanceToImplement = distanceToImplement;
    }

    public void setImplementOffset(Double implementOffset) {
        this.implementOffset = implementOffset;
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public void setRegistrationNumber(String registrationNumber) {
        this.registrationNumber = registrationNumber;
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

    public Double getCoverageWidth() {
        return coverageWidth;
    }

    public void setCoverageWidth(Double coverageWidth) {
        this.coverageWidth = coverageWidth;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Parses colorStr with Color.parseColor, which throws IllegalArgumentException on a string it
     * cannot read. For example, "#336699" gives 0xFF336699, because a six-digit string is read as
     * fully opaque.
     */
    public int getColor() {
        if (!TextUtils.isEmpty(colorStr)) {
            return Color.parseColor(colorStr);
        }
        return DEFAULT_COLOR;
    }

    /**
     * Paired with getColor, the round trip always returns full opacity: setColor(0x80336699)
     * stores "#336699", and getColor then gives 0xFF336699.
     */
    public void setColor(int color) {
        // The alpha byte is masked off and the remaining six hex digits are kept, zero-padded, so
        // 0xFF336699 becomes "#336699".
        this.colorStr = String.format(Locale.ENGLISH, "#%06X", color & 0xFFFFFF);
    }

    public Date getVehicleYear() {
        return vehicleYear;
    }

    public void setVehicleYear(Date vehicleYear) {
        this.vehicleYear = vehicleYear;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    public String getColorStr() {
        return colorStr;
    }

    /**
     * Stores the string as given with no format check; a bad value fails only later, when getColor
     * parses it.
     */
    public void setColorStr(String colorStr) {
        this.colorStr = colorStr;
    }

    public String getName() {
        return name;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getWheelDrive() {
        return wheelDrive;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public void setWheelDrive(String wheelDrive) {
        this.wheelDrive = wheelDrive;
    }

    public Double getWheelBase() {
        return wheelBase;
    }

    public void setWheelBase(Double wheelBase) {
        this.wheelBase = wheelBase;
    }

    public Integer getIsobus() {
        return isobus;
    }

    public void setIsobus(Integer isobus) {
        this.isobus = isobus;
    }

    public Double getImplementOverlapOffset() {
        return implementOverlapOffset;
    }

    public void setImplementOverlapOffset(Double overlapOffset) {
        this.implementOverlapOffset = overlapOffset;
    }

    public Integer getOperationTypeId() {
        return operationTypeId;
    }

    public void setOperationTypeId(Integer operationTypeId) {
        this.operationTypeId = operationTypeId;
    }

    public Integer getImplementTypeId() {
        return implementTypeId;
    }

    public void setImplementTypeId(Integer implementTypeId) {
        this.implementTypeId = implementTypeId;
    }

    public Double getWheelAngle() {
        return wheelAngle;
    }

    public void setWheelAngle(Double wheelAngle) {
        this.wheelAngle = wheelAngle;
    }

    public Double getAngleCoefficient() {
        return angleCoefficient;
    }

    public void setAngleCoefficient(Double angleCoefficient) {
        this.angleCoefficient = angleCoefficient;
    }

    public Double getMinTurnRadius() {
        return minTurnRadius;
    }

    public void setMinTurnRadius(Double minTurnRadius) {
        this.minTurnRadius = minTurnRadius;
    }

    public String getImplementTypeUri() {
        return implementTypeUri;
    }

    public void setImplementTypeUri(String implementTypeUri) {
        this.implementTypeUri = implementTypeUri;
    }

    public String getOperationTypeUri() {
        return operationTypeUri;
    }

    public void setOperationTypeUri(String operationTypeUri) {
        this.operationTypeUri = operationTypeUri;
    }

    public Double getTurnSpeed() {
        return turnSpeed;
    }

    public void setTurnSpeed(Double turnSpeed) {
        this.turnSpeed = turnSpeed;
    }

    public Double getRotationTime() {
        return rotationTime;
    }

    public void setRotationTime(Double rotationTime) {
        this.rotationTime = rotationTime;
    }

    public String getHitchType() {
        return hitchType;
    }

    public void setHitchType(String hitchType) {
        this.hitchType = hitchType;
    }

    public Double getAsymCoef() {
        return asymCoef;
    }

    public void setAsymCoef(Double asymCoef) {
        this.asymCoef = asymCoef;
    }

    public Integer getReversible() {
        return reversible;
    }

    public void setReversible(Integer reversible) {
        this.reversible = reversible;
    }

    /**
     * Fills the fields from the JSON by annotation, then fills the organization part from the same
     * object. Any exception from either step, not just JSON errors, is wrapped in
     * DocumentProccessException so the sync layer sees one failure type.
     */
    @Override
    public void updateFromJson(JSONObject json) throws DocumentProccessException {
        try {
            Log.d("RB_FromJson", json.toString());
            settingFromJson(json);
            fillOrganizationFormJson(json);
        } catch (Exception e) {
            throw new DocumentProccessException(e);
        }
    }

    /**
     * The JSON is built once for the debug log and once more for the return value. A JsonException
     * from either call is rethrown as DocumentProccessException.
     */
    @Override public JSONObject toJson() throws DocumentProccessException {
        try {
            Log.d("RB_FromJson_T", toJSON().toString());
            return toJSON();
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    /**
     * Decodes the incoming JSON into a fresh entity, so field defaults apply to keys it lacks.
     * diffJson then compares that entity with this one. A decode failure leaves updateFromJson's
     * DocumentProccessException unchanged.
     */
    @Override
    public JSONObject diff(JSONObject json) throws DocumentProccessException {
        RbVehicleEntity entity = new RbVehicleEntity();
        entity.updateFromJson(json);
        try {
            return diffJson(entity, true);
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    /**
     * Stores a received document locally and returns the same object after changing it in place.
     * The id argument always becomes implementTypeId. The operation type is resolved only for a
     * non-empty URI. The vehicle link is set only when its row is found, and otherwise keeps its
     * current value. A stored row with the same URI decides whether the call saves or updates.
     */
    public static RbVehicleEntity syncFromDocument(ContentResolver context, SyncDocument document, DocumentSyncDao.DocumentSyncEntry syncEntry, int id) {
        // The document must already be an RbVehicleEntity; any other SyncDocument throws
        // ClassCastException here.
        RbVehicleEntity item = (RbVehicleEntity) document;
        item.implementTypeId = id;
        if (item.getOperationTypeUri() != null && !item.getOperationTypeUri().isEmpty()) {
            // An operation type URI with no local entity type gives -1 rather than leaving the old
            // id.
            EntityType entityType = EntityTypesDBHelper.getEntityTypeByUri(context, item.getOperationTypeUri());
            item.setOperationTypeId(entityType != null ? entityType.getEntityTypeId() : -1);
        }

        GlVehicleEntity vehicle = VehicleDBHelper.getGlVehicleByUri(context, item.getGlVehicleUri());
        if(vehicle != null) item.setGlVehicleFoId(vehicle.getFoId());

        // Copying the stored row's local id makes the later update target that row instead of
        // adding a second one.
        RbVehicleEntity existing = VehicleDBHelper.getRbVehicleByUri(context, item.getUri());
        if (existing != null) {
            item.setFoId(existing.getFoId());

            // An incoming document without a type keeps the stored type and name. For example, a
            // stored row "Tractor A" with type set survives a document that omits both, but only
            // when the type is missing.
            if(item.getVehicleType() == null) {
                item.setVehicleType(existing.vehicleType);
                item.setName(existing.name);
            }
        }

        // Update local object
        if (!syncEntry.getStatus().equals(DocumentChange.Status.NEW)
                && !syncEntry.getStatus().equals(DocumentChange.Status.DELETED)) {
            // Reached for any status other than NEW and DELETED. The row is updated as received,
            // with no offset merge, whether or not a stored row was found.
            VehicleDBHelper.updateRbVehicle(context, item);
        } else {
            // A deleted document is not removed; it is kept as a row with status 1 and then saved
            // or updated like a new one.
            if(syncEntry.getStatus().equals(DocumentChange.Status.DELETED)) {
                item.setStatus(1);
            }
            if (existing == null) {
                VehicleDBHelper.saveRbVehicle(context, item);
            } else {
                // An offset of exactly 0 in the incoming document is treated as unset and replaced
                // by the stored value. For example, an incoming distanceToImplement of 0 with 2.5
                // stored keeps 2.5, while an incoming 1.0 overwrites it. This merge happens only
                // on this NEW or DELETED path.
                if(item.distanceToImplement == 0) {
                    item.distanceToImplement = existing.distanceToImplement;
                }
                if(item.implementOffset == 0) {
                    item.implementOffset = existing.implementOffset;
                }
                if(item.implementHeight == 0) {
                    item.implementHeight = existing.implementHeight;
                }
                VehicleDBHelper.updateRbVehicle(context, item);
            }
        }
        return item;
    }

    /**
     * Inserts directly through the given SpatiaLite database rather than the ContentResolver,
     * using the transaction values, and returns whatever the database's insert returns.
     */
    @Override
    public long insert(ContentResolver contentResolver, SQLiteDatabase sqLiteDatabase) {
        return sqLiteDatabase.insert(TABLES.RB_VEHICLES.getName(), null, getContentValuesTrans());
    }

    public Integer getHasSections() {
        return hasSections;
    }

    public void setHasSections(Integer hasSections) {
        this.hasSections = hasSections;
    }

    public Integer getIsCan() {
        return isCan;
    }

    public void setIsCan(Integer isCan) {
        this.isCan = isCan;
    }

    public Integer getRefbookVehicleId() {
        return refbookVehicleId;
    }

    public void setRefbookVehicleId(Integer refbookVehicleId) {
        this.refbookVehicleId = refbookVehicleId;
    }
}
