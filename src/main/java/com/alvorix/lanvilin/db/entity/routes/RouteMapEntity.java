/*
 * Models one pass of a route map: its index and count, the route geometry, its pass type and use
 * type, and the other passes connected to it, grouped by type. The entity is built either from a
 * database cursor or from a synced JSON document, and it writes itself back as ContentValues for
 * the route-maps table. Geometry is held either as a JTS LineString, stored as WKB, or as route
 * text with GeoJSON formatting. The pass type is kept as an enum ordinal in the database and as
 * the enum name in JSON. fillFoData and fillMoData switch the parent route reference between its
 * local id and its URI.
 */
package com.alvorix.lanvilin.db.entity.routes;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.lanvilin.passbuilder.pass_builder.PassType;
import com.lanvilin.passbuilder.pass_builder.PassUseType;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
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
import com.alvorix.lanvilin.spatial.LatLngSequence;
import com.alvorix.lanvilin.spatial.SpatialUtils;
import com.alvorix.lanvilin.synchronize.document_sync.SyncDocumentWithCase;
import com.raldetia.json.annotation.JsonIgnore;
import com.raldetia.json.annotation.JsonParam;
import com.raldetia.json.exception.JsonException;
import com.vividsolutions.jts.geom.CoordinateSequence;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.io.ParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

public class RouteMapEntity extends SynchronizableEntity implements SyncDocumentWithCase, TransactionUpdateEntity {

    /**
     * Used to map cursor rows to entities. A geometry that fails to parse yields null instead of
     * an entity, so callers may receive nulls.
     */
    public static SimpleDBHelper.EntityCreator<RouteMapEntity> ENTITY_CREATOR = new SimpleDBHelper.EntityCreator<RouteMapEntity>() {
        @Override
        public RouteMapEntity makeEntity(Cursor cur) {
            try {
                return new RouteMapEntity(cur);
            } catch (ParseException e) {
                return null;
            }
        }
    };

    /**
     * Document type returned by getType.
     */
    private static final String TYPE = "ROUTE_MAP";
    @SerializedName("route")
    @JsonParam(name = "route")
    private String routeUri;
    /**
     * Local id of the parent route, -1 until it is set or resolved. JSON carries routeUri instead.
     */
    @JsonIgnore
    private long routeId = -1;
    private int passIndex;
    @JsonIgnore
    private Map<PassType, List<Integer>> connectedPassesIndexes = new HashMap<>();
    @JsonIgnore
    private final Type connectedPassesIndexesType = new TypeToken<Map<PassType, List<Integer>>>() {
    }.getType();
    /**
     * Stored as a PassUseType name, REGULAR by default.
     */
    private String passUseType = PassUseType.REGULAR.name();
    private int passCount;
    @JsonIgnore
    private LineString route;
    /**
     * Route as text, read when the route column does not hold a blob. When set, it is what gets
     * saved in the route column.
     */
    private String routeJson;
    /**
     * Ordinal of a PassType constant, as stored in the database. passTypeStr carries the value by
     * name for JSON.
     */
    @JsonIgnore
    private int passType;
    @SerializedName("connectedPasses")
    @JsonParam(name = "connectedPasses")
    private String connectedPassesIndexesJson;
    @SerializedName("passType")
    @JsonParam(name = "passType")
    private String passTypeStr;

    public RouteMapEntity() {
    }

    /**
     * Pass type 0 is the ordinal of the first PassType constant.
     */
    public RouteMapEntity(int passIndex, LineString route) {
        this.passIndex = passIndex;
        this.route = route;
        this.passType = 0;
    }

    public RouteMapEntity(int passIndex, LineString route, int passType) {
        this.passIndex = passIndex;
        this.route = route;
        this.passType = passType;
    }

    /**
     * Reads every route-map column after the base class has read the common ones. A null or closed
     * cursor leaves the field defaults. A blob in the route column is decoded from WKB into route,
     * while any other type is kept as text in routeJson, so only one of the two is filled.
     */
    public RouteMapEntity(Cursor c) throws ParseException {
        super(c);
        if (c == null || c.isClosed()) {
            return;
        }
        routeId = super.getLongByName(c, lanviLinDBMetadata.ROUTE_MAPS_TABLE.ROUTE_ID.getName());
        passIndex = super.getIntByName(c, lanviLinDBMetadata.ROUTE_MAPS_TABLE.PASS_INDEX.getName());
        passCount = super.getIntByName(c, lanviLinDBMetadata.ROUTE_MAPS_TABLE.PASS_COUNT.getName());
        if (isColumnBlob(c, lanviLinDBMetadata.ROUTE_MAPS_TABLE.ROUTE.getName())) {
            route = (LineString) SpatialUtils.fromWKB(super.getBlobByName(c, lanviLinDBMetadata.ROUTE_MAPS_TABLE.ROUTE.getName()));
        } else {
            routeJson = super.getStringByName(c, lanviLinDBMetadata.ROUTE_MAPS_TABLE.ROUTE.getName());
        }
        passType = super.getIntByName(c, lanviLinDBMetadata.ROUTE_MAPS_TABLE.PASS_TYPE.getName());
        connectedPassesIndexesJson = super.getStringByName(c, lanviLinDBMetadata.ROUTE_MAPS_TABLE.CONNECTED_PASSES.getName());
        passUseType = super.getStringByName(c, lanviLinDBMetadata.ROUTE_MAPS_TABLE.PASS_USE_TYPE.getName());
        // Rows without a use type fall back to REGULAR, the same as the field default.
        if (passUseType == null) {
            passUseType = PassUseType.REGULAR.name();
        }
        parseConnectedPasses();
    }

    /**
     * Rebuilds the map from its JSON. Null or empty JSON leaves the current map untouched, and
     * JSON that Gson cannot parse resets the map to empty instead of failing.
     */
    private void parseConnectedPasses() {
        if (connectedPassesIndexesJson == null || connectedPassesIndexesJson.isEmpty()) {
            return;
        }
        final Gson gson = new Gson();
        try {
            connectedPassesIndexes = gson.fromJson(connectedPassesIndexesJson, connectedPassesIndexesType);
        } catch (Exception e) {
            connectedPassesIndexes = new HashMap<>();
        }
    }

    @Override
    public ContentValues getContentValuesTrans() {
        ContentValues cv = super.getContentValuesTrans();
        addContentValues(cv);
        return cv;
    }

    /**
     * When routeJson is set, it overwrites the route column written just above, even if route was
     * also set and written as WKB. The provider's GEO_JSON format is then applied to the same
     * values. Text such as EPSG::... is rewritten to EPSG:... before it is saved.
     */
    @Override
    protected void addContentValues(final ContentValues cv) {
        cv.put(lanviLinDBMetadata.ROUTE_MAPS_TABLE.ROUTE_ID.getName(), routeId);
        cv.put(lanviLinDBMetadata.ROUTE_MAPS_TABLE.PASS_INDEX.getName(), passIndex);
        cv.put(lanviLinDBMetadata.ROUTE_MAPS_TABLE.PASS_COUNT.getName(), passCount);
        if (route == null) {
            cv.put(lanviLinDBMetadata.ROUTE_MAPS_TABLE.ROUTE.getName(), routeJson);
        } else {
            cv.put(lanviLinDBMetadata.ROUTE_MAPS_TABLE.ROUTE.getName(), SpatialUtils.toWKB(route));
        }
        if (routeJson != null) {
            cv.put(lanviLinDBMetadata.ROUTE_MAPS_TABLE.ROUTE.getName(), routeJson.replace("EPSG::", "EPSG:"));
            lanviLinDBProvider.GeomFormat.GEO_JSON.toContentValues(cv);
        }
        cv.put(lanviLinDBMetadata.ROUTE_MAPS_TABLE.PASS_TYPE.getName(), passType);
        cv.put(lanviLinDBMetadata.ROUTE_MAPS_TABLE.CONNECTED_PASSES.getName(), connectedPassesIndexesJson);
        cv.put(lanviLinDBMetadata.ROUTE_MAPS_TABLE.PASS_USE_TYPE.getName(), passUseType);
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = super.getContentValues();
        addContentValues(cv);
        return cv;
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.ROUTE_MAPS;
    }

    /**
     * Converts the local routeId into the route's URI, narrowing the id to int for the lookup.
     * Fails when the base step fails or no URI is found.
     */
    @Override
    public boolean fillMoData(ContentResolver cr) {
        if (!super.fillMoData(cr)) {
            return false;
        }

        routeUri = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.ROUTES, (int) routeId);

        return !TextUtils.isEmpty(routeUri);
    }

    @Override
    public boolean fillFoData(ContentResolver cr) {
        if (!super.fillFoData(cr)) {
            return false;
        }
        routeId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.ROUTES, routeUri);
        return routeId != -1;
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        return UniformEntityType.OPERATION_MAP;
    }

    @Override
    public boolean isHandbookEntity() {
        return false;
    }

    public long getRouteId() {
        return routeId;
    }

    public void setRouteId(long routeId) {
        this.routeId = routeId;
    }

    public int getPassIndex() {
        return passIndex;
    }

    public void setPassIndex(int passIndex) {
        this.passIndex = passIndex;
    }

    public int getPassCount() {
        return passCount;
    }

    public void setPassCount(int passCount) {
        this.passCount = passCount;
    }

    public LineString getRoute() {
        return route;
    }

    public void setRoute(LineString route) {
        this.route = route;
    }

    public String getRouteUri() {
        return routeUri;
    }

    public void setRouteUri(String routeUri) {
        this.routeUri = routeUri;
    }

    public int getPassType() {
        return passType;
    }

    public void setPassType(int passType) {
        this.passType = passType;
    }

    public void setPassUseType(String passUseType) {
        this.passUseType = passUseType;
    }

    public String getPassUseType() {
        return passUseType;
    }

    /**
     * Returns the geometry's own sequence when it already is a LatLngSequence, so changes to the
     * result reach route. Otherwise it builds a new sequence, swapping axes so that x is longitude
     * and y is latitude. For example, coordinate (x=30, y=50) becomes LatLng(50, 30).
     */
    public LatLngSequence getRouteAsLatLngSequence() {
        if (route == null) {
            return null;
        }
        CoordinateSequence coordinateSequence = route.getCoordinateSequence();
        LatLngSequence result;
        if (coordinateSequence instanceof LatLngSequence) {
            result = (LatLngSequence) coordinateSequence;
        } else {
            result = new LatLngSequence();
            for (int i = 0; i < coordinateSequence.size(); i++) {
                result.add(new LatLng(coordinateSequence.getCoordinate(i).y, coordinateSequence.getCoordinate(i).x));
            }
        }
        return result;
    }

    public String getRouteJson() {
        return routeJson;
    }

    public void setRouteJson(String routeJson) {
        this.routeJson = routeJson;
    }

    /**
     * Adds index to the list for passType, creating the list when the key is absent or mapped to
     * null, and ignores an index that is already present. The whole map is then reserialized, so
     * connectedPassesIndexesJson matches the map after this call.
     */
    public void addConnectedPassIndex(PassType passType, Integer index) {
        List<Integer> connectedIndexes;

        if (connectedPassesIndexes.containsKey(passType) && connectedPassesIndexes.get(passType) != null) {
            connectedIndexes = connectedPassesIndexes.get(passType);
        } else {
            connectedIndexes = new ArrayList<>();
            connectedPassesIndexes.put(passType, connectedIndexes);
        }
        if (!connectedIndexes.contains(index)) {
            connectedIndexes.add(index);
        }
        Gson gson = new Gson();
        connectedPassesIndexesJson = gson.toJson(connectedPassesIndexes);
    }

    /**
     * Writes an empty string rather than null. parseConnectedPasses skips either one in the same
     * way.
     */
    public void cleanConnectedPassesIndexes() {
        connectedPassesIndexes.clear();
        connectedPassesIndexesJson = "";
    }

    public Map<PassType, List<Integer>> getConnectedPassesIndexes() {
        return connectedPassesIndexes;
    }


    @Override
    public String getSyncCase() {
        return null;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    /**
     * Fills the fields from the document through the base JSON mapping. Any failure is rethrown as
     * DocumentProccessException.
     */
    @Override
    public void updateFromJson(JSONObject jsonObject) throws DocumentProccessException {
        try {
            super.settingFromJson(jsonObject);
        } catch (Exception e) {
            throw new DocumentProccessException(e);
        }
    }

    public String getConnectedPassesIndexesJson() {
        return connectedPassesIndexesJson;
    }

    public void setConnectedPassesIndexesJson(String connectedPassesIndexesJson) {
        this.connectedPassesIndexesJson = connectedPassesIndexesJson;
    }

    @Override
    public JSONObject toJson() throws DocumentProccessException {
        try {
            return super.toJSON();
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    /**
     * First loads doc into a separate entity, so a document that fails to load raises
     * DocumentProccessException before any comparison. The result comes from the base diffJson
     * against doc.
     */
    @Override
    public JSONObject diff(JSONObject doc) throws DocumentProccessException {
        RouteMapEntity newRoutMap = new RouteMapEntity();
        newRoutMap.updateFromJson(doc);
        try {
            return super.diffJson(doc);
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    /**
     * Writes straight to the given database without going through a ContentResolver. Passes the
     * transaction values and the id column name to the provider's insert and returns what that
     * insert returns.
     */
    public long insert(Context context, SQLiteDatabase db) {
        return lanviLinDBProvider.insert(db, lanviLinDBMetadata.getInstance(context).getTableContent(TABLES.ROUTE_MAPS), CommonTable.ID_COLUMN.getName(), getContentValuesTrans());
    }

    /**
     * Stores an incoming synced document. The parent route URI is resolved to a local id, and the
     * local id of an existing row with the same URI is reused. The pass type name is turned into
     * its ordinal, and a deleted change marks the entity deleted before it is saved or updated by
     * URI. passTypeStr must name a PassType constant, since valueOf throws otherwise. The saved
     * row id is written back onto the returned entity.
     */
    public static RouteMapEntity syncFromDocument(ContentResolver cr, SyncDocument syncDocument, DocumentSyncDao.DocumentSyncEntry entry) {
        RouteMapEntity entity = (RouteMapEntity) syncDocument;
        entity.fillFoData(cr);

        RouteMapEntity dbEntity = DBHelper.ROUTE_MAP_DB_HELPER.getEntity(cr, entity.getUri());
        if (dbEntity != null) {
            entity.setFoId(dbEntity.getFoId());
        }
        entity.setPassType(PassType.valueOf(entity.passTypeStr).ordinal());
        if (entry.getStatus() == DocumentChange.Status.DELETED) {
            // status 1 marks the entity as deleted
            entity.setStatus(1);
        }

        int id = SynchronizeDBHelper.saveOrUpdateEntityByUri(cr, TABLES.ROUTE_MAPS, entity);
        entity.setFoId(id);
        return entity;
    }

    /**
     * Maps the stored ordinal back to a constant name. An ordinal with no matching constant, such
     * as -1, yields INNER.
     */
    public String getPassTypeStr() {
        for (PassType passType : PassType.values()) {
            if (passType.ordinal() == this.passType) {
                return passType.name();
            }
        }
        return PassType.INNER.name();
    }

    /**
     * Sets the name and the ordinal together, and throws for a name that is not a PassType
     * constant.
     */
    public void setPassTypeStr(String passTypeStr) {
        this.passTypeStr = passTypeStr;
        this.passType = PassType.valueOf(passTypeStr).ordinal();
    }

    /**
     * Returns only the base transaction values, so route-map columns are left out of this update.
     */
    @Override
    public ContentValues getUpdateContentValuesTransaction() {
        return super.getContentValuesTrans();
    }


}
