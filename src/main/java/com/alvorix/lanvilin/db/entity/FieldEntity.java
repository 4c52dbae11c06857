/*
 * Maps a row of the fields table to and from a Java object, and converts it to and from JSON
 * documents for sync. The Cursor constructor reads columns into fields, and addContentValues
 * writes them back for both getContentValues paths. fillFoData and fillMoData switch between local
 * ids and server URIs and rescale the area, so they must alternate. syncFromDocument runs
 * fillFoData before saving an incoming document. getWmsUrl builds a map tile request and may first
 * compute and store a missing bounding box.
 */
package com.alvorix.lanvilin.db.entity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.annotations.SerializedName;
import com.alvorix.lanvilin.DateTimeHelper;
import com.alvorix.lanvilin.db.entity.tasks.operation.TaskOperationParameterValueDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.operation.TaskOperationParameterValueEntity;
import com.alvorix.lanvilin.db.helper.CommonTable;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.FieldDBHelper;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider;
import com.alvorix.lanvilin.db.helper.entities.CropDBHelper;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.alvorix.lanvilin.maps.Utils;
import com.alvorix.lanvilin.objects.response.CommonHandbookEntity;
import com.alvorix.lanvilin.objects.response.CropEntity;
import com.alvorix.lanvilin.spatial.SpatialUtils;
import com.alvorix.lanvilin.synchronize.document_sync.SyncDocumentWithCase;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.raldetia.json.annotation.JsonDateParam;
import com.raldetia.json.annotation.JsonIgnore;
import com.raldetia.json.annotation.JsonParam;
import com.raldetia.json.exception.JsonException;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.io.ParseException;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

import static com.alvorix.lanvilin.db.helper.lanviLinDBMetadata.FIELDS_TABLE;

/**
 * Entity for table named fields.
 */
public class FieldEntity extends CommonHandbookEntity implements SyncDocumentWithCase {

    /**
     * Cursor column aliases read by the Cursor constructor; the crop and group values come from
     * joined or computed columns rather than from the fields table itself.
     */
    @JsonIgnore
    public static final String CROP_COLOR = "crop_color";
    @JsonIgnore
    public static final String CROP_NAME = "crop_name";
    @JsonIgnore
    public static final String DISTANCE = "distance";
    @JsonIgnore
    public static final String GROUP_NAME = "group_name";
    @JsonIgnore
    public static final String LOG_KEY = "Field";
    /**
     * Optional columns, read only when the cursor contains them, so plain field queries can leave
     * them out.
     */
    @JsonIgnore
    public static final String TASK_FIELD_PROGRESS = "task_field_progress";
    @JsonIgnore
    public static final String TASK_MATERIALS_COUNT = "task_material_count";
    /**
     * Static and not final, so it can be reassigned at runtime for every instance.
     */
    @JsonIgnore
    public static transient String NEEDED_ROLES = "ROLE_DICT_FIELDS";

    @JsonIgnore
    private boolean isSelected;

    /**
     * Rows store the enum constant's name() (for example "AUTO_TRACK"), not the display text from
     * getName(), because the Cursor constructor rebuilds the value with valueOf.
     */
    public enum GeometrySource {

        MANUAL("Manual"),
        FILE("File"),
        @Deprecated
        FO("Fo"),
        GPS("GPS"),
        DEMO("Demo"),
        @Deprecated
        AUTO_TRACK("Auto track");

        private String name;

        GeometrySource(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

    }

    /**
     * Also stored by name() and read back with valueOf; UNKNOWN is the default until a status is
     * set.
     */
    public enum GeometryValidationStatus {
        UNKNOWN, INVALID, VALID
    }


    /**
     * Gson reads this from "currentArea". fillFoData multiplies it by 1,000,000 and fillMoData
     * divides it by the same, so its scale depends on which of the two ran last.
     */
    @SerializedName("currentArea")
    private double area = 0.0;
    private double perimeter;
    private String description = "";
    private GeometryValidationStatus geometryValidationStatus = GeometryValidationStatus.UNKNOWN;
    /**
     * The date setters that take millis call setTime on this Date object, so a Date passed to
     * setStartDate or setEndDate is itself changed by a later setStartDateMillis or
     * setEndDateMillis call.
     */
    @JsonDateParam(pattern = "yyyy-MM-dd")
    private Date startDate = new Date();
    @JsonDateParam(pattern = "yyyy-MM-dd")
    private Date endDate = new Date();
    private GeometrySource source = GeometrySource.MANUAL;
    /**
     * Server-side references that fillFoData resolves into cropId and groupId, and fillMoData
     * rebuilds from them.
     */
    @JsonParam(name = "crop")
    private String cropUri = "";
    @JsonParam(name = "category")
    private String groupUri = "";
    @JsonIgnore
    private int cropId;
    /**
     * Color.GRAY marks a color that has not been resolved yet, and loadCropColor only runs its
     * lookup while this value is GRAY.
     */
    @JsonIgnore
    private int cropColor;
    @JsonIgnore
    private String cropName;
    @JsonIgnore
    private int groupId;
    @JsonIgnore
    private String groupName;
    /**
     * Parsed geometry, used when the column holds WKB. geometryJson keeps the text form instead.
     * addContentValues prefers this field when both are set.
     */
    @JsonIgnore
    private MultiPolygon geometry;
    private String geometryJson;
    @JsonIgnore
    private double distance;
    private String bbox;

    @JsonIgnore
    private int taskMaterialsCount;
    /**
     * Cache filled lazily by getTaskFieldProgress.
     */
    @JsonIgnore
    TaskOperationParameterValueEntity taskFieldProgress;
    @JsonIgnore
    private double taskFieldProgressValue;

    /**
     * Base WMS GetMap request for the field crop layer; getWmsUrl appends VIEWPARAMS and BBOX to
     * it.
     */
    @JsonIgnore
    public static final String WMS_URL = "https://tiles.example/geoserver/wms?&HEIGHT=256&WIDTH=256&SERVICE=WMS&REQUEST=GetMap&VERSION=1.1.1" +
            "&EXCEPTIONS=EXCEPTION&TRANSPARENT=true&FORMAT=image/png&LAYERS=maps:field_crop_view&PROJECTION=EPSG:3857&SRS=EPSG:4326&UNITS=m";

    /**
     * The start date is the time returned by DateTimeHelper.getTimeBeginningYear(). The end date
     * is that same time plus 100 years, so a new field starts with a very long validity period.
     */
    public FieldEntity() {
        cropColor = Color.GRAY;
        setStartDateMillis(DateTimeHelper.getTimeBeginningYear().getTimeInMillis());
        Calendar date = DateTimeHelper.getTimeBeginningYear();
        date.set(Calendar.YEAR, date.get(Calendar.YEAR) + 100);
        setEndDateMillis(date.getTimeInMillis());
    }

    /**
     * Optional columns are checked with getColumnIndex first. The crop, group, distance, bbox and
     * name columns are read without that check. An unknown source or status name makes valueOf
     * throw IllegalArgumentException. A WKB blob that does not parse raises ParseException from
     * the constructor.
     */
    public FieldEntity(Cursor c) throws ParseException {
        super(c);
        cropColor = Color.GRAY;
        if (c != null && !c.isClosed()) {
            setName(getStringByName(c, FIELDS_TABLE.NAME.getName()));
            setArea(getDoubleByName(c, FIELDS_TABLE.AREA.getName()));
            setPerimeter(getDoubleByName(c, FIELDS_TABLE.PERIMETER.getName()));
            setDescription(getStringByName(c, FIELDS_TABLE.DESCRIPTION.getName()));
            setStartDateMillis(getLongByName(c, FIELDS_TABLE.START_PERIOD.getName()));
            setEndDateMillis(getLongByName(c, FIELDS_TABLE.END_PERIOD.getName()));
            if (c.getColumnIndex(FIELDS_TABLE.SOURCE.getName()) != -1) {
                setSource(GeometrySource.valueOf(getStringByName(c, FIELDS_TABLE.SOURCE.getName())));
            }
            if (c.getColumnIndex(FIELDS_TABLE.GEOMETRY.getName()) != -1) {
                // A blob column holds WKB and is parsed into a MultiPolygon. Any other type is
                // kept as text in geometryJson and is never parsed here.
                if (isColumnBlob(c, FIELDS_TABLE.GEOMETRY.getName())) {
                    geometry = (MultiPolygon) SpatialUtils.fromWKB(getBlobByName(c, FIELDS_TABLE.GEOMETRY.getName()));
                } else {
                    geometryJson = getStringByName(c, FIELDS_TABLE.GEOMETRY.getName());
                }                
            }
            if (c.getColumnIndex(FIELDS_TABLE.GEOMETRY_VALIDATION_STATUS.getName()) != -1) {
                setGeometryValidationStatus(GeometryValidationStatus.valueOf(getStringByName(c, FIELDS_TABLE.GEOMETRY_VALIDATION_STATUS.getName())));
            }

            if (c.getColumnIndex(TASK_MATERIALS_COUNT) != -1) {
                setTaskMaterialsCount(getIntByName(c, TASK_MATERIALS_COUNT));
            }

            if (c.getColumnIndex(TASK_FIELD_PROGRESS) != -1) {
                setTaskFieldProgressValue(getDoubleByName(c, TASK_FIELD_PROGRESS));
            }

            setCropId(getIntByName(c, FIELDS_TABLE.CROP_ID.getName()));
            setGroupId(getIntByName(c, FIELDS_TABLE.GROUP_ID.getName()));
            distance = getDoubleByName(c, DISTANCE);
            bbox = getStringByName(c, FIELDS_TABLE.BBOX.getName());
            setCropName(getStringByName(c, CROP_NAME));
            setGroupName(getStringByName(c, GROUP_NAME));
            int color = getIntByName(c, CROP_COLOR);
            // A crop color of -1 or 0 is treated as missing and falls back to GRAY, so
            // loadCropColor will try to resolve it later.
            setCropColor(color != -1 && color != 0 ? color : Color.GRAY);
        }
    }

    @Override
    protected void addContentValues(ContentValues cv) {
        cv.put(FIELDS_TABLE.NAME.getName(), getName());
        cv.put(FIELDS_TABLE.AREA.getName(), getArea());
        cv.put(FIELDS_TABLE.PERIMETER.getName(), getPerimeter());
        cv.put(FIELDS_TABLE.DESCRIPTION.getName(), getDescription());
        cv.put(FIELDS_TABLE.START_PERIOD.getName(), getStartDateMillis());
        cv.put(FIELDS_TABLE.END_PERIOD.getName(), getEndDateMillis());
        cv.put(FIELDS_TABLE.SOURCE.getName(), getSource().name());
        if (geometry != null) {
            cv.put(FIELDS_TABLE.GEOMETRY.getName(), SpatialUtils.toWKB(geometry));
        } else if (geometryJson != null) {
            // The double colon is collapsed to one, for example "EPSG::4326" becomes "EPSG:4326".
            // The GEO_JSON format then adds its values to cv, but only on this text path.
            cv.put(FIELDS_TABLE.GEOMETRY.getName(), geometryJson.replace("EPSG::", "EPSG:"));
            lanviLinDBProvider.GeomFormat.GEO_JSON.toContentValues(cv);
        }
        cv.put(FIELDS_TABLE.GEOMETRY_VALIDATION_STATUS.getName(), geometryValidationStatus.name());

        cv.put(FIELDS_TABLE.CROP_ID.getName(), getCropId());
        cv.put(FIELDS_TABLE.GROUP_ID.getName(), getGroupId());

        cv.put(FIELDS_TABLE.BBOX.getName(), getBbox());
    }

    public void loadCropColor(ContentResolver cr) {
        // The lookup runs whenever the color is still GRAY and cropId is not -1. If no crop is
        // found, the name and color stay unchanged. A crop whose stored color really is gray is
        // looked up again on every call.
        if ((cropColor == Color.GRAY && cropName == null && cropId != -1) || (cropColor == Color.GRAY && cropId != -1)) {
            CropEntity crop = CropDBHelper.getCropByFoId(cr, cropId);
            if (crop != null) {
                cropName = crop.getName();
                cropColor = crop.getColor();
            }
        }
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = super.getContentValues();
        addContentValues(cv);
        return cv;
    }

    public GeometryValidationStatus getGeometryValidationStatus() {
        return geometryValidationStatus;
    }

    @Override
    public ContentValues getContentValuesTrans() {
        ContentValues cv = super.getContentValuesTrans();
        addContentValues(cv);
        return cv;
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        return UniformEntityType.ORGANIZATION_FIELD;
    }

    @Override
    public boolean fillFoData(ContentResolver cr) {
        if (super.fillFoData(cr)) {
            this.cropId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.CROPS, this.cropUri);
            this.groupId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.CATEGORIES, this.groupUri);
            this.area = this.area * 1000000.00;
            return true;
        }
        return false;
    }

    @Override
    public boolean fillMoData(ContentResolver cr) {
        if (super.fillMoData(cr)) {
            this.cropUri = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.CROPS, this.getCropId());
            this.groupUri = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.CATEGORIES, this.getGroupId());
            this.area = this.area / 1000000.00;
            return true;
        }
        return false;
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.FIELDS;
    }

    @Override
    public boolean isHandbookEntity() {
        return true;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getStartDateMillis() {
        return startDate.getTime();
    }

    public void setStartDateMillis(long value) {
        startDate.setTime(value);
    }

    public long getEndDateMillis() {
        return endDate.getTime();
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setEndDateMillis(long value) {
        endDate.setTime(value);
    }

    public double getArea() {
        return area;
    }

    public void setArea(double area) {
        this.area = area;
    }

    public double getPerimeter() {
        return perimeter;
    }

    public void setPerimeter(double perimeter) {
        this.perimeter = perimeter;
    }

    public GeometrySource getSource() {
        return source;
    }

    public void setSource(GeometrySource source) {
        this.source = source;
    }

    public MultiPolygon getGeometry() {
        return geometry;
    }

    public void setGeometryValidationStatus(GeometryValidationStatus geometryValidationStatus) {
        this.geometryValidationStatus = geometryValidationStatus;
    }

    public void setGeometry(MultiPolygon geometry) {
        this.geometry = geometry;
    }

    public String getGeometryJson() {
        return geometryJson;
    }

    public void setGeometryJson(String geometryJson) {
        this.geometryJson = geometryJson;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public static class WithDistance extends FieldEntity {

        private double distance;

        public static final String DISTANCE = "distance";

        /**
         * Returns null instead of throwing when a row's geometry does not parse, so callers
         * receive null entries for such rows.
         */
        public static SimpleDBHelper.EntityCreator<FieldEntity.WithDistance> ENTITY_CREATOR = new SimpleDBHelper.EntityCreator<FieldEntity.WithDistance>() {
            @Override
            public WithDistance makeEntity(Cursor cur) {
                try {
                    return new WithDistance(cur);
                } catch (ParseException e) {
                    return null;
                }
            }
        };

        public WithDistance(Cursor c) throws ParseException {
            super(c);
            this.distance = getDoubleByName(c, DISTANCE);
        }

        @Override
        public double getDistance() {
            return this.distance;
        }

        @Override
        public void setDistance(double distance) {
            this.distance = distance;
        }

    }

// -----------------------------------------------------------
// -----------------SyncDocumentWithCase Methods------------------
// -----------------------------------------------------------

    @JsonIgnore
    public static final String TYPE = "ORGANIZATION_FIELD";
    /**
     * Sync identifiers returned by getType and getSyncCase.
     */
    @JsonIgnore
    public static final String SYNC_CASE = "FIELD";

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public String getSyncCase() {
        return SYNC_CASE;
    }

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

    @Override
    public JSONObject diff(JSONObject jsonObject) throws DocumentProccessException {
        FieldEntity newCopy = new FieldEntity();
        newCopy.updateFromJson(jsonObject);
        try {
            //setting flag for diffJson method
            return diffJson(newCopy, true);
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    /**
     * fillFoData runs first so that the crop and group ids are resolved before any save. For a NEW
     * document that already exists locally, the local foId and cropId replace the resolved values.
     * DELETED sets status 1 and saves the row instead of removing it. Any other status saves
     * nothing but still returns the entity. The long row id is narrowed to int.
     */
    public static FieldEntity syncFromDocument(ContentResolver cr, DocumentSyncDao.DocumentSyncEntry entry) {
        FieldEntity entity = (FieldEntity) entry.getDocument();
        entity.fillFoData(cr);


        switch (entry.getStatus()) {
            case NEW:
                FieldEntity localEntity = FieldDBHelper.FIELD_DB_HELPER.getEntity(cr, entity.getUri());
                if (localEntity == null) {
                    long foId = SynchronizeDBHelper.saveOrUpdateEntityByUri(cr, TABLES.FIELDS, entity);
                    entity.setFoId((int) foId);
                } else {
                    entity.setFoId(localEntity.getFoId());
                    entity.setCropId(localEntity.getCropId());
                    SynchronizeDBHelper.saveOrUpdateEntityByUri(cr, TABLES.FIELDS, entity);
                }
                break;
            case MODIFIED:
                long foId = SynchronizeDBHelper.saveOrUpdateEntityByUri(cr, TABLES.FIELDS, entity);
                entity.setFoId((int) foId);
                break;
            case DELETED:
                entity.setStatus(1);
                foId = SynchronizeDBHelper.saveOrUpdateEntityByUri(cr, TABLES.FIELDS, entity);
                entity.setFoId((int) foId);
                break;
        }

        return entity;
    }


    /**
     * Queries only while the cache is empty and the URI is set. Once a result is cached, later
     * calls return it whatever taskId they pass. A null result is not cached, so the next call
     * queries again.
     */
    public TaskOperationParameterValueEntity getTaskFieldProgress(Context context, int taskId) {
        if (taskFieldProgress == null && this.getUri() != null) {
            taskFieldProgress = TaskOperationParameterValueDBHelper.getTaskOperationParValueByFkUri(context.getContentResolver(), this.getUri(), taskId);
        }
        return taskFieldProgress;
    }

    public void setTaskFieldProgress(TaskOperationParameterValueEntity taskFieldProgress) {
        this.taskFieldProgress = taskFieldProgress;
    }


    public int getTaskMaterialsCount() {
        return taskMaterialsCount;
    }

    public void setTaskMaterialsCount(int taskMaterialsCount) {
        this.taskMaterialsCount = taskMaterialsCount;
    }

    public int getCropId() {
        return cropId;
    }

    public void setCropId(int cropId) {
        this.cropId = cropId;
    }

    public String getCropUri() {
        return cropUri;
    }

    public void setCropUri(String cropUri) {
        this.cropUri = cropUri;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupUri() {
        return groupUri;
    }

    public void setGroupUri(String groupUri) {
        this.groupUri = groupUri;
    }

    /**
     * Uses only the last path segment of the URI, so ".../fields/abc" becomes uri:abc. A null URI
     * throws from split. If no bounds can be computed, bbox is appended exactly as it stands.
     */
    public String getWmsUrl(Context c, String taskDate) {
        // compute the bounding box locally when it is missing
        if (bbox == null || bbox.isEmpty()) {
            calculateLocalBBOX(c);
        }

        String[] urisParam = getUri().split("/");
        return WMS_URL + "&VIEWPARAMS=day:" + taskDate + ";uri:" + urisParam[urisParam.length - 1] + "&BBOX=" + bbox;
    }

    /**
     * Reloads the field by foId and reads that copy's geometry, not this instance's. It sets bbox
     * on this object right away so the caller's URL can use it, then saves the copy in the
     * background.
     */
    private void calculateLocalBBOX(Context c) {
        FieldEntity field = DBHelper.FIELD_DB_HELPER.getEntity(c.getContentResolver(), getFoId());
        if (field != null) {
            LatLngBounds bounds = Utils.envelopeToBounds(field.geometry);
            if (bounds != null ) {
                // Up to seven decimals, with commas changed to dots for locales that use a comma
                // separator. Values are ordered west,south,east,north; for example, a southwest
                // corner of lon 30.5 and lat 50.4123456789 starts "30.5,50.4123457".
                DecimalFormat df = new DecimalFormat("#.#######");
                bbox = String.format("%s,%s,%s,%s", df.format(bounds.southwest.longitude).replace(",", "."),
                        df.format(bounds.southwest.latitude).replace(",", "."),
                        df.format(bounds.northeast.longitude).replace(",", "."),
                        df.format(bounds.northeast.latitude).replace(",", "."));
                field.bbox = bbox;
                // The update runs on DBHelper.DB_SCHEDULER. Errors are logged through
                // CrashlyticsUtils and then dropped by the empty error consumer, so a failed save
                // does not reach the caller.
                Completable.fromAction(() -> DBHelper.FIELD_DB_HELPER.update(c.getContentResolver(), field))
                        .subscribeOn(DBHelper.DB_SCHEDULER)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError(CrashlyticsUtils::logThrowable)
                        .subscribe(() -> {}, throwable -> {});
            }
        }
    }

    public double getTaskFieldProgressValue() {
        return taskFieldProgressValue;
    }

    public void setTaskFieldProgressValue(double taskFieldProgressValue) {
        this.taskFieldProgressValue = taskFieldProgressValue;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getBbox() {
        return bbox;
    }

    public void setBbox(String bbox) {
        this.bbox = bbox;
    }

    public String getCropName() {
        return cropName;
    }

    public void setCropName(String cropName) {
        this.cropName = cropName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Writes getContentValuesTrans straight to the fields table through the given database and
     * returns the result of lanviLinDBProvider.insert.
     */
    public long insert(Context context, SQLiteDatabase database) {
        return lanviLinDBProvider.insert(database, lanviLinDBMetadata.getInstance(context).getTableContent(TABLES.FIELDS), CommonTable.ID_COLUMN.getName(), getContentValuesTrans());
    }

    public int getCropColor() {
        return cropColor;
    }

    public void setCropColor(int cropColor) {
        this.cropColor = cropColor;
    }
}
