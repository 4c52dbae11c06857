/*
 * Represents one stored guidance route and converts it between three forms: a database row read
 * from a Cursor or written as ContentValues, a JSON sync document, and in-memory JTS geometries.
 * Each geometry (points A and B, the route line, the perimeter) is held either as a JTS object
 * decoded from WKB or as a GeoJSON string, and addContentValues decides which form reaches the
 * row. Links to the task, track, field and main route are kept both as local ids and as sync URIs.
 * fillMoData turns ids into URIs before a document leaves, and fillFoData turns URIs back into ids
 * after one arrives. syncFromDocument combines these steps: it resolves ids, merges with any
 * stored row that has the same URI, and saves the result, while route map entries back
 * getBaseRoute when no route line is set.
 */
package com.alvorix.lanvilin.db.entity.routes;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.lanvilin.gps_guidance.nav.NavBoundsConfiguration;
import com.lanvilin.gps_guidance.nav.NavPattern;
import com.lanvilin.gps_guidance.nav.NavRouteConfiguration;
import com.lanvilin.passbuilder.pass_builder.PassType;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.db.helper.CommonTable;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider;
import com.alvorix.lanvilin.db.helper.entities.TransactionUpdateEntity;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.alvorix.lanvilin.objects.response.SynchronizableEntity;
import com.alvorix.lanvilin.spatial.SpatialUtils;
import com.alvorix.lanvilin.synchronize.document_sync.SyncDocumentWithCase;
import com.raldetia.json.annotation.JsonIgnore;
import com.raldetia.json.annotation.JsonParam;
import com.raldetia.json.exception.JsonException;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.io.ParseException;

import java.util.ArrayList;
import java.util.List;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

public class RouteEntity extends SynchronizableEntity implements SyncDocumentWithCase, TransactionUpdateEntity {

    /**
     * Turns cursor rows into entities for SimpleDBHelper. A ParseException from the cursor
     * constructor yields null rather than an exception, so callers get null for a row whose
     * geometry cannot be decoded.
     */
    public static SimpleDBHelper.EntityCreator<RouteEntity> ENTITY_CREATOR = new SimpleDBHelper.EntityCreator<RouteEntity>() {
        @Override
        public RouteEntity makeEntity(Cursor cur) {
            try {
                return new RouteEntity(cur);
            } catch (ParseException e) {
                return null;
            }
        }
    };

    /**
     * Extra cursor column names that are not taken from ROUTES_TABLE metadata. The cursor
     * constructor reads the track name and thumbnail image under these names, and addContentValues
     * never writes them.
     */
    public static final String TRACK_NAME_COLUMN = "track_name";

    /**
     * The same value is returned by both getSyncCase and getType.
     */
    public static final String TYPE = "ROUTE";

    public static final String IMAGE_NAME = "image_name";

    /**
     * The local row ids are left out of JSON, while the paired URI fields carry the links in sync
     * JSON as task, field, track and mainRoute. fillMoData and fillFoData convert between the two
     * forms.
     */
    @JsonIgnore
    private long taskId;
    @JsonParam(name = "task")
    private String taskUri;

    @JsonIgnore
    private long fieldId;
    @JsonParam(name = "field")
    private String fieldUri;

    @JsonIgnore
    private long trackId;
    @JsonParam(name = "track")
    private String trackUri;

    /**
     * Each geometry has a JTS object, kept out of JSON, and a GeoJSON string. A cursor row fills
     * exactly one of them, depending on whether the column holds a blob.
     */
    @JsonIgnore
    private Point pointA;
    private String pointAJson;

    @JsonIgnore
    private Point pointB;
    private String pointBJson;

    @JsonIgnore
    private LineString route;
    private String routeJson;

    private double coverageWidth;

    private double boundaryOffset;

    private long amount;

    /**
     * favorite and template are ints. A stored -1 is turned into 0 both on read and on write, and
     * isFavorite counts only the value 1 as set.
     */
    private int favorite;

    private int template;

    @JsonIgnore
    private Polygon perimeter;
    private String perimeterJson;
    private double perimeterArea;

    @JsonParam(name = "uploadTime")
    private long uploadTime;

    private NavPattern pattern;

    private NavPattern innerPattern;

    /**
     * Per-pass route entries. getBaseRoute falls back to the inner ones, resetInnerRoutes removes
     * them and cleanRouteMapId clears their ids. It starts as an empty list, so the loops over it
     * work even when nothing was assigned.
     */
    @JsonIgnore
    private List<RouteMapEntity> routeMap = new ArrayList<>();

    @JsonIgnore
    private long mainRouteId;
    @JsonParam(name = "mainRoute")
    private String mainRouteUri;

    @JsonParam(name = "routeSource")
    private String sourceType;

    private String name;

    @JsonIgnore
    private String trackName;

    @JsonIgnore
    private int tramLineId;

    @JsonIgnore
    private String tramLineName;

    @JsonIgnore
    private Polygon fieldGeometry;

    @JsonIgnore
    private String routeThumbnailImage;

    @JsonIgnore
    private String routeThumbnailUrl;

    /**
     * Every constructor starts from these defaults. tramLineId and tramLineName are never read
     * from a row or copied, so they keep -1 and "" until their setters are called.
     */
    public RouteEntity() {
        favorite = 0;
        template = 0;
        sourceType = RouteSourceType.ORIGINAL.name();
        tramLineId = -1;
        tramLineName = "";
    }

    /**
     * The defaults are assigned before the cursor check, so a null or closed cursor leaves only
     * these defaults plus whatever super(c) set. A ParseException while decoding a WKB blob
     * propagates out of this constructor.
     */
    public RouteEntity(Cursor c) throws ParseException {
        super(c);
        favorite = 0;
        template = 0;
        sourceType = RouteSourceType.ORIGINAL.name();
        tramLineId = -1;
        tramLineName = "";

        if (c != null && !c.isClosed()) {
            taskId = getLongByName(c, lanviLinDBMetadata.ROUTES_TABLE.TASK_ID.getName());
            perimeterArea = getDoubleByName(c, lanviLinDBMetadata.ROUTES_TABLE.PERIMETER_AREA.getName());
            trackId = getLongByName(c, lanviLinDBMetadata.ROUTES_TABLE.TRACK_ID.getName());
            fieldId = getLongByName(c, lanviLinDBMetadata.ROUTES_TABLE.FIELD_ID.getName());
            coverageWidth = getDoubleByName(c, lanviLinDBMetadata.ROUTES_TABLE.COVERAGE_WIDTH.getName());
            pattern = NavPattern.safeValueOf(getStringByName(c, lanviLinDBMetadata.ROUTES_TABLE.PATTERN.getName()));
            innerPattern = NavPattern.safeValueOf(getStringByName(c, lanviLinDBMetadata.ROUTES_TABLE.INNER_PATTERN.getName()));
            // Geometry columns hold either WKB blobs or GeoJSON text
            if (isColumnBlob(c, lanviLinDBMetadata.ROUTES_TABLE.POINT_A.getName()))
                pointA = (Point) SpatialUtils.fromWKB(getBlobByName(c, lanviLinDBMetadata.ROUTES_TABLE.POINT_A.getName()));
            else
                pointAJson = getStringByName(c, lanviLinDBMetadata.ROUTES_TABLE.POINT_A.getName());
            // The casts assume each blob decodes to the matching geometry type. A blob holding
            // another type throws ClassCastException here instead of being stored.
            if (isColumnBlob(c, lanviLinDBMetadata.ROUTES_TABLE.POINT_B.getName()))
                pointB = (Point) SpatialUtils.fromWKB(getBlobByName(c, lanviLinDBMetadata.ROUTES_TABLE.POINT_B.getName()));
            else
                pointBJson = getStringByName(c, lanviLinDBMetadata.ROUTES_TABLE.POINT_B.getName());
            if (isColumnBlob(c, lanviLinDBMetadata.ROUTES_TABLE.ROUTE.getName()))
                route = (LineString) SpatialUtils.fromWKB(getBlobByName(c, lanviLinDBMetadata.ROUTES_TABLE.ROUTE.getName()));
            else
                routeJson = getStringByName(c, lanviLinDBMetadata.ROUTES_TABLE.ROUTE.getName());
            if (isColumnBlob(c, lanviLinDBMetadata.ROUTES_TABLE.PERIMETER.getName()))
                perimeter = (Polygon) SpatialUtils.fromWKB(getBlobByName(c, lanviLinDBMetadata.ROUTES_TABLE.PERIMETER.getName()));
            else
                perimeterJson = getStringByName(c, lanviLinDBMetadata.ROUTES_TABLE.PERIMETER.getName());
            mainRouteId = getLongByName(c, lanviLinDBMetadata.ROUTES_TABLE.MAIN_ROUTE_ID.getName());
            amount = getLongByName(c, lanviLinDBMetadata.ROUTES_TABLE.AMOUNT.getName());
            boundaryOffset = getDoubleByName(c, lanviLinDBMetadata.ROUTES_TABLE.BOUNDARY_OFFSET.getName());
            // getIntByName is called twice. A stored -1 becomes 0 and any other value is kept, so
            // for example 1 stays 1.
            favorite = getIntByName(c, lanviLinDBMetadata.ROUTES_TABLE.FAVORITE.getName()) == -1 ? 0
                    : getIntByName(c, lanviLinDBMetadata.ROUTES_TABLE.FAVORITE.getName());
            template = getIntByName(c, lanviLinDBMetadata.ROUTES_TABLE.TEMPLATE.getName()) == -1 ? 0
                    : getIntByName(c, lanviLinDBMetadata.ROUTES_TABLE.TEMPLATE.getName());
            // name is read under the fields table's name column, not a routes column, and
            // addContentValues writes it back under that same column name.
            name = getStringByName(c, lanviLinDBMetadata.FIELDS_TABLE.NAME.getName());
            // trackName and the two thumbnail values are read here only. addContentValues writes
            // none of them, so changing them does not change a saved row.
            trackName = getStringByName(c, TRACK_NAME_COLUMN);
            sourceType = getStringByName(c, lanviLinDBMetadata.ROUTES_TABLE.SOURCE_TYPE.getName());
            uploadTime = getLongByName(c, lanviLinDBMetadata.ROUTES_TABLE.UPLOAD_TIME.getName());
            routeThumbnailImage = getStringByName(c, IMAGE_NAME);
            routeThumbnailUrl = getStringByName(c, lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.IMAGE_URL.getName());
        }
    }

    /**
     * Derives points A and B from the first and last vertices of the base route, so a 5-vertex
     * route gives indices 0 and 4. baseRoute must be non-null; for a one-point route A and B are
     * the same vertex. Ids, perimeter and inner pattern stay unset.
     */
    public RouteEntity(NavRouteConfiguration routeConfiguration) {

        favorite = 0;
        template = 0;
        sourceType = RouteSourceType.ORIGINAL.name();
        tramLineId = -1;
        tramLineName = "";

        route = routeConfiguration.baseRoute;
        pointA = route.getPointN(0);
        pointB = route.getPointN(route.getNumPoints() - 1);
        coverageWidth = routeConfiguration.coverageWidth;
        pattern = routeConfiguration.pattern;
    }

    /**
     * Delegates to the route-only constructor first, then adds the perimeter polygon and its area
     * from the bounds.
     */
    public RouteEntity(NavRouteConfiguration routeConfiguration, NavBoundsConfiguration boundsConfiguration) {

        this(routeConfiguration);
        perimeter = boundsConfiguration.perimeter;
        perimeterArea = boundsConfiguration.area;
    }

    /**
     * Geometry objects are assigned by reference, not cloned, so changing a JTS geometry later
     * affects both entities. Task and track ids and URIs, routeMap (left empty), trackName, tram
     * line, field geometry and thumbnails are not copied.
     */
    public RouteEntity(RouteEntity routeEntity) {

        favorite = 0;
        template = 0;
        sourceType = RouteSourceType.ORIGINAL.name();
        tramLineId = -1;
        tramLineName = "";

        name = routeEntity.getName();
        route = routeEntity.getRoute();
        routeJson = routeEntity.getRouteJson();
        pointA = routeEntity.getPointA();
        pointAJson = routeEntity.getPointAJson();
        pointB = routeEntity.getPointB();
        pointBJson = routeEntity.getPointBJson();
        coverageWidth = routeEntity.getCoverageWidth();
        pattern = routeEntity.getPattern();
        innerPattern = routeEntity.getInnerPattern();
        fieldId = routeEntity.getFieldId();
        fieldUri = routeEntity.getFieldUri();
        perimeter = routeEntity.getPerimeter();
        perimeterJson = routeEntity.getPerimeterJson();
        perimeterArea = routeEntity.getPerimeterArea();
        mainRouteId = routeEntity.getMainRouteId();
        mainRouteUri = routeEntity.getMainRouteUri();
        amount = routeEntity.getAmount();
        boundaryOffset = routeEntity.getBoundaryOffset();
        favorite = routeEntity.getFavorite();
        template = routeEntity.getTemplate();
        sourceType = routeEntity.getSourceType();
        uploadTime = routeEntity.getUploadTime();
    }


    /**
     * Base-class transaction values first, then every route column from addContentValues.
     */
    @Override
    public ContentValues getContentValuesTrans() {

        ContentValues cv = super.getContentValuesTrans();
        addContentValues(cv);
        return cv;
    }

    @Override
    protected void addContentValues(ContentValues cv) {
        cv.put(lanviLinDBMetadata.ROUTES_TABLE.TASK_ID.getName(), taskId);
        cv.put(lanviLinDBMetadata.ROUTES_TABLE.PERIMETER_AREA.getName(), perimeterArea);
        cv.put(lanviLinDBMetadata.ROUTES_TABLE.TRACK_ID.getName(), trackId);
        cv.put(lanviLinDBMetadata.FIELDS_TABLE.NAME.getName(), name);
        cv.put(lanviLinDBMetadata.ROUTES_TABLE.FIELD_ID.getName(), fieldId);
        cv.put(lanviLinDBMetadata.ROUTES_TABLE.COVERAGE_WIDTH.getName(), coverageWidth);
        cv.put(lanviLinDBMetadata.ROUTES_TABLE.PATTERN.getName(), pattern == null ? null : pattern.name());
        cv.put(lanviLinDBMetadata.ROUTES_TABLE.INNER_PATTERN.getName(), innerPattern == null ? null : innerPattern.name());
        if (pointA == null) {
            cv.put(lanviLinDBMetadata.ROUTES_TABLE.POINT_A.getName(), pointAJson);
        } else {
            cv.put(lanviLinDBMetadata.ROUTES_TABLE.POINT_A.getName(), SpatialUtils.toWKB(pointA));
        }
        if (pointB == null) {
            cv.put(lanviLinDBMetadata.ROUTES_TABLE.POINT_B.getName(), pointBJson);
        } else {
            cv.put(lanviLinDBMetadata.ROUTES_TABLE.POINT_B.getName(), SpatialUtils.toWKB(pointB));
        }
        if (route == null) {
            cv.put(lanviLinDBMetadata.ROUTES_TABLE.ROUTE.getName(), routeJson);
        } else {
            cv.put(lanviLinDBMetadata.ROUTES_TABLE.ROUTE.getName(), SpatialUtils.toWKB(route));
        }
        if (perimeter == null) {
            cv.put(lanviLinDBMetadata.ROUTES_TABLE.PERIMETER.getName(), perimeterJson);
        } else {
            cv.put(lanviLinDBMetadata.ROUTES_TABLE.PERIMETER.getName(), SpatialUtils.toWKB(perimeter));
        }
        // Non-empty GeoJSON values take precedence and mark the values as GeoJSON
        if (routeJson != null && !routeJson.isEmpty()) {
            // Every "EPSG::" in the text is rewritten as "EPSG:" before storing. The JTS form
            // written above is not rewritten.
            cv.put(lanviLinDBMetadata.ROUTES_TABLE.ROUTE.getName(), routeJson.replace("EPSG::", "EPSG:"));
            lanviLinDBProvider.GeomFormat.GEO_JSON.toContentValues(cv);
        }
        if (pointAJson != null && !pointAJson.isEmpty()) {
            cv.put(lanviLinDBMetadata.ROUTES_TABLE.POINT_A.getName(), pointAJson.replace("EPSG::", "EPSG:"));
            lanviLinDBProvider.GeomFormat.GEO_JSON.toContentValues(cv);
        }
        if (pointBJson != null && !pointBJson.isEmpty()) {
            cv.put(lanviLinDBMetadata.ROUTES_TABLE.POINT_B.getName(), pointBJson.replace("EPSG::", "EPSG:"));
            lanviLinDBProvider.GeomFormat.GEO_JSON.toContentValues(cv);
        }
        if (perimeterJson != null && !perimeterJson.isEmpty()) {
            cv.put(lanviLinDBMetadata.ROUTES_TABLE.PERIMETER.getName(), perimeterJson.replace("EPSG::", "EPSG:"));
            lanviLinDBProvider.GeomFormat.GEO_JSON.toContentValues(cv);
        }
        // Mirrors the cursor read: a -1 flag is stored as 0.
        cv.put(lanviLinDBMetadata.ROUTES_TABLE.FAVORITE.getName(), favorite == -1 ? 0 : favorite);
        cv.put(lanviLinDBMetadata.ROUTES_TABLE.TEMPLATE.getName(), template == -1 ? 0 : template);
        cv.put(lanviLinDBMetadata.ROUTES_TABLE.BOUNDARY_OFFSET.getName(), boundaryOffset);
        cv.put(lanviLinDBMetadata.ROUTES_TABLE.AMOUNT.getName(), amount);
        cv.put(lanviLinDBMetadata.ROUTES_TABLE.SOURCE_TYPE.getName(), sourceType);
        cv.put(lanviLinDBMetadata.ROUTES_TABLE.MAIN_ROUTE_ID.getName(), mainRouteId);
        cv.put(lanviLinDBMetadata.ROUTES_TABLE.UPLOAD_TIME.getName(), uploadTime);
    }

    /**
     * Same route columns as getContentValuesTrans, but on top of the base class's non-transaction
     * values.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues cv = super.getContentValues();
        addContentValues(cv);
        return cv;
    }

    @Override
    public boolean fillMoData(ContentResolver cr) {
        if (super.fillMoData(cr)) {
            taskUri = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.TASK, (int) taskId);
            trackUri = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.TRACKS, (int) trackId);
            fieldUri = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.FIELDS, (int) fieldId);
            mainRouteUri = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.ROUTES, (int) mainRouteId);
            return !TextUtils.isEmpty(taskUri) || !TextUtils.isEmpty(trackUri) || !TextUtils.isEmpty(fieldUri);
        }
        return false;
    }

    @Override
    public boolean fillFoData(ContentResolver cr) {
        if (super.fillFoData(cr)) {
            taskId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.TASK, taskUri);
            trackId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.TRACKS, trackUri);
            fieldId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.FIELDS, fieldUri);
            mainRouteId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.ROUTES, mainRouteUri);
            return taskId != -1 || trackId != -1 || fieldId != -1;
        }
        return false;
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.ROUTES;
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        return UniformEntityType.ROUTE;
    }

    @Override
    public boolean isHandbookEntity() {
        return false;
    }

    public Point getPointA() {
        return pointA;
    }

    public void setPointA(Point pointA) {
        this.pointA = pointA;
    }

    public Point getPointB() {
        return pointB;
    }

    public void setPointB(Point pointB) {
        this.pointB = pointB;
    }

    public LineString getRoute() {
        return route;
    }

    public void setRoute(LineString route) {
        this.route = route;
    }

    /**
     * Returns the route line, or else the route of the inner pass with the smallest absolute pass index.
     */
    public LineString getBaseRoute() {
        if (this.route != null) {
            return this.route;
        }
        RouteMapEntity baseRouteMapEntity = null;
        Integer baseRouteMapEntityIndex = null;
        for (RouteMapEntity routeMapEntity : this.routeMap) {
            if (routeMapEntity.getPassType() != PassType.INNER.ordinal()) {
                continue;
            }
            // Inner passes with indices -2, 1 and 3 give absolute values 2, 1 and 3. The first
            // pass seeds the minimum at 2 and is selected, 1 is not above 2 and replaces it, and 3
            // is above 1 and is skipped, so the pass with index 1 wins. On a tie the later entry
            // wins, because only strictly larger values are skipped.
            int absPassIndex = Math.abs(routeMapEntity.getPassIndex());
            // The first inner pass seeds the running minimum, so the comparison below always has a
            // value.
            if (baseRouteMapEntityIndex == null) {
                baseRouteMapEntityIndex = absPassIndex;
            }
            if (absPassIndex > baseRouteMapEntityIndex) {
                continue;
            }
            baseRouteMapEntity = routeMapEntity;
            baseRouteMapEntityIndex = absPassIndex;
        }
        // null when the route line is unset and routeMap holds no inner pass.
        return baseRouteMapEntity != null ? baseRouteMapEntity.getRoute() : null;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPointAJson() {
        return pointAJson;
    }

    public void setPointAJson(String pointAJson) {
        this.pointAJson = pointAJson;
    }

    public String getPointBJson() {
        return pointBJson;
    }

    public void setPointBJson(String pointBJson) {
        this.pointBJson = pointBJson;
    }

    public String getRouteJson() {
        return routeJson;
    }

    public void setRouteJson(String routeJson) {
        this.routeJson = routeJson;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public String getTaskUri() {
        return taskUri;
    }

    public void setTaskUri(String taskUri) {
        this.taskUri = taskUri;
    }

    public Polygon getPerimeter() {
        return perimeter;
    }

    public void setPerimeter(Polygon perimeter) {
        this.perimeter = perimeter;
    }

    public double getPerimeterArea() {
        return perimeterArea;
    }

    public void setPerimeterArea(double perimeterArea) {
        this.perimeterArea = perimeterArea;
    }

    public long getTrackId() {
        return trackId;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    public long getFieldId() {
        return fieldId;
    }

    public void setFieldId(long fieldId) {
        this.fieldId = fieldId;
    }

    public double getCoverageWidth() {
        return coverageWidth;
    }

    public void setCoverageWidth(double coverageWidth) {
        this.coverageWidth = coverageWidth;
    }

    public NavPattern getPattern() {
        return pattern;
    }

    public void setPattern(NavPattern pattern) {
        this.pattern = pattern;
    }

    public NavPattern getInnerPattern() {
        return innerPattern;
    }

    public void setInnerPattern(NavPattern innerPattern) {
        this.innerPattern = innerPattern;
    }

    public String getPerimeterJson() {
        return perimeterJson;
    }

    public void setPerimeterJson(String perimeterJson) {
        this.perimeterJson = perimeterJson;
    }

    public String getTrackUri() {
        return trackUri;
    }

    public void setTrackUri(String trackUri) {
        this.trackUri = trackUri;
    }

    public String getFieldUri() {
        return fieldUri;
    }

    public void setFieldUri(String fieldUri) {
        this.fieldUri = fieldUri;
    }

    public List<RouteMapEntity> getRouteMap() {
        return routeMap;
    }

    public void setRouteMap(List<RouteMapEntity> routeMap) {
        this.routeMap = routeMap;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    /**
     * Y becomes latitude and X becomes longitude, so a point with x=30 and y=50 gives LatLng(50,
     * 30). A null point gives null.
     */
    public static LatLng getLatLngFromPoint(Point p) {
        if (p == null)
            return null;
        return new LatLng(p.getY(), p.getX());
    }

    public int getFavorite() {
        return favorite;
    }

    public boolean isFavorite() {
        return favorite == 1;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public int getTemplate() {
        return template;
    }

    public void setTemplate(int template) {
        this.template = template;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public double getBoundaryOffset() {
        return boundaryOffset;
    }

    public void setBoundaryOffset(double boundaryOffset) {
        this.boundaryOffset = boundaryOffset;
    }

    public long getMainRouteId() {
        return mainRouteId;
    }

    public void setMainRouteId(long mainRouteId) {
        this.mainRouteId = mainRouteId;
    }

    public String getMainRouteUri() {
        return mainRouteUri;
    }

    public void setMainRouteUri(String mainRouteUri) {
        this.mainRouteUri = mainRouteUri;
    }

    /**
     * Sets every entry's foId to -1 without changing the list itself or the entries' other fields.
     */
    public void cleanRouteMapId() {
        for (int i = 0; i < routeMap.size(); i++) {
            routeMap.get(i).setFoId(-1);
        }
    }

    @Override
    public String getSyncCase() {
        return TYPE;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public void updateFromJson(JSONObject jsonObject) throws DocumentProccessException {
        try {
            Log.d("RO_JSON", jsonObject.toString());
            settingFromJson(jsonObject);
        } catch (Exception e) {
            throw new DocumentProccessException(e);
        }
    }

    @Override
    public JSONObject toJson() throws DocumentProccessException {
        try {
            Log.d("RO_JSON", toJSON().toString());
            return toJSON();
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    @Override
    public JSONObject diff(JSONObject jsonObject) throws DocumentProccessException {
        RouteEntity routeEntity = new RouteEntity();
        routeEntity.updateFromJson(jsonObject);
        try {
            return diffJson(jsonObject, true);
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }

    }

    /**
     * The content values are built twice, once for the debug log and once for the insert into the
     * routes table. The method returns whatever lanviLinDBProvider.insert gives back.
     */
    public long insert(Context context, SQLiteDatabase db) {
        Log.d("ROUTES", getContentValuesTrans().toString());
        return lanviLinDBProvider.insert(db,
                lanviLinDBMetadata
                        .getInstance(context)
                        .getTableContent(TABLES.ROUTES),
                CommonTable.ID_COLUMN.getName(),
                getContentValuesTrans());
    }

    /**
     * Synchronized on this entity; it removes only INNER passes and keeps the others. Afterwards
     * getBaseRoute returns null unless the route line is set, since it looks at inner passes only.
     */
    public synchronized void resetInnerRoutes() {
        routeMap.removeIf(item -> item.getPassType() == PassType.INNER.ordinal());
    }

    /**
     * The sync document must be a RouteEntity, otherwise the cast throws. Local ids are resolved
     * from URIs before the stored row is looked up, so the saved row carries local ids.
     */
    public static RouteEntity syncFromDocument(ContentResolver cr, SyncDocument syncDocument, DocumentSyncDao.DocumentSyncEntry entry) {
        RouteEntity routeEntity = (RouteEntity) syncDocument;
        routeEntity.fillFoData(cr);
        // The stored route with the same URI is loaded in GeoJSON form. When found, its foId is
        // reused so the save updates that row. Its perimeterJson and uploadTime fill in when the
        // incoming document has null and 0 for them.
        RouteEntity route = DBHelper.ROUTE_DB_HELPER.getEntity(cr, lanviLinDBProvider.GeomFormat.GEO_JSON, routeEntity.getUri());
        if (route != null) {
            routeEntity.setFoId(route.getFoId());
            if (routeEntity.perimeterJson == null)
                routeEntity.perimeterJson = route.perimeterJson;
            if (routeEntity.uploadTime == 0)
                routeEntity.uploadTime = route.uploadTime;
        }
        int id;
        // A deleted document is still saved, with status 1, rather than removed here. Both
        // branches store the id returned by saveOrUpdateEntityByUri as the entity's foId.
        if (entry.getStatus() == DocumentChange.Status.DELETED) {
            routeEntity.setStatus(1);
            id = SynchronizeDBHelper.saveOrUpdateEntityByUri(cr, TABLES.ROUTES, routeEntity);
            routeEntity.setFoId(id);
        } else {
            id = SynchronizeDBHelper.saveOrUpdateEntityByUri(cr, TABLES.ROUTES, routeEntity);
            routeEntity.setFoId(id);
        }
        return routeEntity;
    }

    public String getTrackName() {
        return trackName;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public int getTramLineId() {
        return tramLineId;
    }

    public void setTramLineId(int tramLineId) {
        this.tramLineId = tramLineId;
    }

    public void setTramLineName(String tramLineName) {
        this.tramLineName = tramLineName;
    }

    public String getTramLineName() {
        return tramLineName;
    }

    public Polygon getFieldGeometry() {
        return fieldGeometry;
    }

    public void setFieldGeometry(Polygon fieldGeometry) {
        this.fieldGeometry = fieldGeometry;
    }


    /**
     * Example output for foId 12, name North, field 3 and track 7: "12; North - field = 3 - track
     * = 7".
     */
    @Override
    public String toString() {
        return getFoId() + "; " + getName() + " - field = " + getFieldId() + " - track = " + getTrackId();
    }

    @JsonIgnore
    public static final int CONTINUE_TRAM_LINE_FAKE_ID = 0;

    public String getRouteThumbnailImage() {
        return routeThumbnailImage;
    }

    public String getRouteThumbnailUrl() {
        return routeThumbnailUrl;
    }

    public void setRouteThumbnailImage(String routeThumbnailImage) {
        this.routeThumbnailImage = routeThumbnailImage;
    }

    public void setRouteThumbnailUrl(String routeThumbnailUrl) {
        this.routeThumbnailUrl = routeThumbnailUrl;
    }

    /**
     * Returns only the base class's transaction values, with none of the route columns that
     * getContentValuesTrans adds.
     */
    @Override
    public ContentValues getUpdateContentValuesTransaction() {
        return super.getContentValuesTrans();
    }
}
