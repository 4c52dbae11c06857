/*
 * Reads, counts and deletes rows of the field headlands table through a ContentResolver, and hands
 * the cursors it gets back to the inherited getEntityList. That method turns the rows into
 * FieldHeadLandsEntity objects. The lookup by field id asks SimpleDBHelper for geometry in WKB
 * form. The lookup by track id builds its own SQL join with the track-to-headland link table and
 * asks for the same WKB geometry.
 */
package com.alvorix.lanvilin.db.entity.field_head_lands

import android.content.ContentResolver
import android.database.Cursor

import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.SelectionQueryBuilder
import com.alvorix.lanvilin.db.helper.SimpleDBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider
import com.vividsolutions.jts.io.ParseException

class FieldHeadLendsDBHelper : DBHelper<FieldHeadLandsEntity>() {

    /**
     * A ParseException from building the entity out of the current row is rethrown as
     * ExceptionInInitializerError, which is an Error, so callers that catch only Exception will
     * not stop it.
     */
    override fun makeEntity(c: Cursor): FieldHeadLandsEntity {
        return try {
            FieldHeadLandsEntity(c)
        } catch (e: ParseException) {
            throw ExceptionInInitializerError(e)
        }

    }

    override fun getTable(): TABLES {
        return TABLES.FIELD_HEAD_LENDS
    }

    /**
     * Matches the FIELD_ID column against fieldId as a decimal string, for example 7 becomes "7",
     * and requests the geometry columns as WKB.
     */
    fun getFieldHeadLandByFieldId(cr: ContentResolver, fieldId: Int): List<FieldHeadLandsEntity>
    {
        val c = SimpleDBHelper.query(cr, getTable(), lanviLinDBMetadata.FIELD_HEAD_LENDS_TABLE.FIELD_ID,
                java.lang.Integer.toString(fieldId), lanviLinDBProvider.GeomFormat.WKB, null)
        return getEntityList(c)
    }

    /**
     * Builds the selection "FIELD_ID = <id>" and removes every matching row, returning the count
     * that SimpleDBHelper.delete reports.
     */
    fun deleteAllHeadLandsForField(cr: ContentResolver, fieldId: Int): Int
    {
        return SimpleDBHelper.delete(cr, getTable(), SelectionQueryBuilder().expr(lanviLinDBMetadata.FIELD_HEAD_LENDS_TABLE.FIELD_ID.name, " = ", java.lang.Integer.toString(fieldId)))
    }

    /**
     * Counts every row of the table with no filter and converts the result with toInt.
     */
    fun getAllHeadLandsCount(cr: ContentResolver): Int
    {
        return SimpleDBHelper.count(cr, getTable()).toInt()
    }

    /**
     * Joins the link table th to the headlands table t on t._id = th.headland_id, so each headland
     * linked to the track comes back once per link row. The link's track_headland_type is placed
     * in front of the headland columns.
     */
    fun getFieldHeadLandByTrackId(cr: ContentResolver, trackId: Int): List<FieldHeadLandsEntity>
    {
        // Each geometry column goes through the WKB geomQuery helper and keeps its own column name
        // as alias, so the entity can read it by the usual name. The trackId is written straight
        // into the where clause, for example 12 gives "th.track_id = 12".
        val sql = "select th.track_headland_type, t._id, t.uri, t.field_id, t.name, t.description, t.head_lend_type, t.traverse_direction, t.distance_from_corner,  " +
                lanviLinDBProvider.GeomFormat.WKB.geomQuery("t.head_lend_line", "head_lend_line") + ", " +
                lanviLinDBProvider.GeomFormat.WKB.geomQuery("t.head_lend_line_on_perimeter",
                        "head_lend_line_on_perimeter") + ", " +
                lanviLinDBProvider.GeomFormat.WKB.geomQuery("t.original_points", "original_points") +
                "   from track_head_lends th, fields_head_lends t where th.track_id = " + trackId + " and t._id = th.headland_id"
        val c = lanviLinDBHelper.rawQuery(cr, sql)
        return getEntityList(c)
    }
}
