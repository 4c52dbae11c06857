/*
 * Queries active points of interest that have a geometry and turns each row into a
 * ClusterableEntity for map clustering. The list is stored in the inherited cache.
 */
package com.alvorix.lanvilin.loader;

import android.content.Context;
import android.database.Cursor;

import com.alvorix.lanvilin.clusters_new.ClusterableEntity;
import com.alvorix.lanvilin.db.helper.CommonTable;
import com.alvorix.lanvilin.db.helper.FieldDBHelper;
import com.alvorix.lanvilin.db.helper.SelectionQueryBuilder;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider;
import com.vividsolutions.jts.io.ParseException;

import java.util.List;

public class POIClusterLoader extends ListAsyncTaskLoader<ClusterableEntity> {

    public POIClusterLoader(Context context) {
        super(context);
    }

    @Override
    public List<ClusterableEntity> loadInBackground() {
        // Starts from the shared active-record selection and adds a non-null geometry condition,
        // so rows without a shape are never fetched.
        SelectionQueryBuilder qb = FieldDBHelper.getSelectionActive();
        qb.expr(lanviLinDBMetadata.POI_TABLE.GEOMETRY.getName(), " NOT NULL");
        // Columns are aliased to id, title, centroid and bounds. The centroid comes from the POINT
        // column and the bounds from the envelope of the GEOMETRY column, both as WKB. Assigning
        // items here lets the next start skip the query.
        return items = SimpleDBHelper.getEntityList
                (SimpleDBHelper.query(getContext().getContentResolver(), TABLES.POIS, new String[]{
                        SimpleDBHelper.as(CommonTable.ID_COLUMN.getName(), "id"),
                        SimpleDBHelper.as(lanviLinDBMetadata.POI_TABLE.NAME.getName(), "title"),
                        lanviLinDBProvider.GeomFormat.WKB.geomQuery(String.format("Centroid(%s)",
                                lanviLinDBMetadata.POI_TABLE.POINT.getName()), "centroid"),
                        lanviLinDBProvider.GeomFormat.WKB.geomQuery(String.format("Envelope(%s)",
                                lanviLinDBMetadata.POI_TABLE.GEOMETRY.getName()), "bounds"),
                }, qb.toString(), qb.getArgsArray(), null),
                        new SimpleDBHelper.EntityCreator<ClusterableEntity>() {
                            @Override
                            public ClusterableEntity makeEntity(Cursor cur) {
                                // A row whose geometry fails to parse gives null from the creator
                                // instead of stopping the whole list.
                                try {
                                    return new ClusterableEntity(cur);
                                } catch (ParseException e) {
                                    return null;
                                }
                            }

                        });
    }
}
