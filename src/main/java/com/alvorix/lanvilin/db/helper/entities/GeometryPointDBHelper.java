package com.alvorix.lanvilin.db.helper.entities;

import android.content.ContentResolver;
import android.database.Cursor;
import android.util.Log;

import com.alvorix.lanvilin.db.helper.SelectionQueryBuilder;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.objects.response.GeometryPointEntity;

import java.util.List;

public class GeometryPointDBHelper extends CommonDBHelper<GeometryPointEntity> {

    public static GeometryPointDBHelper getInstance(ContentResolver cr) {
    	return new GeometryPointDBHelper(TABLES.GEOMETRYPOINTS, cr);
	}
    
    private GeometryPointDBHelper(TABLES table, ContentResolver cr) {
		super(table, cr);
	}

	@Override
	protected GeometryPointEntity newEntity(Cursor c) {
		return new GeometryPointEntity(c);
	}

	@Override
	protected GeometryPointEntity newEntity() {
		return new GeometryPointEntity();
	}
    
    /**
     * get geometry points by geometry id, null is returned on error
     * 
     * @param geometryId
     *            geometry id (FOID)
     * @return list of the geometry
     */
    public List<GeometryPointEntity> getGeometryPoints(int geometryId) {

        try {
            SelectionQueryBuilder qb = new SelectionQueryBuilder().expr(lanviLinDBMetadata.GEOMETRY_POINTS_TABLE.GEOMETRY_ID.getName(), " = ", geometryId);
            // Ordered by timestamp, with the row ID as tie-breaker, so points sharing a timestamp
            // keep a fixed order.
            String orderBy = String.format("%s asc, %s asc", lanviLinDBMetadata.GEOMETRY_POINTS_TABLE.TIMESTAMP.getName(),
            		lanviLinDBMetadata.GEOMETRY_POINTS_TABLE.ID_COLUMN.getName());
            // Returns null on error but an empty list when the geometry has no points.
            return getEntityList(qb, orderBy);
        } catch (Exception ex) {
            Log.e(LOGTAG, "error get entity list", ex);
        }

        return null;
    }
    /**
     * inserts list of the points to data base
     * 
     * @param geometryId
     *            geometry id (FOID)
     * @param points
     *            list of the GeometryPoints
     * @return true if the operation successful if not false
     */
    public boolean insertGeometryPoints(int geometryId, List<GeometryPointEntity> points) {
        try {
            // Each point object passed in is changed to carry geometryId. Points are inserted one
            // at a time.
            for (GeometryPointEntity point : points) {
                point.setGeometryId(geometryId);
                insertEntity(point);
            }
        } catch (Exception e) {
            Log.e(LOGTAG, String.format("error insert geometry id: %d points", geometryId));
            // On the first failed insert, every point of this geometry is deleted, including any
            // stored before this call.
            deleteGeometryPointsByGeometry(geometryId);
            return false;
        }

        return true;
    }

    /**
     * deletes all points that belong particular geometry
     * 
     * @param geometryId
     *            geometry (FOID)
     * @return true if it was executed successfully.
     */
    public boolean deleteGeometryPointsByGeometry(int geometryId) {
        try {
            SelectionQueryBuilder qb = new SelectionQueryBuilder();
            qb.expr(lanviLinDBMetadata.GEOMETRY_POINTS_TABLE.GEOMETRY_ID.getName(), " = ", geometryId);
            // Removes every point of the geometry. Also returns true when there were none.
            deleteEntity(qb);
        } catch (Exception e) {
            Log.e(LOGTAG, String.format("error delete points by  geometry id: %d", geometryId));
            return false;
        }
        return true;
    }	
    
}
