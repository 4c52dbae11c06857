/*
 * Background loader that merges the buffer geometries of one task's tracks on one field into a
 * single multipolygon overlay with track-coverage styling. Only tracks with status 0 or 2 are
 * included. The result is null when the query gives a null geometry or the WKB cannot be parsed.
 * No result is cached, so every start reruns the query.
 */
package com.lanvilin.gps_guidance.loader;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.SelectionQueryBuilder;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider;
import com.alvorix.lanvilin.maps.model.MapOptionsFactory;
import com.alvorix.lanvilin.maps.model.MultiPolygonOverlay;
import com.alvorix.lanvilin.spatial.SpatialUtils;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.io.ParseException;

/**
 * Manages track resume.
 *
 */
public class ContinueTrackLoader extends AsyncTaskLoader<MultiPolygonOverlay> {

    private long taskId;
    private long fieldId;

    public ContinueTrackLoader(Context context, long taskId, long fieldId) {
        super(context);
        this.taskId = taskId;
        this.fieldId = fieldId;
    }

    @Override
    protected void onStartLoading() {
        // Forces a fresh query on each start, because no earlier result is kept to deliver.
        forceLoad();
    }

    @Override
    public MultiPolygonOverlay loadInBackground() {

        // taskId and fieldId are passed as values. The status list is literal SQL text built with
        // String.format, which gives " IN (0,2)".
        SelectionQueryBuilder qb= new SelectionQueryBuilder()
                .expr(lanviLinDBMetadata.TRACKS_TABLE.TASK_ID.getName(), " = ", taskId)
                .expr(lanviLinDBMetadata.TRACKS_TABLE.FIELD_ID.getName(), " = ", fieldId)
                .expr(lanviLinDBMetadata.TRACKS_TABLE.STATUS.getName(), " IN " + String.format("(%d,%d)",
                        Integer.valueOf(0),
                        Integer.valueOf(2)));

        // Get tracks buffer.
        return SimpleDBHelper.getEntity(DBHelper.TRACK_DB_HELPER.query(getContext().getContentResolver(),
                new String[]{String.format(lanviLinDBProvider.GeomFormat.WKB.geomQuery("CastToMultiPolygon(ST_Collect(%1$s))", "%1$s"), lanviLinDBMetadata.TRACKS_TABLE.BUFFER.getName())},
                qb.toString(),
                qb.getArgsArray(),
                null),
                new SimpleDBHelper.EntityCreator<MultiPolygonOverlay>() {
                    @Override
                    public MultiPolygonOverlay makeEntity(Cursor cur) {
                        try {
                            // The only projected column is the collected buffers cast to a
                            // multipolygon and returned as WKB. It is null when no track row
                            // matched.
                            if (!cur.isNull(0)) {
                                // The cast assumes the parsed geometry is a MultiPolygon.
                                return new MultiPolygonOverlay(MapOptionsFactory.newTrackCoverageOptions(), (MultiPolygon)SpatialUtils.fromWKB(cur.getBlob(0)));
                            }
                        } catch (ParseException e) {
                            // A parse failure is printed and reported, and the loader then returns
                            // null, the same as when nothing matched.
                            e.printStackTrace();
                            CrashlyticsUtils.logThrowable(e);
                        }
                        return null;
                    }
                });
    }

}
