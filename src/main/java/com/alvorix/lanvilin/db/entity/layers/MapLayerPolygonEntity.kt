/*
 * Represents one coloured, rated polygon on a map layer and moves it between a database row,
 * ContentValues for writes, JSON for document sync and a Parcel. The geometry is held either as a
 * JTS Polygon, read from a WKB blob, or as a GeoJSON string. Which one is set depends on the
 * stored column type or on the sync JSON. The parent layer is known by uri in JSON but by local
 * integer id in the database. syncFromDocument turns the uri into that id before saving or
 * deleting the row.
 */
package com.alvorix.lanvilin.db.entity.layers

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable

import com.lanvilin.datastore.SelriVelSpatiaDatabase
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider
import com.alvorix.lanvilin.enums.UniformEntityType
import com.alvorix.lanvilin.objects.response.CommonEntity
import com.alvorix.lanvilin.objects.response.SynchronizableEntity
import com.alvorix.lanvilin.spatial.SpatialUtils
import com.alvorix.lanvilin.synchronize.document_sync.SyncDocumentWithCase
import com.raldetia.json.annotation.JsonIgnore
import com.raldetia.json.annotation.JsonParam
import com.raldetia.json.exception.JsonException
import com.vividsolutions.jts.geom.Polygon
import com.vividsolutions.jts.io.ParseException

import mobi.lanvilin.sync.client.DocumentSyncDao
import mobi.lanvilin.sync.document.DocumentChange
import mobi.lanvilin.sync.document.SyncDocument
import mobi.lanvilin.sync.exception.DocumentProccessException

import org.json.JSONObject
import org.spatialite.database.SQLiteDatabase

/**
 * Sync document for a map layer polygon; it carries its own parent link, colour and rate on top of
 * the base entity's fields.
 */
class MapLayerPolygonEntity : SynchronizableEntity<SyncDocument>, SyncDocumentWithCase, Parcelable {

    /**
     * Returned by getType and, through it, by getSyncCase, so it names this document kind in sync.
     */
    @JsonIgnore
    val TYPE = "MAP_LAYER_POLYGON"
    @JsonIgnore
    var layerPolygon: Polygon? = null
    /**
     * Filled from JSON or from a non-blob column; when layerPolygon is also set, the row stores
     * the polygon instead.
     */
    @JsonParam(name = "layerPolygon")
    var layerPolygonJson: String? = null
    var color: String? = null
    var rate: Double = 0.toDouble()
    @JsonParam(name = "fieldMapLayer")
    var fieldMapLayerUri: String? = null
    /**
     * Stays -1 until syncFromDocument or a cursor sets it; it is local only and never sent in
     * JSON.
     */
    @JsonIgnore
    var fieldMapLayerId: Int = -1

    @Throws(ParseException::class)
    constructor(cur: Cursor) : super(cur) {
        // A blob column holds WKB, which is parsed into a Polygon; anything else is read as the
        // GeoJSON text. The cast throws ClassCastException if the WKB holds another geometry type.
        if (CommonEntity.isColumnBlob(cur,
                        lanviLinDBMetadata.MAP_LAYER_POLYGON_TABLE.LAYER_POLYGON.name
                )) {
            val geometry = SpatialUtils.fromWKB(SynchronizableEntity
                .getBlobByName(cur, lanviLinDBMetadata.MAP_LAYER_POLYGON_TABLE.LAYER_POLYGON.name)
            )
            layerPolygon = geometry as Polygon
        } else {
            layerPolygonJson = CommonEntity
                .getStringByName(cur, lanviLinDBMetadata.MAP_LAYER_POLYGON_TABLE.LAYER_POLYGON.name)
        }
        color = SynchronizableEntity
            .getStringByName(cur, lanviLinDBMetadata.MAP_LAYER_POLYGON_TABLE.COLOR.name)
        rate = SynchronizableEntity.getDoubleByName(cur, lanviLinDBMetadata.MAP_LAYER_POLYGON_TABLE.RATE.name)
        fieldMapLayerId =
            SynchronizableEntity.getIntByName(cur, lanviLinDBMetadata.MAP_LAYER_POLYGON_TABLE.FIELD_MAP_LAYER_ID.name)
    }

    constructor() {}

    /**
     * The plain and Trans variants differ only in the base values they start from; both get the
     * same polygon columns added.
     */
    override fun getContentValues(): ContentValues {
            val cv = super.getContentValues()!!
            addContentValues(cv)
            return cv
        }

    override fun getContentValuesTrans(): ContentValues {
            val cv = super.getContentValuesTrans()!!
            addContentValues(cv)
            return cv
        }

    override fun getType(): String = TYPE

    // Read order must match the write order in writeToParcel
    constructor(parcel: Parcel) : super(null) {
        fieldMapLayerUri = parcel.readString()
        color = parcel.readString()
        rate = parcel.readDouble()
        fieldMapLayerId = parcel.readInt()
        layerPolygonJson = parcel.readString()
        // The writer stores a null array when there is no polygon, so layerPolygon then stays
        // null.
        parcel.createByteArray()?.let { layerPolygon = SpatialUtils.fromWKB(it) as Polygon }
    }

    /**
     * layerPolygon wins over the JSON string. If both are null, no LAYER_POLYGON value is put at
     * all, and GeomFormat.GEO_JSON adds nothing.
     */
    override fun addContentValues(cv: ContentValues) {
        layerPolygon?.let {
            cv.put(lanviLinDBMetadata.MAP_LAYER_POLYGON_TABLE.LAYER_POLYGON.name, SpatialUtils.toWKB(it))
        } ?: run {
            if (layerPolygonJson != null) {
                // Normalise the "EPSG::" CRS prefix to "EPSG:" before storing GeoJSON
                cv.put(lanviLinDBMetadata.MAP_LAYER_POLYGON_TABLE.LAYER_POLYGON.name,
                    layerPolygonJson?.replace("EPSG::", "EPSG:")
                )
                lanviLinDBProvider.GeomFormat.GEO_JSON.toContentValues(cv)
            }
        }
        // Written even when still -1, that is, when the parent layer id was never resolved.
        cv.put(lanviLinDBMetadata.MAP_LAYER_POLYGON_TABLE.FIELD_MAP_LAYER_ID.name, fieldMapLayerId)
        cv.put(lanviLinDBMetadata.MAP_LAYER_POLYGON_TABLE.COLOR.name, color)
        cv.put(lanviLinDBMetadata.MAP_LAYER_POLYGON_TABLE.RATE.name, rate)
    }

    /**
     * Any failure while setting fields, not only JSON errors, surfaces as
     * DocumentProccessException.
     */
    @Throws(DocumentProccessException::class)
    override fun updateFromJson(json: JSONObject) {
        try {
            settingFromJson(json)
        } catch (e: Exception) {
            throw DocumentProccessException(e)
        }
    }

    @Throws(DocumentProccessException::class)
    override fun toJson(): JSONObject {
        try {
            return toJSON()
        } catch (e: JsonException) {
            throw DocumentProccessException(e)
        }
    }

    /**
     * The delta comes from diffJson against the old document JSON; JsonException is rethrown as
     * DocumentProccessException.
     */
    override fun diff(oldDocumentJson: JSONObject): JSONObject {
        val field = MapLayerPolygonEntity()
        field.updateFromJson(oldDocumentJson)
        try {
            return diffJson(oldDocumentJson, true)
        } catch (e: JsonException) {
            throw DocumentProccessException(e)
        }
    }

    override fun getSyncCase(): String {
        return type
    }

    /**
     * Gives no uniform type and marks the entity as not a handbook entry.
     */
    override fun getUniformEntityType(): UniformEntityType? = null

    override fun isHandbookEntity(): Boolean = false

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fieldMapLayerUri)
        parcel.writeString(color)
        parcel.writeDouble(rate)
        parcel.writeInt(fieldMapLayerId)
        parcel.writeString(layerPolygonJson)
        // Must stay last to match the reader, which treats a null array as no polygon.
        parcel.writeByteArray(layerPolygon?.let { SpatialUtils.toWKB(it) })
    }

    /**
     * Inserts using the Trans values and the table's ID column, and returns whatever
     * lanviLinDBProvider.insert returns.
     */
    fun insert(context: Context, sqLiteDatabase: SQLiteDatabase): Long {
        return lanviLinDBProvider.insert(sqLiteDatabase,
                lanviLinDBMetadata.getInstance(context).getTableContent(TABLES.MAP_LAYER_POLYGON),
                lanviLinDBMetadata.MAP_LAYER_POLYGON_TABLE.ID_COLUMN.name,
                contentValuesTrans)
    }

    companion object CREATOR : Parcelable.Creator<MapLayerPolygonEntity> {
        /**
         * Turns an incoming change into a local row. It casts the document, fills local data,
         * resolves the parent id, then saves or deletes. Passing a document of another type throws
         * ClassCastException.
         */
        fun syncFromDocument(
            cr: ContentResolver,
            syncDocument: SyncDocument,
            entry: DocumentSyncDao.DocumentSyncEntry,
            database: SelriVelSpatiaDatabase
        ): MapLayerPolygonEntity {
            val synchronizableEntity = syncDocument as MapLayerPolygonEntity
            synchronizableEntity.fillFoData(cr)
            val fieldMapLayersDao = database.fieldMapLayersDao()
            // A DELETED entry carries only its uri, so it has no parent to resolve. Any other
            // document without fieldMapLayerUri throws NullPointerException here, before anything
            // is saved.
            val fieldMapLayerUri = if (entry.status == DocumentChange.Status.DELETED) "" else synchronizableEntity.fieldMapLayerUri!!
            // For a DELETED entry this lookup uses an empty uri, so the id it gets is not used for
            // saving.
            synchronizableEntity.fieldMapLayerId =
                fieldMapLayersDao.getIdByUri("field_map_layers", fieldMapLayerUri)
            synchronizableEntity.let {
                when(entry.status) {
                    DocumentChange.Status.NEW, DocumentChange.Status.MODIFIED -> {
                        // NEW and MODIFIED both upsert by uri; the id returned is kept as foId on
                        // the returned entity.
                        val id = SynchronizeDBHelper.saveOrUpdateEntityByUri(cr, TABLES.MAP_LAYER_POLYGON, it)
                        it.foId = id
                    }
                    DocumentChange.Status.DELETED -> {
                        // The entity is marked with status 1 before its row is deleted by uri, so
                        // the returned object reflects the deletion.
                        it.status = 1
                        DBHelper.MAP_LAYER_PRESCRIPTION_POLYGON_DB_HELPER.delete(cr, it.uri)
                    }
                }
            }
            return synchronizableEntity
        }

        override fun newArray(size: Int): Array<MapLayerPolygonEntity?> {
            return arrayOfNulls(size)
        }

        /**
         * Delegates to the Parcel constructor, whose read order mirrors writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): MapLayerPolygonEntity {
            return MapLayerPolygonEntity(parcel)
        }
    }
}
