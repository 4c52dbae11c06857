/*
 * Loads one map overlay built from the buffer geometries of the track rows that match the
 * constructor's ids. An id of -1 means that id adds no filter. polygonOverlayMaybe runs
 * loadInBackground off the main thread. loadInBackground queries once through the overlay getter;
 * when that finds nothing, it syncs track geometry to the device for the single track, or for
 * every track of the task, and then queries again.
 */
package com.alvorix.lanvilin.maps.objectviewer

import android.content.Context
import android.util.Log
import com.alvorix.lanvilin.core.LOG
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.SelectionQueryBuilder
import com.alvorix.lanvilin.db.helper.SimpleDBHelper
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider
import com.alvorix.lanvilin.maps.model.MapOptionsFactory
import com.alvorix.lanvilin.maps.model.MultiPolygonOverlay
import com.alvorix.lanvilin.spatial.SpatialUtils
import com.alvorix.lanvilin.synchronize.SyncTracks
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.vividsolutions.jts.geom.MultiPolygon
import com.vividsolutions.jts.io.ParseException
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers

class PolygonLoader(val context: Context, val taskId: Int, val fieldId: Int, val trackId: Int, val notInTrackId: Int) {

    var LOAD_ERR = "LOAD_ERR"

    /**
     * Each read builds a new Maybe that does nothing until subscribed. It runs on
     * DBHelper.DB_SCHEDULER and delivers on the main thread. A null result from the callable makes
     * the Maybe complete with no value.
     */
    val polygonOverlayMaybe: Maybe<MultiPolygonOverlay?>
        get() = Maybe.fromCallable<MultiPolygonOverlay?> { loadInBackground() }
                .subscribeOn(DBHelper.DB_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())

    private fun loadInBackground(): MultiPolygonOverlay? {
        LOG.e("loadTrack", "START")
        var overlay = this.overlay

        if (overlay == null)
            Log.d("loadRecentTrackLine__", "--->" + trackId + " - " + overlay + " <--- ")

        // Nothing stored locally yet: pull the track geometry to the device and query again
        if (overlay == null) {
            // trackId takes precedence over taskId. When both are -1, no sync is attempted and the
            // first null result is returned.
            if (trackId != -1) {
                val trackEntity = DBHelper.TRACK_DB_HELPER.getEntity(context.contentResolver, trackId)
                if (trackEntity != null) {
                    SyncTracks.syncTrackGeometryToDevice(context, trackEntity)
                    overlay = this.overlay
                }
            } else if (taskId != -1) {
                val trackEntities = DBHelper.TRACK_DB_HELPER.getTrackByTaskId(context.contentResolver, taskId)
                for (trackEntity in trackEntities) {
                    // Each entity in the returned list must be non-null, or the !! throws.
                    SyncTracks.syncTrackGeometryToDevice(context, trackEntity!!)
                }
                overlay = this.overlay
            }
        }
        overlay?.bounds
        return overlay
    }

    /**
     * Each read runs a fresh query, so results reflect whatever the sync just wrote.
     */
    private val overlay: MultiPolygonOverlay?
        get() {

            val query = SelectionQueryBuilder()
            if (taskId != -1) {
                query.expr(lanviLinDBMetadata.TRACKS_TABLE.TASK_ID.getName(), " = ", taskId)
            }
            // This status condition is added on every query, whatever ids were given.
            query.expr(lanviLinDBMetadata.TRACKS_TABLE.STATUS.getName(), " IN " + String.format("(%d,%d)", 0, 2))
            if (fieldId != -1) {
                query.expr(lanviLinDBMetadata.TRACKS_TABLE.FIELD_ID.getName(), " = ", fieldId)
            }
            if (trackId != -1) {
                query.expr(lanviLinDBMetadata.TRACKS_TABLE.ID_COLUMN.getName(), " = ", trackId)
            }
            // The exclusion only applies when no trackId is given, since an equality on the id
            // already picks one row. For example, trackId -1 and notInTrackId 7 select every
            // matching track except 7.
            if (notInTrackId != -1 && trackId == -1) {
                query.expr(lanviLinDBMetadata.TRACKS_TABLE.ID_COLUMN.getName(), " <> ", notInTrackId)
            }


            // ST_Collect aggregates the BUFFER column of all matched rows into a single geometry,
            // cast to a multipolygon, so the cursor has one row. When no row matches, the column
            // is null.
            return SimpleDBHelper.getEntity(DBHelper.TRACK_DB_HELPER.query(context.contentResolver,
                    arrayOf(String.format(lanviLinDBProvider.GeomFormat.WKB.geomQuery("CastToMultiPolygon(ST_Collect(%1\$s))", "%1\$s"), lanviLinDBMetadata.TRACKS_TABLE.BUFFER.getName())),
                    query.toString(), query.argsArray,
                    null)) { cursor ->
                try {
                    // A null column falls through to the null result below, which makes
                    // loadInBackground try a sync.
                    if (!cursor.isNull(0)) {
                        return@getEntity MultiPolygonOverlay(
                                MapOptionsFactory.newTrackCoverageOptions(),
                                SpatialUtils.fromWKB(cursor.getBlob(0)) as MultiPolygon)
                    }
                } catch (e: ParseException) {
                    // A WKB parse failure is logged and reported rather than thrown, and the
                    // getter returns null.
                    e.printStackTrace()
                    CrashlyticsUtils.logThrowable(e)
                }

                null
            }
        }
}
