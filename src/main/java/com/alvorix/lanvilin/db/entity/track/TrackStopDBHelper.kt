/*
 * Maps rows of the track-stop table to TrackStopEntity objects for the DBHelper base class, and
 * adds two writes. One writes a new track id onto existing stop rows. The other inserts one stop
 * on a background thread and hands the result to the main thread.
 */
package com.alvorix.lanvilin.db.entity.track

import android.content.ContentResolver
import android.database.Cursor

import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper
import com.vividsolutions.jts.io.ParseException

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TrackStopDBHelper : DBHelper<TrackStopEntity>() {

    override fun getTable(): TABLES = TABLES.TRACK_STOP

    /**
     * A geometry parse failure while reading the row is rethrown as ExceptionInInitializerError,
     * so callers see an Error rather than a checked ParseException.
     */
    override fun makeEntity(c: Cursor): TrackStopEntity {
        return try {
            TrackStopEntity(c)
        } catch (e: ParseException) {
            throw ExceptionInInitializerError(e)
        }

    }

    /**
     * Each id in the list gets its own UPDATE statement, built by string concatenation. An empty
     * list sends no SQL.
     */
    fun updateTrackStopId(cr: ContentResolver, segments: List<Int>, trackId: Int) {
        var sql: String
        for (segmentId in segments) {
            sql = "UPDATE track_stop SET track_id = " + trackId + " WHERE _id = " + segmentId
            lanviLinDBHelper.rawQuery(cr, sql)
        }
    }

    /**
     * Single.fromCallable is lazy, so the insert runs only on subscribe. It then runs on a new
     * thread, and its Long result is delivered on the Android main thread.
     */
    fun saveTrackStop(cr: ContentResolver, stop: TrackStopEntity): Single<Long> {
        return Single.fromCallable { insert(cr, stop) }
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
    }

}
