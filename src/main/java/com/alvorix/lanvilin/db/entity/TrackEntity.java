/*
 * Represents a recorded work track as a synchronizable entity and converts it between a database
 * cursor, ContentValues rows and the JSON documents used by document sync. Track and buffer
 * geometry are held either as parsed JTS objects read from WKB blobs or as raw GeoJSON text taken
 * from JSON, and row writing stores whichever form is present. fillFoData and fillMoData translate
 * between remote URIs and local ids of related tables and rescale area by a million in opposite
 * directions. syncFromDocument runs fillFoData and then saves by URI according to the document
 * status. Setter overrides keep the attached u-turn parameters aligned with this track's id and
 * status, and a WMS preview URL is built with a bounding box computed lazily from stored geometry.
 */
package com.alvorix.lanvilin.db.entity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.db.entity.attachment.DocumentAttachmentEntity;
import com.alvorix.lanvilin.db.entity.track.TrackUTurnParameters;
import com.alvorix.lanvilin.db.helper.CommonTable;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.SynchronizableTable;
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.TrackDBHelper;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.alvorix.lanvilin.location.LocationProvider;
import com.alvorix.lanvilin.maps.Utils;
import com.alvorix.lanvilin.objects.response.SynchronizableEntity;
import com.alvorix.lanvilin.spatial.LatLngSequence;
import com.alvorix.lanvilin.spatial.SpatialUtils;
import com.alvorix.lanvilin.synchronize.document_sync.SyncDocumentWithCase;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.alvorix.lanvilin.utils.Localization;
import com.raldetia.json.annotation.JsonDatePattern;
import com.raldetia.json.annotation.JsonIgnore;
import com.raldetia.json.annotation.JsonParam;
import com.raldetia.json.exception.JsonException;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateSequence;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.io.ParseException;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

/**
 * {@link com.alvorix.lanvilin.db.helper.TrackDBHelper}
 * {@link lanviLinDBMetadata.TRACKS_TABLE}
 * <p/>
 */
public class TrackEntity extends SynchronizableEntity implements SyncDocumentWithCase {

    public static final String LOG_KEY = "Track";
    /**
     * JSON parameter names for the text forms of the geometries; trackJson and bufferJson are
     * serialized under them, while the parsed LineString and MultiPolygon fields are excluded from
     * JSON.
     */
    public static final String TRACK_GEOMETRY_JSON_KEY = "track_geometry";
    public static final String BUFFER_GEOMETRY_JSON_KEY = "buffer_geometry";
    /**
     * Base WMS GetMap query for a 160 by 160 PNG preview; getWmsURL appends VIEWPARAMS and BBOX to
     * it.
     */
    public static final String MAP_URL = "https://maps.example/geoserver/wms?&HEIGHT=160&WIDTH=160&SERVICE=WMS&REQUEST=GetMap&VERSION=1.1.1&EXCEPTIONS=application/vnd.ogc.se_xml&TRANSPARENT=true&FORMAT=image/png&LAYERS=lanvilin:track_view&PROJECTION=EPSG:3857&SRS=EPSG:4326&UNITS=m";
    /**
     * Returned by both getType and getSyncCase, so the entity type and the sync case share one
     * value.
     */
    public static final String TYPE = "TRACK";

    /**
     * The pattern has no zone offset, so start and end times in JSON are read and written as plain
     * local date-time text.
     */
    @JsonDatePattern("yyyy-MM-dd'T'HH:mm:ss")
    private Date startTime;
    @JsonDatePattern("yyyy-MM-dd'T'HH:mm:ss")
    private Date endTime;
    /**
     * Stored as given; when it is still zero, fillFoData derives it as end minus start in
     * milliseconds.
     */
    private long duration;
    private double area;
    private double avgSpeed;
    private double coverageWidth;
    private String name;
    private String description;
    private String gpsSourceDevice;
    /**
     * Local id of the operation; fillFoData fills it from operationUri and fillMoData does the
     * reverse, so it never appears in JSON.
     */
    @JsonIgnore
    private long operationId;
    /**
     * Starts non-null so getBuffer can fall back to its geometry when no buffer is set.
     */
    @JsonIgnore
    private TrackCoverageEntity trackCoverage = new TrackCoverageEntity();
    private int favorite;
    /**
     * Comma-separated bounds; calculateLocalBBOX writes them in the order min longitude, min
     * latitude, max longitude, max latitude.
     */
    private String bbox;

    // track and buffer geometries
    @JsonIgnore
    private LineString track;
    /**
     * Text twin of track: the cursor constructor fills this only when the track column is not a
     * blob, and addContentValues writes it only when track is null.
     */
    @JsonParam(name = TRACK_GEOMETRY_JSON_KEY)
    private String trackJson;

    /**
     * Parsed buffer; when null, getBuffer returns the coverage geometry instead, and
     * addContentValues falls back to bufferJson.
     */
    @JsonIgnore
    private MultiPolygon buffer;
    @JsonParam(name = BUFFER_GEOMETRY_JSON_KEY)
    private String bufferJson;

    /**
     * Local ids of linked rows, resolved from the URI fields in fillFoData; a lookup result of -1
     * for both operation and task makes fillFoData fail.
     */
    @JsonIgnore
    private long taskId;
    @JsonIgnore
    private long fieldId;

    @JsonIgnore
    private int vehicleId;

    @JsonIgnore
    private int implementId;
    /**
     * Remote references exchanged in JSON under the names given; each maps to one local id field
     * through SynchronizeDBHelper.
     */
    @JsonParam(name = "operationType")
    private String operationUri;
    @JsonParam(name = "task")
    private String taskUri;
    @JsonParam(name = "field")
    private String fieldUri;
    @JsonParam(name = "vehicle")
    private String vehicleUri;
    /**
     * Serialized as "trailer" and resolved against the same vehicle table as vehicleUri.
     */
    @JsonParam(name = "trailer")
    private String implementUri;

    /**
     * The implement offsets travel in JSON as implementOffsetY (this field) and implementOffsetX
     * (implementOffset); implementOffsetZ keeps its own name.
     */
    @JsonParam(name = "implementOffsetY")
    private double distanceToImplement;

    /**
     * Serialized as "path"; the cursor constructor and addContentValues both handle it through the
     * LENGTH column.
     */
    @JsonParam(name = "path")
    private double length;

    @JsonParam(name = "implementOffsetX")
    private double implementOffset;

    @JsonIgnore
    private boolean isReversibleImplement;
    @JsonIgnore
    private boolean isSelected;
    @JsonIgnore
    private String operationName;

    /**
     * Built by addSegmentId, which inserts at the head, so the list is ordered newest first.
     */
    @JsonIgnore
    private List<Integer> segmentsId;

    @JsonIgnore
    private String fieldName;

    /**
     * Serialized as "gpsSourceType" and stored in the row by enum name; the cursor constructor
     * turns the text back into the enum with safeValueOf.
     */
    @JsonParam(name = "gpsSourceType")
    private LocationProvider.ProviderType locationProvider;

    private double implementOffsetZ;

    /**
     * Plain in-memory flag; it is not written to ContentValues or JSON.
     */
    @JsonIgnore
    private boolean isFieldAutoCreate = false;

    @JsonIgnore
    private DocumentAttachmentEntity trackPreviewImage;

    @JsonIgnore
    private DocumentAttachmentEntity bufferPreviewImage;

    @JsonIgnore
    private int workerId;
    /**
     * Filled only by the cursor constructor from the is_has_geom column and exposed by a getter
     * without a setter.
     */
    @JsonIgnore
    private int hasGeometry;
    @JsonParam(name = "worker")
    private String workerUri;
    /**
     * When non-null it carries this track's foId and status; setTrackUTurnParameters, setFoId and
     * setStatus replace it with an updated copy whenever either value differs.
     */
    @JsonIgnore
    @Nullable
    private TrackUTurnParameters trackUTurnParameters = null;

    /**
     * Used where fields are filled later, for example by updateFromJson during sync.
     */
    public TrackEntity() {
        super();
    }

    /**
     * Starts a new recording with implement geometry settings and an empty line string, so track
     * is non-null and addContentValues writes a WKB geometry rather than falling back to JSON
     * text.
     */
    public TrackEntity(double coverageWidth, double distanceToImplement, double implementOffset,
                       boolean isReversibleImplement) {
        super();

        this.coverageWidth = coverageWidth;
        this.distanceToImplement = distanceToImplement;
        this.implementOffset = implementOffset;
        this.isReversibleImplement = isReversibleImplement;

        // A JTS factory given a null coordinate array creates an empty LineString in WGS84
        // lat/lng.
        track = SpatialUtils.getWGS84LatLngGeometryFactory().createLineString((Coordinate[]) null);
    }

    /**
     * Reads one tracks row, including optional joined columns; geometry parsing can throw
     * ParseException when a blob does not hold valid WKB.
     */
    public TrackEntity(Cursor cur) throws ParseException {
        super(cur);
        name = getStringByName(cur, lanviLinDBMetadata.TRACKS_TABLE.NAME.getName());
        startTime = new Date(getLongByName(cur, lanviLinDBMetadata.TRACKS_TABLE.START_TIME.getName()));
        endTime = new Date(getLongByName(cur, lanviLinDBMetadata.TRACKS_TABLE.END_TIME.getName()));
        duration = getLongByName(cur, lanviLinDBMetadata.TRACKS_TABLE.DURATION.getName());
        length = getDoubleByName(cur, lanviLinDBMetadata.TRACKS_TABLE.LENGTH.getName());
        area = getDoubleByName(cur, lanviLinDBMetadata.TRACKS_TABLE.AREA.getName());
        // The speed column is read as float and widened to double, so values keep only float
        // precision.
        avgSpeed = getFloatByName(cur, lanviLinDBMetadata.TRACKS_TABLE.AVG_SPEED.getName());
        description = getStringByName(cur, lanviLinDBMetadata.TRACKS_TABLE.DESCRIPTION.getName());
        operationId = getLongByName(cur, lanviLinDBMetadata.TRACKS_TABLE.OPERATION_ID.getName());
        coverageWidth = getDoubleByName(cur, lanviLinDBMetadata.TRACKS_TABLE.COVERAGE_WIDTH.getName());
        length = getDoubleByName(cur, lanviLinDBMetadata.TRACKS_TABLE.LENGTH.getName());
        area = getDoubleByName(cur, lanviLinDBMetadata.TRACKS_TABLE.AREA.getName());

        locationProvider = LocationProvider.ProviderType
                .safeValueOf(getStringByName(cur, lanviLinDBMetadata.TRACKS_TABLE.LOCATION_PROVIDER.getName()));

        // A blob column holds WKB and is parsed into the LineString; any other type is kept as
        // GeoJSON text in trackJson for later writing.
        if (isColumnBlob(cur, lanviLinDBMetadata.TRACKS_TABLE.TRACK.getName())) {
            track = (LineString) SpatialUtils.fromWKB(getBlobByName(cur, lanviLinDBMetadata.TRACKS_TABLE.TRACK.getName()));
        } else {
            trackJson = getStringByName(cur, lanviLinDBMetadata.TRACKS_TABLE.TRACK.getName());
        }

        // The buffer column may be absent from the query or null; in either case both buffer and
        // bufferJson stay null and getBuffer falls back to the coverage geometry.
        int bufferColumnIndex = cur.getColumnIndex(lanviLinDBMetadata.TRACKS_TABLE.BUFFER.getName());
        if (bufferColumnIndex >= 0 && !cur.isNull(bufferColumnIndex)) {
            if (isColumnBlob(cur, lanviLinDBMetadata.TRACKS_TABLE.BUFFER.getName())) {
                buffer = (MultiPolygon) SpatialUtils.fromWKB(
                        getBlobByName(cur, lanviLinDBMetadata.TRACKS_TABLE.BUFFER.getName()));
            } else {
                bufferJson = getStringByName(cur, lanviLinDBMetadata.TRACKS_TABLE.BUFFER.getName());
            }
        }

        taskId = getLongByName(cur, lanviLinDBMetadata.TRACKS_TABLE.TASK_ID.getName());
        fieldId = getLongByName(cur, lanviLinDBMetadata.TRACKS_TABLE.FIELD_ID.getName());
        vehicleId = getIntByName(cur, lanviLinDBMetadata.TRACKS_TABLE.VEHICLE_ID.getName());
        implementId = getIntByName(cur, lanviLinDBMetadata.TRACKS_TABLE.IMPLEMENT_ID.getName());
        distanceToImplement = getDoubleByName(cur, lanviLinDBMetadata.TRACKS_TABLE.DISTANCE_TO_IMPLEMENT.getName());
        implementOffset = getDoubleByName(cur, lanviLinDBMetadata.TRACKS_TABLE.IMPLEMENT_OFFSET.getName());
        // field_name is present only in queries that join the fields table; otherwise fieldName
        // stays null and getTaskTrackInfo omits it.
        if (cur.getColumnIndex("field_name") != -1) {
            this.setFieldName(getStringByName(cur, "field_name"));
        }
        this.bbox = getStringByName(cur, lanviLinDBMetadata.TRACKS_TABLE.BBOX.getName());
        this.operationName = getStringByName(cur, "operation_type");
        implementOffsetZ = getDoubleByName(cur, lanviLinDBMetadata.TRACKS_TABLE.IMPLEMENT_OFFSET_Z.getName());
        gpsSourceDevice = getStringByName(cur, lanviLinDBMetadata.TRACKS_TABLE.GPS_SOURCE_DEVICE.getName());
        favorite = getIntByName(cur, lanviLinDBMetadata.TRACKS_TABLE.FAVORITE.getName());
        workerId = getIntByName(cur, lanviLinDBMetadata.TRACKS_TABLE.WORKER_ID.getName());
        hasGeometry = getIntByName(cur, "is_has_geom");
    }

    /**
     * Shallow copy: geometries, trackCoverage, segmentsId and u-turn parameters are shared by
     * reference with the source, so changing the list or coverage of one affects the other.
     */
    public TrackEntity(TrackEntity trackEntity) {
        // Runs the overridden setFoId while trackUTurnParameters is still null, so no parameter
        // copy is made here; the parameters are assigned directly at the end.
        this.setFoId(trackEntity.getFoId());
        startTime = trackEntity.startTime;
        endTime = trackEntity.endTime;
        duration = trackEntity.duration;
        name = trackEntity.name;
        description = trackEntity.description;
        avgSpeed = trackEntity.avgSpeed;
        operationId = trackEntity.operationId;
        coverageWidth = trackEntity.coverageWidth;
        length = trackEntity.length;
        area = trackEntity.area;
        locationProvider = trackEntity.locationProvider;
        track = trackEntity.track;
        buffer = trackEntity.buffer;
        taskId = trackEntity.taskId;
        fieldId = trackEntity.fieldId;
        trackCoverage = trackEntity.trackCoverage;
        trackJson = trackEntity.trackJson;
        bufferJson = trackEntity.bufferJson;
        operationUri = trackEntity.operationUri;
        taskUri = trackEntity.taskUri;
        fieldUri = trackEntity.fieldUri;
        isSelected = trackEntity.isSelected;
        favorite = trackEntity.favorite;
        vehicleId = trackEntity.vehicleId;
        implementId = trackEntity.implementId;
        distanceToImplement = trackEntity.distanceToImplement;
        implementOffset = trackEntity.implementOffset;
        vehicleUri = trackEntity.vehicleUri;
        bbox = trackEntity.bbox;
        operationName = trackEntity.operationName;
        segmentsId = trackEntity.segmentsId;
        gpsSourceDevice = trackEntity.gpsSourceDevice;
        implementOffsetZ = trackEntity.implementOffsetZ;
        workerUri = trackEntity.workerUri;
        workerId = trackEntity.workerId;
        isFieldAutoCreate = trackEntity.isFieldAutoCreate;
        trackUTurnParameters = trackEntity.trackUTurnParameters;
    }

    /**
     * Superclass columns plus the track columns from addContentValues; getContentValuesTrans uses
     * the same track columns on top of the superclass's transfer values.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues cv = super.getContentValues();
        addContentValues(cv);
        return cv;
    }

    /**
     * Writes the track columns into cv; the geometry columns get at most one value each, chosen in
     * order: parsed geometry first, then JSON text, otherwise the column is left out.
     */
    @Override
    protected void addContentValues(ContentValues cv) {
        cv.put(SynchronizableTable.URI_COLUMN.getName(), getUri());
        cv.put(lanviLinDBMetadata.TRACKS_TABLE.NAME.getName(), name);
        // A missing start or end time is stored as 0 instead of null.
        cv.put(lanviLinDBMetadata.TRACKS_TABLE.START_TIME.getName(), startTime == null ? 0 : startTime.getTime());
        cv.put(lanviLinDBMetadata.TRACKS_TABLE.END_TIME.getName(), endTime == null ? 0 : endTime.getTime());
        cv.put(lanviLinDBMetadata.TRACKS_TABLE.DURATION.getName(), duration);
        cv.put(lanviLinDBMetadata.TRACKS_TABLE.LENGTH.getName(), length);
        cv.put(lanviLinDBMetadata.TRACKS_TABLE.AREA.getName(), area);
        cv.put(lanviLinDBMetadata.TRACKS_TABLE.AVG_SPEED.getName(), avgSpeed);
        cv.put(lanviLinDBMetadata.TRACKS_TABLE.DESCRIPTION.getName(), description);
        cv.put(lanviLinDBMetadata.TRACKS_TABLE.FAVORITE.getName(), favorite);
        cv.put(lanviLinDBMetadata.TRACKS_TABLE.OPERATION_ID.getName(), operationId);
        cv.put(lanviLinDBMetadata.TRACKS_TABLE.COVERAGE_WIDTH.getName(), coverageWidth);
        cv.put(lanviLinDBMetadata.TRACKS_TABLE.LENGTH.getName(), length);
        cv.put(lanviLinDBMetadata.TRACKS_TABLE.AREA.getName(), area);

        // A null provider leaves the column out of cv entirely rather than writing null.
        if (locationProvider != null) {
            cv.put(lanviLinDBMetadata.TRACKS_TABLE.LOCATION_PROVIDER.getName(), locationProvider.name());
        }

        // Parsed geometry wins and is stored as WKB bytes; the text branch runs only when the
        // entity was loaded from JSON or from a non-blob column.
        if (track != null) {
            cv.put(lanviLinDBMetadata.TRACKS_TABLE.TRACK.getName(), SpatialUtils.toWKB(track));
        } else if (trackJson != null) {
            // Normalizes a doubled colon in CRS names, for example "urn:ogc:def:crs:EPSG::4326"
            // becomes "urn:ogc:def:crs:EPSG:4326"; GEO_JSON.toContentValues is then called only on
            // this text path and never for WKB.
            String inputJson = trackJson.replace("EPSG::", "EPSG:");
            cv.put(lanviLinDBMetadata.TRACKS_TABLE.TRACK.getName(), inputJson);
            lanviLinDBProvider.GeomFormat.GEO_JSON.toContentValues(cv);
        }

        // Same choice as for the track; when both geometries are text, GEO_JSON.toContentValues is
        // called twice on the same cv.
        if (buffer != null) {
            cv.put(lanviLinDBMetadata.TRACKS_TABLE.BUFFER.getName(), SpatialUtils.toWKB(buffer));
        } else if (bufferJson != null) {
            String inputJson = bufferJson.replace("EPSG::", "EPSG:");
            cv.put(lanviLinDBMetadata.TRACKS_TABLE.BUFFER.getName(), inputJson);
            lanviLinDBProvider.GeomFormat.GEO_JSON.toContentValues(cv);
        }

        cv.put(lanviLinDBMetadata.TRACKS_TABLE.TASK_ID.getName(), taskId);
        cv.put(lanviLinDBMetadata.TRACKS_TABLE.FIELD_ID.getName(), fieldId);
        cv.put(lanviLinDBMetadata.TRACKS_TABLE.BBOX.getName(), bbox);
        cv.put(lanviLinDBMetadata.TRACKS_TABLE.VEHICLE_ID.getName(), vehicleId);
        cv.put(lanviLinDBMetadata.TRACKS_TABLE.IMPLEMENT_ID.getName(), implementId);
        cv.put(lanviLinDBMetadata.TRACKS_TABLE.DISTANCE_TO_IMPLEMENT.getName(), distanceToImplement);
        cv.put(lanviLinDBMetadata.TRACKS_TABLE.IMPLEMENT_OFFSET.getName(), implementOffset);
        cv.put(lanviLinDBMetadata.TRACKS_TABLE.IMPLEMENT_OFFSET_Z.getName(), implementOffsetZ);
        cv.put(lanviLinDBMetadata.TRACKS_TABLE.GPS_SOURCE_DEVICE.getName(), gpsSourceDevice);
        cv.put(lanviLinDBMetadata.TRACKS_TABLE.WORKER_ID.getName(), workerId);
    }

    @Override
    public ContentValues getContentValuesTrans() {
        ContentValues cv = super.getContentValuesTrans();
        addContentValues(cv);
        return cv;
    }

    /**
     * Parses a four-part comma string into two corners and builds a five-point closed polygon from
     * them; a part that is not a number makes Double.parseDouble throw NumberFormatException.
     */
    private Polygon calculateBBOX(String bbox) {
        String[] coordinates = bbox.split(",");
        // Any count other than four parts, including an empty string that splits into one part,
        // returns null.
        if (coordinates.length == 4) {
            LatLng northeast = new LatLng(Double.parseDouble(coordinates[0]), Double.parseDouble(coordinates[1]));
            LatLng southwest = new LatLng(Double.parseDouble(coordinates[2]), Double.parseDouble(coordinates[3]));
            LatLngBounds latLngBounds = new LatLngBounds(northeast, southwest);
            // closed ring around the bounds
            List<LatLng> list = new ArrayList<>();
            list.add(latLngBounds.northeast);
            list.add(new LatLng(latLngBounds.northeast.latitude, latLngBounds.southwest.longitude));
            list.add(latLngBounds.southwest);
            list.add(new LatLng(latLngBounds.southwest.latitude, latLngBounds.northeast.longitude));
            list.add(latLngBounds.northeast);
            // LatLngSequence adapts the corner list to a JTS CoordinateSequence so the WGS84
            // factory can build the polygon ring.
            CoordinateSequence cc = new LatLngSequence(list);
            return SpatialUtils.getWGS84LatLngGeometryFactory().createPolygon(cc);
        }
        return null;
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.TRACKS;
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        return UniformEntityType.TRACK;
    }

    @Override
    public boolean isHandbookEntity() {
        return false;
    }

    /**
     * Resolves every remote URI to a local id, fills in duration and rescales area before the
     * entity is saved; it returns false only when neither the operation nor the task was resolved.
     */
    @Override
    public boolean fillFoData(ContentResolver cr) {
        super.fillFoData(cr);

        operationId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.EXTENDED_OPERATIONS, operationUri);
        taskId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.TASK, taskUri);
        vehicleId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.RB_VEHICLES, vehicleUri);
        implementId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.RB_VEHICLES, implementUri);
        fieldId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.FIELDS, fieldUri);
        workerId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.WORKERS, workerUri);

        // Requires both times when duration is zero; for example a start at 10:00:00 and an end at
        // 10:30:00 give 1,800,000.
        if (duration == 0) {
            duration = endTime.getTime() - startTime.getTime();
        }

        // Incoming area is multiplied by a million, for example 2.5 becomes 2,500,000; fillMoData
        // divides it back, so each transfer calls only one of them, once.
        area = area * 1000000;

        // The description is overwritten with the reason so the stored row shows why the link
        // failed.
        if (operationId == -1 && taskId == -1) {
            description = "both operation and task wasn't found";
            LOG.e(LOGTAG, "both operation and task wasn't found");
            return false;
        }

        return true;
    }

    /**
     * Resolves local ids back to URIs for outgoing sync only when the superclass step succeeds;
     * long ids are narrowed to int for the lookup.
     */
    @Override
    public boolean fillMoData(ContentResolver cr) {
        if (super.fillMoData(cr)) {
            taskUri = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.TASK, (int) getTaskId());
            fieldUri = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.FIELDS, (int) getFieldId());
            operationUri = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.EXTENDED_OPERATIONS, (int) getOperationId());
            vehicleUri = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.RB_VEHICLES, getVehicleId());
            implementUri = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.RB_VEHICLES, getImplementId());
            workerUri = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.WORKERS, getWorkerId());
            // Mutates the entity, so calling fillMoData twice divides area twice.
            area = area / 1000000;
            return true;
        }
        return false;
    }

    /**
     * super.setFoId runs first so updateTrackUTurnParameters compares against the new id.
     */
    @Override
    public void setFoId(int foId) {
        super.setFoId(foId);

        if (trackUTurnParameters != null && trackUTurnParameters.getTrackId() != foId) {
            trackUTurnParameters = updateTrackUTurnParameters(trackUTurnParameters);
        }
    }

    /**
     * As with setFoId, the status is applied before the u-turn parameters are re-stamped.
     */
    @Override
    public void setStatus(int status) {
        super.setStatus(status);

        if (trackUTurnParameters != null && trackUTurnParameters.getStatus() != status) {
            trackUTurnParameters = updateTrackUTurnParameters(trackUTurnParameters);
        }
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(double avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public long getOperationId() {
        return operationId;
    }

    public void setOperationId(long operationId) {
        this.operationId = operationId;
    }

    public double getCoverageWidth() {
        return coverageWidth;
    }

    public void setCoverageWidth(double coverageWidth) {
        this.coverageWidth = coverageWidth;
    }

    public double getLength() {
        return length;
    }

    public void setLength(double length) {
        this.length = length;
    }

    public double getArea() {
        return area;
    }

    public void setArea(double area) {
        this.area = area;
    }

    public LineString getTrack() {
        return track;
    }

    public void setTrack(LineString track) {
        this.track = track;
    }

    /**
     * Only the value 1 counts as favorite; any other stored integer reads as false.
     */
    public boolean getFavoriteBool() {
        return favorite == 1;
    }

    public void setFavoriteBool(boolean isFavorite) {
        favorite = isFavorite ? 1 : 0;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    /**
     * Returns the stored buffer when present, otherwise the geometry of the coverage entity.
     */
    public MultiPolygon getBuffer() {
        return buffer == null ? trackCoverage.getGeometry() : buffer;
    }

    public void setBuffer(MultiPolygon buffer) {
        this.buffer = buffer;
    }

    public TrackCoverageEntity getTrackCoverage() {
        return trackCoverage;
    }

    public void setTrackCoverage(TrackCoverageEntity trackCoverage) {
        this.trackCoverage = trackCoverage;
    }

    public String getTrackJson() {
        return trackJson;
    }

    public void setTrackJson(String trackJson) {
        this.trackJson = trackJson;
    }

    public String getBufferJson() {
        return bufferJson;
    }

    public void setBufferJson(String bufferJson) {
        this.bufferJson = bufferJson;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public long getFieldId() {
        return fieldId;
    }

    public void setFieldId(long fieldId) {
        this.fieldId = fieldId;
    }

    public String getOperationUri() {
        return operationUri;
    }

    public void setOperationUri(String operationUri) {
        this.operationUri = operationUri;
    }

    public String getTaskUri() {
        return taskUri;
    }

    public void setTaskUri(String taskUri) {
        this.taskUri = taskUri;
    }

    public String getFieldUri() {
        return fieldUri;
    }

    public void setFieldUri(String fieldUri) {
        this.fieldUri = fieldUri;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public String getSyncCase() {
        return TYPE;
    }

    public boolean isFieldAutoCreate() {
        return isFieldAutoCreate;
    }

    public void setFieldAutoCreate(boolean fieldAutoCreate) {
        isFieldAutoCreate = fieldAutoCreate;
    }

    @Nullable
    public TrackUTurnParameters getTrackUTurnParameters() {
        return trackUTurnParameters;
    }

    /**
     * Null clears the parameters; any other value is stored after being re-stamped with this
     * track's id and status.
     */
    public void setTrackUTurnParameters(@Nullable TrackUTurnParameters trackUTurnParameters) {
        TrackUTurnParameters verifiedTrackParameters = null;
        if (trackUTurnParameters != null) {
            verifiedTrackParameters = updateTrackUTurnParameters(trackUTurnParameters);
        }
        this.trackUTurnParameters = verifiedTrackParameters;
    }

    /**
     * Returns the same instance when id and status already match, otherwise a copy with this
     * entity's id and status and all other settings carried over; the argument itself is never
     * changed.
     */
    private TrackUTurnParameters updateTrackUTurnParameters(TrackUTurnParameters trackUTurnParameters) {
        if ((trackUTurnParameters.getTrackId() != this.getFoId())
                || (trackUTurnParameters.getStatus() != this.getStatus())) {
            return trackUTurnParameters.copy(this.getFoId(), this.getStatus(),
                    trackUTurnParameters.isEnabled(),
                    trackUTurnParameters.getVehicleTurnRadius(),
                    trackUTurnParameters.getMinWheelTurnTime(),
                    trackUTurnParameters.getMaxTurnSpeed(),
                    trackUTurnParameters.getInitialPassIndex(),
                    trackUTurnParameters.getInitialTurnSide(),
                    trackUTurnParameters.getSkipPasses(),
                    trackUTurnParameters.isUTurnOnField());
        }
        return trackUTurnParameters;
    }

    /**
     * Any failure while applying the JSON, not only JSON errors, is wrapped in
     * DocumentProccessException.
     */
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
    public JSONObject diff(JSONObject jsonObject) throws DocumentProccessException {
        TrackEntity trackEntity = new TrackEntity();
        trackEntity.updateFromJson(jsonObject);

        try {
            // Compares this entity's JSON with the given document through diffJson with true as
            // its flag; JsonException is rethrown as DocumentProccessException.
            return diffJson(jsonObject, true);
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    /**
     * Applies a synced document to the tracks table and returns the entity with its local id;
     * statuses other than NEW, MODIFIED and DELETED leave the table unchanged.
     */
    public static TrackEntity syncFromDocument(ContentResolver cr, DocumentSyncDao.DocumentSyncEntry documentSyncEntry) {

        TrackEntity trackEntity = (TrackEntity) documentSyncEntry.getDocument();
        trackEntity.fillFoData(cr);

        int foId;
        // Looks up an existing local row by URI so that an incoming document updates that row
        // instead of creating a second one.
        TrackEntity track = TrackDBHelper.TRACK_DB_HELPER.getEntity(cr, trackEntity.getUri());

        // Adopting the existing foId before saving keeps the local id stable and re-stamps the
        // u-turn parameters through setFoId.
        if (track != null) {
            trackEntity.setFoId(track.getFoId());
        }

        Log.e("SAVE_TASK_PRG_SYNC", " area=" + trackEntity.getArea());

        // NEW with an existing row keeps the adopted id; the other save branches take the id
        // returned by saveOrUpdateEntityByUri.
        switch (documentSyncEntry.getStatus()) {
            case NEW:
                if (track == null) {
                    foId = SynchronizeDBHelper.saveOrUpdateEntityByUri(cr, TABLES.TRACKS, trackEntity);
                    trackEntity.setFoId(foId);
                } else {
                    SynchronizeDBHelper.saveOrUpdateEntityByUri(cr, TABLES.TRACKS, trackEntity);
                }
                break;
            case MODIFIED:
                foId = SynchronizeDBHelper.saveOrUpdateEntityByUri(cr, TABLES.TRACKS, trackEntity);
                trackEntity.setFoId(foId);
                break;
            case DELETED:
                // A deleted document is saved as a row with status 1 rather than removed, and
                // setStatus also re-stamps the u-turn parameters.
                trackEntity.setStatus(1);
                foId = SynchronizeDBHelper.saveOrUpdateEntityByUri(cr, TABLES.TRACKS, trackEntity);
                trackEntity.setFoId(foId);
                break;
        }

        return trackEntity;
    }

    public LocationProvider.ProviderType getLocationProvider() {
        return locationProvider;
    }

    public void setLocationProvider(LocationProvider.ProviderType locationProvider) {
        this.locationProvider = locationProvider;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Returns 0 when either time is unset; otherwise it returns the difference of the two getTime
     * values.
     */
    public long getDurationSec() {
        if (getEndTime() == null) {
            return 0L;
        }
        if (getStartTime() == null) {
            return 0L;
        }
        long durationMS = getEndTime().getTime() - getStartTime().getTime();
        return durationMS;
    }

    public int getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getVehicleUri() {
        return vehicleUri;
    }

    public void setVehicleUri(String vehicleUri) {
        this.vehicleUri = vehicleUri;
    }

    /**
     * Builds the preview URL, computing and caching bbox first when it is missing; if that fails,
     * bbox stays null or empty and is appended as is.
     */
    public String getWmsURL(Context c, String localTime) {
        if (this.bbox == null || bbox.isEmpty()) {
            calculateLocalBBOX(c);
        }
        // Only the last path segment of the URI is passed to the view, for example "a/b/123"
        // yields "123".
        String urisParam[] = getUri().split("/");
        StringBuilder URL = new StringBuilder();
        URL.append(MAP_URL).append("&VIEWPARAMS=")
                .append("timezone:").append(localTime)
                .append(";uri:").append(urisParam[urisParam.length - 1])
                .append("&BBOX=").append(bbox);

        return URL.toString();
    }

    /**
     * Reloads the track by foId to get its geometry, turns the envelope into bounds and formats
     * them; it returns without change when the row or the bounds are missing.
     */
    private void calculateLocalBBOX(Context c) {
        TrackEntity track = DBHelper.TRACK_DB_HELPER.getEntity(c.getContentResolver(), getFoId());
        if (track == null) return;
        LatLngBounds bounds = Utils.envelopeToBounds(track.track);
        if (bounds == null) return;
        // English symbols with '.' as separator and up to seven decimals keep the numbers
        // independent of the device locale.
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
        otherSymbols.setDecimalSeparator('.');
        DecimalFormat decimalFormat = new DecimalFormat("#.#######", otherSymbols);
        String minx_lon = decimalFormat.format(bounds.southwest.longitude)
                .replace(",", "."); // Нижний левый угол
        String miny_lat = decimalFormat.format(bounds.southwest.latitude)
                .replace(",", ".");
        String maxx_lon = decimalFormat.format(bounds.northeast.longitude)
                .replace(",", ".");
        String maxy_lat = decimalFormat.format(bounds.northeast.latitude)
                .replace(",", ".");
        // Order is min longitude, min latitude, max longitude, max latitude; for example southwest
        // (50.1, 30.25) and northeast (50.2, 30.4) give "30.25,50.1,30.4,50.2".
        bbox = String.format("%s,%s,%s,%s", minx_lon,
                miny_lat, maxx_lon, maxy_lat);
        track.bbox = bbox;
        // The bbox is stored on the database scheduler without blocking; errors are logged to
        // Crashlytics and then swallowed, and the in-memory value is already set for the caller.
        Completable.fromAction(() -> DBHelper.TRACK_DB_HELPER.updateBBOX(c.getContentResolver(), getFoId(), bbox))
                .subscribeOn(DBHelper.DB_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(CrashlyticsUtils::logThrowable)
                .subscribe(() -> { }, throwable -> { });
    }

    /**
     * Formats the start date as the full month name in the app's locale followed by the day, for
     * example "March 5"; style 2 is Calendar.LONG.
     */
    public String getTaskStartDateStr() {
        Calendar c = Calendar.getInstance();
        c.setTime(startTime);
        String monthName = c.getDisplayName(Calendar.MONTH, 2, Localization.getLocale(lanviLinSettings.getAppLocalization()));
        return String.format("%s %d", monthName, c.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * By task the line shows date, optional field name and coverage width; by field it shows the
     * location provider instead of the field name, with the width converted to the user's length
     * units.
     */
    public String getTaskTrackInfo(Boolean isByField, Context context) {
        String res;
        if (!isByField) {
            res = getTaskStartDateStr() + (fieldName == null ? "" : " - " + fieldName) + " - " +
                    MetricConverter.getShortLength(context).toUserSystemStr(coverageWidth);
        } else {
            res = getTaskStartDateStr() + " - " + locationProvider + " - " + MetricConverter.getShortLength(context).toUserSystemStr(coverageWidth);
        }
        return res;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * True when the end time is under ten minutes ago; integer division truncates, so 9 minutes 59
     * seconds gives 9 and counts as new, while exactly 10 does not.
     */
    public boolean isNewTrack() {
        return (Calendar.getInstance().getTimeInMillis() - endTime.getTime()) / 1000 / 60 < 10;
    }

    public String getBbox() {
        return bbox;
    }

    public void setBbox(String bbox) {
        this.bbox = bbox;
    }

    /**
     * Inserts the transfer form of the row directly through the given database and returns the
     * result of lanviLinDBProvider.insert.
     */
    public long insert(Context context, SQLiteDatabase db) {
        return lanviLinDBProvider.insert(db,
                lanviLinDBMetadata.getInstance(context).getTableContent(TABLES.TRACKS),
                CommonTable.ID_COLUMN.getName(), getContentValuesTrans());
    }

    public int getImplementId() {
        return implementId;
    }

    public void setImplementId(int implementId) {
        this.implementId = implementId;
    }

    public String getImplementUri() {
        return implementUri;
    }

    public void setImplementUri(String implementUri) {
        this.implementUri = implementUri;
    }

    public double getDistanceToImplement() {
        return distanceToImplement;
    }

    public void setDistanceToImplement(double distanceToImplement) {
        this.distanceToImplement = distanceToImplement;
    }

    public double getImplementOffset() {
        return implementOffset;
    }

    public void setImplementOffset(double implementOffset) {
        this.implementOffset = implementOffset;
    }

    public boolean isReversibleImplement() {
        return isReversibleImplement;
    }

    public void setReversibleImplement(boolean reversableImplement) {
        isReversibleImplement = reversableImplement;
    }

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    /**
     * Inserts at the front, so adding 3 and then 7 gives [7, 3].
     */
    public void addSegmentId(int id) {
        if (segmentsId == null) {
            segmentsId = new LinkedList<>();
        }
        segmentsId.add(0, id);
    }

    public List<Integer> getSegmentsId() {
        return segmentsId;
    }

    public void setSegmentsId(List<Integer> segmentsId) {
        this.segmentsId = segmentsId;
    }

    public void setImplementOffsetZ(double implementOffsetZ) {
        this.implementOffsetZ = implementOffsetZ;
    }

    public double getImplementOffsetZ() {
        return implementOffsetZ;
    }

    public String getGpsSourceDevice() {
        return gpsSourceDevice;
    }

    public void setGpsSourceDevice(String gpsSourceDevice) {
        this.gpsSourceDevice = gpsSourceDevice;
    }

    public void setTrackPreviewImage(DocumentAttachmentEntity previewImage) {
        this.trackPreviewImage = previewImage;
    }

    public DocumentAttachmentEntity getTrackPreviewImage() {
        return trackPreviewImage;
    }

    public void setBufferPreviewImage(DocumentAttachmentEntity bufferPreviewImage) {
        this.bufferPreviewImage = bufferPreviewImage;
    }

    public DocumentAttachmentEntity getBufferPreviewImage() {
        return bufferPreviewImage;
    }

    public int getHasGeometry() {
        return hasGeometry;
    }

    public int getWorkerId() {
        return workerId;
    }

    public void setWorkerId(int workerId) {
        this.workerId = workerId;
    }

    public String getWorkerUri() {
        return workerUri;
    }

    public void setWorkerUri(String workerUri) {
        this.workerUri = workerUri;
    }
}
