/*
 * Maps one field headland between database cursor rows, ContentValues for writes and sync JSON
 * documents. The cursor constructor fills the fields and addContentValues writes them back for
 * both content-value paths. fillFoData and fillMoData turn the field reference from the server uri
 * into the local row id and back. syncFromDocument applies one incoming document change to the
 * table. Each geometry has an object form and a GeoJSON text form, and the cursor constructor sets
 * at most one of the two.
 */
package com.alvorix.lanvilin.db.entity.field_head_lands

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.text.TextUtils

import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata.FIELD_HEAD_LENDS_TABLE
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider
import com.alvorix.lanvilin.enums.UniformEntityType
import com.alvorix.lanvilin.objects.response.CommonEntity
import com.alvorix.lanvilin.objects.response.SynchronizableEntity
import com.alvorix.lanvilin.spatial.SpatialUtils
import com.alvorix.lanvilin.synchronize.document_sync.SyncDocumentWithCase
import com.raldetia.json.annotation.JsonIgnore
import com.raldetia.json.annotation.JsonParam
import com.raldetia.json.exception.JsonException
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.MultiPoint
import com.vividsolutions.jts.io.ParseException

import mobi.lanvilin.sync.client.DocumentSyncDao
import mobi.lanvilin.sync.document.DocumentChange
import mobi.lanvilin.sync.document.SyncDocument
import mobi.lanvilin.sync.exception.DocumentProccessException

import org.json.JSONObject
import org.spatialite.database.SQLiteDatabase

/**
 * A headland of a field: its inner line, the stretch of the field perimeter it starts from and the
 * points the user placed. Locally it points to its field by row id, in sync JSON by the field uri.
 * Geometries are read as WKB blobs or kept as GeoJSON text, whichever the query selected.
 */
class FieldHeadLandsEntity : SynchronizableEntity<SyncDocument>, SyncDocumentWithCase {

    /**
     * This one value is both the document type and the sync case name. JsonIgnore keeps it out of
     * the JSON body.
     */
    @JsonIgnore
    val TYPE = "FIELD_HEAD_LAND"

    /**
     * The value -1 means the field is not known locally. fillFoData, fillMoData and
     * syncFromDocument all depend on it.
     */
    @JsonIgnore
    var fieldId: Int = -1

    /**
     * The server uri of the field is sent as "field". fillMoData fills it from fieldId and
     * fillFoData reads it back.
     */
    @JsonParam(name = "field")
    var fieldUri: String? = null

    var name: String? = null

    var description: String? = null

    /** A [HeadLandType] name. */
    var headLandType: String = HeadLandType.RING.name

    /**
     * It stays empty when the cursor column is null.
     */
    var traverseDirection: String = ""

    var distanceFromCorner: Double = 0.0

    /**
     * This is the object form, kept out of JSON. Its text twin, headLandLineJson, is the one that
     * travels.
     */
    @JsonIgnore
    var headLandLine: LineString? = null

    @JsonParam(name = "headLandLine")
    var headLandLineJson: String? = null

    @JsonIgnore
    var headLandLinePerimeterSegment: LineString? = null

    @JsonParam(name = "headLandLineOnPerimeter")
    var headLandLinePerimeterSegmentJson: String? = null

    /**
     * The same pairing holds here, with originalPointsJson as the text twin sent as
     * "originalPoints".
     */
    @JsonIgnore
    var originalPoints: MultiPoint? = null

    @JsonParam(name = "originalPoints")
    var originalPointsJson: String? = null

    /** Creation time in epoch milliseconds. */
    var created: Long? = null

    /** Set only by the query that joins the track links (track_headland_type). */
    @JsonIgnore
    var trackHeadLandType: String? = null

    constructor() : super()

    @Throws(ParseException::class)
    constructor(cur: Cursor) : super(cur) {
        fieldId = CommonEntity.getIntByName(cur, FIELD_HEAD_LENDS_TABLE.FIELD_ID.name)
        name = CommonEntity.getStringByName(cur, FIELD_HEAD_LENDS_TABLE.NAME.name)
        description = CommonEntity.getStringByName(cur, FIELD_HEAD_LENDS_TABLE.DESCRIPTION.name)
        // A null column keeps the RING default instead of clearing the type.
        CommonEntity.getStringByName(cur, FIELD_HEAD_LENDS_TABLE.HEAD_LEND_TYPE.name)?.let { headLandType = it }
        CommonEntity.getStringByName(cur, FIELD_HEAD_LENDS_TABLE.TRAVERSE_DIRECTION.name)?.let { traverseDirection = it }
        distanceFromCorner = CommonEntity.getDoubleByName(cur, FIELD_HEAD_LENDS_TABLE.DISTANCE_FROM_CORNER.name)
        // created stays null, not 0, when the column is absent or holds SQL NULL.
        val createIndex = cur.getColumnIndex(FIELD_HEAD_LENDS_TABLE.CREATE_DATE.name)
        if (createIndex > -1 && !cur.isNull(createIndex)) {
            created = cur.getLong(createIndex)
        }
        // Only the query that joins track links selects this column. Other cursors leave the field
        // null.
        if (cur.getColumnIndex(TRACK_HEADLAND_TYPE) > -1) {
            trackHeadLandType = CommonEntity.getStringByName(cur, TRACK_HEADLAND_TYPE)
        }
        // The casts throw ClassCastException if a blob holds another geometry type.
        headLandLine = readGeometry(cur, FIELD_HEAD_LENDS_TABLE.HEAD_LEND_LINE.name) { headLandLineJson = it } as LineString?
        headLandLinePerimeterSegment = readGeometry(cur, FIELD_HEAD_LENDS_TABLE.HEAD_LEND_LINE_ON_PERIMETER.name) {
            headLandLinePerimeterSegmentJson = it
        } as LineString?
        originalPoints = readGeometry(cur, FIELD_HEAD_LENDS_TABLE.ORIGINAL_POINTS.name) { originalPointsJson = it } as MultiPoint?
    }

    @Throws(ParseException::class)
    private fun readGeometry(cur: Cursor, column: String, onText: (String?) -> Unit): Geometry? {
        // When the column is absent, the object is null and the text callback is not called, so
        // the JSON twin keeps its value.
        if (cur.getColumnIndex(column) < 0) return null
        // A blob is parsed as WKB and the text twin is left unset.
        if (CommonEntity.isColumnBlob(cur, column)) {
            return SpatialUtils.fromWKB(CommonEntity.getBlobByName(cur, column))
        }
        // Text, possibly null, goes to the JSON twin and the object stays null. For example, a
        // GeoJSON headLandLine column gives headLandLine null and headLandLineJson set.
        onText(CommonEntity.getStringByName(cur, column))
        return null
    }

    fun setCreated(created: Long) {
        this.created = created
    }

    override fun getContentValues(): ContentValues {
        // The non-null assertion throws NullPointerException if the base class returns null.
        val cv = super.getContentValues()!!
        addContentValues(cv)
        return cv
    }

    /**
     * insert() writes this variant straight to the database.
     */
    override fun getContentValuesTrans(): ContentValues {
        val cv = super.getContentValuesTrans()!!
        addContentValues(cv)
        return cv
    }

    override fun addContentValues(cv: ContentValues) {
        cv.put(FIELD_HEAD_LENDS_TABLE.FIELD_ID.name, fieldId)
        cv.put(FIELD_HEAD_LENDS_TABLE.NAME.name, name)
        cv.put(FIELD_HEAD_LENDS_TABLE.DESCRIPTION.name, description)
        cv.put(FIELD_HEAD_LENDS_TABLE.HEAD_LEND_TYPE.name, headLandType)
        cv.put(FIELD_HEAD_LENDS_TABLE.TRAVERSE_DIRECTION.name, traverseDirection)
        cv.put(FIELD_HEAD_LENDS_TABLE.DISTANCE_FROM_CORNER.name, distanceFromCorner)
        cv.put(FIELD_HEAD_LENDS_TABLE.CREATE_DATE.name, created)
        // A geometry object wins over its GeoJSON text; the row's geometries share one format.
        val json = putGeometry(cv, FIELD_HEAD_LENDS_TABLE.HEAD_LEND_LINE.name, headLandLine, headLandLineJson) or
                // Kotlin's `or` runs all three calls, so every geometry column is written even
                // after an earlier one returned true. With `||`, the later columns would be
                // skipped.
                putGeometry(cv, FIELD_HEAD_LENDS_TABLE.HEAD_LEND_LINE_ON_PERIMETER.name, headLandLinePerimeterSegment,
                        headLandLinePerimeterSegmentJson) or
                putGeometry(cv, FIELD_HEAD_LENDS_TABLE.ORIGINAL_POINTS.name, originalPoints, originalPointsJson)
        // One geometry stored as text is enough to mark the row as GEO_JSON. For example, a line
        // object with points as text still sets the marker.
        if (json) {
            lanviLinDBProvider.GeomFormat.GEO_JSON.toContentValues(cv)
        }
    }

    /**
     * It returns true only when text was written. An object is stored as WKB and returns false.
     * With both null, the column is left out of cv.
     */
    private fun putGeometry(cv: ContentValues, column: String, geometry: Geometry?, json: String?): Boolean {
        if (geometry != null) {
            cv.put(column, SpatialUtils.toWKB(geometry))
        } else if (json != null) {
            // A CRS name written with a double colon after EPSG is stored with a single colon.
            cv.put(column, json.replace("EPSG::", "EPSG:"))
            return true
        }
        return false
    }

    /**
     * It is true only when the base step succeeds and fieldId maps to a non-empty uri. A fieldId
     * of -1, or a field row without a uri, gives false.
     */
    override fun fillMoData(cr: ContentResolver): Boolean {
        if (super.fillMoData(cr)) {
            fieldUri = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.FIELDS, fieldId)
            return !TextUtils.isEmpty(fieldUri)
        }
        return false
    }

    /**
     * It is false when the base step fails or when fieldUri matches no local field, which leaves
     * fieldId at -1.
     */
    override fun fillFoData(cr: ContentResolver): Boolean {
        if (super.fillFoData(cr)) {
            fieldId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.FIELDS, fieldUri)
            return fieldId != -1
        }
        return false
    }

    override fun getType(): String {
        return TYPE
    }

    /**
     * Every failure is wrapped, so callers see only DocumentProccessException.
     */
    @Throws(DocumentProccessException::class)
    override fun updateFromJson(json: JSONObject) {
        try {
            settingFromJson(json)
        } catch (e: Exception) {
            throw DocumentProccessException(e)
        }
    }

    /**
     * Only JsonException is wrapped here. Other exceptions pass through unchanged.
     */
    @Throws(DocumentProccessException::class)
    override fun toJson(): JSONObject {
        try {
            return toJSON()
        } catch (e: JsonException) {
            throw DocumentProccessException(e)
        }
    }

    override fun diff(request: JSONObject): JSONObject {
        try {
            return diffJson(request, true)
        } catch (e: JsonException) {
            throw DocumentProccessException(e)
        }
    }

    /**
     * The sync case uses the same TYPE value as getType.
     */
    override fun getSyncCase(): String {
        return TYPE
    }

    override fun getTableEntity(): TABLES {
        return TABLES.FIELD_HEAD_LENDS
    }

    override fun getUniformEntityType(): UniformEntityType? {
        return null
    }

    override fun isHandbookEntity(): Boolean {
        return false
    }

    /**
     * Writes straight into the given database (bulk sync), not through the ContentResolver.
     */
    fun insert(context: Context, sqLiteDatabase: SQLiteDatabase): Long {
        // It uses the trans content values, not getContentValues, and returns the provider's
        // result for the new row.
        return lanviLinDBProvider.insert(sqLiteDatabase, lanviLinDBMetadata.getInstance(context).getTableContent(TABLES.FIELD_HEAD_LENDS),
                FIELD_HEAD_LENDS_TABLE.ID_COLUMN.name, contentValuesTrans)
    }

    companion object {
        /**
         * This is the column alias the constructor checks before reading trackHeadLandType.
         */
        private const val TRACK_HEADLAND_TYPE = "track_headland_type"

        /**
         * The document must be a FieldHeadLandsEntity. The field uri is resolved first; NEW and
         * MODIFIED upsert by uri when the field is known locally, DELETED removes the row.
         */
        @JvmStatic
        fun syncFromDocument(cr: ContentResolver, syncDocument: SyncDocument, entry: DocumentSyncDao.DocumentSyncEntry): FieldHeadLandsEntity {
            // Any other document type throws ClassCastException here.
            val headLand = syncDocument as FieldHeadLandsEntity
            // The result is ignored. An unknown field leaves fieldId at -1, which the upsert
            // branch tests.
            headLand.fillFoData(cr)
            when (entry.status) {
                DocumentChange.Status.DELETED -> {
                    headLand.setStatus(1)
                    // The headland's own row is found by its uri. When no row matches, nothing is
                    // deleted.
                    val id = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.FIELD_HEAD_LENDS, headLand.uri)
                    if (id != -1) {
                        DBHelper.FIELD_HEAD_LANDS_DB_HELPER.delete(cr, id)
                    }
                }
                else -> {
                    // A new or changed headland whose field is unknown locally is not saved, and
                    // its foId stays unchanged.
                    if (headLand.fieldId != -1) {
                        val id = SynchronizeDBHelper.saveOrUpdateEntityByUri(cr, TABLES.FIELD_HEAD_LENDS, headLand)
                        headLand.foId = id
                    }
                }
            }
            // The entity is returned in every case, saved or not.
            return headLand
        }
    }
}
