/*
 * Maps one track segment row between the local database, ContentValues and sync JSON. The cursor
 * constructor reads only the columns the query selected. It takes each geometry as a WKB object
 * into track or buffer, or keeps it as GeoJSON text in trackJson or bufferJson; addContentValues
 * writes them back the same way. For sync, fillMoData turns the local trackId into the track uri
 * and fillFoData does the reverse, and syncFromDocument calls fillFoData before it upserts or
 * deletes by the segment's uri. bbox is derived only when calculateLocalBBOX is called after track
 * or buffer is set.
 */
package com.alvorix.lanvilin.db.entity.track

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.text.TextUtils

import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata.TRACK_SEGMENT_TABLE
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider
import com.alvorix.lanvilin.enums.UniformEntityType
import com.alvorix.lanvilin.objects.response.CommonEntity
import com.alvorix.lanvilin.objects.response.SynchronizableEntity
import com.alvorix.lanvilin.spatial.SpatialUtils
import com.alvorix.lanvilin.synchronize.document_sync.SyncDocumentWithCase
import com.raldetia.json.annotation.JsonDatePattern
import com.raldetia.json.annotation.JsonIgnore
import com.raldetia.json.annotation.JsonParam
import com.raldetia.json.exception.JsonException
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.MultiPolygon
import com.vividsolutions.jts.io.ParseException

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Date
import java.util.Locale

import mobi.lanvilin.sync.client.DocumentSyncDao
import mobi.lanvilin.sync.document.DocumentChange
import mobi.lanvilin.sync.document.SyncDocument
import mobi.lanvilin.sync.exception.DocumentProccessException

import org.json.JSONObject
import org.spatialite.database.SQLiteDatabase

/**
 * One stretch of a recorded track between two pauses or steering changes: its line, covered
 * buffer and statistics. Locally it points to its track by row id, in sync JSON by the track uri.
 * Geometries come from the cursor as WKB blobs or as GeoJSON text (sync queries).
 */
class TrackSegment : SynchronizableEntity<SyncDocument>, SyncDocumentWithCase {

    /**
     * Returned by both getType and getSyncCase, so every segment document has this type and sync
     * case; it is kept out of the JSON body.
     */
    @JsonIgnore
    val TYPE = "TRACK_SEGMENT"

    /**
     * -1 means no local track: fillFoData sets -1 when the track uri is unknown, and
     * syncFromDocument then skips the save.
     */
    @JsonIgnore
    var trackId: Int = -1

    /**
     * Filled from trackId by fillMoData before upload.
     */
    @JsonParam(name = "track")
    var trackUri: String? = null

    /**
     * Locally both dates are stored as epoch milliseconds, and a null date is stored as NULL.
     */
    @JsonDatePattern("yyyy-MM-dd'T'HH:mm:ss")
    var startTime: Date? = null

    @JsonDatePattern("yyyy-MM-dd'T'HH:mm:ss")
    var endTime: Date? = null

    var duration: Long = 0

    var avgSpeed: Double = 0.0

    /**
     * The same value is called length in the JSON and in the LENGTH column.
     */
    @JsonParam(name = "length")
    var path: Double = 0.0

    var area: Double = 0.0

    var bbox: String? = ""

    var segmentType: String? = ""

    /**
     * Stays null when the column is absent or SQL NULL, and is then written back as NULL.
     */
    @JsonParam(name = "avgXte")
    var averageCrossTrackError: Double? = null

    @JsonParam(name = "isSteering")
    var segmentIsSteering: Boolean = false

    /**
     * Null when absent or SQL NULL, like averageCrossTrackError.
     */
    var passNumber: Int? = null

    /**
     * A cursor fills either track or trackJson, never both, depending on whether the column holds
     * a blob or text.
     */
    @JsonIgnore
    var track: LineString? = null

    @JsonParam(name = "trackLine")
    var trackJson: String? = null

    /**
     * A cursor fills either buffer or bufferJson, by the same rule as the line.
     */
    @JsonIgnore
    var buffer: MultiPolygon? = null

    @JsonParam(name = "buffer")
    var bufferJson: String? = null

    /** Only filled by the queries that select the envelope of the buffer. */
    @JsonIgnore
    var envelope: Geometry? = null

    constructor() : super()

    /**
     * ParseException comes from WKB that cannot be read.
     */
    @Throws(ParseException::class)
    constructor(cur: Cursor) : super(cur) {
        trackId = CommonEntity.getIntByName(cur, TRACK_SEGMENT_TABLE.TRACK_ID.name)
        // The times are optional columns; without them the dates stay null rather than becoming
        // the epoch.
        if (cur.getColumnIndex(TRACK_SEGMENT_TABLE.START_TIME.name) > -1) {
            startTime = Date(CommonEntity.getLongByName(cur, TRACK_SEGMENT_TABLE.START_TIME.name))
        }
        if (cur.getColumnIndex(TRACK_SEGMENT_TABLE.END_TIME.name) > -1) {
            endTime = Date(CommonEntity.getLongByName(cur, TRACK_SEGMENT_TABLE.END_TIME.name))
        }
        duration = CommonEntity.getLongByName(cur, TRACK_SEGMENT_TABLE.DURATION.name)
        avgSpeed = CommonEntity.getDoubleByName(cur, TRACK_SEGMENT_TABLE.AVG_SPEED.name)
        path = CommonEntity.getDoubleByName(cur, TRACK_SEGMENT_TABLE.LENGTH.name)
        area = CommonEntity.getDoubleByName(cur, TRACK_SEGMENT_TABLE.AREA.name)
        bbox = CommonEntity.getStringByName(cur, TRACK_SEGMENT_TABLE.BBOX.name)
        segmentType = CommonEntity.getStringByName(cur, TRACK_SEGMENT_TABLE.SEGMENT_TYPE.name)
        // Read by index so that SQL NULL stays null instead of being read as a number.
        val xteIndex = cur.getColumnIndex(TRACK_SEGMENT_TABLE.AVG_XTE.name)
        if (xteIndex > -1 && !cur.isNull(xteIndex)) {
            averageCrossTrackError = cur.getDouble(xteIndex)
        }
        // Any stored value other than 1 reads as not steering.
        segmentIsSteering = CommonEntity.getIntByName(cur, TRACK_SEGMENT_TABLE.IS_STEERING.name) == 1
        val passIndex = cur.getColumnIndex(TRACK_SEGMENT_TABLE.PASS_NUMBER.name)
        if (passIndex > -1 && !cur.isNull(passIndex)) {
            passNumber = cur.getInt(passIndex)
        }
        val trackColumn = TRACK_SEGMENT_TABLE.TRACK.name
        if (cur.getColumnIndex(trackColumn) > -1) {
            // The casts assume the stored geometry types; any other type throws
            // ClassCastException.
            if (CommonEntity.isColumnBlob(cur, trackColumn)) {
                track = SpatialUtils.fromWKB(CommonEntity.getBlobByName(cur, trackColumn)) as LineString
            } else {
                trackJson = CommonEntity.getStringByName(cur, trackColumn)
            }
        }
        val bufferColumn = TRACK_SEGMENT_TABLE.BUFFER.name
        if (cur.getColumnIndex(bufferColumn) > -1) {
            if (CommonEntity.isColumnBlob(cur, bufferColumn)) {
                buffer = SpatialUtils.fromWKB(CommonEntity.getBlobByName(cur, bufferColumn)) as MultiPolygon
            } else {
                bufferJson = CommonEntity.getStringByName(cur, bufferColumn)
            }
        }
        // An envelope given as text is ignored; only a blob is parsed.
        if (cur.getColumnIndex(ENVELOPE) > -1 && CommonEntity.isColumnBlob(cur, ENVELOPE)) {
            envelope = SpatialUtils.fromWKB(CommonEntity.getBlobByName(cur, ENVELOPE))
        }
    }

    /**
     * Bounds of the buffer (else of the line) as "minLon,minLat,maxLon,maxLat" with up to seven
     * decimals, the form the track's bbox has. Nothing to measure leaves bbox as it is.
     */
    fun calculateLocalBBOX() {
        // The buffer (the covered area) is preferred over the line; with neither set, the method
        // returns at once.
        val geometry: Geometry = buffer ?: track ?: return
        if (geometry.isEmpty) return
        val env = geometry.envelopeInternal
        // Fixed symbols keep '.' as the decimal separator whatever the device locale, since a ','
        // would clash with the separators between the four numbers.
        val symbols = DecimalFormatSymbols(Locale.ENGLISH)
        symbols.decimalSeparator = '.'
        // At most seven decimals, with trailing zeros dropped: 30.12345678 gives "30.1234568" and
        // 30.5 gives "30.5".
        val format = DecimalFormat("#.#######", symbols)
        bbox = String.format("%s,%s,%s,%s", format.format(env.minX), format.format(env.minY),
                format.format(env.maxX), format.format(env.maxY))
    }

    /**
     * Base columns first, then this segment's columns added on top.
     */
    override fun getContentValues(): ContentValues {
        val cv = super.getContentValues()!!
        addContentValues(cv)
        return cv
    }

    /**
     * This variant is what insert hands to the direct database write.
     */
    override fun getContentValuesTrans(): ContentValues {
        val cv = super.getContentValuesTrans()!!
        addContentValues(cv)
        return cv
    }

    override fun addContentValues(cv: ContentValues) {
        cv.put(TRACK_SEGMENT_TABLE.TRACK_ID.name, trackId)
        // A null date goes in as NULL, not 0.
        cv.put(TRACK_SEGMENT_TABLE.START_TIME.name, startTime?.time)
        cv.put(TRACK_SEGMENT_TABLE.END_TIME.name, endTime?.time)
        cv.put(TRACK_SEGMENT_TABLE.DURATION.name, duration)
        cv.put(TRACK_SEGMENT_TABLE.AVG_SPEED.name, avgSpeed)
        cv.put(TRACK_SEGMENT_TABLE.LENGTH.name, path)
        cv.put(TRACK_SEGMENT_TABLE.AREA.name, area)
        cv.put(TRACK_SEGMENT_TABLE.BBOX.name, bbox)
        cv.put(TRACK_SEGMENT_TABLE.SEGMENT_TYPE.name, segmentType)
        cv.put(TRACK_SEGMENT_TABLE.AVG_XTE.name, averageCrossTrackError)
        cv.put(TRACK_SEGMENT_TABLE.IS_STEERING.name, if (segmentIsSteering) 1 else 0)
        cv.put(TRACK_SEGMENT_TABLE.PASS_NUMBER.name, passNumber)
        // A geometry object wins over its GeoJSON text; both geometries of a row share one format.
        var geoJson = false
        if (track != null) {
            // The WKB form goes in whenever the object exists, even if trackJson is also set.
            cv.put(TRACK_SEGMENT_TABLE.TRACK.name, SpatialUtils.toWKB(track))
        } else if (trackJson != null) {
            // Incoming GeoJSON text may name its CRS with "EPSG::"; it is stored with a single
            // colon.
            cv.put(TRACK_SEGMENT_TABLE.TRACK.name, trackJson!!.replace("EPSG::", "EPSG:"))
            geoJson = true
        }
        if (buffer != null) {
            cv.put(TRACK_SEGMENT_TABLE.BUFFER.name, SpatialUtils.toWKB(buffer))
        } else if (bufferJson != null) {
            cv.put(TRACK_SEGMENT_TABLE.BUFFER.name, bufferJson!!.replace("EPSG::", "EPSG:"))
            geoJson = true
        }
        // The GeoJSON format marker is added to cv only when at least one geometry was written as
        // text.
        if (geoJson) {
            lanviLinDBProvider.GeomFormat.GEO_JSON.toContentValues(cv)
        }
    }

    /**
     * Used before upload. The base data must fill first, then the track's local id is turned into
     * its uri. A segment whose track has no uri reports false.
     */
    override fun fillMoData(cr: ContentResolver): Boolean {
        if (super.fillMoData(cr)) {
            trackUri = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.TRACKS, trackId)
            return !TextUtils.isEmpty(trackUri)
        }
        return false
    }

    /**
     * Used after download: the reverse lookup. It reports false when the track uri has no local
     * row.
     */
    override fun fillFoData(cr: ContentResolver): Boolean {
        if (super.fillFoData(cr)) {
            trackId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.TRACKS, trackUri)
            return trackId != -1
        }
        return false
    }

    override fun getType(): String {
        return TYPE
    }

    @Throws(DocumentProccessException::class)
    override fun updateFromJson(json: JSONObject) {
        // Any failure while applying the JSON, not only JsonException, becomes a
        // DocumentProccessException.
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

    override fun diff(request: JSONObject): JSONObject {
        try {
            return diffJson(request, true)
        } catch (e: JsonException) {
            throw DocumentProccessException(e)
        }
    }

    override fun getSyncCase(): String {
        return TYPE
    }

    override fun getTableEntity(): TABLES {
        return TABLES.TRACK_SEGMENT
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
        // Bypasses the ContentResolver and uses contentValuesTrans with the table's content
        // metadata. It returns whatever the provider's insert returns.
        return lanviLinDBProvider.insert(sqLiteDatabase, lanviLinDBMetadata.getInstance(context).getTableContent(TABLES.TRACK_SEGMENT),
                TRACK_SEGMENT_TABLE.ID_COLUMN.name, contentValuesTrans)
    }

    companion object {
        private const val ENVELOPE = "envelope"

        /**
         * The document must be a TrackSegment. The track uri is resolved to the local track first;
         * NEW and MODIFIED upsert by uri, DELETED removes the row.
         */
        @JvmStatic
        fun syncFromDocument(cr: ContentResolver, syncDocument: SyncDocument, entry: DocumentSyncDao.DocumentSyncEntry): TrackSegment {
            // Any other document type fails here with ClassCastException.
            val segment = syncDocument as TrackSegment
            // Resolves trackUri to trackId before either branch. Its result is not checked here;
            // the save branch tests trackId instead.
            segment.fillFoData(cr)
            when (entry.status) {
                DocumentChange.Status.DELETED -> {
                    // On delete, the returned segment carries status 1.
                    segment.setStatus(1)
                    val id = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.TRACK_SEGMENT, segment.uri)
                    // A uri with no local row leaves nothing to delete.
                    if (id != -1) {
                        com.alvorix.lanvilin.db.helper.DBHelper.TRACK_SEGMENT_DB_HELPER.delete(cr, id)
                    }
                }
                else -> {
                    // A segment whose track is not stored locally is not saved, and its foId stays
                    // unchanged.
                    if (segment.trackId != -1) {
                        val id = SynchronizeDBHelper.saveOrUpdateEntityByUri(cr, TABLES.TRACK_SEGMENT, segment)
                        // The returned segment carries the row id from the upsert.
                        segment.foId = id
                    }
                }
            }
            return segment
        }
    }
}
