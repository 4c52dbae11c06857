/*
 * Represents one link between a track and a field headland and moves it between a database row
 * keyed by local integer ids, a sync JSON document keyed by uris, and an Android Parcel.
 * fillMoData converts local ids to uris before a document goes out. fillFoData converts uris back
 * to local ids after one comes in. syncFromDocument then writes or deletes the row according to
 * the change status. The JSON fields annotated here are the headland type and the two uris; the
 * integer ids are ignored by JSON and rebuilt from the uris.
 */
package com.alvorix.lanvilin.db.entity.field_head_lands

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider
import com.alvorix.lanvilin.enums.UniformEntityType
import com.alvorix.lanvilin.objects.response.CommonEntity
import com.alvorix.lanvilin.objects.response.SynchronizableEntity
import com.alvorix.lanvilin.synchronize.document_sync.SyncDocumentWithCase
import com.raldetia.json.annotation.JsonIgnore
import com.raldetia.json.annotation.JsonParam
import com.raldetia.json.exception.JsonException
import com.vividsolutions.jts.io.ParseException

import mobi.lanvilin.sync.client.DocumentSyncDao
import mobi.lanvilin.sync.document.DocumentChange
import mobi.lanvilin.sync.document.SyncDocument
import mobi.lanvilin.sync.exception.DocumentProccessException

import org.json.JSONObject
import org.spatialite.database.SQLiteDatabase

class TrackHeadlandEntity : SynchronizableEntity<SyncDocument>, SyncDocumentWithCase, Parcelable {

    /**
     * Each constructor sets this to "TRACK_HEAD_LAND", and it is returned both as the document
     * type and as the sync case.
     */
    @JsonIgnore
    val TYPE: String
    /**
     * fillFoData treats -1 here as a track it could not resolve.
     */
    @JsonIgnore
    var trackId: Int = -1
    @JsonIgnore
    var headlandId = -1
    /**
     * Keeps "ROUND_HEADLAND" for objects built empty or from a parcel default; the cursor
     * constructor replaces it with the stored column value.
     */
    @JsonParam(name = "trackHeadLandType")
    var trackHeadLandType: String? = "ROUND_HEADLAND"
    @JsonParam(name = "track")
    var trackUri: String? = null
    @JsonParam(name = "headland")
    var headlandUri: String? = null

    /**
     * Reads the two ids and the type from the current row after the superclass reads its own
     * columns; the uris stay null until fillMoData runs.
     */
    @Throws(ParseException::class)
    constructor(cur: Cursor) : super(cur) {
        TYPE = "TRACK_HEAD_LAND"
        trackId = CommonEntity.getIntByName(cur, lanviLinDBMetadata.TRACK_HEAD_LENDS_TABLE.TRACK_ID.name)
        headlandId = CommonEntity.getIntByName(cur, lanviLinDBMetadata.TRACK_HEAD_LENDS_TABLE.HEADLAND_ID.name)
        trackHeadLandType = CommonEntity.getStringByName(cur, lanviLinDBMetadata.TRACK_HEAD_LENDS_TABLE.TRACK_HEAD_LEND_TYPE.name)
    }

    constructor() : super() {
        TYPE = "TRACK_HEAD_LAND"

    }

    /**
     * Reads fields in the exact order writeToParcel writes them, so any change to one must be made
     * in the other as well.
     */
    constructor(`in`: Parcel) : super(null) {
        TYPE = "TRACK_HEAD_LAND"
        trackId = `in`.readInt()
        trackUri = `in`.readString()
        headlandId = `in`.readInt()
        headlandUri = `in`.readString()
        trackHeadLandType = `in`.readString()
    }

    /**
     * The plain and transaction variants both add the same three columns through addContentValues;
     * !! throws if the superclass returns null.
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

    /**
     * The uris are not put into the row; only the two ids and the type are.
     */
    override fun addContentValues(cv: ContentValues) {
        cv.put(lanviLinDBMetadata.TRACK_HEAD_LENDS_TABLE.TRACK_ID.name, trackId)
        cv.put(lanviLinDBMetadata.TRACK_HEAD_LENDS_TABLE.HEADLAND_ID.name, headlandId)
        cv.put(lanviLinDBMetadata.TRACK_HEAD_LENDS_TABLE.TRACK_HEAD_LEND_TYPE.name, trackHeadLandType)
    }

    /**
     * Returns true only when the base step succeeds and the track uri is not empty. An unresolved
     * headland uri does not cause failure.
     */
    override fun fillMoData(cr: ContentResolver): Boolean {
        if (super.fillMoData(cr)) {
            trackUri = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.TRACKS, trackId)
            headlandUri = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.FIELD_HEAD_LENDS, headlandId)
            return !TextUtils.isEmpty(trackUri)

        }
        return false
    }

    /**
     * Resolves local ids from the uris. Success depends only on the track id not being -1, so a
     * missing headland still passes.
     */
    override fun fillFoData(cr: ContentResolver): Boolean {
        if (super.fillFoData(cr)) {
            trackId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.TRACKS, trackUri)
            headlandId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.FIELD_HEAD_LENDS, headlandUri)
            return trackId != -1
        }
        return false
    }

    override fun getType(): String {
        return TYPE
    }

    /**
     * Any exception raised while setting fields, not only JsonException, is wrapped in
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
     * If the request cannot be loaded into a new entity, DocumentProccessException is thrown
     * before any diff. The returned diff comes from diffJson on this entity with true.
     */
    override fun diff(request: JSONObject): JSONObject {
        val response = TrackHeadlandEntity()
        response.updateFromJson(request)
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
        return TABLES.TRACK_HEAD_LENDS
    }

    override fun getUniformEntityType(): UniformEntityType? {
        return null
    }

    override fun isHandbookEntity(): Boolean {
        return false
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(trackId)
        dest.writeString(trackUri)
        dest.writeInt(headlandId)
        dest.writeString(headlandUri)
        dest.writeString(trackHeadLandType)
    }

    /**
     * Inserts through an open SpatiaLite database instead of the ContentResolver, using the
     * transaction content values and the table's ID column name, and returns what
     * lanviLinDBProvider.insert returns.
     */
    fun insert(context: Context, sqLiteDatabase: SQLiteDatabase): Long {
        return lanviLinDBProvider.insert(sqLiteDatabase, lanviLinDBMetadata.getInstance(context).getTableContent(TABLES.TRACK_HEAD_LENDS),
                lanviLinDBMetadata.TRACK_HEAD_LENDS_TABLE.ID_COLUMN.name, contentValuesTrans)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<TrackHeadlandEntity> = object: Parcelable.Creator<TrackHeadlandEntity> {
            override fun createFromParcel(parcel: Parcel): TrackHeadlandEntity {
                return TrackHeadlandEntity(parcel)
            }

            override fun newArray(size: Int): Array<TrackHeadlandEntity?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * The cast throws ClassCastException for any other SyncDocument type. The boolean from
         * fillFoData is not checked, so the status handling below runs even when the track uri was
         * not resolved.
         */
        fun syncFromDocument(cr: ContentResolver, syncDocument: SyncDocument, entry: DocumentSyncDao.DocumentSyncEntry): TrackHeadlandEntity {
            val trackHeadLand = syncDocument as TrackHeadlandEntity
            trackHeadLand.fillFoData(cr)

            // NEW and MODIFIED both save or update by uri and store the returned row id as foId.
            // DELETED sets status 1 on the object and deletes the row by uri. Any other status
            // leaves the database untouched.
            when (entry.status) {
                DocumentChange.Status.NEW, DocumentChange.Status.MODIFIED -> {
                    val id = SynchronizeDBHelper.saveOrUpdateEntityByUri(cr, TABLES.TRACK_HEAD_LENDS, trackHeadLand)
                    trackHeadLand.foId = id
                }
                DocumentChange.Status.DELETED -> {
                    trackHeadLand.setStatus(1)
                    DBHelper.TRACK_HEAD_LENDS_DB_HELPER.delete(cr, trackHeadLand.uri)
                }
            }

            return trackHeadLand
        }
    }
}
