/*
 * Reads rows of the track headland link table, each pairing a track id with a headland id, and
 * builds a TrackHeadlandEntity from each row. The query filters on the track id only.
 */
package com.alvorix.lanvilin.db.entity.field_head_lands

import android.content.ContentResolver
import android.database.Cursor

import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.SimpleDBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata
import com.vividsolutions.jts.io.ParseException

class TrackHeadLendsDBHelper : DBHelper<TrackHeadlandEntity>() {

    /**
     * Rethrows a ParseException from the cursor constructor as ExceptionInInitializerError.
     */
    override fun makeEntity(c: Cursor): TrackHeadlandEntity {
        return try {
            TrackHeadlandEntity(c)
        } catch (e: ParseException) {
            throw ExceptionInInitializerError(e)
        }

    }

    override fun getTable(): TABLES {
        return TABLES.TRACK_HEAD_LENDS
    }

    /**
     * Compares TRACK_ID with trackId as a decimal string and, unlike the field headland lookup,
     * names no geometry format.
     */
    fun getTrackHeadLandByTrackId(cr: ContentResolver, trackId: Int): List<TrackHeadlandEntity>
    {
        val c = SimpleDBHelper.query(cr, getTable(), lanviLinDBMetadata.TRACK_HEAD_LENDS_TABLE.TRACK_ID,
                java.lang.Integer.toString(trackId))
        return getEntityList(c)
    }


}
