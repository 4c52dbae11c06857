/*
 * Represents a point of interest that moves between a database cursor, ContentValues for the POI
 * table, and JSON sync documents of type GEO_POI. Its category, field and entity type travel in
 * JSON as URIs but are stored as local ids. fillFoData turns the URIs into ids and fillMoData does
 * the reverse, and syncFromDocument calls fillFoData before it writes. The point and the area are
 * held either as JTS geometries decoded from WKB blobs or as JSON strings, and addContentValues
 * writes whichever form is present. The pin helpers pick a map marker from the entity type's old
 * name.
 */
package com.alvorix.lanvilin.db.entity.poi;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.property.EntityType;
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper;
import com.alvorix.lanvilin.db.helper.CommonTable;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.alvorix.lanvilin.objects.response.CommonHandbookEntity;
import com.alvorix.lanvilin.spatial.SpatialUtils;
import com.raldetia.json.annotation.JsonIgnore;
import com.raldetia.json.annotation.JsonParam;
import com.raldetia.json.exception.JsonException;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.io.ParseException;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

public class PointOfInterest extends CommonHandbookEntity implements SyncDocument {

    public static final String TYPE = "GEO_POI";
    public static final String LOG_KEY = "POI";
    public static transient String NEEDED_ROLES = "ROLE_MAP";

    private String name;
    private String description = "";
    private long date;
    private double radius = 0;
    private boolean isObstacle;
    private String imageUUID = null;

    @JsonParam(name = "poiCategory")
    private String poiCategoryUri;
    /**
     * Local id resolved from poiCategoryUri; it stays -1 until a cursor or fillFoData sets it, and
     * getPoiCategoryFoId and getPoiCategoryId both read it. fieldId follows the same rule for
     * fieldUri.
     */
    @JsonIgnore
    private transient int poiCategoryId = -1;

    @JsonIgnore
    private int fieldId = -1;
    @JsonParam(name = "field")
    private String fieldUri;

    /**
     * point and pointJson are alternative forms: the cursor fills point from a blob column and
     * pointJson from a text column, and addContentValues prefers point when both are set. geometry
     * and geometryJson pair up the same way.
     */
    @JsonIgnore
    private Point point;

    @JsonParam(name = "point")
    private String pointJson;

    @JsonIgnore
    private MultiPolygon geometry;

    @JsonParam(name = "com/dorbetec/geom")
    private String geometryJson;

    // entity type
    @JsonIgnore
    private int entityTypeId;

    @JsonParam(name = "entityType")
    private String entityTypeUri;

    /**
     * Cache for getEntityType, filled by the first successful lookup by entityTypeId.
     */
    @JsonIgnore
    private EntityType entityType;

    public PointOfInterest() {

    }

    public PointOfInterest(Cursor cursor) throws ParseException {
        super(cursor);

        // With a null or closed cursor, only the base fields read by super are set.
        if (cursor == null || cursor.isClosed()) {
            return;
        }

        setName(getStringByName(cursor, lanviLinDBMetadata.POI_TABLE.NAME.getName()));
        setDescription(getStringByName(cursor, lanviLinDBMetadata.POI_TABLE.DESCRIPTION.getName()));
        setDate(getLongByName(cursor, lanviLinDBMetadata.POI_TABLE.DATE.getName()));
        // Stored as an integer; only 1 reads as true, and addContentValues writes 1 or 0.
        setIsObstacle(getIntByName(cursor, lanviLinDBMetadata.POI_TABLE.IS_OBSTACLE.getName()) == 1);
        setRadius(getDoubleByName(cursor, lanviLinDBMetadata.POI_TABLE.RADIUS.getName()));

        // The column's storage type decides the form. A blob is decoded from WKB and cast to
        // Point, so a blob holding another geometry type throws ClassCastException; any other
        // value is kept as JSON text.
        if (isColumnBlob(cursor, lanviLinDBMetadata.POI_TABLE.POINT.getName())) {
            byte[] pointWKB = getBlobByName(cursor, lanviLinDBMetadata.POI_TABLE.POINT.getName());
            point = (Point) SpatialUtils.fromWKB(pointWKB);
        } else {
            pointJson = getStringByName(cursor, lanviLinDBMetadata.POI_TABLE.POINT.getName());
        }

        // Unlike the point column, the geometry column is read only when the cursor's projection
        // includes it, because getColumnIndex returns -1 for an absent column.
        if (cursor.getColumnIndex(lanviLinDBMetadata.POI_TABLE.GEOMETRY.getName()) != -1) {
            if (isColumnBlob(cursor, lanviLinDBMetadata.POI_TABLE.GEOMETRY.getName())) {
                byte[] geometryWKB = getBlobByName(cursor, lanviLinDBMetadata.POI_TABLE.GEOMETRY.getName());
                geometry = (MultiPolygon) SpatialUtils.fromWKB(geometryWKB);
            } else {
                geometryJson = getStringByName(cursor, lanviLinDBMetadata.POI_TABLE.GEOMETRY.getName());
            }
        }

        setImageUUID(getStringByName(cursor, lanviLinDBMetadata.POI_TABLE.IMAGE_UUID.getName()));
        // These are the raw local ids from the row; the matching URIs stay null until fillMoData
        // runs.
        setPoiCategoryFoId(getIntByName(cursor, lanviLinDBMetadata.POI_TABLE.CATEGORY_ID.getName()));
        setEntityTypeId(getIntByName(cursor, lanviLinDBMetadata.POI_TABLE.ENTITY_TYPE_ID.getName()));
        setFieldId(getIntByName(cursor, lanviLinDBMetadata.POI_TABLE.FIELD_ID.getName()));
    }

    @Override
    public boolean fillFoData(ContentResolver contentResolver) {
        // References are resolved only when the base resolution succeeds; when it returns false,
        // all three ids keep their previous values.
        if (super.fillFoData(contentResolver)) {
            entityTypeId = SynchronizeDBHelper.getFoIdEntityByUri(contentResolver, TABLES.ENTITY_TYPES, this.entityTypeUri);
            poiCategoryId = SynchronizeDBHelper.getFoIdEntityByUri(contentResolver, TABLES.POI_CATEGORIES, poiCategoryUri);
            fieldId = SynchronizeDBHelper.getFoIdEntityByUri(contentResolver, TABLES.FIELDS, this.fieldUri);
            return true;
        }
        return false;
    }

    @Override
    public boolean fillMoData(ContentResolver contentResolver) {
        // Reverse of fillFoData, turning each local id into the URI carried in JSON; the whole
        // step is skipped when the base step fails.
        if (super.fillMoData(contentResolver)) {
            this.entityTypeUri = SynchronizeDBHelper.getUriEntityByFoId(contentResolver, TABLES.ENTITY_TYPES, entityTypeId);
            this.poiCategoryUri = SynchronizeDBHelper.getUriEntityByFoId(contentResolver, TABLES.POI_CATEGORIES, poiCategoryId);
            this.fieldUri = SynchronizeDBHelper.getUriEntityByFoId(contentResolver, TABLES.FIELDS, fieldId);
            return true;
        }
        return false;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = super.getContentValues();

        addContentValues(cv);

        return cv;
    }

    @Override
    protected void addContentValues(ContentValues cv) {
        cv.put(lanviLinDBMetadata.POI_TABLE.NAME.getName(), getName());
        cv.put(lanviLinDBMetadata.POI_TABLE.CATEGORY_ID.getName(), getPoiCategoryFoId());
        cv.put(lanviLinDBMetadata.POI_TABLE.DESCRIPTION.getName(), getDescription());
        cv.put(lanviLinDBMetadata.POI_TABLE.DATE.getName(), getDate());
        cv.put(lanviLinDBMetadata.POI_TABLE.IS_OBSTACLE.getName(), getIsObstacle() ? 1 : 0);

        // A parsed Point is written as WKB. Only the JSON fallback adds the GEO_JSON format marker
        // and replaces every "EPSG::" with "EPSG:", so "EPSG::1234" becomes "EPSG:1234". If
        // neither form is set, the column is left out of cv.
        if (getPoint() != null) {
            cv.put(lanviLinDBMetadata.POI_TABLE.POINT.getName(), SpatialUtils.toWKB(getPoint()));
        } else if (pointJson != null) {
            cv.put(lanviLinDBMetadata.POI_TABLE.POINT.getName(), pointJson.replace("EPSG::", "EPSG:"));
            lanviLinDBProvider.GeomFormat.GEO_JSON.toContentValues(cv);
        }

        // The area follows the same rule, with a MultiPolygon written as WKB and the JSON text
        // normalized and marked the same way.
        if (geometry != null) {
            cv.put(lanviLinDBMetadata.POI_TABLE.GEOMETRY.getName(), SpatialUtils.toWKB(geometry));
        } else if (geometryJson != null) {
            cv.put(lanviLinDBMetadata.POI_TABLE.GEOMETRY.getName(), geometryJson.replace("EPSG::", "EPSG:"));
            lanviLinDBProvider.GeomFormat.GEO_JSON.toContentValues(cv);
        }
        cv.put(lanviLinDBMetadata.POI_TABLE.RADIUS.getName(), getRadius());
        cv.put(lanviLinDBMetadata.POI_TABLE.IMAGE_UUID.getName(), getImageUUID());
        cv.put(lanviLinDBMetadata.POI_TABLE.ENTITY_TYPE_ID.getName(), getEntityTypeId());
        cv.put(lanviLinDBMetadata.POI_TABLE.FIELD_ID.getName(), getFieldId());
    }

    @Override
    public ContentValues getContentValuesTrans() {
        ContentValues cv = super.getContentValuesTrans();

        addContentValues(cv);

        return cv;
    }

    /**
     * Goes through lanviLinDBProvider.insert with the table content from the metadata, unlike
     * POICategory.insert, which calls db.insert directly.
     */
    public long insert(Context context, SQLiteDatabase db) {
        ContentValues cv = getContentValuesTrans();
        return lanviLinDBProvider.insert(db, lanviLinDBMetadata.getInstance(context).getTableContent(TABLES.POIS), CommonTable.ID_COLUMN.getName(), cv);
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        return UniformEntityType.POI;
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.POIS;
    }

    @Override
    public boolean isHandbookEntity() {
        return false;
    }

    /**
     * Document fields
     */

    @Override
    public String getType() {
        return PointOfInterest.TYPE;
    }

    @Override
    public void updateFromJson(JSONObject val) throws DocumentProccessException {
        try {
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
        PointOfInterest geoPOICategory = new PointOfInterest();
        // Parsing val into a throwaway instance first makes malformed input fail before diffJson
        // runs; the diff itself compares this object with val.
        geoPOICategory.updateFromJson(val);
        try {
            return diffJson(val, true);
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    /**
     * Getters & Setters
     */

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    /**
     * Formats the given time with the inherited dfm formatter rather than the date field.
     */
    public String getStringDate(long time){
        return dfm.format(time);
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public String getPoiCategoryUri() {
        return poiCategoryUri;
    }

    public void setPoiCategoryUri(String poiCategoryUri) {
        this.poiCategoryUri = poiCategoryUri;
    }

    public int getPoiCategoryFoId() {
        return poiCategoryId;
    }

    public void setPoiCategoryFoId(int poiCategoryId) {
        this.poiCategoryId = poiCategoryId;
    }

    public boolean getIsObstacle() {
        return isObstacle;
    }

    public void setIsObstacle(boolean isObstacle) {
        this.isObstacle = isObstacle;
    }

    public Point getPoint() {
        return point;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    public MultiPolygon getGeometry() {
        return geometry;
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

    public String getImageUUID() {
        return imageUUID;
    }

    public void setImageUUID(String imageUUID) {
        this.imageUUID = imageUUID;
    }

    public int getPoiCategoryId() {
        return poiCategoryId;
    }

    public void setPoiCategoryId(int poiCategoryId) {
        this.poiCategoryId = poiCategoryId;
    }

    public String getEntityTypeUri() {
        return entityTypeUri;
    }

    public void setEntityTypeUri(String entityTypeUri) {
        this.entityTypeUri = entityTypeUri;
    }

    public int getEntityTypeId() {
        return entityTypeId;
    }

    public void setEntityTypeId(int entityTypeId) {
        this.entityTypeId = entityTypeId;
    }

    public String getPointJson() {
        return pointJson;
    }

    public void setPointJson(String pointJson) {
        this.pointJson = pointJson;
    }

    public int getFieldId() {
        return fieldId;
    }

    public void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }

    public String getFieldUri() {
        return fieldUri;
    }

    public void setFieldUri(String fieldUri) {
        this.fieldUri = fieldUri;
    }

    public static void syncFromDocument(ContentResolver contentResolver, SyncDocument syncDocument, DocumentSyncDao.DocumentSyncEntry documentSyncEntry) {
        PointOfInterest geoPOI = (PointOfInterest) syncDocument;

        // References must become local ids before the row is written, since addContentValues
        // stores only the ids.
        geoPOI.fillFoData(contentResolver);

        // NEW and DELETED documents are both matched by URI. A DELETED one is still stored with
        // status 1, whether it is inserted or takes the foId of the existing row and updates it.
        // MODIFIED goes straight to update, and any other status writes nothing.
        if (documentSyncEntry.getStatus().equals(DocumentChange.Status.NEW) || documentSyncEntry.getStatus().equals(DocumentChange.Status.DELETED)) {
            PointOfInterest geoPOIFromBase = DBHelper.POI_DB_HELPER.getEntity(contentResolver, geoPOI.getUri());
            if (geoPOIFromBase == null) {
                if (documentSyncEntry.getStatus().equals(DocumentChange.Status.DELETED)){
                    geoPOI.setStatus(1);
                }
                DBHelper.POI_DB_HELPER.insert(contentResolver, geoPOI);
            } else {
                geoPOI.setFoId(geoPOIFromBase.getFoId());
                if (documentSyncEntry.getStatus().equals(DocumentChange.Status.DELETED)){
                    geoPOI.setStatus(1);
                }
                DBHelper.POI_DB_HELPER.update(contentResolver, geoPOI);
            }
        } else if (documentSyncEntry.getStatus().equals(DocumentChange.Status.MODIFIED)) {
            DBHelper.POI_DB_HELPER.update(contentResolver, geoPOI);
        }
    }

    public EntityType getEntityType(Context context) {
        // A found type is looked up once and then reused; a null result is not cached, so a
        // missing type is queried again on every call.
        if (entityType == null) {
            entityType = EntityTypesDBHelper.getEntityTypeById(context.getContentResolver(), entityTypeId);
        }
        return entityType;
    }

    public static BitmapDescriptor getPinByEntityType (Context context, int entityTypeId){
        // Static variant that queries by id on every call, with no caching.
        EntityType entityType = EntityTypesDBHelper.getEntityTypeById(context.getContentResolver(), entityTypeId);
        // The null checks come first because a switch on a null String throws
        // NullPointerException. FIXED maps to pin_basepoint and OBSTACLE to pin_obstacle; NOTE,
        // any other name and a missing type all map to pin_note.
        if (entityType == null || entityType.getEntityTypeOldName() == null) {
            return BitmapDescriptorFactory.fromResource(R.drawable.pin_note);
        }
        switch (entityType.getEntityTypeOldName()) {
            case "FIXED":
                return BitmapDescriptorFactory.fromResource(R.drawable.pin_basepoint);
            case "NOTE":
                return BitmapDescriptorFactory.fromResource(R.drawable.pin_note);
            case "OBSTACLE":
                return BitmapDescriptorFactory.fromResource(R.drawable.pin_obstacle);
        }

        return BitmapDescriptorFactory.fromResource(R.drawable.pin_note);
    }

    public BitmapDescriptor getPoiPin(Context context){
        // getEntityType has to run first in the condition, because it fills the entityType field
        // that is read right after it.
        if (getEntityType(context) == null || entityType.getEntityTypeOldName() == null) {
            return BitmapDescriptorFactory.fromResource(R.drawable.pin_note);
        }
        switch (entityType.getEntityTypeOldName()) {
            case "FIXED":
                return BitmapDescriptorFactory.fromResource(R.drawable.pin_basepoint);
            case "NOTE":
                return BitmapDescriptorFactory.fromResource(R.drawable.pin_note);
            case "OBSTACLE":
                return BitmapDescriptorFactory.fromResource(R.drawable.pin_obstacle);
        }

        return BitmapDescriptorFactory.fromResource(R.drawable.pin_note);
    }

    public int getPoiDrawable(Context context){
        // Same mapping as getPoiPin, but it returns the drawable resource id instead of a
        // BitmapDescriptor.
        if (getEntityType(context) == null || entityType.getEntityTypeOldName() == null) {
            return R.drawable.pin_note;
        }
        switch (entityType.getEntityTypeOldName()) {
            case "FIXED":
                return R.drawable.pin_basepoint;
            case "NOTE":
                return R.drawable.pin_note;
            case "OBSTACLE":
                return R.drawable.pin_obstacle;
        }
        return R.drawable.pin_note;
    }

    public static boolean isFixedPoint(Context context, int entityTypeId){
        EntityType entityType = EntityTypesDBHelper.getEntityTypeById(context.getContentResolver(), entityTypeId);
        // True only when the type exists and its old name is exactly FIXED; calling equals on the
        // constant also copes with a null name.
        return entityType != null && "FIXED".equals(entityType.getEntityTypeOldName());
    }
}
