/*
 * Holds one track stop: start and end times, duration, the owning track id, and a location. The
 * location is either a JTS Point or JSON text. An entity is built from a cursor row or a Parcel.
 * It is written back as ContentValues for the database and as a Parcel for passing between
 * components. The Parcel write order and the Parcel constructor's read order must stay identical.
 */
package com.alvorix.lanvilin.db.entity.track

import android.content.ContentValues
import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable

import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider
import com.alvorix.lanvilin.enums.UniformEntityType
import com.alvorix.lanvilin.objects.response.SynchronizableEntity
import com.alvorix.lanvilin.spatial.SpatialUtils
import com.alvorix.lanvilin.synchronize.document_sync.SyncDocumentWithCase
import com.raldetia.json.annotation.JsonDatePattern
import com.raldetia.json.annotation.JsonIgnore
import com.raldetia.json.annotation.JsonParam
import com.vividsolutions.jts.geom.Point
import com.vividsolutions.jts.io.ParseException

import java.util.Date

import mobi.lanvilin.sync.document.SyncDocument

import org.json.JSONObject

class TrackStopEntity : SynchronizableEntity<SyncDocument>, SyncDocumentWithCase, Parcelable {

    /**
     * Pattern used when the time is serialized to or from JSON, with second precision and no zone.
     */
    @JsonDatePattern("yyyy-MM-dd'T'HH:mm:ss")
    var startTime: Date? = null

    @JsonDatePattern("yyyy-MM-dd'T'HH:mm:ss")
    var endTime: Date? = null

    var duration: Long = 0

    /**
     * Stays -1 unless a cursor, a parcel or a caller sets it.
     */
    var trackId = -1

    /**
     * The cursor constructor fills exactly one of stopLocation and stopLocationJson. When both are
     * set, addContentValues stores only this Point.
     */
    @JsonIgnore
    var stopLocation: Point? = null

    @JsonParam(name = "stop_location")
    var stopLocationJson: String? = null

    /**
     * The same string is returned both as the entity type and as the sync case.
     */
    val TYPE = "TRACK_STOP"

    override fun getType(): String {
        return TYPE
    }

    /**
     * Default empty constructor
     */
    constructor() : super() {}

    /**
     * Default constructor
     *
     * @param cur
     * cursor to copy all data
     */
    @Throws(ParseException::class)
    constructor(cur: Cursor) : super(cur) {
        // A NULL column leaves the time null. Otherwise the stored long is read as epoch
        // milliseconds, so 1000 becomes a Date one second after the epoch.
        startTime = if (cur.isNull(cur.getColumnIndex(lanviLinDBMetadata.TRACK_STOP_TABLE.START_TIME.getName()))) null else Date(getLongByName(cur, lanviLinDBMetadata.TRACK_STOP_TABLE.START_TIME.getName()))
        endTime = if (cur.isNull(cur.getColumnIndex(lanviLinDBMetadata.TRACK_STOP_TABLE.END_TIME.getName()))) null else Date(getLongByName(cur, lanviLinDBMetadata.TRACK_STOP_TABLE.END_TIME.getName()))
        duration = getLongByName(cur, lanviLinDBMetadata.TRACK_STOP_TABLE.DURATION.getName())
        trackId = getIntByName(cur, lanviLinDBMetadata.TRACK_STOP_TABLE.TRACK_ID.getName())
        // The column's storage type decides the form. A blob is parsed as WKB into a Point, and
        // anything else is kept as the raw string.
        if (isColumnBlob(cur, lanviLinDBMetadata.TRACK_STOP_TABLE.STOP_LOCATION.getName())) {
            stopLocation = SpatialUtils.fromWKB(getBlobByName(cur, lanviLinDBMetadata.TRACK_STOP_TABLE.STOP_LOCATION.getName())) as Point
        } else {
            stopLocationJson = getStringByName(cur, lanviLinDBMetadata.TRACK_STOP_TABLE.STOP_LOCATION.getName())
        }
    }

    //========================== PARCELABLE DELEGATE ===========================================================
    constructor(parcel: Parcel) : super(null) {
        // Reads must follow writeToParcel exactly: duration, start, end, trackId, JSON string,
        // then WKB bytes.
        duration = parcel.readLong()
        startTime = parcel.readSerializable() as Date?
        endTime = parcel.readSerializable() as Date?
        trackId = parcel.readInt()
        stopLocationJson = parcel.readString()
        // createByteArray yields null when null was written, leaving stopLocation null.
        parcel.createByteArray()?.let { stopLocation = SpatialUtils.fromWKB(it) as Point }
    }

    /**
     * Base columns come first, then the track-stop columns are added on top.
     */
    override fun getContentValues(): ContentValues {
        val cv = super.getContentValues()
        addContentValues(cv)
        return cv
    }

    /**
     * Same layering as getContentValues, applied to the base class's transactional value set.
     */
    override fun getContentValuesTrans(): ContentValues {
        val cv = super.getContentValuesTrans()
        addContentValues(cv)
        return cv
    }

    override fun addContentValues(cv: ContentValues) {
        // Times are stored as epoch milliseconds, or as null when unset.
        cv.put(lanviLinDBMetadata.TRACK_STOP_TABLE.START_TIME.getName(), if (startTime != null) startTime!!.time else null)
        cv.put(lanviLinDBMetadata.TRACK_STOP_TABLE.END_TIME.getName(), if (endTime != null) endTime!!.time else null)
        cv.put(lanviLinDBMetadata.TRACK_STOP_TABLE.DURATION.getName(), duration)
        cv.put(lanviLinDBMetadata.TRACK_STOP_TABLE.TRACK_ID.getName(), trackId)
        // A Point is stored as WKB bytes. With neither a Point nor JSON, no location column is
        // written at all.
        if (stopLocation != null)
            cv.put(lanviLinDBMetadata.TRACK_STOP_TABLE.STOP_LOCATION.getName(), SpatialUtils.toWKB(stopLocation))
        else if (stopLocationJson != null) {
            // A code written as "EPSG::N" is collapsed to "EPSG:N" before storing.
            cv.put(lanviLinDBMetadata.TRACK_STOP_TABLE.STOP_LOCATION.getName(), if (stopLocationJson != null) stopLocationJson!!.replace("EPSG::", "EPSG:") else null)
            // Marks the values so the provider treats the location string as GeoJSON.
            lanviLinDBProvider.GeomFormat.GEO_JSON.toContentValues(cv)
        }
    }

    override fun updateFromJson(json: JSONObject) {}

    override fun toJson(): JSONObject? {
        return null
    }

    override fun diff(json: JSONObject): JSONObject? {
        return null
    }

    override fun getSyncCase(): String {
        return TYPE
    }

    override fun getTableEntity(): TABLES {
        return TABLES.TRACK_STOP
    }

    override fun getUniformEntityType(): UniformEntityType? {
        return null
    }

    override fun isHandbookEntity(): Boolean {
        return false
    }

    /**
     * Field order here is the contract the Parcel constructor reads back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(duration)
        parcel.writeSerializable(startTime)
        parcel.writeSerializable(endTime)
        parcel.writeInt(trackId)
        parcel.writeString(stopLocationJson)
        // A null Point writes a null byte array, which the reader turns back into null.
        parcel.writeByteArray(stopLocation?.let { SpatialUtils.toWKB(it) })
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<TrackStopEntity> = object: Parcelable.Creator<TrackStopEntity> {
            override fun createFromParcel(parcel: Parcel): TrackStopEntity {
                return TrackStopEntity(parcel)
            }

            override fun newArray(size: Int): Array<TrackStopEntity?> {
                return arrayOfNulls(size)
            }
        }
    }

}
